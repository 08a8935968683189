// Stand-in for the video engine's NvsClip: one media file placed on a track. Times are in
// microseconds; trim points are in the file's own time, in/out points on the timeline, and the
// clip lasts (trimOut - trimIn) / speed.
package com.meicam.sdk;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class NvsClip {
    /** Length given to a still picture, which has no duration of its own. */
    static final long STILL_IMAGE_DURATION = 4000000L;

    final NvsTrack track;
    final String filePath;
    final long fileDuration;
    long trimIn;
    long trimOut;
    long inPoint;
    long outPoint;
    double speed = 1.0;
    /** Frames in the file, read when first needed; -1 until then. */
    int fileFrames = -1;

    NvsClip(NvsTrack track, String filePath, long fileDuration) {
        this.track = track;
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        this.trimIn = 0;
        this.trimOut = fileDuration;
    }

    /**
     * Returns the length of a media file in microseconds, or -1 when the file is missing or no
     * length can be read from it.
     */
    static long probeDuration(String path) {
        if (path != null && path.startsWith("assets:/")) {
            return bundledSoundDuration(path);
        }
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            return STILL_IMAGE_DURATION;
        }
        DemuxerTrack track = mediaTrack(path);
        if (track == null) {
            return -1;
        }
        long us = (long) Math.floor(track.getMeta().getTotalDuration() * 1000000L + 0.5);
        return us > 0 ? us : -1;
    }

    /** The file's video track (else its first audio track) as the MP4 holds it, or null. */
    private static DemuxerTrack mediaTrack(String path) {
        try (SeekableByteChannel channel = NIOUtils.readableChannel(new File(path))) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            if (demuxer.getVideoTrack() != null) {
                return demuxer.getVideoTrack();
            }
            return demuxer.getAudioTracks().isEmpty() ? null : demuxer.getAudioTracks().get(0);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The number of the file's frame shown at a source time, counted from the file's frames. */
    int frameAt(long sourceTime) {
        if (fileFrames < 0) {
            DemuxerTrack track = mediaTrack(filePath);
            fileFrames = track == null ? 0 : track.getMeta().getTotalFrames();
        }
        return (int) Math.min(Math.max(fileFrames - 1, 0), sourceTime * fileFrames / fileDuration);
    }

    /** A sound bundled with the app: its length from the WAV header, or -1 when missing or not WAV. */
    private static long bundledSoundDuration(String path) {
        NvsStreamingContext engine = NvsStreamingContext.getInstance();
        if (engine == null) {
            return -1;
        }
        byte[] head = new byte[4096];
        int n = 0;
        try (InputStream in = engine.getAssetPackageManager().openAsset(path)) {
            int r;
            while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
                n += r;
            }
        } catch (IOException e) {
            return -1;
        }
        ByteBuffer b = ByteBuffer.wrap(head, 0, n).order(ByteOrder.LITTLE_ENDIAN);
        // "RIFF" .... "WAVE", then chunks: "fmt " holds the byte rate at offset 8, "data" the samples
        if (n < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            return -1;
        }
        long byteRate = 0;
        for (int at = 12; at + 8 <= n; ) {
            int id = b.getInt(at);
            long size = b.getInt(at + 4) & 0xffffffffL;
            if (id == 0x20746d66 && at + 20 <= n) {
                byteRate = b.getInt(at + 16) & 0xffffffffL;
            } else if (id == 0x61746164) {
                return byteRate > 0 ? size * 1000000L / byteRate : -1;
            }
            at += 8 + size + (size & 1);
        }
        return -1;
    }

    long timelineLength() {
        return (long) Math.floor((trimOut - trimIn) / speed + 0.5);
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public int getIndex() {
        return track.clips.indexOf(this);
    }

    public double getSpeed() {
        return speed;
    }

    public void changeSpeed(double newSpeed) {
        if (newSpeed <= 0) {
            return;
        }
        speed = newSpeed;
        track.relayout();
    }

    /** Moves the trim-in point within [0, trimOut); returns the trim-in point now in force. */
    public long changeTrimInPoint(long newTrimIn, boolean affectSibling) {
        trimIn = Math.max(0, Math.min(newTrimIn, trimOut - 1));
        track.relayout();
        return trimIn;
    }

    /** Moves the trim-out point within (trimIn, file length]; returns the point now in force. */
    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        trimOut = Math.min(fileDuration, Math.max(newTrimOut, trimIn + 1));
        track.relayout();
        return trimOut;
    }

    /** Source time shown at a timeline position inside this clip. */
    long sourceTimeAt(long timelinePos) {
        return trimIn + (long) ((timelinePos - inPoint) * speed);
    }
}
