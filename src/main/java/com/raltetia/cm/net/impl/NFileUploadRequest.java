/*
 * Streams a multipart/form-data body: one text part per param entry, then the file bytes under the
 * part name "file" with its bare file name, then the closing boundary. The method given to the
 * constructor must not be METHOD_GET, since NRequest calls writeBody only for other methods.
 */
package com.raltetia.cm.net.impl;

import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * A multipart/form-data POST: the params as text parts, the file as the part "file".
 */
public class NFileUploadRequest extends NRequest {

	private static final String BOUNDARY = "----NFileUploadBoundary7d93a1";

	private final String filePath;
	private final Map<String, String> params;

	public NFileUploadRequest(int method, String url, String filePath, Map<String, String> params,
			ResponseListener<?> listener) {
		super(method, url, listener);
		this.filePath = filePath;
		this.params = params;
	}

	@Override
	protected void writeBody(HttpURLConnection connection) throws IOException {
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// Chunked mode avoids buffering the whole file in memory to learn its length.
		connection.setChunkedStreamingMode(8192);
		OutputStream out = connection.getOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A null value is sent as an empty part rather than the text "null".
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
			}
		}
		File file = new File(filePath);
		write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The leading CRLF ends the file bytes; the trailing "--" marks the final boundary.
		write(out, "\r\n--" + BOUNDARY + "--\r\n");
		out.close();
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
