/*
 * Writes a bitmap into a file as a JPEG at quality 90 out of 100, making the parent folders first.
 * It returns the absolute path, or null when an I/O error occurs.
 */
package com.zennevio.corelibrary.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a JPEG file.
 */
public class ImageUtils {

    /** The file's path, or null when it could not be written. */
    public static String saveBitmap(Bitmap bitmap, File file, Context context) {
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream on both the return and the error path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
