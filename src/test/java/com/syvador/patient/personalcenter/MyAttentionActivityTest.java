/*
 * Covers the followed-doctors screen of the personal centre. follow marks a doctor as followed
 * through the server API, opens the screen and waits for the row. list fetches the screen's
 * ListView, and shows searches the whole window for a TextView with exactly the given text. One
 * test gives the user an accepted application with the doctor, so the message icon and the doctor
 * page's consult both start a chat. The other follows a doctor without any application, and both
 * paths must then answer with the server's toast.
 */
package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.server;
import static com.syvador.patient.home.Expert.find;
import static com.syvador.patient.home.Expert.next;
import static com.syvador.patient.home.Expert.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.bean.BaseResult;
import com.syvador.im.hx.ChatActivity;
import com.syvador.patient.TestSupport;
import com.syvador.patient.home.Expert;
import com.syvador.patient.url.PersonalUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {

	/** Follows the doctor on the server, opens the followed doctors from the personal centre and waits for the row. */
	private static MyAttentionActivity follow(String userId, int doctorId) throws Exception {
		// The follow is made before the screen opens, so the first load already includes it; a
		// count of 3 is awaited, with the doctor at position 1.
		call(PersonalUrls.set_attention_doctor, "{\"user_id\":" + userId + ",\"doctor_id\":" + doctorId + "}", BaseResult.class);
		MyAttentionActivity mine = Personal.open(R.id.layout_collection, MyAttentionActivity.class);
		idleUntil(() -> list(mine).getAdapter().getCount() == 3);
		return mine;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(com.raltetia.cm.R.id.list);
	}

	private static boolean shows(Activity a, String s) {
		// Matches the whole text exactly, so a trailing newline in the expected string must be
		// present in the view too.
		return find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(s)) != null;
	}

	/** J11: the followed doctor is listed, and the next page adds none; the message icon opens the chat; the row opens the doctor's page, whose consult opens the chat. */
	@Test
	public void followedDoctorOpensPageAndChat() throws Exception {
		String userId = Personal.login().getUser_id();
		// An accepted application with doctor 22 is what lets a chat open with that doctor later;
		// the refusal test leaves it out.
		server().acceptApplication(Expert.apply(userId, 22, 111));
		MyAttentionActivity mine = follow(userId, 22);
		// A doctor followed since lands on page 1; the next page, asked for now, is empty.
		call(PersonalUrls.set_attention_doctor, "{\"user_id\":" + userId + ",\"doctor_id\":24}", BaseResult.class);
		TestSupport.loadMore(list(mine));
		assertEquals(3, list(mine).getAdapter().getCount());
		// The row is built from the adapter rather than taken from the ListView, and its child
		// views are clicked directly.
		View row = list(mine).getAdapter().getView(1, null, list(mine));
		assertEquals("王晓梅", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

		row.findViewById(R.id.img_msg).performClick();
		idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
		Intent chat = shadowOf(mine).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat target is d followed by the doctor id, here d22.
		assertEquals("d22", chat.getStringExtra("userId"));

		// performItemClick with position 1 and id 0 opens the doctor's page, reusing the row view
		// built above.
		list(mine).performItemClick(row, 1, 0);
		AttentionDoctorBasicInfoActivity page = next(mine);
		idleUntil(() -> text(page, R.id.tv_name).equals("王晓梅"));
		// Both strings are searched for anywhere in the page's window, not in fixed views, and are
		// awaited until they appear.
		idleUntil(() -> shows(page, "需携带病理报告\n") && shows(page, "擅长乳腺癌、肺癌的综合治疗与靶向治疗。"));
		((ViewGroup) page.findViewById(com.raltetia.cm.R.id.bottom_layout)).getChildAt(0).performClick();
		// The first child of the bottom bar is consult; its chat start is awaited by peeking, so
		// the next line can still take it.
		idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(ChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** Without a service in progress, the message icon and consult show the server's answer and open no chat. */
	@Test
	public void chatIsRefusedWithoutService() throws Exception {
		MyAttentionActivity mine = follow(Personal.login().getUser_id(), 24);
		View row = list(mine).getAdapter().getView(1, null, list(mine));
		row.findViewById(R.id.img_msg).performClick();
		idleUntil(() -> "您与该医生暂无进行中的服务".equals(ShadowToast.getTextOfLatestToast()));
		// No start may be queued once the toast has shown.
		assertNull(shadowOf(mine).getNextStartedActivity());

		list(mine).performItemClick(row, 1, 0);
		AttentionDoctorBasicInfoActivity page = next(mine);
		// Clears the earlier toast, so the wait below can pass only on a toast raised by consult.
		ShadowToast.reset();
		((ViewGroup) page.findViewById(com.raltetia.cm.R.id.bottom_layout)).getChildAt(0).performClick();
		idleUntil(() -> "您与该医生暂无进行中的服务".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
