// Stand-in for the video engine's NvsStreamingContext: creates timelines, plays and seeks them
// against the clock, and compiles them into a file. Callbacks come on the main thread. The
// compiled file is written through the converter's MP4 writer, one key frame per frame of the
// timeline's rate, each frame holding a line that tells what the timeline shows there.
package com.meicam.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.meicam.nvconvertorlib.Mp4v2Helper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public static final int VIDEO_PREVIEW_SIZEMODE_FULLSIZE = 0;
    public static final int VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE = 1;

    public static final int STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER = 2;

    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_360 = 0;
    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_480 = 1;
    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_720 = 2;
    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_1080 = 3;

    /** Frames written per compile step; progress is reported after each step. */
    private static final int FRAMES_PER_STEP = 25;
    /** Clock time one step takes: a second of 25 fps video in a tenth of a second. */
    private static final long STEP_MILLIS = 100;

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    private static NvsStreamingContext instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager;
    private PlaybackCallback playbackCallback;
    private CompileCallback compileCallback;
    private boolean themeEndingEnabled = true;

    private int state = STREAMING_ENGINE_STATE_STOPPED;
    private NvsTimeline activeTimeline;
    private long position;
    private long playStartPos;
    private long playEndPos;
    private long playStartClock;
    private Runnable eofTask;
    private Runnable compileTask;
    private Mp4v2Helper compileWriter;

    private NvsStreamingContext(Context context) {
        assetPackageManager = new NvsAssetPackageManager(context.getApplicationContext());
    }

    /**
     * The stand-in can verify no engine licence, so it runs as the engine does unlicensed: all
     * works, and every compiled picture carries the watermark.
     */
    public static synchronized NvsStreamingContext init(Context context, String sdkLicenseFilePath) {
        if (instance == null) {
            instance = new NvsStreamingContext(context);
        }
        return instance;
    }

    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public static synchronized void close() {
        if (instance != null) {
            instance.stop();
        }
        instance = null;
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    public void setThemeEndingEnabled(boolean enable) {
        // The flag is only stored and nothing here reads it, since no theme is rendered; the
        // engine uses it to show or hide a theme's closing segment.
        themeEndingEnabled = enable;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoFps == null || audioEditRes == null
                || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0 || videoFps.num <= 0 || videoFps.den <= 0) {
            return null;
        }
        return new NvsTimeline(videoEditRes, videoFps, audioEditRes);
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        if (timeline == activeTimeline) {
            stop();
            activeTimeline = null;
            position = 0;
        }
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.timeline = timeline;
        return true;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public int getStreamingEngineState() {
        return state;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null || timeline != activeTimeline) {
            return 0;
        }
        if (state == STREAMING_ENGINE_STATE_PLAYBACK) {
            long elapsedUs = (SystemClock.uptimeMillis() - playStartClock) * 1000L;
            return Math.min(playStartPos + elapsedUs, playEndPos);
        }
        return position;
    }

    /** Plays [startTime, endTime) in real time; onPlaybackEOF comes when the end is reached. */
    public boolean playbackTimeline(final NvsTimeline timeline, long startTime, long endTime, int videoSizeMode, boolean preload, int flags) {
        if (timeline == null || state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        long duration = timeline.getDuration();
        if (endTime < 0 || endTime > duration) {
            endTime = duration;
        }
        if (startTime < 0 || startTime >= endTime) {
            return false;
        }
        stop();
        activeTimeline = timeline;
        playStartPos = startTime;
        playEndPos = endTime;
        playStartClock = SystemClock.uptimeMillis();
        state = STREAMING_ENGINE_STATE_PLAYBACK;
        if (preload && playbackCallback != null) {
            playbackCallback.onPlaybackPreloadingCompletion(timeline);
        }
        eofTask = new Runnable() {
            @Override
            public void run() {
                eofTask = null;
                position = playEndPos;
                state = STREAMING_ENGINE_STATE_STOPPED;
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackEOF(timeline);
                }
            }
        };
        handler.postDelayed(eofTask, (endTime - startTime + 999) / 1000);
        return true;
    }

    /**
     * The flags, such as STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER, are ignored and no frame
     * is drawn; the engine renders the frame at the timestamp into the connected live window.
     */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null || timestamp < 0 || timestamp > timeline.getDuration()) {
            return false;
        }
        if (state == STREAMING_ENGINE_STATE_PLAYBACK || state == STREAMING_ENGINE_STATE_COMPILE) {
            stop();
        }
        activeTimeline = timeline;
        position = timestamp;
        return true;
    }

    /** Stops playback (onPlaybackStopped) or a compile, which then ends with what it has written. */
    public void stop() {
        if (state == STREAMING_ENGINE_STATE_PLAYBACK) {
            position = getTimelineCurrentPosition(activeTimeline);
            state = STREAMING_ENGINE_STATE_STOPPED;
            if (eofTask != null) {
                handler.removeCallbacks(eofTask);
                eofTask = null;
            }
            if (playbackCallback != null) {
                playbackCallback.onPlaybackStopped(activeTimeline);
            }
        } else if (state == STREAMING_ENGINE_STATE_COMPILE) {
            handler.removeCallbacks(compileTask);
            compileTask = null;
            compileWriter.close();
            compileWriter = null;
            state = STREAMING_ENGINE_STATE_STOPPED;
            if (compileCallback != null) {
                compileCallback.onCompileFinished(activeTimeline);
            }
        }
    }

    private static int compileHeight(int grade) {
        switch (grade) {
            case COMPILE_VIDEO_RESOLUTION_GRADE_360:
                return 360;
            case COMPILE_VIDEO_RESOLUTION_GRADE_480:
                return 480;
            case COMPILE_VIDEO_RESOLUTION_GRADE_1080:
                return 1080;
            default:
                return 720;
        }
    }

    /**
     * Writes [startTime, endTime) of the timeline to outputFilePath, in timed steps on the main thread,
     * reporting onCompileProgress 0..100 and then onCompileFinished; onCompileFailed when the file
     * can't be written. Returns false when nothing can be compiled.
     */
    public boolean compileTimeline(final NvsTimeline timeline, final long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        // videoBitrateGrade and flags are never read, so every grade gives the same file; in the
        // engine the bitrate grade sets the encoder's bitrate.
        if (timeline == null || outputFilePath == null || state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        final long end = Math.min(endTime, timeline.getDuration());
        if (startTime < 0 || startTime >= end) {
            return false;
        }
        stop();
        activeTimeline = timeline;
        NvsVideoResolution res = timeline.getVideoRes();
        int height = Math.min(compileHeight(videoResolutionGrade), res.imageHeight);
        int width = (int) ((long) res.imageWidth * height / res.imageHeight) / 2 * 2;
        final NvsRational fps = timeline.getVideoFps();
        final long frameCount = Math.max(1, (end - startTime) * fps.num / (1000000L * fps.den));
        File parent = new File(outputFilePath).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        final Mp4v2Helper writer = new Mp4v2Helper();
        try {
            writer.open(outputFilePath);
            byte[] header = ("timeline " + res.imageWidth + "x" + res.imageHeight + " " + fps.num + "/" + fps.den).getBytes(StandardCharsets.UTF_8);
            writer.addVideoTrack(ByteBuffer.wrap(header), header.length, width, height, (float) fps.num / fps.den, 0, true);
        } catch (IOException | IllegalStateException e) {
            writer.close();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (compileCallback != null) {
                        compileCallback.onCompileFailed(timeline);
                    }
                }
            });
            return true;
        }
        compileWriter = writer;
        state = STREAMING_ENGINE_STATE_COMPILE;
        compileTask = new Runnable() {
            long frame = 0;

            @Override
            public void run() {
                if (frame == 0 && compileCallback != null) {
                    compileCallback.onCompileProgress(timeline, 0);
                }
                long stepEnd = Math.min(frameCount, frame + FRAMES_PER_STEP);
                for (; frame < stepEnd; frame++) {
                    long t = startTime + frame * 1000000L * fps.den / fps.num;
                    byte[] line = (timeline.describeFrame(t) + " watermark").getBytes(StandardCharsets.UTF_8);
                    writer.writeVideoSample(ByteBuffer.wrap(line), 1, t - startTime);
                }
                position = startTime + frame * 1000000L * fps.den / fps.num;
                if (compileCallback != null) {
                    compileCallback.onCompileProgress(timeline, (int) (frame * 100 / frameCount));
                }
                if (frame < frameCount) {
                    handler.postDelayed(this, STEP_MILLIS);
                    return;
                }
                compileTask = null;
                compileWriter = null;
                writer.close();
                state = STREAMING_ENGINE_STATE_STOPPED;
                position = end;
                if (compileCallback != null) {
                    compileCallback.onCompileFinished(timeline);
                }
            }
        };
        handler.post(compileTask);
        return true;
    }
}
