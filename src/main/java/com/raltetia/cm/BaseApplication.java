package com.raltetia.cm;

import android.app.Application;

import com.raltetia.cm.tool.imgae.NImageLoader;
import com.raltetia.cm.utils.ToastUtils;

/**
 * Library application: keeps the process-wide context that the context-free helpers use.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ToastUtils.init(this);
		NImageLoader.init(this);
	}
}
