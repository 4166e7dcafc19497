/*
 * Wraps the EMChatManager singleton. A subclass instance stores itself as the shared helper when
 * it is constructed. setHXId and setPassword hold the credentials that login later passes to the
 * SDK, and the other methods forward conversation, send and logout calls. getInstance returns null
 * until some subclass has been constructed, and login must come after both setters.
 */
package com.syvador.im.hx;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * Glue to the Easemob IM SDK: holds the IM account of the logged-in user and logs it in and out.
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper instance;

	protected Context appContext;
	private String hxId;
	private String password;

	public interface HxLoginCallback {
		void onSucess();

		void onError(int error, String message);
	}

	protected HXSDKHelper() {
		// Each new instance replaces the shared one, so the last one constructed is the one
		// getInstance returns.
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public void onInit(Context context) {
		appContext = context;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().isLoggedIn();
	}

	public void login(final HxLoginCallback callback) {
		// Both outcomes are passed to the caller unchanged on the SDK's callback, so callback must
		// not be null.
		EMChatManager.getInstance().login(hxId, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				callback.onSucess();
			}

			@Override
			public void onError(int code, String message) {
				callback.onError(code, message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}

	/** The conversation with a peer, by the peer's IM id. */
	public EMConversation getConversation(String username) {
		return EMChatManager.getInstance().getConversation(username);
	}

	public void sendTextMessage(String toUsername, String text, EMCallBack callback) {
		// Builds a text message addressed to the peer and hands it to the SDK together with the
		// caller's callback.
		EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, toUsername), callback);
	}
}
