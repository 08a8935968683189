/*
 * Moves two joystick child views under the first finger that touches this container, and puts them
 * back at their recorded start positions on release, on cancel and after every layout pass. A
 * one-shot layout listener finds the two children by id and records the container size. The start
 * positions and view sizes are recorded lazily on the first ACTION_DOWN, with -1 marking a value
 * as not yet recorded. All of this runs in onInterceptTouchEvent, so children still receive the
 * events unless three or more pointers are down.
 */
package com.fenveto.drone.flight.rocker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;

/**
 * 该 layout 包含两个摇杆操作view
 * 手指按下时 摇杆view 移动到手指位置，抬起或取消时恢复到初始位置
 * 使用一个全局 OnGlobalLayoutListener 来获取 摇杆view
 * 三个及以上手指时拦截touch事件
 */
public class RockerRelativeLayout extends RelativeLayout {

    /* 该 layout的宽 */
    private int layoutWidth = -1;
    /* 该 layout的高 */
    private int layoutHeight = -1;

    /* 左摇杆view */
    private RockerView leftView;
    /* 左摇杆view的初始x坐标 */
    private float leftDefaultX = -1;
    /* 左摇杆view的初始y坐标 */
    private float leftDefaultY = -1;
    /* 左摇杆view的宽 */
    private int leftWidth = -1;
    /* 左摇杆view的高 */
    private int leftHeight = -1;

    /* 右摇杆view */
    private RockerView rightView;
    /* 右摇杆view的初始x坐标 */
    private float rightDefaultX = -1;
    /* 右摇杆view的初始y坐标 */
    private float rightDefaultY = -1;
    /* 右摇杆view的宽 */
    private int rightWidth = -1;
    /* 右摇杆view的高 */
    private int rightHeight = -1;


    public RockerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The listener removes itself before doing anything else, so later layout passes do not
        // repeat the child lookup. Children with other ids are ignored, and a missing id leaves
        // its field null, so every later step skips that view.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                /* 获取 摇杆容器的大小 */
                layoutWidth = getWidth();
                layoutHeight = getHeight();

                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {

                    View child = getChildAt(i);
                    int childId = child.getId();

                    if (childId == R.id.rv_throttle_left) {
                        leftView = (RockerView) child;
                    } else if (childId == R.id.rv_throttle_right) {
                        rightView = (RockerView) child;
                    }
                }
            }
        });

    }

    /**
     * Restores only views whose start position has been recorded, which first happens on
     * ACTION_DOWN. A recorded coordinate of exactly 0 also fails the > 0 test and is not restored.
     */
    private void applyPositions() {
        if (leftView != null && leftDefaultX > 0 && leftDefaultY > 0) {
            leftView.setX(leftDefaultX);
            leftView.setY(leftDefaultY);
        }
        if (rightView != null && rightDefaultX > 0 && rightDefaultY > 0) {
            rightView.setX(rightDefaultX);
            rightView.setY(rightDefaultY);
        }
    }

    public void resetPositions() {
        applyPositions();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When DroneConfig.bufferCount equals 129, the repositioning and the three-finger
        // interception are both skipped.
        if (DroneConfig.bufferCount == 129) {
            return super.onInterceptTouchEvent(ev);
        }

        int action = ev.getAction();
        int pointerCount = ev.getPointerCount();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {// 第一个手指落在屏幕上
                float touchX = ev.getX();
                float touchY = ev.getY();
                if (leftView != null) {
                    /* 存下来一份初始 leftView 的位置 */
                    if (leftDefaultX < 0 || leftDefaultY < 0) {
                        leftDefaultX = leftView.getX();
                        leftDefaultY = leftView.getY();
                    }
                    /* 存下来一份初始左摇杆View 的大小 */
                    if (leftWidth < 0 || leftHeight < 0) {
                        leftWidth = leftView.getWidth();
                        leftHeight = leftView.getHeight();
                    }
                    // A size of 0 means the view was not measured yet, so it is left in place.
                    // Since 0 is not below 0, the size is not read again on later downs.
                    if (leftWidth > 0 && leftHeight > 0) {
                        // The division is done on integers before the float conversion, so a 201
                        // px width gives 100. With a 200x200 view and a touch at (300, 400), the
                        // top-left becomes (200, 300), which centres the view on the finger.
                        float ox = leftWidth / 2;
                        float oy = leftHeight / 2;
                        float newX = touchX - ox;
                        float newY = touchY - oy;
                        /* 不超出容器右边界 */
                        if (touchX > layoutWidth - leftWidth / 2) {
                            newX = layoutWidth - leftWidth;
                        }
                        leftView.setX(newX);
                        leftView.setY(newY);
                    }
                }
                if (rightView != null) {
                    /* 存下来一份初始 rightView 的位置 */
                    if (rightDefaultX < 0 || rightDefaultY < 0) {
                        rightDefaultX = rightView.getX();
                        rightDefaultY = rightView.getY();
                    }
                    /* 存下来一份初始右摇杆View 的大小 */
                    if (rightWidth < 0 || rightHeight < 0) {
                        rightWidth = rightView.getWidth();
                        rightHeight = rightView.getHeight();
                    }
                    if (rightWidth > 0 && rightHeight > 0) {
                        float ox = rightWidth / 2;
                        float oy = rightHeight / 2;

                        float newX = touchX - ox;
                        float newY = touchY - oy;
                        /* 不超出容器左边界 */
                        if (newX < 0) {
                            newX = 0;
                        }
                        rightView.setX(newX);
                        rightView.setY(newY);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:// 多个手指中， 其中一个手指起来
                break;
            case MotionEvent.ACTION_CANCEL:
                applyPositions();
                break;
            case MotionEvent.ACTION_UP: {
                applyPositions();
            }
            break;
            default:
                break;
        }

        // Returning true takes over the gesture: by the standard dispatch rules the children get
        // ACTION_CANCEL and the remaining events go to this layout's onTouchEvent.
        if (pointerCount >= 3) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The size is refreshed on every pass and the recorded start positions are reapplied, so a
        // layout pass puts both views back even while a finger is down.
        layoutWidth = r - l;
        layoutHeight = b - t;

        applyPositions();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }
}
