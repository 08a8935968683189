/*
 * Runs a video editing screen. The file paths passed in the start intent become clips on one video
 * track of an NvsTimeline, which is previewed in an NvsLiveWindow and scrubbed through the
 * thumbnail strip of NvsTimelineEditor. onCreate creates the streaming context, timeline, tracks
 * and listeners, fills mUpdatePhotoList and posts COMPASS_SUCCESS, whose handler appends the clips
 * and builds the strip and the transition picker. The clip tools (split, copy, delete, trim,
 * rotate, zoom, transitions) act on selectPosition or on the clip under the playhead, and the tab
 * fragments call the public methods for theme, speed, music, filter and captions. A 10 ms timer
 * keeps the time label and the strip in step with playback, and compiling writes an mp4 that is
 * handed back through setResult, optionally after a second pass through NvFileConvertProcess.
 */
package com.fenveto.drone.meican;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.meican.beans.TimeSpanInfo;
import com.fenveto.drone.meican.dialog.CommonDialog;
import com.fenveto.drone.meican.dialog.CustomShowDialog;
import com.fenveto.drone.meican.dialog.LoadingDialog;
import com.fenveto.drone.meican.fragment.EditCaptionFragment;
import com.fenveto.drone.meican.fragment.EditFilterFragment;
import com.fenveto.drone.meican.fragment.EditMusicFragment;
import com.fenveto.drone.meican.fragment.EditSpeedFragment;
import com.fenveto.drone.meican.fragment.EditThemeFragment;
import com.fenveto.drone.meican.utils.ImageConverter;
import com.fenveto.drone.meican.utils.PixelUtil;
import com.fenveto.drone.meican.widgets.CaptionDrawRect;
import com.fenveto.drone.meican.widgets.EditCaptionTab;
import com.fenveto.drone.meican.widgets.NvsTimelineEditor;
import com.fenveto.drone.meican.widgets.NvsTimelineTimeSpan;
import com.fenveto.drone.meican.widgets.TouchModeView;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;
import com.meicam.nvconvertorlib.NvFileConvertConfig;
import com.meicam.nvconvertorlib.NvFileConvertProcess;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVideoTransition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 视频编辑操作界面
 *
 */
public class VideoEditMainActivity extends FragmentActivity implements View.OnClickListener, CaptionDrawRect.OnAlignClickListener, CaptionDrawRect.OnTouchListener, EditCaptionTab.OnEditCaptionListener, NvsStreamingContext.PlaybackCallback {
    /**
     * Message code the handler acts on. onCreate sends it once the path list is filled, and
     * handleMessage ignores every other code.
     */
    private static final int COMPASS_SUCCESS = 100;
    private String TAG = getClass().getName();
    private AssetManager assets;
    /**
     * Source paths, one entry per clip on mVideoTrack in track order. Split and copy insert the
     * path at the clip's index, and several loops walk this list's size while reading clips from
     * the track by the same index.
     */
    private List<String> mUpdatePhotoList = new ArrayList<>();
    private NvsAudioTrack mAudioTrack;
    /**
     * Music path last passed to setSelectMusic. setVideoSpeed passes it in again because addMusic
     * derives the number of audio clips from the timeline duration.
     */
    private String currentMusic;
    boolean isEditVideoLenght;

    boolean isEditTransition;
    /**
     * Set by every compile progress report and cleared on failure, cancel or when the result is
     * set. While it is true, onPause and onResume leave playback alone.
     */
    private boolean isCompling;
    /**
     * Set by the loading dialog's cancel button. onCompileFinished then deletes the partial output
     * and shows a toast instead of returning the file.
     */
    private boolean isCancelCompile;
    LoadingDialog mLoadingDialog;
    String[] allTransition;
    String[] allTransitionName;
    /**
     * Package ids filled by initTransition, indexed like allTransition. Slot 0 is never installed,
     * so it stays an empty builder.
     */
    StringBuilder[] mTransition_ids;
    NvsStreamingContext mStreamingContext;
    NvsLiveWindow liveWindow;
    ImageView play_button;
    TextView edit_caption_btn;
    NvsTimeline mTimeLine;
    private NvsTimelineEditor mTimelineEditor;//NLE
    private NvsMultiThumbnailSequenceView multiThumbnailSequenceView;
    private NvsVideoTrack mVideoTrack;
    private View video_clip_edit_container;
    Timer timer;
    TextView current_play_time;
    TextView total_play_time;
    /**
     * Zoom level of the thumbnail strip. The zoom buttons move it in steps of 2 and keep it
     * between 4 and 20.
     */
    private int currenScaleLeve = 10;
    TextView transition;
    View transition_container;
    View edit_all_title_container;
    View video_function_container;
    ImageView iv_edit_theme;
    ImageView iv_edit_speed;
    ImageView iv_edit_music;
    ImageView iv_edit_caption;
    ImageView iv_edit_filter;
    ImageView currentSelectImage;
    String currentTranistion;

    /**
     * Feature switches. selectClip, setCurrenTap and the strip's tap handler show the transition
     * button only when isOpenTransition is true, and initView shows the theme tab only when
     * isOpenTheme is true.
     */
    private boolean isOpenTransition = false;
    private boolean isOpenTheme = false;

    boolean isSelectMode = true;
    boolean isFirstEnter = true;
    List<NvsVideoFx> videoFxes = new ArrayList<>();

    /**
     * Pairs each caption with its time span on the strip while captions are edited.
     * readdCaptionTimeSpan rebuilds it, and the span listeners and selection helpers use it to
     * find a caption from its span and the other way round.
     */
    private List<TimeSpanInfo> mTimeSpanInfoList;
    /**
     * Wall-clock time and playhead at ACTION_DOWN on the strip. A touch counts as a tap only if
     * ACTION_UP follows within 1000 ms with the playhead unchanged.
     */
    long pressTime;
    long pressPosition;
    CaptionDrawRect mDrawRect;
    /**
     * 1 while captions are edited, 0 otherwise. The drag, scale, delete, align and touch-down
     * callbacks change the caption only when it is 1.
     */
    private int mViewMode = 0;

    /**
     * Lower bound applied to font sizes coming from the caption tab.
     */
    private int mMinFont = 18;
    EditCaptionTab mEditCaptionTab;
    TimerTask timerTask;
    /**
     * Caption style package ids by tab position. Index 0 means no style and is never given a
     * builder.
     */
    StringBuilder[] mCaptionStyles;

    /**
     * Whether playback was running when onPause ran, so that onResume can restart it.
     */
    boolean isPlayOnPause;
    private Fragment selectThemeFragment;
    private Fragment editSpeedFragment;
    private EditFilterFragment editFilterFragment;
    private Fragment editCaptionFragment;
    private EditMusicFragment editMusicFragment;
    /**
     * Bottom panel currently shown: -1 clip tools, -3 nothing, 0 to 4 a fragment tab. Because it
     * starts at -2, the first setCurrenTap(-1) call passes the equality check.
     */
    private int currentTap = -2;

    View edit_content_container;
    /**
     * Caption that the tab, the frame and the drag gestures act on. It can be null when the
     * timeline has no captions.
     */
    NvsTimelineCaption mCurCaption;
    FragmentManager fragmentManager;

    /**
     * Joins two arrays into a new one, with first's elements before second's. For example,
     * concat({""}, {"a", "b"}) gives {"", "a", "b"}. installAssetPackage uses it to put the empty
     * no-style entry at index 0.
     */
    public String[] concat(String[] first, String[] second) {
        int firstLen = first.length;
        int secondLen = second.length;
        String[] result = new String[firstLen + secondLen];
        System.arraycopy(first, 0, result, 0, firstLen);
        System.arraycopy(second, 0, result, firstLen, secondLen);
        return result;
    }

    /**
     * Handler created with the activity on the main thread. The COMPASS_SUCCESS work and the
     * delayed runnables posted to it therefore run on the UI thread, after onCreate has returned.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Builds the editing state from the path list. Clips come first because
            // initSequenceView and initTransition read mVideoTrack. Then the panel switches to
            // clip tools, the preview seeks to 0 and the total duration label is filled.
            if (msg.what == COMPASS_SUCCESS) {
                addClip();
                initSequenceView();
                initTransition();
                play_button.setImageResource(R.mipmap.video_play);
                setCurrenTap(-1);
                seekTimeline(0, 0);
                setTime(1,mTimeLine.getDuration());
                // Selecting the first clip is deferred by 100 ms. selectClip also finishes the
                // activity when no clip could be appended.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectPosition = 0;
                        selectClip(selectPosition,false);
                    }
                },100);
                Log.e("videoEdit","end"+System.currentTimeMillis());
            }
        }
    };
    View top_title;
    View scale_container;
    LinearLayout ll_transition;
    View ll_transitions_container;
    View comfire_cancel_container;
    TouchModeView touchModeView;
    View bottom_title_container;
    View clockwise_conatienr;
    boolean enterCaptionEditMode;

    /**
     * Pauses first so the new caption starts at a fixed playhead. The null text makes inputCaption
     * treat the input as a new caption.
     */
    public void addNewCaption() {
        pauseVideo();
        inputCaption(null);
    }

    /**
     * Shows the text dialog prefilled with text. On confirm, a non-empty text together with a
     * current caption means editing: the caption text is replaced, its frame is redrawn and the
     * preview is re-rendered at the playhead with the caption poster flag. Otherwise the input
     * becomes a new caption through addCaption. Cancel only dismisses the dialog.
     */
    private void inputCaption(final String text) {
        new CommonDialog(this, text, R.style.dialog, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    String userInputText = ((CommonDialog) dialog).getUserInputText();
                    if (!TextUtils.isEmpty(text) && mCurCaption != null) {
                        mCurCaption.setText(userInputText);
                        updateCaptionCoordinate(mCurCaption);
                        mStreamingContext.seekTimeline(mTimeLine, mStreamingContext.getTimelineCurrentPosition(mTimeLine), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                        return;
                    }
                    addCaption(userInputText);
                    return;
                }
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Set when the user touches the strip and cleared when playback starts. onScrollX seeks only
     * while it is true, so strip scrolls made by the playback timer do not seek the engine.
     */
    boolean isTouchSequenceView = false;

    /**
     * Toggles between playing from the playhead and pausing, based on the engine state.
     */
    void playVideo() {
        if (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            continuePlayVideo();
        } else {
            pauseVideo();
        }
    }

    /**
     * True when addClip appended at least one clip. The play button does nothing until it is set.
     */
    boolean selectSuccess;


    /**
     * Resets the play icon and stops both the UI timer and the engine. In caption editing mode the
     * frame is redrawn and the paused frame is re-rendered with the caption poster flag, so the
     * preview shows the current caption.
     */
    public void pauseVideo() {
        play_button.setImageResource(R.mipmap.video_play);
        stopTimer();
        mStreamingContext.stop();
        if (enterCaptionEditMode&&mCurCaption!=null) {
            updateCaptionCoordinate(mCurCaption);
            seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeLine),NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        }
    }

    /**
     * Scrolls the strip to match the playhead: x = position / duration × sequence width. For
     * example, 3 s of a 12 s timeline on a 2000 px strip gives 500.
     */
    private void seekMultiThumbnailSequenceView() {
        if (multiThumbnailSequenceView != null) {
            long l = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
            long l1 = mTimeLine.getDuration();
            multiThumbnailSequenceView.scrollTo(Math.round((float) l / (float)l1 * mTimelineEditor.getSequenceWidth()),0);
        }
    }

    /**
     * Plays from the current playhead to the end of the timeline. It stops the running timer and
     * engine first, so only one timer is ever scheduled. It also clears isTouchSequenceView, so
     * scrolls driven by playback do not seek.
     */
    public void continuePlayVideo() {
        stopTimer();
        mStreamingContext.stop();
        play_button.setImageResource(R.mipmap.video_pause);
        isTouchSequenceView = false;
        long l = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
        mStreamingContext.playbackTimeline(mTimeLine, l, mTimeLine.getDuration(), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
        startTimer();
    }

    /**
     * Every 10 ms, on the UI thread, updates the current time label and scrolls the strip to the
     * playhead. During a bounded preview it pauses once the playhead has moved playTotalTime past
     * playTransitionPlayPosition. For example, a start of 7.5 s and a length of 1 s pause at 8.5
     * s.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mStreamingContext == null) {
                            return;
                        }
                        setTime(0,mStreamingContext.getTimelineCurrentPosition(mTimeLine));
                        if (multiThumbnailSequenceView != null) {
                            long l = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
                            if (isPlayTransition){
                                if (l-playTransitionPlayPosition>=playTotalTime){
                                    pauseVideo();
                                    isPlayTransition = false;
                                    playTransitionPlayPosition = 0;
                                }
                            }
                            multiThumbnailSequenceView.scrollTo(Math.round((float) l / (float) mTimeLine.getDuration() * mTimelineEditor.getSequenceWidth()),0);

                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 10);
    }

    /**
     * Cancels and clears both the Timer and its task. Both fields are null-checked, so it can be
     * called when nothing is running.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /**
     * Type 0 writes the current position label; any other type writes the total duration label.
     * Time is in microseconds.
     */
    private void setTime(int type,long time) {
        TextView textView = current_play_time;
        if (type!=0){
            textView = total_play_time;
        }
        textView.setText(formatTimeStrWithUs(time));
    }


    private int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    /**
     * Applies a filter to every clip. When Color Property effects already exist, a Color Property
     * call only updates their brightness, saturation and contrast from values2 and re-renders the
     * paused frame; values is not read. Any other call walks every clip: NONE clears its effects,
     * a videofx package replaces them, and other names append a built-in effect. Playback then
     * continues from the playhead.
     */
    public void resetBuitInFx(String fxName, float[] values, float[] values2) {
        if (mVideoTrack.getClipCount() <= 0) {
            return;
        }
        if (fxName.equals("Color Property") && videoFxes.size() > 0) {
            for (NvsVideoFx fx : videoFxes) {
                fx.setFloatVal("Brightness", values2[0]);
                fx.setFloatVal("Saturation", values2[1]);
                fx.setFloatVal("Contrast", values2[2]);
            }
            if (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                mStreamingContext.seekTimeline(mTimeLine, mStreamingContext.getTimelineCurrentPosition(mTimeLine), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
            }
        } else {
            // Cleared so that only the Color Property effects created in this pass are kept for
            // later value updates.
            videoFxes.clear();
            for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
                NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
                // NONE clears each clip's effects without adding any.
                if (fxName == "NONE") {
                    clip.removeAllFx();
                } else if (fxName.contains("videofx")) {
                    clip.removeAllFx();
                    boolean installed = false;
                    StringBuilder packageId = new StringBuilder();
                    Log.e("path", fxName + "   " + fxName.substring(0, fxName.indexOf(".")) + ".lic");
                    // 0: video fx package type
                    int packageError = mStreamingContext.getAssetPackageManager().installAssetPackage(fxName, fxName.substring(0, fxName.indexOf(".")) + ".lic", 0, true, packageId);
                    // 0: no error, 2: already installed
                    if (packageError == 0 || packageError == 2) {
                        installed = true;
                    } else {
                        LogUtils.error(TAG, "Failed to install fx package!" + packageError);
                    }
                    if (installed) {
                        clip.appendPackagedFx(packageId.toString());
                    }
                } else if ("Color Property".equals(fxName)) {
                    // Adds a fresh Color Property effect to each clip and keeps it in videoFxes,
                    // so later slider moves can update all of them in place.
                    NvsVideoFx fx = clip.appendBuiltinFx(fxName);
                    fx.setFloatVal("Brightness", values2[0]);
                    fx.setFloatVal("Saturation", values2[1]);
                    fx.setFloatVal("Contrast", values2[2]);
                    videoFxes.add(fx);

                } else {
                    // Other names are appended as built-in effects on top of whatever effects the
                    // clip already has.
                    clip.appendBuiltinFx(fxName);
                }
            }
            continuePlayVideo();
        }

    }

    /**
     * Looks up the views, sizes the preview container and wires the caption frame, caption tab and
     * pinch gesture listeners. createTimeLine depends on it, because it connects the timeline to
     * the liveWindow found here.
     */
    private void initView() {
        top_title = findViewById(R.id.top_title);
        scale_container = findViewById(R.id.scale_container);
        ll_transitions_container = findViewById(R.id.ll_transitions_container);
        comfire_cancel_container = findViewById(R.id.comfire_cancel_container);

        mEditCaptionTab=(EditCaptionTab) findViewById(R.id.edit_caption_tab);
        edit_caption_btn = (TextView) findViewById(R.id.edit_caption_btn);
        liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        current_play_time = (TextView) findViewById(R.id.current_play_time);
        total_play_time = (TextView) findViewById(R.id.total_play_time);
        mTimelineEditor = (NvsTimelineEditor) findViewById(R.id.timelineEditor);
        play_button = (ImageView) findViewById(R.id.play_button);
        transition = (TextView) findViewById(R.id.transition);
        transition_container = findViewById(R.id.transition_container);
        ll_transition = (LinearLayout) findViewById(R.id.ll_transition);
        iv_edit_theme = (ImageView) findViewById(R.id.iv_edit_theme);
        iv_edit_speed = (ImageView) findViewById(R.id.iv_edit_speed);
        iv_edit_music = (ImageView) findViewById(R.id.iv_edit_music);
        iv_edit_caption = (ImageView) findViewById(R.id.iv_edit_caption);
        iv_edit_filter = (ImageView) findViewById(R.id.iv_edit_filter);
        if (isOpenTheme) {
            findViewById(R.id.edit_theme).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.edit_theme).setVisibility(View.GONE);
        }
        touchModeView = (TouchModeView)findViewById(R.id.touch_mode_view);
        edit_content_container = findViewById(R.id.edit_content_container);
        edit_all_title_container = findViewById(R.id.edit_all_title_container);
        video_function_container = findViewById(R.id.video_function_container);
        bottom_title_container=findViewById(R.id.bottom_title_container);
        clockwise_conatienr=findViewById(R.id.clockwise_conatienr);

        View view = findViewById(R.id.live_container);

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The preview container is full screen width with a 5:9 height, placed below the top
        // title. For example, 1080 px wide gives 1080 * 5 / 9 = 600 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(outMetrics.widthPixels,(outMetrics.widthPixels*5/9));
        layoutParams.addRule(RelativeLayout.BELOW,R.id.top_title);
        view.setLayoutParams(layoutParams);
        mDrawRect = (CaptionDrawRect) findViewById(R.id.draw_rect_view);
        mDrawRect.SetOnTouchListener(this);
        mDrawRect.SetOnAlignClickListener(this);

        mEditCaptionTab.setEditCaptionListener(this);

        multiThumbnailSequenceView = mTimelineEditor.getMultiThumbnailSequenceView();
        // Pinch mode 7 scales the clip under the playhead by 1.2 and mode 8 by 0.8. A step is
        // ignored within 500 ms of the last accepted one. scaleValue starts at 1.0 and moves by
        // 0.2 per accepted step, and a step is skipped when scaleValue equals 2 for zoom in or 0
        // for zoom out.
        touchModeView.setListener(new TouchModeView.Listener() {
            @Override
            public void getMode(int mode) {
                if(mode==7){
                    if (System.currentTimeMillis()-scaleTime<500){
                        return;
                    }
                    scaleTime = System.currentTimeMillis();
                    if (scaleValue==2){
                        return;
                    }
                    scaleValue += 0.2;
                    LogUtils.debug("touchMode", "mode===放大");
                    scaleFX(1.2F,1.2F);
                }else if (mode==8){
                    if (System.currentTimeMillis()-scaleTime<500){
                        return;
                    }
                    if (scaleValue==0){
                        return;
                    }
                    scaleTime = System.currentTimeMillis();
                    scaleValue -= 0.2;
                    LogUtils.debug("touchMode", "mode===缩小");
                    scaleFX(0.8F,0.8F);
                }

            }
        });
    }

    /**
     * Time of the last accepted pinch step and the running scale count used by the gesture
     * listener above.
     */
    long scaleTime;
    float scaleValue = 1.0f;

    /**
     * Each call appends another Transform 2D effect to the clip under the playhead rather than
     * changing an existing one, so the clip's effect list grows by one per gesture step. The
     * preview is re-rendered right away.
     */
    public void scaleFX(float scalevalue,float scalevalue1) {
        NvsVideoClip clip = mVideoTrack.getClipByTimelinePosition(mStreamingContext.getTimelineCurrentPosition(mTimeLine));
        LogUtils.debug("scalevalue", scalevalue+"    "+scalevalue1);
        NvsVideoFx fx = clip.appendBuiltinFx("Transform 2D");
        fx.setFloatVal("Scale X", scalevalue);
        fx.setFloatVal("Scale Y", scalevalue1);
        mStreamingContext.seekTimeline(mTimeLine, mStreamingContext.getTimelineCurrentPosition(mTimeLine), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Creates a 1280x720, 25 fps timeline with 48 kHz stereo audio and binds it to the preview
     * window. It registers this activity for playback events and adds the single video track and
     * audio track that every other method uses. The compile callback set here drives the loading
     * dialog and finishes the activity with the result.
     */
    private void createTimeLine() {
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = TIMELINEWIDTH;
        videoEditRes.imageHeight = TIMELINEHEIGHT;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 48000;
        audioEditRes.channelCount = 2;
        mTimeLine = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        mStreamingContext.connectTimelineWithLiveWindow(mTimeLine, liveWindow);
        mStreamingContext.setPlaybackCallback(this);
        mVideoTrack = mTimeLine.appendVideoTrack();
        mAudioTrack = mTimeLine.appendAudioTrack();
        mStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            // Clears the compiling flag so the lifecycle methods handle playback again, and closes
            // the progress dialog. No result is set.
            @Override
            public void onCompileFailed(NvsTimeline nvsTimeline) {

                isCompling = false;
                mLoadingDialog.dismiss();
                LogUtils.debug("CompileProgress","onCompileFailed");
            }

            // When a reverse pass will follow, compile progress fills the first half of the shown
            // percentage: 60 shows 30%. The conversion progress below then fills 50 to 100%.
            @Override
            public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
                isCompling = true;
                LogUtils.debug("CompileProgress","CompileProgress="+i);
                if (isBackward){
                    mLoadingDialog.setText(getString(R.string.videoedit_completing)+" "+i/2+"%");
                }else {
                    mLoadingDialog.setText(getString(R.string.videoedit_completing)+" "+i+"%");
                }
            }

            // After a cancel, this callback deletes the output file and shows the cancel toast
            // instead of returning the file.
            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                LogUtils.debug("CompileProgress","onCompileFinished"+isCancelCompile);
                if (!isCancelCompile) {
                    if (isBackward) {
                        // The convertor is created once and reused. Its completion callback reads
                        // originalPath and m_compilePath, which are both set below just before
                        // Open.
                        originalPath = null;
                        if (m_convertor == null) {
                            m_convertor = new NvFileConvertProcess(new NvFileConvertProcess.NvFileConvertProcessNotify() {
                                @Override
                                public void convertComplete(String s) {
                                    // A null path means the conversion failed: handled as a failed compile.
                                    if (s == null) {
                                        isCompling = false;
                                        mLoadingDialog.dismiss();
                                        return;
                                    }
                                    mLoadingDialog.dismiss();
                                    // The forward compile output is deleted once the converted
                                    // file exists. The converted file is then scanned and
                                    // returned.
                                    File file = new File(originalPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    FileUtils.notifyMediaScanner(VideoEditMainActivity.this, new File(m_compilePath));
                                    setComplileResult();
                                }
                            });
                            m_convertor.SetProgressNotify(new NvFileConvertProcess.NvFileConvertProgressNotify() {
                                @Override
                                public void convertProgress(int i) {
                                    // Conversion progress maps to 50 to 100%: 40 shows 70%.
                                    mLoadingDialog.setText(getString(R.string.videoedit_completing)+" "+(i/2+50)+"%");
                                }
                            });
                        }
                        NvFileConvertConfig nvFileConvertConfig = new NvFileConvertConfig();
                        nvFileConvertConfig.videoResolution = 0;
                        nvFileConvertConfig.convertStart = 0;
                        nvFileConvertConfig.convertEnd = Long.MAX_VALUE;
                        float convertStart = nvFileConvertConfig.convertStart;
                        // Start and end are swapped here, so the convertor gets a range that runs
                        // from Long.MAX_VALUE down to 0 rather than from 0 up.
                        nvFileConvertConfig.convertStart = nvFileConvertConfig.convertEnd;
                        nvFileConvertConfig.convertEnd = convertStart;
                        // originalPath keeps the compiled file for deletion after conversion. The
                        // converted output reuses its directory under a current-millisecond file
                        // name.
                        File currentFile = new File(m_compilePath);
                        originalPath = m_compilePath;
                        m_compilePath = m_compilePath.substring(0, m_compilePath.lastIndexOf("/")) + "/" + System.currentTimeMillis() + ".mp4";
                        int ret = m_convertor.Open(currentFile.getAbsolutePath(), m_compilePath, nvFileConvertConfig);
                        // A negative Open result closes the dialog without returning a result.
                        if (ret < 0) {
                            mLoadingDialog.dismiss();
                        } else {
                            m_convertor.Start();
                        }
                    } else {
                        // Forward compile only: registers the file with the media scanner and
                        // hands it back.
                        mLoadingDialog.dismiss();
                        FileUtils.notifyMediaScanner(VideoEditMainActivity.this, new File(m_compilePath));
                        setComplileResult();
                    }
                }else{
                    isCompling = false;
                    mLoadingDialog.dismiss();
                    FileUtils.deleteFile(m_compilePath);
                    UiUtils.showToastById(R.string.save_cancel);
                }
            }
        });
    }

    /**
     * Returns the output path to the caller with RESULT_OK in the extras path, type "2" and
     * isEditPage true, then finishes the activity.
     */
    private void setComplileResult() {
        Intent intent=new Intent();
        intent.putExtra("path", m_compilePath);
        intent.putExtra("type", "2");
        intent.putExtra("isEditPage",true);
        setResult(RESULT_OK,intent);
        finish();
        isCompling = false;
    }

    /**
     * Output path of the current compile. It is replaced by the converted file's path when a
     * reverse pass runs.
     */
    private String m_compilePath;
    NvFileConvertProcess m_convertor;
    /**
     * Package id of the applied theme, or null when none is applied. setSelectMusic checks it to
     * decide whether to set the theme music gain.
     */
    private StringBuilder m_themeId;
    private String originalPath = null;


    /**
     * Rebuilds the video track from mUpdatePhotoList and skips any path the track rejects. It
     * stores in selectSuccess, and returns, whether at least one clip was appended; an empty list
     * gives false.
     */
    private boolean addClip() {
        if (mVideoTrack == null) {
            return false;
        }
        mVideoTrack.removeAllClips();
        selectSuccess = false;
        for (String path : mUpdatePhotoList) {
            if (mVideoTrack.appendClip(path) == null) {
                continue;
            }
            selectSuccess = true;
        }
        return selectSuccess;
    }

    /**
     * Rebuilds the thumbnail strip at zoom level currenScaleLeve from the track's current clips.
     * Each clip's trim and timeline range is carried over, so the strip matches after splits,
     * trims, copies and speed changes.
     */
    private void initSequenceView() {
        mTimelineEditor.removeAllViews();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray = new ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>();
        for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
            NvsClip clip = mVideoTrack.getClipByIndex(i);
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            if (clip != null) {
                desc.mediaFilePath = clip.getFilePath();
                desc.trimIn = clip.getTrimIn();
                desc.trimOut = clip.getTrimOut();
                desc.inPoint = clip.getInPoint();
                desc.outPoint = clip.getOutPoint();
                desc.stillImageHint = false;
                descArray.add(desc);
            }
        }
        mTimelineEditor.initTimelineEditor(descArray, mTimeLine.getDuration(), currenScaleLeve);
    }

    /**
     * Wires the strip: scrolling seeks the preview, and a short tap on the strip selects the clip
     * under the finger.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void scrollViewListener() {
        mTimelineEditor.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener() {
            @Override
            public void onScrollX(long scrollx) {
                // Seeks only after the user has touched the strip since playback last started.
                if (!isTouchSequenceView){
                    return;
                }
                LogUtils.debug("scollor", scrollx+"   ");
                // In caption mode the selection follows the scrubbed position. The current caption
                // stays selected while it covers scrollx; otherwise the first caption at scrollx
                // becomes current and the tab is refreshed. With no caption at scrollx the
                // selection is kept and only the frame's visibility is updated.
                if (mViewMode == 1) {
                    if (mCurCaption!=null){
                        List<NvsTimelineCaption> captions = mTimeLine.getCaptionsByTimelinePosition(scrollx);
                        boolean disappearWhileOut = true;
                        for (int i = 0; i < captions.size(); i++) {
                            if (mCurCaption == captions.get(i)) {
                                disappearWhileOut = false;
                                break;
                            }
                        }
                        //选中字幕覆盖当前时间点时保持选中
                        if (mCurCaption.getInPoint() <= scrollx && mCurCaption.getOutPoint() >= scrollx) {
                            disappearWhileOut = false;
                        }
                        if (captions.size() != 0) {
                            NvsTimelineCaption curCaption =  mCurCaption;
                            if (disappearWhileOut) {
                                mCurCaption = captions.get(0);
                            }
                            if (mCurCaption != curCaption){
                                updateTabView(mCurCaption);
                            }
                            updateCaptionCoordinate(mCurCaption);
                            selectCaptionTimeSpan();
                        }
                        changeCaptionViewVisible();
                    }
                }
                play_button.setImageResource(R.mipmap.video_play);
                seekTimeline(scrollx,1);
            }
        });
        multiThumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks the strip as user-driven so the scroll listener above starts seeking.
                isTouchSequenceView = true;
                LogUtils.debug("isTouchSequenceView", "isTouchSequenceView="+mTimelineEditor.getScrollXX()+"   "+mVideoTrack.getIndex());
                long clickPosition;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressTime = System.currentTimeMillis();
                        pressPosition = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
                        break;
                    case MotionEvent.ACTION_UP:
                        long curPosition = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
                        // A tap lasts under 1000 ms with the playhead unmoved. Drags move the
                        // playhead through onScrollX, so they never select a clip here.
                        if (System.currentTimeMillis() - pressTime < 1000 &&  curPosition == pressPosition) {
                            if (enterCaptionEditMode||isEditVideoLenght){
                                return false;
                            }
                            if (isCustomFilter){
                                return false;
                            }
                            // Converts the touch x to a timeline time, with the screen centre
                            // standing for the scroll offset: (scrollX + x - screenWidth / 2) /
                            // pixels per microsecond, rounded. For example, scrollX 300, x 600,
                            // width 1080 and 0.0001 px per µs give 360 / 0.0001 = 3,600,000 µs.
                            clickPosition = (long) Math.floor((mTimelineEditor.getScrollXX() + event.getX() - getResources().getDisplayMetrics().widthPixels / 2) / mTimelineEditor.getM_pixelPerMicrosecond() + 0.5);
                            LogUtils.debug("clickPosition", clickPosition+"   ");
                            if (clickPosition>0&&clickPosition<mTimeLine.getDuration()){
                                NvsVideoClip clip = mVideoTrack.getClipByTimelinePosition(clickPosition);
                                // Clips whose path lies in the asset package directory cannot be
                                // selected by tapping.
                                if (clip.getFilePath().contains("meishesdk/assetpackage")){
                                    return false;
                                }
                                int position = getClipPosition(clip);
                                // Tapping the clip that is already selected changes nothing.
                                if (selectPosition == position) {
                                    return false;
                                }
                                LogUtils.debug("selectPosition", clip.getInPoint()+"   "+clip.getOutPoint()+"   "+clip.getTrimIn()+"  "+clip.getTrimOut());
                                selectPosition = position;
                                mTimelineEditor.deleteAllTimeSpan();
                                mTimelineEditor.addTimeSpan(clip.getInPoint(), clip.getOutPoint(), false, true, NS_TIME_BASE / 2);
                                // When a tab panel is open, the tap only returns to clip tools;
                                // setCurrenTap(-1) sets the transition button itself.
                                if (currentTap!=-1){
                                    setCurrenTap(-1);
                                    return false;
                                }
                                if (isOpenTransition){
                                    if (selectPosition == mVideoTrack.getClipCount()-1){
                                        transition.setVisibility(View.GONE);
                                    }else {
                                        transition.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Wires the play, zoom, rotate, cancel, compile and caption buttons. The clip tools are routed
     * to onClick.
     */
    private void setClickListener() {
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditVideoLenght){
                    return;
                }
                // Play works only once a clip was appended, and the caption frame is hidden before
                // playing.
                if (selectSuccess) {
                    if (mDrawRect.getVisibility() == View.VISIBLE) {
                        mDrawRect.setVisibility(View.GONE);
                    }
                    playVideo();
                }
            }
        });
        findViewById(R.id.zoom_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditVideoLenght){
                    return;
                }
                // Zoom out raises the level by 2, up to 20. At the limit the level is clamped and
                // nothing is rebuilt. A changed level rebuilds the strip and then restores either
                // the caption spans or the clip selection.
                currenScaleLeve = currenScaleLeve + 2;
                if (currenScaleLeve > 20) {
                    currenScaleLeve = 20;
                } else {
                    if (mTimelineEditor.getM_level() != currenScaleLeve) {
                        initSequenceView();
                        if (enterCaptionEditMode) {
                            changeWidthReAddSpan();
                        }else if (selectPosition >= 0){
                            selectClip(selectPosition,false);
                        }
                    }
                }
            }
        });
        findViewById(R.id.zoom_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditVideoLenght){
                    return;
                }
                // Zoom in lowers the level by 2, down to 4, with the same rebuild rules as zoom
                // out.
                currenScaleLeve = currenScaleLeve - 2;
                if (currenScaleLeve < 4) {
                    currenScaleLeve = 4;
                } else {
                    if (mTimelineEditor.getM_level() != currenScaleLeve) {
                        initSequenceView();
                        if (enterCaptionEditMode) {
                            changeWidthReAddSpan();
                        }else if (selectPosition >= 0){
                            selectClip(selectPosition,false);
                        }
                    }
                }
            }
        });
        findViewById(R.id.counterclockwise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds -45 degrees to the extra rotation of the clip under the playhead, and the
                // clockwise button below adds +45. The frame is re-rendered only when the engine
                // is not playing.
                NvsVideoClip clip = mVideoTrack.getClipByTimelinePosition(mStreamingContext.getTimelineCurrentPosition(mTimeLine));
                clip.setExtraVideoRotation(clip.getExtraVideoRotation() - 45);
                if (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    mStreamingContext.seekTimeline(mTimeLine, mStreamingContext.getTimelineCurrentPosition(mTimeLine), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                }
            }
        });
        findViewById(R.id.clockwise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NvsVideoClip clip = mVideoTrack.getClipByTimelinePosition(mStreamingContext.getTimelineCurrentPosition(mTimeLine));
                clip.setExtraVideoRotation(clip.getExtraVideoRotation() + 45);
                if (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    mStreamingContext.seekTimeline(mTimeLine, mStreamingContext.getTimelineCurrentPosition(mTimeLine), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                }
            }
        });
        findViewById(R.id.edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quiteEditVideoDialog();
            }
        });
        findViewById(R.id.edit_compile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCompliteDialog();
            }
        });
        edit_caption_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_caption_btn.setVisibility(View.INVISIBLE);
                enterEditCaptionMode();
            }
        });
        // The remaining clip tool and transition buttons go through onClick below.
        findViewById(R.id.iv_cropping).setOnClickListener(this);
        findViewById(R.id.iv_scaling).setOnClickListener(this);
        findViewById(R.id.iv_replication).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_delet).setOnClickListener(this);
        findViewById(R.id.scale_save).setOnClickListener(this);
        findViewById(R.id.queren_transition).setOnClickListener(this);
        transition_container.setOnClickListener(this);
        findViewById(R.id.apply_all_transition).setOnClickListener(this);
        transition.setOnClickListener(this);
    }
    CustomShowDialog compliteShowDialog;

    /**
     * On confirm, pauses playback and starts compiling the whole timeline into a new timestamped
     * mp4 under DroneConfig.videoEditDir. The loading dialog is created once. Its cancel sets
     * isCancelCompile and stops the engine, which leaves cleanup to onCompileFinished.
     */
    private void showCompliteDialog() {
        compliteShowDialog = new CustomShowDialog(this);
        compliteShowDialog.setCanCancle(false);
        compliteShowDialog.setOnButtonClickListener(new CustomShowDialog.OnButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                compliteShowDialog.dismiss();
            }

            @Override
            public void onButton2Click(View v) {
                compliteShowDialog.dismiss();
                if (mLoadingDialog==null) {
                    mLoadingDialog = new LoadingDialog(VideoEditMainActivity.this);
                    mLoadingDialog.setCancelable(false);
                    mLoadingDialog.setListener(new LoadingDialog.OnGeneratedCancelListener() {
                        @Override
                        public void onCancel() {
                            isCancelCompile = true;
                            mStreamingContext.stop();
                            mLoadingDialog.dismiss();
                        }
                    });
                }
                mLoadingDialog.show();
                mLoadingDialog.setText(getString(R.string.videoedit_completing)+" "+"0%");
                m_compilePath = DroneConfig.videoEditDir + "/" + System.currentTimeMillis() + ".mp4";
                pauseVideo();
                // resolution grade 2, bitrate grade 2, no flags
                mStreamingContext.compileTimeline(mTimeLine, 0, mTimeLine.getDuration(), m_compilePath, 2, 2, 0);
                // Cleared for this run, so a cancel from an earlier compile does not mark this one
                // as cancelled.
                isCancelCompile = false;
            }
        });
        compliteShowDialog.showDialog(getString(R.string.cancle), getString(R.string.confirm), getString(R.string.videoedit_dialog_complite_title), getString(R.string.videoedit_dialog_complite_content));
    }

    /**
     * Removes the selected clip from the track and its path from mUpdatePhotoList, and finishes
     * the activity if nothing is left. Deleting the last clip restarts playback from 0; otherwise
     * playback continues from the playhead. The first clip is then selected and the strip moves to
     * it.
     */
    private void deleteCurrentClip() {
        NvsVideoClip currentClip = mVideoTrack.getClipByIndex(selectPosition);
        String filePath = currentClip.getFilePath();
        LogUtils.debug("edit", "复制"+filePath);
        int position = 0;
        boolean isLast = false;
        // Finds the selected clip's index by identity, walking as many indices as the path list
        // holds. position stays 0 if nothing matches.
        for (int i=0;i<mUpdatePhotoList.size();i++){
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if (currentClip == clip){
                position = i;
                break;
            }
        }
        if (position == mUpdatePhotoList.size() - 1){
            isLast = true;
        }
        // Removes the first list entry equal to the path.
        mUpdatePhotoList.remove(filePath);
        if (mUpdatePhotoList.size() == 0) {
            finish();
            return;
        }
        mVideoTrack.removeClip(position, false);
        if (mVideoTrack.getClipCount() == 0) {

            finish();
            return;
        }
        initSequenceView();
        if (isLast){
            reStartPlayVideo();
        }else {
            continuePlayVideo();
        }

        setTime(1,mTimeLine.getDuration());
        selectClip(0, true);
    }

    //获取片段在视频轨道中的位置
    private int getClipPosition(NvsVideoClip clip) {
        // Compares by identity and returns -1 when the track does not hold clip.
        for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
            if (clip == mVideoTrack.getClipByIndex(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a tab view id to panel 0 theme, 1 speed, 2 music, 3 caption or 4 filter. Any other id
     * is ignored.
     */
    public void setTap(View v) {
        int id = v.getId();
        int position = 0;
        if (id == R.id.edit_theme) {
            position = 0;
        } else if (id == R.id.edit_speed) {
            position = 1;
        } else if (id == R.id.edit_music) {
            position = 2;
        } else if (id == R.id.edit_caption) {
            position = 3;
        } else if (id == R.id.edit_filter) {
            position = 4;
        }else {
            return;
        }

        setCurrenTap(position);
    }

    /**
     * Resets all five tab icons, then swaps in the highlighted icon for position. A position of -1
     * or -3 leaves every icon unhighlighted.
     */
    private void setTagLine(int position) {
        iv_edit_caption.setImageResource(R.mipmap.zimu);
        iv_edit_filter.setImageResource(R.mipmap.lvjing);
        iv_edit_music.setImageResource(R.mipmap.yinyue);
        iv_edit_speed.setImageResource(R.mipmap.biansu);
        iv_edit_theme.setImageResource(R.mipmap.zhuti);
        if (position == 0) {
            iv_edit_theme.setImageResource(R.mipmap.zhuti1);
        } else if (position == 1) {
            iv_edit_speed.setImageResource(R.mipmap.biansu1);
        } else if (position == 2) {
            iv_edit_music.setImageResource(R.mipmap.yinyue1);
        } else if (position == 3) {
            iv_edit_caption.setImageResource(R.mipmap.zimu1);
        }else if (position == 4) {
            iv_edit_filter.setImageResource(R.mipmap.lvjing1);
        }

    }

    /**
     * Microseconds per second, the unit of every timeline position in this class.
     */
    private static long NS_TIME_BASE = 1000000L;

    /**
     * Rounds microseconds to whole seconds and formats them as mm:ss, or as hh:mm:ss once an hour
     * is reached. For example, 65,600,000 µs rounds to 66 s and shows 01:06, and 3,725,400,000 µs
     * gives 3725 s and shows 01:02:05.
     */
    private String formatTimeStrWithUs(long us) {
        double s = Math.round(us * 1.0 / 1E06);
        long h = (long) (s / 3600.0);
        long m = (long) ((s % 3600.0) / 60.0);
        long sec = (long) (s % 60.0);
        int sign = us < 0 ? -1 : (us == 0 ? 0 : 1);
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, sec);
        } else {
            return String.format("%02d:%02d", m, sec);
        }
    }

    /**
     * Reopens the text dialog with the current caption's text, so inputCaption edits that caption
     * instead of adding a new one.
     */
    @Override
    public void onClickEdit(View v) {
        LogUtils.debug("TAG", "点击 重新设置字幕内容");
        if (mCurCaption != null) {
            inputCaption(mCurCaption.getText());
        }
    }

    /**
     * Adds a caption at the playhead lasting up to 5 s, cut at the timeline end. If that leaves
     * under 1 s, the caption is moved to the final second. On a 12 s timeline, a playhead at 10 s
     * gives 10 to 12 s and a playhead at 11.6 s gives 11 to 12 s. A timeline shorter than 1 s
     * shows a tip and adds nothing.
     */
    private void addCaption(String text) {
        long curPos = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
        long duration = NS_TIME_BASE * 5L;
        long totalDuration = mTimeLine.getDuration();
        if ((curPos + duration) > totalDuration) {
            duration = totalDuration - curPos;
        }
        if (duration < NS_TIME_BASE) {
            if (totalDuration < NS_TIME_BASE) {
                UiUtils.showToastById( R.string.videoedit_tip2);
                return;
            }
            curPos = totalDuration - NS_TIME_BASE;
            duration = NS_TIME_BASE;
        }
        mCurCaption = mTimeLine.addCaption(text, curPos, duration, null);
        // Shows the caption edit button now that a caption exists.
        edit_caption_btn.setVisibility(View.VISIBLE);
        seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeLine),NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }
    /**
     * Switches to caption view mode and draws the frame of the first caption.
     */
    private void addCaptionView() {
        mViewMode = 1;
        updateCaptionCoordinate(mTimeLine.getFirstCaption());
    }

    /**
     * Set through setRunBackward. When true, a finished compile is followed by a conversion pass
     * that writes a second file.
     */
    boolean isBackward;
    public void setRunBackward(boolean backward) {
        isBackward = backward;
    }

    /**
     * Inserts a duplicate of the selected clip just before it, with the same trim points and
     * speed. The same path goes in at the same index of mUpdatePhotoList. The strip is then
     * rebuilt, playback continues and the strip moves to selectPosition, which now holds the
     * duplicate.
     */
    private void copyCurrentClip() {
        NvsVideoClip currentClip = mVideoTrack.getClipByIndex(selectPosition);
        String filePath = currentClip.getFilePath();
        LogUtils.debug("edit", "复制"+filePath);
        int position = 0;
        for (int i=0;i<mUpdatePhotoList.size();i++){
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if (currentClip == clip){
                position = i;
                break;
            }
        }
        mUpdatePhotoList.add(position,filePath);
        NvsVideoClip clip = mVideoTrack.insertClip(filePath, position);
        if (clip == null) {
            return;
        }
        // Copying trim and speed makes the duplicate show the same part of the source at the same
        // pace.
        clip.changeTrimOutPoint(currentClip.getTrimOut(),true);
        clip.changeTrimInPoint(currentClip.getTrimIn(),true);
        clip.changeSpeed(currentClip.getSpeed());
        initSequenceView();
        continuePlayVideo();
        setTime(1,mTimeLine.getDuration());
        selectClip(selectPosition,true);
    }

    //压缩图片
    ArrayList<ImageConverter.ImageConversionTask> taskList = new ArrayList<ImageConverter.ImageConversionTask>();

    private void imageCompress(List<String> photoList) {

    }

    /**
     * Runs on the UI thread and finishes the activity when the track is empty. With ismove it
     * seeks to the clip's start; otherwise it re-renders at the playhead. It scrolls the strip to
     * match, and again 100 ms later, then draws a fixed span over the chosen clip.
     */
    private void selectClip(final int position, final boolean ismove) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoTrack.getClipCount()==0){
                    finish();
                    return;
                }
                mTimelineEditor.deleteAllTimeSpan();
                NvsVideoClip clip = mVideoTrack.getClipByIndex(position);
                if (ismove){
                    seekTimeline(clip.getInPoint(),1);
                    // Scroll x for the clip start. For example, an in point of 4 s on a 12 s
                    // timeline with a 3000 px strip gives 1000.
                    multiThumbnailSequenceView.scrollTo(Math.round((float) (clip.getInPoint()*1.0 / mTimeLine.getDuration() * mTimelineEditor.getSequenceWidth())),0);
                }else {
                    seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeLine),1);
                    multiThumbnailSequenceView.scrollTo(Math.round((float) (mStreamingContext.getTimelineCurrentPosition(mTimeLine)*1.0 / mTimeLine.getDuration() * mTimelineEditor.getSequenceWidth())),0);
                }
                // A second scroll 100 ms later repeats the position from the engine's playhead.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekMultiThumbnailSequenceView();
                    }
                },100);
                // A clip in the asset package directory is passed over by selecting the next index
                // instead.
                if (clip.getFilePath().contains("meishesdk/assetpackage")){
                    clip = mVideoTrack.getClipByIndex(position+1);
                    selectPosition = position+1;
                }else {
                    selectPosition = position;
                }
                // The transition button shows only when a clip follows the selected one.
                if (isOpenTransition) {
                    if (selectPosition < (mVideoTrack.getClipCount() - 1)) {
                        transition.setVisibility(View.VISIBLE);
                    } else {
                        transition.setVisibility(View.GONE);
                    }
                }
                mTimelineEditor.addTimeSpan(clip.getInPoint(), clip.getOutPoint(), false, true, NS_TIME_BASE / 2);
            }
        });
    }

    /**
     * Index of the selected clip on the track, or -1 while a tab panel is open. Copy, delete, trim
     * and transitions act on it; split uses the clip under the playhead.
     */
    private int selectPosition = -1;

    /**
     * Cycles the current caption's alignment 0 to 1 to 2 and back to 0, mirrors it in the frame's
     * align icon and re-renders so the change shows while paused.
     */
    @Override
    public void onAlignClick() {
        if (mViewMode == 1) {
            if (mCurCaption == null) {
                return;
            }
            switch (mCurCaption.getTextAlignment()) {
                case 0:
                    mCurCaption.setTextAlignment(1);
                    mDrawRect.setalignIndex(1);
                    break;
                case 1:
                    mCurCaption.setTextAlignment(2);
                    mDrawRect.setalignIndex(2);
                    break;
                case 2:
                    mCurCaption.setTextAlignment(0);
                    mDrawRect.setalignIndex(0);
                    break;
            }
            seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeLine),NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        }
    }

    /**
     * Applies one speed to every clip. The music is re-added because addMusic derives the number
     * of audio clips from the new timeline duration. The strip is then rebuilt and playback
     * restarts from 0.
     */
    public void setVideoSpeed(double speed) {
        for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            clip.changeSpeed(speed);
        }
        setSelectMusic(currentMusic);
        initSequenceView();
        reStartPlayVideo();
    }

    /**
     * Seeks to 0 before calling continuePlayVideo, which plays from the current playhead, so
     * playback starts at the beginning. The total label is refreshed first, since callers change
     * the duration.
     */
    public void reStartPlayVideo() {
        stopTimer();
        mStreamingContext.stop();
        setTime(1,mTimeLine.getDuration());
        mStreamingContext.seekTimeline(mTimeLine, 0, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        continuePlayVideo();
    }

    /**
     * Replaces the music. With an empty name and music present, it clears the music and calls
     * setThemeMusic(1) if a theme is applied. With a non-empty name, it clears any old music,
     * calls setThemeMusic(0) when a theme is applied and appends the new music. An empty name with
     * no music leaves the audio track alone. Playback always restarts from 0.
     */
    public void setSelectMusic(String musicName) {
        this.currentMusic = musicName;
        if (mAudioTrack.getClipCount() > 0 && TextUtils.isEmpty(musicName)) {
            mAudioTrack.removeAllClips();
            if (!TextUtils.isEmpty(m_themeId)) {
               setThemeMusic(1);
            }
        }else if (mAudioTrack.getClipCount() > 0){
            mAudioTrack.removeAllClips();
            if (!TextUtils.isEmpty(musicName)) {
                if (!TextUtils.isEmpty(m_themeId)) {
                    setThemeMusic(0);
                }
                addMusic(musicName);
            }
        }else if (!TextUtils.isEmpty(musicName)){
            if (!TextUtils.isEmpty(m_themeId)) {
                setThemeMusic(0);
            }
            addMusic(musicName);
        }
        reStartPlayVideo();
    }

    /**
     * Passes the value as both gains of the theme music. Callers pass 0 when user music is added
     * and 1 when it is removed.
     */
    public void setThemeMusic(int isAttenuate) {
        mTimeLine.setThemeMusicVolumeGain(isAttenuate, isAttenuate);

    }

    /**
     * Appends the music once. When the timeline is longer than one copy and not an exact multiple
     * of it, it appends as many more copies as whole copies fit. For example, a 25 s timeline with
     * 10 s music gives multiple 2 and remainder 5 s, so two more copies and 30 s of audio. A
     * timeline shorter than the music adds no copies.
     */
    private void addMusic(String musicPath) {
        NvsAudioClip audioClip = mAudioTrack.appendClip(musicPath);
        long multiple =  mTimeLine.getDuration() / audioClip.getOutPoint();
        long surplus = mTimeLine.getDuration() % audioClip.getOutPoint();
        if (multiple>0&&surplus>0) {
            for (int i = 0; i < multiple; i++) {
                mAudioTrack.appendClip(musicPath);
            }
        }
    }

    /**
     * An empty name removes the theme and clears m_themeId. Otherwise it removes the old theme and
     * installs the package with its .lic beside it. On success with a non-empty id, any user music
     * is cleared, the title and trailer caption texts are set and the theme is applied. Unless the
     * id comes back empty, the strip is then rebuilt and playback restarts from 0.
     */
    public void setVideoTheme(String themeName) {
        if (TextUtils.isEmpty(themeName)) {
            m_themeId = null;
            mTimeLine.removeCurrentTheme();
        }else {
            mTimeLine.removeCurrentTheme();
            m_themeId = new StringBuilder();
            // 4: theme package type
            int ret = mStreamingContext.getAssetPackageManager().installAssetPackage(themeName, themeName.substring(0, themeName.indexOf(".")) + ".lic", 4, true, m_themeId);
            LogUtils.debug("instalTheme", "instalTheme!   "+ret);
            if (!(ret == 0 || ret == 2)) {
                Log.e("TAG", "error===" + ret);
            } else {
                if (m_themeId.length() == 0) {
                    return;
                }
                // Clearing user music also resets the music fragment's view. setSelectMusic("")
                // restarts playback, and so does the end of this method.
                if (editMusicFragment!=null&&!TextUtils.isEmpty(editMusicFragment.getCurrentMusic())) {
                    setSelectMusic("");
                    editMusicFragment.initView();
                }
                mTimeLine.setThemeTitleCaptionText("TAKE，展翅翱翔！！！");
                mTimeLine.setThemeTrailerCaptionText("TAKE，展翅翱翔！！！");
                mTimeLine.applyTheme(m_themeId.toString());
            }
        }

        initSequenceView();
        reStartPlayVideo();
    }

    /**
     * Type 1 uses font.ttf from the assets; any other type passes an empty font path. The caption
     * is then re-rendered and its frame redrawn.
     */
    @Override
    public void setFontface(int type) {
        if (type == 1) {
            mCurCaption.setFontByFilePath("assets:/font.ttf");
        } else {
            mCurCaption.setFontByFilePath("");
        }
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    /**
     * Turning the shadow on sets a fully opaque black shadow with offset (3, 3). If the shadow is
     * already on, its offset and colour are kept.
     */
    @Override
    public void setFontShadow(boolean isDisplay) {
        if (isDisplay) {
            if (mCurCaption.getDrawShadow() == false) {
                mCurCaption.setDrawShadow(true);
                PointF shadowOffset = new PointF(3, 3);
                NvsColor shadowColor = new NvsColor(0, 0, 0, 1);
                mCurCaption.setShadowOffset(shadowOffset);
                mCurCaption.setShadowColor(shadowColor);
            }
        } else {
            if (mCurCaption.getDrawShadow() == true) {
                mCurCaption.setDrawShadow(false);
            }
        }
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    /**
     * alpha is a percentage: 40 gives a colour alpha of 0.4. Only the alpha of the current text
     * colour changes.
     */
    @Override
    public void setFontAlpha(int alpha) {
        NvsColor color = mCurCaption.getTextColor();
        color.a = alpha / 100.0F;
        mCurCaption.setTextColor(color);
        seekUpdateCaptionPosition();
    }

    /**
     * Changes bold only when it differs from the requested state, and returns early when there is
     * no current caption.
     */
    @Override
    public void setFontBlod(boolean isBold) {
        if (mCurCaption == null) {
            return;
        }
        if (isBold) {
            if (mCurCaption.getBold() == false) {
                mCurCaption.setBold(true);
            }
        } else {
            if (mCurCaption.getBold()) {
                mCurCaption.setBold(false);
            }
        }
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    @Override
    public void setFontItalic(boolean isDisplay) {
        if (isDisplay) {
            if (mCurCaption.getItalic() == false) {
                mCurCaption.setItalic(true);
            }
        } else {
            if (mCurCaption.getItalic()) {
                mCurCaption.setItalic(false);
            }
        }
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    /**
     * Sizes below mMinFont (18) are raised to 18 before being applied.
     */
    @Override
    public void setFontSize(int size) {
        if (size < mMinFont) {
            size = mMinFont;
        }
        mCurCaption.setFontSize(size);
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    /**
     * True when the playhead lies between the caption's in and out points, both inclusive. False
     * when there is no caption.
     */
    private boolean isCaptionInandOut() {
        if (mCurCaption == null) {
            return false;
        }
        if (mStreamingContext.getTimelineCurrentPosition(mTimeLine) < mCurCaption.getInPoint() || mStreamingContext.getTimelineCurrentPosition(mTimeLine) > mCurCaption.getOutPoint()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Parses the string with Color.parseColor, so #RRGGBB and #AARRGGBB forms both work, and
     * converts it to NvsColor.
     */
    @Override
    public void setFontColor(String color) {
        mCurCaption.setTextColor(convertHexToRGB(Color.parseColor(color)));
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    /**
     * Ignored while no outline is drawn. The tab value maps to an outline width by width * 6 / 50,
     * computed in integers before the float assignment: 50 gives 6 and 25 gives 3. updateTabView
     * maps the width back by 50 / 6.
     */
    @Override
    public void setFontStrokeWidth(int width) {
        if (mCurCaption.getDrawOutline() == false) {
            return;
        }
        float radio = width * 6 / 50;
        mCurCaption.setOutlineWidth(radio);
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    /**
     * The colour #00111111 turns the outline off. Any other colour turns the outline on if needed,
     * starting at width 3 and resetting the tab's width control, and then sets the outline colour.
     */
    @Override
    public void setFontStrokeColor(String color) {
        if ("#00111111".equals(color)) {
            mCurCaption.setDrawOutline(false);
        } else {
            if (mCurCaption.getDrawOutline() == false) {
                mCurCaption.setDrawOutline(true);
                mCurCaption.setOutlineWidth(3);
                mEditCaptionTab.InitFontStrokeWidth(50);
            }
            mCurCaption.setOutlineColor(convertHexToRGB(Color.parseColor(color)));
        }
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    /**
     * A percentage like setFontAlpha, applied to the outline colour. It is ignored while no
     * outline is drawn.
     */
    @Override
    public void setFontStrokeAlpha(int alpha) {
        if (mCurCaption.getDrawOutline() == false) {
            return;
        }
        NvsColor color = mCurCaption.getOutlineColor();
        color.a = alpha / 100.0F;
        mCurCaption.setOutlineColor(color);
        seekUpdateCaptionPosition();
        updateCaptionView();
    }

    /**
     * Choosing the style already on the caption does nothing. Position 0 clears the style; any
     * other position clears it and then applies the package id at that position. The frame is
     * redrawn, and the caption's whole in to out range is played once as a preview.
     */
    @Override
    public void setFontStyle(int position) {
        if (position == getCaptionStylePosition(mCurCaption.getCaptionStylePackageId())) {
            return;
        }
        if (position == 0) {
            mCurCaption.applyCaptionStyle("");
        } else {
            mCurCaption.applyCaptionStyle("");
            mCurCaption.applyCaptionStyle(mCaptionStyles[position].toString());
            LogUtils.debug("instalCaptionStyle",  mCaptionStyles[position].toString()+"   "+position);
        }
        if (mTimeLine.getFirstCaption()!=null){
            updateCaptionCoordinate(mTimeLine.getFirstCaption());
        }
        seekUpdateCaptionPosition();
        updateCaptionView();
        playFontStyle(mCurCaption.getInPoint(),mCurCaption.getOutPoint());
    }

    /**
     * Start and length of a bounded preview. The timer pauses playback once the playhead passes
     * start plus length.
     */
    long playTransitionPlayPosition;
    long playTotalTime = NS_TIME_BASE;
    /**
     * Frame size of the timeline built in createTimeLine.
     */
    private int TIMELINEWIDTH = 1280;
    private int TIMELINEHEIGHT = 720;

    /**
     * Installs each caption style listed in R.array.app_subtitle and stores its id at its list
     * position plus one, leaving index 0 for no style. Returns the error code of the last install,
     * or -1 when the array is empty.
     */
    private int installAssetPackage() {
        String[] types = getResources().getStringArray(R.array.app_subtitle);
        String[] allTypes = concat(new String[]{""}, types);
        mCaptionStyles = new StringBuilder[allTypes.length];
        int packageError = -1;
        for (int i = 1; i < allTypes.length; i++) {
            mCaptionStyles[i] = new StringBuilder();
            // 2: caption style package type
            packageError = mStreamingContext.getAssetPackageManager().installAssetPackage(allTypes[i], allTypes[i].substring(0, allTypes[i].indexOf(".")) + ".lic", 2, true, mCaptionStyles[i]);
            if (!(packageError == 0 || packageError == 2)) {
                LogUtils.debug(TAG, "Failed to install captionStyle package!");
            }
        }
        return packageError;
    }
    /**
     * Timeline positions of the trim handles while trimming. iv_save turns them into source trim
     * points.
     */
    long videoTrimIn;
    long videoTrimOut;
    /**
     * Starts trimming the selected clip, which must be longer than splitLenght (0.5 s). It
     * replaces the spans with one draggable span over the clip, whose handle listeners record the
     * new in and out positions. The clip tools and titles are swapped for confirm and cancel.
     */
    private void enterEditVideoLenght(){
        if(mVideoTrack==null){
            return;
        }
        NvsVideoClip clip = mVideoTrack.getClipByIndex(selectPosition);
        if(clip==null){
            return ;
        }
        if ((clip.getOutPoint()-clip.getInPoint())<=splitLenght){
            UiUtils.showToast(getString(R.string.videoedit_split_tip1));
            return;
        }
        videoTrimIn = clip.getInPoint();
        videoTrimOut = clip.getOutPoint();
        isEditVideoLenght = true;
        mTimelineEditor.deleteAllTimeSpan();
        final NvsTimelineTimeSpan timeSpan = mTimelineEditor.addTimeSpan(clip.getInPoint(), clip.getOutPoint(), true, true, NS_TIME_BASE / 2);
        timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimInChangeListener() {
            @Override
            public void onChange(long inPoint, boolean b) {
                mTimelineEditor.setLeftWidth(timeSpan.getLeft());
                videoTrimIn = inPoint;
            }
        });
        timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimOutChangeListener() {
            @Override
            public void onChange(long outPoint, boolean b) {
                mTimelineEditor.setRightWidth(timeSpan.getRight());
                videoTrimOut = outPoint;

            }
        });
        video_function_container.setVisibility(View.INVISIBLE);
        transition.setVisibility(View.GONE);
        edit_all_title_container.setVisibility(View.GONE);
        comfire_cancel_container.setVisibility(View.VISIBLE);
    }
    /**
     * Pauses and shows the transition picker, hiding the transition button and the bottom bar.
     * top_title is hidden but resized to 118 dp, and quitTransition sets it back to 40 dp.
     */
    private void enterTransition(){
        pauseVideo();
        isEditTransition = true;
        transition_container.setVisibility(View.VISIBLE);
        transition.setVisibility(View.GONE);
        bottom_title_container.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PixelUtil.dpToPx(this, 118));
        top_title.setLayoutParams(params);
        top_title.setVisibility(View.INVISIBLE);
        LogUtils.debug("transition", "ll_transitions_container"+ll_transitions_container.getBottom());
    }
    private void quitTransition(){
        isEditTransition = false;
        transition_container.setVisibility(View.GONE);
        transition.setVisibility(View.VISIBLE);
        bottom_title_container.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PixelUtil.dpToPx(this, 40));
        top_title.setLayoutParams(params);
    }

    /**
     * Leaves trimming and reselects the selected clip without moving the playhead, which restores
     * its fixed span.
     */
    private void quitEditVideoLenght(){
        isEditVideoLenght = false;
        selectClip(selectPosition,false);
        video_function_container.setVisibility(View.VISIBLE);
        edit_all_title_container.setVisibility(View.VISIBLE);
        comfire_cancel_container.setVisibility(View.GONE);
    }
    /**
     * Splits the clip under the playhead at the playhead, and both parts must be longer than 0.5
     * s. For example, a clip from 4 to 10 s cut at 4.3 s shows a tip. On success the path is
     * inserted again at the clip's index, so mUpdatePhotoList keeps one entry per clip, and the
     * left part is selected.
     */
    private void splitClip(){
        NvsVideoClip clip = mVideoTrack.getClipByTimelinePosition(mStreamingContext.getTimelineCurrentPosition(mTimeLine));
        if (clip.getFilePath().contains("meishesdk/assetpackage")){
            return;
        }
        long spacePosition = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
        if (spacePosition-clip.getInPoint()<=splitLenght||clip.getOutPoint()-spacePosition<=splitLenght){
            UiUtils.showToast(getString(R.string.videoedit_split_tip1));
            return;
        }
        int position = 0;
        for (int i=0;i<mVideoTrack.getClipCount();i++){
            NvsVideoClip clip1 = mVideoTrack.getClipByIndex(i);
            if (clip==clip1){
                position = i;
                break;
            }
        }
        String str = clip.getFilePath();
        boolean res = mVideoTrack.splitClip(position,spacePosition);
        if (res){
            mUpdatePhotoList.add(position, str);
            initSequenceView();
            setTime(1,mTimeLine.getDuration());
            selectClip(position,false);
        }else {
            UiUtils.showToast(getString(R.string.videoedit_split_tip1));
        }
    }
    /**
     * Minimum length, 0.5 s, of each part after a split and of a clip that can be trimmed.
     */
    long splitLenght = NS_TIME_BASE/2;
    /**
     * Index in allTransition of the transition after the selected clip, or -1. addTransitionView
     * highlights the item at this index.
     */
    private int currentTransitionPosition = -1;

    /**
     * Rebuilds the transition picker. It installs every transition package from index 1 on and
     * adds a view for each, so index 0 has neither a package nor a view. If no item matched
     * currentTransitionPosition, the selection fields are cleared.
     */
    private void initTransition(){
        ll_transition.removeAllViews();
        allTransition = getResources().getStringArray(R.array.app_transition);
        allTransitionName = getResources().getStringArray(R.array.app_transition_name);
        mTransition_ids=new StringBuilder[allTransition.length];
        for (int i=0;i<mTransition_ids.length;i++){
            mTransition_ids[i]=new StringBuilder();
        }
        isHaveTransiton = false;
        for (int i=1;i<allTransition.length;i++){
            // 1: video transition package type
            int ret= mStreamingContext.getAssetPackageManager().installAssetPackage(allTransition[i], allTransition[i].substring(0, allTransition[i].indexOf(".")) + ".lic", 1, true, mTransition_ids[i]);
            LogUtils.debug("TAG", mTransition_ids[i].toString()+"  "+ret);
            if (!(ret == 0 || ret == 2)){
                LogUtils.debug("TAG","Failed to install videotransition package!");
            }
            addTransitionView(i);
        }

        if (!isHaveTransiton){
            currentSelectImage = null;
            currentTranistion = null;
        }

        LogUtils.debug("TAG",mVideoTrack.getClipCount()+"            ++++");
    }

    /**
     * Inflates one picker item with the preview image and name for index i. The index and its
     * highlight view are stored on the view's tags, so one listener body serves every item.
     */
    private void addTransitionView(int i) {
        View item = LayoutInflater.from(this).inflate(R.layout.item_transition_res,null);
        NetworkImageView iamgeView = (NetworkImageView) item.findViewById(R.id.iv_transition_pic);
        ImageView selectcurrentBg =(ImageView)item.findViewById(R.id.select_current_bg);
        TextView des =(TextView)item.findViewById(R.id.tv_transition_des);
        displayImage(iamgeView,i);
        if (i==currentTransitionPosition){
            isHaveTransiton = true;
            selectcurrentBg.setVisibility(View.VISIBLE);
            currentSelectImage = selectcurrentBg;
            currentTranistion = mTransition_ids[i].toString();
        }else {
            selectcurrentBg.setVisibility(View.GONE);
        }

        des.setText(allTransitionName[i]);
        item.setTag(R.id.tag_first, i);
        item.setTag(R.id.tag_second, selectcurrentBg);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the index and highlight view stored in the tags above.
                int pos = (Integer) v.getTag(R.id.tag_first);
                ImageView tempSelectImage = (ImageView) v.getTag(R.id.tag_second);
                String selectTranistion = mTransition_ids[pos].toString();
                // Choosing the current transition again does nothing.
                if (selectTranistion.equals(currentTranistion)){
                    return;
                }
                if (currentSelectImage!=null){
                    currentSelectImage.setVisibility(View.GONE);
                }
                tempSelectImage.setVisibility(View.VISIBLE);
                currentSelectImage = tempSelectImage;
                currentTranistion = selectTranistion;
                // Sets the transition at selectPosition, after the selected clip, and previews the
                // boundary. onClick looks the transition up again by the same source clip index.
                mVideoTrack.setPackagedTransition(selectPosition,currentTranistion);
                playTransition();
            }
        });
        ll_transition.addView(item);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(PixelUtil.dpToPx(this,15),0,0,0);
        item.setLayoutParams(layoutParams);
    }

    /**
     * Sets the chosen transition at every clip index. Does nothing when no transition is chosen.
     */
    private void applyAllTransition() {
        if (!TextUtils.isEmpty(currentTranistion)) {
            for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
                mVideoTrack.setPackagedTransition(i, currentTranistion);
            }
        }
    }

    /**
     * Loads the preview image stored beside the transition package: the package path up to its
     * first dot plus .png, opened from the assets after the assets:/ prefix is removed. If the
     * file cannot be opened, no bitmap is set over the placeholder.
     */
    private void displayImage(NetworkImageView image,int position) {
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setPlaceholderResource(R.drawable.default_holder);
        String path = allTransition[position].substring(0,allTransition[position].indexOf("."))+".png";
        LogUtils.debug("displayImage",path);
        InputStream is = null;
        try {
            is = assets.open(path.replaceAll("assets:/", ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (is != null) {
            image.setImageBitmap(BitmapFactory.decodeStream(is));
        }
    }

    /**
     * Swaps the title bar for confirm and cancel. While isCustomFilter is set, taps on the strip
     * do not select clips.
     */
    public void enterCustomFilter() {
        isCustomFilter = true;
        edit_all_title_container.setVisibility(View.GONE);
        comfire_cancel_container.setVisibility(View.VISIBLE);
    }
    boolean isCustomFilter;
    private void quitCustomFilter(){
        isCustomFilter = false;
        edit_all_title_container.setVisibility(View.VISIBLE);
        comfire_cancel_container.setVisibility(View.GONE);
    }

    /**
     * Pauses, hides the bottom bars and shows the caption tab, then rebuilds one draggable span
     * per caption. readdCaptionTimeSpan leaves the last caption current. If a caption is current,
     * the tab is filled from it, the preview seeks to its in point and the strip scrolls there.
     */
    private void enterEditCaptionMode() {
        pauseVideo();
        bottom_title_container.setVisibility(View.INVISIBLE);
        edit_content_container.setVisibility(View.INVISIBLE);
        mEditCaptionTab.setVisibility(View.VISIBLE);
        enterCaptionEditMode = true;
        mTimelineEditor.setEditCaptionMode(enterCaptionEditMode);
        mViewMode = 1;
        if (!isCaptionInandOut()) {
            mDrawRect.setVisibility(View.INVISIBLE);
        } else {
            mDrawRect.setVisibility(View.VISIBLE);
        }
        readdCaptionTimeSpan();
        if (mCurCaption != null) {
            updateTabView(mCurCaption);
            seekTimeline(mCurCaption.getInPoint(),NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
            multiThumbnailSequenceView.smoothScrollTo(Math.round((float)(mCurCaption.getInPoint())/mTimeLine.getDuration() * mTimelineEditor.getSequenceWidth()), 0);
        }
    }

    /**
     * Re-renders after a caption change. If the playhead is outside the current caption, the
     * preview jumps to the caption's in point so the change is visible, and the strip follows.
     * Otherwise the frame at the playhead is redrawn.
     */
    private void seekUpdateCaptionPosition() {
        if (mCurCaption == null) {
            seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeLine),NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
            return;
        }
        play_button.setImageResource(R.mipmap.video_play);
        if (mStreamingContext.getTimelineCurrentPosition(mTimeLine) < mCurCaption.getInPoint() || mStreamingContext.getTimelineCurrentPosition(mTimeLine) > mCurCaption.getOutPoint()) {
            seekTimeline(mCurCaption.getInPoint(), NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
            multiThumbnailSequenceView.smoothScrollTo(Math.round((float)(mCurCaption.getInPoint())/mTimeLine.getDuration()*mTimelineEditor.getSequenceWidth()),0);
        } else {
            seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeLine), NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        }
    }

    /**
     * Updates the current time label and asks the engine to render timestamp into the preview. It
     * does not move the strip.
     */
    private void seekTimeline(long timestamp, int seekFlag) {
        setTime(0,timestamp);
        mStreamingContext.seekTimeline(mTimeLine, timestamp, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, seekFlag);
    }

    /**
     * Restores the normal panels and leaves caption mode, then clears the caption spans and the
     * frame. The edit button reappears only if a caption exists.
     */
    private void quitEditCaptionMode() {
        mEditCaptionTab.setVisibility(View.GONE);
        bottom_title_container.setVisibility(View.VISIBLE);
        edit_content_container.setVisibility(View.VISIBLE);
        if (mTimeLine.getFirstCaption()!=null){
            edit_caption_btn.setVisibility(View.VISIBLE);
        }
        mViewMode = 0;
        enterCaptionEditMode = false;
        mTimelineEditor.setEditCaptionMode(enterCaptionEditMode);
        mEditCaptionTab.resetState();
        mTimelineEditor.deleteAllTimeSpan();
        mDrawRect.SetDrawRect(null, 1);
    }

    /**
     * Returns -1 for an empty id or when no entry matches; otherwise the index of the last
     * matching entry.
     */
    private int getTransitionPosition(String transitionId) {
        if (TextUtils.isEmpty(transitionId)) {
            return -1;
        }
        int curPosition = -1;
        for (int j = 0; j < mTransition_ids.length; j++) {
            if (transitionId.equals(mTransition_ids[j].toString())) {
                curPosition = j;
            }
        }
        return curPosition;
    }

    /**
     * Returns 0 for no id or no match; otherwise the last matching index from 1 on.
     */
    private int getCaptionStylePosition(String captionId) {
        if (TextUtils.isEmpty(captionId)) {
            return 0;
        }
        int curPosition = 0;
        for (int j = 1; j < mCaptionStyles.length; j++) {
            if (captionId.equals(mCaptionStyles[j].toString())) {
                curPosition = j;
            }
        }
        return curPosition;
    }

    /**
     * Switches the bottom panel and returns at once if it is already shown. -1 shows the clip
     * tools, with the transition button unless the last clip is selected. -3 hides both panels. 0
     * to 4 shows the matching fragment, creating it on first use, clears selectPosition and
     * removes the strip's spans. Fragments are only hidden, never removed, so each keeps its
     * instance.
     */
    private void setCurrenTap(int position) {
        if (currentTap == position) {
            return;
        }
        currentTap = position;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        edit_caption_btn.setVisibility(View.INVISIBLE);
        hideFragment(fragmentTransaction);
        setTagLine(position);

        edit_content_container.setVisibility(View.VISIBLE);
        video_function_container.setVisibility(View.GONE);
        transition.setVisibility(View.GONE);
        if (position==-1){
            isSelectMode = true;
            edit_content_container.setVisibility(View.GONE);
            video_function_container.setVisibility(View.VISIBLE);
            if (isOpenTransition){
                if (selectPosition != mVideoTrack.getClipCount()-1) {
                    transition.setVisibility(View.VISIBLE);
                }
            }
        }else if (position==-3){
            isSelectMode = false;
            edit_content_container.setVisibility(View.GONE);
            video_function_container.setVisibility(View.GONE);
            transition.setVisibility(View.GONE);
        }else {
            selectPosition = -1;
            isSelectMode = false;
            switch (position) {
                case 0:
                    if (selectThemeFragment == null) {
                        selectThemeFragment = new EditThemeFragment();
                        fragmentTransaction.add(R.id.edit_content_container, selectThemeFragment);
                    } else {
                        fragmentTransaction.show(selectThemeFragment);
                    }
                    break;
                case 1:
                    if (editSpeedFragment == null) {
                        editSpeedFragment = new EditSpeedFragment();
                        fragmentTransaction.add(R.id.edit_content_container, editSpeedFragment);
                    } else {
                        fragmentTransaction.show(editSpeedFragment);
                    }
                    break;
                case 2:
                    if (editMusicFragment == null) {
                        editMusicFragment = new EditMusicFragment();
                        fragmentTransaction.add(R.id.edit_content_container, editMusicFragment);
                    } else {
                        fragmentTransaction.show(editMusicFragment);
                    }
                    break;
                case 3:

                    if (editCaptionFragment == null) {
                        editCaptionFragment = new EditCaptionFragment();
                        fragmentTransaction.add(R.id.edit_content_container, editCaptionFragment);
                    } else {
                        fragmentTransaction.show(editCaptionFragment);
                    }
                    // The caption edit button appears only if a caption exists.
                    if (mTimeLine.getFirstCaption()!=null){
                        edit_caption_btn.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (editFilterFragment == null) {
                        editFilterFragment = new EditFilterFragment();
                        fragmentTransaction.add(R.id.edit_content_container, editFilterFragment);
                    } else {
                        fragmentTransaction.show(editFilterFragment);
                    }
                    break;
            }
            mTimelineEditor.deleteAllTimeSpan();
        }
        // Commits even after the state has been saved, accepting that this change may then be
        // lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment created so far, so only the one shown afterwards is visible.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (selectThemeFragment != null) {
            fragmentTransaction.hide(selectThemeFragment);
        }
        if (editSpeedFragment != null) {
            fragmentTransaction.hide(editSpeedFragment);
        }

        if (editFilterFragment != null) {
            fragmentTransaction.hide(editFilterFragment);
        }
        if (editCaptionFragment != null) {
            fragmentTransaction.hide(editCaptionFragment);
        }
        if (editMusicFragment != null) {
            fragmentTransaction.hide(editMusicFragment);
        }
    }

    /**
     * True during a bounded preview started by playTransition or playFontStyle. The timer clears
     * it when the preview ends, and so does onPlaybackEOF. The transition confirm buttons are
     * ignored while it is true.
     */
    boolean isPlayTransition;
    /**
     * Previews the boundary after the selected clip, starting 0.5 s before its out point and
     * playing 1 s. For example, an out point at 8 s plays 7.5 to 8.5 s.
     */
    private void playTransition(){
        playTransitionPlayPosition = mVideoTrack.getClipByIndex(selectPosition).getOutPoint()-500000;
        seekTimeline(playTransitionPlayPosition,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        isPlayTransition = true;
        playTotalTime = NS_TIME_BASE;
        continuePlayVideo();
    }

    /**
     * Plays the caption's range once and hides the frame while it plays. For example, a caption
     * from 2 to 5 s stops after 3 s.
     */
    private void playFontStyle(long inpoint,long outpoint){
        pauseVideo();
        playTransitionPlayPosition = inpoint;
        seekTimeline(playTransitionPlayPosition,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        isPlayTransition = true;
        playTotalTime = outpoint-inpoint;
        if (mDrawRect.getVisibility()==View.VISIBLE){
            mDrawRect.setVisibility(View.GONE);
        }
        continuePlayVideo();
    }

    boolean isHaveTransiton;

    /**
     * Asks before leaving; confirm finishes without setting a result. The back button also leads
     * here.
     */
    private void quiteEditVideoDialog() {
        customShowDialog = new CustomShowDialog(this);
        customShowDialog.setCanCancle(false);
        customShowDialog.setOnButtonClickListener(new CustomShowDialog.OnButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                customShowDialog.dismiss();
            }

            @Override
            public void onButton2Click(View v) {
                customShowDialog.dismiss();
                finish();

            }
        });
        customShowDialog.showDialog(getString(R.string.cancle),getString(R.string.confirm),getString(R.string.videoedit_dialog_title),getString(R.string.videoedit_dialog_content));
    }

    CustomShowDialog customShowDialog;

    /**
     * Dispatches the clip tool and transition buttons. Cancel and save serve both trimming and the
     * custom filter mode, and trimming is checked first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_replication:
                copyCurrentClip();
                break;
            case R.id.iv_cropping:
                splitClip();
                break;
            case R.id.iv_scaling:
                enterEditVideoLenght();
                break;
            // Cancel leaves trimming without changing the clip. Otherwise it leaves custom filter
            // mode and tells the filter fragment to drop its changes.
            case R.id.iv_cancel:
                if (isEditVideoLenght){
                    quitEditVideoLenght();
                    return;
                }
                quitCustomFilter();
                if (editFilterFragment!=null){
                    editFilterFragment.cancelFilter();
                }
                break;
            // Save while trimming applies the handle positions to the clip's trim points.
            case R.id.iv_save:
                if (isEditVideoLenght){
                    NvsVideoClip clip = mVideoTrack.getClipByIndex(selectPosition);

                    // Handles that crossed are swapped and then clamped to the clip's timeline
                    // range.
                    if (videoTrimIn>videoTrimOut){
                        long temp = videoTrimIn;
                        videoTrimIn = videoTrimOut;
                        videoTrimOut = temp;
                    }
                    if (videoTrimIn<clip.getInPoint()){
                        videoTrimIn = clip.getInPoint();
                    }
                    if (videoTrimOut>clip.getOutPoint()){
                        videoTrimOut = clip.getOutPoint();
                    }
                    LogUtils.debug("videoTrim1",clip.getInPoint()+"    "+clip.getTrimIn()+"      "+clip.getTrimOut()+"    "+clip.getOutPoint()+"   "+videoTrimIn+"   "+videoTrimOut);
                    // Timeline offsets are scaled by speed into source time. For example, take a
                    // clip at 4 to 10 s on the timeline with trim 2 to 8 s and speed 1. Handles at
                    // 5 and 9 s give trim in 2 + 1 = 3 s and trim out 8 - 1 = 7 s. At speed 2,
                    // each timeline second moves the trim by 2 s.
                    videoTrimIn = (long) (clip.getTrimIn()+(videoTrimIn-clip.getInPoint())*clip.getSpeed());
                    videoTrimOut = (long) (clip.getTrimOut()-(clip.getOutPoint()-videoTrimOut)*clip.getSpeed());
                    clip.changeTrimOutPoint(videoTrimOut,true);
                    clip.changeTrimInPoint(videoTrimIn,true);
                    initSequenceView();
                    selectClip(selectPosition,true);
                    quitEditVideoLenght();
                    setTime(1,mTimeLine.getDuration());
                    return;
                }
                // Save outside trimming keeps the custom filter.
                quitCustomFilter();
                if (editFilterFragment!=null){
                    editFilterFragment.saveFilter();
                }
                break;
            case R.id.iv_delet:
                deleteCurrentClip();
                break;
            // Confirm is ignored while a preview is playing.
            case R.id.queren_transition:
                if (isPlayTransition){
                    return;
                }
                quitTransition();
                break;
            case R.id.scale_save:
                break;
            case R.id.transition:
                // Looks up the transition already after the selected clip so the picker can
                // highlight it. A match rebuilds the list around that index; otherwise any old
                // highlight is cleared.
                NvsVideoTransition fromClipTransition = mVideoTrack.getTransitionBySourceClipIndex(selectPosition);
                String exsitTransitionID = "";
                if (fromClipTransition!=null){
                    exsitTransitionID = fromClipTransition.getVideoTransitionPackageId();
                }
                currentTransitionPosition = getTransitionPosition(exsitTransitionID);
                if (currentTransitionPosition >= 0) {
                    initTransition();
                }else {
                    isHaveTransiton = false;
                    if (currentSelectImage!=null){
                        LogUtils.debug("videoTrantision", "设置不可见");
                        currentSelectImage.setVisibility(View.GONE);
                        currentSelectImage = null;
                        currentTranistion = null;
                    }
                }
                enterTransition();

                Log.e("videoTrantision", exsitTransitionID + "   " + getTransitionPosition(exsitTransitionID));
                break;
            // Applies the chosen transition everywhere, closes the picker and restarts from 0.
            // Ignored while a preview is playing.
            case R.id.apply_all_transition:
                if (isPlayTransition){
                    return;
                }
                applyAllTransition();
                quitTransition();
                reStartPlayVideo();
                break;
        }
    }


    /**
     * The streaming context is created before createTimeLine uses it, and the timeline exists
     * before installAssetPackage and the listeners. The path list is filled before COMPASS_SUCCESS
     * is posted, so addClip, which runs after onCreate returns, sees every path.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assets = getAssets();
        mTimeSpanInfoList = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        mStreamingContext = NvsStreamingContext.init(this, "assets:/LICENSE_FILE_PLACEHOLDER.lic");
        //去掉片尾视频
        mStreamingContext.setThemeEndingEnabled(false);
        setContentView(R.layout.activity_video_edit_main);
        ButterKnife.bind(this);
        ArrayList<String> editFilePaths = getIntent().getStringArrayListExtra("editFilePath");
        initView();
        createTimeLine();
        installAssetPackage();
        setClickListener();
        scrollViewListener();
        mUpdatePhotoList.addAll(editFilePaths);

        mHandler.sendEmptyMessage(COMPASS_SUCCESS);
    }

    /**
     * Resumes playback only if it was playing when paused, not on the first entry and not while
     * compiling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isCompling && !isFirstEnter && isPlayOnPause) {
            continuePlayVideo();
        }
    }

    /**
     * Records whether playback was running and pauses it, unless a compile is in progress.
     * isFirstEnter is cleared so the next onResume can act.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFirstEnter = false;
        if (!isCompling) {
            isPlayOnPause = getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
            pauseVideo();
        }
    }

    /**
     * Clears the music and the theme and removes the timeline from the streaming context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (mStreamingContext != null) {
            if (mAudioTrack != null && mAudioTrack.getClipCount() > 0) {
                mAudioTrack.removeAllClips();
            }
            if (!TextUtils.isEmpty(mTimeLine.getCurrentThemeId())) {
                mTimeLine.removeCurrentTheme();
            }
            pauseVideo();
            mStreamingContext.removeTimeline(mTimeLine);
        }
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        LogUtils.info(TAG, "onPlaybackPreloadingCompletion");
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        LogUtils.info(TAG, "onPlaybackStopped");
    }

    /**
     * At the end of playback, ends any bounded preview, seeks to 0, scrolls the strip to its start
     * and stops the timer.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        LogUtils.info(TAG, "onPlaybackEOF");
        if (isPlayTransition) {
            isPlayTransition = false;
        }
        play_button.setImageResource(R.mipmap.video_play);
        seekTimeline(0, 0);
        multiThumbnailSequenceView.fullScroll(View.FOCUS_LEFT);
        stopTimer();
    }

    private void updateCaptionView() {
        updateCaptionCoordinate(mCurCaption);
    }

    /**
     * Maps the caption's bounding vertices from canonical to view coordinates for the frame. The
     * frame is shown while the playhead is in [in, out) and hidden otherwise. A null caption is
     * ignored.
     */
    private void updateCaptionCoordinate(NvsTimelineCaption caption) {
        if (caption != null) {
            List<PointF> vertices = caption.getBoundingRectangleVertices();
            List<PointF> realVertices = new ArrayList<PointF>();

            for (int i = 0; i < vertices.size(); i++) {
                PointF vertex = liveWindow.mapCanonicalToView(vertices.get(i));
                realVertices.add(vertex);
            }
            mDrawRect.SetDrawRect(realVertices, 1);
            long currentPosition = mStreamingContext.getTimelineCurrentPosition(mTimeLine);

            if ((currentPosition>=caption.getInPoint())&&(currentPosition<caption.getOutPoint())){
                mDrawRect.setVisibility(View.VISIBLE);
            }else{
                mDrawRect.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Makes the frame visible only in caption mode with the playhead inside the current caption.
     */
    private void changeCaptionViewVisible() {
        mDrawRect.setVisibility(enterCaptionEditMode&&isCaptionInandOut() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Loads the caption's properties into the tab. Stroke and text colours become #rrggbb from the
     * float channels, and alphas become percentages (0.4 gives 40). The outline width is scaled by
     * 50 / 6 (3 gives 25), and the font face is 0 when there is no font file.
     */
    private void updateTabView(NvsTimelineCaption tempCaption) {
        NvsTimelineCaption caption = tempCaption;
        if (caption == null) {
            return;
        }
        Log.e("captionNow","更新字幕内容");
        mEditCaptionTab.SetFontPropertySwitchBtn(caption.getBold(), caption.getItalic(), caption.getDrawShadow());
        float fontSize = caption.getFontSize();
        mEditCaptionTab.InitFontFaceSeekBar((int) fontSize);
        String captionStyle = caption.getCaptionStylePackageId();
        mEditCaptionTab.setFontStylePosition(getCaptionStylePosition(captionStyle));
        NvsColor nvstool = caption.getOutlineColor();
        String strokeColor = "#";
        strokeColor += paserOneByteColor(nvstool.r);
        strokeColor += paserOneByteColor(nvstool.g);
        strokeColor += paserOneByteColor(nvstool.b);
        mEditCaptionTab.setStrokeColorPosition(strokeColor);
        int strokeColorAlpha = (int) (nvstool.a * 100);
        mEditCaptionTab.setStrokeColorAlpha(strokeColorAlpha);
        int strokeWidth = (int) (caption.getOutlineWidth() * 50.0F / 6.0F);
        mEditCaptionTab.InitFontStrokeWidth(strokeWidth);
        NvsColor nvscolor = caption.getTextColor();
        String textColor = "#";
        textColor += paserOneByteColor(nvscolor.r);
        textColor += paserOneByteColor(nvscolor.g);
        textColor += paserOneByteColor(nvscolor.b);
        mEditCaptionTab.setTextColorPosition(textColor);
        int textAlpha = (int) (nvscolor.a * 100);
        mEditCaptionTab.setTextAlpha(textAlpha);
        mEditCaptionTab.setFontFacePosition(TextUtils.isEmpty(caption.getFontFilePath())?0:1);
    }

    /**
     * Turns a float channel into hex digits. 0.5 × 255 = 127.5 truncates to 127, giving 7f, and
     * 0.02 gives 5, padded to 05.
     */
    private String paserOneByteColor(float colorFloat) {
        String colorString = Integer.toHexString((int) (colorFloat * 255));
        while (colorString.length() < 2) {
            colorString = "0" + colorString;
        }
        return colorString;
    }

    @Override
    public void onBackPressed() {
        quiteEditVideoDialog();
    }

    @Override
    public void onEditCaptionFinsh() {
        quitEditCaptionMode();
    }

    /**
     * Converts both touch points to canonical coordinates and moves the caption by their
     * difference. For example, a drag from canonical (10, 20) to (40, 5) translates it by (30,
     * -15).
     */
    @Override
    public void onDrag(PointF startPoint, PointF endPoint) {
        PointF startpoint = liveWindow.mapViewToCanonical(startPoint);
        PointF endpoint = liveWindow.mapViewToCanonical(endPoint);
        PointF captionDis = new PointF(endpoint.x - startpoint.x, endpoint.y - startpoint.y);

        if (mViewMode == 1) {
            mCurCaption.translateCaption(captionDis);
            updateCaptionCoordinate(mCurCaption);
        }
        seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeLine),NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Scales the caption about the anchor mapped to canonical coordinates; angle is not used.
     */
    @Override
    public void onScaleAndRotate(float scale, PointF anchor, float angle) {
        if (mViewMode == 1) {
            mCurCaption.scaleCaption(scale, liveWindow.mapViewToCanonical(anchor));
            updateCaptionCoordinate(mCurCaption);
        }
        seekUpdateCaptionPosition();
    }

    @Override
    public void onDel() {
        if (mViewMode == 1) {
            deleteCaption();
        }
    }

    /**
     * Removes the current caption's span and then the caption itself. The caption returned by
     * removeCaption becomes current, falling back to the first remaining span's caption, and the
     * frame and tab follow it. Caption mode ends when no spans remain.
     */
    private void deleteCaption() {
        deleteCurCaptionTimeSpan();
        mCurCaption = mTimeLine.removeCaption(mCurCaption);
        if (mCurCaption == null) {
            if (mTimeSpanInfoList.size() > 0) {
                mCurCaption = mTimeSpanInfoList.get(0).caption;
            }
        }
        seekUpdateCaptionPosition();
        updateCaptionCoordinate(mCurCaption);
        changeCaptionViewVisible();
        updateTabView(mCurCaption);
        //删除字幕后，如果时间轴上不存在字幕，就退出编辑界面
        if (mTimeSpanInfoList.size() == 0) {
            quitEditCaptionMode();

        }
    }

    @Override
    public void OnPageSelected(int position) {
    }

    /**
     * Removes the first span paired with the current caption from both the editor and the list.
     */
    private void deleteCurCaptionTimeSpan() {
        //找到字幕
        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
            if (mTimeSpanInfoList.get(i).caption == mCurCaption) {
                mTimelineEditor.deleteSelectedTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                mTimeSpanInfoList.remove(i);
                return;
            }
        }
    }

    /**
     * Splits an ARGB int into channels from 0 to 1. The unsigned shift keeps the alpha byte
     * positive. For example, 0x80FF0000 gives alpha 128/255 ≈ 0.5, red 1, green 0 and blue 0.
     */
    private NvsColor convertHexToRGB(int hexColor) {
        NvsColor rgbColor = new NvsColor(0.f, 0.f, 0.f, 0.f);
        rgbColor.a = ((hexColor & 0xFF000000) >>> 24) / 255.0f;
        rgbColor.r = ((hexColor & 0xFF0000) >> 16) / 255.0f;
        rgbColor.g = ((hexColor & 0xFF00) >> 8) / 255.0f;
        rgbColor.b = ((hexColor) & 0xFF) / 255.0f;
        return rgbColor;
    }

    /**
     * Rebuilds one draggable span per caption in timeline order, first cutting any out point that
     * lies past the timeline end. Dragging a handle changes that caption's in or out point,
     * clamped to 0 and the duration, and seeks to the handle; the out handle seeks to outPoint -
     * 1. Ends with the last caption current and selects its span when any caption covers the
     * playhead.
     */
    private void readdCaptionTimeSpan() {
        mTimelineEditor.deleteAllTimeSpan();
        mTimeSpanInfoList.clear();
        NvsTimelineCaption caption = mTimeLine.getFirstCaption();
        while (caption != null) {
            mCurCaption = caption;
            long inPoint = caption.getInPoint();
            long duration = mTimeLine.getDuration();
            long outPoint = caption.getOutPoint();
            long curPos = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
            LogUtils.error("abc: ", "in: " + inPoint);
            LogUtils.error("abc: ", "duration: " + duration);
            LogUtils.error("abc: ", "out: " + outPoint);
            LogUtils.error("abc: ", "cur: " + curPos);
            if (caption.getOutPoint() > mTimeLine.getDuration()) {
                caption.changeOutPoint(mTimeLine.getDuration());
            }
            final NvsTimelineTimeSpan timeSpan = mTimelineEditor.addTimeSpan(caption.getInPoint(), caption.getOutPoint(), true, false, NS_TIME_BASE);
            TimeSpanInfo info = new TimeSpanInfo(caption, null, timeSpan);
            mTimeSpanInfoList.add(info);
            if (timeSpan != null) {
                timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimInChangeListener() {
                    @Override
                    public void onChange(long inPoint, boolean changing) {
                        // Finds the caption from the span through mTimeSpanInfoList, so the
                        // listener follows the current list entries.
                        NvsTimelineCaption spanCaption = null;
                        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                            if (mTimeSpanInfoList.get(i).timeSpan == timeSpan) {
                                spanCaption = mTimeSpanInfoList.get(i).caption;
                                break;
                            }
                        }
                        if (spanCaption != null) {
                            if (changing) {
                                if (inPoint < 0) {
                                    inPoint = 0;
                                }
                                spanCaption.changeInPoint(inPoint);
                                seekMultiThumbnailSequenceView();
                            }
                        }
                        changeCaptionViewVisible();
                        seekTimeline(inPoint,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                    }
                });

                timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimOutChangeListener() {
                    @Override
                    public void onChange(long outPoint, boolean changing) {
                        NvsTimelineCaption spanCaption = null;
                        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                            if (mTimeSpanInfoList.get(i).timeSpan == timeSpan) {
                                spanCaption = mTimeSpanInfoList.get(i).caption;
                                break;
                            }
                        }
                        if (spanCaption != null) {
                            if (changing) {
                                if (outPoint > mTimeLine.getDuration()) {
                                    outPoint = mTimeLine.getDuration();
                                }
                                spanCaption.changeOutPoint(outPoint);
                                seekMultiThumbnailSequenceView();
                            }
                        }
                        changeCaptionViewVisible();
                        seekTimeline(outPoint-1,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                    }
                });
                caption = mTimeLine.getNextCaption(caption);
            }
        }
        mCurCaption = mTimeLine.getLastCaption();
        updateCaptionCoordinate(mCurCaption);
        long currentPosition = mStreamingContext.getTimelineCurrentPosition(mTimeLine);
        List<NvsTimelineCaption> captions = mTimeLine.getCaptionsByTimelinePosition(currentPosition);
        if (captions.size() > 0) {
            selectCaptionTimeSpan();

        }
    }

    /**
     * Waits 30 ms after a zoom change before rebuilding the caption spans and scrolling the strip
     * to the playhead.
     */
    private void changeWidthReAddSpan() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                readdCaptionTimeSpan();
                seekMultiThumbnailSequenceView();
            }
        },30);
    }

    /**
     * Highlights the span of the current caption, if one is paired with it.
     */
    private void selectCaptionTimeSpan() {
        //找到字幕
        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
            if (mTimeSpanInfoList.get(i).caption == mCurCaption) {
                mTimelineEditor.selectTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                return;
            }
        }
    }

    /**
     * In caption mode, a touch on the preview may pick another caption under the finger.
     */
    @Override
    public void onTouchDown(PointF curPos) {
        if (mViewMode == 1) {
            selectCaption(curPos);
        }

    }

    /**
     * Each caption at the playhead has its four view-space vertices turned into a closed path and
     * a region. The first caption whose region contains the touch point becomes current, gets the
     * frame, refreshes the tab if it changed and has its span selected.
     */
    private void selectCaption(PointF touchPoint) {
        List<NvsTimelineCaption> captions = mTimeLine.getCaptionsByTimelinePosition(mStreamingContext.getTimelineCurrentPosition(mTimeLine));
        // With one caption or none at the playhead, there is nothing to choose between.
        if (captions.size() <= 1) {
            return;
        }
        boolean isfind = false;
        for (int i = 0; i < captions.size(); i++) {
            NvsTimelineCaption tempCaption = captions.get(i);
            List<PointF> vertices = tempCaption.getBoundingRectangleVertices();
            List<PointF> realVertices = new ArrayList<PointF>();

            for (int j = 0; j < vertices.size(); j++) {
                PointF vertex = liveWindow.mapCanonicalToView(vertices.get(j));
                realVertices.add(vertex);
            }
            RectF localRectF = new RectF();
            Path localPath = new Path();
            localPath.moveTo(realVertices.get(0).x, realVertices.get(0).y);
            localPath.lineTo(realVertices.get(1).x, realVertices.get(1).y);
            localPath.lineTo(realVertices.get(2).x, realVertices.get(2).y);
            localPath.lineTo(realVertices.get(3).x, realVertices.get(3).y);
            localPath.close();
            localPath.computeBounds(localRectF, true);
            Region localRegion = new Region();
            localRegion.setPath(localPath, new Region((int) localRectF.left, (int) localRectF.top, (int) localRectF.right, (int) localRectF.bottom));
            if (localRegion.contains((int) touchPoint.x, (int) touchPoint.y)) {
                isfind = true;
                mDrawRect.SetDrawRect(realVertices, 1);
                if (tempCaption != mCurCaption) {
                    updateTabView(tempCaption);
                }
                mCurCaption = tempCaption;
            } else {
                continue;
            }
            if (isfind) {
                selectCaptionTimeSpan();
                break;
            }
        }
    }

}
