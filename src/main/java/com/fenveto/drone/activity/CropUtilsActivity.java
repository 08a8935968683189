/*
 * Runs a picking flow that ends in CropActivity and reports the outcome through the CropHelper
 * singleton. onCreate makes a destination file in a public pictures subfolder, then launches
 * either the camera (request 100) or the gallery picker (101) with that file as output.
 * onActivityResult resolves the returned image to a file path, checks that it decodes with a
 * nonzero size, and posts it to a main-thread handler, which starts CropActivity (request 102)
 * with the stored "scale" ratio. When the crop returns, its "path" extra goes to notifySuccess. A
 * failure or cancel at any stage calls notifyFail, and the callback is cleared after every outcome
 * reported here.
 */
package com.fenveto.drone.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.fenveto.drone.utils.CropHelper;
import com.fenveto.drone.utils.FileUtils;

import java.io.File;
import java.util.UUID;

/**
 * 系统相机和其他接口回跳公用
 */
public class CropUtilsActivity extends Activity {
    /**
     * Set in onCreate to the file the camera or picker should write to; case 100 reads the photo
     * back from it.
     */
    private Uri outputUri = null;
    /**
     * Default crop ratio. It is replaced by the "scale" extra when the launching intent carries
     * one, and is passed on to CropActivity.
     */
    private String scale = "16:9";

    /**
     * Returns a new file with a random UUID name in a "dtlcropimage" folder under the public
     * pictures directory, or null if that folder cannot be made. A plain file already sitting at
     * the folder path is deleted first so that mkdirs can create the directory.
     */
    private File createImageFile() {
        String state = Environment.getExternalStorageState();
        if (state == null) {
            return null;
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                , "dtlcropimage");
        if (!file.isDirectory()) {
            if (file.exists()) {
                file.delete();
            }
            if (!file.mkdirs()) {
                return null;
            }
        }
        return new File(file.getPath(), UUID.randomUUID().toString() + ".jpg");
    }

    private String getImagePath(Intent data) {
        if (data == null) {
            return null;
        }
        try {
            Uri uri = data.getData();
            if(uri == null){
                String s = data.getAction();
                if(s != null){
                    s = s.replace("file:///","");
                }
                uri = Uri.fromFile(new File(s));
            }else {
                try {
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    String path;
                    if (cursor != null && cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        path = cursor.getString(idx);
                    } else {
                        path = uri.getPath();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    uri = Uri.fromFile(new File(path));
                } catch (Exception e) {
                }
            }
            if(uri == null){
                return null;
            }
            boolean isImage = false;
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding fills outMimeType, outWidth and outHeight without loading
                // pixels. A null outMimeType for a file that is not an image throws on the next
                // line and lands in the catch, which marks it as not an image.
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
                if (options.outMimeType.contains("image") && options.outWidth != 0) {
                    isImage = options.outHeight != 0;
                }
            } catch (Exception e) {
                isImage = false;
            }finally {
                if(bitmap != null){
                    try {
                        bitmap.recycle();
                    }catch (Exception ignore){
                    }
                }
            }
            return  isImage?uri.getPath():null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts the crop screen from the main looper with the path taken from msg.obj; the what value
     * is not checked.
     */
    private Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(CropUtilsActivity.this, CropActivity.class);
            intent.putExtra("path", (String) msg.obj);
            intent.putExtra("scale", scale);
            startActivityForResult(intent, 102);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, whether from the camera, the picker or the crop screen,
        // finishes this activity and reports failure.
        if (resultCode == RESULT_OK) {
            String filePath;
            switch (requestCode) {
                case 100:
                    // The camera wrote to outputUri, so the path is taken from there rather than
                    // from data.
                    filePath = FileUtils.getPathFromUri(this, outputUri);
                    resultHandler.sendMessage(resultHandler.obtainMessage(0, filePath));
                    return;
                case 101:
                    filePath = getImagePath(data);
                    if (filePath == null) {
                        CropHelper.getInstance().notifyFail();
                        CropHelper.getInstance().setCallback(null);
                        finish();
                    } else {
                        // A second bounds check on the resolved path. A zero width or height
                        // reports failure and clears the callback, and this branch does not finish
                        // the activity.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        if (options.outWidth == 0 || options.outHeight == 0) {
                            CropHelper.getInstance().notifyFail();
                            CropHelper.getInstance().setCallback(null);
                        } else {
                            resultHandler.sendMessage(resultHandler.obtainMessage(0, filePath));
                        }
                    }
                    return;
                case 102:
                    // The crop screen returned RESULT_OK, so its "path" extra is the saved cropped
                    // file handed to the success callback.
                    finish();
                    String stringExtra = data.getStringExtra("path");
                    CropHelper.getInstance().notifySuccess(stringExtra);
                    break;
                default:
                    return;
            }
        } else {
            finish();
            CropHelper.getInstance().notifyFail();
        }
        // Reached only from case 102 and the branch for results other than OK. The early returns
        // above either leave the callback in place while cropping continues, or clear it
        // themselves.
        CropHelper.getInstance().setCallback(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no destination file can be made, failure is reported at once and nothing is launched.
        File imageFile = createImageFile();
        if (imageFile == null) {
            finish();
            CropHelper.getInstance().notifyFail();
            CropHelper.getInstance().setCallback(null);
            return;
        }
        outputUri = Uri.fromFile(imageFile);
        if(getIntent().hasExtra("scale")){
            scale = getIntent().getStringExtra("scale");
        }
        Intent intent;
        int type;
        // Request code 100 marks the camera and 101 the picker; onActivityResult switches on these
        // codes.
        if (getIntent().getBooleanExtra("isCamera", false)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            type = 100;
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            type = 101;
        }
        startActivityForResult(intent, type);
    }
}
