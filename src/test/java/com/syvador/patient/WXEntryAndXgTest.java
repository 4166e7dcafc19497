package com.syvador.patient;

import static org.junit.Assert.assertTrue;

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
	public void wxEntryIsDeclaredAndFinishes() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}

	@Test
	public void pushMessageIsParsedAndAMalformedOneIgnored() {
		XgMessageDeal.DealMessage(RuntimeEnvironment.getApplication(), "{\"type\":0,\"content\":\"您的预约已确认\"}");
		XgMessageDeal.DealMessage(RuntimeEnvironment.getApplication(), "{not json");
		XgMessageDeal.DealMessage(RuntimeEnvironment.getApplication(), null);
	}
}
