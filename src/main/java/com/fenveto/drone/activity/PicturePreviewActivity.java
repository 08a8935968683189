/*
 * Shows one picture full screen from the ImageUrlObj intent extra and can fetch it again at full
 * size. onCreate binds the views and reads the URL, then setupListeners starts the zoomable Fresco
 * view loading it. A tap on either image view closes the screen. Tapping the label calls
 * downloadOriginal, which registers a progress listener, reveals the PhotoView and loads the same
 * URL into it with Glide while the label shows the percentage.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.ImageProgressLoader;
import com.fenveto.drone.utils.UiUtils;

import lib.lhh.fiv.library.FrescoZoomImageView;

import me.lxw.dtl.util.HandlerUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览 Activity
 */
public class PicturePreviewActivity extends BaseActivity {
    @Bind(R.id.sdv_content)
    FrescoZoomImageView networkImageView;

    @Bind(R.id.sdv_content2)
    PhotoView networkImageView2;

    @Bind(R.id.fail_tv)
    TextView fail_tv;

    @Bind(R.id.cover_view)
    FrameLayout cover_view;
    @Bind(R.id.tv_check_origin_pic)
    TextView tvCheckOriginPic;
    @Bind(R.id.ff_container)
    FrameLayout ffContainer;

    private String imageUrl;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_preview);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra("ImageUrlObj");
        }
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        // Unbinding nulls the bound views, which is why the progress callback checks
        // tvCheckOriginPic for null.
        ButterKnife.unbind(this);
    }

    private void setupListeners() {
        networkImageView2.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                PicturePreviewActivity.this.finish();
            }
        });
        tvCheckOriginPic.setText(R.string.look_origin_pic);
        networkImageView.loadView(imageUrl, R.color.black);

        networkImageView.setOnDraweeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePreviewActivity.this.finish();
            }
        });
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_check_origin_pic)
    public void setTvCheckOriginPic() {
        // A second guard against double taps on top of the binder's debouncing, so a quick second
        // tap does not call downloadOriginal again.
        if (UiUtils.isClickTooFrequentShort()) {
            return;
        }
        downloadOriginal();
    }

    // 查看原始图片
    private void downloadOriginal() {
        tvCheckOriginPic.setText("0%");
        ImageProgressLoader.ProgressListener progressListener = new ImageProgressLoader.ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // The percentage is computed in long before the cast, so large byte counts do not
                // overflow int. For example, 512 of 2048 bytes gives 25.
                final int progress = (int) (bytesRead * 100 / contentLength);
                // The listener may be called off the main thread, so label changes are posted to
                // it.
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the views are unbound or the screen is finishing.
                        if (tvCheckOriginPic != null) {
                            if (isFinishing()) {
                                return;
                            }
                            // At 100 the label is hidden. Its text is still set, but it is no
                            // longer seen.
                            if (progress == 100) {
                                tvCheckOriginPic.setVisibility(View.GONE);
                            }
                            tvCheckOriginPic.setText(progress + "%");
                        }
                    }
                });
            }
        };
        // Registered before Glide.load, so the listener is in place when loading begins.
        ImageProgressLoader.setupProgressLoader(getApplicationContext(), progressListener);
        networkImageView2.setVisibility(View.VISIBLE);
        Glide.with(this).load(imageUrl).into(networkImageView2);
    }
}
