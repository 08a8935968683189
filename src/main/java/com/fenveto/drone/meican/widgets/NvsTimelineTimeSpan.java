/*
 * Touch drives the span. onTouchEvent picks a handle on the down event, turns each move into a
 * microsecond delta, and passes it to moveIn or moveOut. Those clamp the value, store it, resize
 * the view through relayout and call the matching listener. The editor owns the public fields and
 * must set mPixelPerMicrosecond to a positive value, and mTotalWidth before the right handle is
 * dragged, because both enter every conversion.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fenveto.drone.meican.utils.PixelUtil;

/**
 * A span [mInPoint, mOutPoint] on the timeline strip, in microseconds, laid out by
 * NvsTimelineEditor with a handle of mHandleWidth on each side. When movable, dragging a handle
 * moves that end: never below 0 or past mTotalWidth, never closer to the other end than the
 * minimum duration, and with isLimit never outside [minInPoint, maxOutPosition]. The listeners
 * hear each step with changing true and the release with changing false.
 */
public class NvsTimelineTimeSpan extends RelativeLayout {

    public interface OnTrimInChangeListener {
        void onChange(long inPoint, boolean changing);
    }

    public interface OnTrimOutChangeListener {
        void onChange(long outPoint, boolean changing);
    }

    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    public long mInPoint = 0L;
    public long mOutPoint = 0L;
    public long minInPoint = 0L;
    public long maxOutPosition = Long.MAX_VALUE;
    public boolean isLimit;
    public double mPixelPerMicrosecond = 0.0;
    public int mHandleWidth;
    public int mTotalWidth = 0;
    public boolean hasSelected = false;

    private final boolean isMove;
    private final long minDuration;
    private OnTrimInChangeListener trimInListener;
    private OnTrimOutChangeListener trimOutListener;
    private int dragDirection;
    /**
     * Raw screen coordinates are kept because relayout moves this view during the drag, which
     * would shift every view-local x.
     */
    private int prevRawX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NvsTimelineTimeSpan(Context context, boolean isMove, long minDuration) {
        super(context);
        this.isMove = isMove;
        this.minDuration = minDuration;
        mHandleWidth = PixelUtil.dpToPx(context, 12);
        setWillNotDraw(false);
    }

    public void setOnChangeListener(OnTrimInChangeListener listener) {
        trimInListener = listener;
    }

    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        trimOutListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero scale would divide by zero in the delta and in moveOut's limit, so touches pass
        // through until it is set.
        if (!isMove || mPixelPerMicrosecond <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // With width 200 and handle 12, an x up to 12 picks the left handle and an x from
                // 188 picks the right one. A touch between them returns false, so the parent keeps
                // the gesture.
                dragDirection = x <= mHandleWidth ? LEFT : (x >= getWidth() - mHandleWidth ? RIGHT : 0);
                prevRawX = (int) event.getRawX();
                if (dragDirection != 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                // Pixels become microseconds rounded to the nearest value: at 0.001 pixels per
                // microsecond, a 5 pixel move is 5000.
                long delta = (long) Math.floor((rawX - prevRawX) / mPixelPerMicrosecond + 0.5);
                prevRawX = rawX;
                if (dragDirection == LEFT) {
                    moveIn(mInPoint + delta, true);
                } else if (dragDirection == RIGHT) {
                    moveOut(mOutPoint + delta, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // The release report is sent even when the value did not change, so listeners
                // always get the final point with changing false.
                if (dragDirection == LEFT && trimInListener != null) {
                    trimInListener.onChange(mInPoint, false);
                } else if (dragDirection == RIGHT && trimOutListener != null) {
                    trimOutListener.onChange(mOutPoint, false);
                }
                dragDirection = 0;
                return true;
        }
        return false;
    }

    private void moveIn(long inPoint, boolean changing) {
        long low = isLimit ? Math.max(0, minInPoint) : 0;
        // The upper bound keeps minDuration between the two ends, and if it falls below the lower
        // bound, Math.max lets the lower bound win. Example: with out 300000 and a minimum of
        // 100000, a drag to 250000 stops at 200000.
        inPoint = Math.max(low, Math.min(inPoint, mOutPoint - minDuration));
        // Unchanged values skip relayout and the callback, so a drag held at a limit reports
        // nothing until it moves back.
        if (inPoint == mInPoint) {
            return;
        }
        mInPoint = inPoint;
        relayout();
        if (trimInListener != null) {
            trimInListener.onChange(mInPoint, changing);
        }
    }

    private void moveOut(long outPoint, boolean changing) {
        // The widest out point is the strip width less both handles, in microseconds: a total of
        // 1224 and a handle of 12 at 0.001 give 1200000.
        long high = (long) Math.floor((mTotalWidth - 2 * mHandleWidth) / mPixelPerMicrosecond + 0.5);
        if (isLimit) {
            high = Math.min(high, maxOutPosition);
        }
        // Math.min is applied last, so the right limit wins over the minimum duration when the two
        // conflict.
        outPoint = Math.min(high, Math.max(outPoint, mInPoint + minDuration));
        if (outPoint == mOutPoint) {
            return;
        }
        mOutPoint = outPoint;
        relayout();
        if (trimOutListener != null) {
            trimOutListener.onChange(mOutPoint, changing);
        }
    }

    private void relayout() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        int left = (int) Math.floor(mInPoint * mPixelPerMicrosecond + 0.5);
        // The left handle starts at the in point's pixel, and the width adds both handles. For
        // example, in 100000 and out 400000 at 0.001 give left 100 and width 300 + 24 = 324.
        params.width = (int) Math.floor((mOutPoint - mInPoint) * mPixelPerMicrosecond + 2 * mHandleWidth + 0.5);
        params.setMargins(left, params.topMargin, 0, 0);
        setLayoutParams(params);
        // the editor sizes its dimming views from these at once, before the next layout pass
        layout(left, getTop(), left + params.width, getBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(hasSelected ? Color.parseColor("#37b7f1") : Color.WHITE);
        // A 4 pixel stroke inset by 2 stays inside the view. The outline runs between the handles,
        // and its colour follows hasSelected.
        canvas.drawRect(mHandleWidth, 2, w - mHandleWidth, h - 2, paint);
        // Handles are filled in the outline colour only when the span is movable, matching the
        // rule in onTouchEvent.
        if (isMove) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, mHandleWidth, h, paint);
            canvas.drawRect(w - mHandleWidth, 0, w, h, paint);
        }
    }
}
