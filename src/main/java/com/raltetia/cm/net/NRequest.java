/*
 * Runs one HTTP call per execute. onStart fires on the calling thread, then perform and parse run
 * on a shared cached thread pool, and a single outcome is posted to the main looper. Subclasses
 * supply only writeBody, which perform calls for non-GET methods. The listener is read once at
 * execute, so setListener affects only later executions; cancelled and failed are volatile because
 * they cross threads.
 */
package com.raltetia.cm.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An HTTP request run on a worker thread. Its reply is parsed with Gson into the listener's class
 * and handed to the listener on the main thread.
 */
public abstract class NRequest {

	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	protected static final Gson GSON = new Gson();
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	protected final int method;
	protected final String url;
	/**
	 * Ids come from one process-wide counter: the first request built is "request-1", the next
	 * "request-2"; setId overrides it.
	 */
	private String id = "request-" + SEQUENCE.incrementAndGet();
	private ResponseListener<?> listener;
	private volatile boolean cancelled;
	private volatile boolean failed;

	protected NRequest(int method, String url, ResponseListener<?> listener) {
		this.method = method;
		this.url = url;
		this.listener = listener;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ResponseListener<?> getListener() {
		return listener;
	}

	public void setListener(ResponseListener<?> listener) {
		this.listener = listener;
	}

	/** True once the request has failed for want of a reply. */
	public boolean isFailed() {
		return failed;
	}

	/** Drops the callbacks that have not run yet. */
	public void cancel() {
		cancelled = true;
	}

	/** Writes the request body, if any, to an opened connection. */
	protected abstract void writeBody(HttpURLConnection connection) throws IOException;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void execute() {
		final ResponseListener l = listener;
		final Handler main = new Handler(Looper.getMainLooper());
		if (l != null) {
			// Runs before the work is queued, so cancel cannot suppress it.
			l.onStart(this);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					String body = perform();
					final Object data = parse(l, body);
					// Lets a ResponseHandlerListener work on the parsed data off the main thread;
					// an exception thrown here turns the outcome into a failure.
					if (l instanceof ResponseHandlerListener
							&& ((ResponseHandlerListener) l).isNeedHandleBackground()) {
						((ResponseHandlerListener) l).handleSuccessBackground(NRequest.this, data);
					}
					result = new Runnable() {
						@Override
						public void run() {
							if (l != null) {
								l.onSuccess(NRequest.this, data);
							}
						}
					};
				} catch (final Exception e) {
					// Any exception lands here with code -1, including an HTTP status error, a
					// timeout or a Gson parse error.
					failed = true;
					result = new Runnable() {
						@Override
						public void run() {
							if (l != null) {
								l.onFailure(NRequest.this, -1, "网络连接失败:" + e.getMessage());
							}
						}
					};
				}
				final Runnable outcome = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread just before delivery, so cancelling first
						// drops both the outcome and onEnd; the network work itself still runs to
						// the end.
						if (cancelled) {
							return;
						}
						outcome.run();
						if (l != null) {
							l.onEnd(NRequest.this);
						}
					}
				});
			}
		});
	}

	private String perform() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(method == METHOD_GET ? "GET" : "POST");
			if (method != METHOD_GET) {
				connection.setDoOutput(true);
				writeBody(connection);
			}
			int status = connection.getResponseCode();
			// Only 2xx counts as a reply; e.g. a 404 becomes IOException "HTTP 404" and so
			// onFailure.
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Gson parsing happens only for a ResponseHandlerListener whose class is neither null nor
	 * String; every other listener receives the raw body text.
	 */
	private static Object parse(ResponseListener<?> l, String body) {
		if (l instanceof ResponseHandlerListener) {
			Class<?> clazz = ((ResponseHandlerListener<?>) l).getResponseClass();
			if (clazz != null && clazz != String.class) {
				return GSON.fromJson(body, clazz);
			}
		}
		return body;
	}
}
