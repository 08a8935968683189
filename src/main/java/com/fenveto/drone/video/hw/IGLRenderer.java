/*
 * Extends GLSurfaceView.Renderer with the calls the decoding side makes: set the frame size, pick
 * the frame layout, hand in each frame, and flash the view white.
 */
package com.fenveto.drone.video.hw;

import android.opengl.GLSurfaceView;

/**
 * A renderer for the live picture: the decoder tells it the frame size and hands it each frame.
 */
public interface IGLRenderer extends GLSurfaceView.Renderer {

    /** Picks the layout of the frames to come: YUV420 planar when soft decoding, else NV21. */
    void initGL(boolean isSoftDecode);

    /** Draws the picture white for the given milliseconds (the shutter flash). */
    void screenSplash(long millis);

    /**
     * One whole frame, luma then chroma, of the size last set.
     */
    void setData(byte[] data);

    /**
     * Call before setData; it sets the size the frames are read with.
     */
    void setPreviewFrameSize(int width, int height);
}
