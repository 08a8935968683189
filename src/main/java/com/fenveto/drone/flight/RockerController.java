/*
 * Binds two on-screen sticks to the drone's four control channels. init attaches listeners that
 * turn each stick's x and y, from 1000 to 2000, into calls on application.uavParaManager, with the
 * target channels chosen by UavConfig's stick mode. pause sends centred values and recentres both
 * layouts but keeps the listeners. release removes the listeners first and then sends centred
 * values. The sticks drive nothing until init has run.
 */
package com.fenveto.drone.flight;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.base.BaseCameraActivity;
import com.fenveto.drone.flight.rocker.RockerRelativeLayout;
import com.fenveto.drone.flight.rocker.RockerView;
import com.fenveto.drone.utils.UavConfig;

/**
 * 虚拟摇杆控制：两个 RockerView 的位置按摇杆模式写入四个通道，由心跳线程每 50 ms 发给飞机。
 * Mode 1 puts throttle on the left stick's vertical axis and pitch on the right; any other value
 * swaps the two, as in RockerController2. Yaw is on the left horizontal axis, roll on the right.
 * The mode is read as stored on each move, so a mode saved in the settings applies at once.
 */
public class RockerController {

    private MyApplication application;
    private BaseCameraActivity cameraActivity;
    private RockerRelativeLayout leftLayout;
    private RockerRelativeLayout rightLayout;
    private RockerView leftRocker;
    private RockerView rightRocker;

    public RockerController(MyApplication application, BaseCameraActivity cameraActivity,
                            RockerRelativeLayout leftLayout, RockerRelativeLayout rightLayout,
                            RockerView leftRocker, RockerView rightRocker) {
        this.application = application;
        this.cameraActivity = cameraActivity;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.leftRocker = leftRocker;
        this.rightRocker = rightRocker;
    }

    public void init() {
        leftRocker.setOnRockerChangeListener(new RockerView.OnRockerChangeListener() {
            @Override
            public void onRockerChanged(int x, int y) {
                // In both modes the left stick's x goes to yaw. For example, pushing the left
                // stick fully up in mode 1 gives y 1000 to throttle, while any other mode sends
                // that y to pitch.
                if (UavConfig.getRockerMode() == 1) {
                    application.uavParaManager.setRcThrottleYaw(y, x);
                } else {
                    application.uavParaManager.setRcPitchYaw(y, x);
                }
            }
        });
        rightRocker.setOnRockerChangeListener(new RockerView.OnRockerChangeListener() {
            @Override
            public void onRockerChanged(int x, int y) {
                // The right stick's y goes to pitch in mode 1 and to throttle otherwise, so
                // exactly one stick feeds each of these two channels.
                if (UavConfig.getRockerMode() == 1) {
                    application.uavParaManager.setRcPitch(y);
                } else {
                    application.uavParaManager.setRcThrottle(y);
                }
                // Roll follows the right stick's x whatever the mode.
                application.uavParaManager.setRcRoll(x);
            }
        });
    }

    /**
     * Centres both sticks; the listeners stay.
     */
    public void pause() {
        // 1500 on all four channels is the centre value RockerView reports when a stick is
        // released.
        application.uavParaManager.sendRcAxes(1500, 1500, 1500, 1500);
        leftLayout.resetPositions();
        rightLayout.resetPositions();
    }

    public void release() {
        leftRocker.setOnRockerChangeListener(null);
        rightRocker.setOnRockerChangeListener(null);
        // Sent after the listeners are detached, so the centred values are the last ones given and
        // no later stick event replaces them.
        application.uavParaManager.sendRcAxes(1500, 1500, 1500, 1500);
    }
}
