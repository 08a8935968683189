package com.fenveto.drone.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** The activity's screen width in pixels. */
    public static int getScreenInfo(Activity activity) {
        return getScreenInfo(activity, 0);
    }

    /** which 1 gives the activity's screen height in pixels, any other value its width. */
    public static int getScreenInfo(Activity activity, int which) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return which == 1 ? metrics.heightPixels : metrics.widthPixels;
    }
}
