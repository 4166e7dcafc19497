/*
 * Loads one order's details and asks the server to resend that order's SMS, in each case posting
 * order_id and user_id to a PersonalUrls endpoint. Both requests show the loading indicator in
 * onStart and hide it in onEnd, keyed by the request. A reply with code 0 goes to an empty hook
 * that a subclass overrides, and other codes give no callback. The user id is read from the
 * UserInfo singleton at call time, so it belongs to whoever is logged in when the call is made.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.UserInfo;
import com.syvador.patient.result.MYTOrderDetailResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class IMYTOrderDetailPresenter extends IBasePresenter {

	public IMYTOrderDetailPresenter(BaseViewImpl baseView) {
		super(baseView);
	}

	public void getData(int orderID) {
		Map<String, String> params = new HashMap<String, String>();
		// The int id is sent as its decimal string; for example, 42 becomes "42". No range check
		// is made.
		params.put("order_id", orderID + "");
		params.put("user_id", UserInfo.getInstance().getUserId());
		NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_order_detail, params,
				new ResponseHandlerListener<MYTOrderDetailResult>(MYTOrderDetailResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onSuccess(NRequest request,MYTOrderDetailResult data) {
						super.onSuccess(request,data);
						if (data.getCode() == 0) {
							onGetDataCallback(data.getData());
						}
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideLoading(request);
					}
				});
		send(request);
	}

	public void onGetDataCallback(MYTOrderDetailResult.MYTOrderDetailData data) {

	}

	/**
	 * Takes the same parameters as getData; only the endpoint differs, and the reply is a plain
	 * BaseResult whose msg is passed on.
	 */
	public void resendSms(int orderID) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderID + "");
		params.put("user_id", UserInfo.getInstance().getUserId());
		NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.resendSms, params,
				new ResponseHandlerListener<BaseResult>(BaseResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onSuccess(NRequest request,BaseResult data) {
						super.onSuccess(request,data);
						if (data.getCode() == 0) {
							onResendSMSCallback(data.getMsg());
						}
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideLoading(request);
					}
				});
		send(request);
	}

	public void onResendSMSCallback(String msg) {

	}
}
