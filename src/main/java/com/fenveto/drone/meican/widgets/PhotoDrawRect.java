/*
 * Shows a movable, resizable selection box as its own View. It draws a blue outlined rectangle, a
 * white text label and a small filled square in its bottom-right corner, and it handles its own
 * touches. A press records the view's bounds and the raw screen point, then picks resize or move
 * depending on whether the touch lies near the bottom-right corner. Each later move applies the
 * screen offset since the previous event, keeps the box within 0..imageWidth by 0..imageHeight of
 * its parent's coordinates, and redraws.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class PhotoDrawRect extends View implements View.OnTouchListener {
    /** 右下角拖动，即缩放 **/
    private static final int RIGHT_BOTTOM = 20;
    /** 重心拖动，即整体拖动 **/
    private static final int CENTER = RIGHT_BOTTOM + 5;

    /** 当前拖动方向 **/
    private int dragDirection;

    /**
     * Limits for the box's edges in the parent's coordinates; one fifth of each is also the
     * smallest size a resize allows.
     */
    protected int m_imageHeight;
    protected int m_imageWidth;
    /**
     * Working copy of the bounds taken on press; right() and bottom() edit it, and the resize step
     * lays the view out with it.
     */
    private int oriLeft;
    private int oriRight;
    private int oriTop;
    private int oriBottom;
    /**
     * Raw screen point of the previous event, so each move uses the offset since the last event
     * rather than since the press.
     */
    protected int lastX;
    protected int lastY;

    //  显示名称
    private String display_text = "";

    public PhotoDrawRect(Context context, String text, int imageWidth, int imageHeight) {
        super(context);
        setOnTouchListener(this);
        initGlobalData(text, imageWidth, imageHeight);
    }

    private void initGlobalData(String text, int imageWidth, int imageHeight) {

        display_text = text;
        m_imageWidth = imageWidth;
        m_imageHeight = imageHeight;

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        if (action == MotionEvent.ACTION_DOWN) {

            this.oriLeft = view.getLeft();
            this.oriRight = view.getRight();
            this.oriTop = view.getTop();
            this.oriBottom = view.getBottom();
            this.lastY = (int) motionEvent.getRawY();
            this.lastX = (int) motionEvent.getRawX();
            // 判断拖动方向
            this.dragDirection = getDirection(view, (int) motionEvent.getX(),
                    (int) motionEvent.getY());
        }
        // Runs for every action, including the press itself, where delDrag does nothing.
        this.delDrag(view, motionEvent, action);
        invalidate();

        // Returning true keeps the gesture, so the MOVE and UP events keep arriving here.
        return true;
    }

    /**
     * 触摸点为中心->移动 触摸点为右下->放大/缩小
     **/
    protected void delDrag(View view, MotionEvent motionEvent, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // 移动的偏移量
                int disX = (int) motionEvent.getRawX() - lastX;
                int disY = (int) motionEvent.getRawY() - lastY;

                switch (dragDirection) {

                    case RIGHT_BOTTOM:
                        // 改变大小，斜向下拖同比例放大；斜向上拖同比例缩小
                        if ((disX > 0 && disY > 0) || (disX < 0 && disY < 0)) {
                            right(view, disX);
                            // The bottom edge also moves by the horizontal offset, so width and
                            // height grow by the same number of pixels; e.g. disX 12 adds 12 to
                            // both before clamping.
                            bottom(view, disX);
                        }
                        break;

                    case CENTER:
                        // 中心拖动->移动位置
                        center(view, disX, disY);
                        break;

                }
                // The move case already laid the view out inside center(); the resize case applies
                // the edited stored bounds here.
                if (dragDirection != CENTER) {

                    // 按新的左上右下边界重新布局
                    view.layout(oriLeft, oriTop, oriRight, oriBottom);
                }

                lastX = (int) motionEvent.getRawX();
                lastY = (int) motionEvent.getRawY();

                break;

            case MotionEvent.ACTION_UP:

                dragDirection = 0;
                break;
        }
    }

    private void right(View v, int disX) {
        oriRight += disX;
        if (oriRight > m_imageWidth) {
            oriRight = m_imageWidth;
        }

        // Keeps a minimum width of a fifth of the image; e.g. image width 1000 and oriLeft 100: an
        // oriRight dragged to 250 becomes 300.
        if (oriRight - oriLeft < m_imageWidth/5) {
            oriRight = oriLeft + m_imageWidth/5;
        }
    }

    private void bottom(View v, int disY) {
        oriBottom += disY;
        if (oriBottom > m_imageHeight) {
            oriBottom = m_imageHeight;
        }
        if (oriBottom - oriTop < m_imageHeight/5) {
            oriBottom = oriTop + m_imageHeight/5;
        }
    }

    /**
     * Shifts all four edges by the same offset, then slides the box back inside the image without
     * changing its size; e.g. width 200 and left -15 gives left 0, right 200.
     */
    private void center(View view, int disX, int disY) {
        int left = view.getLeft() + disX;
        int top = view.getTop() + disY;
        int right = view.getRight() + disX;
        int bottom = view.getBottom() + disY;
        if (left < 0) {
            left = 0;
            right = left + view.getWidth();
        }

        if (right > m_imageWidth) {
            right = m_imageWidth;
            left = right - view.getWidth();
        }

        if (top < 0) {
            top = 0;
            bottom = top + view.getHeight();
        }

        if (bottom > m_imageHeight) {
            bottom = m_imageHeight;
            top = bottom - view.getHeight();
        }

        view.layout(left, top, right, bottom);
    }

    /**
     * Returns the current bounds in the parent's coordinates.
     */
    public RectF getAreaInImage() {
        return new RectF( getLeft(), getTop(), getRight(), getBottom());
    }

    protected int getDirection(View v, int x, int y) {
        int left = v.getLeft();
        int right = v.getRight();
        int bottom = v.getBottom();
        int top = v.getTop();
        // x and y are relative to the view, so this tests whether the touch is under 100 px from
        // both the right and bottom edges; e.g. in a 300x200 box, (250,150) resizes and (150,150)
        // moves. This zone is larger than the 30 px square drawn in onDraw.
        if (right - left - x < 100 && bottom - top - y < 100) {
            // 触摸点为右下角->放大/缩小
            return RIGHT_BOTTOM;

        }
        // 其它位置->移动
        return CENTER;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置画笔颜色
        Paint paint=new Paint();
        paint.setColor(Color.BLUE);
        //抗锯齿
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4.0f);
        //空心矩形框
        paint.setStyle(Paint.Style.STROKE);

        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        canvas.drawRect(rect, paint);

        //  画文字
        Paint text_paint = new Paint();
        text_paint.setTextSize(26f);
        text_paint.setColor(Color.WHITE);

        // The text is placed at the left edge, with its baseline 10 px above the bottom edge.
        canvas.drawText(display_text, rect.left, this.getHeight() - 10, text_paint);

        // 画拖曳区域
        Paint drag_paint = new Paint();
        drag_paint .setColor(Color.BLUE);
        drag_paint.setAntiAlias(true);

        // A 30 px square marks the resize corner; this Paint keeps its default fill style, so the
        // square is solid.
        RectF drag_rect = new RectF(rect.right - 30, this.getHeight() - 30 , rect.right, this.getHeight());

        canvas.drawRect(drag_rect, drag_paint);
    }
}
