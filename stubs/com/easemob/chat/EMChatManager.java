// Stand-in for the Easemob IM SDK (com.easemob): the IM user's login and logout, kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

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
}
