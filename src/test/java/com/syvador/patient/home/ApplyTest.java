/*
 * Walks an expert application from a disease tile on the home screen to the done screen, then
 * checks what the server stored. Each step taps a view and takes the screen it started with
 * next(); pickers return with back(). Choices travel between screens in the shared DiagnoseBean
 * held by PublicData. Slots on the doctor screen are found by their DoctorDutyOutputData tags, not
 * by ids. The static helpers are also used by CommitFilesTest.
 */
package com.syvador.patient.home;

import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.server;
import static com.syvador.patient.home.Expert.back;
import static com.syvador.patient.home.Expert.find;
import static com.syvador.patient.home.Expert.next;
import static com.syvador.patient.home.Expert.tapRow;
import static com.syvador.patient.home.Expert.text;
import static com.syvador.patient.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.WebViewActivity;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.widget.ImageItemView;
import com.syvador.patient.TestSupport;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.bean.DiagnoseBean;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.personalcenter.MYTApplyActivity;
import com.syvador.patient.request.DiagnoseDoctorRequest;
import com.syvador.patient.result.DoctorDutyOutputData;
import com.syvador.patient.url.PersonalUrls;
import com.syvador.patient.url.SetupUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

	/** J10: a disease tile, the disease and conditions, a matched doctor, a free slot, the files, and the server keeps the application. */
	@Test
	public void applyForAnExpertFromADiseaseTile() throws Exception {
		// Each test registers a phone number of its own; the user id it gets back is matched
		// against the stored application at the end.
		String userId = TestSupport.login("13700000101").getUser_id();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_tumor).performClick();
		IllSelectorActivity ill = next(home);
		assertEquals("肿瘤", text(ill, R.id.tv_illtype));
		ill.findViewById(R.id.title_right1).performClick();
		// The rules button opens a web page at the ordering-rules URL; getNextStartedActivity
		// takes that intent off the queue.
		assertEquals(SetupUrl.orderRule, shadowOf(ill).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));

		disease(ill, "肺腺癌");
		idleUntil(() -> text(ill, R.id.tv_num).equals("3"));

		complication(ill, "慢阻肺");
		assertEquals("[慢阻肺]", text(ill, R.id.tv_bfz));

		ill.findViewById(R.id.rb_trated).performClick();
		ill.findViewById(R.id.layout_tratedstyle).performClick();
		Activity style = next(ill);
		// The style list is found by type under the picker's content view instead of by id.
		ListView styles = (ListView) find(style.findViewById(com.raltetia.cm.R.id.content), v -> v instanceof ListView);
		idleUntil(() -> styles.getAdapter().getCount() > 0);
		tapRow(styles, "化疗");
		back(ill, style);
		assertEquals("化疗", text(ill, R.id.tv_tratedstyle));

		ill.findViewById(R.id.tv_bottom).performClick();
		Activity doctors = next(ill);
		ListView doctorList = (ListView) doctors.findViewById(com.raltetia.cm.R.id.list);
		idleUntil(() -> doctorList.getAdapter().getCount() > 2);
		tapRow(doctorList, "王晓梅");
		DoctorBasicInfoActivity doctor = next(doctors);
		idleUntil(() -> text(doctor, R.id.tv_name).equals("王晓梅"));
		// shows() compares whole texts, so the first one has to include its trailing newline.
		idleUntil(() -> shows(doctor, "需携带病理报告\n") && shows(doctor, "擅长乳腺癌、肺癌的综合治疗与靶向治疗。"));

		doctor.findViewById(R.id.layout_info).performClick();
		// The info area opens the detail screen of a second doctor, whose name differs from the
		// doctor tapped.
		DoctorDetailActivity mentor = next(doctor);
		idleUntil(() -> text(mentor, R.id.tv_name).equals("郑怀远"));

		showSchedule(doctor);
		((View) freeSlot(doctor).getParent()).performClick();
		// Tapping a free slot checks it with the server before the confirmation screen starts, so
		// the test waits for a started intent; peek leaves that intent for next() to take.
		idleUntil(() -> shadowOf(doctor).peekNextStartedActivity() != null);
		ApplyConfirmActivity confirm = next(doctor);
		assertEquals("北京大学第一医院", text(confirm, R.id.tv_hospital));
		confirm.findViewById(R.id.tv_ok).performClick();

		CommitFilesActivity files = next(confirm);
		ViewGroup symptoms = (ViewGroup) files.findViewById(R.id.layoutIllDescript);
		idleUntil(() -> symptoms.getChildCount() > 0);
		((CheckBox) symptoms.getChildAt(0).findViewById(R.id.tv_info)).setChecked(true);
		((EditText) files.findViewById(R.id.ed_describe)).setText("咳嗽两个月");
		// External storage is reported as mounted before the camera option (select1) is tapped;
		// the album option, used in CommitFilesTest, is select2.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		files.findViewById(R.id.tv_uploadpic).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.raltetia.cm.R.id.select1).performClick();
		Intent camera = shadowOf(files).getNextStartedActivity();
		// The camera's result is delivered by hand and carries the file URI of an 8×8 PNG.
		shadowOf(files).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		ImageItemView pic = (ImageItemView) ((ViewGroup) files.findViewById(R.id.layout_pics)).getChildAt(0);
		// The picture must reach UPLOADED before a submit is accepted; CommitFilesTest shows a
		// submit held back otherwise.
		idleUntil(() -> pic.getUploadState() == ImageItemView.UPLOADED);

		((ViewGroup) files.findViewById(com.raltetia.cm.R.id.bottom_layout)).getChildAt(0).performClick();
		// The done screen's intent is taken as the sign that the server holds the application; the
		// newest application is the last one in the list.
		idleUntil(() -> shadowOf(files).peekNextStartedActivity() != null);
		List<Map<String, Object>> apps = server().applications();
		Map<String, Object> app = apps.get(apps.size() - 1);
		assertEquals(Integer.valueOf(userId), app.get("user_id"));
		assertEquals(22, app.get("doctor_id"));
		assertEquals(111, app.get("ci3_id"));
		assertEquals("咳嗽两个月", app.get("ci_desc"));
		// Only the first symptom box was checked, so one symptom is stored, and the single
		// uploaded picture gives one reference.
		assertEquals(List.of("咳嗽"), app.get("ci_symptoms"));
		assertEquals(1, ((List<?>) app.get("ci_reference")).size());

		Activity done = next(files);
		done.findViewById(R.id.tv_bottom).performClick();
		assertEquals(MYTApplyActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity returns intents oldest first, so the applications list is started
		// before home; the screen then finishes.
		assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		assertTrue(done.isFinishing());
	}

	/** Asking twice sends the chosen complications once; a new disease drops those chosen for the old one. */
	@Test
	public void complicationsFollowTheDisease() throws Exception {
		TestSupport.login("13700000110");
		// PublicData keeps the DiagnoseBean across screens and tests, so a fresh bean keeps
		// choices from earlier tests out.
		PublicData.getInstance().setDiagnoseBean(new DiagnoseBean());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.layout_tumor).performClick();
		IllSelectorActivity ill = next(home);
		disease(ill, "肺腺癌");
		complication(ill, "慢阻肺");
		ill.findViewById(R.id.tv_bottom).performClick();
		// A second tap must not add the chosen complication again; the bean still holds one id.
		ill.findViewById(R.id.tv_bottom).performClick();
		assertEquals(1, PublicData.getInstance().getDiagnoseBean().getComplicationIds().size());

		disease(ill, "肺鳞癌");
		// A new disease clears the complications chosen for the old one, so the label reads empty.
		assertEquals("", text(ill, R.id.tv_bfz));
		ill.findViewById(R.id.tv_bottom).performClick();
		Intent doctors = shadowOf(ill).getNextStartedActivity();
		// Both the request sent to the doctor list in the data extra and the bean carry an empty
		// complication list.
		assertEquals(List.of(), ((DiagnoseDoctorRequest) doctors.getSerializableExtra("data")).getComplications());
		assertEquals(List.of(), PublicData.getInstance().getDiagnoseBean().getComplications());
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Picks the disease on the selector. */
	static void disease(IllSelectorActivity ill, String name) throws Exception {
		ill.findViewById(R.id.layout_illtype).performClick();
		Activity c3 = next(ill);
		ListView list = (ListView) c3.findViewById(com.raltetia.cm.R.id.list);
		// The rows come from the server, and the named row must be present before tapRow looks for
		// it.
		idleUntil(() -> list.getAdapter().getCount() > 2);
		tapRow(list, name);
		back(ill, c3);
	}

	/** Picks one complication on the selector. */
	static void complication(IllSelectorActivity ill, String name) throws Exception {
		ill.findViewById(R.id.layout_bfz).performClick();
		Activity picker = next(ill);
		ListView options = (ListView) find(picker.findViewById(com.raltetia.cm.R.id.content), v -> v instanceof ListView);
		idleUntil(() -> options.getAdapter().getCount() > 0);
		tapRow(options, name);
		picker.findViewById(R.id.title_right1).performClick();
		back(ill, picker);
	}

	/** A slot taken since the schedule was shown is refused at preApply: the server's reason shows, no confirmation opens. */
	@Test
	public void takenSlotIsRefusedAtPreApply() throws Exception {
		String userId = TestSupport.login("13700000102").getUser_id();
		DoctorBasicInfoActivity doctor = Expert.doctor(23);
		showSchedule(doctor);
		// The slot's tag carries its duty source id. The test applies for that slot directly on
		// the server, so the screen still shows it as free while the server has it taken.
		DoctorDutyOutputData duty = (DoctorDutyOutputData) freeSlot(doctor).getTag();
		call(PersonalUrls.commit_apply, "{\"user_id\":" + userId + ",\"duty_source_id\":" + duty.getDuty_source_id() + "}",
				BaseResult.class);

		((View) freeSlot(doctor).getParent()).performClick();
		idleUntil(() -> "您已申请过该时段，请勿重复申请".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(doctor).getNextStartedActivity());
	}

	/** Whether a text view on the screen shows text. */
	static boolean shows(Activity a, String text) {
		// The whole window is searched, and a text must match exactly, including any newline.
		return find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)) != null;
	}

	/** The bottom button shows the schedule tab; waits for its slots. */
	static void showSchedule(Activity doctor) {
		((ViewGroup) doctor.findViewById(com.raltetia.cm.R.id.bottom_layout)).getChildAt(0).performClick();
		// Slots arrive from the server after the tab is shown, so the wait ends once one free slot
		// is on screen.
		idleUntil(() -> freeSlot(doctor) != null);
	}

	/** The first slot of the schedule shown as free. */
	static View freeSlot(Activity doctor) {
		// A has_number of 1 marks a slot as free; null is returned while no such slot is shown.
		return find(doctor.getWindow().getDecorView(), v -> v.getTag() instanceof DoctorDutyOutputData
				&& ((DoctorDutyOutputData) v.getTag()).getHas_number() == 1);
	}

	/** A small picture, as a camera leaves one. */
	static File photo() throws Exception {
		File f = File.createTempFile("shot", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the quality argument has no effect; the try block closes the
			// stream so the file is complete when it is returned.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
