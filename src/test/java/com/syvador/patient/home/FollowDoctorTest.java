/*
 * Drives the doctor page's title star against the test server: a user logs in, doctor 24 is opened
 * through Expert.doctor, and the star is tapped to follow and then tapped again with a confirmed
 * dialog to unfollow. After each step the test compares the star's drawable resource with the
 * follow rows the server holds.
 */
package com.syvador.patient.home;

import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.server;
import static com.syvador.patient.home.Expert.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.widget.ClickTextView;
import com.syvador.patient.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FollowDoctorTest {

	/** J11: the star follows the doctor, and after a confirm unfollows; it shows what the server holds. */
	@Test
	public void starFollowsAndUnfollowsTheDoctor() throws Exception {
		// The id is parsed to int because follows boxes it to Integer for equals, and a String id
		// would never equal an Integer value.
		int userId = Integer.parseInt(TestSupport.login("13700000103").getUser_id());
		DoctorBasicInfoActivity doctor = Expert.doctor(24);
		ClickTextView star = (ClickTextView) doctor.findViewById(R.id.title_right1);
		// Waiting for the doctor's name means the page has loaded before the star's first state is
		// read.
		idleUntil(() -> text(doctor, R.id.tv_name).equals("赵敏"));
		assertEquals(R.drawable.icon_star_white, star(star));

		star.performClick();
		idleUntil(() -> star(star) == R.drawable.icon_star_white_fill);
		assertEquals(1, follows(userId));

		// Unfollowing asks first: the star only changes back once the dialog's positive button is
		// pressed.
		star.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> star(star) == R.drawable.icon_star_white);
		assertEquals(0, follows(userId));
	}

	private static int star(ClickTextView star) {
		// getCreatedFromResId gives the resource the drawable came from, so it can be compared
		// with R.drawable ids.
		return shadowOf(star.getCenterDrawable()).getCreatedFromResId();
	}

	private static long follows(int userId) {
		// A count rather than a boolean, so a duplicate follow row would fail the check for
		// exactly one.
		return server().doctorFollows().stream().filter(f -> f.get("user_id").equals(userId) && f.get("doctor_id").equals(24)).count();
	}
}
