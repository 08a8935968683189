/*
 * Sends errors and debug text to Android's log under the caller's tag; String.valueOf turns a null
 * message into the text null.
 */
package com.zennevio.corelibrary.log;

import android.util.Log;

/**
 * The network layer's log.
 */
public class CoreLog {

    public static void logException(Exception e, String tag) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
