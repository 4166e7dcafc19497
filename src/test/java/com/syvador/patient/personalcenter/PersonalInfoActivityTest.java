/*
 * Drives the personal information screen against the test server. Each test logs in a new user,
 * opens the screen from the personal centre, and waits until the age field has been filled from
 * the server before editing anything. One test saves new values, a province from the address
 * picker and an album photo, then rebuilds the home screen to show that the stored user is read
 * back. The other two show that a refused age or an empty photo leaves the user's values as they
 * were. The pickHead helper walks the photo dialog and album result in the order the screen
 * expects.
 */
package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.AddrSelectActivity_;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.bean.AddrBean;
import com.syvador.patient.result.login.LoginUserResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	/** The head photo from the album: the crop leaves the picture where the screen asked for it. */
	private static void pickHead(PersonalInfoActivity info, byte[] picture) throws Exception {
		info.findViewById(R.id.iv_head).performClick();
		// The second option of the photo dialog is the album. The intent it starts is read back,
		// and no picker runs.
		ShadowDialog.getLatestDialog().findViewById(R.id.select2).performClick();
		Intent album = shadowOf(info).getNextStartedActivity();
		// The screen names its crop target as EXTRA_OUTPUT, and writing the bytes there plays the
		// cropper's part. The parent folders are created first because no cropper runs to make
		// them.
		File cropped = new File(((Uri) album.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		Files.write(cropped.toPath(), picture);
		// The result is delivered only after the file exists, so the screen finds the picture at
		// that path. The empty Intent carries no data because the picture is found by its path
		// alone.
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent());
	}

	/** J14: age, height, weight, a province and a cropped album photo are saved; the saved user changes and is announced. */
	@Test
	public void savesBaseInfoPhotoAndProvince() throws Exception {
		LoginUserResult.Data user = Personal.login();
		PersonalInfoActivity info = Personal.open(R.id.layoutHead, PersonalInfoActivity.class);
		EditText age = (EditText) info.findViewById(R.id.ed_age);
		// The fields are filled asynchronously from the server, and waiting here keeps the edits
		// below from racing that load.
		idleUntil(() -> age.getText().length() > 0);
		assertEquals(String.valueOf(user.getAge()), age.getText().toString());
		age.setText("36");
		((EditText) info.findViewById(R.id.ed_high)).setText("172.5");
		((EditText) info.findViewById(R.id.ed_weight)).setText("65");

		// The address row starts the province picker for a result. The picker is then built from
		// that same intent, so any extras it reads reach it.
		info.findViewById(R.id.layout_address).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		AddrSelectActivity_ provinces = Robolectric.buildActivity(AddrSelectActivity_.class, pick).setup().get();
		ListView list = (ListView) provinces.findViewById(R.id.list);
		// The provinces also arrive asynchronously, so the loop below would find no rows without
		// this wait.
		idleUntil(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (((AddrBean) list.getItemAtPosition(i)).getName().equals("广东省")) {
				// The row is clicked by its position, and the id argument simply repeats the
				// position.
				list.performItemClick(null, i, i);
			}
		}
		// Robolectric does not carry the picker's setResult back on its own. The picker's result
		// intent is therefore handed to the screen, together with the original request.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
		assertEquals("广东省", ((TextView) info.findViewById(R.id.ed_address)).getText().toString());

		byte[] photo = getClass().getResourceAsStream("/head.png").readAllBytes();
		pickHead(info, photo);
		// headpic is a private field, read by reflection. It starts with http once the upload has
		// answered with an address, and waiting for that lets the save send the uploaded photo.
		idleUntil(() -> ReflectionHelpers.<String>getField(info, "headpic").startsWith("http"));

		// title_right1 is the save action. The screen finishing shows that the server accepted the
		// save, and the first broadcast sent must be the base-info change.
		info.findViewById(R.id.title_right1).performClick();
		idleUntil(info::isFinishing);
		assertEquals("ACTION_BSEINFO_CHANGED",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		// The next start of the app reads the saved user.
		LoginUserResult.Data nobody = new LoginUserResult.Data();
		// Clearing the in-memory user before building HomeActivity makes the values checked below
		// come from what the app stored, not from the object the save updated.
		nobody.clear_Data();
		UserInfo.getInstance().setLoginData(nobody);
		Robolectric.buildActivity(HomeActivity.class).setup();
		UserInfo saved = UserInfo.getInstance();
		assertEquals(36, saved.getAge());
		assertEquals(172.5, saved.getHeight(), 0);
		assertEquals(65, saved.getWeight(), 0);
		assertEquals(440000, saved.getProvinceId());
		assertEquals("广东省", saved.getAddress());
		// Fetching the head photo address from the test server must give back exactly the bytes
		// written as the crop.
		assertArrayEquals(photo, call(saved.getHeadPhoto(), null, byte[].class));
	}

	/** A value out of range is refused: the server's message shows, the screen stays and nothing is saved. */
	@Test
	public void refusedSaveKeepsTheUser() throws Exception {
		int age = Personal.login().getAge();
		PersonalInfoActivity info = Personal.open(R.id.layoutHead, PersonalInfoActivity.class);
		EditText edAge = (EditText) info.findViewById(R.id.ed_age);
		idleUntil(() -> edAge.getText().length() > 0);
		// 200 lies outside the 0 to 150 range named in the server's refusal below.
		edAge.setText("200");
		info.findViewById(R.id.title_right1).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("年龄格式不正确，请输入0到150之间的数字", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
		// The age read at login is compared, so a save that went through anyway would show here.
		assertEquals(age, UserInfo.getInstance().getAge());
	}

	/** A refused head photo (an empty picture) says why, and the save keeps the photo there was. */
	@Test
	public void refusedHeadPhotoKeepsTheOldOne() throws Exception {
		Personal.login();
		PersonalInfoActivity info = Personal.open(R.id.layoutHead, PersonalInfoActivity.class);
		idleUntil(() -> ((EditText) info.findViewById(R.id.ed_age)).getText().length() > 0);
		// An empty byte array is written as the cropped picture, and the server answers it with
		// its no-file message.
		pickHead(info, new byte[0]);
		idleUntil(() -> "未收到上传文件".equals(ShadowToast.getTextOfLatestToast()));

		info.findViewById(R.id.title_right1).performClick();
		idleUntil(info::isFinishing);
		// The new user had an empty head photo, and after the refused upload the save still leaves
		// it empty.
		assertEquals("", UserInfo.getInstance().getHeadPhoto());
	}
}
