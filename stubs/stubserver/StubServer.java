// Stand-in for the app's backend server: an in-memory HTTP JSON server serving the app's url/*.java paths under /v1/.
package stubserver;

import static stubserver.Reply.m;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@code StubServer.start(port)} (tests) or {@code main(port)}. The seed file is read from the system property
 * {@code stubserver.seed}, by default {@code stubs/stubserver/seed.json} relative to the working directory.
 */
public final class StubServer {
	interface Handler {
		Reply handle(Req r) throws Exception;
	}

	private static final Map<Integer, StubServer> RUNNING = new HashMap<>();

	private final int port;
	private final HttpServer http;
	private final ExecutorService pool;
	private final State state;
	private final ExpertApi expert;
	private final Map<String, Handler> routes = new HashMap<>();

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("stub server on http://127.0.0.1:" + port + "/v1/");
	}

	/** Starts a server on 127.0.0.1:port, or returns the one this JVM already runs there. */
	public static synchronized StubServer start(int port) {
		StubServer running = RUNNING.get(port);
		if (running == null) {
			try {
				running = new StubServer(port);
			} catch (IOException e) {
				throw new UncheckedIOException("cannot start the stub server on port " + port, e);
			}
			RUNNING.put(port, running);
		}
		return running;
	}

	private StubServer(int port) throws IOException {
		this.port = port;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		state = new State(System.getProperty("stubserver.seed", "stubs/stubserver/seed.json"), "http://127.0.0.1:" + port + "/v1/");
		new GlobalApi(state).routes(routes);
		new LoginApi(state).routes(routes);
		new MedicalApi(state).routes(routes);
		new PersonalApi(state).routes(routes);
		expert = new ExpertApi(state);
		expert.routes(routes);
		pool = Executors.newFixedThreadPool(4, task -> {
			Thread t = new Thread(task, "stubserver-" + port);
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	public void stop() {
		synchronized (StubServer.class) {
			RUNNING.remove(port, this);
		}
		http.stop(0);
		pool.shutdownNow();
		state.cleanup();
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			String rel = path.startsWith("/v1/") ? path.substring(4) : null;
			Req req = new Req(ex);
			Handler h = rel == null ? null : routes.get(rel);
			synchronized (state) {
				reply = h != null ? h.handle(req) : rel != null ? staticReply(rel) : null;
			}
			if (reply == null) {
				reply = Reply.json(404, m("code", 404, "msg", "接口不存在: " + path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(500, m("code", 500, "msg", "服务器内部错误: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
		if (!head) {
			ex.getResponseBody().write(reply.body);
		}
		ex.close();
	}

	/** The SetupUrl and banner pages from the seed, and the files in the upload folder. */
	private Reply staticReply(String rel) throws IOException {
		State.Page page = state.seed.pages.get(rel);
		if (page != null) {
			return Reply.html(page.title(), page.body());
		}
		String name = rel.startsWith("upload/files/") ? rel.substring(13) : "";
		Path file = state.uploads.resolve(name);
		if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".") || !Files.isRegularFile(file)) {
			return null;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : name.endsWith(".webp") ? "image/webp"
				: name.endsWith(".bmp") ? "image/bmp" : "image/jpeg";
		return Reply.bytes(type, Files.readAllBytes(file));
	}

	// ---- read access for tests ----

	/** The last SMS code sent to this phone (any purpose), or null. */
	public String lastSmsCode(String phone) {
		synchronized (state) {
			return state.lastSms.get(phone);
		}
	}

	/** The doctor accepts the application: its status becomes DataDefine.ORDER_STATUS_APPROVE (8). */
	public void acceptApplication(int orderId) {
		synchronized (state) {
			if (!expert.accept(orderId)) {
				throw new IllegalArgumentException("no application with order_id " + orderId);
			}
		}
	}

	/** Registrations made by order/add.json (id, user_id, duty_source_id, hospital_id, department_id, duty_date, content...). */
	public List<Map<String, Object>> bookings() {
		synchronized (state) {
			return State.copy(state.bookings);
		}
	}

	/** Applications made by puser/order/apply.json (order_id, user_id, doctor_id, duty_source_id, order_status...). */
	public List<Map<String, Object>> applications() {
		synchronized (state) {
			return State.copy(state.applications);
		}
	}

	/** Feedback kept by feedback/save.json (id, user_id, content, create_time). */
	public List<Map<String, Object>> feedbacks() {
		synchronized (state) {
			return State.copy(state.feedbacks);
		}
	}

	/** Followed hospitals (hospital_attention_id, user_id, hospital_id, hospital_type). */
	public List<Map<String, Object>> hospitalFollows() {
		synchronized (state) {
			return State.copy(state.hospitalFollows);
		}
	}

	/** Followed doctors (doctor_attention_id, user_id, doctor_id). */
	public List<Map<String, Object>> doctorFollows() {
		synchronized (state) {
			return State.copy(state.doctorFollows);
		}
	}
}
