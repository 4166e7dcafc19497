// Stand-in for the Easemob IM SDK (com.easemob): the IM user's login and logout and the conversations, kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Logs the IM user in; an id or password that is missing is refused. */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			callback.onError(-1, "invalid username or password");
			return;
		}
		currentUser = username;
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		callback.onSuccess();
	}

	public boolean isLoggedIn() {
		return currentUser != null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The conversation with a peer, kept by the peer's IM id. */
	public EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** Sends a message of the logged-in user; it is kept in the conversation with its receiver. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (!isLoggedIn()) {
			callback.onError(-1, "not logged in");
			return;
		}
		getConversation(message.getTo()).addMessage(message);
		callback.onSuccess();
	}
}
