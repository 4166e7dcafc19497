/*
 * Keeps at most one progress dialog in a static field: showDialog dismisses any current one before
 * creating the next, and hideDialog and setDialogText do nothing when none is held.
 */
package com.raltetia.cm.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The one progress dialog of the app.
 */
public class DialogHelper {

	private static ProgressDialog dialog;

	public static void showDialog(Context context, String text, DialogInterface.OnCancelListener listener) {
		hideDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(listener);
		dialog.show();
	}

	public static void hideDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	public static void setDialogText(String text) {
		if (dialog != null) {
			dialog.setMessage(text);
		}
	}
}
