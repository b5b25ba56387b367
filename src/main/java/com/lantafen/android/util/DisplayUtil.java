/*
 * Converts dp to pixels by multiplying by the screen density and rounding; at density 2.0, 60 dp
 * becomes 120 px.
 */
package com.lantafen.android.util;

import android.content.Context;

public class DisplayUtil {

	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dp(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int toPixels(Context context, int dp) {
		return dpToPx(context, dp);
	}
}
