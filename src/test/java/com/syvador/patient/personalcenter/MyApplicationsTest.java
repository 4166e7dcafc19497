/*
 * Checks the order detail reached from my applications, for users logged in with fixed phone
 * numbers through TestSupport.login. An application made with Expert.apply is either accepted on
 * the server first, so that consult, resend and cancel act, or left pending, so that consult is
 * refused. Each test waits for the state text the detail loads before it clicks.
 */
package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.idleUntil;
import static com.syvador.patient.TestSupport.server;
import static com.syvador.patient.home.Expert.next;
import static com.syvador.patient.home.Expert.tapRow;
import static com.syvador.patient.home.Expert.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.quasaza.syvador.patient.R;
import com.syvador.im.hx.ChatActivity;
import com.syvador.patient.TestSupport;
import com.syvador.patient.home.Expert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationsTest {

	/** J13: my applications → the detail; once the doctor has accepted, consult opens the chat, resend SMS answers, cancel dials. */
	@Test
	public void acceptedApplicationOpensTheChat() throws Exception {
		// apply returns the order id, and the server accepts that order before the list opens, so
		// the detail loads in the accepted state.
		int orderId = Expert.apply(TestSupport.login("13700000104").getUser_id(), 25, 411);
		server().acceptApplication(orderId);
		MYTApplyActivity list = Robolectric.buildActivity(MYTApplyActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(com.raltetia.cm.R.id.list);
		// Waits for more than two rows before tapping the doctor's name.
		idleUntil(() -> rows.getAdapter().getCount() > 2);
		tapRow(rows, "陈志刚");

		MYTOrderDetailActivity detail = next(list);
		idleUntil(() -> text(detail, R.id.tv_state).equals("已配对"));
		assertEquals("脑梗死", text(detail, R.id.tv_illname));
		detail.findViewById(R.id.imageView2).performClick();
		// The chat starts after the click returns, so the wait only peeks at the queue and leaves
		// the start for the next line to take.
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(ChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		detail.findViewById(R.id.layout_resendmsg).performClick();
		idleUntil(() -> "短信已重发".equals(ShadowToast.getTextOfLatestToast()));
		// Cancelling goes through a confirm, and accepting it must start a call to the number
		// checked below.
		detail.findViewById(R.id.layout_cancelpreorder).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55501234", call.getData().toString());
	}

	/** Before the doctor accepts, consult says the doctor has not accepted and opens nothing. */
	@Test
	public void consultWaitsForTheDoctor() throws Exception {
		int orderId = Expert.apply(TestSupport.login("13700000105").getUser_id(), 26, 511);
		// The detail is built straight from an intent carrying ORDER_ID, without going through the
		// list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MYTOrderDetailActivity.class)
				.putExtra(MYTOrderDetailActivity.ORDER_ID, orderId);
		MYTOrderDetailActivity detail = Robolectric.buildActivity(MYTOrderDetailActivity.class, intent).setup().get();
		idleUntil(() -> text(detail, R.id.tv_state).equals("已报名"));

		detail.findViewById(R.id.imageView2).performClick();
		// The toast is read straight after the click with no wait, and no start may be queued.
		assertEquals("医生还没有接受申请", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
