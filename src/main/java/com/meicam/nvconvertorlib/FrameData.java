/*
 * Holds one frame's buffer, timestamp, flags and color format as writers pass frames around.
 */
package com.meicam.nvconvertorlib;

import java.nio.ByteBuffer;

public class FrameData {
    public ByteBuffer data = null;
    public long timestamp = Long.MIN_VALUE;
    public int flags = 0;
    public int colorFormat = 21;

    FrameData()
    {
    }
}
