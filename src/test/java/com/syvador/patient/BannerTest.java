/*
 * Checks the home banner pager and file upload against the shared server. Each test starts the
 * server first and compares what the app shows with what a direct call to the same server returns.
 * idleUntil runs the main looper while replies arrive from worker threads. The server-down test
 * stops the shared server, and its finally block starts it again for the tests that follow in the
 * JVM.
 */
package com.syvador.patient;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.activity.WebViewActivity;
import com.raltetia.cm.net.NRequest;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.presenter.IUploadFilePresenter;
import com.syvador.patient.result.BannerImageResult;
import com.syvador.patient.result.UpLoadFileResult;
import com.syvador.patient.url.GlobalUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/** J1: the home banner shows the server's banners, and a tap opens the banner's link. */
	@Test
	public void homeShowsBannersAndOpensTheTappedOne() throws Exception {
		TestSupport.server();
		// The expected banners come straight from the server, using an empty JSON body, so the
		// test does not rely on fixed banner data.
		List<BannerImageResult.BannerImageItem> banners = call(GlobalUrls.banner_image, "{}",
				BannerImageResult.class).getData().getBanners();
		assertTrue(banners.size() >= 2);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.tuijian_pager);
		// The count matches only after the banner reply has been handled on the main looper;
		// idleUntil allows about 3 seconds for this (300 rounds of 10 ms).
		idleUntil(() -> pager.getAdapter().getCount() == banners.size());

		pager.getChildAt(0).performClick();
		// getNextStartedActivity removes and returns the intent that the tap started; the banner's
		// link must arrive unchanged as the web page's EXTRA_URL.
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(banners.get(0).getBanner_link(), opened.getStringExtra(WebViewActivity.EXTRA_URL));
	}

	/** A server that is down leaves the home screen standing, with no banner. */
	@Test
	public void homeStandsWhenTheServerIsDown() throws Exception {
		TestSupport.server().stop();
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			ViewPager pager = (ViewPager) home.findViewById(R.id.tuijian_pager);
			// idleUntil cannot wait for something not to happen, so the looper runs a fixed 20
			// rounds of 25 ms, about half a second, before the empty count is checked.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(0, pager.getAdapter().getCount());
			assertFalse(home.isFinishing());
		} finally {
			TestSupport.server();
		}
	}

	/** An uploaded file is stored, and the URL the server returns serves it back. */
	@Test
	public void uploadedFileIsServedBack() throws Exception {
		TestSupport.server();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		File file = File.createTempFile("upload", ".png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(file.toPath(), bytes);
		// The reply is kept in a one-element array because the anonymous callback can only capture
		// effectively final locals.
		UpLoadFileResult[] reply = new UpLoadFileResult[1];
		new IUploadFilePresenter((BaseViewImpl) home) {
			@Override
			public void onGetDataCallback(NRequest request, UpLoadFileResult data) {
				reply[0] = data;
			}
		}.upload(file.getPath());
		idleUntil(() -> reply[0] != null);

		assertEquals(0, reply[0].getCode());
		// With a null body, call sends a GET and byte[].class returns the raw body, so the
		// returned URL must serve back exactly the bytes that were written.
		assertArrayEquals(bytes, call(reply[0].getData().getOriginal_pic(), null, byte[].class));
	}
}
