/*
 * Starts the app the way a launcher would. The launch intent is resolved from the manifest through
 * the package manager, and the class it names is loaded by name and built with that intent. The
 * test then checks the resulting screen's tiles and, once the server's reply is handled, a
 * non-empty banner pager.
 */
package com.syvador.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** J1: the launcher that the manifest names starts, with the app's own application, on the home screen with the server's banners. */
	@Test
	public void launcherStartsHomeScreen() throws Exception {
		TestSupport.server();
		assertTrue(RuntimeEnvironment.getApplication() instanceof ClApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quasaza.syvador.patient");
		assertNotNull(launch);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals("com.syvador.patient.activity.HomeActivity", home.getClass().getName());
		assertNotNull(home.findViewById(R.id.banner));
		assertEquals("按医院挂号", ((TextView) home.findViewById(R.id.layout_byhospital)).getText().toString());
		assertNotNull(home.findViewById(R.id.layout_bydepart));
		assertNotNull(home.findViewById(R.id.layout_byill));
		assertEquals("肿瘤", ((TextView) home.findViewById(R.id.layout_tumor)).getText().toString());
		assertNotNull(home.findViewById(R.id.layout_bone));
		ViewPager banners = (ViewPager) home.findViewById(R.id.tuijian_pager);
		// The adapter may still be null before the banner reply is handled, so it is checked
		// before its count is read.
		TestSupport.idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
	}
}
