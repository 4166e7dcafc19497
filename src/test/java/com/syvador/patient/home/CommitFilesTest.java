/*
 * Opens the files screen of an application directly, with a DiagnoseBean set up the way the
 * confirmation screen leaves it, and checks which pictures and symptoms the server receives.
 * Pictures arrive through the album option, as a photos extra of PhotoModel paths, or through the
 * camera option, as a URI. Each thumbnail uploads on its own, and submit waits for all of them.
 * The tests cover three cases: a saved case replaces the screen's entries, refused or deleted
 * pictures stay out of ci_reference, and a content URI with no file path still uploads.
 */
package com.syvador.patient.home;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.server;
import static com.syvador.patient.home.Expert.back;
import static com.syvador.patient.home.Expert.next;
import static com.syvador.patient.home.Expert.tapRow;
import static com.syvador.patient.home.Expert.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.photo.photoselector.model.PhotoModel;
import com.raltetia.cm.widget.ImageItemView;
import com.syvador.patient.TestSupport;
import com.syvador.patient.UserInfo;
import com.syvador.patient.bean.DiagnoseBean;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.result.DoctorInfoResult;
import com.syvador.patient.url.PersonalUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommitFilesTest {

	/** A saved case picked from the case list replaces the description, symptoms and pictures; a tap shows that case's own picture. */
	@Test
	public void savedCaseReplacesThePictures() throws Exception {
		CommitFilesActivity files = openFiles("13700000106");
		// A doctor portrait URL is borrowed because the server serves it, giving the saved case a
		// picture that can be opened.
		String picture = call(PersonalUrls.get_doctor_info, "{\"doctor_id\":22}", DoctorInfoResult.class).getData().getDoctor_portrait();
		call(PersonalUrls.save_case, "{\"user_id\":" + UserInfo.getInstance().getUserId() + ",\"ci3_id\":112,\"ci_desc\":\"旧病例\","
				+ "\"ci_symptoms\":[\"胸痛\"],\"ci_reference\":[\"" + picture + "\"]}", BaseResult.class);
		// A local picture is added and uploaded first, so the test can see it replaced by the
		// case's picture.
		ImageItemView local = addFromAlbum(files, ApplyTest.photo())[0];
		idleUntil(() -> local.getUploadState() == ImageItemView.UPLOADED);
		ViewGroup symptoms = (ViewGroup) files.findViewById(R.id.layoutIllDescript);
		idleUntil(() -> symptoms.getChildCount() > 0);
		((CheckBox) symptoms.getChildAt(0).findViewById(R.id.tv_info)).setChecked(true);

		files.findViewById(R.id.tv_selectcase).performClick();
		Activity cases = next(files);
		ListView list = (ListView) cases.findViewById(com.raltetia.cm.R.id.list);
		idleUntil(() -> list.getAdapter().getCount() > 2);
		tapRow(list, "肺鳞癌");
		back(files, cases);
		assertEquals("旧病例", text(files, R.id.ed_describe));

		ViewGroup pics = (ViewGroup) files.findViewById(R.id.layout_pics);
		// Only the case's picture remains; the uploaded local picture was dropped.
		assertEquals(1, pics.getChildCount());
		pics.getChildAt(0).performClick();
		Intent viewer = shadowOf(files).getNextStartedActivity();
		// The viewer gets the picture list and the tapped index, here 0 for the only picture.
		assertEquals(List.of(picture), viewer.getStringArrayListExtra("image_urls"));
		assertEquals(0, viewer.getIntExtra("image_index", -1));

		// The case's symptoms show unchecked, and none is submitted.
		submit(files);
		idleUntil(() -> shadowOf(files).peekNextStartedActivity() != null);
		List<Map<String, Object>> apps = server().applications();
		// The first symptom was checked before the case was picked, yet no symptom is stored.
		assertEquals(List.of(), apps.get(apps.size() - 1).get("ci_symptoms"));
		assertEquals(List.of(picture), apps.get(apps.size() - 1).get("ci_reference"));
	}

	/** A refused upload waits for a retry and holds the submit back; deleted pictures are not submitted. */
	@Test
	public void refusedAndDeletedPicturesAreNotSubmitted() throws Exception {
		CommitFilesActivity files = openFiles("13700000107");
		// The empty file's upload ends in UPLOADERROR, while the real photo reaches UPLOADED.
		ImageItemView[] pics = addFromAlbum(files, ApplyTest.photo(), File.createTempFile("empty", ".png"));
		idleUntil(() -> pics[0].getUploadState() == ImageItemView.UPLOADED && pics[1].getUploadState() == ImageItemView.UPLOADERROR);
		submit(files);
		// With one picture not uploaded, the submit is held back and a toast is shown instead of a
		// new screen.
		assertEquals("尚有病例图片未提交成功", ShadowToast.getTextOfLatestToast());

		for (ImageItemView pic : pics) {
			pic.findViewById(com.raltetia.cm.R.id.img_del).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling lets the confirmed deletion remove the thumbnail before the next one is
			// deleted.
			shadowOf(Looper.getMainLooper()).idle();
		}
		submit(files);
		idleUntil(() -> shadowOf(files).peekNextStartedActivity() != null);
		List<Map<String, Object>> apps = server().applications();
		// Both pictures were deleted, so no reference is sent even though one of them had
		// uploaded.
		assertEquals(List.of(), apps.get(apps.size() - 1).get("ci_reference"));
	}

	/** A camera that hands its shot back as a content address with no file path: the shot is kept and uploaded. */
	@Test
	public void cameraShotWithoutAFilePathIsUploaded() throws Exception {
		CommitFilesActivity files = openFiles("13700000108");
		Robolectric.setupContentProvider(Shots.class, "shots");
		Uri shot = Uri.parse("content://shots/1");
		// The shadow resolver serves the photo's bytes when the URI is opened, while Shots answers
		// queries with only a display name.
		shadowOf(files.getContentResolver()).registerInputStream(shot, new FileInputStream(ApplyTest.photo()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		files.findViewById(R.id.tv_uploadpic).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.raltetia.cm.R.id.select1).performClick();
		// The camera result carries the content URI instead of a file URI.
		shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(shot));
		ImageItemView pic = (ImageItemView) ((ViewGroup) files.findViewById(R.id.layout_pics)).getChildAt(0);
		idleUntil(() -> pic.getUploadState() == ImageItemView.UPLOADED);
	}

	/** Tells, like a file provider, only the picture's name: no file path. */
	public static class Shots extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only OpenableColumns.DISPLAY_NAME is offered, so no column gives a file path; the
			// arguments are ignored and every query returns the same single row.
			MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			cursor.addRow(new Object[] { "shot.png" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The files screen of an application for a free slot of doctor 27, as ApplyConfirmActivity leaves it. */
	private static CommitFilesActivity openFiles(String phone) throws Exception {
		TestSupport.login(phone);
		DiagnoseBean bean = new DiagnoseBean();
		bean.setC2_id(11);
		bean.setC3_id(111);
		bean.setConfirm(true);
		// freeDuty(27) supplies the duty source of a free slot of doctor 27, so the later submit
		// books an open slot.
		bean.setDutySourceID(Expert.freeDuty(27));
		PublicData.getInstance().setDiagnoseBean(bean);
		// The activity is built straight from the bean, skipping the screens before it.
		return Robolectric.buildActivity(CommitFilesActivity.class).setup().get();
	}

	/** Picks the pictures in the album, as PhotoSelectorActivity returns them; gives their thumbnails. */
	private static ImageItemView[] addFromAlbum(CommitFilesActivity files, File... pictures) {
		files.findViewById(R.id.tv_uploadpic).performClick();
		// select2 is the album option; the album screen is not run, and its result is delivered
		// below.
		ShadowDialog.getLatestDialog().findViewById(com.raltetia.cm.R.id.select2).performClick();
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		for (File f : pictures) {
			photos.add(new PhotoModel(f.getPath()));
		}
		shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		ViewGroup layout = (ViewGroup) files.findViewById(R.id.layout_pics);
		ImageItemView[] added = new ImageItemView[pictures.length];
		for (int i = 0; i < added.length; i++) {
			// The new thumbnails are taken to be the last pictures.length children; for example,
			// with 1 already shown and 2 added there are 3 children, and indices 1 and 2 are
			// returned.
			added[i] = (ImageItemView) layout.getChildAt(layout.getChildCount() - added.length + i);
		}
		return added;
	}

	/**
	 * The first child of the bottom bar is the submit button.
	 */
	private static void submit(CommitFilesActivity files) {
		((ViewGroup) files.findViewById(com.raltetia.cm.R.id.bottom_layout)).getChildAt(0).performClick();
	}
}
