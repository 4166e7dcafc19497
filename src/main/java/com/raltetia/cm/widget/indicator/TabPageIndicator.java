package com.raltetia.cm.widget.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetia.cm.R;

/**
 * A scrolling row of tabs, one per page of a ViewPager: tapping a tab shows its page, and the
 * shown page's tab is selected. It takes the pager's page-change listener and passes the events on
 * to the one given to setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// A few tabs share the width; many scroll.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be set first: its TabViewIndicator views
	 * when it is one, otherwise its page titles.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab;
			if (adapter instanceof TabViewIndicator) {
				tab = ((TabViewIndicator) adapter).getTabView(i);
			} else {
				TextView tv = new TextView(getContext());
				tv.setText(adapter.getPageTitle(i));
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(15);
				int pad = (int) (12 * getResources().getDisplayMetrics().density);
				tv.setPadding(pad, 0, pad, 0);
				tab = tv;
			}
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		selectTab(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Shows the page; the listener then hears onPageSelected if the page changed. */
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(getResources().getColor(i == position ? R.color.maincolor : R.color.font_333333));
			}
		}
		final View selected = tabLayout.getChildAt(position);
		if (selected != null) {
			post(new Runnable() {

				@Override
				public void run() {
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/** A pager adapter that draws its own tabs. */
	public interface TabViewIndicator {
		View getTabView(int position);
	}
}
