/*
 * Walks the case screens of the personal centre against the test server, with a user logged in
 * through Personal.login. openCases opens the case list from the centre and waits for its content.
 * select drives a chooser that the case form starts, using the Expert helpers next, tapRow and
 * back. One test builds a case through the form with photos, then checks the list and the detail.
 * A second seeds cases by direct server calls and deletes one through the list. A third checks
 * that a failed photo upload blocks saving.
 */
package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.home.Expert.back;
import static com.syvador.patient.home.Expert.find;
import static com.syvador.patient.home.Expert.next;
import static com.syvador.patient.home.Expert.tapRow;
import static com.syvador.patient.home.Expert.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.photo.photoselector.model.PhotoModel;
import com.raltetia.cm.widget.ImageItemView;
import com.syvador.patient.TestSupport;
import com.syvador.patient.home.IllCaseListActivity;
import com.syvador.patient.result.IllCaseResult;
import com.syvador.patient.url.PersonalUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddCaseActivityTest {

	/**
	 * Returns only once the content view is VISIBLE, so callers read the list after it is shown.
	 */
	private static IllCaseListActivity openCases() throws Exception {
		IllCaseListActivity cases = Personal.open(R.id.layout_casemanage, IllCaseListActivity.class);
		View content = cases.findViewById(com.raltetia.cm.R.id.content);
		idleUntil(() -> content.getVisibility() == View.VISIBLE);
		return cases;
	}

	/** Picks rows of a SelectExActivity that the case screen opened, and gives its answer back. */
	private static void select(AddCaseActivity add, int row, String... names) throws Exception {
		// row is the id of a form row to click, not a list position; the screen it opens is taken
		// with next, and its ListView is found by searching that screen's content view.
		add.findViewById(row).performClick();
		Activity select = next(add);
		ListView list = (ListView) find(select.findViewById(com.raltetia.cm.R.id.content), v -> v instanceof ListView);
		// Rows load after the chooser opens, so names are tapped only once the adapter has at
		// least one.
		idleUntil(() -> list.getAdapter().getCount() > 0);
		for (String name : names) {
			tapRow(list, name);
		}
		// Only picks of two or more names are confirmed with the title button; a single tap is
		// left to stand on its own.
		if (names.length > 1) {
			select.findViewById(R.id.title_right1).performClick();
		}
		back(add, select);
	}

	/** J15: the cases row → add a case with disease, symptoms, description and photos → the list shows it → its detail. */
	@Test
	public void addedCaseIsListedAndShown() throws Exception {
		Personal.login();
		IllCaseListActivity cases = openCases();
		((ViewGroup) cases.findViewById(com.raltetia.cm.R.id.bottom_layout)).getChildAt(0).performClick();
		// The first child of the bottom bar opens the case form.
		AddCaseActivity add = next(cases);

		select(add, R.id.layout_c1, "肿瘤");
		// The second category row opens a screen whose list has the id list rather than a chooser
		// that select handles, so that screen is driven here step by step.
		add.findViewById(R.id.layout_c2).performClick();
		Activity c3 = next(add);
		ListView c3List = (ListView) c3.findViewById(R.id.list);
		idleUntil(() -> c3List.getAdapter().getCount() > 2);
		tapRow(c3List, "肺腺癌");
		back(add, c3);
		// Symptoms picked twice: the second pick replaces the first.
		select(add, R.id.layout_descript, "咳嗽", "胸痛");
		select(add, R.id.layout_descript, "咳嗽", "发热");
		((EditText) add.findViewById(R.id.ed_describe)).setText("咳嗽两月，CT见右肺结节");

		add.findViewById(R.id.tv_uploadpic).performClick();
		// The select2 choice in the upload dialog starts the photo picker; its recorded start is
		// answered below with two PhotoModel entries.
		ShadowDialog.getLatestDialog().findViewById(R.id.select2).performClick();
		ArrayList<PhotoModel> photos = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			// Each photo is a new temp file filled with the test resource /head.png, so both
			// uploads carry real image bytes.
			File photo = File.createTempFile("case", ".png");
			Files.write(photo.toPath(), getClass().getResourceAsStream("/head.png").readAllBytes());
			photos.add(new PhotoModel(photo.getPath()));
		}
		// The photos extra is an ArrayList of PhotoModel, handed back as the picker's RESULT_OK
		// answer.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		ViewGroup pics = (ViewGroup) add.findViewById(R.id.layout_pics);
		// Both items must reach upload state 2 before one of them is removed.
		idleUntil(() -> ((ImageItemView) pics.getChildAt(0)).getUploadState() == 2 && ((ImageItemView) pics.getChildAt(1)).getUploadState() == 2);
		// The second photo is deleted again, after the confirm.
		pics.getChildAt(1).findViewById(R.id.img_del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work that the confirm posted, so the second picture is gone before
		// saving.
		shadowOf(Looper.getMainLooper()).idle();

		add.findViewById(R.id.tv_bottom).performClick();
		idleUntil(add::isFinishing);
		// Saving finishes the form; back then returns to the list, which is awaited until its
		// adapter count reaches 3.
		back(cases, add);
		ListView list = (ListView) cases.findViewById(R.id.list);
		idleUntil(() -> list.getAdapter().getCount() == 3);
		tapRow(list, "肺腺癌");

		// Tapping the listed case opens the same AddCaseActivity class, now as a detail view.
		AddCaseActivity detail = next(cases);
		idleUntil(() -> text(detail, R.id.tv_c1).equals("肿瘤"));
		// The type line shows 肺癌 and the picked 肺腺癌, separated by a single space.
		assertEquals("肺癌 肺腺癌", text(detail, R.id.tv_illseltype));
		assertEquals("咳嗽两月，CT见右肺结节", text(detail, R.id.ed_describe));
		ViewGroup symptoms = (ViewGroup) detail.findViewById(R.id.layoutIllDescript);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < symptoms.getChildCount(); i++) {
			shown.add(((TextView) symptoms.getChildAt(i).findViewById(R.id.tv_info)).getText().toString());
		}
		assertEquals(List.of("咳嗽", "发热"), shown);
		ViewGroup shownPics = (ViewGroup) detail.findViewById(R.id.layout_pics);
		// One picture remains after the delete, and tapping it passes only its own URL under
		// image_urls.
		assertEquals(1, shownPics.getChildCount());
		String url = ((ImageItemView) shownPics.getChildAt(0)).getImgUrl();
		shownPics.getChildAt(0).performClick();
		assertEquals(List.of(url), shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("image_urls"));
	}

	/** A case is deleted only after the confirm, on the server too; the next page still brings the case the deletion moved up. */
	@Test
	public void caseIsDeletedAfterTheConfirm() throws Exception {
		String userId = Personal.login().getUser_id();
		// Twenty cases with ci3_id 112 are saved first, then one with ci3_id 412, all sent
		// straight to the server API.
		for (int i = 0; i < 20; i++) {
			call(PersonalUrls.save_case, "{\"user_id\":" + userId + ",\"ci3_id\":112,\"ci_desc\":\"咳嗽\"}", Object.class);
		}
		call(PersonalUrls.save_case, "{\"user_id\":" + userId + ",\"ci3_id\":412,\"ci_desc\":\"突发头痛\"}", Object.class);
		IllCaseListActivity cases = openCases();
		ListView list = (ListView) cases.findViewById(R.id.list);
		// The list starts at 22 rows, and the row at position 1 must be the case saved last, shown
		// as 脑出血.
		assertEquals(22, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("脑出血", ((TextView) row.findViewById(com.raltetia.cm.R.id.textView1)).getText().toString());
		// Deleting the row asks for a confirm first, and only the positive button goes on to the
		// delete.
		row.findViewById(R.id.tv_del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the delete the list drops to 21 rows while the server's first page of cases holds
		// 20; loadMore must then bring the list back to 22.
		idleUntil(() -> list.getAdapter().getCount() == 21);
		assertEquals(20, call(PersonalUrls.get_cases, "{\"user_id\":" + userId + "}", IllCaseResult.class).getData().size());
		TestSupport.loadMore(list);
		assertEquals(22, list.getAdapter().getCount());
	}

	/** A refused upload (an empty picture) is marked failed, and the case is not saved while it waits for a retry. */
	@Test
	public void refusedUploadWaitsForARetry() throws Exception {
		Personal.login();
		AddCaseActivity add = Robolectric.buildActivity(AddCaseActivity.class).setup().get();
		add.findViewById(R.id.tv_uploadpic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select2).performClick();
		// File.createTempFile leaves the picked file zero bytes long.
		ArrayList<PhotoModel> empty = new ArrayList<>(List.of(new PhotoModel(File.createTempFile("empty", ".png").getPath())));
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("photos", empty));
		ImageItemView pic = (ImageItemView) ((ViewGroup) add.findViewById(R.id.layout_pics)).getChildAt(0);
		// Waits on the named UPLOADERROR state.
		idleUntil(() -> pic.getUploadState() == ImageItemView.UPLOADERROR);

		// The toast is read straight after the click, with no wait, and the form must stay open.
		add.findViewById(R.id.tv_bottom).performClick();
		assertEquals("尚有病例图片未提交成功", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}
}
