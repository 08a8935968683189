/*
 * Forwards to CaptureFileUtils.cleanup, so the next log write opens a new file.
 */
package com.fenveto.drone.utils;

/**
 * The camera screen's clean-up on leaving: closes the flight log file.
 */
public class CleanUtils {

    public static void clean() {
        CaptureFileUtils.cleanup();
    }
}
