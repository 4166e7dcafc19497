/*
 * Drives the address picker through its three levels against the server, and also reads the
 * bundled address database directly. Each level is a separate AddrSelectActivity_ started by the
 * level above it. Robolectric does not pass results back by itself, so the test hands each
 * finished level's result intent to its parent, from the bottom up.
 */
package com.syvador.patient.activity;

import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quasaza.syvador.patient.R;
import com.syvador.patient.bean.AddrBean;
import com.syvador.patient.helper.AddrDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddrSelectActivityTest {

	/** Opens the picker level of the intent, waits for the server's list and taps the named row. */
	private AddrSelectActivity_ tap(Intent intent, String name) {
		AddrSelectActivity_ a = Robolectric.buildActivity(AddrSelectActivity_.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		idleUntil(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			// Every row whose name matches is clicked, so a repeated name would be clicked more
			// than once; the position also serves as the row id.
			if (((AddrBean) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		return a;
	}

	/** J19: province, city and county are listed from the server, drilled down, and the chain comes back. */
	@Test
	public void picksProvinceCityCounty() {
		server();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AddrSelectActivity_.class);
		AddrSelectActivity_ province = tap(start, "广东省");
		Intent toCity = shadowOf(province).getNextStartedActivity();
		AddrSelectActivity_ city = tap(toCity, "深圳市");
		Intent toCounty = shadowOf(city).getNextStartedActivity();
		AddrSelectActivity_ county = tap(toCounty, "南山区");
		// The county is the last level, so tapping it finishes the screen with a result instead of
		// starting another level.
		assertTrue(county.isFinishing());

		// The city receives the county's result first. The province then receives the city's
		// result, which finishes it with the whole chain.
		shadowOf(city).receiveResult(toCounty, Activity.RESULT_OK, shadowOf(county).getResultIntent());
		shadowOf(province).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertTrue(province.isFinishing());
		assertEquals("广东省深圳市南山区", AddrSelectActivity.getAddrString(AddrSelectActivity.REQUESTCODE,
				Activity.RESULT_OK, shadowOf(province).getResultIntent()));
	}

	/** The bundled address.db gives provinces, a province's cities and a city's counties. */
	@Test
	public void bundledDatabaseListsTheLevels() {
		// No server is involved here; the helper reads the database shipped with the app.
		AddrDbHelper db = new AddrDbHelper(RuntimeEnvironment.getApplication());
		List<AddrBean> provinces = db.getProvince();
		assertEquals("北京市", provinces.get(0).getName());
		assertTrue(provinces.get(0).isMunicipality());
		assertEquals(130000, provinces.get(1).getId());
		// Each lower level is looked up by its parent's id, here the id read at index 1 of the
		// province list.
		assertEquals("保定市", db.getCity(130000).get(1).getName());
		assertEquals("长安区", db.getCounty(130100).get(0).getName());
		db.destroy();
	}
}
