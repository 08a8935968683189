/*
 * Drives the advanced-mode icons on the camera screen: target tracking, the round (surround) video
 * and one-key return home. It reacts to their clicks and to EventBus events. Events 107, 35 and
 * 126 cache the flight state, return state, telemetry and GPS state in fields, and checkFlyable
 * and checkOrbitPreconditions read those fields. A round-video click only asks for the free
 * storage space. Event 23 then calls startSurroundVideo, which posts event 137, and this
 * controller's own handler shows the orbit guide. The constructor registers with EventBus and
 * onDestroy unregisters, so onDestroy must be called when the screen goes away.
 */
package com.fenveto.drone.dialog;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.HesperCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.flight.FlightState;
import com.fenveto.drone.flight.orbitfly.OrbitGuideDialog;
import com.fenveto.drone.flight.orbitfly.OrbitMathUtil;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvanceModeController implements View.OnClickListener {
    private HesperCameraActivity cameraActivity;

    private TextView statusText;
    private TextView titleText;
    /**
     * Debounce timestamp shared by the target-track and round-video clicks. cancelOrbitDialog also
     * resets it, so a click within 1000 ms after cancelling the orbit dialog is ignored.
     */
    long lastClickTime;

    ImageView roundVideoIcon;
    ImageView returnHomeIcon;
    ImageView targetTrackIcon;

    private final View rootView;
    private ImageView voiceIcon;

    private MyApplication app;

    /**
     * Position, battery, GPS count and orbit angle are refreshed by event 35 and gpsState by event
     * 126. They are only read, never sent, except in startOrbit.
     */
    private float uavLat;
    private float uavLng;
    private float batteryPercentage;
    private int gpsNumber;
    private float orbitAngle;
    private int gpsState;
    /**
     * Both come from event 107. A backState of 2 blocks return home and closes the orbit dialog.
     * flyState 2 or 3 fails checkFlyable, only 4 passes the orbit check, and 0 or 4 enables round
     * video and event 166.
     */
    private byte backState;
    private byte flyState;
    private MaterialDialog dialog;
    /**
     * When true, events force flyState 4, gpsNumber 12 and gpsState 0, and target tracking skips
     * checkTrackCondition.
     */
    private boolean testMode = false;
    private double height;

    public AdvanceModeController(MyApplication application, HesperCameraActivity activity, TextView statusText, TextView advanceText, ImageView homeIcon,
                                 ImageView targetIcon, ImageView shortVideoIcon, View rootView) {
        this.rootView = rootView;
        this.cameraActivity = activity;
        this.statusText = statusText;
        this.titleText = advanceText;
        app = application;
        this.returnHomeIcon = homeIcon;//返航按钮
        targetTrackIcon = targetIcon;//目标跟踪按钮
        roundVideoIcon = shortVideoIcon;//短视频按钮

        // Registration happens before the listeners are bound, so events can arrive from
        // construction on.
        EventBus.getDefault().register(this);
        initialize();
        initViews();
    }

    private void showErrorById(int resId) {
        showErrorDialog(UiUtils.getStringById(resId));
    }


    private void showErrorDialog(String content) {
        new MaterialDialogBuilderL(cameraActivity).cancelable(false)
                .content(content)
                .positiveText(R.string.Sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initViews() {
        voiceIcon = (ImageView) rootView.findViewById(R.id.iv_yuyin);
        roundVideoIcon.setImageLevel(1);
    }

    /*是否能够进行操作*/
    private boolean checkFlyable(boolean showError) {
        if (flyState == 2 || flyState == 3) {
            if (showError) {
                showErrorById(R.string.function_isnot_available);
            }
            return false;
        }
        return true;
    }

    private void initialize() {
        bindClickListeners();
    }

    private void bindClickListeners() {
        targetTrackIcon.setOnClickListener(this);
        roundVideoIcon.setOnClickListener(this);
        returnHomeIcon.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mbzz:
                // The check comes before the timestamp is updated, so ignored clicks don't extend
                // the window. Example: lastClickTime 4500 and a click at 5000 gives 500 < 1000, so
                // it returns.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                if (AppConstants.frontCameraEnabled) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                UmengAnalytics.onEvent("3targettracking");
                // If tracking is on, the click stops it. Otherwise tracking starts only if
                // checkTrackCondition passes (or testMode), after the short-video panel is closed
                // and any calibration is stopped.
                if (DroneConfig.isFollowing) {
                    cameraActivity.stopTracking();
                } else {
                    if (cameraActivity.checkTrackCondition() || testMode) {
                        if (DroneConfig.isSettingsOpen) cameraActivity.exitShortVideoPanel();
                        if (DroneConfig.isFollowing) {
                            cameraActivity.stopTracking();
                        } else {
                            if (DroneConfig.isCalibrating) cameraActivity.stopTracking();
                            toggleTargetTrack();
                        }
                    }
                }
                break;
            case R.id.iv_round_video:
                if (AppConstants.frontCameraEnabled) {
                    return;
                }
                // In this case the front-camera check runs before the debounce, which is the
                // reverse of the tracking case.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Recording does not start here. storageRequester 1 marks a pending request, and event
                // 23 starts the video only if free space is large enough.
                DroneConfig.storageRequester = 1;
                // Cleared before the query so the storage state is not ready until a new reply
                // arrives.
                DroneConfig.isStorageReady = false;
                MyApplication.getInstance().uavParaManager.queryStorageSpace();
                break;
            case R.id.iv_yjfh:
                UmengAnalytics.onEvent("6akeytoreturn");
                LogUtils.debug("------iv_yjfh-------", "一键返航一键返航一键返航");
                // FlightState.status 0 or 98 refuses return home with a toast and shows no dialog.
                if (FlightState.status == 0 || FlightState.status == 98) {
                    UiUtils.showToastById(R.string.tarck_condition_2);
                    return;
                }
                // While backState is 2 the click does nothing and shows no message.
                if (backState != 2) {
                    confirmGoBack();
                }
                break;
            case R.id.yuyinshibie:
                // The boolean is discarded. The click only shows an error when flyState is 2 or 3.
                checkFlyable(true);
                break;
        }
    }

    /**
     * Reached only from event 23 after free space passed. It re-checks the orbit preconditions,
     * closes the settings panel, tracking and recording, then posts 137 with 1 to this
     * controller's own subscriber.
     */
    private void startSurroundVideo() {
        UmengAnalytics.onEvent("2surroundthevideo");
        if (!checkOrbitPreconditions()) return;
        if (DroneConfig.isSettingsOpen) cameraActivity.exitShortVideoPanel();
        if (DroneConfig.isCalibrating || DroneConfig.isFollowing) cameraActivity.stopTracking();
        if (DroneConfig.isLanding || DroneConfig.isTakeoffReady) cameraActivity.onRecordStopped();
        EventBus.getDefault().post(new EventCenter<>(137, 1));
    }

    /**
     * Turning tracking on clears isArmed and isCalibrating and disables the track and home icons.
     * Nothing here re-enables them; setIconsState and event 92 do. Turning off only resets the
     * icon level.
     */
    private void toggleTargetTrack() {
        if (!DroneConfig.isFollowing) {
            DroneConfig.isFollowing = true;
            DroneConfig.isArmed = false;
            DroneConfig.isCalibrating = false;
            targetTrackIcon.setEnabled(false);
            returnHomeIcon.setEnabled(false);
        } else {
            targetTrackIcon.setImageLevel(1);
            DroneConfig.isFollowing = false;
        }
        postAdvanceState();
    }

    /**
     * The flags are checked in priority order: armed, calibrating, following, none. Example: right
     * after tracking is turned on, isArmed and isCalibrating are false and isFollowing is true, so
     * "advanceTargetTrack" is posted with code 110.
     */
    private void postAdvanceState() {
        //更改目标追踪状态
        if (DroneConfig.isArmed) {
            EventBus.getDefault().post(new EventCenter<>(110, "advanceGesture"));
        } else if (DroneConfig.isCalibrating) {
            EventBus.getDefault().post(new EventCenter<>(110, "advanceFace"));
        } else if (DroneConfig.isFollowing) {
            EventBus.getDefault().post(new EventCenter<>(110, "advanceTargetTrack"));
        } else {
            EventBus.getDefault().post(new EventCenter<>(110, "advanceNo"));
        }

        // The status text is hidden and the track icon reset only when all three mode flags are
        // false.
        if (!DroneConfig.isCalibrating && !DroneConfig.isArmed) {
            if (!DroneConfig.isFollowing) {
                statusText.setVisibility(View.GONE);
                targetTrackIcon.setImageLevel(1);
            }
        }
    }

    /**
     * 确定返航对话框---一键返航-停转
     */
    private void confirmGoBack() {
        UiUtils.showTwoButtonDialog(cameraActivity, R.string.go_back_title, R.string.go_back_text, R.string.agree, R.string.cancle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before goHome. Event 156 is posted only when the user confirms;
                // cancel does nothing.
                DroneConfig.isAppForeground = true;
                app.uavParaManager.goHome();
                EventBus.getDefault().post(new EventCenter<>(156));
            }
        });
    }

    /**
     * Reached only through event 138. It sends the orbit command before the dialog opens, and
     * again from startOrbit if the user presses Next.
     */
    private void startOrbitMode() {
        if (!checkOrbitPreconditions()) return;
        sendOrbitCommand();
        showOrbitDialog();
    }

    private void showOrbitDialog() {
        // Kept in a field so event 107 can dismiss it when backState becomes 2. The negative
        // button is Next and the positive button is Cancel.
        dialog = new MaterialDialogBuilderL(cameraActivity)
                .title(UiUtils.getStringById(R.string.twogcs_note))
                .content(UiUtils.getStringById(R.string.orbit_adjust_camera_angle))
                .negativeText(UiUtils.getStringById(R.string.next))
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startOrbit();
                    }
                })
                .positiveText(UiUtils.getStringById(R.string.cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        cancelOrbitDialog();
                    }
                })
                .show();
    }


    /**
     * Copies the cached orbitAngle, uavLat and uavLng into DroneConfig.yaw, pitch and roll, sets
     * retryCount 1, resends the command and posts 133 true.
     */
    private void startOrbit() {
        DroneConfig.yaw = orbitAngle;
        DroneConfig.pitch = uavLat;
        DroneConfig.roll = uavLng;
        DroneConfig.retryCount = 1;
        sendOrbitCommand();
        EventBus.getDefault().post(new EventCenter<>(133, true));
    }

    private void cancelOrbitDialog() {
        app.uavParaManager.exitOrbit();
        lastClickTime = System.currentTimeMillis();
    }

    private void sendOrbitCommand() {
        // The same packed flag byte is sent on every call, with both other arguments 0.
        byte flags = OrbitMathUtil.packBits4(0, 0, 0, 1);
        app.uavParaManager.sendOrbitParams((byte) 0, (byte) 0, flags);
    }

    private void restartOrbit() {
        startOrbitMode();
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. Example: battery 50,
     * gpsState 0 and gpsNumber 7 fail on the GPS count, so flyState and height are not checked. A
     * gpsNumber of exactly 98 also fails.
     */
    private boolean checkOrbitPreconditions() {
        if (batteryPercentage < 10) {
            UiUtils.showToast(UiUtils.getStringById(R.string.orbit_battery_low_tips));
            return false;
        }
        if (gpsState != 0) {
            UiUtils.showToast(UiUtils.getStringById(R.string.orbit_gps_no_location));
            return false;
        }
        if (gpsNumber < 8 || gpsNumber == 98) {
            UiUtils.showToastById(R.string.tarck_condition_2);
            return false;
        }
        if (flyState != 4) {
            UiUtils.showToast(UiUtils.getStringById(R.string.orbit_hover_tip));
            return false;
        }
        if(height < 3.0){
            UiUtils.showToastById(R.string.tarck_condition_1);
            return false;
        }
        return true;
    }

    public void onDestroy() {
        // After this, cameraActivity is null, so any click handler that reaches it would throw.
        cameraActivity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies one level and enabled flag to all three icons together. It is the only shown path
     * that re-enables the track icon after toggleTargetTrack.
     */
    public void setIconsState(int level, boolean enable) {
        returnHomeIcon.setImageLevel(level);
        targetTrackIcon.setImageLevel(level);
        roundVideoIcon.setImageLevel(level);

        returnHomeIcon.setEnabled(enable);
        targetTrackIcon.setEnabled(enable);
        roundVideoIcon.setEnabled(enable);
    }

    public void setRoundVideoEnabled(boolean enable) {
        if (roundVideoIcon == null) return;

        if (enable) {
            roundVideoIcon.setAlpha(1.0f);
            roundVideoIcon.setEnabled(true);
        } else {
            // Disabled is shown as 70% opacity rather than hidden.
            roundVideoIcon.setAlpha(0.7f);
            roundVideoIcon.setEnabled(false);
        }
    }

    /**
     * Every EventCenter post arrives here on the main thread. data is cast per code, so a payload
     * of the wrong type throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) return;
        int code = eventCenter.getEventCode();
        Object data = eventCenter.getData();

        switch (code) {
            case 107:
                ZOWarningMdel warningMdel = (ZOWarningMdel) data;
                backState = warningMdel.backState;
                flyState = warningMdel.flyState;

                // The testMode override is applied after the real value is copied, so it wins.
                if (testMode) {
                    flyState = 4;
                }
                if (backState == 2 && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case 92: {
                // The payload is unboxed, so null data throws. Only false restores the home icon;
                // true leaves it as it is.
                boolean isHome = (Boolean) data;
                if (!isHome) {
                    returnHomeIcon.setImageLevel(1);
                    returnHomeIcon.setEnabled(true);
                }
            }
            return;
            case 166:

                // Sends return home with no confirmation, but only when the compass is ready and
                // flyState is 0 or 4.
                if (!DroneConfig.isCompassReady) return;
                if (flyState != 0 && flyState != 4) return;
                DroneConfig.isAppForeground = true;
                app.uavParaManager.goHome();
                break;
            case 423:
                // backState 2 and flyState 3, 5, 6, 7 or 8 are ignored. Otherwise it either toasts
                // on status 0 or 98 or only sets isAppForeground; no command is sent here.
                if (backState == 2) return;
                switch (flyState) {
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        return;
                    case 8:
                        return;
                    default: {
                        if (FlightState.status == 0 || FlightState.status == 98) {
                            UiUtils.showToastById(R.string.tarck_condition_2);
                            return;
                        }
                        DroneConfig.isAppForeground = true;
                    }
                    break;
                }
                break;
            case 137:
                int markType = (int) data;
                // The preconditions are checked again here before the guide dialog opens and
                // advance mode exits.
                if (!checkOrbitPreconditions()) return;
                OrbitGuideDialog.getInstance().show(cameraActivity);
                cameraActivity.exitAdvanceMode();
                break;
            case 138: {
                // Closes the guide dialog if one exists, then runs startOrbitMode.
                if (OrbitGuideDialog.getInstance().getDialog() != null)
                    OrbitGuideDialog.getInstance().getDialog().dismiss();
                restartOrbit();
            }
            break;
            case 35:
                FlyControllerEntity entity = (FlyControllerEntity) data;
                uavLat = entity.uavLat;
                uavLng = entity.uavLng;
                batteryPercentage = entity.batteryPercentage;
                // The height is converted before caching, and the 3.0 threshold in
                // checkOrbitPreconditions applies to the converted value. The orbit angle comes
                // from DroneConfig.altitude, not from the entity.
                height = NetworkUtils3.convertHeight(entity.height);
                orbitAngle = (float) DroneConfig.altitude;
                gpsNumber = entity.gpsNumber;

                if (testMode) {
                    gpsNumber = 12;
                }

                // Uses flyState from the latest event 107, so round video's enabled state is
                // re-evaluated on every telemetry update.
                boolean isAbleRecord = flyState == 0 || flyState == 4;
                setRoundVideoEnabled(isAbleRecord);
                break;
            case 126:
                // Only the low two bits are kept, giving 0 to 3 even for negative bytes. Example:
                // byte 6 (110 in binary) & 3 = 2, which makes the orbit check refuse.
                gpsState = ((int) (Byte) (data)) & 3;
                if (testMode) {
                    gpsState = 0;
                }
                break;
            case 23:
                // Ignores storage replies unless a round-video click set storageRequester to 1.
                if (DroneConfig.storageRequester != 1) return;
                ResultModel resultModel = (ResultModel) data;
                if (resultModel.result) {
                    // The payload goes through a string and parseInt, so a non-integer value
                    // throws NumberFormatException. Example: 500 > smallBufferSize 200 starts the
                    // video; a false result shows nothing.
                    String availableSize = String.valueOf(resultModel.data);
                    if (Integer.parseInt(availableSize) > DroneConfig.smallBufferSize) {
                        startSurroundVideo();
                    } else {
                        UiUtils.showToastById(R.string.storage_full);
                    }
                }
                break;
        }
    }

}
