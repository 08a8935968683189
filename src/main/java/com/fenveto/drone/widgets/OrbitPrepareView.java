/*
 * Draws an interactive orbit chart whose horizontal axis is radius 0 to 10 and whose vertical axis
 * is altitude 0 to 10, labelled above a base taken from DroneConfig.yaw, with a red band for
 * radius up to 3 and a blue band beyond. The user drags a phone marker; on release the touch is
 * turned into a radius and an altitude, and if the radius exceeds 3 they are sent through
 * app.uavParaManager.setOrbitParams, otherwise the marker goes back to its last accepted spot. A
 * second marker shows the aircraft, moved by EventBus events on the main thread. The view
 * registers with EventBus in its constructor, so the owner must call unregisterEventBus.
 * setMarkerBitmaps should run before drawing because markerRadius, the inset of the whole plot,
 * comes from the user bitmap.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.flight.orbitfly.OrbitMathUtil;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.DensityUtils;
import com.zennevio.corelibrary.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrbitPrepareView extends View {
    public final String tag = getClass().getSimpleName();
    private Context context;
    private Bitmap userMarker;      //用户位置
    private Bitmap uavMarker;       //飞行器位置
    /**
     * Taken from the measure spec in onMeasure; all plotting uses these sizes, not the wider
     * measured width.
     */
    private int viewHeight;         //view 高
    private int viewWidth;          //view 宽
    /**
     * Half the user marker width; it insets the plot on every side so markers centred on an edge
     * stay visible, and stays 0 until setMarkerBitmaps loads a user bitmap.
     */
    private float markerRadius;     //图片半径
    private Paint axisPaint;        //主轴画笔
    private int axisStrokeWidth;    //主轴线宽
    private Paint tickPaint;        //刻度画笔
    private int tickStrokeWidth;    //刻度线宽
    private int tickLength;         //刻度长度
    private Paint labelPaint;       //刻度标签画笔
    private float labelOffsetY;     //刻度标签Y轴偏移量
    private float labelOffsetX;     //刻度标签X轴偏移量
    private Path path;              //路径
    private PathEffect dashEffect;  //虚线
    private MyApplication app;      //Application
    private Paint redPaint;         //红色区域画笔
    private Paint bluePaint;        //蓝色区域画笔
    private Paint outlinePaint;     //边框画笔
    private int outlineStrokeWidth; //边框画笔线宽
    /**
     * Radius and altitude are in chart units 0 to 10. drawUserOrbit, onTouchEvent and confirmOrbit
     * all rewrite them, and confirmOrbit sends them.
     */
    private float radius;           //手指触碰到的半径
    private float altitude;         //手指触碰到的高度
    private Paint guidePaint;       //引导线画笔（文字、点、线）
    private String radiusLabel;     //半径(取string值)
    private String altitudeLabel;   //高度(取string值)
    private float touchX;           //手指触碰X轴位置
    private float touchY;           //手指触碰Y轴位置
    /**
     * Last touch point that confirmOrbit accepted; used to restore the marker when a later release
     * falls at radius 3 or less.
     */
    private float savedX;           //手指触碰X轴位置 备份值
    private float savedY;           //手指触碰Y轴位置 备份值

    /**
     * Aircraft position in chart units, written by the event handler and clamped to 0 to 10 when
     * drawn.
     */
    private float uavRadius;        //飞行器 半径
    private float uavAltitude;      //飞行器 高度

    public OrbitPrepareView(Context context) {
        this(context, null);
    }

    public OrbitPrepareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrbitPrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.app = MyApplication.getInstance();
        // The view stays subscribed until unregisterEventBus is called; onDetachedFromWindow does
        // not unregister it.
        EventBus.getDefault().register(this);
        initPaints();
    }

    private int getColor2(int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * 画手机
     */
    private void drawUserOrbit(Canvas canvas) {
        // Recomputed on every draw from the touch point. With viewWidth 1000 and markerRadius 50
        // the span is 900, so touchX 500 gives (450/900)*10 = 5.0; with viewHeight 600, touchY 250
        // gives (600-250-50)/500*10 = 6.0.
        radius = com.fenveto.drone.flight.orbitfly.OrbitMathUtil.roundTo((touchX - markerRadius) / (viewWidth - markerRadius * 2) * 10, 1);
        altitude = com.fenveto.drone.flight.orbitfly.OrbitMathUtil.roundTo((viewHeight - touchY - markerRadius) / (viewHeight - markerRadius * 2) * 10, 1);//手指触碰到的高度
        // Above 3 the marker is clamped to the plot and gets guide lines. Between 0 and 3 only the
        // marker is drawn, and at 0 or below it is parked at the bottom-left corner.
        if (radius > 3) {
            //手指触碰位置
            if (touchX > (viewWidth - markerRadius)) {
                // Clamping writes back to touchX and touchY, so a later confirmOrbit saves the
                // clamped position.
                touchX = (viewWidth - markerRadius);
                radius = 10;
            }
            if (touchY < (markerRadius)) {
                touchY = (markerRadius);
                altitude = 10;
            }
            if (touchY > (viewHeight - markerRadius)) {
                touchY = (viewHeight - markerRadius);
                altitude = 0;
            }
            if (userMarker != null) {
                //点
                canvas.drawBitmap(userMarker, touchX - markerRadius, touchY - markerRadius, null);

                //横线
                canvas.drawLine(markerRadius, touchY, touchX, touchY, guidePaint);
                //半径
                canvas.drawText(radiusLabel + "=" + radius + "m", (touchX - markerRadius) / 2, touchY - 15, guidePaint);

                //竖线
                canvas.drawLine(touchX, touchY, touchX, viewHeight - markerRadius, guidePaint);
                //高度
                float user2UAVAltitude = (float) com.fenveto.drone.utils.NetworkUtils3.round(altitude + DroneConfig.yaw, 1);
                // The shown altitude adds DroneConfig.yaw to the chart altitude, matching the axis
                // labels, which run from yaw at the bottom to yaw+10 at the top.
                canvas.drawText(altitudeLabel + "=" + user2UAVAltitude + "m", touchX + 15, (viewHeight + touchY) / 2, guidePaint);
            }
        } else if (radius > 0) {
            if (userMarker != null) {
                canvas.drawBitmap(userMarker, touchX - markerRadius, touchY - markerRadius, null);
            }
        } else {
            if (userMarker != null) {
                // The parked position is reached after confirmOrbit resets the touch to (0,0),
                // because that makes the computed radius negative.
                canvas.drawBitmap(userMarker, 0, viewHeight - markerRadius * 2, null);
            }
        }
    }

    /**
     * 画飞行器
     */
    private void drawUavMarker(Canvas canvas) {
        if (uavRadius < 0) {
            uavRadius = 0;
        }
        if (uavRadius > 10) {
            uavRadius = 10;
        }
        if (uavAltitude < 0) {
            uavAltitude = 0;
        }
        if (uavAltitude > 10) {
            uavAltitude = 10;
        }
        // Maps 0 to 10 onto the plot span. The bitmap's top-left sits at drawX, so its centre is
        // at markerRadius + drawX, on the same scale as the axes; for example, uavRadius 5 with a
        // span of 900 gives drawX 450.
        float drawX = (float) ((uavRadius / 10.0) * (viewWidth - markerRadius * 2));
        float drawY = (float) (uavAltitude / 10.0) * (viewHeight - markerRadius * 2);
        if (uavMarker != null) {
            // The aircraft marker is placed with the user marker's markerRadius, so both bitmaps
            // are assumed to be the same size.
            canvas.drawBitmap(uavMarker, drawX, viewHeight - drawY - markerRadius * 2, null);
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        //标签
        radiusLabel = com.fenveto.drone.utils.UiUtils.getStringById(R.string.orbit_radius);
        altitudeLabel = com.fenveto.drone.utils.UiUtils.getStringById(R.string.orbit_altitude);

        //单位
        tickLength = ScreenUtils.dp2px(context, 7f);
        tickStrokeWidth = ScreenUtils.dp2px(context, 1f);
        axisStrokeWidth = ScreenUtils.dp2px(context, 1.7f);
        outlineStrokeWidth = ScreenUtils.dp2px(context, 0.5f);
        labelOffsetX = ScreenUtils.dp2px(context, 7f);
        labelOffsetY = ScreenUtils.dp2px(context, 3f);
        int labelFontSize = ScreenUtils.sp2px(context, 10f);
        //坐标轴实线
        axisPaint = new Paint();
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStrokeWidth(axisStrokeWidth);
        axisPaint.setAntiAlias(true);
        //直线 路径
        path = new Path();
        //虚线
        dashEffect = new DashPathEffect(new float[]{20, 10}, 1);
        //刻度线
        tickPaint = new Paint();
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(tickStrokeWidth);
        tickPaint.setAntiAlias(true);
        //刻度标签
        labelPaint = new Paint();
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(labelFontSize);
        labelPaint.setAntiAlias(true);
        //引导线
        guidePaint = new Paint();
        guidePaint.setColor(Color.WHITE);
        guidePaint.setTextSize(labelFontSize);
        guidePaint.setAntiAlias(true);

        //蓝色区域
        bluePaint = new Paint();
        bluePaint.setColor(getColor2(R.color.myBlue));
        //红色区域
        redPaint = new Paint();
        redPaint.setColor(getColor2(R.color.myRed));
        //边框
        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(outlineStrokeWidth);
        outlinePaint.setColor(Color.WHITE);
    }

    /**
     * 确认环绕参数
     */
    public void confirmOrbit() {
        // 确认触碰半径大于3才保存指令
        if (radius > 3) {
            // A confirmed new orbit clears the orbit-enabled flag, so the aircraft marker goes
            // back to following live telemetry until the flag is set again.
            setmIsEnableOrbit(false);
            savedX = touchX;
            savedY = touchY;

            byte backOrOrbit = OrbitMathUtil.packBits4(0, 0, 1, 0);
            // The byte casts drop the fractional part, so a radius of 5.7 is sent as 5.
            app.uavParaManager.setOrbitParams((byte) radius, (byte) altitude, backOrOrbit);//单位米

            DroneConfig.lastBearing = radius;
        } else {
            //如果不大于3，回归到上次的位置
            float user2UAVRadius2 = com.fenveto.drone.flight.orbitfly.OrbitMathUtil.roundTo((savedX - markerRadius) / (viewWidth - markerRadius * 2) * 10, 1);
            LogUtils.log("TTTTTTTTTTTTTTTTTT", "user2UAVRadius2=" + user2UAVRadius2);
            if (user2UAVRadius2 > 3) {
                touchX = savedX;
                touchY = savedY;
            } else {
                touchX = 0;
                touchY = 0;
            }
        }
        // Redraws at once so the marker shows the accepted or restored position.
        invalidate();
    }

    /**
     * 设置Bitmap
     */
    public void setMarkerBitmaps(int userId, int uavId) {
        // Ids of 0 or less are ignored, leaving any earlier bitmap and markerRadius in place.
        if (userId > 0) {
            userMarker = BitmapFactory.decodeResource(context.getResources(), userId);
            if (userMarker != null) {
                markerRadius = userMarker.getWidth() / 2.0f;
            }
        }
        if (uavId > 0) {
            uavMarker = BitmapFactory.decodeResource(context.getResources(), uavId);
        }
    }

    /**
     * 解注册EventBus
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public boolean isOrbitEnabled() {
        return isOrbitEnabled;
    }

    private boolean isOrbitEnabled = false;//环绕保护 初始为false

    /**
     * 回收图片
     */
    @Override
    protected void onDetachedFromWindow() {
        // Recycled bitmaps are set to null so the null checks in drawing skip them;
        // setMarkerBitmaps must be called again if the view is reattached.
        super.onDetachedFromWindow();
        if (userMarker != null) {
            userMarker.recycle();
            userMarker = null;
        }
        if (uavMarker != null) {
            uavMarker.recycle();
            uavMarker = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画主轴 X,Y轴及所有数值
        //Y轴
        canvas.drawLine(markerRadius, markerRadius, markerRadius, viewHeight - markerRadius, axisPaint);
        //X轴
        canvas.drawLine(markerRadius, viewHeight - markerRadius, viewWidth - markerRadius, viewHeight - markerRadius, axisPaint);
        //红色区域 左侧
        canvas.drawRect(markerRadius, markerRadius, markerRadius + (viewWidth - markerRadius * 2) * 3 / 10, viewHeight - markerRadius, redPaint);
        //蓝色区域 右侧
        canvas.drawRect(markerRadius + (viewWidth - markerRadius * 2) * 3 / 10, markerRadius, (viewWidth - markerRadius), viewHeight - markerRadius, bluePaint);
        //Y轴刻度线及刻度值
        String[] verticalText = {((DroneConfig.yaw + 10.0f) + "m"), "", "", "", "", DroneConfig.yaw + "m"};
        // Five vertical intervals: the label at index 0 is the top (yaw+10) and the one at index 5
        // is the bottom (yaw). Ticks are drawn for indices 0 to 4 only, and the top one is
        // shortened to 0.4 of the tick length.
        float yInterval = (viewHeight - markerRadius * 2 - axisStrokeWidth / 2) / 5;
        for (int i = 0; i <= 4; i++) {
            float ladderXX = 0;
            if (i == 0) {
                ladderXX = (float) (markerRadius - tickLength * 0.4);
            } else {
                ladderXX = markerRadius - tickLength;
            }
            canvas.drawLine(ladderXX, markerRadius + yInterval * i, markerRadius, markerRadius + yInterval * i, tickPaint);

        }
        for (int i = 0; i <= 5; i++) {
            canvas.drawText(verticalText[i], 0, markerRadius + labelOffsetY + yInterval * i, labelPaint);
        }

        //X轴刻度线及刻度值
        String[] horizontalText = {"", "", "", "3m", "", "", "", "", "", "", "10m",};
        // Ten horizontal intervals, one per chart unit; only index 3 and index 10 carry text,
        // marking the red and blue boundary and the maximum.
        float xInterval = (viewWidth - markerRadius * 2 - axisStrokeWidth / 2) / 10;
        for (int i = 1; i <= 10; i++) {
            canvas.drawLine(markerRadius + xInterval * i, viewHeight - markerRadius, markerRadius + xInterval * i, viewHeight - markerRadius + tickLength, tickPaint);
        }
        for (int i = 0; i <= 10; i++) {
            canvas.drawText(horizontalText[i], markerRadius - labelOffsetX + xInterval * i, viewHeight - tickLength, labelPaint);
        }

        //画手机
        drawUserOrbit(canvas);
        //画飞行器
        drawUavMarker(canvas);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        int eventCode = eventCenter.getEventCode();
        Object data = eventCenter.getData();
        switch (eventCode) {
            // The payload for this event code is cast to FlyControllerEntity; a different payload
            // type would throw.
            case 0x023:
                FlyControllerEntity flyControllerEntity = (FlyControllerEntity) data;
                float curlat = flyControllerEntity.uavLat;
                float curLong = flyControllerEntity.uavLng;
                float curAlt = (float) DroneConfig.altitude;
                int distanceLL = flyControllerEntity.distanceFromStartPointLowBit;
                // Distance is joined from two bytes as high*256+low; for example, high 1 and low
                // 44 give 300.
                int distance = flyControllerEntity.distanceFromStartPointHighBit * 256 + distanceLL;
                float uavRadius2;
                //环绕保护 是否开启
                if (isOrbitEnabled()) {
                    uavAltitude = altitude;
                    uavRadius2 = radius;
                } else {
                    // Altitude is shown relative to DroneConfig.yaw, the same base as the vertical
                    // axis labels.
                    uavAltitude = curAlt - DroneConfig.yaw;
                    // For that status value the radius comes from the reported distance minus
                    // DroneConfig.throttle; otherwise it is computed with
                    // OrbitMathUtil.distanceMeters from the DroneConfig.pitch and DroneConfig.roll
                    // pair to the current position.
                    if ("DbUS2".equals(DroneConfig.lastStatus)) {
                        uavRadius2 = Math.abs(distance - DroneConfig.throttle);
                    } else {
                        uavRadius2 = com.fenveto.drone.flight.orbitfly.OrbitMathUtil.distanceMeters(DroneConfig.pitch, DroneConfig.roll, curlat, curLong);
                    }
                }
                uavRadius = uavRadius2;
                invalidate();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int padding = com.fenveto.drone.utils.DensityUtils.dpToPx(context, 100f);
        // Reports a width 100 dp wider than the spec, but all drawing uses viewWidth, leaving the
        // extra strip on the right unused by the chart.
        setMeasuredDimension(viewWidth + padding, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN is needed to receive the following move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                // Only the touch point is stored here; drawUserOrbit turns it into radius and
                // altitude on each redraw.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = event.getX();//返回手指触碰到View的相对X 位置
                touchY = event.getY();
                // Radius is capped at 10 but not floored, so a release left of the axis gives a
                // negative radius, which confirmOrbit handles as a rejection.
                radius = Math.min(10f, com.fenveto.drone.flight.orbitfly.OrbitMathUtil.roundTo((touchX - markerRadius) / (viewWidth - markerRadius * 2) * 10, 1));
                altitude = Math.max(0f, Math.min(10f, com.fenveto.drone.flight.orbitfly.OrbitMathUtil.roundTo((viewHeight - touchY - markerRadius) / (viewHeight - markerRadius * 2) * 10, 1)));

                confirmOrbit();
                break;
        }
        return true;
    }

    public void setmIsEnableOrbit(boolean isEnableOrbit) {
        this.isOrbitEnabled = isEnableOrbit;
    }
}
