/*
 * A Glide bitmap transformation that paints the source through a shader into a rounded rectangle,
 * inset by the margins, on a bitmap the size of the source.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the picture by radius pixels, inset by marginX and marginY pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final int radius;
    private final int marginX;
    private final int marginY;

    public GlideRoundTransform(Context context, int radius, int marginX, int marginY) {
        super(context);
        this.radius = radius;
        this.marginX = marginX;
        this.marginY = marginY;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // For example, a 400x300 source with margins 10 and 20 fills (10, 20, 390, 280). The
        // shader is not shifted, so the picture is cut off at the margins rather than shrunk.
        canvas.drawRoundRect(new RectF(marginX, marginY, width - marginX, height - marginY), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The parameters are part of the id so that different radii or margins are cached apart.
        return getClass().getName() + radius + "," + marginX + "," + marginY;
    }
}
