/*
 * Shows short toasts; the one-argument show uses the application context stored by init, so init
 * must run first.
 */
package com.raltetia.cm.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void show(String msg) {
		show(appContext, msg);
	}

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
