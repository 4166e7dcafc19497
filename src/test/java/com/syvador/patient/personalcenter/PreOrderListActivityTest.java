/*
 * Checks the booking records list against bookings made directly on the test server by
 * Personal.book, which returns each booking's content text. The openRecords helper waits until the
 * asynchronously loaded adapter holds the expected records plus two extra rows. One test follows a
 * record into its detail and its call row. The other books 21 so that paging by twenty can be
 * seen.
 */
package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.syvador.patient.result.login.LoginUserResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreOrderListActivityTest {

	private static ListView openRecords(PreOrderListActivity records, int rows) {
		ListView list = (ListView) records.findViewById(R.id.list);
		// The adapter reports two more rows than there are records, and the records sit at
		// positions 1 to n.
		idleUntil(() -> list.getAdapter().getCount() == rows + 2);
		return list;
	}

	/** J16: the booking shows in the records, its detail shows the booking, and the call row dials 114. */
	@Test
	public void bookingShowsAndCallRowDials114() throws Exception {
		LoginUserResult.Data user = Personal.login();
		String content = Personal.book(1).get(0);
		PreOrderListActivity records = Personal.open(R.id.layout_preoffer, PreOrderListActivity.class);
		ListView list = openRecords(records, 1);
		View row = list.getAdapter().getView(1, null, list);
		// The title is the part of the content after the full-width colon, up to the first space.
		// For a content of the form "X：Y Z", that gives Y.
		assertEquals(content.split("：")[1].split(" ")[0], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		// Position 1 is the first record, after the leading row.
		list.performItemClick(row, 1, 0);
		PreOrderDetailActivity detail = Robolectric.buildActivity(PreOrderDetailActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		assertEquals(user.getTrue_name(), ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(content, ((TextView) detail.findViewById(R.id.tv_info)).getText().toString());
		detail.findViewById(R.id.layout_call).performClick();
		// The call asks for confirmation first. The main looper is idled after the positive button
		// so that the dialer start the dialog posts has run before it is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:114", call.getDataString());
	}

	/** More than a page of bookings: the first 20 show, load-more brings the rest. */
	@Test
	public void recordsPageByTwenty() throws Exception {
		Personal.login();
		List<String> contents = Personal.book(21);
		PreOrderListActivity records = Personal.open(R.id.layout_preoffer, PreOrderListActivity.class);
		openRecords(records, 20);
		// onLoadMore is called directly rather than by scrolling, and the list must then grow from
		// 20 records to 21.
		records.onLoadMore();
		ListView list = openRecords(records, 21);
		View last = list.getAdapter().getView(21, null, list);
		// Position 21 is the last record. It shows the first booking made, so the earliest booking
		// ends up at the bottom of the list.
		assertEquals(contents.get(0).split("：")[1].split(" ")[0], ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
	}
}
