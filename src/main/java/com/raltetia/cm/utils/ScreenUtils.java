/*
 * Converts density-independent pixels to pixels with the context's display metrics, e.g. 8 dp is
 * 16 px at density 2.
 */
package com.raltetia.cm.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen unit conversions.
 */
public class ScreenUtils {

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
