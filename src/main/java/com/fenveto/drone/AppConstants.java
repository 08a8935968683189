/*
 * Process-wide settings and flags kept in static fields; only isConnected and currentFileName are
 * volatile, so only writes to those two are guaranteed visible to other threads without further
 * locking.
 */
package com.fenveto.drone;

public class AppConstants {

    public static volatile boolean isConnected;

    public static boolean frontCameraEnabled;
    public static boolean recordingEnabled;
    public static int flyState;
    public static int temperature;
    public static int frameRate;
    /**
     * Starts at 1, unlike the other ints, which start at Java's default 0.
     */
    public static int selectedIndex = 1;


    public static boolean isMuted;
    public static float zoomLevel;
    public static float exposureValue;

    public static String PHOTO_DIR = "DbUS1Photo";
    public static String VIDEO_DIR = "DbUS1Video";
    public static String THUMB_DIR = "LocalVideoPicThumb";


    public static volatile String currentFileName;

    public static boolean isRecording = false;

    /** The drone reports it with its stabilization state; 1 is normal. */
    public static int logLevel;
    public static boolean isPreviewReady;

}
