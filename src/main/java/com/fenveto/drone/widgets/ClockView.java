/*
 * Covers the view with a dark translucent layer and draws a white pie slice for progress over max.
 * The setters only store and invalidate, and onDraw derives everything from the current size.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress clock: a translucent dark cover with a pie slice for progress / max.
 */
public class ClockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float backgroundAlpha = 0.5f;
    private int max = 100;
    private int progress;

    public ClockView(Context context) {
        super(context);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Does nothing beyond setProgress.
     */
    public void showProgress(int progress) {
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An alpha of 0.5 gives 127, since the cast drops the fraction of 127.5.
        paint.setColor(Color.argb((int) (backgroundAlpha * 255), 0, 0, 0));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // The pie's diameter is half the shorter side and it is centred; for example, it is 50 px
        // in a 200x100 view.
        float size = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - size / 2, getHeight() / 2f - size / 2, getWidth() / 2f + size / 2, getHeight() / 2f + size / 2);
        paint.setColor(Color.WHITE);
        // With useCenter true the slice is a wedge from the centre, starting at 12 o'clock. A max
        // of 0 draws nothing.
        canvas.drawArc(oval, -90, max == 0 ? 0 : 360f * progress / max, true, paint);
    }
}
