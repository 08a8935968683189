/*
 * Captures three frames of the drone's RTP stream over loopback UDP, then replays their packets
 * into the static RtpParser.rtp2h264 with new sequence numbers. A whole key frame must come out as
 * H.264 starting with a start code and an SPS, and must set the parsed size. The same frame with
 * one packet missing must give null, and the next whole frame must decode again. The sequence
 * counter runs on across feed calls, so only a skipped index leaves a gap.
 */
package com.fenveto.drone.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.drone.VideoStreamer;

/**
 * The native RTP to H.264 step of the hardware path, on the stand-in drone's stream. It runs in
 * LiveVideoTest's sandbox (the natives load into one class loader) without opening a drone link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"stubs.drone", "stubs.video"})
public class RtpParserTest {

    // JUnit makes a new instance for each test method, so numbering starts at 1000 in each test.
    private int seq = 1000;

    @Test
    public void rebuildsWholeFramesAndDropsOnesWithALostPacket() throws Exception {
        VideoStreamer streamer = new VideoStreamer(640, 360);
        List<List<byte[]>> frames = receiveFrames(streamer, 3);
        List<byte[]> key = frames.get(0);
        List<byte[]> next = frames.get(1);

        // The first packets fed may follow an older stream; that frame is only there to resync.
        feed(frames.get(2), -1);
        byte[] h264 = feed(key, -1);
        assertNotNull(h264);
        // A key frame starts 00 00 00 01 SPS, which H264Decoder splits its SPS and PPS from.
        assertArrayEquals(new byte[]{0, 0, 0, 1}, Arrays.copyOf(h264, 4));
        // The low five bits of the byte after the start code are the NAL unit type, and type 7 is
        // an SPS in H.264.
        assertEquals(7, h264[4] & 0x1F);
        assertEquals(640, RtpParser.getWidth());
        assertEquals(360, RtpParser.getHeight());

        // Losing the middle packet leaves a gap in the numbers, so the parser gives null for this
        // frame. For a one-packet frame, index 0 is the only packet, so nothing is fed at all.
        assertNull(feed(key, key.size() / 2));
        // Numbering after the gap runs on without a break, so this frame's first packet follows
        // the key frame's last without a gap.
        assertNotNull(feed(next, -1));

        assertEquals(1, RtpParser.checkSps(streamer.getSps(), streamer.getSps().length));
        assertEquals(0, RtpParser.checkSps(streamer.getPps(), streamer.getPps().length));
    }

    /** Feeds packets renumbered in order, losing the one at index lost; returns what the last gave. */
    private byte[] feed(List<byte[]> packets, int lost) {
        byte[] out = null;
        for (int i = 0; i < packets.size(); i++) {
            if (i == lost) {
                seq++;
                continue;
            }
            // The packet is cloned so the captured bytes stay as they were and the key frame can
            // be fed twice. Bytes 2 and 3 of an RTP header hold the big-endian sequence number, so
            // 1000 becomes 0x03, 0xE8.
            byte[] p = packets.get(i).clone();
            p[2] = (byte) (seq >> 8);
            p[3] = (byte) seq++;
            out = RtpParser.rtp2h264(p, p.length);
        }
        return out;
    }

    private static List<List<byte[]>> receiveFrames(VideoStreamer streamer, int count) throws Exception {
        List<List<byte[]>> frames = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // A stalled stream makes receive throw after 5000 ms instead of hanging; finally still
            // stops the streamer.
            socket.setSoTimeout(5000);
            streamer.start(InetAddress.getLoopbackAddress(), socket.getLocalPort());
            List<byte[]> frame = new ArrayList<>();
            byte[] buffer = new byte[40980];
            while (frames.size() < count) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                frame.add(Arrays.copyOf(packet.getData(), packet.getLength()));
                // The RTP marker bit, the top bit of byte 1, closes a frame. The check can read
                // buffer because it still holds the packet just received.
                if ((buffer[1] & 0x80) != 0) {
                    frames.add(frame);
                    frame = new ArrayList<>();
                }
            }
        } finally {
            streamer.stop();
        }
        return frames;
    }
}
