/*
 * Logs a fresh user in, opens the payment details from the personal centre row, and waits until
 * the shared content view is shown before checking the title and the list.
 */
package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.quasaza.syvador.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayDetailActivityTest {

	/** J17: the payment details draw their four rows once the server has answered. */
	@Test
	public void showsFourPaymentRows() throws Exception {
		Personal.login();
		PayDetailActivity pay = Personal.open(R.id.layout_paydetail, PayDetailActivity.class);
		View content = pay.findViewById(com.raltetia.cm.R.id.content);
		idleUntil(() -> content.getVisibility() == View.VISIBLE);
		assertEquals("支付明细", ((android.widget.TextView) pay.findViewById(R.id.title_center)).getText().toString());
		// The adapter holds two rows beyond the payment rows, so four payments give six, the same
		// extra two the booking records test allows for.
		assertEquals(4 + 2, ((ListView) pay.findViewById(R.id.list)).getAdapter().getCount());
	}
}
