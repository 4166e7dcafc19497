/*
 * Hosts each fragment in a bare FragmentActivity, with no app screen around it, and checks its
 * view. Fragment1 is checked for its labels and its list's paging and refresh, Fragment2 for tabs
 * that drive its pager, and HomeFragment1 for its content view.
 */
package com.syvador.patient.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.widget.FlowLayout;
import com.raltetia.cm.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J21: the fragments that a caller hosts work in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class HostedFragmentsTest {

	private static <F extends Fragment> F host(F fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Running the pending transaction now, instead of waiting for the looper, makes getView()
		// non-null by the time host returns; the idle that follows runs work the fragment posted.
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	private static int rows(ListView list) {
		// With headers or footers the list wraps its adapter, so the adapter count includes them;
		// for example, 22 items with one header and one footer give 20 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void fragment1ShowsLabelsAndAListThatRefreshesAndLoadsMore() {
		Fragment1 fragment = host(new Fragment1());
		XListView list = (XListView) fragment.getView().findViewById(R.id.list);
		ViewGroup root = (ViewGroup) list.getParent();
		assertTrue(root.getChildAt(0) instanceof FlowLayout);
		assertEquals(6, ((FlowLayout) root.getChildAt(0)).getChildCount());
		assertEquals(20, rows(list));

		list.findViewById(R.id.xlistview_footer_content).performClick();
		// idleFor moves the looper clock forward five seconds, so work posted with a delay up to
		// then has run before the count is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(40, rows(list));

		list.startAutoRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// A refresh replaces the rows instead of appending to them, taking the count from 40 back
		// to 20.
		assertEquals(20, rows(list));
	}

	@Test
	public void fragment2TabSelectsItsPage() {
		Fragment2 fragment = host(new Fragment2());
		ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);
		assertEquals(24, pager.getAdapter().getCount());
		// The tab views sit inside the indicator's first child, one tab per page.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(24, tabs.getChildCount());
		tabs.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void homeFragment1ShowsTheBaseFragmentView() {
		HomeFragment1 fragment = host(new HomeFragment1());
		assertNotNull(fragment.getView().findViewById(R.id.content));
	}
}
