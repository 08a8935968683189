/*
 * Converts density-independent pixels to pixels, using the display's density, for the editor's
 * code-built layouts.
 */
package com.fenveto.drone.meican.utils;

import android.content.Context;

/**
 * Density conversions for the editor's views.
 */
public class PixelUtil {

    /** Rounds to the nearest pixel: 10 dp at density 3 gives 30 px. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
