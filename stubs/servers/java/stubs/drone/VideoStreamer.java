package stubs.drone;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The stand-in drone's live video: it draws frames (a dark left half, a bright right half and a
 * grey bar moving across), encodes them with jcodec's H.264 encoder and sends them as RTP
 * (RFC 6184: single NAL units, FU-A for the larger ones, the marker on each frame's last packet)
 * to the address the app names in StartRtp, at 15 frames a second until stop().
 *
 * Alone: java -cp target/test-classes:<jcodec jar> stubs.drone.VideoStreamer host port [width height]
 */
public class VideoStreamer {

    private static final int MAX_PAYLOAD = 1400;
    private static final int FPS = 15;

    private final int width;
    private final int height;
    private final byte[] sps;
    private final byte[] pps;
    private Thread thread;
    private DatagramSocket socket;
    private volatile boolean running;

    public VideoStreamer(int width, int height) {
        this.width = width;
        this.height = height;
        byte[] spsFound = null;
        byte[] ppsFound = null;
        for (ByteBuffer nal : H264Utils.splitFrame(encode(H264Encoder.createH264Encoder(), 0))) {
            byte[] bytes = new byte[nal.remaining()];
            nal.get(bytes);
            if ((bytes[0] & 0x1F) == 7) {
                spsFound = bytes;
            } else if ((bytes[0] & 0x1F) == 8) {
                ppsFound = bytes;
            }
        }
        sps = spsFound;
        pps = ppsFound;
    }

    public static void main(String[] args) throws Exception {
        int width = args.length > 3 ? Integer.parseInt(args[2]) : 640;
        int height = args.length > 3 ? Integer.parseInt(args[3]) : 360;
        new VideoStreamer(width, height).start(InetAddress.getByName(args[0]), Integer.parseInt(args[1]));
        Thread.currentThread().join();
    }

    /** The stream's SPS NAL unit (header byte first, no start code), for the SPS/PPS reply. */
    public byte[] getSps() {
        return sps;
    }

    /** The stream's PPS NAL unit (header byte first, no start code). */
    public byte[] getPps() {
        return pps;
    }

    public synchronized void start(final InetAddress host, final int port) throws IOException {
        stop();
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        running = true;
        final DatagramSocket out = socket;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                stream(out, host, port);
            }
        }, "VideoStreamer");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void stream(DatagramSocket out, InetAddress host, int port) {
        H264Encoder encoder = H264Encoder.createH264Encoder();
        int seq = 0;
        int ssrc = 0x5354524D;
        for (int n = 0; running; n++) {
            long timestamp = n * 90000L / FPS;
            List<ByteBuffer> nals = H264Utils.splitFrame(encode(encoder, n));
            try {
                for (int i = 0; i < nals.size(); i++) {
                    byte[] nal = new byte[nals.get(i).remaining()];
                    nals.get(i).get(nal);
                    boolean last = i == nals.size() - 1;
                    if (nal.length <= MAX_PAYLOAD) {
                        send(out, host, port, seq++, timestamp, ssrc, last, nal, 0, nal.length, null);
                        continue;
                    }
                    // FU-A: indicator keeps F/NRI with type 28, the header carries S/E and the type.
                    int pos = 1;
                    while (pos < nal.length) {
                        int len = Math.min(MAX_PAYLOAD, nal.length - pos);
                        boolean first = pos == 1;
                        boolean end = pos + len == nal.length;
                        byte[] fu = {(byte) ((nal[0] & 0xE0) | 28),
                                (byte) ((first ? 0x80 : 0) | (end ? 0x40 : 0) | (nal[0] & 0x1F))};
                        send(out, host, port, seq++, timestamp, ssrc, last && end, nal, pos, len, fu);
                        pos += len;
                    }
                }
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
            // Paced by sleeping alone: under a test's paused clock the time stands still.
            try {
                Thread.sleep(1000 / FPS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void send(DatagramSocket out, InetAddress host, int port, int seq, long timestamp,
                             int ssrc, boolean marker, byte[] data, int offset, int len, byte[] prefix)
            throws IOException {
        int pre = prefix == null ? 0 : prefix.length;
        byte[] packet = new byte[12 + pre + len];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) ((marker ? 0x80 : 0) | 96);
        packet[2] = (byte) (seq >> 8);
        packet[3] = (byte) seq;
        for (int i = 0; i < 4; i++) {
            packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
            packet[8 + i] = (byte) (ssrc >> (24 - 8 * i));
        }
        if (prefix != null) {
            System.arraycopy(prefix, 0, packet, 12, pre);
        }
        System.arraycopy(data, offset, packet, 12 + pre, len);
        out.send(new DatagramPacket(packet, packet.length, host, port));
    }

    /** Draws frame n and encodes it; Annex-B output, SPS and PPS ahead of each key frame. */
    private ByteBuffer encode(H264Encoder encoder, int n) {
        Picture picture = Picture.create(width, height, ColorSpace.YUV420J);
        byte[] y = picture.getPlaneData(0);
        int bar = (n * 8) % width;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int value = col < width / 2 ? 40 : 200;
                if (col >= bar && col < bar + 8) {
                    value = 128;
                }
                // jcodec keeps samples less 128.
                y[row * width + col] = (byte) (value - 128);
            }
        }
        // Chroma stays neutral (128, stored as 0).
        ByteBuffer out = ByteBuffer.allocate(encoder.estimateBufferSize(picture));
        return encoder.encodeFrame(picture, out).getData();
    }
}
