/*
 * A dialog with no title, pinned to the bottom of the screen at full width, with two choice rows
 * whose text callers set and a cancel row. Every tap closes it. A tap on a choice reports index 0
 * or 1 to the OnConfirmListener, if one is set.
 */
package com.raltetia.cm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.raltetia.cm.R;

/**
 * A sheet at the bottom of the screen with two choices and a cancel button.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

	private final TextView select1;
	private final TextView select2;
	private OnConfirmListener onConfirmListener;

	public BottomDialog(Context context) {
		super(context);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bottom);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		select1 = (TextView) findViewById(R.id.select1);
		select2 = (TextView) findViewById(R.id.select2);
		select1.setOnClickListener(this);
		select2.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void setText1(int resId) {
		select1.setText(resId);
	}

	public void setText2(int resId) {
		select2.setText(resId);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		onConfirmListener = listener;
	}

	/** The first choice confirms index 0, the second index 1; cancel only closes. */
	@Override
	public void onClick(View v) {
		dismiss();
		// && binds tighter than ||, so a tap on cancel, or any tap when no listener is set, stops
		// here after the dismiss.
		if (v != select1 && v != select2 || onConfirmListener == null) {
			return;
		}
		onConfirmListener.onConfirm(v == select1 ? 0 : 1);
	}

	public interface OnConfirmListener {
		void onConfirm(int index);
	}
}
