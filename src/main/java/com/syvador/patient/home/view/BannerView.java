/*
 * Shows a horizontally paged banner of images loaded from URLs, advances it every 4 seconds and
 * opens a banner's link in a web view when its page is tapped. setImages has fillImage build one
 * ImageView per item into the shared items list, then refreshes the adapter, which serves those
 * views as pages. The page-change listener attaches the tap handler to whichever page becomes
 * selected. A self-reposting Runnable on the pager drives the cycling from construction until the
 * view leaves its window.
 */
package com.syvador.patient.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.syvador.patient.result.BannerImageResult.BannerImageItem;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.WebViewActivity;
import com.raltetia.cm.tool.imgae.NImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {

	private NImageLoader imageLoader;
	public List<Bitmap> imgResIDs = new ArrayList<Bitmap>();
	private Context _context;
	/**
	 * Banners last passed to setImages; tap handlers index into it by page position, so it must
	 * stay in step with items.
	 */
	private List<BannerImageItem> data;

	private RadioGroup mGroup;
	private int radioButtonID[] = { R.id.radio0, R.id.radio1, R.id.radio2 };

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		// Shared loader instance; fillImage resets it before each image request.
		imageLoader = NImageLoader.getInstance();
		// Inflating in the constructor means pager, adapter, listener and the cycling Runnable all
		// exist before any setImages call.
		getView(_context);
	}

	public void setImages(List<BannerImageItem> data) {
		fillImage(data);
		pagerAdapter.notifyDataSetChanged();
		// The page shown first gets its tap too; ViewPager reports no selection for it.
		if (!items.isEmpty()) {
			pageChangeListener.onPageSelected(pager.getCurrentItem());
		}
	}

	private ViewPager pager;
	private PagerAdapter pagerAdapter;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private ArrayList<View> items = new ArrayList<View>();
	/**
	 * Page index shared by the page listener and the auto-advance Runnable.
	 */
	private int mCurrentItem = 0;
	private Runnable runnable;
	private Runnable mPagerAction;
	/**
	 * Count of pages built by the last fillImage; 0 until then, which keeps the Runnable idle.
	 */
	private int mItemCount;
	/**
	 * True until the first tick that finds pages; that tick shows page 0 rather than advancing.
	 */
	private boolean isFrist = true;

	private View getView(final Context context) {
		LinearLayout.LayoutParams layoutParams;
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(view, layoutParams);

		pager = (ViewPager) view.findViewById(R.id.tuijian_pager);
		mGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
		mGroup.setVisibility(View.GONE);
		pagerAdapter = new MyPagerAdapter();
		pager.setAdapter(pagerAdapter);
		pageChangeListener = new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				mCurrentItem = arg0;
				pager.setCurrentItem(mCurrentItem);

				final int position = arg0;
				// Each selection attaches the tap handler to that page's view, so a page becomes
				// tappable once it has been selected.
				items.get(arg0).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					
						// Only a banner whose title equals this fixed string passes its title to
						// the web view; every other banner opens with an empty title.
						if(data.get(position).getBanner_title().equals("脑瘫公益活动")){
						WebViewActivity.gotoWebViewActivity(_context,
								data.get(position).getBanner_title(),
								data.get(position).getBanner_link());
						}else{
						WebViewActivity.gotoWebViewActivity(_context,
								"",
								data.get(position).getBanner_link());
							
						}
						
					}
				});

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		};
		pager.setOnPageChangeListener(pageChangeListener);

		// Reposts itself every 4000 ms, even while mItemCount is 0, so images that arrive later
		// still get cycled.
		mPagerAction = new Runnable() {

			@Override
			public void run() {

				// mItemCount stays 0 until fillImage runs, so ticks before that only reschedule.
				if (mItemCount != 0) {
					if (isFrist) {
						mCurrentItem = 0;
						isFrist = false;
					} else {
						// Wraps past the last page: with 3 pages the ticks show 0, 1, 2, 0, 1.
						if (mCurrentItem == items.size() - 1) {
							mCurrentItem = 0;
						} else {
							mCurrentItem++;
						}
					}

					pager.setCurrentItem(mCurrentItem);

				}
				pager.postDelayed(mPagerAction, 4000);
			}
		};
		// The first tick comes after 100 ms; later ticks come every 4000 ms.
		pager.postDelayed(mPagerAction, 100);

		return view;

	}

	private void fillImage(List<BannerImageItem> data) {
		this.data = data;
		// New banners replace the old pages.
		items.clear();
		for(final BannerImageItem item :data)
		{
			ImageView v = new ImageView(_context);
			v.setScaleType(ImageView.ScaleType.FIT_XY);
			// Reset before each image request, once per banner.
			imageLoader.reset();
			imageLoader.displayImage(item.getBanner_img_url(), v);
			items.add(v);
		}
		mItemCount = items.size();
	}

	// The page loop ends with the screen that holds the banner.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		pager.removeCallbacks(mPagerAction);
	}

	/**
	 * Serves the prepared ImageViews from items directly instead of creating a view per position.
	 */
	class MyPagerAdapter extends PagerAdapter {
		public Object instantiateItem(ViewGroup container, int position) {
			View layout = items.get(position);
			LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			container.addView(layout, p);
			return layout;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// Pages of replaced banners are dropped and built again from items.
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page's key object is its own view, as returned by instantiateItem.
			return arg0 == arg1;
		}

		public int getCount() {
			return items.size();
		}
	}

}
