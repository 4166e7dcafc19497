/*
 * Exercises the first registration screen against the test server. The filled helper types the
 * user's details, picks the card type, gender and agreement, and chooses a province in the real
 * address picker. It then asks for an SMS code. The tests type either the server's last code or a
 * code known to differ, then check which screen opens and what UserInfo and the saved preferences
 * hold. Another test follows the agreement text's clickable span to the web page and fetches that
 * page from the server.
 */
package com.syvador.patient.login;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.WebViewActivity;
import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.AddrSelectActivity_;
import com.syvador.patient.bean.AddrBean;
import com.syvador.patient.url.SetupUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {

	/** A registration screen filled in, the residence picked in the real address picker, and an SMS code asked for. */
	private Regist1Activity_ filled(String phone) {
		server();
		Regist1Activity_ a = Robolectric.buildActivity(Regist1Activity_.class).setup().get();
		((EditText) a.findViewById(R.id.tvUserName)).setText("王芳");
		((EditText) a.findViewById(R.id.tvCard)).setText("E12345678");
		((EditText) a.findViewById(R.id.tvPhone)).setText(phone);
		// The card-type text is clicked before spinner entry 1 is selected; the register test
		// later expects this to show 护照 and to store card type 2.
		a.findViewById(R.id.tvCardType).performClick();
		((Spinner) a.findViewById(R.id.spCardType)).setSelection(1);
		a.findViewById(R.id.radio_female).performClick();
		a.findViewById(R.id.agreement_check).performClick();

		a.findViewById(R.id.settle_tv).performClick();
		// The residence row starts the address picker, and its recorded intent builds the picker
		// so that this same intent can be answered later through receiveResult.
		Intent pick = shadowOf(a).getNextStartedActivity();
		AddrSelectActivity_ addr = Robolectric.buildActivity(AddrSelectActivity_.class, pick).setup().get();
		ListView list = (ListView) addr.findViewById(R.id.list);
		// The picker fills its list after it opens, so rows are awaited before the search.
		idleUntil(() -> list.getCount() > 0);
		// The loop goes on past a match, so every row named 河北省 is clicked.
		for (int i = 0; i < list.getCount(); i++) {
			if (((AddrBean) list.getItemAtPosition(i)).getName().equals("河北省")) {
				list.performItemClick(null, i, i);
			}
		}
		// Hands the picker's result intent back to the registration screen as a RESULT_OK answer
		// to the original start intent.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(addr).getResultIntent());

		// Asking for a code starts the countdown, and the toast text is awaited so the server has
		// issued a code before the caller reads it.
		a.findViewById(R.id.getCode).performClick();
		idleUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
		return a;
	}

	/** J2: a new user registers with the SMS code, is logged in and saved, and the login screen opens. */
	@Test
	public void registerWithSmsCode() throws Exception {
		Regist1Activity_ a = filled("13700040001");
		assertEquals("护照", ((TextView) a.findViewById(R.id.tvCardType)).getText().toString());
		assertEquals("河北省", ((TextView) a.findViewById(R.id.settle_tv)).getText().toString());
		TextView getCode = (TextView) a.findViewById(R.id.getCode);
		// The countdown begun in filled is checked at its first value: the text is 60s and the
		// button is disabled.
		assertEquals("60s", getCode.getText().toString());
		assertFalse(getCode.isEnabled());

		((EditText) a.findViewById(R.id.tvCheckCode)).setText(server().lastSmsCode("13700040001"));
		a.findViewById(R.id.tvNext).performClick();
		idleUntil(() -> a.isFinishing());

		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		UserInfo user = UserInfo.getInstance();
		assertTrue(user.isLogin());
		// The choices made in filled come back as stored values: spinner entry 1 gives card type
		// 2, the female radio gives gender 2, and 河北省 gives province id 130000.
		assertEquals(2, user.getCardType());
		assertEquals(2, user.getGender());
		assertEquals(130000, user.getProvinceId());
		// The user id must also be persisted in the UserInfo.LOGINED_USER_INFO preferences, read
		// back in private mode 0, and not only held in memory.
		assertEquals(user.getUserId(), RuntimeEnvironment.getApplication()
				.getSharedPreferences(UserInfo.LOGINED_USER_INFO, 0).getString("userId", ""));
	}

	/** The agreement's link opens the disclaimer page, which the server serves. */
	@Test
	public void agreementLinkOpensDisclaimer() throws Exception {
		server();
		Regist1Activity_ a = Robolectric.buildActivity(Regist1Activity_.class).setup().get();
		Spanned text = (Spanned) ((TextView) a.findViewById(R.id.agreement_text)).getText();
		// Takes the first clickable span that overlaps the range from offset 8 to the end of the
		// agreement text, and calls its onClick directly with a null view.
		text.getSpans(8, text.length(), ClickableSpan.class)[0].onClick(null);

		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The web screen is given the SetupUrl.protocol address itself; the fetch below checks
		// that the server answers that address with a page containing 用户协议, decoded as UTF-8.
		assertEquals(SetupUrl.protocol, web.getStringExtra(WebViewActivity.EXTRA_URL));
		assertTrue(new String(call(SetupUrl.protocol, null, byte[].class), "UTF-8").contains("用户协议"));
	}

	/** A wrong SMS code is refused: the user stays logged out and the login screen opens. */
	@Test
	public void wrongSmsCodeIsRefused() {
		Regist1Activity_ a = filled("13700040002");
		String code = server().lastSmsCode("13700040002");
		((EditText) a.findViewById(R.id.tvCheckCode)).setText(code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.tvNext).performClick();
		// A refused code still finishes the screen and opens login, so only the login state tells
		// the two outcomes apart.
		idleUntil(() -> a.isFinishing());

		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(UserInfo.getInstance().isLogin());
	}
}
