/*
 * Draws a horizontal bar made of an outlined frame, a slanted end cap and 19 rectangular segments,
 * lighting segments blue as progress rises. The width is split into 43 equal units: the cap takes
 * 5 and each segment takes 2, one filled and one gap. "LEFT" anchors the cap at the right edge and
 * grows the segments toward the left, and "RIGHT" mirrors this. setProgress and setMax store the
 * value and invalidate, so onDraw runs again.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fenveto.drone.R;

public class DistanceView extends View {

    private String direction = "LEFT";
    private int max = 20;
    private int progress = 0;

    public DistanceView(Context context, AttributeSet attr) {
        super(context, attr);
        initFromAttributes(context, attr);
    }

    public DistanceView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        initFromAttributes(context, attr);
    }

    Paint borderPaint = new Paint();
    Paint activePaint = new Paint();
    Paint inactivePaint = new Paint();

    Path path = new Path();

    private void initFromAttributes(Context context, AttributeSet attrs) {
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#515151"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);

        activePaint.setAntiAlias(true);
        activePaint.setColor(Color.parseColor("#2ac3ff"));
        activePaint.setStyle(Paint.Style.FILL);

        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(Color.parseColor("#515151"));
        inactivePaint.setStyle(Paint.Style.FILL);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HighDistanceProgress);
        max = attributes.getInteger(R.styleable.HighDistanceProgress_max, 20);
        // With no attribute, progress is 100, which is above 5 * 19 = 95, so every segment and the
        // cap start lit.
        progress = attributes.getInteger(R.styleable.HighDistanceProgress_progress, 100);
        // getString gives null when the attribute is absent; the "LEFT" default is then kept. Only
        // "LEFT" and "RIGHT" draw anything past this point.
        String directionValue = attributes.getString(R.styleable.HighDistanceProgress_direction);
        if (directionValue != null) {
            direction = directionValue;
        }
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // centerY is the top inset: a height of 50 gives centerY 6 and bottomY 44, leaving a
        // margin inside the frame for the cap and segments.
        int centerY = height / 10 + 1;
        // Integer division: a width of 430 gives deltaX 10; when the width is not divisible by 43,
        // the leftover pixels go unused at the end away from the cap.
        int deltaX = width / 43;

        // The same Path object serves every draw, so it is cleared first.
        path.reset();

        if (direction.equals("LEFT")) {
            // The stroke is centred on the view's edges, so about half of its 6 px lies outside
            // the view.
            canvas.drawRect(0, 0, width, height, borderPaint);
            final int right_width = 5 * deltaX;
            
            final int bottomY = height - centerY;
            path.moveTo(width - deltaX, bottomY);
            path.lineTo(width - 2 * deltaX - 10, centerY);
            path.lineTo(width - right_width, centerY);
            path.lineTo(width - right_width, bottomY);
            path.close();
            // The cap is lit once progress exceeds 1.
            canvas.drawPath(path, progress > 1 ? activePaint : inactivePaint);
            for (int i = 0; i < 19; i++) {
                Paint paint;
                int left = 0;
                int right = 0;
                if (isSegmentFilled(i, progress)) {
                    paint = activePaint;
                    // For width 430 (deltaX 10), segment 0 spans 359..370 and segment 18 spans
                    // -1..10, reaching the left edge; each segment is deltaX + 1 wide with a gap
                    // of deltaX. Both branches compute the same bounds, and only the paint
                    // differs.
                    left = (width - (i + 1) * 2 * deltaX) - right_width - 1;
                    right = width - (i + 1) * 2 * deltaX - 4 * deltaX;
                } else {
                    paint = inactivePaint;
                    left = (width - (i + 1) * 2 * deltaX) - right_width - 1;
                    right = width - (i + 1) * 2 * deltaX - 4 * deltaX;
                }
                canvas.drawRect(left, centerY, right, bottomY, paint);
            }
        } else if (direction.equals("RIGHT")) {
            canvas.drawRect(0, 0, width, height, borderPaint);
            final int right_width = 5 * deltaX;

            final int bottomY = height - centerY;
            path.moveTo(deltaX, bottomY);
            path.lineTo(2 * deltaX + 10, centerY);
            path.lineTo(right_width, centerY);
            path.lineTo(right_width, bottomY);
            path.close();
            canvas.drawPath(path, progress > 1 ? activePaint : inactivePaint);
            for (int i = 0; i < 19; i++) {
                Paint paint;
                int left = 0;
                int right = 0;
                if (isSegmentFilled(i, progress)) {
                    paint = activePaint;
                    // Mirror of the LEFT layout: with deltaX 10, segment 0 spans 59..70 and
                    // segment 18 spans 419..430.
                    left = i * 2 * deltaX + 6 * deltaX - 1;
                    right = i * 2 * deltaX + 7 * deltaX;
                } else {
                    paint = inactivePaint;
                    left = i * 2 * deltaX + 6 * deltaX - 1;
                    right = i * 2 * deltaX + 7 * deltaX;
                }
                canvas.drawRect(left, centerY, right, bottomY, paint);
            }
        }
    }

    private boolean isSegmentFilled(int segmentNumber, int progress) {
        // Segment i lights only when progress is strictly above 5 * (i + 1): progress 10 lights
        // segment 0 only, and progress 12 lights segments 0 and 1.
        return progress > 5 * (segmentNumber + 1);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        this.invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }
}
