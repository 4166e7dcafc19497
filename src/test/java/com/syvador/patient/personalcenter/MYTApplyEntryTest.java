/*
 * Applies through Expert.apply for a newly logged-in user, then opens my applications from the
 * personal-centre row and checks that the listed doctor is the one applied to.
 */
package com.syvador.patient.personalcenter;

import static com.syvador.patient.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.syvador.patient.home.Expert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MYTApplyEntryTest {

	/** J13 entry: the applications row of the personal centre opens my applications, which list the user's application. */
	@Test
	public void applicationsRowListsMyApplication() throws Exception {
		Expert.apply(Personal.login().getUser_id(), 27, 521);
		MYTApplyActivity applications = Personal.open(R.id.layout_apply, MYTApplyActivity.class);
		ListView rows = (ListView) applications.findViewById(R.id.list);
		// A count of 3 is awaited, and position 1 is read as the application's row, whose
		// tv_docotor must show 孙丽.
		idleUntil(() -> rows.getAdapter().getCount() == 3);
		assertEquals("孙丽", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_docotor)).getText().toString());
	}
}
