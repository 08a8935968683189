/*
 * Keeps the bitmap given to setImageBitmap and, when a fixed ratio is on, cuts the largest centred
 * rectangle of that ratio from it in getCroppedImage; what the view shows is left to ImageView.
 */
package com.zennevio.common.ui.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture and crops it to the largest centred area of the chosen aspect ratio.
 */
public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    /** The cropped part; the whole picture when the ratio is not fixed. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || !fixedAspectRatio) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        // Full width is tried first and the height derived; if too tall, full height is used
        // instead. 400x300 at 1:1 gives ch 400 > 300, so a 300x300 crop at x 50, y 0. aspectX, and
        // aspectY in the second case, must be non-zero.
        int ch = w * aspectY / aspectX;
        if (ch > h) {
            ch = h;
            cw = h * aspectX / aspectY;
        }
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
