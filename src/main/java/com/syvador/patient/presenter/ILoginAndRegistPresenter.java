/*
 * Collects login, registration and verification-code input, posts it as form maps to the
 * LoginAndRegistUrls endpoints, and turns the replies into calls on overridable hooks. Each entry
 * point checks its arguments, builds a parameter map, wraps it in an NJsonRequest with an
 * anonymous ResponseHandlerListener and hands it to send. A reply code of 0 from login, quick
 * login or registration leads to onLoginCallBack. That method stores and saves the user data in
 * the UserInfo singleton, logs into the HX helper if needed and broadcasts ACTION_LOGIN_SUCCESS.
 * The verify-code and registration-failure hooks are empty here.
 */
package com.syvador.patient.presenter;

import android.content.Intent;

import com.syvador.im.hx.ClHXSDKHelper;
import com.syvador.im.hx.HXSDKHelper;
import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.Actions;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.LoginAndRegistUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;
import com.raltetia.cm.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ILoginAndRegistPresenter extends IBasePresenter {

	public ILoginAndRegistPresenter(BaseViewImpl baseView) {
		super(baseView);
	}

	public void getVerifyCodeLogin(String name, String cardNumber,
			String phoneNum) {
		// A blank name, card number or phone number stops here silently, with no toast and no
		// onVerifyCodeCallback, unlike login, which toasts.
		if (StringUtils.isBlank(name) || StringUtils.isBlank(cardNumber)
				|| StringUtils.isBlank(phoneNum))
			return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("true_name", name);
		params.put("card_number", cardNumber);
		params.put("mobile_number", phoneNum);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST, LoginAndRegistUrls.Get_VerifyCode_login,
				params, new ResponseHandlerListener<BaseResult>(BaseResult.class) {
					@Override
					public void onSuccess(NRequest request,BaseResult data) {
						super.onSuccess(request,data);
						// Code 0 means the code was sent; any other code still passes on the
						// server's msg, so the view can show the reason.
						if (data.getCode() == 0) {
							onVerifyCodeCallback(true, data.getMsg());
						} else {
							onVerifyCodeCallback(false, data.getMsg());
						}
					}

					@Override
					public void onFailure(NRequest request, int errorNo, String strMsg) {
						super.onFailure(request, errorNo, strMsg);
						// Transport failures use the same hook with the listener's error text, so
						// onVerifyCodeCallback gets false for both server rejections and network
						// errors.
						onVerifyCodeCallback(false, strMsg);
					}
				});
		send(request);
	}

	/**
	 * Same checks, parameters and reply handling as getVerifyCodeLogin; only the
	 * Get_VerifyCode_regist endpoint differs.
	 */
	public void getVerifyCodeRegist(String name, String cardNumber,
			String phoneNum) {
		if (StringUtils.isBlank(name) || StringUtils.isBlank(cardNumber)
				|| StringUtils.isBlank(phoneNum))
			return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("true_name", name);
		params.put("card_number", cardNumber);
		params.put("mobile_number", phoneNum);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST, LoginAndRegistUrls.Get_VerifyCode_regist,
				params, new ResponseHandlerListener<BaseResult>(BaseResult.class) {
					@Override
					public void onSuccess(NRequest request,BaseResult data) {
						super.onSuccess(request,data);
						if (data.getCode() == 0) {
							onVerifyCodeCallback(true, data.getMsg());
						} else {
							onVerifyCodeCallback(false, data.getMsg());
						}
					}

					@Override
					public void onFailure(NRequest request, int errorNo, String strMsg) {
						super.onFailure(request, errorNo, strMsg);
						onVerifyCodeCallback(false, strMsg);

					}
				});
		send(request);
	}

	/**
	 * Empty here, so verify-code results are dropped unless a subclass overrides this; isSend is
	 * true only for a reply code of 0.
	 */
	public void onVerifyCodeCallback(boolean isSend, String msg) {

	}

	public void login(String name, String mobileNumber, String certificaNumber,
			String verifyCode, String inviteCode) {
		// Checks run in field order and stop at the first blank field with a toast naming it; the
		// invite code is optional and not checked.
		if (StringUtils.isBlank(name)) {
			showToast("请输入姓名");
			return;
		}
		if (StringUtils.isBlank(mobileNumber)) {
			showToast("请输入手机号");
			return;
		}
		if (StringUtils.isBlank(certificaNumber)) {
			showToast("请输入证件号码");
			return;
		}
		if (StringUtils.isBlank(verifyCode)) {
			showToast("请输入验证码");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("true_name", name);
		params.put("mobile_number", mobileNumber);
		params.put("card_number", certificaNumber);
		params.put("sms_code", verifyCode);
		// A blank invite code, such as null or only spaces, is sent as an empty string, so the
		// invite_code key is always in the body.
		if (StringUtils.isBlank(inviteCode)) {
			params.put("invite_code", "");
		} else {
			params.put("invite_code", inviteCode);
		}
		NRequest request = new NJsonRequest(NRequest.METHOD_POST, LoginAndRegistUrls.Login,
				params, new ResponseHandlerListener<LoginUserResult>(LoginUserResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						// The dialog is keyed by this request, and hideDialog in onEnd closes it
						// with the same request.
						showDialog(request,"正在登录...");
					}

					@Override
					public void onSuccess(NRequest request,LoginUserResult data) {
						super.onSuccess(request,data);
						// Only code 0 reaches onLoginCallBack; other codes and onFailure do
						// nothing beyond the base listener's own handling.
						if (data.getCode() == 0) {
							onLoginCallBack(true, data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int errorNo, String strMsg) {
						super.onFailure(request, errorNo, strMsg);
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideDialog(request);
					}
				});
		send(request);
	}

	/**
	 * Logs in with a stored token instead of form fields; the token is sent as given, with no
	 * blank check and no dialog shown in onStart.
	 */
	public void loginFast(String loginToken) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_token", loginToken);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST, LoginAndRegistUrls.LoginFast,
				params, new ResponseHandlerListener<LoginUserResult>(LoginUserResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
					}

					@Override
					public void onSuccess(NRequest request,LoginUserResult data) {
						super.onSuccess(request,data);
						if (data.getCode() == 0) {
							onLoginCallBack(true, data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int errorNo, String strMsg) {
						super.onFailure(request, errorNo, strMsg);
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideDialog(request);

					}
				});
		send(request);
	}

	/**
	 * isOk is not read, and every caller here passes true. setLoginData must run first, because
	 * the HX id and password are read back from UserInfo; otherwise the helper would get whatever
	 * UserInfo held before.
	 */
	public void onLoginCallBack(boolean isOk, LoginUserResult.Data data) {
		UserInfo.getInstance().setLoginData(data);
		UserInfo.saveUserInfo(getContext(), UserInfo.getInstance());
		ClHXSDKHelper.getInstance().setHXId(
				UserInfo.getInstance().getHxUsername());
		ClHXSDKHelper.getInstance().setPassword(
				UserInfo.getInstance().getHxPasswd());

		// HX login starts only when the helper is not already logged in, and its result is only
		// printed; the broadcast below does not wait for it.
		if (!ClHXSDKHelper.getInstance().isLogined()) {
			ClHXSDKHelper.getInstance().login(
					new HXSDKHelper.HxLoginCallback() {

						@Override
						public void onSucess() {
							System.out.println("环信登录成功");
						}

						@Override
						public void onError(int error, String message) {
							System.out.println("环信登录失败");
						}
					});
		}
		// Receivers of ACTION_LOGIN_SUCCESS are told only after the user data has been stored and
		// saved.
		getContext().sendBroadcast(new Intent(Actions.ACTION_LOGIN_SUCCESS));
	}

	public void regist(String name, String mobileNumber, String certificaNumber,
			String verifyCode, String certificaType, int sex, int province,
			String inviteCode) {
		if (StringUtils.isBlank(name)) {
			showToast("请输入姓名");
			return;
		}
		if (StringUtils.isBlank(mobileNumber)) {
			showToast("请输入手机号");
			return;
		}
		if (StringUtils.isBlank(certificaNumber)) {
			showToast("请输入证件号码");
			return;
		}
		if (StringUtils.isBlank(verifyCode)) {
			showToast("请输入验证码");
			return;
		}
		// A negative province means none was chosen, so -1 is rejected and 0 passes. Sex and
		// province are sent as decimal strings; for example, 2 becomes "2".
		if (province < 0) {
			showToast("请选择居住地址");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("true_name", name);
		params.put("mobile_number", mobileNumber);
		params.put("card_number", certificaNumber);
		params.put("sms_code", verifyCode);
		params.put("card_type", certificaType);
		params.put("gender", sex + "");
		params.put("province_id", province + "");
		if (StringUtils.isBlank(inviteCode)) {
			params.put("invite_code", "");
		} else {
			params.put("invite_code", inviteCode);
		}
		NRequest request = new NJsonRequest(NRequest.METHOD_POST, LoginAndRegistUrls.Regist,
				params, new ResponseHandlerListener<LoginUserResult>(LoginUserResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
					}

					@Override
					public void onSuccess(NRequest request,LoginUserResult data) {
						super.onSuccess(request,data);
						// Unlike login, a non-zero code here calls onRegistFailCallBack; transport
						// failures reach neither hook.
						if (data.getCode() == 0) {
							onRegistCallBack(data.getData());
						} else {
							onRegistFailCallBack();
						}
					}

					@Override
					public void onFailure(NRequest request, int errorNo, String strMsg) {
						super.onFailure(request, errorNo, strMsg);
					}
				});
		send(request);
	}

	/**
	 * A successful registration is handled as a login, so the new account's data is stored and the
	 * same broadcast goes out.
	 */
	public void onRegistCallBack(LoginUserResult.Data data) {
		onLoginCallBack(true, data);
	}

	/**
	 * Empty here; it is called only when a registration reply has a non-zero code.
	 */
	public void onRegistFailCallBack() {

	}
}
