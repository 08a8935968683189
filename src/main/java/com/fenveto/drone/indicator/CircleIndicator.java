/*
 * Draws a centred row of hollow page dots and one filled dot placed at position plus offset, so
 * the filled dot slides between pages while scrolling. Each setter stores its values and redraws.
 */
package com.fenveto.drone.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots under a view pager: one hollow dot a page and a filled dot that slides with the
 * scroll offset.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int position;
    private float offset;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        // A settled page keeps no offset left over from a scroll.
        this.offset = 0;
        invalidate();
    }

    public void setOffset(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pages, nothing is drawn.
        if (count <= 0) {
            return;
        }
        float r = getHeight() / 4f;
        float step = r * 4;
        // The radius is a quarter of the height and centres are 4r apart. For example, width 200,
        // height 20 and three pages give r 5, step 20 and start 80, so dots sit at 80, 100 and
        // 120; position 1 with offset 0.5 fills at 110.
        float start = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + step * i, cy, r, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(start + step * (position + offset), cy, r, paint);
    }
}
