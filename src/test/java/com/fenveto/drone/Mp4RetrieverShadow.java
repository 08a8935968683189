/*
 * Replaces MediaMetadataRetriever under Robolectric. setDataSource only checks that the file
 * exists and keeps its path. Each later query reopens the file with jcodec's MP4 demuxer and reads
 * the video track's meta. Metadata comes from that meta; frames are decoded with FrameGrab and
 * packed into ARGB bitmaps. release drops the path, so every later query returns null, and a file
 * jcodec cannot demux also gives null rather than an exception.
 */
package com.fenveto.drone;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The framework's media retriever as a device has it, for MP4 files: length, size and frames are
 * read from the file itself with jcodec (Robolectric's own retriever reads nothing from a file).
 */
@Implements(MediaMetadataRetriever.class)
public class Mp4RetrieverShadow {
    /**
     * Null until setDataSource and again after release; every query checks it first.
     */
    private String path;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void setDataSource(String path) {
        // A missing path or a directory throws IllegalArgumentException and keeps any earlier
        // path.
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("no such file: " + path);
        }
        this.path = path;
    }

    private DemuxerTrackMeta meta() {
        // The file is reopened per call and closed by the try; a parse error, or a file with no
        // video track, turns into null.
        try (SeekableByteChannel channel = NIOUtils.readableChannel(new File(path))) {
            return MP4Demuxer.createMP4Demuxer(channel).getVideoTrack().getMeta();
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        DemuxerTrackMeta meta = path == null ? null : meta();
        if (meta == null) {
            return null;
        }
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                // The track's total duration is in seconds, so it is multiplied by 1000 and
                // rounded to give milliseconds, e.g. 2.5 gives 2500.
                return String.valueOf(Math.round(meta.getTotalDuration() * 1000));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(meta.getVideoCodecMeta().getSize().getWidth());
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(meta.getVideoCodecMeta().getSize().getHeight());
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                // Rotation is always 0 and any demuxable file counts as having video.
                return "0";
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return "yes";
            default:
                return null;
        }
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        // No embedded picture is ever reported.
        return null;
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        // A negative time selects the first frame.
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        // params are not applied; the bitmap is always ARGB_8888.
        return getFrameAtTime(timeUs, option);
    }

    /** The frame shown at the time (the first for a negative time), decoded from the file. */
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        DemuxerTrackMeta meta = path == null ? null : meta();
        if (meta == null) {
            return null;
        }
        int frames = meta.getTotalFrames();
        // The time is scaled to a frame index, truncated and capped at the last frame. Example
        // with 10 frames over 1 s: 550000 µs gives 5500000 / 1000000 = 5, and 2000000 µs gives 20,
        // capped to 9.
        int frame = timeUs < 0 ? 0 : (int) Math.min(frames - 1, timeUs * frames / (long) (meta.getTotalDuration() * 1000000));
        try {
            Picture picture = FrameGrab.getFrameFromFile(new File(path), frame);
            Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
            // The decoded picture's colour space is converted into an RGB picture of the same
            // padded size.
            ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
            byte[] data = rgb.getPlaneData(0);
            int width = picture.getCroppedWidth();
            int height = picture.getCroppedHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rows are stepped by rgb's full width while only the cropped width is copied,
                    // so padding columns are skipped.
                    int at = 3 * (y * rgb.getWidth() + x);
                    // Adding 128 brings each stored byte back to 0–255 (−100 becomes 28) before
                    // the three channels are packed as opaque ARGB.
                    pixels[y * width + x] = 0xff000000 | ((data[at] + 128) << 16) | ((data[at + 1] + 128) << 8) | (data[at + 2] + 128);
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // A decode or conversion failure returns null, the same as having no data source.
            return null;
        }
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        Bitmap frame = getFrameAtTime(timeUs, option);
        // The full frame is scaled with filtering to the requested size; a null frame stays null.
        return frame == null ? null : Bitmap.createScaledBitmap(frame, dstWidth, dstHeight, true);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight,
                                          MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
    }

    @Implementation
    protected void release() {
        // Once the path is cleared, later queries return null instead of reading the file.
        path = null;
    }
}
