/*
 * An overlay that outlines each rectangle in a list of ReactBean in red. setFaces keeps a
 * reference to the caller's list and clearFaces empties that same list. Both request a redraw with
 * postInvalidate, which may be called from a thread other than the UI thread. onDraw sets up the
 * stroke paint on every pass, so drawing works whichever constructor built the view.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenveto.drone.bean.ReactBean;

import java.util.List;

public class FaceDetectView extends View {

    private final String tag = "Overlay";

    private final int maxFaces = 5;

    private OnTouchActionListener touchListener = null;

    private boolean isHighlighted = false;
    private boolean isDirty = false;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int startX = 0;
    private int startY = 0;
    private int endX = 0;
    private int endY = 0;
    private int offsetX = 0;
    private int offsetY = 0;

    List<ReactBean> faces;

    private Paint strokePaint = new Paint();
    private Paint highlightPaint = new Paint();

    /**
     * Stores the given size; with this constructor, highlightPaint keeps its default settings.
     */
    public FaceDetectView(Context context, int width, int height) {
        super(context);

        viewWidth = width;
        viewHeight = height;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
    }

    public FaceDetectView(Context context) {
        super(context);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(10);
        highlightPaint.setColor(0xFFFF0000);
    }

    /**
     * Used when inflating from XML; no paint setup happens here, and onDraw covers the stroke
     * paint.
     */
    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearFaces() {
        if (faces != null) {
            faces.clear();
        }
        postInvalidate();
    }

    public void setFaces(List<ReactBean> mList) {
        faces = mList;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);

        strokePaint.setColor(Color.RED);
        // faces stays null until setFaces is called, so nothing is drawn before then.
        if (faces == null) {
            return;
        }
        for (ReactBean rect : faces) {
            // Each bean gives a top-left corner and a size, drawn directly in view coordinates as
            // a 5 px outline.
            canvas.drawRect(rect.getX(),
                    rect.getY(),
                    rect.getX() + rect.getWidth(),
                    rect.getY() + rect.getHeight(),
                    strokePaint);
        }
    }

    public void setOnTouchActionListener(OnTouchActionListener listener) {
        this.touchListener = listener;
    }

    public interface OnTouchActionListener {
    }
}
