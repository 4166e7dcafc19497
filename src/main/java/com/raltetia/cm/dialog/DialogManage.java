package com.raltetia.cm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Ready-made dialogs.
 */
public class DialogManage {

	/**
	 * A message with two buttons: the left one only closes the dialog; the right one calls
	 * rightListener and then closes it too.
	 */
	public static void showTwoButtonDialog(Context context, String msg, String leftText, String rightText,
			DialogInterface.OnClickListener rightListener) {
		new AlertDialog.Builder(context).setMessage(msg).setNegativeButton(leftText, null)
				.setPositiveButton(rightText, rightListener).show();
	}
}
