package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvador.patient.TestSupport;
import com.syvador.patient.UserInfo;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.MedicalDepartUrls;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** What the personal centre tests share: a logged-in user, their bookings, and the rows of the personal centre. */
final class Personal {

	/** Taps a row of the personal centre, checks it starts the screen, and starts that screen. */
	static <T extends Activity> T open(int row, Class<T> screen) {
		PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class).setup().get();
		home.findViewById(row).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** A new user registered on the server and logged in on the device. */
	static LoginUserResult.Data login() throws Exception {
		return TestSupport.login(String.format("139%08d", new Random().nextInt(100_000_000)));
	}

	/** Books free number sources for the logged-in user on the server, as booking (J9) leaves them; returns their contents. */
	static List<String> book(int count) throws Exception {
		List<String> contents = new ArrayList<>();
		// From the last number sources down, away from the ones the booking tests take.
		for (int id = 101700; contents.size() < count && id > 100000; id--) {
			Map<?, ?> data = (Map<?, ?>) call(MedicalDepartUrls.Add_registration, "{\"user_id\":" + UserInfo.getInstance().getUserId()
					+ ",\"duty_source_id\":" + id + "}", Map.class).get("data");
			if (((Number) data.get("result")).intValue() == 1) {
				contents.add((String) data.get("content"));
			}
		}
		return contents;
	}
}
