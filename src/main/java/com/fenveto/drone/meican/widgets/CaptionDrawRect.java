/*
 * The caller sends the corners with SetDrawRect after each caption change. The view only reports
 * gestures through its listeners and never moves the corners itself, so the frame follows only
 * when new vertices arrive. ACTION_DOWN classifies a touch as delete, align, scale or move,
 * checking the corner buttons before the body. The chosen mode then drives the move events until
 * up or cancel. Without a touch listener or four vertices, all touches are ignored.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenveto.drone.meican.utils.PixelUtil;

import java.util.List;

/**
 * Frame drawn over the preview around the current caption, from its four corners in view pixels
 * (top left, bottom left, bottom right, top right). Corner buttons: top left deletes, bottom left
 * changes the alignment, bottom right scales and rotates; dragging inside moves the caption.
 */
public class CaptionDrawRect extends View {

    public interface OnAlignClickListener {
        void onAlignClick();
    }

    public interface OnTouchListener {
        void onDrag(PointF prePointF, PointF nowPointF);

        void onScaleAndRotate(float scale, PointF anchor, float angle);

        void onDel();

        void onTouchDown(PointF curPoint);
    }

    /**
     * Touch modes are set on down; NONE means later events of the gesture are not consumed.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE = 2;

    private List<PointF> vertices;
    private int viewMode;
    /**
     * Starts at 1, so the align button shows C until setalignIndex is called.
     */
    private int alignIndex = 1;
    private OnTouchListener touchListener;
    private OnAlignClickListener alignClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The hit area is 1.5 times this radius: at density 3, 12 dp gives 36 px, so the hit distance
     * is 54 px.
     */
    private final int buttonRadius;
    private int touchMode = NONE;
    private final PointF prevPoint = new PointF();

    public CaptionDrawRect(Context context) {
        this(context, null);
    }

    public CaptionDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonRadius = PixelUtil.dpToPx(context, 12);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void SetOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public void SetOnAlignClickListener(OnAlignClickListener listener) {
        alignClickListener = listener;
    }

    /** Null clears the frame. */
    public void SetDrawRect(List<PointF> vertices, int viewMode) {
        this.vertices = vertices;
        this.viewMode = viewMode;
        invalidate();
    }

    /** 0 left, 1 centre, 2 right: shown on the alignment button. */
    public void setalignIndex(int index) {
        alignIndex = index;
        invalidate();
    }

    private boolean near(PointF corner, float x, float y) {
        // A ring wider than the drawn circle also counts as a hit on the button.
        return Math.hypot(corner.x - x, corner.y - y) <= buttonRadius * 1.5;
    }

    /**
     * Tests against the axis-aligned bounding box of the four corners, not the quadrilateral
     * itself. For a rotated caption, touches in the box corners outside the frame still start a
     * drag.
     */
    private boolean inside(float x, float y) {
        Path path = new Path();
        path.moveTo(vertices.get(0).x, vertices.get(0).y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(vertices.get(i).x, vertices.get(i).y);
        }
        path.close();
        android.graphics.RectF bounds = new android.graphics.RectF();
        path.computeBounds(bounds, true);
        return bounds.contains(x, y);
    }

    private PointF center() {
        // Midpoint of corners 0 and 2 (top left and bottom right), used as the pivot for scale and
        // rotation.
        return new PointF((vertices.get(0).x + vertices.get(2).x) / 2, (vertices.get(0).y + vertices.get(2).y) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (vertices == null || vertices.size() < 4 || touchListener == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = NONE;
                prevPoint.set(x, y);
                // The delete, align and scale buttons are tested before the body, so a touch on a
                // corner button never starts a drag.
                if (near(vertices.get(0), x, y)) {
                    touchListener.onDel();
                    return true;
                }
                if (near(vertices.get(1), x, y)) {
                    if (alignClickListener != null) {
                        alignClickListener.onAlignClick();
                    }
                    return true;
                }
                if (near(vertices.get(2), x, y)) {
                    touchMode = SCALE;
                    return true;
                }
                // Fires for every down that misses the buttons, even outside the frame. Returning
                // false below then lets the gesture go to views beneath.
                touchListener.onTouchDown(new PointF(x, y));
                if (inside(x, y)) {
                    touchMode = MOVE;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    // prevPoint is copied because the same object is overwritten below.
                    touchListener.onDrag(new PointF(prevPoint.x, prevPoint.y), new PointF(x, y));
                } else if (touchMode == SCALE) {
                    PointF c = center();
                    // Scale is the ratio of distances from the centre, and the angle is the change
                    // in bearing. Example: with centre (100,100), prev (150,100) and now
                    // (100,160), the distances 50 and 60 give scale 1.2, and the bearings 0° and
                    // 90° give angle 90.
                    double before = Math.hypot(prevPoint.x - c.x, prevPoint.y - c.y);
                    double after = Math.hypot(x - c.x, y - c.y);
                    // A touch exactly on the centre would make the ratio zero or infinite, so that
                    // event is skipped.
                    if (before > 0 && after > 0) {
                        float angle = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x) - Math.atan2(prevPoint.y - c.y, prevPoint.x - c.x));
                        touchListener.onScaleAndRotate((float) (after / before), c, angle);
                    }
                }
                // Updated on every move, so each callback gets the change since the last event
                // rather than since down.
                prevPoint.set(x, y);
                return touchMode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this gesture was consumed, then clears the mode.
                boolean handled = touchMode != NONE;
                touchMode = NONE;
                return handled;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vertices == null || vertices.size() < 4) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++) {
            PointF a = vertices.get(i);
            PointF b = vertices.get((i + 1) % 4);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#37b7f1"));
        // Only corners 0 to 2 get buttons; corner 3 (top right) stays plain.
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(vertices.get(i).x, vertices.get(i).y, buttonRadius, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(buttonRadius);
        // The baseline is lowered by a third of the radius so the label sits roughly centred in
        // its circle.
        canvas.drawText("x", vertices.get(0).x, vertices.get(0).y + buttonRadius / 3f, paint);
        canvas.drawText(alignIndex == 0 ? "L" : alignIndex == 2 ? "R" : "C", vertices.get(1).x, vertices.get(1).y + buttonRadius / 3f, paint);
        canvas.drawText("+", vertices.get(2).x, vertices.get(2).y + buttonRadius / 3f, paint);
    }
}
