/*
 * Exercises the settings screen and feedback against the test server and the in-memory IM SDK.
 * Each test logs in a fresh user through Personal. The checks on what survives a restart build
 * HomeActivity, which reloads the stored login into UserInfo. Feedback is checked in the server's
 * own list through TestSupport.server(), so a toast alone cannot make a test pass.
 */
package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.WebViewActivity;
import com.syvador.im.hx.HXSDKHelper;
import com.syvador.patient.TestSupport;
import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.SetupUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemSetupActivityTest {

	/** J4: logout logs the IM user out, reports the push token, clears the user; the next start finds nobody logged in. */
	@Test
	public void logoutLeavesNobodyLoggedInAtTheNextStart() throws Exception {
		LoginUserResult.Data user = Personal.login();
		// The IM login is made here with the ids the server gave, so that logout has an IM user to
		// end. The in-memory EMChatManager answers at once, so the empty callbacks can be ignored
		// and the state checked right after.
		HXSDKHelper.getInstance().setHXId(user.getEasymob_id());
		HXSDKHelper.getInstance().setPassword(user.getEasymob_password());
		HXSDKHelper.getInstance().login(new HXSDKHelper.HxLoginCallback() {
			public void onSucess() {
			}

			public void onError(int error, String message) {
			}
		});
		assertTrue(EMChatManager.getInstance().isLoggedIn());

		SystemSetupActivity setup = Personal.open(R.id.layout_set, SystemSetupActivity.class);
		// layoutItem5 is the logout row.
		setup.findViewById(R.id.layoutItem5).performClick();
		// Logout finishes asynchronously. The first XG_ACT log line, carrying the push token
		// report's answer, marks that it has run.
		idleUntil(() -> !ShadowLog.getLogsForTag("XG_ACT").isEmpty());

		assertEquals("ok", ShadowLog.getLogsForTag("XG_ACT").get(0).msg);
		assertFalse(EMChatManager.getInstance().isLoggedIn());
		assertEquals("ACTION_PATIENT_LOGINOUT_SUCCESS",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(setup.isFinishing());
		// Rebuilding the home screen reloads the stored login. So isLogin being false shows that
		// the stored user was cleared, not only the in-memory one.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertFalse(UserInfo.getInstance().isLogin());
	}

	/** S1: only opening Settings keeps the saved login for the next start. */
	@Test
	public void openingSettingsKeepsTheLogin() throws Exception {
		String userId = Personal.login().getUser_id();
		// title_left1 leaves the screen without doing anything else, and the next start must still
		// read back the same user id.
		Personal.open(R.id.layout_set, SystemSetupActivity.class).findViewById(R.id.title_left1).performClick();
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(userId, UserInfo.getInstance().getUserId());
	}

	/** J5: feedback is kept by the server, and the service description opens in the web view. */
	@Test
	public void feedbackIsSentAndServicePageOpens() throws Exception {
		String userId = Personal.login().getUser_id();
		SystemSetupActivity setup = Personal.open(R.id.layout_set, SystemSetupActivity.class);
		setup.findViewById(R.id.layout_contact).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(setup).getNextStartedActivity()).setup().get();
		((EditText) feedback.findViewById(R.id.ed_content)).setText("希望增加夜间门诊的号源");
		feedback.findViewById(R.id.tv_send).performClick();
		// The feedback screen finishes only after the server has answered the send.
		idleUntil(feedback::isFinishing);

		// findFirst().get() throws if the server kept no matching feedback, so the lookup is
		// itself a check.
		Map<String, Object> kept = TestSupport.server().feedbacks().stream()
				.filter(f -> "希望增加夜间门诊的号源".equals(f.get("content"))).findFirst().get();
		// The id is compared through String.valueOf so that a numeric user_id kept by the server
		// matches the client's string id.
		assertEquals(userId, String.valueOf(kept.get("user_id")));
		assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());

		setup.findViewById(R.id.layout_MYTServiceManagerProtocol).performClick();
		Intent page = shadowOf(setup).getNextStartedActivity();
		// The web view receives the page address as an extra. Fetching that same address from the
		// test server then confirms that the page holds the service text.
		assertEquals(SetupUrl.jhfwglUser, page.getStringExtra(WebViewActivity.EXTRA_URL));
		assertTrue(new String(call(SetupUrl.jhfwglUser, null, byte[].class), "UTF-8").contains("加号服务由专家根据病情安排"));
	}

	/** Empty feedback is not sent: the screen says so and stays. */
	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		Personal.login();
		// The feedback screen is built without an intent, because only its own empty-content check
		// runs.
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		int kept = TestSupport.server().feedbacks().size();
		feedback.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		// The server's feedback count is unchanged, which shows that nothing was posted.
		assertEquals(kept, TestSupport.server().feedbacks().size());
	}
}
