package com.syvador.patient.login;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.bean.BaseResult;
import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.presenter.ILoginAndRegistPresenter;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.LoginAndRegistUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static final String NAME = "李明", CARD = "110101198001011234";

	/** Each test starts like a fresh app, with no IM user (the IM stand-in lives as long as the JVM). */
	@Before
	public void noImUser() {
		EMChatManager.getInstance().logout(new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});
	}

	/** A user registered at the server, and a login screen with the user's data and an SMS code typed in. */
	private LoginActivity filled(String phone) throws Exception {
		server();
		String who = "{\"true_name\":\"" + NAME + "\",\"card_number\":\"" + CARD + "\",\"mobile_number\":\"" + phone + "\"";
		call(LoginAndRegistUrls.Get_VerifyCode_regist, who + "}", BaseResult.class);
		call(LoginAndRegistUrls.Regist, who + ",\"sms_code\":\"" + server().lastSmsCode(phone) + "\"}", BaseResult.class);

		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.tvUserName)).setText(NAME);
		((EditText) a.findViewById(R.id.tvCard)).setText(CARD);
		((EditText) a.findViewById(R.id.tvPhone)).setText(phone);
		a.findViewById(R.id.getCode).performClick();
		idleUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) a.findViewById(R.id.tvCheckCode)).setText(server().lastSmsCode(phone));
		return a;
	}

	/**
	 * J3: log in with an SMS code; the user is saved, the IM user logs in, home opens, and a later start finds the login
	 * (its saved token also renews the session: quickLogin).
	 */
	@Test
	public void loginWithSmsCode() throws Exception {
		LoginActivity a = filled("13700040011");
		a.findViewById(R.id.login_register_btn).performClick();
		idleUntil(() -> a.isFinishing());

		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		String userId = UserInfo.getInstance().getUserId();
		assertEquals("p" + userId, EMChatManager.getInstance().getCurrentUser());

		UserInfo.getInstance().setUserId("");
		UserInfo.getInstance().setUserName("");
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(userId, UserInfo.getInstance().getUserId());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(NAME, ((EditText) again.findViewById(R.id.tvUserName)).getText().toString());
		assertEquals("13700040011", ((EditText) again.findViewById(R.id.tvPhone)).getText().toString());

		String[] renewed = new String[1];
		new ILoginAndRegistPresenter(again) {
			@Override
			public void onLoginCallBack(boolean isOk, LoginUserResult.Data data) {
				renewed[0] = data.getUser_id();
			}
		}.loginFast(UserInfo.getInstance().getLoginToken());
		idleUntil(() -> userId.equals(renewed[0]));
	}

	/** A wrong SMS code, sent with the keyboard's Done, is refused: the user stays logged out on the login screen. */
	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		LoginActivity a = filled("13700040012");
		EditText code = (EditText) a.findViewById(R.id.tvCheckCode);
		code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

		assertFalse(UserInfo.getInstance().isLogin());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
