/*
 * Shows a list of pictures one per swipeable page. imageBrower packs the address list and the
 * start index into the intent, and onCreate reads them back. Each page is a new ImageView that
 * NImageLoader fills when the pager asks for it, and it is removed when the page leaves. On every
 * page change the title shows the position out of the total.
 */
package com.raltetia.cm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltetia.cm.tool.imgae.NImageLoader;

import java.util.ArrayList;

/**
 * Shows pictures one per page, starting at the tapped one; the title tells which of how many.
 */
public class ImageDetailActivity extends BaseViewActivity {

	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same extra keys that imageBrower writes; the size of this list is the page count.
		urls = getIntent().getStringArrayListExtra("image_urls");
		ViewPager pager = new ViewPager(this);
		setContentView(pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so a view matches
				// only its own object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImageDetailActivity.this);
				NImageLoader.getInstance().displayImage(urls.get(position), iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		int position = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(position);
		// setCurrentItem on the index the pager already shows, such as 0, reports no page change,
		// so the title is set here directly.
		showPosition(position);
	}

	private void showPosition(int position) {
		// Positions start at zero, so the third of five pictures shows "3/5".
		setTitle((position + 1) + "/" + urls.size());
	}

	/** Opens the pictures at urls ("file://" paths or web addresses), showing the one at position. */
	public static void imageBrower(Context context, int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImageDetailActivity.class);
		intent.putExtra("image_index", position);
		intent.putStringArrayListExtra("image_urls", urls);
		context.startActivity(intent);
	}
}
