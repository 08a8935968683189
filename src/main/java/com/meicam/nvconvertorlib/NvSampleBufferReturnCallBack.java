/*
 * A single callback that hands a finished frame back to its owner with a video flag.
 */
package com.meicam.nvconvertorlib;

/**
 * Told by the writers when they are done with a frame the caller queued, so its buffer can be
 * used again; isVideo is false for audio frames and for recycled frames.
 */
public interface NvSampleBufferReturnCallBack {
    void returnToPool(FrameData frame, boolean isVideo);
}
