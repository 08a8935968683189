/*
 * Playback runs on a plain VideoView with only a start button over it, without the library's
 * progress bar, full-screen mode or shared media manager.
 */
package com.fenveto.drone.JCMediaPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Stands in for the JieCao video player library (JCVideoPlayer), which Maven Central does not
 * serve: a list-item player on android.widget.VideoView with its start button and states
 * (0 normal, 1 preparing, 2 playing, 5 paused, 7 error). One player plays at a time.
 * currentState, playState and e_3 are the same state as the app reads it under three names.
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    private static JCVideoPlayer current;

    public int currentState = CURRENT_STATE_NORMAL;
    public int playState = CURRENT_STATE_NORMAL;
    public int e_3 = CURRENT_STATE_NORMAL;
    public int currentScreen = -1;
    public ImageView startButton;
    public String url = "";
    public Object[] objects;
    private VideoView videoView;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        startButton.setOnClickListener(this);
        videoView.setOnPreparedListener(mp -> setState(CURRENT_STATE_PLAYING));
        // Completion puts the player back in the normal state here, whereas the library moves it
        // to its own auto-complete state, 6.
        videoView.setOnCompletionListener(mp -> setState(CURRENT_STATE_NORMAL));
        videoView.setOnErrorListener((mp, what, extra) -> {
            setState(CURRENT_STATE_ERROR);
            return true;
        });
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        setState(CURRENT_STATE_NORMAL);
    }

    protected void setState(int state) {
        currentState = state;
        playState = state;
        e_3 = state;
    }

    @Override
    public void onClick(View v) {
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
            if (current != null && current != this) {
                current.release();
            }
            current = this;
            setState(CURRENT_STATE_PREPARING);
            videoView.setVideoPath(url);
            videoView.start();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    private void release() {
        videoView.stopPlayback();
        setState(CURRENT_STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** The same as releaseAllVideos. */
    public static void q() {
        releaseAllVideos();
    }
}
