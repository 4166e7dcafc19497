/*
 * Shows the messages of one IM conversation, picked by the peer id in the Intent, and sends typed
 * text to that peer. gotoChatActivity packs the extras that onCreate reads back. The adapter asks
 * the conversation for its message list on every call, so calling notifyDataSetChanged after a
 * successful send makes it read the list again. Send results arrive on an SDK callback and are
 * moved to the UI thread before any view is touched.
 */
package com.syvador.im.hx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.tool.imgae.NImageLoader;
import com.raltetia.cm.utils.DateUtils;

import java.util.Date;

/**
 * The conversation with a doctor over the IM: the messages so far and a text to send.
 */
public class ChatActivity extends BaseViewActivity {

	/**
	 * Intent extra keys shared by gotoChatActivity and onCreate.
	 */
	private static final String EXTRA_USER = "userId";
	private static final String EXTRA_NAME = "name";
	private static final String EXTRA_DOCTOR_ID = "doctorId";
	private static final String EXTRA_PORTRAIT = "portrait";

	private String toChatUsername;
	private String portrait;
	private EMConversation conversation;
	private EditText etSend;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra(EXTRA_USER);
		portrait = getIntent().getStringExtra(EXTRA_PORTRAIT);
		setTitle(getIntent().getStringExtra(EXTRA_NAME));
		// The conversation is fetched once through the helper singleton, which must already exist
		// when this screen opens.
		conversation = HXSDKHelper.getInstance().getConversation(toChatUsername);

		adapter = new MessageAdapter();
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		etSend = (EditText) findViewById(R.id.et_sendmessage);
		// Send clicks go to onClick, which first passes each click to the base activity.
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_send) {
			// The text is trimmed, so input made only of spaces is never sent.
			sendText(etSend.getText().toString().trim());
		}
	}

	private void sendText(String text) {
		if (text.length() == 0) {
			return;
		}
		HXSDKHelper.getInstance().sendTextMessage(toChatUsername, text, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The SDK reports on its own thread. The input is cleared only on success, so a
				// failed send keeps the text for another try.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						etSend.setText("");
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Sent and received rows use two different layouts. The view type keeps a recycled row
			// from being reused for the other direction, and getView relies on that because it
			// inflates only when convertView is null.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).direct() == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			if (convertView == null) {
				convertView = View.inflate(ChatActivity.this, message.direct() == EMMessage.Direct.SEND
						? R.layout.row_sent_message : R.layout.row_received_message, null);
			}
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getText());
			((TextView) convertView.findViewById(R.id.timestamp))
					.setText(DateUtils.format(new Date(message.getMsgTime()), "HH:mm"));
			// Only received rows load the peer's portrait.
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				NImageLoader.getInstance().displayImage(portrait,
						(ImageView) convertView.findViewById(R.id.iv_userhead), 0, R.drawable.icon_default_head);
			}
			return convertView;
		}
	}

	public static void gotoChatActivity(Context context, String easemobId, String name, int doctorId,
			String portrait) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(EXTRA_USER, easemobId);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_DOCTOR_ID, doctorId);
		intent.putExtra(EXTRA_PORTRAIT, portrait);
		context.startActivity(intent);
	}
}
