/*
 * Forwards to LogUtils.log, so both forms log at debug level.
 */
package com.fenveto.drone.utils;

/**
 * The same log as LogUtils under the name some classes use.
 */
public class LogUtil {

    public static void log(String msg) {
        LogUtils.log(msg);
    }

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
