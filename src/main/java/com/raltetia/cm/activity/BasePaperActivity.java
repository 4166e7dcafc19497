package com.raltetia.cm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.raltetia.cm.R;
import com.raltetia.cm.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tabbed fragment pages under an optional header. Subclasses set tableBtnStrs (the tab
 * labels), call addChildFragment once per tab in the same order, then init(); addParams may follow.
 */
public class BasePaperActivity extends BaseViewActivity {

	protected String[] tableBtnStrs;// 页签文字

	protected TabPageIndicator indicator;

	private ViewPager viewPager;

	private final List<String> fragmentNames = new ArrayList<String>();

	private final List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_pager_layout);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	protected void addChildFragment(String fragmentClassName) {
		fragmentNames.add(fragmentClassName);
	}

	/** Creates the pages, each with an empty argument bundle that addParams fills. */
	protected void init() {
		for (String name : fragmentNames) {
			fragments.add(Fragment.instantiate(this, name, new Bundle()));
		}
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tableBtnStrs[position];
			}
		});
		indicator.setViewPager(viewPager);
	}

	/** Adds a view above the tabs. */
	protected void addHeadView(View v) {
		((ViewGroup) findViewById(R.id.layout_paper_head)).addView(v);
	}

	/**
	 * Adds args to the arguments of the page at index, which reads them when its view is made. An
	 * index with no page is ignored.
	 */
	protected void addParams(int index, Bundle args) {
		if (index < fragments.size()) {
			fragments.get(index).getArguments().putAll(args);
		}
	}
}
