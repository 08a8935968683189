/*
 * Plays a remote video whose address is fetched from the server for the mpid passed in the intent.
 * A preview image and a buffering overlay stay up until playback starts. onCreate reads mpid and
 * imageUrl and calls requestVideoUrl, and handleVideoUrl stores the returned address in videoUrl
 * and calls playVideo, or finishes with a toast on failure. While loading, bufferPollRunnable
 * reposts itself on handler every 500 ms to show the buffer percentage, and the info listener
 * stops it once playback runs. onResume restarts playback once videoUrl is known, and onDestroy
 * stops polling and cancels requests tagged with this activity.
 */
package com.fenveto.drone.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.VideoUrlBean;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.HashMap;
import java.util.Map;

public class VideoPreviewActivity extends MyBaseActivity {

    private String mpId;
    private String imageUrl;

    private VideoView videoView;//视频控件
    private NetworkImageView previewImage;//视频预览图
    private View loadingView;//等待View
    private ImageView loadingImage;//等待view中的图标
    private TextView loadingPercent;//等待view中的百分比文本
    private Animation loadingAnimation;//等待View的动画
    /**
     * Stays empty until a successful response, which lets onResume skip the first resume before
     * the address arrives.
     */
    private String videoUrl = "";//视频url

    /**
     * Shared by the polling runnable and the listeners; removeCallbacksAndMessages(null) clears
     * everything queued on it, including the poll.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);

        previewImage = (NetworkImageView) findViewById(R.id.iv_image_look);
        previewImage.setPlaceholderResource(R.mipmap.icon_default_holder);
        videoView = (VideoView) findViewById(R.id.video_view);
        loadingView = findViewById(R.id.loadingView);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        loadingPercent = (TextView) findViewById(R.id.loading_percent);
        if (getIntent() != null) {
            mpId = getIntent().getStringExtra("mpid");
            imageUrl = getIntent().getStringExtra("imageUrl");
            //向服务器请求视频地址
            requestVideoUrl();
        } else {
            finish();
        }
    }

    /**
     * 使用VideoView播放视频
     */
    private void playVideo(String path) {
        // A null path returns before any animation or polling starts.
        if (path == null) {
            return;
        }
        startLoadingAnimation();
        handler.postDelayed(bufferPollRunnable,500);
        Uri uri = Uri.parse(path);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { // 开始缓冲
                    loadingView.setVisibility(View.VISIBLE);
                    // Each poll run reposts itself, so pending posts are removed first; without
                    // that, a second loop would stack and the percentage would update twice as
                    // often.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(bufferPollRunnable,500);
                }else if(mp.isPlaying()){
                    loadingView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);
                    handler.removeCallbacksAndMessages(null);
                }
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {//完成准备
                // Preparing hides the overlays but leaves the poll loop running until an info
                // callback clears the handler.
                loadingView.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
            }
        });
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each time the surface is created, including after it was destroyed, the overlay
                // and preview image are shown again until a listener hides them.
                loadingView.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.VISIBLE);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

        });
        // VideoView defers playback until the media is prepared, so calling start right after
        // setVideoURI is enough.
        videoView.start();
    }

    /**
     * 请求视频地址
     */
    private void requestVideoUrl() {
        Map<String, String> params = new HashMap<>();
        // The user id comes from UserConfig, and flag is always "2".
        params.put("uid", UserConfig.getUserId());
        params.put("mpid", mpId);
        params.put("flag", "2");
        params.put("vway", "");

        HttpManager.fetchVideoUrl(this, params, new HttpManager.ResponseCallback<VideoUrlBean>() {
            @Override
            public void onFailure(String msg) {
                // On failure the server message is shown and the screen closes.
                UiUtils.showToast(msg);
                finish();
            }

            @Override
            public void onSuccess(VideoUrlBean response) {
                handleVideoUrl(response);
            }
        });
    }

    private void handleVideoUrl(VideoUrlBean videoUrlBean) {
        // A null bean gives the generic error toast and a status other than 1 shows the server
        // tips; both paths close the screen. Status 1 with an empty vurl keeps the screen open
        // without playback.
        if (videoUrlBean != null) {
            if (videoUrlBean.getStatus() == 1) {
                videoUrl = videoUrlBean.getData().getVurl();
                LogUtils.log("***********************mVideoUrl:" + videoUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    showPreviewImage();
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    playVideo(videoUrl);
                }
            } else {
                UiUtils.showToast(videoUrlBean.getTips());
                finish();
            }
        } else {
            UiUtils.showToast(UiUtils.getStringById(R.string.str_vurl_error));
            finish();
        }
    }

    /**
     * Shows the current buffer percentage, for example "37%" when 37 is reported, and reposts
     * itself every 500 ms until the handler is cleared.
     */
    private Runnable bufferPollRunnable=new Runnable() {
        @Override
        public void run() {
            loadingPercent.setText(videoView.getBufferPercentage()+"%");
            handler.postDelayed(bufferPollRunnable,500);
        }
    };
    /**
     * 加载动画
     */
    public void startLoadingAnimation() {
        // Loads the animation again on every call and overrides its duration to 5000 ms.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.ptr_loading);
        //设置动画时间  (可选)
        loadingAnimation.setDuration(5000);
        //给控件loading添加动画
        loadingImage.startAnimation(loadingAnimation);
    }

    void showPreviewImage() {
        previewImage.setVisibility(View.VISIBLE);
        // Makes the preview visible before the load so it covers the video area while the image
        // arrives.
        previewImage.loadImage(imageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only reset if playVideo ever started the animation.
        if (loadingAnimation != null) {
            loadingAnimation.reset();
        }
        handler.removeCallbacksAndMessages(null);
        HttpRequestHelper.cancelByTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early until the first address arrives; later resumes clear pending posts and
        // call playVideo again, which re-attaches the listeners and starts from the stored
        // videoUrl.
        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideo(videoUrl);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            showPreviewImage();
        }
    }
}
