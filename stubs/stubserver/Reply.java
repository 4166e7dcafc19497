// Stand-in for the app's backend server: one HTTP reply (JSON envelope, HTML page or file) and small JSON helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reply {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final int status;
	final String type;
	final byte[] body;

	private Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	/** Success envelope; data may be null (then no data key is sent). */
	static Reply ok(String msg, Object data) {
		Map<String, Object> m = m("code", 0, "msg", msg);
		if (data != null) {
			m.put("data", data);
		}
		return json(200, m);
	}

	static Reply ok(Object data) {
		return ok("成功", data);
	}

	/** A refusal: HTTP 200, a non-zero code and a Chinese msg. */
	static Reply fail(String msg) {
		return json(200, m("code", 1, "msg", msg));
	}

	static Reply json(int status, Object o) {
		return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	/** An ordered map from alternating keys and values. */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The requested page (page from 1, page_size) of a list; never null. */
	static <T> List<T> page(List<T> all, Req r) {
		long from = (long) (r.page() - 1) * r.size();
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + r.size())));
	}
}
