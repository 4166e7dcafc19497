package com.raltetia.cm.tool;

import android.util.Log;

/**
 * Log output of the app.
 */
public class Logger {

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
