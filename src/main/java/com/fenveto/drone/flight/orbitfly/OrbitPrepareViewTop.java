/*
 * Draws the orbit setup chart: a height scale on the left, a distance scale along the bottom, a
 * marker for the user's own position with radius and altitude readouts, and a marker for the
 * drone's live position. The chart's edges come from OrbitMathUtil's static fields, which
 * OrbitPrepareViewBottom sets, and its size comes from dimension resources. Event 35 updates the
 * drone's distance and altitude difference from DroneConfig values and asks for a redraw. onDraw
 * then paints the scales, the own-position marker and the drone, in that order. The view registers
 * on EventBus when created; when detached it unregisters and recycles its bitmaps.
 */
package com.fenveto.drone.flight.orbitfly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.corelibrary.utils.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 环绕拖动界面--环绕选择半径和高度
 */

public class OrbitPrepareViewTop extends View {
    private Context context;
    private MyApplication app;
    /**
     * Chart extent in pixels from dimension resources, not the measured size of this view; 10 m
     * spans this width and this height.
     */
    private float viewWidth;
    private float viewHeight;
    /**
     * Horizontal distance in metres to the drone, clamped to 0 to 10 in drawUavIcon.
     */
    private float distance;
    /**
     * Drone altitude above the DroneConfig.yaw base, clamped to 0 to 10 in drawUavIcon.
     */
    private float altitudeDiff;


    private Paint whitePaint;
    private Paint tickPaint;
    private Paint labelPaint;
    private Paint indicatorPaint;
    private Paint outlinePaint;

    private int strokeWidth;
    private int thinStroke;
    private int tickWidth;
    private int tickLength;

    /**
     * 是否是第一次进来,默认是第一次进来的
     */
    private boolean firstDraw = true;
    /**
     * Subtracted from marker positions so each bitmap is centred on its point.
     */
    private float iconHalfSize;
    private float labelOffsetX;
    private float labelOffsetY;
    private float labelOffsetBottom;

    private String radiusLabel;
    private String altitudeLabel;
    /**
     * 环绕的半径值和高度值
     */
    private float radiusValue;
    private float altitudeValue;
    /**
     * Pixel position of the user's own marker; the first draw puts it at the chart's bottom-left
     * corner.
     */
    private float anchorX;
    private float anchorY;

    private Bitmap selfIcon;
    private Bitmap uavIcon;

    public OrbitPrepareViewTop(Context context) {
        this(context, null);
    }

    public OrbitPrepareViewTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrbitPrepareViewTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        app = MyApplication.getInstance();
        // Registered here already, so onAttachedToWindow checks isRegistered before registering
        // again.
        EventBus.getDefault().register(this);

        viewWidth = UiUtils.getAppContext().getResources().getDimension(R.dimen.orbit_view_width);
        viewHeight = UiUtils.getAppContext().getResources().getDimension(R.dimen.orbit_view_height);
        radiusLabel = UiUtils.getStringById(R.string.orbit_radius);
        altitudeLabel = UiUtils.getStringById(R.string.orbit_altitude);

        //画笔的尺寸和字体大小
        tickLength = DensityUtil.dp2px(context, 7);
        tickWidth = DensityUtil.dp2px(context, 1f);
        strokeWidth = DensityUtil.dp2px(context, 1.7f);
        thinStroke = DensityUtil.dp2px(context, 0.5f);
        labelOffsetX = DensityUtil.dp2px(context, 7);
        labelOffsetY = DensityUtil.dp2px(context, 3);
        labelOffsetBottom = DensityUtil.dp2px(context, 20);
        int labelSize = DensityUtil.dp2px(context, 10);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(strokeWidth);
        whitePaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(tickWidth);
        tickPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(labelSize);
        labelPaint.setAntiAlias(true);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setTextSize(labelSize);
        indicatorPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(thinStroke);
        outlinePaint.setColor(Color.WHITE);
    }


    private void drawScaleLines(Canvas c) {
        // The top label is DroneConfig.yaw plus 10 as a float, so a yaw of 20 gives "30.0m"; the
        // bottom label is the yaw alone.
        float the10M = DroneConfig.yaw + 10;
        // 高度刻度
        String[] heightScales = {(the10M + "m"), "", "", "", "", DroneConfig.yaw + "m"};
        // 每一小格的距离
        float verticalStep = viewHeight / 5f;

        for (int i = 0; i <= 4; i++) {
            // Ticks are drawn at steps 0 to 4 only, the top one at half length; none is drawn at
            // the bottom edge.
            float lineLength = i == 0 ? (float) (tickLength * 0.5) : tickLength;
            LogUtils.log("OrbitTop","bottomTop="+OrbitMathUtil.top);
            LogUtils.log("OrbitTop","bottomBottom="+OrbitMathUtil.bottom);
            // 先画横着的刻度
            c.drawLine(OrbitMathUtil.left - lineLength, OrbitMathUtil.top + (i * verticalStep), OrbitMathUtil.left, OrbitMathUtil.top + (i * verticalStep), tickPaint);
        }
        // 写标号
        for (int i = 0; i <= 5; i++) {
            // Labels go at all six positions, but only the first and last strings are non-empty.
            c.drawText(heightScales[i], OrbitMathUtil.left, (OrbitMathUtil.top + labelOffsetY + i * verticalStep), labelPaint);
        }

        // Eleven entries match eleven positions 1 m apart, with "3m" at index 3 and "10m" at index
        // 10.
        String[] distanceValues = {"", "", "", "3m", "", "", "", "", "", "", "10m"};
        // 每一小格的距离
        float horizontalStep = viewWidth / 10f;
        // 每一小格的线
        for (int i = 1; i <= 10; i++) {
            c.drawLine(OrbitMathUtil.left + (i * horizontalStep), OrbitMathUtil.bottom, OrbitMathUtil.left + (i * horizontalStep), OrbitMathUtil.bottom + tickLength, tickPaint);
        }
        // 下面长条写标号
        for (int i = 0; i <= 10; i++) {
            c.drawText(distanceValues[i], (OrbitMathUtil.left - labelOffsetX) + (i * horizontalStep), OrbitMathUtil.bottom + labelOffsetBottom, labelPaint);
        }
    }


    private void drawDragIndicator(Canvas c) {
        // 如果是第一次进来先初始化位置
        if (firstDraw) {
            firstDraw = false;
            anchorX = OrbitMathUtil.left;
            anchorY = OrbitMathUtil.bottom;
        }
        // 获取环绕半径和高度
        radiusValue = (anchorX - OrbitMathUtil.left) / viewWidth * 10;
        radiusValue = OrbitMathUtil.roundTo(radiusValue, 1);
        // Altitude runs from 0 at the bottom edge (anchorY = top + viewHeight) to 10 at the top
        // edge (anchorY = top).
        altitudeValue = (viewHeight - anchorY + OrbitMathUtil.top) / viewHeight * 10;
        altitudeValue = OrbitMathUtil.roundTo(altitudeValue, 1);

        // Only above 3 m are the clamps applied and the guide lines and labels drawn. The last
        // branch runs only when radiusValue is NaN, because every other float is either above 3 or
        // not.
        if (radiusValue > 3f) {
            // 最大值靠右
            if (anchorX > viewWidth + OrbitMathUtil.left) {
                // Clamping also forces the value, so a drag past the right edge reads exactly 10.
                anchorX = viewWidth + OrbitMathUtil.left;
                radiusValue = 10;
            }
            // 最大高度靠上
            if (anchorY < OrbitMathUtil.top) {
                anchorY = OrbitMathUtil.top;
                altitudeValue = 10;
            }
            if (anchorY > viewHeight + OrbitMathUtil.top) {
                anchorY = viewHeight + OrbitMathUtil.top;
                altitudeValue = 0;
            }
            // Nothing after this point is drawn while selfIcon is null.
            if (selfIcon == null) {
                return;
            }
            // 先画自己的图标
            c.drawBitmap(selfIcon, anchorX - iconHalfSize, anchorY - iconHalfSize, null);
            // 横着的
            c.drawLine(OrbitMathUtil.left, anchorY, anchorX, anchorY, indicatorPaint);
            // 然后写文字
            c.drawText(radiusLabel + ("=" + radiusValue + "m"), (anchorX + OrbitMathUtil.left) / 2, anchorY - labelOffsetY, indicatorPaint);
            // 竖着的
            c.drawLine(anchorX, anchorY, anchorX, OrbitMathUtil.bottom, indicatorPaint);
            // Adds the same base the left scale uses: an altitudeValue of 4.0 with a yaw of 20
            // shows 24.0.
            float shownAltitude = altitudeValue + DroneConfig.yaw;
            shownAltitude = OrbitMathUtil.roundTo(shownAltitude, 1);
            // 然后写文字
            c.drawText(altitudeLabel + ("=" + shownAltitude + "m"), anchorX + labelOffsetY, (viewHeight + anchorY + OrbitMathUtil.top) / 2, indicatorPaint);
        } else if (radiusValue <= 3f) {
            if (selfIcon == null) {
                return;
            }
            c.drawBitmap(selfIcon, anchorX - iconHalfSize, anchorY - iconHalfSize, null);
        } else {
            if (selfIcon == null) {
                return;
            }
            c.drawBitmap(selfIcon, 0, viewHeight - iconHalfSize * 2, null);
        }
    }

    private void drawUavIcon(Canvas c) {
        // distance和height保持0——10之间
        if (distance < 0) {
            distance = 0;
        }
        if (distance > 10) {
            distance = 10;
        }
        if (altitudeDiff < 0) {
            altitudeDiff = 0;
        }
        if (altitudeDiff > 10) {
            altitudeDiff = 10;
        }
        // 计算无人机对应到可视界面上的位置
        float uavX = (float) (distance / 10.0 * viewWidth);
        float uavY = (float) (altitudeDiff / 10.0) * viewHeight;
        // 画出无人机的图标
        if (uavIcon == null) {
            return;
        }
        c.drawBitmap(uavIcon, OrbitMathUtil.left + uavX - iconHalfSize, OrbitMathUtil.top + viewHeight - uavY - iconHalfSize, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registers, and EventBus refuses a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are recycled and nulled, so the null checks in the draw methods skip them if
        // drawing happens afterwards.
        EventBus.getDefault().unregister(this);
        // 回收位图
        if (selfIcon != null) {
            selfIcon.recycle();
            selfIcon = null;
        }
        if (uavIcon != null) {
            uavIcon.recycle();
            uavIcon = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drone icon is drawn last, so it appears above the own-position marker.
        drawScaleLines(canvas);
        drawDragIndicator(canvas);
        drawUavIcon(canvas);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            int eventCode = eventCenter.getEventCode();
            Object object = eventCenter.getData();
            switch (eventCode) {
                // 无人机实时位置
                case 35:
                    // Data for code 35 is expected to be a FlyControllerEntity.
                    FlyControllerEntity entity = (FlyControllerEntity) object;
                    float mDroneLatitude = entity.uavLat;
                    float mDroneLongitude = entity.uavLng;

                    // Uses the same DroneConfig.yaw base as the scale labels and shownAltitude, so
                    // the icon lines up with the left scale.
                    altitudeDiff = (float) DroneConfig.altitude - DroneConfig.yaw;
                    // Distance is measured by OrbitMathUtil.distanceMeters from the point given by
                    // DroneConfig.pitch and DroneConfig.roll to the drone's latitude and
                    // longitude.
                    float dstToUGCS = OrbitMathUtil.distanceMeters(DroneConfig.pitch, DroneConfig.roll, mDroneLatitude, mDroneLongitude);
                    distance = dstToUGCS;
                    // Triggers onDraw, which clamps these values and repositions the drone icon.
                    invalidate();
                    break;
            }
        }
    }
}
