/*
 * A vertical drag handle that turns a finger's travel into a pitch value. A press records the
 * view's position and switches the image level. Each move converts the distance from the press
 * point into a ratio of half the container height, maps it to a value from 1100 to 1900, sends it
 * through uavParaManager, and moves the view within 0..parentHeight. Release or cancel restores
 * image level 1, re-centres the view and sends the centre command; restorePosition does the same
 * when called from outside.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

/**
 * use: 俯仰角度调节View
 */

public class DragImageViewCenter extends AppCompatImageView {

    public DragImageViewCenter(Context context) {
        this(context, null);
    }

    public DragImageViewCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // parentHeight is already set here, because Java runs field initialisers before the rest
        // of the constructor body.
        LogUtils.log("初始值：ScreenHeight()=" + UiUtils.getScreenHeightDefault() + "|||parentHeight=" + parentHeight + "|||camera_top_height=" + UiUtils.getAppContext().getResources().getDimension(R.dimen.camera_top_height));
    }

    int lastY;
    int savedLeft;
    int savedBottom;
    int savedRight;
    int savedTop;
    int currentBottom;
    int currentTop;

    float maxTopOffset;
    float downRawY;
    float dragRatio;

    // 父布局容器的高度
    int parentHeight = (int) (UiUtils.getScreenHeightDefault()
            - UiUtils.getAppContext().getResources().getDimension(R.dimen.camera_angle_margin_top)
            - UiUtils.getAppContext().getResources().getDimension(R.dimen.camera_angle_margin_top));

    /**
     * Does nothing until a press has stored a positive right edge in savedBottom. The vertical
     * span uses the view's width: parentHeight 600 and width 80 give top 260 and bottom 340.
     */
    public void restorePosition() {
        if (savedBottom > 0) {
            setImageLevel(1);
            // layout(int l, int t, int r, int b) 参数是左上角和右下角的坐标
            layout(savedLeft, parentHeight / 2 - getWidth() / 2, savedBottom, parentHeight / 2 + getWidth() / 2);

            MyApplication.getInstance().uavParaManager.sendCenterAngle(); // 回中
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageLevel(2);

                downRawY = event.getRawY();

                // 获取触摸点坐标
                lastY = (int) event.getRawY();

                // 获取按钮左上右下坐标
                savedLeft = getLeft();
                // savedBottom holds the right edge and is passed as the right argument to layout;
                // savedRight holds the bottom edge and is only logged.
                savedBottom = getRight();
                savedTop = getTop();
                savedRight = getBottom();
                // 设置可移动到的最高的垂直偏移距离
                maxTopOffset = parentHeight - getHeight(); // 最大偏移量

                LogUtils.logWithTag("@@@@@@", "ACTION_DOWN:初始position:"
                        + savedLeft + ", "
                        + savedTop + ", "
                        + savedBottom + ", "
                        + savedRight);
                break;

            case MotionEvent.ACTION_MOVE:
                // 移动时状态
                dragRatio = -(event.getRawY() - downRawY) / (parentHeight / 2);
                LogUtils.log("俯.仰百分比：" + dragRatio);

                if (dragRatio > 1) dragRatio = 1f;
                if (dragRatio < -1) dragRatio = -1f;
                // Dead zone: travel under 5% counts as centred.
                if (Math.abs(dragRatio) < 0.05) dragRatio = 0;

                // The ratio range -1..1 maps to 1100..1900, so 0.5 gives 1700 and 0 gives 1500.
                int angValue = (int) (dragRatio * 400 + 1500);
                LogUtils.log("舵量值：" + angValue);

                int angLevel = 1;
                // Level 3 covers the outer ends, about |ratio| above 0.875; every other drag
                // position is level 2.
                if (angValue < 1150 || angValue > 1850) {
                    angLevel = 3;
                } else {
                    angLevel = 2;
                }

                setImageLevel(angLevel);
                MyApplication.getInstance().uavParaManager.sendAngleValue(angValue);

                // 移动
                int distanceX = (int) event.getRawY() - lastY; // 偏移量
                currentTop = getTop() + distanceX;
                currentBottom = getBottom() + distanceX;
                // Clamping keeps the whole view inside 0..parentHeight: with parentHeight 600 and
                // height 80, a bottom of 620 becomes 600 with top 520.
                if (currentTop < 0) {
                    currentTop = 0;
                    currentBottom = currentTop + getHeight();
                }
                if (currentBottom > parentHeight) {
                    currentBottom = parentHeight;
                    currentTop = currentBottom - getHeight();
                }
                layout(savedLeft, currentTop, savedBottom, currentBottom); // layout(int l, int t, int r, int b) 参数是左上角和右下角的坐标
                LogUtils.logWithTag("@@@@@@", "position:"
                        + savedLeft + ", "
                        + currentTop + ", "
                        + savedBottom + ", "
                        + currentBottom);
                // lastY tracks the latest event for the next step, while downRawY stays at the
                // press point for the ratio.
                lastY = (int) event.getRawY();
                break;

            // Release resets the image, re-centres the view vertically and sends the centre
            // command. ACTION_CANCEL is handled the same way.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 弹起时状态
                setImageLevel(1);
                // layout(int l, int t, int r, int b) 参数是左上角和右下角的坐标
                layout(savedLeft, parentHeight / 2 - getWidth() / 2, savedBottom, parentHeight / 2 + getWidth() / 2);
                MyApplication.getInstance().uavParaManager.sendCenterAngle(); // 回中
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
