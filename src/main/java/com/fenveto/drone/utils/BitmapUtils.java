/*
 * process and its alias convertBitmap cut the picture to a centred square and paint it through a
 * shader as a circle. saveBitmap and recycleBitmap are the file and memory helpers the other
 * picture classes call.
 */
package com.fenveto.drone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: the round avatar kept on the phone, thumbnails saved as JPEG files.
 */
public class BitmapUtils {

    /** The largest centred circle of the picture, on a transparent square. */
    public static Bitmap process(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A 400 by 300 picture gives size 300 and offsets 50 and 0. The circle of radius 150 at
        // 150,150 fills the square, and the corners stay transparent because the new ARGB_8888
        // bitmap starts clear.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    public static Bitmap convertBitmap(Bitmap src) {
        return process(src);
    }

    /** Writes the picture as dir/name in JPEG and gives the file; null when it cannot be written. */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // The mkdirs result is not checked, so a folder that cannot be made shows up as the
        // IOException below. An existing file of that name is overwritten.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            LogUtils.e("BitmapUtils", e.getMessage());
            return null;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so calling this twice does nothing more.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
