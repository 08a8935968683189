/*
 * Wraps a native WebP writer behind one handle, created at construction and passed to each native
 * call. Callers open a path, add a track, write timed samples, then close; the handle is freed
 * only in finalize.
 */
package com.meicam.nvconvertorlib;

import java.nio.ByteBuffer;

public class WebPHelper {
    /**
     * Zero means no native handler; open then returns false and close does nothing.
     */
    private long handle = 0;

    static {

        // A failed load is only printed, so the first native call later throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        try {
            System.loadLibrary("webpmux");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        try {
            System.loadLibrary("WebpHelper");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

    }

    private native long CreateHandler();

    private native boolean OpenFile(long handle, String file);

    private native void AddTrack(long handle, int width, int height);

    private native void WriteSampleData(long handle, ByteBuffer bytebuf, long timeUS, int keyFrameFlag, int dataSize);

    private native void CloseFile(long handle);

    private native void RealeaseHandler(long handle);

    public WebPHelper() {
        handle = CreateHandler();
    }


    public void close() {
        if (handle == 0)
            return;
        // Closes the file but keeps the handle for finalize to release.
        CloseFile(handle);
    }

    public void addTrack(ByteBuffer currentFormat, int trackCount, int width, int height, float frameDuration, boolean enablePreview) {
        // Only width and height reach native code.
        AddTrack(handle, width, height);
    }

    public void writeSample(ByteBuffer encodedData_, int trackId_, int frameIndex_, long timeUS_, int keyFrameFlag_, int dataSize_) {
        // Track id and frame index are not passed on.
        WriteSampleData(handle, encodedData_, timeUS_, keyFrameFlag_, dataSize_);
    }

    public boolean open(String path) {
        if (handle == 0)
            return false;
        return OpenFile(handle, path);
    }


    @Override
    protected void finalize() throws Throwable {
        if (0 != handle)
            RealeaseHandler(handle);
        // Zeroing stops a repeated finalize from releasing twice.
        handle = 0;
        super.finalize();
    }
}
