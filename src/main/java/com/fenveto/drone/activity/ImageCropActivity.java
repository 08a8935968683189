/*
 * Crops an image given by file path and returns the path of the saved result. onCreate reads the
 * path and a ratio code from the intent, and initCropView loads a down-sampled bitmap with a fixed
 * aspect ratio. The confirm button crops the bitmap on the UI thread and shows a progress dialog.
 * saveCroppedImage then writes the file on a new thread and sends message 1 to the handler. The
 * handler dismisses the dialog, returns RESULT_OK with "image_path" and finishes.
 */
package com.fenveto.drone.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.common.ui.imagecropper.CropImageView;
import com.zennevio.corelibrary.utils.BitmapUtils;
import com.zennevio.corelibrary.utils.ScreenUtils;

import java.io.File;

public class ImageCropActivity extends BaseFragmentActivity {

    private String imagePath = null;
    /**
     * 1 gives a square crop, 2 a crop twice as wide as it is tall, and 3 a crop twice as tall as
     * it is wide. Any other value leaves the view's own ratio in place while fixed-ratio mode
     * stays on.
     */
    private int cropRatio = 1;
    private CropImageView cropImageView;
    private ProgressDialog progressDialog;
    /**
     * The handler is created during construction on the main thread, so handleMessage runs there
     * and can safely touch the dialog and finish the activity. Messages other than 1 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Intent data = new Intent();
                data.putExtra("image_path", msg.obj.toString());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyUsLocale(getApplicationContext());
        setContentView(R.layout.image_crop_layout);
        Intent intent = getIntent();
        // Without an intent, initCropView never runs, so the back and confirm buttons get no
        // listener.
        if (intent != null) {
            imagePath = intent.getStringExtra("image_path");
            cropRatio = intent.getIntExtra("image_path_wh_ratio", 1);
            initCropView();
        }
    }

    /**
     * 保存裁剪后的图片
     */
    private void saveCroppedImage(final Bitmap bitmap) {
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                // The output name is fixed, so each crop overwrites the previous crop_image.jpg in
                // the image directory.
                File myCaptureFile = new File(FileUtils.getImageDir().getPath() + File.separator + "crop_image.jpg");
                String path = BitmapUtils.saveBitmap(bitmap, myCaptureFile, ImageCropActivity.this);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = path;
                handler.sendMessage(msg);
            }
        };
        // The file is written off the UI thread, and the only way back is the message to the
        // handler.
        new Thread(saveRunnable).start();
    }

    public void initCropView() {
        CropClickListener cropClickListener = new CropClickListener();
        findViewById(R.id.iv_navigation_left).setOnClickListener(cropClickListener);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setFixedAspectRatio(true);
        switch (cropRatio) {
            case 1:
                cropImageView.setAspectRatio(5, 5);
                break;
            case 2:
                cropImageView.setAspectRatio(10, 5);
                break;
            case 3:
                cropImageView.setAspectRatio(5, 10);
                break;
        }
        // The bitmap is decoded against a bound of the full screen width and one third of the
        // screen height rather than at full size.
        int maxWidth = ScreenUtils.getScreenWidth(getApplicationContext());
        int maxHeight = ScreenUtils.getScreenHeight(getApplicationContext()) / 3;
        Bitmap sampledBitmap = BitmapUtils.decodeSampledBitmap(imagePath, maxWidth, maxHeight);
        cropImageView.setImageBitmap(sampledBitmap);
        findViewById(R.id.btnCropOk).setOnClickListener(cropClickListener);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps one opened by the confirm button from outliving the
        // activity if it is destroyed while the save is still running.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    class CropClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnCropOk) {
                Bitmap bitmap = cropImageView.getCroppedImage();
                // The dialog is not cancelable, so the user waits until the handler dismisses it.
                progressDialog = ProgressDialog.show(ImageCropActivity.this, UiUtils.getStringById(R.string.image_crop_save_action_tips), null, false);
                saveCroppedImage(bitmap);
            } else if (id == R.id.iv_navigation_left) {
                finish();
            }
        }
    }

}
