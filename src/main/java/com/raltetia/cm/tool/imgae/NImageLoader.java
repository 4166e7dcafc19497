package com.raltetia.cm.tool.imgae;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * The app's shared image loader: loads images from their URLs into ImageViews (over Universal
 * Image Loader). Its display options are shared, so a screen that rounds images resets them.
 */
public class NImageLoader {

	private static final NImageLoader INSTANCE = new NImageLoader();

	private boolean circle;

	public static NImageLoader getInstance() {
		return INSTANCE;
	}

	/** Set up once by the application. */
	public static void init(Context context) {
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
	}

	public void displayImage(String url, ImageView view) {
		displayImage(url, view, 0, 0);
	}

	/**
	 * @param loadingResId shown while loading; 0 for none
	 * @param failResId shown for a failed load or an empty url; 0 for none
	 */
	public void displayImage(String url, ImageView view, int loadingResId, int failResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResId)
				.showImageOnFail(failResId)
				.showImageForEmptyUri(failResId)
				.cacheInMemory(true)
				.displayer(circle ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer())
				.build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	public void setCircleDisplayer() {
		circle = true;
	}

	public void reset() {
		circle = false;
	}
}
