package com.syvador.patient.home;

import static com.syvador.patient.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.bean.NormalItem;
import com.syvador.patient.activity.SelectExActivity;

import org.robolectric.Robolectric;

/** Steps the booking tests share: the next screen, list rows and the picker. */
final class Steps {

	private Steps() {
	}

	/** The screen that from started, built from the started Intent. */
	static <A extends Activity> A next(Activity from, Class<A> cls) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/** Data rows of a list, its header and footer left out. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Picks name in the SelectExActivity that from just opened and hands the choice back to from. */
	static void pick(Activity from, String name) {
		Intent opened = shadowOf(from).peekNextStartedActivity();
		SelectExActivity select = next(from, SelectExActivity.class);
		ListView list = (ListView) ((ViewGroup) select.findViewById(R.id.content)).getChildAt(0);
		idleUntil(() -> rows(list) > 0);
		for (int i = 0; i < rows(list); i++) {
			if (((NormalItem) list.getAdapter().getItem(i)).getName().equals(name)) {
				tap(list, i);
			}
		}
		shadowOf(from).receiveResult(opened, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}
}
