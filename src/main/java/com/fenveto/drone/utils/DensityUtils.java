/*
 * Converts dp to pixels, caching the display density on first use and rounding to nearest.
 */
package com.fenveto.drone.utils;

import android.content.Context;

/**
 * 尺寸单位
 *
 */
public class DensityUtils {

	private static float density;
	
	public static int dpToPx(Context context, float dp) {
		if (density == 0) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return (int)(dp * density + 0.5f);
	}
}
