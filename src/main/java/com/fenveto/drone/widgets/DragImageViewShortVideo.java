/*
 * A slide switch that the user drags sideways between a locked position at the left and an open
 * position ending at targetWidth (150 dp). The layout override captures the first bounds the
 * parent assigns as both current and default, then keeps reapplying the stored bounds, so later
 * layout passes cannot move the view. applyLayout is how the touch code changes those bounds. On
 * release the view snaps to one end, swaps between the open and lock images and reports onFree or
 * onLock to the listener. reset returns to the first captured bounds without changing the image.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenveto.drone.R;

/**
 * use: 滑动屏幕锁
 */

public class DragImageViewShortVideo extends ImageView {
    public DragImageViewShortVideo(Context context) {
        this(context, null);
    }

    public DragImageViewShortVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 150 dp to pixels with rounding; at density 2 this is 300 px.
        targetWidth = (int) (context.getResources().getDisplayMetrics().density * 150 + 0.5f);

        openDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.anniu_1_04));
        Rect bounds = openDrawable.getBounds();
        openDrawable.setBounds(bounds);
        lockDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.anniu_suo_04));
        lockDrawable.setBounds(bounds);

        // The switch starts out showing the open image.
        setImageDrawable(openDrawable);
    }

    int targetWidth;
    Drawable openDrawable;
    Drawable lockDrawable;

    int downLeft;
    int startRight;
    int startTop;
    int startBottom;
    int currentLeft;
    int currentRight;
    int downX;
    float maxLeft;
    int leftEdge;

    private int layoutLeft;
    private int layoutRight;
    private int layoutTop;
    private int layoutBottom;
    private int defaultLeft;
    private int defaultRight;
    private int defaultTop;
    private int defaultBottom;

    private void applyLayout(int left, int top, int right, int bottom) {
        layoutLeft = left;
        layoutTop = top;
        layoutRight = right;
        layoutBottom = bottom;
        super.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
    }

    public void restoreDefaultLayout() {
        layoutLeft = defaultLeft;
        layoutTop = defaultTop;
        layoutRight = defaultRight;
        layoutBottom = defaultBottom;
        super.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Four zero edges mean no bounds have been captured yet; after that, later calls keep the
        // stored values whatever the arguments.
        if (layoutLeft == 0 && layoutRight == 0 && layoutTop == 0 && layoutBottom == 0) {
            layoutLeft = l;
            layoutRight = r;
            layoutTop = t;
            layoutBottom = b;
            defaultLeft = l;
            defaultRight = r;
            defaultTop = t;
            defaultBottom = b;
        }
        super.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录触摸点坐标
                downX = (int) event.getRawX();
                // leftEdge, the left edge at press time, decides which branch runs on release.
                leftEdge = getLeft();
                downLeft = getLeft();

                // 记录按钮左上右下坐标
                startRight = getRight();
                startTop = getTop();
                startBottom = getBottom();
                // 设置按钮可移动到的最右坐标
                maxLeft = targetWidth - getWidth();
                break;

            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the previous event, because downX is updated after
                // each step.
                int distanceX = (int) event.getRawX() - downX;
                currentLeft = getLeft() + distanceX;
                currentRight = getRight() + distanceX;
                // Clamps the view to 0..targetWidth: with targetWidth 300 and width 100, a right
                // edge of 320 becomes 300 and the left edge becomes 200.
                if (currentLeft < 0) {
                    currentLeft = 0;
                    currentRight = currentLeft + getWidth();
                }
                if (currentRight > targetWidth) {
                    currentRight = targetWidth;
                    currentLeft = currentRight - getWidth();
                }
                // 移动
                applyLayout(currentLeft, startTop, currentRight, startBottom);
                downX = (int) event.getRawX();
                break;

            case MotionEvent.ACTION_UP:
                // 根据按钮松开时左边距来判断按钮向左还是向右移动，算法是view的左边距大于宽度的一半时是向右移动，小于的时候是向左移动
                if (leftEdge == 0) {
                    if (currentLeft >= getWidth() / 2) {
                        applyLayout(targetWidth - getWidth(), startTop, targetWidth, startBottom);
                        setImageDrawable(openDrawable);
                        if (null != listener) {
                            listener.onFree();
                        }
                    } else {
                        applyLayout(0, startTop, getWidth(), startBottom);
                        setImageDrawable(lockDrawable);
                        if (null != listener) {
                            listener.onLock();
                        }
                    }
                } else {

                    // When the press started elsewhere, a left edge past half the width returns
                    // the view to where the press began and keeps it open; anything less snaps to
                    // 0 and locks.
                    if (currentLeft >= getWidth() / 2) {
                        applyLayout(downLeft, startTop, startRight, startBottom);
                        setImageDrawable(openDrawable);
                        if (null != listener) {
                            listener.onFree();
                        }
                    } else {
                        applyLayout(0, startTop, getWidth(), startBottom);
                        setImageDrawable(lockDrawable);
                        if (null != listener) {
                            listener.onLock();
                        }
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The listener may be null, so each callback call checks it first.
     */
    public OnLockStateChangeListener listener;

    public void setOnLockStateChangeLitener(OnLockStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnLockStateChangeListener {
        void onFree();

        void onLock();
    }

    public void reset() {
        restoreDefaultLayout();
    }
}
