/*
 * Reads display metrics, either from a context's resources or from an activity's default display,
 * to size views and to turn dp into pixels.
 */
package com.fenveto.drone.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        // The value comes from the current configuration, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** The activity's screen width in pixels. */
    public static int getScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** dp in pixels on the activity's screen (the gallery grids' item margin). */
    public static int getScreenInfo(Activity activity, int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Math.round gives the same result as dp2px for positive values: 8 dp at density 3 gives
        // 24.
        return Math.round(dp * metrics.density);
    }
}
