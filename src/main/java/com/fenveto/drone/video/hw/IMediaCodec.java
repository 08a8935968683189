/*
 * Receives the hardware decoder's output and the layout choice it makes for the frames.
 */
package com.fenveto.drone.video.hw;

/**
 * Output callback of the hardware decoder.
 */
public interface IMediaCodec {

    /** A decoded frame of the given height; data is NV21 when isNV21, null when the codec drew on its surface. */
    void onDraw(int height, boolean isNV21, byte[] data);

    /**
     * ZOMediaCodec calls it with false when a callback is first given to decodeH264.
     */
    void initGL(boolean isSoftDecode);
}
