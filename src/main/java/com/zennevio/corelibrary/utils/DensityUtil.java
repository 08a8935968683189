/*
 * Converts dp to whole pixels, adding 0.5 before the cast, so 3 dp at density 1.5 gives 5.
 */
package com.zennevio.corelibrary.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
