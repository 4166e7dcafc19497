/*
 * A TextView that draws an optional drawable over its text, centred at the drawable's intrinsic
 * size; setCenterDrawable redraws the view.
 */
package com.raltetia.cm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title-bar button: a text, or an icon drawn in its centre.
 */
public class ClickTextView extends TextView {

	private Drawable centerDrawable;

	public ClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterDrawable(Drawable drawable) {
		centerDrawable = drawable;
		invalidate();
	}

	public Drawable getCenterDrawable() {
		return centerDrawable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (centerDrawable != null) {
			int w = centerDrawable.getIntrinsicWidth();
			int h = centerDrawable.getIntrinsicHeight();
			// Centred within the view's full size, ignoring padding; e.g. a 48 px icon in a 120 px
			// wide view starts at x = 36.
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			centerDrawable.setBounds(left, top, left + w, top + h);
			centerDrawable.draw(canvas);
		}
	}
}
