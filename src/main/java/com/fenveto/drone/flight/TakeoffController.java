/*
 * Drives the takeoff, land and emergency-stop buttons of a camera screen from drone telemetry
 * delivered over EventBus, and gates each takeoff request behind link, forced-upgrade, warning,
 * battery, compass, IMU and motor checks. The constructor registers the instance, so
 * onEventMainThread caches telemetry into fields that the checks later read; event 107 also
 * updates flight statistics and switches which one of the three buttons is visible. A takeoff tap
 * runs tryTakeOff, then a confirm dialog, then either a three-second countdown popup or
 * startTakeoff directly, which finally calls the flight manager. initClickListeners must be called
 * to wire the buttons, and unregister and release detach the instance when the screen goes away.
 */
package com.fenveto.drone.flight;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.TipsPop;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.fragment.otaupgrade.DroneOTAUpdateUtils;
import com.fenveto.drone.fragment.rcupgrade.RCFTPUpdateUtils;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.UserLevelUploader;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.VibratorUtils;
import com.fenveto.drone.utils.WarningUtil;
import com.fenveto.drone.utils.DisplayUtils;
import com.zennevio.corelibrary.connection.ConnectionManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeoffController {
    private MyApplication app;
    private BaseCameraActivity activity;
    private MaterialDialog takeoffDialog;
    private PopupWindow takeoffPopup;
    private ImageView takeoffButton, landButton, emergencyStopButton;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Set from the byte of event 42 and reset to 0 by event 8; tryTakeOff refuses takeoff with a
     * compass alert while it is 2, 3 or 4.
     */
    private byte flyMode;
    private MaterialDialog landDialog;
    /**
     * True only while the countdown popup is running; read through isTakingOff.
     */
    boolean takingOff;
    private int gpsCount;
    private float uavLongitude, uavLatitude;
    /**
     * Raw fly state from event 107; it chooses the visible button, drives updateFlightState and
     * landLockFlag, and is checked by checkGpsAndHovering.
     */
    private int flyState;
    private int motorState;
    /**
     * flyTime comes from event 35, flyTimeBase is captured on the first report of fly state 2, and
     * flyTimeDelta is their difference; for example flyTime 120 at takeoff and 150 later gives a
     * delta of 30.
     */
    private int flyTime, flyTimeBase, flyTimeDelta;
    private int backState;
    private int controlState;
    private int batteryPercentage;
    private int imuState;
    private int currentFlyMode;
    /**
     * 0 while flyState is 1 and 1 otherwise; event 162 uses it to choose between takeoff and
     * landing.
     */
    private int landLockFlag;

    private String sessionId = "";
    private String userId = "";
    private Handler handler = new Handler();
    /**
     * Latch so the statistics reset in updateFlightState runs once per flight; it is set on fly
     * state 2 and cleared on fly state 3.
     */
    private boolean takeoffSent = false;
    /**
     * Starting at 1 means an initial state-1 report is not a change, so the connect and upload in
     * applyFlyMode only run after the state has left 1 and come back.
     */
    private int lastFlyMode = 1;
    /**
     * Decremented on the countdown timer thread and read on the main thread through handler posts;
     * reset to 3 whenever a countdown starts or ends.
     */
    private int countdownSecondsValue = 3;

    /**
     * Registers with EventBus before the fields are set, so unregister must be called later to
     * balance it.
     */
    public TakeoffController(MyApplication app, BaseCameraActivity activity,
                             ImageView takeoffButton, ImageView landButton, ImageView emergencyStopButton) {
        EventBus.getDefault().register(this);
        userId = NetworkUtils3.getIdentifier(activity);
        sessionId = UserConfig.getUserId();
        this.app = app;
        this.activity = activity;
        this.takeoffButton = takeoffButton;
        this.landButton = landButton;
        this.emergencyStopButton = emergencyStopButton;
    }

    /**
     * Modes 1, 2 and 255 show the takeoff button, and any other mode not listed in the emergency
     * group shows the land button; for example, mode 4 shows the land view.
     */
    private void applyFlyMode(int mode) {
        if (mode != 1 && mode != 2 && mode != 255) {
            // 5, 7, 3, 8, 6 all map to emergency
            if (mode == 3 || mode == 5 || mode == 6 || mode == 7 || mode == 8) {
                showEmergencyView();
            } else {
                showLandView();
            }
        } else {
            showTakeoffView();
        }
        if (lastFlyMode != mode) {
            lastFlyMode = mode;
            // DroneConfig.isUploadRunning acts as a once-only latch: after it is set, later returns
            // to state 1 skip the connect and upload calls.
            if (!DroneConfig.isUploadRunning && lastFlyMode == 1) {
                DroneConfig.isUploadRunning = true;
                lastFlyMode = 1;
                ConnectionManager.connect(activity);
                UserLevelUploader.getInstance(activity).uploadDeviceInfo();
                UserLevelUploader.getInstance(activity).uploadAll(EndpointUrls.dataUpdateUrl);
            }
        }
    }

    /**
     * confirm is true for a button tap, which shows the confirm dialog, and false for the
     * remote-controller event 422, which skips it. Each check returns early, so the order decides
     * which message the user sees.
     */
    private void tryTakeOff(boolean confirm) {
        // Does nothing while flyState is 2, and also unless DroneConfig.isDroneLinked is set.
        if (flyState != 2) {
            if (!DroneConfig.isDroneLinked) return;
            // Each upgrade dialog is only shown when its forced-update flag is set, and it blocks
            // takeoff only when the show call returns true.
            if (DroneFTPUpdateUtils.isForceUpdateFTPWhenTakeoff() && DroneFTPUpdateUtils.showFTPUpgradeDialogTips(activity))
                return;
            if (DroneOTAUpdateUtils.isForceUpdatOTAWhenTakeoff() && DroneOTAUpdateUtils.showOTAUpgradeDialogTips(activity, false))
                return;
            // The remote-controller firmware check also requires AppConstants.isConnected.
            if (RCFTPUpdateUtils.isForceUpdateRcFtpWhenTakeoff() && AppConstants.isConnected && RCFTPUpdateUtils.showRCFTPUpgradeDialogTips(activity))
                return;
            // Code 32 is removed before the checks, so on its own it never blocks takeoff.
            HashMap<Integer, String> map = WarningUtil.getInstance().getWarningMap();
            if (map != null && map.size() > 0) {
                WarningUtil.getInstance();
                map.remove(Integer.valueOf(32));
                // Without key 2, any remaining warning blocks takeoff: 3 gives the low-battery
                // toast, 5 gives warning_5, a lone 34 calls onStateChanged with maxBrightness and
                // shows no toast, and anything else gives the generic toast. For example, {32, 34}
                // becomes {34}, so only onStateChanged runs. With key 2 present, only the battery
                // check applies here and the later checks continue.
                if (!map.containsKey(2)) {
                    if (map.containsKey(3))
                        UiUtils.showToast(UiUtils.getStringById(R.string.low_battery_no_takeoff));
                    else if (map.containsKey(5))
                        UiUtils.showToast(UiUtils.getStringById(R.string.warning_5));
                    else {
                        if (map.size() == 1) {
                            WarningUtil.getInstance();
                            if (map.containsKey(34)) {
                                activity.onStateChanged(DroneConfig.maxBrightness);
                                return;
                            }
                        }
                        UiUtils.showToast(UiUtils.getStringById(R.string.error_not_take_off));
                    }
                    return;
                } else {
                    if (checkLowBattery()) return;
                }
            }
            if (checkLowBattery()) return;
            if (flyMode == 3 || flyMode == 4 || flyMode == 2) {
                UiUtils.showToastById(R.string.alert_take_off_compass);
                return;
            }
            if (imuState == 0) {
                UiUtils.showToastById(R.string.imu_preparing);
                return;
            }
            if (motorState == 1) {
                UiUtils.showToastById(R.string.motorState_unlocked);
                return;
            }
            if (confirm) {
                showTakeoffConfirm();
                return;
            }
            // Clears a confirm dialog left open when takeoff is started without confirmation, as
            // the remote path does.
            if (takeoffDialog != null) {
                takeoffDialog.cancel();
            }
            // A lastStatus of "DbUS1" or a non-zero speed skips the countdown; the constant-first
            // equals also tolerates a null lastStatus here.
            if ("DbUS1".equals(DroneConfig.lastStatus) || UavConfig.getSpeed() != 0) {
                startTakeoff(false);
            } else {
                showTakeoffCountdown();
            }
        }
    }

    private void bindTakeoffClick() {
        takeoffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryTakeOff(true);
            }
        });
    }


    /**
     * Returns early while a countdown popup is already showing, so repeated taps cannot start a
     * second timer.
     */
    private void showTakeoffCountdown() {
        if (takeoffPopup != null && takeoffPopup.isShowing()) {
            return;
        }
        takingOff = true;
        countdownSecondsValue = 3;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_execute_takeoff, null);
        // The popup is sized to the full screen and is not outside-touchable, so it covers the
        // screen for the whole countdown.
        takeoffPopup = new PopupWindow(view, DisplayUtils.getScreenWidth(UiUtils.getAppContext()), DisplayUtils.getScreenHeight(UiUtils.getAppContext()));
        takeoffPopup.setContentView(view);
        takeoffPopup.setOutsideTouchable(false);
        takeoffPopup.setBackgroundDrawable(new BitmapDrawable());
        takeoffPopup.showAtLocation(takeoffButton, Gravity.CENTER, 0, 0);
        final TextView countdownText = (TextView) view.findViewById(R.id.tv_route_duration);
        countdownTimer = new Timer();
        // Runs on the Timer thread and posts only the text changes to the main handler. Ticks fire
        // at 1 s, 2 s and 3 s, counting 3 to 2, 1 and 0, and the takeoff is sent from this thread
        // at 0.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownSecondsValue--;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        countdownText.setText(String.valueOf(countdownSecondsValue));
                    }
                });
                if (countdownSecondsValue == 0) {
                    startTakeoff(false);
                    // The null checks cover release() having already cancelled and nulled the
                    // timer.
                    if (countdownTask != null && countdownTimer != null) {
                        takingOff = false;
                        countdownTask.cancel();
                        countdownTask = null;
                        countdownTimer.cancel();
                        countdownTimer = null;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                takeoffPopup.dismiss();
                            }
                        });
                    }
                    countdownSecondsValue = 3;
                }
            }
        };

        countdownTimer.schedule(countdownTask, 1000L, 1000L);
    }

    /**
     * Shows the low-battery tip and returns true when DroneConfig.isStreaming is set; every caller
     * aborts takeoff on true.
     */
    private boolean checkLowBattery() {
        if (DroneConfig.isStreaming) {
            new TipsPop(activity, UiUtils.getAppContext().getString(R.string.low_battery_no_takeoff)).show();
            return true;
        }
        return false;
    }

    /**
     * The dialog has to be built before its custom cancel and confirm views can be looked up.
     */
    private void showTakeoffConfirm() {
        takeoffDialog = new MaterialDialogBuilderL(activity).cancelable(true).customView(R.layout.dialog_pp_tips, true).build();
        TextView cancelView = (TextView) takeoffDialog.findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) takeoffDialog.findViewById(R.id.tv_confirm);
        takeoffDialog.show();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeoffDialog.cancel();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeoffDialog.cancel();
                // Applies the same countdown-or-direct rule as tryTakeOff, but calls equals on
                // lastStatus itself.
                if (!DroneConfig.lastStatus.equals("DbUS1") && UavConfig.getSpeed() == 0) {
                    showTakeoffCountdown();
                } else {
                    startTakeoff(false);
                }
            }
        });
    }

    /**
     * Maps flyState onto shared DroneConfig flags: states 1 and 255 clear isCameraReady, and
     * states 1, 2 and 255 cancel vibration and set the Wi-Fi flag instead of the USB flag.
     */
    private void updateFlightState() {
        if (flyState == 1) {
            landLockFlag = 0;
        } else {
            landLockFlag = 1;
        }
        if (flyState == 1 || flyState == 255) {
            DroneConfig.isCameraReady = false;
        } else {
            DroneConfig.isCameraReady = true;
        }
        if (flyState == 1 || flyState == 2 || flyState == 255) {
            VibratorUtils.cancelVibration();
            DroneConfig.isUsbConnected = false;
            DroneConfig.isWifiConnected = true;
        } else {
            DroneConfig.isUsbConnected = true;
            DroneConfig.isWifiConnected = false;
        }
        // On the first report of state 2 in a flight, the current flyTime becomes the baseline; 7
        // or more satellites call pauseFlight, and fewer call resumeFlight.
        if (flyState == 2 && !takeoffSent) {
            flyTimeBase = flyTime;
            // clear flight records
            FlightStatistics.clearFlightRecords();
            if (gpsCount >= 7) {
                FlightStatistics.pauseFlight();
            } else {
                FlightStatistics.resumeFlight();
            }
            takeoffSent = true;
        }
        // The delta is recomputed on every update outside state 1, but it is only pushed to
        // FlightStatistics when it changes.
        if (flyState != 1) {
            int delta = flyTime - flyTimeBase;
            if (delta != flyTimeDelta) {
                flyTimeDelta = delta;
                FlightStatistics.updateFlightTime(flyTimeDelta);
            }
        }
        // State 3 re-arms the latch so the next state 2 starts a new baseline.
        if (flyState == 3 && takeoffSent) {
            takeoffSent = false;
        }
    }

    /**
     * Like the other two view switches, this does nothing while the drone is unlinked, so the
     * buttons keep their last visibility.
     */
    private void showTakeoffView() {
        if (!DroneConfig.isDroneLinked) return;
        takeoffButton.setVisibility(View.VISIBLE);
        landButton.setVisibility(View.GONE);
        emergencyStopButton.setVisibility(View.GONE);
    }

    private void showLandView() {
        if (!DroneConfig.isDroneLinked) return;
        takeoffButton.setVisibility(View.GONE);
        landButton.setVisibility(View.VISIBLE);
        emergencyStopButton.setVisibility(View.GONE);
    }

    private void showEmergencyView() {
        if (!DroneConfig.isDroneLinked) return;
        takeoffButton.setVisibility(View.GONE);
        landButton.setVisibility(View.GONE);
        emergencyStopButton.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        landButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the land dialog in simulation, when the drone is linked, or when
                // currentFlyMode is 9, 16, 17 or 21.
                if (DroneConfig.isSimulated
                        || (currentFlyMode == 16 || currentFlyMode == 21 || currentFlyMode == 9
                        || currentFlyMode == 17 || DroneConfig.isDroneLinked)) {
                    showLandDialog();
                }
            }
        });
        emergencyStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DroneConfig.isDroneLinked) {
                    app.uavParaManager.stopCurrentAction();
                }
            }
        });
    }

    /**
     * The guard keeps one land dialog at a time, and cancelable(false) forces the user to pick a
     * button.
     */
    private void showLandDialog() {
        if (landDialog != null && landDialog.isShowing()) {
            return;
        }
        landDialog = new MaterialDialogBuilderL(activity)
                .content(activity.getString(R.string.whether_land))
                .cancelable(false)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        landDialog.dismiss();
                    }
                })
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Stops the current action first, then issues land and posts event 157
                        // from a Timer thread 300 ms later.
                        app.uavParaManager.stopCurrentAction();
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                app.uavParaManager.land();
                                EventBus.getDefault().post(new EventCenter<>(157));
                            }
                        }, 300);
                        landDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Balances the EventBus registration in the constructor and cancels HTTP requests tagged with
     * this instance.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        HttpRequester.getInstance().cancelRequest(this);
    }

    /**
     * Requires imuState 1. Every call in this class passes false, which uses takeOff and records
     * whether controlState is 0 as isCompassReady; true uses autoTakeOff.
     */
    public void startTakeoff(boolean confirm) {
        if (checkLowBattery()) return;
        if (imuState == 1) {
            DroneConfig.isWifiConnected = false;
            if (confirm) {
                app.uavParaManager.autoTakeOff();
            } else {
                app.uavParaManager.takeOff();
                DroneConfig.isCompassReady = controlState == 0;
            }
        } else {
            UiUtils.showToastById(R.string.imu_preparing);
        }
    }

    public void initClickListeners() {
        bindTakeoffClick();
        bindClickListeners();
    }

    /**
     * Returns true only when controlState is 0 and flyState is 0 or 4; otherwise it returns false
     * and, if asked, shows the same tip dialog.
     */
    public boolean checkGpsAndHovering(boolean showDialog) {
        if (controlState != 0) {
            if (showDialog) {
                UiUtils.showSureDialog(activity, UiUtils.getStringById(R.string.gps_and_hovering_tips));
            }
            return false;
        }
        if (flyState != 0 && flyState != 4) {
            if (showDialog) {
                UiUtils.showSureDialog(activity, UiUtils.getStringById(R.string.gps_and_hovering_tips));
            }
            return false;
        }
        return true;
    }

    /**
     * Drops pending handler posts, stops a running countdown and closes its popup, then clears the
     * activity; EventBus registration is left to unregister.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countdownTask != null && countdownTimer != null) {
            countdownTask.cancel();
            countdownTask = null;
            countdownTimer.cancel();
            countdownTimer = null;
            if (takeoffPopup != null) {
                takeoffPopup.dismiss();
            }
        }
        activity = null;
    }

    public boolean isTakingOff() {
        return takingOff;
    }

    public int getFlyMode() {
        return flyMode;
    }

    /**
     * Runs on the main thread, so the cached telemetry and the button visibility are changed from
     * one thread only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            int eventType = event.getEventCode();
            Object data = event.getData();
            switch (eventType) {
                case 126: {
                    byte functionBits = (Byte) data;
                    // The low two bits give the control state and bit 5 gives the IMU state; for
                    // example, 0x21 gives controlState 1 and imuState 1.
                    controlState = functionBits & 3;
                    DroneConfig.currentMode = controlState;
                    imuState = (functionBits & 32) >> 5;
                    break;
                }
                case 107: {
                    ZOWarningMdel tempData = (ZOWarningMdel) data;
                    flyState = ByteUtils.toInt(tempData.flyState);
                    motorState = ByteUtils.toInt(tempData.motorState);
                    backState = ByteUtils.toInt(tempData.backState);
                    AppConstants.flyState = flyState;
                    updateFlightState();
                    // A back state of 2 forces the emergency view whatever the fly state is.
                    if (backState == 2) {
                        showEmergencyView();
                    } else {
                        applyFlyMode(flyState);
                    }
                    break;
                }
                case 162: {
                    boolean powerOn = (Boolean) data;
                    // Power on while the fly state is 1 starts takeoff, and power off in any other
                    // state lands the drone.
                    if (powerOn && landLockFlag == 0) {
                        startTakeoff(false);
                    }
                    if (!powerOn && landLockFlag != 0) {
                        app.uavParaManager.land();
                    }
                    break;
                }
                case 422: {
                    LogUtils.log("take_off", "遥控器起飞降落");
                    // Remote takeoff is ignored during back state 2, and it only goes ahead when
                    // the takeoff button is visible and no confirm dialog is still pending.
                    if (backState == 2) {
                        return;
                    }
                    if (takeoffButton.getVisibility() == View.VISIBLE) {
                        if (takeoffDialog == null || takeoffDialog.isCancelled()) {
                            tryTakeOff(false);
                        }
                    } else {
                        if (emergencyStopButton.getVisibility() == View.VISIBLE) {

                        }
                    }
                    break;
                }
                case 35: {
                    // Caches the position, satellite count, flight time, battery and current fly
                    // mode; later checks and statistics read them from here.
                    FlyControllerEntity entity = (FlyControllerEntity) data;
                    gpsCount = entity.gpsNumber;
                    uavLongitude = entity.uavLng;
                    uavLatitude = entity.uavLat;
                    flyTime = entity.flyTime;
                    batteryPercentage = entity.batteryPercentage;
                    currentFlyMode = entity.currentFlyMode;
                    break;
                }
                case 42: {
                    flyMode = (Byte) data;
                    break;
                }
                case 8: {
                    flyMode = 0;
                    break;
                }
                default:
                    break;
            }
        }
    }
}
