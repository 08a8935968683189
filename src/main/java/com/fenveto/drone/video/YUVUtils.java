/*
 * Loads the native yuvutils library and exposes yuv420toNV21, which takes a source buffer, a
 * destination buffer and the frame width and height.
 */
package com.fenveto.drone.video;

public class YUVUtils {

    static {
        System.loadLibrary("yuvutils");
    }

    public static native void yuv420toNV21(byte[] olddata, byte[] newdata, int width, int height);
}
