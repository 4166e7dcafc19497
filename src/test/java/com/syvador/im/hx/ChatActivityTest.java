/*
 * Robolectric tests for sending text in ChatActivity. open starts the screen the way the app does,
 * through gotoChatActivity, then builds the activity from the recorded Intent. send types text and
 * clicks the send button. The tests run against the real HXSDKHelper and EMChatManager singletons,
 * so their results depend on the IM state in the test run, and each test sets that state first.
 */
package com.syvador.im.hx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private ChatActivity open(Activity from) {
		// Passes a fixed peer id, a display name and a null portrait; the title is later checked
		// against that name.
		ChatActivity.gotoChatActivity(from, "doctor_hx_7", "王医生", 7, null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	/** J12: a text sent to the doctor shows in the conversation and is there when the chat opens again. */
	@Test
	public void sentTextShowsAndStays() {
		// Logs the patient's IM account in first. Both callbacks are empty, so the test goes on
		// without waiting for the outcome.
		HXSDKHelper hx = HXSDKHelper.getInstance();
		hx.setHXId("patient_hx_1");
		hx.setPassword("secret");
		hx.login(new HXSDKHelper.HxLoginCallback() {
			@Override
			public void onSucess() {
			}

			@Override
			public void onError(int error, String message) {
			}
		});
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ChatActivity chat = open(from);
		assertEquals("王医生", ((TextView) chat.findViewById(R.id.title_center)).getText().toString());
		int before = ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount();
		send(chat, "您好，请问复诊时间？");

		// Opening a second chat screen and reading its adapter checks that the message stays in
		// the conversation and not only in the first screen.
		ListView list = (ListView) open(from).findViewById(R.id.list);
		assertEquals(before + 1, list.getAdapter().getCount());
		assertEquals("您好，请问复诊时间？", ((com.easemob.chat.EMMessage) list.getAdapter().getItem(before)).getText());
		// Only the success callback clears the input.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
	}

	/** Without an IM login the message is refused and nothing is added. */
	@Test
	public void sendingWithoutImLoginIsRefused() {
		// Logs out of the IM first, so that the send fails.
		com.easemob.chat.EMChatManager.getInstance().logout(new com.easemob.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		ChatActivity chat = open(Robolectric.buildActivity(Activity.class).setup().get());
		int before = ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount();
		send(chat, "你好");
		assertEquals(before, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
		// The failure toast is posted to the main looper, so the looper must be idled before the
		// toast can be read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
	}
}
