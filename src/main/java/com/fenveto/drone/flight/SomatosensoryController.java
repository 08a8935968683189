/*
 * Flies the aircraft from phone tilt and touch. While a finger is on the touch panel,
 * accelerometer samples are turned into roll and pitch channel values, and a SomatosensoryView
 * reports offsets that are sent as yaw and throttle. start() shows the sensor panels, registers
 * the accelerometer listener again and binds the touch handlers, and stop() drops the EventBus and
 * sensor registrations. The touch listener and the sensor listener share the touching field and
 * the DroneConfig baseline (baseRoll, longitude, isFlying). Lifting the finger clears that
 * baseline, so the next touch captures a new one.
 */
package com.fenveto.drone.flight;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.flight.somatosensory.SomatosensoryView;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UavConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 体感控制逻辑
 */
public class SomatosensoryController {

    MyApplication app;
    BaseCameraActivity cameraActivity;
    private SensorEventListener sensorListener;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    private boolean invertControl;
    private ImageView dot;
    private ImageView indicator;
    private RelativeLayout somatoPanel;
    private RelativeLayout rockerPanelLeft;
    private RelativeLayout touchPanel;
    private RelativeLayout rockerPanelRight;
    private View toggleView;
    private ImageView toggleIcon;
    private SomatosensoryView somatosensoryView;
    /**
     * Touch geometry captured on ACTION_DOWN; touchX and touchY are clamped so a dot of this
     * radius stays inside the panel bounds.
     */
    private int radius, touchX, touchY, viewLeft, viewTop, layoutRight, layoutBottom, boundLeft, boundWidth, boundTop, boundHeight, moveX, moveY;
    /**
     * Dot position from before the touch moved it, restored on ACTION_UP or ACTION_CANCEL.
     */
    private float savedX = 0, savedY = 0;
    /**
     * True only while a finger is down on the touch panel; the accelerometer listener drops every
     * sample while it is false.
     */
    private boolean touching = false;


    public SomatosensoryController(MyApplication app, BaseCameraActivity cameraActivity, SensorManager sensorManager, ImageView dot, ImageView indicator,
                                   RelativeLayout somatoPanel, RelativeLayout rockerPanelLeft, RelativeLayout touchPanel, RelativeLayout rockerPanelRight,
                                   View toggleView, ImageView toggleIcon, SomatosensoryView somatosensoryView) {
        EventBus.getDefault().register(this);

        // 获取初始配置
        this.invertControl = UavConfig.isFlyOrientationFan();
        this.app = app;
        this.cameraActivity = cameraActivity;
        this.sensorManager = sensorManager;
        this.dot = dot;
        this.indicator = indicator;
        this.somatoPanel = somatoPanel;
        this.rockerPanelLeft = rockerPanelLeft;
        this.touchPanel = touchPanel;
        this.rockerPanelRight = rockerPanelRight;
        this.toggleView = toggleView;
        this.toggleIcon = toggleIcon;
        this.somatosensoryView = somatosensoryView;
    }

    /**
     * Called from start(), so each start() replaces the previous view callback and touch listener.
     */
    private void bindTouchControls(SensorEventListener listener, ImageView dotView, RelativeLayout somatoPanel, RelativeLayout touchPanel, ImageView dot, SomatosensoryView somatosensoryView) {
        int videoControl = Math.min(DroneConfig.screenWidth, DroneConfig.screenHeight);
        // 初始化小球和体感控制
        if (somatosensoryView != null) {
            somatosensoryView.setOnSensorLinstener(new SomatosensoryView.OnSensorListener() {
                @Override
                public void onTouchStateChanged(boolean isPressed) {
                    // Pressing the SomatosensoryView enables the toggle controls and clears
                    // isHighRes; releasing does the reverse.
                    if (isPressed) {
                        DroneConfig.isHighRes=false;
                        setControlsEnabled(true);
                    } else {
                        DroneConfig.isHighRes=true;
                        setControlsEnabled(false);
                    }
                }

                @Override
                public void onOffsetChanged(int offsetX, int offsetY) {
                    DroneConfig.isFrontCamera=true;
                    LogUtils.log("上下" + offsetY + "旋转" + offsetX);
                    // Offsets go to the yaw and throttle setters with no scaling or clamping here.
                    app.uavParaManager.setRcYaw(offsetX);
                    app.uavParaManager.setRcThrottle(offsetY);
                }
            });
        }
        touchPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        DroneConfig.isFrontCamera=true;
                        cameraActivity.onValueChanged(R.mipmap.sensor_mode_selected, 1.0f);//体感模式开启
                        //关闭左右摇杆操作
                        setControlsEnabled(false);
                        // 获取小球半径值
                        radius = dot.getMeasuredHeight() / 2;
                        // 获取初始的touch坐标
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();

                        // 获取控制布局左顶角坐标
                        viewLeft = touchPanel.getLeft();
                        viewTop = touchPanel.getTop();

                        // 获取控制布局右底角的坐标
                        layoutRight = touchPanel.getRight();
                        layoutBottom = touchPanel.getBottom();

                        // 获得控制布局的边界坐标
                        boundLeft = 0;
                        boundWidth = layoutRight - viewLeft;
                        boundTop = viewTop;
                        boundHeight = layoutBottom;

                        // 判断小球是否超出控制布局的左边界
                        if (touchX - radius < boundLeft) {
                            touchX = boundLeft + radius;
                        }
                        // 判断小球是否超出控制布局的右边界
                        if (touchX + radius > boundWidth) {
                            touchX = boundWidth - radius;
                        }
                        // 判断小球是否超出控制布局的上边界
                        if (touchY < boundTop + radius) {
                            touchY = boundTop + radius;
                        }
                        // 判断小球是否超出控制布局的下边界
                        if (touchY > boundHeight - radius) {
                            touchY = boundHeight - radius;
                        }
                        // 设置小球新的坐标
                        savedX = dot.getX();
                        savedY = dot.getY();
                        // Subtracting half the dot's size centres it on the raw touch point.
                        dot.setX(event.getX() - dot.getWidth() / 2);
                        dot.setY(event.getY() - dot.getHeight() / 2);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        setControlsEnabled(false);
                        // 获取滑动时的坐标值
                        moveX = (int) event.getX();
                        moveY = (int) event.getY();
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release ends tilt control: the baseline is cleared so the next press
                        // captures new base angles, and all four channels return to 1500.
                        touching = false;
                        DroneConfig.isFrontCamera=false;
                        setControlsEnabled(true);
                        dot.setX(savedX);
                        dot.setY(savedY);
                        DroneConfig.baseRoll = 0;
                        DroneConfig.longitude = 0;
                        DroneConfig.isFlying = false;
                        app.uavParaManager.setRcAxes(1500, 1500, 1500, 1500);
                        cameraActivity.onValueChanged(R.mipmap.sensor_mode_unselected, 0.3f);//体感模式关闭
                        return true;
                }
                // Any other action is consumed without restoring the dot
                // or the channels.
                return true;
            }
        });
    }

    /**
     * Does nothing while DroneConfig.isEmergency is set, so the toggle keeps its current enabled
     * state.
     */
    private void setControlsEnabled(boolean b) {
        if (DroneConfig.isEmergency) {
            return;
        }
        if (toggleView != null) {
            toggleView.setEnabled(b);
        }
        if (toggleIcon != null) {
            toggleIcon.setEnabled(b);
        }
    }

    private void showSensorPanels() {
        somatoPanel.setVisibility(View.VISIBLE);
        touchPanel.setVisibility(View.VISIBLE);
        rockerPanelLeft.setVisibility(View.GONE);
        rockerPanelRight.setVisibility(View.GONE);
    }

    /**
     * Last mapped tilt values, kept between samples; an offset beyond 45 degrees leaves the
     * previous value in place.
     */
    private int rollAngle, pitchAngle;

    /**
     * The previous listener is unregistered before a new one is created, so repeated starts,
     * including those from event 104, keep a single accelerometer listener.
     */
    public void start() {
        showSensorPanels();
        // 重新启动时先注销旧的监听，避免重复注册
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (!touching) return;
                double x = event.values[0];
                double y = event.values[1];
                double z = event.values[2];
                // 基准角度的设置
                double base_roll;
                double base_pitch;
                // The first sample after isFlying is cleared becomes the zero reference: roll from
                // atan2(y, z) and pitch from atan2(x, z), both in degrees.
                if (DroneConfig.isFlying == false) {
                    base_roll = Math.atan2(y, z) * 180 / 3.1415926;
                    base_pitch = Math.atan2(x, z) * 180 / 3.1415926;
                    DroneConfig.baseRoll = base_roll;
                    DroneConfig.longitude = base_pitch;
                    DroneConfig.isFlying = true;
                }
                double filterAngle = 70;
                // If the reference was taken at more than 70 degrees of tilt, every sample is
                // ignored until release or reset() clears the baseline.
                if (Math.abs(DroneConfig.baseRoll) > filterAngle || Math.abs(DroneConfig.longitude) > filterAngle)
                    return;
                double angle_roll = Math.atan2(y, z) * 180 / 3.1415926;
                double angle_pitch = Math.atan2(x, z) * 180 / 3.1415926;
                double tmp_roll = angle_roll - DroneConfig.baseRoll;
                double tmp_pitch = angle_pitch - DroneConfig.longitude;
                // Offsets under 1 degree map to 0, and those from 1 to 45 degrees scale linearly
                // up to 391. Example: tmp_roll of 10 gives rollAngle -(int)(9*400/45) = -80, and
                // tmp_pitch of 10 gives pitchAngle 80.
                double RC_ROLL_DEADBAND = 1;
                double RC_PITCH_DEADBAND = 1;
                double RC_ROLL_MAX_ANGLE = 45;
                double RC_PITCH_MAX_ANGLE = 45;

                if (Math.abs(tmp_roll) <= RC_ROLL_MAX_ANGLE) {
                    if (Math.abs(tmp_roll) < RC_ROLL_DEADBAND) {
                        rollAngle = 0;
                    } else if (tmp_roll >= RC_ROLL_DEADBAND && tmp_roll <= RC_ROLL_MAX_ANGLE) {
                        rollAngle = -(int) ((tmp_roll - RC_ROLL_DEADBAND) * 400 / RC_ROLL_MAX_ANGLE);
                    } else if (tmp_roll >= -RC_ROLL_MAX_ANGLE && tmp_roll <= -RC_ROLL_DEADBAND) {
                        rollAngle = -(int) ((tmp_roll + RC_ROLL_DEADBAND) * 400 / RC_ROLL_MAX_ANGLE);
                    }
                }
                if (Math.abs(tmp_pitch) <= RC_PITCH_MAX_ANGLE) {
                    if (Math.abs(tmp_pitch) < RC_PITCH_DEADBAND) {
                        pitchAngle = 0;
                    } else if (tmp_pitch >= RC_PITCH_DEADBAND && tmp_pitch <= RC_PITCH_MAX_ANGLE) {
                        pitchAngle = (int) ((tmp_pitch - RC_PITCH_DEADBAND) * 400 / RC_PITCH_MAX_ANGLE);
                    } else if (tmp_pitch >= -RC_PITCH_MAX_ANGLE && tmp_pitch <= -RC_PITCH_DEADBAND) {
                        pitchAngle = (int) ((tmp_pitch + RC_PITCH_DEADBAND) * 400 / RC_PITCH_MAX_ANGLE);
                    }
                }
                // Both channels get 0.7 of the mapped value around 1500, which truncates to a
                // range of 1226 to 1773. Without inversion, the roll -80 and pitch 80 above become
                // 1556 and 1556; with inversion they become 1444 and 1444.
                if (invertControl == false) {
                    app.uavParaManager.setRcRollPitch((int) (1500 + -rollAngle * 0.7), (int) (1500 + pitchAngle * 0.7));
                } else {
                    app.uavParaManager.setRcRollPitch((int) (1500 + rollAngle * 0.7), (int) (1500 + -pitchAngle * 0.7));
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        // SENSOR_DELAY_FASTEST delivers samples as often as the device allows; each sample that
        // passes the checks sends a roll and pitch update.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        bindTouchControls(sensorListener, dot, somatoPanel, touchPanel, dot, somatosensoryView);
    }

    /**
     * Returns the shared flags and channels to neutral but keeps the sensor and EventBus
     * registrations. Unlike release, it also clears isHighRes and does not move the dot.
     */
    public void reset() {
        DroneConfig.isHighRes=false;
        DroneConfig.isFrontCamera=false;
        setControlsEnabled(true);
        DroneConfig.baseRoll = 0;
        DroneConfig.longitude = 0;
        DroneConfig.isFlying = false;
        app.uavParaManager.setRcAxes(1500, 1500, 1500, 1500);
    }

    /**
     * The sensor is unregistered only if start() has created a listener; the EventBus registration
     * from the constructor is always dropped.
     */
    public void stop() {
        EventBus.getDefault().unregister(this);
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Event 104 must carry a Boolean for invertControl, and start() then rebuilds the panels
        // and listeners. Other codes are ignored.
        if (event == null) return;
        int code = event.getEventCode();
        Object data = event.getData();

        switch (code) {
           case 104:
                invertControl = (Boolean) data;
                start();
                break;
        }
    }
}
