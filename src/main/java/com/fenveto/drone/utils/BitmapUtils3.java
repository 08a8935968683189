/*
 * Thin forwarders to BitmapUtils for saving and recycling, plus two readers that inspect a picture
 * file without decoding its pixels: the EXIF rotation and the stored size.
 */
package com.fenveto.drone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Picture file helpers of the gallery and publish screens.
 */
public class BitmapUtils3 {

    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        return BitmapUtils.saveBitmap(bitmap, dir, name);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        BitmapUtils.recycleBitmap(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        BitmapUtils.recycleBitmap(bitmap);
    }

    /** The rotation in degrees the picture's EXIF data asks for. */
    public static int getRotation(String path) {
        try {
            // A missing tag counts as normal, and mirrored orientations also give 0; an unreadable
            // file gives 0 through the catch.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** {width, height} of the picture file. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decoding allocates no pixels and returns null, leaving the result in
        // options. A file that cannot be decoded leaves -1 in both sizes.
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
