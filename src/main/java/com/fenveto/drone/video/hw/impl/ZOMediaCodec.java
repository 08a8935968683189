/*
 * Wraps one MediaCodec H.264 decoder behind a lock shared by the feeding thread and the draining
 * thread. configure must come first: it rebuilds the codec with the SPS, PPS and output surface.
 * decodeH264 then queues frames stamped at 30 fps, and run(), started on its own thread, polls
 * output buffers, converts them to NV21 when there is no surface, and calls the callback outside
 * the lock. __stop releases the codec, after which both paths return early until configure runs
 * again.
 */
package com.fenveto.drone.video.hw.impl;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.fenveto.drone.video.YUVUtils;
import com.fenveto.drone.video.hw.IMediaCodec;

import java.nio.ByteBuffer;

/**
 * Hardware H.264 decoding through MediaCodec. decodeH264 queues Annex-B frames; run() drains the
 * output on its own thread, drawing into the surface when there is one and otherwise handing NV21
 * frames to the callback.
 */
public class ZOMediaCodec implements Runnable {

    private static final String MIME = "video/avc";
    /**
     * 10 ms wait for an input buffer; a full decoder makes decodeH264 return -1 after it.
     */
    private static final long TIMEOUT_US = 10000;

    private final Object lock = new Object();
    private MediaCodec codec;
    private Surface surface;
    private IMediaCodec callback;
    /**
     * Volatile so setConfiguredSign can change it without the lock; both paths also check codec !=
     * null.
     */
    private volatile boolean configured;
    private int width;
    private int height;
    /**
     * Asked for in configure, then replaced by the format the codec reports for its output.
     */
    private int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    /**
     * Counts queued frames for presentation times; reset by each configure.
     */
    private long frameIndex;

    public ZOMediaCodec(Surface surface) {
        this.surface = surface;
    }

    public void setConfiguredSign(boolean configured) {
        this.configured = configured;
    }

    public void configure(Surface surface, int width, int height, ByteBuffer sps, ByteBuffer pps) {
        synchronized (lock) {
            // The earlier codec is released first, so configure can be called again, for example
            // on a size change.
            releaseCodec();
            this.surface = surface;
            this.width = width;
            this.height = height;
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setByteBuffer("csd-0", sps);
            format.setByteBuffer("csd-1", pps);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            try {
                codec = MediaCodec.createDecoderByType(MIME);
                // With a surface the codec renders into it; with null it returns the pixels in its
                // output buffers.
                codec.configure(format, surface, null, 0);
                codec.start();
                frameIndex = 0;
                configured = true;
            } catch (Exception e) {
                e.printStackTrace();
                releaseCodec();
            }
        }
    }

    /** Queues one frame; returns the input buffer index, or -1 when it could not be queued. */
    public int decodeH264(byte[] data, IMediaCodec callback) {
        synchronized (lock) {
            if (!configured || codec == null) {
                return -1;
            }
            // A new callback is told once to expect NV21 frames.
            if (this.callback != callback) {
                this.callback = callback;
                callback.initGL(false);
            }
            try {
                // Waits up to 10 ms while holding the lock, so the drain thread waits too.
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    // A frame larger than the input buffer throws BufferOverflowException, caught
                    // below, and gives -1.
                    input.put(data, 0, data.length);
                    // Example: frame 45 gets 45 × 1000000 / 30 = 1500000 µs.
                    codec.queueInputBuffer(index, 0, data.length, frameIndex++ * 1000000L / 30, 0);
                }
                return index;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Loops until the thread is interrupted, sleeping 10 ms only when no output was taken.
        while (!Thread.currentThread().isInterrupted()) {
            if (!drain(info)) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt during sleep clears the flag, so returning here is what ends
                    // the loop.
                    return;
                }
            }
        }
    }

    /** Takes one output buffer if there is one; returns false when there was none. */
    private boolean drain(MediaCodec.BufferInfo info) {
        byte[] frame = null;
        IMediaCodec target;
        int frameHeight;
        synchronized (lock) {
            if (!configured || codec == null) {
                return false;
            }
            int index;
            try {
                // Timeout 0, so it never blocks while holding the lock.
                index = codec.dequeueOutputBuffer(info, 0);
            } catch (Exception e) {
                return false;
            }
            // Keeps the real colour format and size for converting later buffers.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                if (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                    colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                }
                if (format.containsKey(MediaFormat.KEY_WIDTH)) {
                    width = format.getInteger(MediaFormat.KEY_WIDTH);
                    height = format.getInteger(MediaFormat.KEY_HEIGHT);
                }
                return true;
            }
            // Other negative codes, such as try-again-later, mean nothing was taken.
            if (index < 0) {
                return false;
            }
            // Bytes are copied only without a surface; a buffer shorter than a full frame is
            // released and the callback gets null.
            if (surface == null && info.size >= width * height * 3 / 2) {
                ByteBuffer output = codec.getOutputBuffer(index);
                byte[] yuv = new byte[width * height * 3 / 2];
                output.position(info.offset);
                output.get(yuv, 0, yuv.length);
                frame = new byte[yuv.length];
                if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                    // NV12 to NV21: the chroma pairs swap.
                    int ySize = width * height;
                    System.arraycopy(yuv, 0, frame, 0, ySize);
                    // Example: NV12 bytes U0 V0 U1 V1 become V0 U0 V1 U1.
                    for (int i = ySize; i + 1 < yuv.length; i += 2) {
                        frame[i] = yuv[i + 1];
                        frame[i + 1] = yuv[i];
                    }
                } else {
                    YUVUtils.yuv420toNV21(yuv, frame, width, height);
                }
            }
            // true renders the buffer to the surface; false only returns it to the codec.
            codec.releaseOutputBuffer(index, surface != null);
            // Callback and height are taken under the lock so onDraw runs outside it without
            // holding up decodeH264.
            target = callback;
            frameHeight = height;
        }
        if (target != null) {
            // isNV21 is true only when bytes were converted.
            target.onDraw(frameHeight, frame != null, frame);
        }
        return true;
    }

    public void __stop() {
        synchronized (lock) {
            releaseCodec();
        }
    }

    private void releaseCodec() {
        // Cleared first so decodeH264 and drain return early from now on.
        configured = false;
        if (codec != null) {
            try {
                // An exception from stop is only printed, so release still runs.
                codec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
    }
}
