package com.raltetia.cm.net.impl;

import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * A request whose params (a Map, a request bean or null) go out as a JSON body.
 */
public class NJsonRequest extends NRequest {

	private final Object params;

	/** A GET whose query is already in the url. */
	public NJsonRequest(String url, ResponseListener<?> listener) {
		this(METHOD_GET, url, null, listener);
	}

	public NJsonRequest(int method, String url, Object params, ResponseListener<?> listener) {
		super(method, url, listener);
		this.params = params;
	}

	@Override
	protected void writeBody(HttpURLConnection connection) throws IOException {
		byte[] body = (params == null ? "{}" : GSON.toJson(params)).getBytes("UTF-8");
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
	}
}
