/*
 * Tests the booking path from the home screen's search entries to a booked slot, against the
 * server from TestSupport. Tests either walk from HomeActivity through the search screens with
 * Steps.next, or open RegistrationActivity directly through registration, which fills the
 * RegistrationInfo statics and the intent extras that the hospital list would leave. Slots are
 * children of the order_layout group, so tests wait on its child count before touching them. A
 * booking is confirmed through the confirm screen's dialog and then checked both on screen and
 * through direct API calls that read the server's state. Expected dates come from today's calendar
 * day, so they move with the day the tests run.
 */
package com.syvador.patient.home;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.login;
import static com.syvador.patient.home.Steps.next;
import static com.syvador.patient.home.Steps.row;
import static com.syvador.patient.home.Steps.rows;
import static com.syvador.patient.home.Steps.tap;
import static com.syvador.patient.home.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.utils.DateUtils;
import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.TestSupport;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.login.LoginActivity;
import com.syvador.patient.result.OrderAddResult;
import com.syvador.patient.result.PreOrderResult;
import com.syvador.patient.result.RegistrationResult;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.BaseUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/** J7: home → a standard department → the hospitals that have it → that hospital's number sources. */
	@Test
	public void byStandardDepartment() {
		TestSupport.server();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_bydepart).performClick();

		SearchDepartActivity depart = next(home, SearchDepartActivity.class);
		ListView depts = depart.findViewById(R.id.right_list);
		// The standard department list holds 5 rows, led by 呼吸内科.
		idleUntil(() -> rows(depts) == 5);
		assertEquals("呼吸内科", text(row(depts, 1), R.id.tv_title));
		tap(depts, 1);

		SearchHospitalActivity search = next(depart, SearchHospitalActivity.class);
		// The chosen department travels to the hospital list and shows there as its current
		// filter.
		assertEquals("呼吸内科", text(search, R.id.tv_current));
		ListView list = search.findViewById(R.id.list);
		idleUntil(() -> rows(list) == 8);
		assertEquals("北京协和医院", text(row(list, 1), R.id.tv_hospital));
		// In this mode the row's level text carries the hospital's matching department name.
		assertEquals("呼吸内科门诊", text(row(list, 1), R.id.tv_hospital_level));
		tap(list, 1);

		RegistrationActivity reg = next(search, RegistrationActivity.class);
		ViewGroup slots = reg.findViewById(R.id.order_layout);
		// The default day lists three slots.
		idleUntil(() -> slots.getChildCount() == 3);
		assertEquals("知名专家", text(slots.getChildAt(0), R.id.tv_postion));
	}

	/** J8: home → a disease of a department (the last one tapped) → the hospitals that treat it → the department's number sources. */
	@Test
	public void byDisease() {
		TestSupport.server();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_byill).performClick();

		SearchIllActivity ill = next(home, SearchIllActivity.class);
		ListView diseases = ill.findViewById(R.id.right_list);
		// The default department, at position 0, lists 8 diseases.
		idleUntil(() -> rows(diseases) == 8);
		// Two departments tapped in quick succession: only the later one's diseases are listed.
		ListView departs = ill.findViewById(R.id.left_list);
		// Both taps happen before any idling. The wait also needs the loading dialog closed, so a
		// reply for the first tap has had time to arrive, yet only the second department's 2
		// diseases may show.
		tap(departs, 1);
		tap(departs, 2);
		idleUntil(() -> rows(diseases) == 2 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("子宫肌瘤", text(row(diseases, 1), R.id.tv_title));
		// Back at position 0 the 8 diseases return; the third row is the one opened next.
		tap(departs, 0);
		idleUntil(() -> rows(diseases) == 8);
		assertEquals("冠心病", text(row(diseases, 3), R.id.tv_title));
		tap(diseases, 3);

		SearchHospitalActivity search = next(ill, SearchHospitalActivity.class);
		assertEquals("冠心病", text(search, R.id.tv_current));
		ListView list = search.findViewById(R.id.list);
		idleUntil(() -> rows(list) == 5);
		assertEquals("心内科门诊", text(row(list, 1), R.id.tv_hospital_level));
		tap(list, 1);

		RegistrationActivity reg = next(search, RegistrationActivity.class);
		// The test never sets 1002; it comes from the tapped hospital row's department.
		assertEquals(1002, reg.getIntent().getIntExtra(RegistrationActivity.Depart_Id, 0));
		ViewGroup slots = reg.findViewById(R.id.order_layout);
		idleUntil(() -> slots.getChildCount() == 3);
	}

	/** J9: a slot → patient cards and reimbursement type → confirm → booked: the server takes the slot and keeps the record. */
	@Test
	public void bookASlot() throws Exception {
		TestSupport.server();
		LoginUserResult.Data user = login("13900050011");
		// Opens hospital 10, department 10001 directly; remain queries the same pair later.
		RegistrationActivity reg = registration(10, "北京积水潭医院", 10001, "创伤骨科");
		ViewGroup slots = reg.findViewById(R.id.order_layout);
		idleUntil(() -> slots.getChildCount() == 3);
		View slot = slots.getChildAt(1);
		// The count left is read before booking, so afterwards the server should report one less.
		int left = Integer.parseInt(text(slot, R.id.tv_num));
		slot.performClick();
		// Tapping a slot stores it in RegistrationInfo.registration; its id is kept to find the
		// slot again on the server.
		String source = RegistrationInfo.registration.getDuty_source_id();

		RegistrationConfirmActivity confirm = next(reg, RegistrationConfirmActivity.class);
		assertEquals("北京积水潭医院", text(confirm, R.id.tv_hospital));
		assertEquals("创伤骨科", text(confirm, R.id.tv_depart));
		((EditText) confirm.findViewById(R.id.tv_card1)).setText("JZ0001");
		((EditText) confirm.findViewById(R.id.tv_card2)).setText("YB0002");
		// The reimbursement type is chosen through the picker; 公费医疗 is later stored as
		// reimbursement_type 4.
		confirm.findViewById(R.id.layout_bxtype).performClick();
		Steps.pick(confirm, "公费医疗");
		assertEquals("公费医疗", text(confirm, R.id.tv_bxtype));
		((ViewGroup) confirm.findViewById(R.id.bottom_layout)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm screen finishes once the booking goes through; waiting for that ensures the
		// success screen was started.
		idleUntil(confirm::isFinishing);

		RegistrationSuccessActivity success = next(confirm, RegistrationSuccessActivity.class);
		assertTrue(text(success, R.id.tv_content).startsWith("预约成功：北京积水潭医院 创伤骨科"));
		success.findViewById(R.id.tv_bottom).performClick();
		// The bottom button returns home with FLAG_ACTIVITY_CLEAR_TOP set, which the flag check
		// confirms.
		Intent home = shadowOf(success).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The booking is found by this user's id, boxed to Integer so equals can match the stored
		// value.
		Map<String, Object> booking = TestSupport.server().bookings().stream()
				.filter(b -> b.get("user_id").equals(Integer.valueOf(user.getUser_id()))).findFirst().get();
		assertEquals("JZ0001", booking.get("patient_IDcard"));
		assertEquals("YB0002", booking.get("medical_insurance_card_number"));
		assertEquals(4, booking.get("reimbursement_type"));
		// remain reads tomorrow's schedule, the day the slot was listed for.
		assertEquals(left - 1, remain(source, 10, 10001));
		// The order records endpoint is read directly; this user booked only this slot here, so
		// the first record is checked.
		List<PreOrderResult.PreOrderItem> records = call(BaseUrl.baseUrl + "puser/orderRecords.json", "{\"user_id\":\""
				+ user.getUser_id() + "\"}", PreOrderResult.class).getData().getOrder_records();
		assertEquals("北京积水潭医院", records.get(0).getHospital_name());
	}

	/** A slot tapped while logged out opens the login screen instead of the booking. */
	@Test
	public void slotWhileLoggedOutOpensLogin() {
		TestSupport.server();
		RegistrationActivity reg = registration(10, "北京积水潭医院", 10001, "创伤骨科");
		ViewGroup slots = reg.findViewById(R.id.order_layout);
		idleUntil(() -> slots.getChildCount() == 3);
		slots.getChildAt(1).performClick();
		// next asserts the started class, so this line is the check that the login screen, not the
		// confirm screen, opened.
		next(reg, LoginActivity.class);
	}

	/** A slot another patient took meanwhile is refused with the server's message, and the form stays. */
	@Test
	public void fullSlotIsRefused() throws Exception {
		TestSupport.server();
		login("13900050012");
		RegistrationActivity reg = registration(9, "北京安贞医院", 9001, "心脏内科");
		ViewGroup slots = reg.findViewById(R.id.order_layout);
		idleUntil(() -> slots.getChildCount() == 3);
		// The first slot has exactly 1 left, so one other booking fills it.
		assertEquals("1", text(slots.getChildAt(0), R.id.tv_num));
		slots.getChildAt(0).performClick();
		RegistrationConfirmActivity confirm = next(reg, RegistrationConfirmActivity.class);
		// After the confirm screen opens but before it submits, a second registered user takes the
		// same slot through the API, so the submission meets a full slot.
		call(BaseUrl.baseUrl + "order/add.json", "{\"user_id\":\"" + TestSupport.register("13900050013").getUser_id()
				+ "\",\"duty_source_id\":\"" + RegistrationInfo.registration.getDuty_source_id() + "\"}", OrderAddResult.class);

		((ViewGroup) confirm.findViewById(R.id.bottom_layout)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server's refusal reaches the user as this toast.
		idleUntil(() -> "该号源已约满，请选择其他时段".equals(ShadowToast.getTextOfLatestToast()));
		// The form stays open and nothing further is started.
		assertFalse(confirm.isFinishing());
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	/** The day arrows and the date picker change the day whose number sources are listed; there are none today. */
	@Test
	public void daysChangeByArrowsAndPicker() {
		TestSupport.server();
		RegistrationActivity reg = registration(1, "北京协和医院", 1003, "消化内科门诊");
		ViewGroup slots = reg.findViewById(R.id.order_layout);
		idleUntil(() -> slots.getChildCount() == 3);
		// The default day is tomorrow.
		assertEquals(day(1), text(reg, R.id.tv_date));
		// Up moves back to today, which has no slots: one placeholder TextView replaces the rows
		// and up is disabled.
		reg.findViewById(R.id.tv_up).performClick();
		idleUntil(() -> slots.getChildCount() == 1);
		assertEquals("该日无号源", ((TextView) slots.getChildAt(0)).getText().toString());
		assertFalse(reg.findViewById(R.id.tv_up).isEnabled());
		// Down returns to tomorrow's three slots.
		reg.findViewById(R.id.tv_down).performClick();
		idleUntil(() -> slots.getChildCount() == 3);

		reg.findViewById(com.raltetia.cm.R.id.layout_date).performClick();
		// Clicking the date layout shows a DatePickerDialog, taken here as the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 5);
		// Five days ahead is set and confirmed; the first slot's date must then read that day.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> text(slots.getChildAt(0), R.id.tv_date).equals(day(5)));
	}

	/** A hot hospital's tap carries that hospital on: its detail is the one shown (S10). */
	@Test
	public void hotHospitalOpensItself() {
		TestSupport.server();
		RegistrationActivity reg = registration(1, "北京协和医院", 1001, "呼吸内科门诊");
		ViewGroup hot = reg.findViewById(R.id.layout_hothospital);
		// Five hot hospitals are listed.
		idleUntil(() -> hot.getChildCount() == 5);
		String name = text(hot.getChildAt(0), R.id.tv_hospital);
		hot.getChildAt(0).performClick();

		SearchDepartActivity depart = next(reg, SearchDepartActivity.class);
		// The department screen shows the tapped hot hospital, not the hospital that registration
		// set.
		assertEquals(name, text(depart, R.id.tv_hospital));
		depart.findViewById(R.id.layout_hospital).performClick();
		HospitalDetailActivity detail = next(depart, HospitalDetailActivity.class);
		// Waits for any name before comparing, so the check does not read an empty field.
		idleUntil(() -> text(detail, R.id.tv_hospital).length() > 0);
		assertEquals(name, text(detail, R.id.tv_hospital));
	}

	/** RegistrationActivity as a department row opens it, with RegistrationInfo as the hospital list leaves it. */
	private static RegistrationActivity registration(int hospital, String name, int department, String departName) {
		// These statics are set as the hospital list would leave them, before the activity is
		// built and sends its first request.
		RegistrationInfo.hopitalId = hospital;
		RegistrationInfo.hopitalName = name;
		RegistrationInfo.hopitalType = 1;
		RegistrationInfo.departName = departName;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
				.putExtra(RegistrationActivity.Hospital_Id, hospital).putExtra(RegistrationActivity.Hospital_type, 1)
				.putExtra(RegistrationActivity.Depart_Id, department);
		// setup runs create, start and resume, so the slot request is already under way when this
		// returns.
		return Robolectric.buildActivity(RegistrationActivity.class, open).setup().get();
	}

	/**
	 * Today plus fromToday days in yyyy-MM-dd, the format the screen shows; day(1) is tomorrow.
	 */
	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return DateUtils.format(c.getTime(), "yyyy-MM-dd");
	}

	private static int remain(String source, int hospital, int department) throws Exception {
		// 86400000 ms is one day, so this is tomorrow's date, the day the booking was made on.
		String date = DateUtils.format(new Date(System.currentTimeMillis() + 86400000L), "yyyy-MM-dd");
		// The saved duty_source_id picks the slot; get() throws if the schedule no longer lists
		// it.
		return call(BaseUrl.baseUrl + "duty/list.json", "{\"hospital_id\":\"" + hospital + "\",\"hospital_type\":\"1\",\"department_id\":\""
				+ department + "\",\"duty_date\":\"" + date + "\"}", RegistrationResult.class).getData().stream()
				.filter(s -> s.getDuty_source_id().equals(source)).findFirst().get().getRemain_available_number();
	}
}
