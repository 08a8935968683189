/*
 * Decodes an image file at a reduced size and saves bitmaps as JPEG through ImageUtils. The first
 * decode reads only the bounds, a loop picks the sample size, and a second decode loads the
 * pixels.
 */
package com.zennevio.corelibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennevio.corelibrary.image.ImageUtils;

import java.io.File;

/**
 * Decodes pictures scaled down to a size and saves them.
 */
public class BitmapUtils {

    /** The picture decoded with the largest power-of-two sampling that keeps it above the size. */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are loaded; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 image with a 1000x700 limit goes to sample 2 (2000x1500), then 4
        // (1000x750), and stops because 4000/8 = 500 is below 1000, decoding at 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Forwards unchanged to ImageUtils.saveBitmap.
     */
    public static String saveBitmap(Bitmap bitmap, File file, Context context) {
        return ImageUtils.saveBitmap(bitmap, file, context);
    }
}
