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
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommitFilesTest {

	/** A saved case picked from the case list replaces the description and pictures; a tap shows that case's own picture. */
	@Test
	public void savedCaseReplacesThePictures() throws Exception {
		CommitFilesActivity files = openFiles("13700000106");
		String picture = call(PersonalUrls.get_docotor_info, "{\"doctor_id\":22}", DoctorInfoResult.class).getData().getDoctor_portrait();
		call(PersonalUrls.save_case, "{\"user_id\":" + UserInfo.getInstance().getUserId() + ",\"ci3_id\":112,\"ci_desc\":\"旧病例\","
				+ "\"ci_symptoms\":[\"胸痛\"],\"ci_reference\":[\"" + picture + "\"]}", BaseResult.class);
		ImageItemView local = addFromAlbum(files, ApplyTest.photo())[0];
		idleUntil(() -> local.getUploadState() == ImageItemView.UPLOADED);

		files.findViewById(R.id.tv_selectcase).performClick();
		Activity cases = next(files);
		ListView list = (ListView) cases.findViewById(com.raltetia.cm.R.id.list);
		idleUntil(() -> list.getAdapter().getCount() > 2);
		tapRow(list, "肺鳞癌");
		back(files, cases);
		assertEquals("旧病例", text(files, R.id.ed_describe));

		ViewGroup pics = (ViewGroup) files.findViewById(R.id.layout_pics);
		assertEquals(1, pics.getChildCount());
		pics.getChildAt(0).performClick();
		Intent viewer = shadowOf(files).getNextStartedActivity();
		assertEquals(List.of(picture), viewer.getStringArrayListExtra("image_urls"));
		assertEquals(0, viewer.getIntExtra("image_index", -1));
	}

	/** A refused upload waits for a retry and holds the submit back; deleted pictures are not submitted. */
	@Test
	public void refusedAndDeletedPicturesAreNotSubmitted() throws Exception {
		CommitFilesActivity files = openFiles("13700000107");
		ImageItemView[] pics = addFromAlbum(files, ApplyTest.photo(), File.createTempFile("empty", ".png"));
		idleUntil(() -> pics[0].getUploadState() == ImageItemView.UPLOADED && pics[1].getUploadState() == ImageItemView.UPLOADERROR);
		submit(files);
		assertEquals("尚有病例图片未提交成功", ShadowToast.getTextOfLatestToast());

		for (ImageItemView pic : pics) {
			pic.findViewById(com.raltetia.cm.R.id.img_del).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		submit(files);
		idleUntil(() -> shadowOf(files).peekNextStartedActivity() != null);
		List<Map<String, Object>> apps = server().applications();
		assertEquals(List.of(), apps.get(apps.size() - 1).get("ci_reference"));
	}

	/** The files screen of an application for a free slot of doctor 27, as ApplyConfirmActivity leaves it. */
	private static CommitFilesActivity openFiles(String phone) throws Exception {
		TestSupport.login(phone);
		DiagnoseBean bean = new DiagnoseBean();
		bean.setC2_id(11);
		bean.setC3_id(111);
		bean.setConfirm(true);
		bean.setDutySourceID(Expert.freeDuty(27));
		PublicData.getInstance().setDiagnoseBean(bean);
		return Robolectric.buildActivity(CommitFilesActivity.class).setup().get();
	}

	/** Picks the pictures in the album, as PhotoSelectorActivity returns them; gives their thumbnails. */
	private static ImageItemView[] addFromAlbum(CommitFilesActivity files, File... pictures) {
		files.findViewById(R.id.tv_uploadpic).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.raltetia.cm.R.id.select2).performClick();
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		for (File f : pictures) {
			photos.add(new PhotoModel(f.getPath()));
		}
		shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		ViewGroup layout = (ViewGroup) files.findViewById(R.id.layout_pics);
		ImageItemView[] added = new ImageItemView[pictures.length];
		for (int i = 0; i < added.length; i++) {
			added[i] = (ImageItemView) layout.getChildAt(layout.getChildCount() - added.length + i);
		}
		return added;
	}

	private static void submit(CommitFilesActivity files) {
		((ViewGroup) files.findViewById(com.raltetia.cm.R.id.bottom_layout)).getChildAt(0).performClick();
	}
}
