package com.raltetia.cm.bean;

/**
 * The reply envelope: code 0 for success, otherwise msg says why.
 */
public class BaseResult {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
