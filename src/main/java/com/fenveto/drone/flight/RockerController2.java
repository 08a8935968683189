/*
 * Turns presses on two sector-style rocker views into fixed RC channel values: 1234 or 1766 while
 * a sector is held, and 1500 on release. The constructor registers with EventBus and reads the
 * orientation flag and rocker mode from UavConfig. setupRockers() then installs listeners that
 * read those two fields on every press, so a later change alters the mapping on the next press.
 * Events 104 and 130 update the fields and re-run setupRockers() only while not connected.
 * unregister2() releases the EventBus registration taken in the constructor.
 */
package com.fenveto.drone.flight;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.base.BaseCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.flight.rocker.RockerSafeView;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UavConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 方向键式摇杆控制：按下某个方向时发送固定的通道值，松开时回中（1500）
 */
public class RockerController2 {

    private MyApplication application;
    private RockerSafeView leftRocker;
    private RockerSafeView rightRocker;
    private BaseCameraActivity cameraActivity;
    /**
     * When true, the two pitch values are swapped and so are the two roll values; listeners read
     * it at press time.
     */
    private boolean safeMode;
    /**
     * A value of 1 puts throttle on the left rocker and pitch on the right; any other value swaps
     * them. It is also passed to each view's setMode.
     */
    private int rockerMode;
    /**
     * Each flag holds the inverse of the last press state its rocker reported; together they
     * decide DroneConfig.isDebugLogging.
     */
    boolean leftRockerUp=false;
    boolean rightRockerUp=false;

    public RockerController2(MyApplication application, RockerSafeView leftRocker, RockerSafeView rightRocker, BaseCameraActivity cameraActivity) {
        EventBus.getDefault().register(this);
        this.application = application;
        this.leftRocker = leftRocker;
        this.rightRocker = rightRocker;
        this.cameraActivity = cameraActivity;
        // 获取初始配置
        this.safeMode = UavConfig.isFlyOrientationFan();
        this.rockerMode= UavConfig.getRockerMode();
    }

    /**
     * Called again from the event handler; each call reapplies the views' mode and replaces both
     * listeners.
     */
    public  void setupRockers() {
        // 设置左摇杆模式
        leftRocker.setMode(true, rockerMode);
        // 设置右摇杆模式
        rightRocker.setMode(false, rockerMode);

        // 设置左轮监听器
        leftRocker.setOnSensorLinstener(new RockerSafeView.SensorListener() {
            @Override
            public void onSectorPressed(int position, boolean isDown) {
                LogUtils.debug("rockerChage","position="+position+"   isDown="+isDown);
                // Sectors 0 and 2 drive the same channel with opposite values, as do 1 and 3, each
                // at 1500 ± 266. Example with rockerMode 2 and safeMode true: pressing 0 sends
                // pitch 1766, and releasing it sends 1500.
                switch (position) {
                    case 0:
                        if(rockerMode==1) {
                            application.uavParaManager.setRcThrottle(isDown?1234:1500);
                        }else {
                            application.uavParaManager.setRcPitch(isDown ? (safeMode ? 1766 : 1234) : 1500);
                        }
                        break;
                    case 1:
                        // While AppConstants.frontCameraEnabled is set, yaw from the left rocker
                        // is skipped for both press and release.
                        if (!AppConstants.frontCameraEnabled) {
                            application.uavParaManager.setRcYaw(isDown ? 1766 : 1500);
                        }
                        break;
                    case 2:
                        if(rockerMode==1) {
                            application.uavParaManager.setRcThrottle(isDown?1766:1500);
                        }else {
                            application.uavParaManager.setRcPitch(isDown ? (safeMode ? 1234 : 1766) : 1500);
                        }
                        break;
                    case 3:
                        if (!AppConstants.frontCameraEnabled) {
                            application.uavParaManager.setRcYaw(isDown ? 1234 : 1500);
                        }
                        break;
                }
            }

            @Override
            public void onPressStateChanged(boolean isPressed) {
                // Debug logging stays on while either rocker reports not pressed, and turns off
                // only when both report pressed.
                leftRockerUp=!isPressed;
                if(leftRockerUp||rightRockerUp){
                    DroneConfig.isDebugLogging=true;
                }else{
                    DroneConfig.isDebugLogging=false;
                }
            }
        });

        // 设置右轮监听器
        rightRocker.setOnSensorLinstener(new RockerSafeView.SensorListener() {
            @Override
            public void onSectorPressed(int position, boolean isDown) {
                // Roll here ignores frontCameraEnabled, and safeMode flips its direction: sector 1
                // gives 1234 with safeMode and 1766 without.
                switch (position) {
                    case 0:
                        if(rockerMode==1){
                            application.uavParaManager.setRcPitch(isDown?(safeMode?1766:1234):1500);
                        }else{
                            application.uavParaManager.setRcThrottle(isDown?1234:1500);
                        }
                        break;
                    case 1:
                        if (safeMode) {
                            application.uavParaManager.setRcRoll(isDown ? 1234 : 1500);
                        }else{
                            application.uavParaManager.setRcRoll(isDown ? 1766 : 1500);
                        }
                        break;
                    case 2:
                        if(rockerMode==1){
                            application.uavParaManager.setRcPitch(isDown?(safeMode?1234:1766):1500);
                        }else{
                            application.uavParaManager.setRcThrottle(isDown?1766:1500);
                        }
                        break;
                    case 3:
                        if (safeMode) {
                            application.uavParaManager.setRcRoll(isDown?1766:1500);
                        }else{
                            application.uavParaManager.setRcRoll(isDown?1234:1500);
                        }
                        break;
                }
            }

            @Override
            public void onPressStateChanged(boolean isPressed) {
                rightRockerUp=!isPressed;
                if(leftRockerUp||rightRockerUp){
                    DroneConfig.isDebugLogging=true;
                }else{
                    DroneConfig.isDebugLogging=false;
                }
            }
        });
    }

    /**
     * The views are reset first, then all four axes are set to 1500 in one call, so every channel
     * is centred whichever sectors were held.
     */
    public void resetControls() {
        stopRockers();
        application.uavParaManager.setRcAxes(1500, 1500, 1500, 1500);
    }

    public void stopRockers() {
        if (leftRocker != null) leftRocker.reset();
        if (rightRocker != null) rightRocker.reset();
    }
    /**
     * Pairs with the register call in the constructor.
     */
    public void unregister2(){
        EventBus.getDefault().unregister(this);
}
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Event 104 must carry a Boolean and event 130 an Integer, or the cast fails. The new
        // value is stored even when connected, but the views are set up again only when not
        // connected. Other codes are ignored.
        if (event == null) return;
        int code = event.getEventCode();
        Object data = event.getData();

        switch (code) {
            case 104:
                safeMode = (Boolean) data;
                if (AppConstants.isConnected) {
                    return;
                }
                setupRockers();
                break;
            case 130:
                rockerMode=(Integer)data;
                LogUtils.info("rockerModeSafe","rockerMode=="+rockerMode);
                if(AppConstants.isConnected){
                    return;
                }
                setupRockers();
                break;
        }
    }
}
