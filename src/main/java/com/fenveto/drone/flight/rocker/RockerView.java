/*
 * Draws a round stick base with a knob that follows the finger, and reports the knob's offset as
 * two values from 1000 to 2000. Touch down and move clamp the finger to the base circle, store the
 * knob position, redraw and call the listener. Lifting or cancelling calls reset, which centres
 * the knob and reports 1500, 1500. onDraw places the knob at the centre while knobX and knobY hold
 * the -1 marker.
 */
package com.fenveto.drone.flight.rocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 虚拟摇杆：圆形底盘和跟随手指的摇杆头。x、y 以中心为 1500，边缘为 1000 / 2000，松开回中。
 */
public class RockerView extends View {

    public interface OnRockerChangeListener {
        void onRockerChanged(int x, int y);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRockerChangeListener listener;
    /**
     * -1 marks a centred knob. A touched knob is never negative, because it stays within r of the
     * centre and r is half the smaller side.
     */
    private float knobX = -1;
    private float knobY = -1;

    public RockerView(Context context) {
        super(context);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRockerChangeListener(OnRockerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Half the smaller side, so the base circle fits a view that is not square; it is 0 before
     * layout.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /**
     * Centres the knob and reports 1500, 1500.
     */
    public void reset() {
        knobX = -1;
        knobY = -1;
        invalidate();
        if (listener != null) {
            listener.onRockerChanged(1500, 1500);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        // The view has no size yet, so the touch is refused and the division by r below is
        // avoided.
        if (r <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Offsets from the view centre. y grows downward, so a finger above the centre
                // gives a negative dy.
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                // The knob stays inside the base circle.
                if (d > r) {
                    dx = dx * r / d;
                    dy = dy * r / d;
                }
                knobX = getWidth() / 2f + dx;
                knobY = getHeight() / 2f + dy;
                invalidate();
                if (listener != null) {
                    // Right gives values above 1500, up values below, as on RockerSafeView.
                    listener.onRockerChanged(Math.round(1500 + 500 * dx / r), Math.round(1500 + 500 * dy / r));
                }
                // Returning true, also for ACTION_DOWN, keeps the following move and up events
                // coming to this view.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                // Other actions are consumed without changing the knob.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.argb(200, 255, 255, 255));
        float x = knobX < 0 ? getWidth() / 2f : knobX;
        float y = knobY < 0 ? getHeight() / 2f : knobY;
        // The knob's radius is a third of the base radius.
        canvas.drawCircle(x, y, r / 3f, paint);
    }
}
