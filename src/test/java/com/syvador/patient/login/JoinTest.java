/*
 * Drives the join between screens under Robolectric. Each click is checked by the intent that the
 * clicked activity records as started. That same intent is then used to build the next activity,
 * so every screen is reached the way the app would reach it.
 */
package com.syvador.patient.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quasaza.syvador.patient.R;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.personalcenter.PersonalHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {

	/**
	 * Pops the oldest recorded start from the activity's shadow and asserts its target class. It
	 * returns the intent so the caller can build that screen. With no pending start, the null
	 * intent fails the call.
	 */
	private static Intent started(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** J18 (join): home's "我的" opens the personal centre, whose login and register links open those screens. */
	@Test
	public void personalCentreOpensLoginAndRegistration() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.title_right1).performClick();
		Intent i = started(home, PersonalHomeActivity.class);
		PersonalHomeActivity personal = Robolectric.buildActivity(PersonalHomeActivity.class, i).setup().get();

		personal.findViewById(R.id.tv_regist).performClick();
		// Taking the register start here keeps the queue in step, so the next started() call sees
		// the login start and not this one.
		started(personal, Regist1Activity_.class);
		personal.findViewById(R.id.tv_login).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(personal, LoginActivity.class)).setup().get();
		login.findViewById(R.id.title_right1).performClick();
		started(login, Regist1Activity_.class);
	}
}
