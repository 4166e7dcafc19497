/*
 * Checks two things. An activity addressed by a class name in another package must resolve to
 * WXEntryActivity and finish itself. The push handler must accept a well-formed message, a
 * malformed one and null.
 */
package com.syvador.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.syvador.patient.xg.XgMessageDeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J24: the WeChat callback entry and the push message handler. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryAndXgTest {

	@Test
	public void wxEntryIsReachedByTheSdksNameAndFinishes() {
		Intent intent = new Intent().setClassName("com.quasaza.syvador.patient", "com.quasaza.syvador.patient.wxapi.WXEntryActivity");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// targetActivity is filled in for an alias declared in the manifest, so the name the SDK
		// uses has to point at WXEntryActivity.
		assertEquals(WXEntryActivity.class.getName(), info.activityInfo.targetActivity);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void pushMessageIsParsedAndAMalformedOneIgnored() {
		XgMessageDeal.DealMessage(RuntimeEnvironment.getApplication(), "{\"type\":0,\"content\":\"您的预约已确认\"}");
		XgMessageDeal.DealMessage(RuntimeEnvironment.getApplication(), "{not json");
		XgMessageDeal.DealMessage(RuntimeEnvironment.getApplication(), null);
	}
}
