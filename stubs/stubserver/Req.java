// Stand-in for the app's backend server: one request's params, from the query string and a JSON, form or multipart body.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
	private final Map<String, JsonElement> params = new LinkedHashMap<>();
	/** The first file part of a multipart body, or null. */
	byte[] file;
	String fileName;

	Req(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			form(query);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
			multipart(body, b.group(1));
		} else if (body.length > 0) {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				try {
					JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> params.put(e.getKey(), e.getValue()));
				} catch (RuntimeException ignored) {
					// not JSON after all: no params
				}
			} else if (!text.startsWith("[")) {
				form(text);
			}
		}
	}

	private void form(String text) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Adds a text value; repeated keys (k=a&k=b, k[]=a, k[0]=a) become a JSON array. */
	private void add(String key, String value) {
		key = key.replaceAll("\\[\\d*]$", "");
		JsonElement old = params.get(key);
		if (old == null) {
			params.put(key, new JsonPrimitive(value));
			return;
		}
		JsonArray a = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
		if (!old.isJsonArray()) {
			a.add(old);
		}
		a.add(value);
		params.put(key, a);
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name");
			String fname = attr(head, "filename");
			if (fname != null) {
				if (file == null) {
					file = content;
					fileName = fname;
				}
			} else if (name != null) {
				add(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A param as text; missing, JSON null, "" and "null" are all null. */
	String str(String key) {
		JsonElement e = params.get(key);
		if (e != null && e.isJsonArray()) {
			e = e.getAsJsonArray().isEmpty() ? null : e.getAsJsonArray().get(0);
		}
		if (e == null || e.isJsonNull()) {
			return null;
		}
		String s = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
		return s.isEmpty() || s.equals("null") ? null : s;
	}

	/** A param as an int ("12", 12, "12.0"), or def when absent or not a number. */
	int num(String key, int def) {
		Double d = dbl(key);
		return d == null ? def : d.intValue();
	}

	/** A param as a number, or null when absent or not a number. */
	Double dbl(String key) {
		String s = str(key);
		try {
			return s == null ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A list param: a JSON array, a JSON array in a string, repeated keys or "a,b". Never null; blanks dropped. */
	List<String> list(String key) {
		JsonElement e = params.get(key);
		if (e != null && e.isJsonPrimitive()) {
			String s = e.getAsString().trim();
			JsonElement parsed = null;
			try {
				parsed = s.startsWith("[") ? JsonParser.parseString(s) : null;
			} catch (RuntimeException ignored) {
				// not a JSON array: split below
			}
			if (parsed == null || !parsed.isJsonArray()) {
				parsed = new JsonArray();
				for (String part : s.replaceAll("^\\[|]$", "").split(",")) {
					parsed.getAsJsonArray().add(part.replaceAll("^\"|\"$", ""));
				}
			}
			e = parsed;
		}
		List<String> out = new ArrayList<>();
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				String s = x.isJsonNull() ? "" : x.isJsonPrimitive() ? x.getAsString().trim() : x.toString();
				if (!s.isEmpty() && !s.equals("null")) {
					out.add(s);
				}
			}
		}
		return out;
	}

	int page() {
		return Math.max(1, num("page", 1));
	}

	int size() {
		int s = num("page_size", 20);
		return s > 0 ? s : 20;
	}
}
