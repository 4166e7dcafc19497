/*
 * Exercises the hospital search, department and hospital detail screens against the server from
 * TestSupport.server(). Each test starts that server, may log in or seed a follow by calling the
 * API directly, then drives the real activities by clicking views, with Steps.next building the
 * activity the previous screen started. Loading is asynchronous, so list checks first wait with
 * idleUntil for an expected row count. The static RegistrationInfo fields carry the chosen
 * hospital between screens, so a test that opens the detail screen directly sets them first.
 */
package com.syvador.patient.home;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.loadMore;
import static com.syvador.patient.TestSupport.login;
import static com.syvador.patient.home.Steps.next;
import static com.syvador.patient.home.Steps.row;
import static com.syvador.patient.home.Steps.rows;
import static com.syvador.patient.home.Steps.tap;
import static com.syvador.patient.home.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.widget.ClickTextView;
import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.TestSupport;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.activity.fragment.AttentionHospitalFragment;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.BaseUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HospitalSearchTest {

	/** J6: home → hospitals filtered by level and area, with distances → its departments → its detail; follow, then unfollow. */
	@Test
	public void searchHospitalsOpenOneAndFollowIt() throws Exception {
		// Called before login and before any screen is built, so every request has the server in
		// place.
		TestSupport.server();
		LoginUserResult.Data user = login("13900050001");
		// The location is set before the home screen exists, so the hospital list can show
		// distances for the check on the row's distance text.
		here(116.397, 39.908);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_byhospital).performClick();

		SearchHospitalActivity search = next(home, SearchHospitalActivity.class);
		ListView list = search.findViewById(R.id.list);
		// The unfiltered list's first page holds 10 rows; the paging test below shows 12 in all.
		idleUntil(() -> rows(list) == 10);
		search.findViewById(R.id.layout_hopitalleve).performClick();
		// Steps.pick opens the SelectExActivity this click started, taps the matching row and
		// hands its result back to the search screen.
		Steps.pick(search, "三级甲等");
		// Filters combine: level alone leaves 7 hospitals, level and area together leave 2.
		idleUntil(() -> rows(list) == 7);
		search.findViewById(R.id.layout_hospitalarea).performClick();
		Steps.pick(search, "朝阳区");
		idleUntil(() -> rows(list) == 2);
		assertEquals("三级甲等", text(search, R.id.tv_level));
		assertEquals("朝阳区", text(search, R.id.tv_area));
		assertEquals("中日友好医院", text(row(list, 1), R.id.tv_hospital));
		// The distance must be digits with one decimal, as in "距离：3.2 km".
		assertTrue(text(row(list, 1), R.id.tv_distance).matches("距离：\\d+\\.\\d km"));
		tap(list, 1);

		SearchDepartActivity depart = next(search, SearchDepartActivity.class);
		ListView depts = depart.findViewById(R.id.right_list);
		idleUntil(() -> rows(depts) == 2);
		assertEquals("中日友好医院", text(depart, R.id.tv_hospital));
		assertEquals("呼吸科", text(row(depts, 1), R.id.tv_title));
		// The hospital header on the department screen opens that hospital's detail.
		depart.findViewById(R.id.layout_hospital).performClick();

		HospitalDetailActivity detail = next(depart, HospitalDetailActivity.class);
		ClickTextView star = detail.findViewById(R.id.title_right1);
		idleUntil(() -> text(detail, R.id.tv_hospital).equals("中日友好医院"));
		// The empty star shows first, since this user follows nothing yet.
		assertEquals(R.drawable.icon_star_white, shadowOf(star.getCenterDrawable()).getCreatedFromResId());
		star.performClick();
		idleUntil(() -> shadowOf(star.getCenterDrawable()).getCreatedFromResId() == R.drawable.icon_star_white_fill);
		// Hospital id 3 is the one the server holds for this hospital; follows reads the server's
		// records, not the screen.
		assertTrue(follows(user, 3));
		star.performClick();
		// As with the doctor star, unfollowing needs the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> shadowOf(star.getCenterDrawable()).getCreatedFromResId() == R.drawable.icon_star_white);
		assertFalse(follows(user, 3));
	}

	/** The hospital list comes 10 at a time: the footer loads the rest; a keyword narrows it. */
	@Test
	public void hospitalListPagesAndNarrowsByKeyword() {
		TestSupport.server();
		SearchHospitalActivity search = Robolectric.buildActivity(SearchHospitalActivity.class).setup().get();
		ListView list = search.findViewById(R.id.list);
		idleUntil(() -> rows(list) == 10);
		// loadMore pulls the next page through the footer; 12 rows means the second page brought
		// 2, and the footer content is then hidden.
		loadMore(list);
		idleUntil(() -> rows(list) == 12);
		assertEquals(View.GONE, search.findViewById(com.raltetia.cm.R.id.xlistview_footer_content).getVisibility());

		((EditText) search.findViewById(R.id.SearchInput)).setText("协和");
		// Typing alone narrows the list; no button is pressed.
		idleUntil(() -> rows(list) == 1);
		assertEquals("北京协和医院", text(row(list, 1), R.id.tv_hospital));
	}

	/** A hospital's departments come 20 at a time; the footer loads the rest of the same group (S9). */
	@Test
	public void departmentsOfAHospitalPage() {
		TestSupport.server();
		SearchHospitalActivity search = Robolectric.buildActivity(SearchHospitalActivity.class).setup().get();
		((EditText) search.findViewById(R.id.SearchInput)).setText("妇幼");
		ListView list = search.findViewById(R.id.list);
		// One hospital matches this keyword.
		idleUntil(() -> rows(list) == 1);
		tap(list, 1);

		SearchDepartActivity depart = next(search, SearchDepartActivity.class);
		ListView groups = depart.findViewById(R.id.left_list);
		ListView depts = depart.findViewById(R.id.right_list);
		// Before a group is chosen the department list shows 2 rows; tapping the first group lists
		// its first 20.
		idleUntil(() -> rows(depts) == 2);
		assertEquals("儿童保健部", text(row(groups, 1), R.id.tv_name));
		tap(groups, 1);
		idleUntil(() -> rows(depts) == 20);
		// The next page stays in the same group: 2 more rows, 22 in all, and position 22 then
		// reads the last department.
		loadMore(depts);
		idleUntil(() -> rows(depts) == 22);
		assertEquals("儿童体检门诊", text(row(depts, 22), R.id.tv_title));
	}

	/** The star shows a follow the server already holds. */
	@Test
	public void starShowsTheServersFollow() throws Exception {
		TestSupport.server();
		follow(login("13900050003"), 2);
		// The detail screen is built without an intent, so it takes the hospital from these
		// statics; type 1 matches the hospital_type that follow sends.
		RegistrationInfo.hopitalId = 2;
		RegistrationInfo.hopitalType = 1;
		HospitalDetailActivity detail = Robolectric.buildActivity(HospitalDetailActivity.class).setup().get();
		ClickTextView star = detail.findViewById(R.id.title_right1);
		// No click here: the filled star alone shows the screen read the follow the server already
		// held.
		idleUntil(() -> shadowOf(star.getCenterDrawable()).getCreatedFromResId() == R.drawable.icon_star_white_fill);
	}

	/** J22: the followed hospitals list what the server holds; a tap opens that hospital's departments. */
	@Test
	public void followedHospitalsOpenTheirDepartments() throws Exception {
		TestSupport.server();
		follow(login("13900050002"), 5);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AttentionHospitalFragment fragment = new AttentionHospitalFragment();
		// executePendingTransactions runs the commit at once, so the fragment's view exists on the
		// next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) fragment.getView().findViewById(R.id.list);
		idleUntil(() -> rows(list) == 1);
		assertEquals("北京天坛医院", text(row(list, 1), R.id.tv_hospital));
		tap(list, 1);

		// The fragment starts the department screen through its host, so the started intent is
		// read from the host activity.
		SearchDepartActivity depart = next(host, SearchDepartActivity.class);
		assertEquals("北京天坛医院", text(depart, R.id.tv_hospital));
		// Tapping a followed hospital also stores its id in RegistrationInfo for the screens after
		// it.
		assertEquals(5, RegistrationInfo.hopitalId);
	}

	private static void here(double lng, double lat) {
		// Permission, an enabled GPS provider and a last known fix are all set on the shadows; the
		// fix is stamped with the current time.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lng);
		fix.setLatitude(lat);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private static void follow(LoginUserResult.Data user, int hospital) throws Exception {
		// Seeds a follow through the API, skipping the screens; every id is sent as a JSON string.
		call(BaseUrl.baseUrl + "puser/attention/addHospital.json", "{\"user_id\":\"" + user.getUser_id() + "\",\"hospital_id\":\""
				+ hospital + "\",\"hospital_type\":\"1\"}", BaseResult.class);
	}

	private static boolean follows(LoginUserResult.Data user, int hospital) {
		// The user id is boxed with Integer.valueOf so equals can match the Integer ids in the
		// server's rows; anyMatch is true for one row or more.
		return TestSupport.server().hospitalFollows().stream().anyMatch(f -> f.get("user_id").equals(Integer.valueOf(user.getUser_id()))
				&& f.get("hospital_id").equals(hospital));
	}
}
