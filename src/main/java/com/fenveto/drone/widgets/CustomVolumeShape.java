/*
 * Draws a stack of filled rounded rectangles centred on the view, using a colour, stroke width and
 * layer spacing read from XML attributes. The constructor reads those attributes once into fields.
 * onDraw then sets up the shared Paint and passes the view's centre to drawShadow, which paints
 * one rectangle per layer, each shifted up by layerSpacing. layerCount starts at 1 and nothing
 * here assigns it, so a single rectangle is drawn.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenveto.drone.R;

/**
 * 自定义音量波形
 */
public class CustomVolumeShape extends View {

    /* 图形线条大小 */
    private int strokeWidth;
    /* 图形层数 */
    private int layerCount = 1;
    /* 图形大小 */
    private int shapeSize;
    /* 图形填充色 */
    private int fillColor;
    /* 图层间隔 */
    private int layerSpacing;

    private Paint paint;
    private Rect bounds;

    public CustomVolumeShape(Context context) {
        this(context, null);
    }

    public CustomVolumeShape(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVolumeShape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The loop below visits only attributes actually set in XML or the style, so the defaults
        // passed to getInt and getColor are never reached and unset fields stay at 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomVolumeShape,
                defStyleAttr, 0);

        int n = a.getIndexCount();

        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CustomVolumeShape_layer_size:
                    shapeSize = a.getInt(attr, 20);
                    break;
                case R.styleable.CustomVolumeShape_shape_stroke_with:
                    // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so this
                    // fallback is 20 px.
                    strokeWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, 20f, getResources().getDisplayMetrics()
                    ));
                    break;
                case R.styleable.CustomVolumeShape_fill_color:
                    fillColor = a.getColor(attr, Color.GREEN);
                    break;
                case R.styleable.CustomVolumeShape_layer_spacing:
                    layerSpacing = a.getInt(attr, 20);
                    break;
            }
        }

        // The TypedArray must be recycled only after every value has been read from it.
        a.recycle();

        paint = new Paint();
        bounds = new Rect();
    }

    private void drawShadow(Canvas canvas, int x, int y) {
        paint.setColor(fillColor);
        for (int i = 0; i < layerCount; i++) {
            // Each rectangle is 40 px wide and 10 px tall, sits 10 to 20 px below the centre and
            // moves up by i * layerSpacing; with x=100, y=50 and spacing 20, layer 0 is
            // (80,60,120,70) and layer 1 is (80,40,120,50).
            RectF rectF = new RectF(x - 20, y + 10 - i * layerSpacing, x + 20, y + 20 - i * layerSpacing);
            canvas.drawRoundRect(rectF, 20, 15, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);

        drawShadow(canvas, getWidth() / 2, getHeight() / 2);
    }
}
