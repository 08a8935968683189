/*
 * Stands in for the native FFmpeg H.264 decoder of the camera SDK (com.zero.sdk.ffmpeg), which is
 * not served anywhere. It takes the drone's RTP datagrams (RFC 6184: single NAL units, STAP-A and
 * FU-A), gathers each frame up to the RTP marker bit and hands its NAL units to jcodec's pure-Java
 * H.264 decoder, giving the picture size and YUV420 planar frames.
 */
package com.zero.sdk.ffmpeg;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FFmpegDecoder {

    private static org.jcodec.codecs.h264.H264Decoder decoder = new org.jcodec.codecs.h264.H264Decoder();
    private static int width;
    private static int height;
    private static byte[][] frameBuffer;
    private static final List<ByteBuffer> nals = new ArrayList<>();
    private static ByteArrayOutputStream fragment;
    private static int lastSeq = -1;
    private static boolean broken;

    /** Starts a new stream from its PPS and SPS (NAL units without start codes). */
    public static synchronized int DecodeInit2(byte[] pps, int ppsLen, byte[] sps, int spsLen) {
        decoder = new org.jcodec.codecs.h264.H264Decoder();
        nals.clear();
        fragment = null;
        lastSeq = -1;
        broken = false;
        int ret = DecodeWH(sps, spsLen);
        if (ret < 0) {
            return ret;
        }
        decoder.addSps(Collections.singletonList(ByteBuffer.wrap(sps, 1, spsLen - 1)));
        decoder.addPps(Collections.singletonList(ByteBuffer.wrap(pps, 1, ppsLen - 1)));
        return 0;
    }

    /** Reads the picture size from an SPS; -1 when it is not one. */
    public static synchronized int DecodeWH(byte[] sps, int len) {
        if (sps == null || len < 2 || (sps[0] & 0x1F) != 7) {
            return -1;
        }
        try {
            SeqParameterSet s = H264Utils.readSPS(ByteBuffer.wrap(sps, 1, len - 1));
            Size size = H264Utils.getPicSize(s);
            setSize(size.getWidth(), size.getHeight());
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Takes one RTP datagram. When it ends a frame, decodes it into out (YUV420 planar, w*h*3/2)
     * and returns 1; returns 0 while a frame is incomplete and -1 for a frame that can't be decoded.
     */
    public static synchronized int Decoding(byte[] packet, int len, byte[] out) {
        if (len < 12 || (packet[0] & 0xC0) != 0x80) {
            return -1;
        }
        int seq = ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF);
        if (lastSeq >= 0 && seq != ((lastSeq + 1) & 0xFFFF)) {
            broken = true;
        }
        lastSeq = seq;
        boolean marker = (packet[1] & 0x80) != 0;
        int offset = 12 + (packet[0] & 0x0F) * 4;
        if ((packet[0] & 0x10) != 0 && offset + 4 <= len) {
            offset += 4 + (((packet[offset + 2] & 0xFF) << 8) | (packet[offset + 3] & 0xFF)) * 4;
        }
        int end = (packet[0] & 0x20) != 0 ? len - (packet[len - 1] & 0xFF) : len;
        if (offset < end) {
            depacketize(packet, offset, end);
        }
        if (!marker) {
            return 0;
        }
        List<ByteBuffer> frame = new ArrayList<>(nals);
        boolean usable = !broken && !frame.isEmpty();
        nals.clear();
        fragment = null;
        broken = false;
        if (!usable) {
            return -1;
        }
        for (ByteBuffer nal : frame) {
            if ((nal.get(nal.position()) & 0x1F) == 7) {
                byte[] sps = new byte[nal.remaining()];
                nal.duplicate().get(sps);
                DecodeWH(sps, sps.length);
            }
        }
        try {
            Picture picture = decoder.decodeFrameFromNals(frame, frameBuffer);
            if (picture == null) {
                return -1;
            }
            copyOut(picture, out);
            return 1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static int getffmpegWidth() {
        return width;
    }

    public static int getffmpegHeight() {
        return height;
    }

    private static void depacketize(byte[] p, int offset, int end) {
        int type = p[offset] & 0x1F;
        if (type >= 1 && type <= 23) {
            nals.add(ByteBuffer.wrap(p, offset, end - offset).slice());
        } else if (type == 24) {
            // STAP-A: 16-bit sizes, each followed by a NAL unit.
            int i = offset + 1;
            while (i + 2 <= end) {
                int size = ((p[i] & 0xFF) << 8) | (p[i + 1] & 0xFF);
                i += 2;
                if (size == 0 || i + size > end) {
                    broken = true;
                    return;
                }
                nals.add(ByteBuffer.wrap(p, i, size).slice());
                i += size;
            }
        } else if (type == 28 && end - offset > 2) {
            // FU-A: the NAL header is rebuilt from the indicator's F/NRI and the header's type.
            int header = p[offset + 1] & 0xFF;
            if ((header & 0x80) != 0) {
                fragment = new ByteArrayOutputStream();
                fragment.write((p[offset] & 0xE0) | (header & 0x1F));
            } else if (fragment == null) {
                broken = true;
                return;
            }
            fragment.write(p, offset + 2, end - offset - 2);
            if ((header & 0x40) != 0) {
                nals.add(ByteBuffer.wrap(fragment.toByteArray()));
                fragment = null;
            }
        }
    }

    private static void setSize(int w, int h) {
        if (w != width || h != height || frameBuffer == null) {
            width = w;
            height = h;
            frameBuffer = Picture.create((w + 15) & ~15, (h + 15) & ~15, ColorSpace.YUV420J).getData();
        }
    }

    /** Copies the cropped picture out as unsigned YUV420 planar (jcodec keeps samples less 128). */
    private static void copyOut(Picture picture, byte[] out) {
        int w = Math.min(width, picture.getCroppedWidth());
        int h = Math.min(height, picture.getCroppedHeight());
        int pos = 0;
        for (int plane = 0; plane < 3; plane++) {
            int pw = plane == 0 ? w : w / 2;
            int ph = plane == 0 ? h : h / 2;
            int stride = picture.getPlaneWidth(plane);
            int x0 = plane == 0 ? picture.getStartX() : picture.getStartX() / 2;
            int y0 = plane == 0 ? picture.getStartY() : picture.getStartY() / 2;
            byte[] src = picture.getPlaneData(plane);
            for (int y = 0; y < ph && pos + pw <= out.length; y++) {
                int row = (y0 + y) * stride + x0;
                for (int x = 0; x < pw; x++) {
                    out[pos++] = (byte) (src[row + x] + 128);
                }
            }
        }
    }
}
