/*
 * Draws a touch-dragged selection rectangle, a tracking box and face boxes, and reports taps and
 * drags to a listener. Touch events record the press point and the latest pointer point. While not
 * tracking, onDraw turns those points into an ordered rectangle, and onTouchEvent reports that
 * same rectangle on release, so the drawn box and the reported box agree. Callers push a tracking
 * rectangle through setRect and face boxes through setFaceData, and the mode flag decides which of
 * the two is kept. Drawing the current face also drives the shared DroneConfig.isLoadingMore flag
 * and an EventBus post.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ZOOverlayData;
import com.fenveto.drone.bean.ZOOverlayData1;
import com.fenveto.drone.constants.DroneConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 人脸跟踪展示及目标框选View
 */
public class Overlay extends View
{
    /**
     * 构造时传入的坐标
     */
    private int originX = 0;
    private int originY = 0;

    /**
     * 目标框选事件监听接口
     */
    public interface OnTouchActionListener
    {
        /**
         * 点选人脸时将人脸序号通过此方法提供出来
         * @param faceId 人脸编号，未点中人脸时为-1
         */
        default void onFaceSelected(int faceId)
        {
            // Forwards to onFaceClick, so a listener may implement either name; overriding
            // onFaceSelected itself means onFaceClick is no longer called.
            onFaceClick(faceId);
        }

        /**
         * 框选某个区域时将框选的矩形框参数通过此方法提供出来
         * @param x 区域矩形框的左上角屏幕x坐标
         * @param y 区域矩形框的左上角屏幕y坐标
         * @param width 区域矩形框的宽
         * @param height 区域矩形框的高
         */
        default void onRectSelected(int x, int y, int width, int height)
        {
            // Forwards to onRectDrawn in the same way, so listeners written against either name
            // receive the rectangle.
            onRectDrawn(x, y, width, height);
        }

        /**
         * The same as onFaceSelected, for listeners that take it under this name.
         */
        default void onFaceClick(int faceId)
        {
        }

        /**
         * The same as onRectSelected, for listeners that take it under this name.
         */
        default void onRectDrawn(int x, int y, int width, int height)
        {
        }
    }

    private final String tag = "Overlay";

    /**判断为点击事件的最大移动尺寸，防止轻触屏幕招致误判*/
    private final int tapSlop = 5;

    /**模式，为false时可设置跟踪矩形框，为true时可设置人脸列表*/
    private boolean mode;

    /**触摸事件监听实例*/
    private OnTouchActionListener touchActionListener = null;

    /**标识是否为跟踪状态*/
    private boolean tracking = false;

    // 标识是否丢失目标
    private boolean lost = false;

    /**人脸信息对象*/
    private ZOOverlayData1 faceInfo;

    /**触摸按下及移动事件坐标*/
    private int downX = 0, downY = 0, moveX = 0, moveY = 0;

    /**框选矩形框的左上及右下角坐标*/
    private int rectLeft = 0, rectTop = 0, rectRight = 0, rectBottom = 0;

    /**
     * Shared by every drawing step, so each step sets its own style, width, colour and alpha
     * before drawing rather than relying on earlier state.
     */
    private Paint strokePaint = new Paint();

    private Paint highlightPaint = new Paint();

    public Overlay(Context context)
    {
        super(context);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(10);
        highlightPaint.setColor(Color.RED);

    }

    public Overlay(Context context, int x, int y) {
        super(context);

        originX = x;
        originY = y;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
    }

    /**
     * Leaves both paints at their defaults; onDraw and drawCorners set style, width and colour
     * before each use, so drawing still works.
     */
    public Overlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 在矩形框的四个角画出角标
     */
    private void drawCorners(Canvas canvas, int color, int left, int top, int right, int bottom) {

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(10);
        highlightPaint.setColor(color);

        // Each corner bar is a quarter of its side, using integer division: a 200 by 120 box gives
        // 50 px horizontal bars and 30 px vertical bars.
        int w4 = (right - left) / 4;
        int h4 = (bottom - top) / 4;
        canvas.drawLine(left, top, left + w4, top, highlightPaint);
        // Vertical bars start 5 px past the corner, which is half the 10 px stroke width, so they
        // cover the end of the horizontal bar and the corner looks closed.
        canvas.drawLine(left, top - 5, left, top + h4, highlightPaint);

        canvas.drawLine(right, top, right - w4, top, highlightPaint);
        canvas.drawLine(right, top - 5, right, top + h4, highlightPaint);

        canvas.drawLine(left, bottom + 5, left, bottom - h4, highlightPaint);
        canvas.drawLine(left, bottom, left + w4, bottom, highlightPaint);

        canvas.drawLine(right, bottom + 5, right, bottom - h4, highlightPaint);
        canvas.drawLine(right, bottom, right - w4, bottom, highlightPaint);
    }

    /**
     * 判断点选位置是否能判定为点击而不是移动操作
     * @param x x方向的移动距离
     * @param y y方向的移动距离
     * @return 若判定为点击则返回true
     */
    private boolean isTap(int x, int y) {
        // Both deltas must stay within tapSlop: a drift of (3, -4) counts as a tap, while (6, 0)
        // does not.
        return Math.abs(x) <= tapSlop && Math.abs(y) <= tapSlop;
    }

    /**
     * 判断触点所在坐标是否落在某一个人脸目标内，若是则返回对应的人脸编号，否则返回-1
     * @param x 触点x坐标
     * @param y 触点y坐标
     * @param x0 未使用
     * @param y0 未使用
     * @return 人脸编号，未找到时返回-1
     */
    private int faceIdAt(int x, int y, int x0, int y0)
    {
        if (faceInfo != null && faceInfo.faceData != null)
        {
            for (ZOOverlayData face : faceInfo.faceData)
            {
                // Uses strict bounds and returns the first match in list order, so a touch exactly
                // on an edge misses, and a touch where boxes overlap picks the earlier entry.
                if (x > face.x0 && x < face.x1 && y > face.y0 && y < face.y1)
                    return face.faceId;
            }
        }
        return -1;
    }

    /**
     * 重置框选的矩形框及人脸列表
     */
    public void reset()
    {
        // Collapses both the touch points and the rectangle to zero, so the next drag-mode draw
        // shows a zero-size box at the origin.
        rectLeft = downX = rectTop = downY = rectRight = moveX = rectBottom = moveY = 0;
        // Empties the list in place, so any other holder of the same ZOOverlayData1 also sees it
        // emptied.
        if (faceInfo != null && faceInfo.faceData != null)
            faceInfo.faceData.clear();
        postInvalidate();
    }

    /**
     * 设置人脸跟踪状态的矩形框位置及大小，或者是区域框选的矩形框的位置及大小。统一同用这个方法设置
     * @param x 矩形框的左上角x坐标
     * @param y 矩形框的左上角y坐标
     * @param right 矩形框的右下角x坐标
     * @param bottom 矩形框的右下角y坐标
     */
    public void setRect(int x, int y, int right, int bottom) {

        // Outside face mode the rectangle is stored and a redraw is posted; in face mode every
        // side is set to -1 and no redraw is posted. postInvalidate allows calls from off the UI
        // thread.
        if (!mode) {
            rectLeft = x;
            rectTop = y;
            rectRight = right;
            rectBottom = bottom;

            postInvalidate();
        } else {
            rectLeft = -1;
            rectTop = -1;
            rectRight = -1;
            rectBottom = -1;
        }

    }

    /**
     * 设置人脸列表信息
     * @param data 包含了人脸坐标及编号的列表
     */
    public void setFaceData(ZOOverlayData1 data)
    {
        // Face data is kept only in face mode; otherwise any earlier list is dropped, so onDraw
        // draws no face boxes.
        if (mode) {
            faceInfo = data;
            postInvalidate();
        } else {
            faceInfo = null;
        }
    }

    /**
     * 获取OSD当前的跟踪状态
     */
    public boolean getTracking()
    {
        return tracking;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        //手指选择区域时画出红色框选矩形
        if (!tracking) {

            strokePaint.setColor(Color.RED);

            // Rebuilt from the touch points on every draw so that left ≤ right and top ≤ bottom.
            // For example, a drag from (100, 50) to (40, 80) gives left 40, top 50, right 100,
            // bottom 80. This overwrites any setRect values, and these fields are what ACTION_UP
            // reports.
            if(downX <= moveX)
            {
                rectLeft = downX;
                rectRight = moveX;
            }
            else
            {
                rectLeft = moveX;
                rectRight = downX;
            }

            if(downY <= moveY)
            {
                rectTop = downY;
                rectBottom = moveY;
            }
            else
            {
                rectTop = moveY;
                rectBottom = downY;
            }

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(5);
            strokePaint.setColor(Color.RED);

            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, strokePaint);
        }

        //跟踪状态下画出绿色半透明的跟踪框及四个角标
        if (!mode && tracking && !lost) {

            // The green box uses the rectangle from setRect. setAlpha comes after setColor because
            // setColor replaces the alpha with the colour's own; alpha 20 of 255 keeps the fill
            // faint.
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setStrokeWidth(5);
            strokePaint.setColor(Color.GREEN);
            strokePaint.setAlpha(20);

            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, strokePaint);
            drawCorners(canvas, Color.GREEN, rectLeft, rectTop, rectRight, rectBottom);

        }

        if (faceInfo != null && faceInfo.faceData != null)
        {
            strokePaint.setStrokeWidth(5);

            for(ZOOverlayData face : faceInfo.faceData)
            {
                //跟踪人脸都打上淡蓝色的遮罩以作区分
                if (faceInfo.currentId == face.faceId) {

                    // The flag is raised and event 93 is posted only while the flag is false, so
                    // redraws of the current face post just once. Any non-current face, in the
                    // same pass or a later one, clears the flag again and allows a later draw to
                    // post again.
                    if (!DroneConfig.isLoadingMore) {
                        DroneConfig.isLoadingMore = true;
                        EventBus.getDefault().post(new EventCenter<Integer>(93));
                    }

                    strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    strokePaint.setColor(this.getResources().getColor(R.color.face_tarck_blue));
                    strokePaint.setAlpha(20);

                    canvas.drawRect(face.x0, face.y0, face.x1, face.y1, strokePaint);
                    drawCorners(canvas, this.getResources().getColor(R.color.face_tarck_blue), face.x0, face.y0, face.x1, face.y1);
                }
                else
                {
                    DroneConfig.isLoadingMore = false;
                    //显示未参与追踪的人脸框
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setColor(Color.YELLOW);
                    canvas.drawRect(face.x0, face.y0, face.x1, face.y1, strokePaint);

                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        // The move point is set to the press point as well, so a release with no move gives zero
        // deltas and counts as a tap.
        if(e.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = moveX = (int)e.getX();
            downY = moveY = (int)e.getY();
        }
        else if(e.getAction() == MotionEvent.ACTION_MOVE)
        {
            moveX = (int)e.getX();
            moveY = (int)e.getY();
        }
        else
        {
            // Release, cancel and any other action return here without a redraw; only ACTION_UP
            // reports, and only when a listener is set.
            if (e.getAction() == MotionEvent.ACTION_UP && touchActionListener != null)
            {

                // While tracking, a tap also reports the face under the press point, or -1 if
                // there is none. The rectangle is reported on every release: left 40, top 50,
                // right 100, bottom 80 becomes (40, 50, 60, 30).
                if (tracking && isTap(moveX - downX, moveY - downY))
                    touchActionListener.onFaceSelected(faceIdAt(downX, downY, downY, moveY));
                touchActionListener.onRectSelected(rectLeft, rectTop, rectRight - rectLeft, rectBottom - rectTop);
            }
            return true;
        }
        // Only press and move request a redraw, and that redraw is what recomputes the drag
        // rectangle.
        invalidate();
        return true;
    }

    public void setLost(boolean lost)
    {
        // No redraw is requested here; while lost is true, the next draw skips the green tracking
        // box.
        this.lost = lost;
    }


    public void setMode(boolean mode) {
        // Decides which of setRect or setFaceData keeps its data from now on, and also gates the
        // green tracking box in onDraw; data already stored stays.
        this.mode = mode;
    }

    /**
     * 设置目标框选事件监听器
     * @param listener 设置的事件监听器
     */
    public void setOnTouchActionListener(OnTouchActionListener listener)
    {
        touchActionListener = listener;
    }

    /**
     * 设置跟踪状态
     * @param tracking 设置的状态
     */
    public void setTracking(boolean tracking)
    {
        // No redraw is requested. Tracking switches onDraw from the drag rectangle to the tracking
        // box and lets a release report a tapped face.
        this.tracking = tracking;
    }



    public void clear()
    {
        reset();
    }

    /**
     * drawRect and setTargetRect are other names for setRect, so they follow its mode rule.
     */
    public void drawRect(int x, int y, int right, int bottom)
    {
        setRect(x, y, right, bottom);
    }

    public void setTargetRect(int x, int y, int right, int bottom)
    {
        setRect(x, y, right, bottom);
    }

    public void setOverlayData(ZOOverlayData1 data)
    {
        setFaceData(data);
    }
}
