/*
 * Draws a ring whose coloured arc shows progress out of max, and notifies a listener on every
 * setProgress. The setters store the value and invalidate, and onDraw recomputes the geometry from
 * the current size each time.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A progress ring: a grey circle with an arc for progress / max, drawn clockwise from the top.
 * The listener hears each new progress with its share of max.
 */
public class CircularProgressBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(int duration, int max, float rate);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float circleWidth = 10f;
    private int max = 100;
    private int progress;
    private OnProgressChangeListener listener;

    public CircularProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCircleWidth(float width) {
        circleWidth = width;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (listener != null) {
            // The rate is progress divided by max, or 0 when max is 0; for example, 30 of 120
            // gives 0.25. setMax does not call the listener.
            listener.onProgressChanged(progress, max, max == 0 ? 0f : (float) progress / max);
        }
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = circleWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        // The oval is the centred square of the shorter side, inset by half the stroke so the
        // stroke stays inside the view. For example, 200x100 with width 10 gives (55, 5, 145, 95).
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        // The sweep grows clockwise from 12 o'clock, so 30 of 120 sweeps 90 degrees.
        canvas.drawArc(oval, -90, max == 0 ? 0 : 360f * progress / max, false, paint);
    }
}
