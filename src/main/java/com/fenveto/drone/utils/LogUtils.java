/*
 * Funnels dozens of named forms into eight base methods (d, i and e, each with and without a tag,
 * plus v and w) and verbose, each of which calls android.util.Log directly. Changing the level of
 * a base method changes every alias routed through it.
 */
package com.fenveto.drone.utils;

import android.util.Log;

/**
 * The app's log calls. The one-argument forms log under TAG; every form goes to android.util.Log
 * at the level its name gives (log, print, message and tagged forms at debug level).
 */
public class LogUtils {
    private static final String TAG = "Drone";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null, which Log would otherwise
        // reject.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * b and c are short forms of d: b logs under TAG, and c logs with the given tag.
     */
    public static void b(String msg) {
        d(msg);
    }

    public static void c(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String msg) {
        d(msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * error and logError go through e, so they log at error level.
     */
    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String msg) {
        e(msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * info, infoWithTag, logInfo and printInfo all go through i.
     */
    public static void info(String msg) {
        i(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String msg) {
        i(msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void printInfo(String msg) {
        i(msg);
    }

    public static void verbose(String msg) {
        // This is the only untagged verbose form; it passes TAG to Log.v itself, because v
        // requires a tag.
        Log.v(TAG, String.valueOf(msg));
    }

    /**
     * There is no untagged warning form, so logging at warning level always needs a tag.
     */
    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logCommand(String tag, String msg) {
        // logCommand has no level of its own; like log, it logs at debug level.
        d(tag, msg);
    }

    public static void logMessage(String msg) {
        d(msg);
    }

    public static void logMessage(String tag, String msg) {
        d(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        // The print forms also log at debug level, not to standard output.
        d(msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void printWithTag(String tag, String msg) {
        d(tag, msg);
    }
}
