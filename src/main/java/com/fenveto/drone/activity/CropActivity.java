/*
 * Shows an image in a crop layout and returns the cropped result to the caller as the path of a
 * saved JPEG. onCreate sets a cancelled result by default, reads the optional "scale" ratio and
 * "path" extras, and binds the views. Tapping complete shows a cancellable loading dialog and
 * starts a background thread that crops the image, writes the file and posts its path to a
 * main-thread handler. That handler sets RESULT_OK with a "path" extra and finishes. The shared
 * saving flag lets cancelling the dialog stop that delivery.
 */
package com.fenveto.drone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.CropImageLayout;
import com.fenveto.drone.widgets.LoadingProgressDialog;
import com.zennevio.corelibrary.image.ImageUtils;

import java.io.File;

public class CropActivity extends Activity implements DialogInterface.OnCancelListener{
    @Bind(R.id.clip_image)
    CropImageLayout clip_image;

    private LoadingProgressDialog loadingDialog;
    private boolean saving;

    /**
     * 主线程使用
     */
    private Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("path", (String) msg.obj);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

            }
        }
    };


    /**
     * The dialog is built on the first tap and reused after that. Its cancel listener is this
     * activity, which clears saving.
     */
    private void saveCroppedImage() {
        saving = true;
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setLoadingText(String.format(UiUtils.getStringById(R.string.crop_save_photo)));
            loadingDialog.setOnCancelListener(this);
        }
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp in the name keeps files from saves made at different
                // times apart under the app image directory.
                File file = new File(FileUtils.getImageDir().getPath() + File.separator + "crop_image_" + System.currentTimeMillis() + ".jpg");
                Bitmap croppedImage = clip_image.getCroppedBitmap();
                String path = ImageUtils.saveBitmap(croppedImage, file, CropActivity.this);
                // The bitmap is recycled once it has been written, so it must not be used after
                // this point.
                croppedImage.recycle();
                // Checked after the write finishes. If the dialog was cancelled in the meantime,
                // the file still exists, but no result is posted and the activity stays open.
                if (saving) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = path;
                    resultHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        saving = false;
    }

    @OnClick(R.id.complete)
    public void onCropClick(){
        saveCroppedImage();
    }
    @OnClick(R.id.iv_navigation_left)
    public void onCloseClick(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that leaving by the close button, by back, or before a save completes
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        String scale = getIntent().getStringExtra("scale");
        if (!TextUtils.isEmpty(scale)) {
            // For example, "16:9" sets scale 16 on X and 9 on Y. A part that is not all digits
            // leaves that axis unchanged, and any split with other than two parts is ignored.
            String[] split = scale.split(":");
            if (split.length == 2) {
               if(TextUtils.isDigitsOnly(split[0])){
                   clip_image.setScaleX(Integer.parseInt(split[0]));
               }
                if(TextUtils.isDigitsOnly(split[1])){
                    clip_image.setScaleY(Integer.parseInt(split[1]));
                }
            }
        }
        clip_image.setImageUrl(getIntent().getStringExtra("path"));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view field as the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
