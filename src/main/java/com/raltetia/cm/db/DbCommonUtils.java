package com.raltetia.cm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Databases shipped as raw resources and copied into the app's databases folder.
 */
public class DbCommonUtils {

	/**
	 * Copies the raw resource to the database file unless that file is already there. The copy
	 * goes through a temporary file, so a half-written database is never left under the name.
	 */
	public static synchronized void copyDatabase(Context context, String dbName, int rawResId) {
		File db = context.getDatabasePath(dbName);
		if (db.exists()) {
			return;
		}
		db.getParentFile().mkdirs();
		File tmp = new File(db.getPath() + ".tmp");
		try {
			InputStream in = context.getResources().openRawResource(rawResId);
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			tmp.renameTo(db);
		} catch (IOException e) {
			tmp.delete();
		}
	}

	/**
	 * Opens the database read-only, copying it first if needed; null if it cannot be opened.
	 */
	public static SQLiteDatabase openDatabase(Context context, String dbName, int rawResId) {
		copyDatabase(context, dbName, rawResId);
		try {
			return SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			return null;
		}
	}
}
