// Stand-in for the helper me.lxw.dtl.util.HandlerUtils (library not served): runs work on the
// main thread through a Handler of the main looper.
package me.lxw.dtl.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMain(runnable);
    }
}
