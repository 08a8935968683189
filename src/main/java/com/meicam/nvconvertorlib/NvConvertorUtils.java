/*
 * Static helpers for encoder lookup and YUV 4:2:0 buffers. selectCodec scans the platform's
 * regular codec list for a matching encoder. convertColor changes a frame's chroma layout by
 * reading the whole frame into an array and giving the output frame a new direct buffer. copyFrame
 * writes a frame into a larger buffer plane by plane. Neither conversion resizes the picture, so
 * width and height are the frame's own.
 */
package com.meicam.nvconvertorlib;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.nio.ByteBuffer;

/**
 * Codec lookup and YUV 4:2:0 frame layout helpers for the writers. Layouts handled: planar
 * (COLOR_FormatYUV420Planar 19, COLOR_FormatYUV420PackedPlanar 20: Y, then U, then V) and
 * semi-planar (COLOR_FormatYUV420SemiPlanar 21: Y, then interleaved U and V).
 */
public class NvConvertorUtils {

    /** The first encoder that handles the MIME type, or null. */
    public static MediaCodecInfo selectCodec(String mimeType) {
        // REGULAR_CODECS lists codecs for ordinary use; the first encoder in that order whose type
        // matches wins.
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // MIME types compare without case, so video/AVC matches video/avc.
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }

    /** Rounds value up to a multiple of alignment: alignTo(1080, 16) is 1088. */
    public static int alignTo(int value, int alignment) {
        // Adding alignment - 1 before the integer division rounds up and leaves aligned values as
        // they are: alignTo(720, 16) is 735 / 16 = 45, times 16 gives 720. Alignment must be
        // non-zero.
        return (value + alignment - 1) / alignment * alignment;
    }

    /** Codec presentation times are in microseconds, as the frames' timestamps are. */
    public static long toPresentationTime(long timestampUs) {
        // Returned unchanged, negative values included.
        return timestampUs;
    }

    private static boolean isPlanar(int colorFormat) {
        return colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
    }

    private static boolean isSemiPlanar(int colorFormat) {
        // The packed semi-planar constant is accepted too, so both take the interleaved-chroma
        // path below.
        return colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar;
    }

    /**
     * Writes srcFrame's picture into a new buffer in outFrame's colorFormat, copying the timestamp
     * and flags; false when either layout is not a YUV 4:2:0 one or the source is too short.
     */
    public static boolean convertColor(FrameData srcFrame, FrameData outFrame, int width, int height) {
        // Only the source needs data; outFrame's old buffer is replaced, never read.
        if (srcFrame == null || srcFrame.data == null || outFrame == null) {
            return false;
        }
        boolean srcPlanar = isPlanar(srcFrame.colorFormat);
        boolean outPlanar = isPlanar(outFrame.colorFormat);
        // Both sides must be planar or semi-planar; any other format ends here with outFrame
        // untouched.
        if ((!srcPlanar && !isSemiPlanar(srcFrame.colorFormat)) || (!outPlanar && !isSemiPlanar(outFrame.colorFormat))) {
            return false;
        }
        int ySize = width * height;
        // Chroma planes are half size each way, rounded up for odd sizes: 1920x1080 gives 960x540
        // = 518400 samples per plane, and a 5x3 frame gives 3x2.
        int uvWidth = (width + 1) / 2;
        int uvHeight = (height + 1) / 2;
        int uvCount = uvWidth * uvHeight;
        // A duplicate keeps the caller's position and limit as they were; rewind then reads from
        // index 0 wherever the original stood.
        ByteBuffer src = srcFrame.data.duplicate();
        src.rewind();
        // The source must hold Y plus two chroma planes: 1920x1080 needs 2073600 + 2 * 518400 =
        // 3110400 bytes. Bytes past that are ignored.
        if (src.remaining() < ySize + 2 * uvCount) {
            return false;
        }
        byte[] in = new byte[ySize + 2 * uvCount];
        src.get(in);
        byte[] out = new byte[in.length];
        // Luma is identical in both layouts and is copied as is.
        System.arraycopy(in, 0, out, 0, ySize);
        for (int i = 0; i < uvCount; i++) {
            // Planar keeps all U then all V, so sample i sits at ySize + i and ySize + uvCount +
            // i; semi-planar interleaves them, so it sits at ySize + 2i and ySize + 2i + 1. When
            // both sides share a layout the loop simply copies.
            byte u = srcPlanar ? in[ySize + i] : in[ySize + 2 * i];
            byte v = srcPlanar ? in[ySize + uvCount + i] : in[ySize + 2 * i + 1];
            if (outPlanar) {
                out[ySize + i] = u;
                out[ySize + uvCount + i] = v;
            } else {
                out[ySize + 2 * i] = u;
                out[ySize + 2 * i + 1] = v;
            }
        }
        // flip sets the limit to the bytes written and the position to 0, so the buffer is ready
        // to read.
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.length);
        buffer.put(out);
        buffer.flip();
        outFrame.data = buffer;
        // Timestamp and flags follow the picture; outFrame's other fields, colorFormat included,
        // keep their values.
        outFrame.timestamp = srcFrame.timestamp;
        outFrame.flags = srcFrame.flags;
        return true;
    }

    /** Same as convertColor, for the WebP writer's frames. */
    public static boolean convertFrame(FrameData frame, FrameData destFrame, int width, int height) {
        return convertColor(frame, destFrame, width, height);
    }

    /**
     * Copies a frame into a taller one, row by row, leaving the extra rows of each plane zero.
     * uvMode 1: the source is planar; 0: semi-planar.
     */
    public static void copyFrame(ByteBuffer src, int width, int height, ByteBuffer dst, int dstWidth, int dstHeight, int uvMode) {
        // Chroma sizes round up for odd dimensions, as in convertColor.
        int uvWidth = (width + 1) / 2;
        int uvHeight = (height + 1) / 2;
        int dstUvWidth = (dstWidth + 1) / 2;
        int dstUvHeight = (dstHeight + 1) / 2;
        // One scratch row big enough for a luma row or an interleaved chroma row: width 5 gives
        // uvWidth 3 and 2 * 3 = 6 bytes.
        byte[] row = new byte[Math.max(width, 2 * uvWidth)];
        for (int y = 0; y < height; y++) {
            // Rows are read at stride width and written at stride dstWidth; only width bytes go
            // into each destination row, so columns past width and rows past height keep whatever
            // dst held.
            src.position(y * width);
            src.get(row, 0, width);
            dst.position(y * dstWidth);
            dst.put(row, 0, width);
        }
        // Chroma starts right after each buffer's luma, at width * height and dstWidth *
        // dstHeight.
        int srcUv = width * height;
        int dstUv = dstWidth * dstHeight;
        if (uvMode == 1) {
            for (int plane = 0; plane < 2; plane++) {
                for (int y = 0; y < uvHeight; y++) {
                    // Plane 0 is U and plane 1 is V; each destination plane starts dstUvWidth *
                    // dstUvHeight after the previous one, so a larger destination leaves a gap
                    // after each copied plane.
                    src.position(srcUv + plane * uvWidth * uvHeight + y * uvWidth);
                    src.get(row, 0, uvWidth);
                    dst.position(dstUv + plane * dstUvWidth * dstUvHeight + y * dstUvWidth);
                    dst.put(row, 0, uvWidth);
                }
            }
        } else {
            for (int y = 0; y < uvHeight; y++) {
                // Interleaved rows hold 2 * uvWidth bytes, U and V alternating.
                src.position(srcUv + y * 2 * uvWidth);
                src.get(row, 0, 2 * uvWidth);
                dst.position(dstUv + y * 2 * dstUvWidth);
                dst.put(row, 0, 2 * uvWidth);
            }
        }
        // Positions were set absolutely, so the incoming positions did not matter; both buffers
        // end at position 0 with their limits kept.
        src.rewind();
        dst.rewind();
    }
}
