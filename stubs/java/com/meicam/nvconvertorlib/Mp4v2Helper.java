// Stand-in for the file converter's native MP4 muxer and reader (mp4v2 over JNI). It writes and
// reads the tracks and timed samples in a plain layout of its own: "MP4S", then records of a
// type byte followed by the record's fields (1 video track, 2 audio track, 3 video sample,
// 4 audio sample), each length-prefixed where it carries bytes.
package com.meicam.nvconvertorlib;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes tracks and samples as tagged records after a magic int, and reads them back by recording
 * each sample's time, key flag, file offset and size so that its bytes can be fetched later by
 * seeking. Writing needs open first, then any mix of track and sample calls, then close; a write
 * error surfaces as IllegalStateException. openRead first closes any file being written, then
 * returns false for a file without the magic int, for one with an unknown record type, or for one
 * cut short (EOFException), so an ordinary MP4 file reads as false. The getters report the last
 * file read.
 */
public class Mp4v2Helper {
    private static final int MAGIC = 0x4D503453;

    private DataOutputStream out;

    private RandomAccessFile in;
    private int videoWidth;
    private int videoHeight;
    private float videoFrameRate;
    private int videoRotation;
    private boolean videoAvc;
    private byte[] videoHeader;
    private int audioSampleRate;
    private byte[] audioHeader;
    private final List<long[]> videoSamples = new ArrayList<>();
    private final List<long[]> audioSamples = new ArrayList<>();

    public void open(String path) throws IOException {
        close();
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
        out.writeInt(MAGIC);
    }

    private static byte[] bytes(ByteBuffer data, int size) {
        ByteBuffer src = data.duplicate();
        int n = Math.min(size, src.remaining());
        byte[] b = new byte[n];
        src.get(b);
        return b;
    }

    private void writeBytes(byte[] b) throws IOException {
        out.writeInt(b.length);
        out.write(b);
    }

    public synchronized void addVideoTrack(ByteBuffer header, int size, int width, int height, float frameRate, int rotation, boolean isAvc) {
        try {
            out.writeByte(1);
            out.writeInt(width);
            out.writeInt(height);
            out.writeFloat(frameRate);
            out.writeInt(rotation);
            out.writeBoolean(isAvc);
            writeBytes(bytes(header, size));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void addAudioTrack(ByteBuffer header, int size, int sampleRate) {
        try {
            out.writeByte(2);
            out.writeInt(sampleRate);
            writeBytes(bytes(header, size));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void writeVideoSample(ByteBuffer data, int keyFrame, long timestampUs) {
        writeSample(3, data, keyFrame, timestampUs);
    }

    public synchronized void writeAudioSample(ByteBuffer data, int keyFrame, long timestampUs) {
        writeSample(4, data, keyFrame, timestampUs);
    }

    private void writeSample(int type, ByteBuffer data, int keyFrame, long timestampUs) {
        try {
            out.writeByte(type);
            out.writeLong(timestampUs);
            out.writeBoolean(keyFrame != 0);
            writeBytes(bytes(data, data.remaining()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void close() {
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
        out = null;
        in = null;
    }

    /** Reads the track layout of a file; false when it is not in this layout. */
    public synchronized boolean openRead(String path) {
        close();
        videoSamples.clear();
        audioSamples.clear();
        videoHeader = null;
        audioHeader = null;
        try {
            in = new RandomAccessFile(path, "r");
            if (in.length() < 4 || in.readInt() != MAGIC) {
                close();
                return false;
            }
            while (in.getFilePointer() < in.length()) {
                int type = in.readByte();
                if (type == 1) {
                    videoWidth = in.readInt();
                    videoHeight = in.readInt();
                    videoFrameRate = in.readFloat();
                    videoRotation = in.readInt();
                    videoAvc = in.readBoolean();
                    videoHeader = new byte[in.readInt()];
                    in.readFully(videoHeader);
                } else if (type == 2) {
                    audioSampleRate = in.readInt();
                    audioHeader = new byte[in.readInt()];
                    in.readFully(audioHeader);
                } else if (type == 3 || type == 4) {
                    long time = in.readLong();
                    long key = in.readBoolean() ? 1 : 0;
                    int size = in.readInt();
                    long offset = in.getFilePointer();
                    in.seek(offset + size);
                    (type == 3 ? videoSamples : audioSamples).add(new long[]{time, key, offset, size});
                } else {
                    close();
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    public boolean hasVideoTrack() {
        return videoHeader != null;
    }

    public boolean hasAudioTrack() {
        return audioHeader != null;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public float getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public boolean isVideoAvc() {
        return videoAvc;
    }

    public ByteBuffer getVideoHeader() {
        return ByteBuffer.wrap(videoHeader);
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public ByteBuffer getAudioHeader() {
        return ByteBuffer.wrap(audioHeader);
    }

    public int getVideoSampleCount() {
        return videoSamples.size();
    }

    public long getVideoSampleTime(int index) {
        return videoSamples.get(index)[0];
    }

    public boolean isVideoSampleKey(int index) {
        return videoSamples.get(index)[1] != 0;
    }

    public ByteBuffer readVideoSample(int index) throws IOException {
        return readSample(videoSamples.get(index));
    }

    public int getAudioSampleCount() {
        return audioSamples.size();
    }

    public long getAudioSampleTime(int index) {
        return audioSamples.get(index)[0];
    }

    public ByteBuffer readAudioSample(int index) throws IOException {
        return readSample(audioSamples.get(index));
    }

    private synchronized ByteBuffer readSample(long[] sample) throws IOException {
        byte[] b = new byte[(int) sample[3]];
        in.seek(sample[2]);
        in.readFully(b);
        return ByteBuffer.wrap(b);
    }
}
