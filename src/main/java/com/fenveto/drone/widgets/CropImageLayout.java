/*
 * Shows a picture centre-cropped to fill the view under a dimmed overlay, with a clear frame of a
 * set aspect ratio, and cuts the matching region from the full-size bitmap. dispatchDraw and
 * getCroppedBitmap share frameRect, so the cut matches the drawn frame for the current size.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 裁剪布局：图片按 centerCrop 铺满，中间是给定宽高比的裁剪框，框外变暗；
 * getCroppedBitmap 取出框内的原图部分
 */
public class CropImageLayout extends FrameLayout {

    private final ImageView imageView;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int ratioX = 1;
    private int ratioY = 1;

    public CropImageLayout(Context context) {
        this(context, null);
    }

    public CropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /** 裁剪框宽度比例 */
    public void setScaleX(int x) {
        // The int parameter makes this an overload of View's float setScaleX, not a replacement.
        // Values of 0 or less are ignored, so the ratio never divides by zero.
        if (x > 0) {
            ratioX = x;
            invalidate();
        }
    }

    /** 裁剪框高度比例 */
    public void setScaleY(int y) {
        if (y > 0) {
            ratioY = y;
            invalidate();
        }
    }

    public void setImageUrl(String path) {
        if (path == null) {
            return;
        }
        // Decodes at full size on the calling thread. A null path keeps the current picture.
        bitmap = BitmapFactory.decodeFile(path);
        imageView.setImageBitmap(bitmap);
    }

    /** 裁剪框在本布局中的位置：居中，占较短边的 80% */
    private RectF frameRect(int width, int height) {
        float w = width * 0.8f;
        // For example, a 1000x600 view at 1:1 starts at 800x800; that is taller than 480, so it
        // becomes 480x480 at (260, 60).
        float h = w * ratioY / ratioX;
        if (h > height * 0.8f) {
            h = height * 0.8f;
            w = h * ratioX / ratioY;
        }
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the shade and frame lie over the picture.
        super.dispatchDraw(canvas);
        RectF frame = frameRect(getWidth(), getHeight());
        Path shade = new Path();
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The inner rectangle runs the opposite way, so under the default non-zero fill the frame
        // area is left out of the shade.
        shade.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * 框内对应的原图区域；未布局时按原图尺寸计算
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int viewW = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        int viewH = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        // centerCrop: 缩放到铺满，居中
        float scale = Math.max(viewW / (float) bitmap.getWidth(), viewH / (float) bitmap.getHeight());
        float dx = (viewW - bitmap.getWidth() * scale) / 2;
        float dy = (viewH - bitmap.getHeight() * scale) / 2;
        RectF frame = frameRect(viewW, viewH);
        // Maps the frame back through the centerCrop scale and offset. For example, a 2000x1000
        // bitmap in a 1000x600 view has scale 0.6 and dx -100, which gives left 600, top 100 and
        // an 800x800 cut.
        int left = Math.max(0, Math.round((frame.left - dx) / scale));
        int top = Math.max(0, Math.round((frame.top - dy) / scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width() / scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height() / scale));
        // The clamps keep the cut inside the bitmap and at least 1x1.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }
}
