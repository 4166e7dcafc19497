package com.raltetia.cm.utils;

import android.os.Environment;

public class FileUtils {

	/** Whether external storage (the SD card) is mounted and writable. */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
