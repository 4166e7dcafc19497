/*
 * A demo screen of 24 text pages in a ViewPager tied to a tab indicator. Pages are created on
 * demand and removed when the pager destroys them, while the indicator takes each tab's view from
 * getTabView.
 */
package com.syvador.patient.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.fragment.BaseFragment;
import com.raltetia.cm.widget.indicator.TabPageIndicator;

public class Fragment2 extends BaseFragment {
	private TabPageIndicator mTabPageIndicator;
	private ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_2, null);
		initView(v);
		return v;
	}

	@Override
	public void initView(View v) {
		mTabPageIndicator = (TabPageIndicator) v.findViewById(R.id.indicator);
		mViewPager = (ViewPager) v.findViewById(R.id.viewpager);

		mViewPager.setAdapter(new MyPagerAdapter());
		mTabPageIndicator.setViewPager(mViewPager);

	}

	private class MyPagerAdapter extends PagerAdapter implements TabPageIndicator.TabViewIndicator {
		@Override
		public int getCount() {
			return 24;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a fresh text view showing its position, returned as its own key for
			// isViewFromObject.
			TextView v = new TextView(mActivity);
			v.setText(position + "");
			container.addView(v);
			v.setPadding(20, 100, 20, 20);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Gives "tab" plus the position, such as "tab3".
			return "tab" + position;
		}

		@Override
		public View getTabView(int position) {
			TextView v = new TextView(mActivity);
			// The tab label is ten times the position plus a fixed suffix, so position 3 shows
			// "30abdc".
			v.setText((position * 10) + "abdc");
			v.setPadding(20, 20, 20, 20);
			return v;
		}

	}

}
