/*
 * Open picks the in-range sample indices from the input, in play order or reversed, checks key
 * frames for a backwards run and sets up the output track. Start then posts a Runnable that copies
 * SAMPLES_PER_STEP samples per looper turn and reposts itself until all are written. reader,
 * writer, samples and step are shared between these calls and the posted step, with no lock. Close
 * releases both files and drops a pending step; Open, a failed step and the last step all call it.
 */
package com.meicam.nvconvertorlib;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts the video of an MP4 file into a new one: a time range of it, forwards or, when the
 * config's start lies after its end, backwards. Samples are copied without re-encoding, so a
 * backwards conversion needs an input of key frames only. The work runs in steps on the looper
 * of the thread that made the process; progress (0..100) and the completion come there too.
 */
public class NvFileConvertProcess {

    public interface NvFileConvertProcessNotify {
        void convertComplete(String outputPath);
    }

    public interface NvFileConvertProgressNotify {
        void convertProgress(int progress);
    }

    /** Samples copied per step. */
    private static final int SAMPLES_PER_STEP = 25;

    /**
     * May be null; completion and failure then go unreported.
     */
    private final NvFileConvertProcessNotify completeNotify;
    /**
     * Read at the end of each step, so a change applies from the next step on.
     */
    private NvFileConvertProgressNotify progressNotify;
    private final Handler handler;

    /**
     * Non-null only between a successful Open and the next Close; Start checks it to know a
     * conversion is ready.
     */
    private Mp4v2Helper reader;
    private Mp4v2Helper writer;
    private String outputPath;
    /**
     * Input sample indices in output order: entry k is written as output sample k.
     */
    private List<Integer> samples;
    /**
     * Microseconds between output samples; output sample k is stamped k * frameDuration.
     */
    private long frameDuration;
    /**
     * The posted step while a conversion runs; null before Start, after the last step and after
     * Close, which keeps Start from posting twice.
     */
    private Runnable step;

    public NvFileConvertProcess(NvFileConvertProcessNotify notify) {
        completeNotify = notify;
        // On a thread with no looper the main looper is used, so steps and callbacks then run on
        // the main thread.
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void SetProgressNotify(NvFileConvertProgressNotify notify) {
        progressNotify = notify;
    }

    /**
     * Reads the input and prepares the output. Returns 0, or -1 when the input has no readable
     * video or nothing in the range, -2 when a backwards range holds frames that are not key
     * frames, -3 when the output can't be written.
     */
    public int Open(String inputPath, String outputPath, NvFileConvertConfig config) {
        // Any earlier conversion is stopped and its files closed before the new input opens.
        Close();
        Mp4v2Helper in = new Mp4v2Helper();
        if (!in.openRead(inputPath) || !in.hasVideoTrack() || in.getVideoSampleCount() == 0) {
            in.close();
            return -1;
        }
        // A start later than the end means reverse order; from and to bound the same half-open
        // window either way, so a sample exactly at to is left out.
        boolean backwards = config.convertStart > config.convertEnd;
        double from = Math.min(config.convertStart, config.convertEnd);
        double to = Math.max(config.convertStart, config.convertEnd);
        List<Integer> picked = new ArrayList<>();
        for (int i = 0; i < in.getVideoSampleCount(); i++) {
            long t = in.getVideoSampleTime(i);
            if (t >= from && t < to) {
                // Backwards samples are copied without decoding, so each must stand alone; the
                // first non-key sample in the window fails the whole Open.
                if (backwards && !in.isVideoSampleKey(i)) {
                    in.close();
                    return -2;
                }
                // Inserting at 0 reverses order as samples are found: indices 3, 4, 5 in range
                // give [5, 4, 3] backwards and [3, 4, 5] forwards.
                picked.add(backwards ? 0 : picked.size(), i);
            }
        }
        if (picked.isEmpty()) {
            in.close();
            return -1;
        }
        // With no reported rate, 25 fps is used, giving frameDuration 40000.
        float frameRate = in.getVideoFrameRate() > 0 ? in.getVideoFrameRate() : 25;
        int width = in.getVideoWidth();
        int height = in.getVideoHeight();
        // Only downscales; a target at or above the input height keeps the input size. Width
        // scales by the same ratio, multiplied before dividing, then rounded down to even: 854x480
        // at 360 gives 854 * 360 / 480 = 640, and / 2 * 2 keeps 640.
        if (config.videoResolution > 0 && config.videoResolution < height) {
            width = width * config.videoResolution / height / 2 * 2;
            height = config.videoResolution;
        }
        Mp4v2Helper out = new Mp4v2Helper();
        try {
            out.open(outputPath);
            ByteBuffer header = in.getVideoHeader();
            // Header and samples come from the input unchanged; only the declared width and height
            // may differ from the input's.
            out.addVideoTrack(header, header.remaining(), width, height, frameRate, in.getVideoRotation(), in.isVideoAvc());
        } catch (IOException | IllegalStateException e) {
            // Both files are closed and no field has been set, so the process stays closed.
            out.close();
            in.close();
            return -3;
        }
        // Fields are set only after every check passed, so a failed Open leaves nothing open.
        reader = in;
        writer = out;
        this.outputPath = outputPath;
        samples = picked;
        // Integer microseconds: 30 fps gives 1000000 / 30 = 33333, dropping a third of a
        // microsecond per frame.
        frameDuration = (long) (1000000 / frameRate);
        return 0;
    }

    /** Starts the copy; -1 when nothing is open. */
    public int Start() {
        // Refuses when no Open succeeded or a conversion is already posted or running.
        if (reader == null || step != null) {
            return -1;
        }
        step = new Runnable() {
            // Samples written so far; it lives in this Runnable, so each Start counts from 0.
            int done = 0;

            @Override
            public void run() {
                // At most SAMPLES_PER_STEP samples per turn lets the looper handle other messages
                // between steps: 60 samples run as 25, 25, 10 over three turns.
                int end = Math.min(samples.size(), done + SAMPLES_PER_STEP);
                try {
                    for (; done < end; done++) {
                        int index = samples.get(done);
                        // Output times are evenly spaced from 0 whatever the input's times were,
                        // so a reversed run plays forwards in time; the key flag is the input
                        // sample's own.
                        writer.writeVideoSample(reader.readVideoSample(index), reader.isVideoSampleKey(index) ? 1 : 0, done * frameDuration);
                    }
                } catch (IOException e) {
                    // A read or write error ends the conversion: both files close and completion
                    // is reported with a null path.
                    Close();
                    if (completeNotify != null) {
                        completeNotify.convertComplete(null);
                    }
                    return;
                }
                if (progressNotify != null) {
                    // Open made samples non-empty, so this never divides by zero; 60 samples
                    // report 41, 83, then 100.
                    progressNotify.convertProgress(done * 100 / samples.size());
                }
                if (done < samples.size()) {
                    // Reposting this same Runnable keeps it equal to step, so Close can still
                    // remove it.
                    handler.post(this);
                    return;
                }
                // The completion callback runs after both files are closed, with the path given to
                // Open.
                String path = outputPath;
                step = null;
                Close();
                if (completeNotify != null) {
                    completeNotify.convertComplete(path);
                }
            }
        };
        // The first step runs on a later looper turn, never inside Start.
        handler.post(step);
        return 0;
    }

    /** Stops a conversion and closes both files. */
    public void Close() {
        // removeCallbacks drops a posted step that has not run yet. Every part is null-checked, so
        // a second Close does nothing.
        if (step != null) {
            handler.removeCallbacks(step);
            step = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
