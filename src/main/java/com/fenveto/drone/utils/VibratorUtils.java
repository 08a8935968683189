/*
 * Static helpers that vibrate through the platform Vibrator service. Only vibrateInActivity, and
 * the Activity overload that calls it, check the flag set by setEnabled; the Context overloads
 * always vibrate.
 */
package com.fenveto.drone.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    private static boolean vibrationEnabled;
    
    public static void setVibrationEnabled(boolean vibrationEnabled) {
        VibratorUtils.vibrationEnabled = vibrationEnabled;
    }
    
    static Vibrator vibrator;
    
    /**
     * Cancels only the Vibrator held in the static vibrator field and does nothing while that
     * field is null.
     */
    public static void cancelVibration() {
        if (vibrator == null) {
            return;
        }
        vibrator.cancel();
    }
    
    static Vibrator activityVibrator;
    
    public static void vibrateInActivity(Activity activity, long time) {
        if (!vibrationEnabled) {
            return;
        }
        activityVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        activityVibrator.vibrate(time);
    }
    
    public static void vibratePattern(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        // Values are a 500 ms delay, 500 ms on, 500 ms off and 500 ms on; a repeat index of -1
        // plays the pattern once.
        long[] pattern = {500, 500, 500, 500};
        vibrator.vibrate(pattern, -1);
    }
    
    public static void vibrate2(Context context, long timeout) {
        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        vibrator.vibrate(timeout);
    }

    public static void setEnabled(boolean enabled) {
        setVibrationEnabled(enabled);
    }

    public static void cancel() {
        cancelVibration();
    }

    /**
     * Overload resolution picks this method for any argument typed as Activity, so those calls
     * obey the enabled flag, while calls typed as Context do not.
     */
    public static void vibrate(Activity activity, long time) {
        vibrateInActivity(activity, time);
    }

    public static void vibrate(Context context, long time) {
        vibrate2(context, time);
    }

    public static void vibrate(Context context) {
        vibratePattern(context);
    }
}
