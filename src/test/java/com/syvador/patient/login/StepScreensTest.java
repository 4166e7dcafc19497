/*
 * Opens the registration and password-recovery step screens directly, either through their static
 * gotoActivity entries or by building them. Each click is followed to the screen it starts, and
 * the step labels in the title are checked. None of these tests calls server(). The checks cover
 * navigation, titles and the code button's countdown, which is driven by advancing the main
 * looper's clock.
 */
package com.syvador.patient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.syvador.patient.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J20: the step screens that the code offers as public entries. */
@RunWith(RobolectricTestRunner.class)
public class StepScreensTest {

	/**
	 * Takes the oldest pending start from the shadow, asserts its target class, and returns the
	 * intent for building the next screen; a missing start fails on null.
	 */
	private static Intent started(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Regist2 (step 2/3) leads to Regist3, whose confirm goes back to home. */
	@Test
	public void regist2ToRegist3ToHome() {
		// A bare Activity is enough as the caller of the static entry, and its recorded start
		// supplies the intent for step 2.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		Regist2Activity.gotoActivity(caller);
		Regist2Activity_ two = Robolectric.buildActivity(Regist2Activity_.class, started(caller, Regist2Activity_.class)).setup().get();
		assertEquals("2/3", ((TextView) two.findViewById(R.id.title_right1)).getText().toString());
		two.findViewById(R.id.tvNext).performClick();

		Regist3Activity_ three = Robolectric.buildActivity(Regist3Activity_.class, started(two, Regist3Activity_.class)).setup().get();
		three.findViewById(R.id.tvConfirm).performClick();
		// Confirm must start home with exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag, and it
		// must finish step 3.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(three, HomeActivity.class).getFlags());
		assertTrue(three.isFinishing());
	}

	/** ForgetPsw1 counts the code button down for 60 s, then Done leads to ForgetPsw2. */
	@Test
	public void forgetPsw1CountsDownThenForgetPsw2() {
		ForgetPsw1Activity_ one = Robolectric.buildActivity(ForgetPsw1Activity_.class).setup().get();
		TextView getCode = (TextView) one.findViewById(R.id.getCode);
		getCode.performClick();
		// Running the pending main-looper tasks lets the countdown begun by the click show its
		// first value.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("60s", getCode.getText().toString());
		assertFalse(getCode.isEnabled());
		// Advancing 61 s, one second past the 60 s count, lets the timer run out, so the button
		// reads 重新获取 and is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", getCode.getText().toString());
		assertTrue(getCode.isEnabled());

		((EditText) one.findViewById(R.id.tvCheckCode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Done on the code field starts step 2 even though nothing was typed into it.
		ForgetPsw2Activity_ two = Robolectric.buildActivity(ForgetPsw2Activity_.class, started(one, ForgetPsw2Activity_.class)).setup().get();
		assertEquals("2/2", ((TextView) two.findViewById(R.id.title_right1)).getText().toString());
	}

	/** VerifyLoginActivity opens with its bound-user choice and password fields. */
	@Test
	public void verifyLoginOpens() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		VerifyLoginActivity.gotoActivity(caller);
		VerifyLoginActivity_ v = Robolectric.buildActivity(VerifyLoginActivity_.class, started(caller, VerifyLoginActivity_.class)).setup().get();
		assertEquals("注册", ((TextView) v.findViewById(R.id.title_center)).getText().toString());
		v.findViewById(R.id.btn_login).performClick();
		// Clicking login with nothing typed leaves the screen open.
		assertFalse(v.isFinishing());
	}
}
