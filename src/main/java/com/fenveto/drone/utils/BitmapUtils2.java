/*
 * A scale of 0.5 turns 101 by 60 into 51 by 30. Each side keeps at least 1 pixel, and filtering
 * smooths the result.
 */
package com.fenveto.drone.utils;

import android.graphics.Bitmap;

/**
 * Scales pictures.
 */
public class BitmapUtils2 {

    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }
}
