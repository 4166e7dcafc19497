package com.syvador.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.LoginAndRegistUrls;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The server replacement, started once per JVM, and waiting for its replies on the main looper. */
public final class TestSupport {

	public static final int PORT = Integer.getInteger("server.port", 18080);

	public static StubServer server() {
		return StubServer.start(PORT);
	}

	/** Runs the main looper until the condition holds: replies arrive from worker threads. */
	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out waiting for the server's reply", done.getAsBoolean());
	}

	/** Taps the load-more footer of an XListView once a load-more that a scroll started is done, and waits for its reply. */
	public static void loadMore(ListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		View progress = footer.findViewById(com.raltetia.cm.R.id.xlistview_footer_progressbar);
		idleUntil(() -> progress.getVisibility() == View.GONE);
		footer.findViewById(com.raltetia.cm.R.id.xlistview_footer_content).performClick();
		assertTrue(progress.getVisibility() == View.VISIBLE);
		idleUntil(() -> progress.getVisibility() == View.GONE);
	}

	/** Asks the server directly (a JSON body, or a GET when body is null). */
	public static <T> T call(String url, String body, Class<T> clazz) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		in.close();
		return clazz == byte[].class ? clazz.cast(bytes.toByteArray()) : new Gson().fromJson(bytes.toString("UTF-8"), clazz);
	}

	/** Registers a user on the server with the SMS code it sent. */
	public static LoginUserResult.Data register(String phone) throws Exception {
		server();
		String who = "{\"true_name\":\"王患者\",\"card_number\":\"110101199001011234\",\"mobile_number\":\"" + phone + "\"";
		call(LoginAndRegistUrls.Get_VerifyCode_regist, who + "}", LoginUserResult.class);
		return call(LoginAndRegistUrls.Regist, who + ",\"sms_code\":\"" + server().lastSmsCode(phone) + "\"}",
				LoginUserResult.class).getData();
	}

	/** Registers a user and logs the app in as that user, saved as a login saves it. */
	public static LoginUserResult.Data login(String phone) throws Exception {
		LoginUserResult.Data user = register(phone);
		UserInfo.getInstance().setLoginData(user);
		UserInfo.saveUserInfo(RuntimeEnvironment.getApplication(), UserInfo.getInstance());
		return user;
	}
}
