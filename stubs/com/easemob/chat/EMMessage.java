// Stand-in for the Easemob IM SDK (com.easemob): a text message of a conversation.
package com.easemob.chat;

public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	private final String to;
	private final String text;
	private final Direct direct;
	private final long msgTime = System.currentTimeMillis();

	private EMMessage(String to, String text, Direct direct) {
		this.to = to;
		this.text = text;
		this.direct = direct;
	}

	/** A text message from the logged-in IM user to the given peer. */
	public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
		return new EMMessage(toChatUsername, content, Direct.SEND);
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public Direct direct() {
		return direct;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
