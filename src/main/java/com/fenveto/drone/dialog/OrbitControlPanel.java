/*
 * Connects the advanced-flight buttons (target track, round video, one-key return, voice) to the
 * host activity and the drone parameter manager. It also caches flight telemetry that arrives as
 * EventBus events on the main thread: event 107 gives fly and return state, 126 gives GPS status,
 * and 35 gives position, battery, height and satellites. Click handling and the orbit flow act
 * only on these cached fields. A round-video click requests storage info; the event 23 reply leads
 * to startSurroundVideo, which posts 137 back to this class to show the orbit guide dialog, and
 * event 138 then calls startOrbitFlight. The constructor subscribes to EventBus, so release() must
 * be called to unsubscribe.
 */
package com.fenveto.drone.dialog;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.TakeCameraActivity;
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

/**
 * 高级飞行功能面板
 * <p>处理以下按钮的点击及状态刷新：
 * <ul>
 *   <li>({@code iv_mbzz})目标追踪</li>
 *   <li>({@code iv_round_video})环绕录像</li>
 *   <li>({@code iv_yjfh})一键返航：带二次确认对话框</li>
 *   <li>({@code yuyinshibie})语音识别</li>
 * </ul>
 * <p>环绕飞行启用前需满足：电池电量(&ge;10%)、GPS已定位、
 * GPS卫星(&ge;8颗)、悬停状态、飞行高度(&ge;3m)。
 */
public class OrbitControlPanel implements View.OnClickListener {

    /**
     * 根视图
     */
    private final View rootView;

    /**
     * 宿主Activity
     */
    private TakeCameraActivity activity;

    /**
     * 语音识别按钮
     */
    private ImageView voiceButton;

    /**
     * 高级模式提示文本
     */
    private TextView advanceHint;

    /**
     * 信息文本
     */
    private TextView infoText;

    /**
     * 应用实例，用于发送遥控数据
     */
    private MyApplication app;

    /**
     * 人脸跟踪开关按钮
     */
    ImageView faceButton;

    /**
     * 目标追踪开关按钮
     */
    ImageView targetTrackButton;

    /**
     * 环绕录像按钮
     */
    ImageView roundVideoButton;

    /**
     * 当前飞行状态
     */
    private byte flyState;

    /**
     * 返航状态
     */
    private byte backState;

    /**
     * 飞行高度(米)
     */
    private double height;

    /**
     * 上次按钮点击时间戳(ms)，用于防抖
     */
    long lastClickTime;

    /**
     * 调试模式：强制视为满足飞行条件
     */
    private boolean debugMode = false;

    /**
     * GPS状态: 0=定位成功, 非0=未定位
     */
    private int gpsStatus;

    /**
     * 环绕飞行参数，取自 DroneConfig.altitude
     */
    private float orbitRadius;

    /**
     * 无人机当前纬度
     */
    private float uavLat;

    /**
     * 无人机当前经度
     */
    private float uavLng;

    /**
     * 当前GPS卫星颗数
     */
    private int gpsNumber;

    /**
     * 当前电池电量百分比
     */
    private float batteryPercent;

    /**
     * 返航状态为2时需关闭的对话框
     */
    private MaterialDialog adjustDialog;

    /**
     * The instance stays subscribed from here until release(). faceButton, targetTrackButton,
     * roundVideoButton and rootView must be non-null, because init() sets click listeners on them
     * directly.
     */
    public OrbitControlPanel(MyApplication application, TakeCameraActivity activity, TextView advanceHint, TextView infoText, ImageView faceButton, ImageView targetTrackButton, ImageView roundVideoButton, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        this.advanceHint = advanceHint;
        this.infoText = infoText;
        this.app = application;
        this.faceButton = faceButton;
        this.targetTrackButton = targetTrackButton;
        this.roundVideoButton = roundVideoButton;
        EventBus.getDefault().register(this);
        init();
        initViews();
    }

    /**
     * Looks up the string resource and passes it to showMessage, so the text appears in the same
     * modal dialog.
     */
    private void showMessageRes(int resId) {
        showMessage(UiUtils.getStringById(resId));
    }

    /**
     * Because the dialog is not cancelable, back and outside touches are ignored, and only the
     * positive button closes it.
     */
    private void showMessage(String message) {
        new MaterialDialogBuilderL(activity)
                .cancelable(false)
                .content(message)
                .positiveText(R.string.Sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 初始化各按钮视图，设置语音图标等
     */
    private void initViews() {
        voiceButton = (ImageView) rootView.findViewById(R.id.iv_yuyin);
        // Level 1 is the resting image; postAdvanceMode also resets targetTrackButton to level 1
        // when no advanced mode is active.
        roundVideoButton.setImageLevel(1);
    }

    /**
     * 飞行状态为2或3时功能不可用
     */
    private boolean checkAvailable(boolean showMessage) {
        // Returns false for fly states 2 and 3 and true for every other state. The dialog only
        // appears when showMessage is true.
        if (flyState == 2 || flyState == 3) {
            if (showMessage) showMessageRes(R.string.function_isnot_available);
            return false;
        }
        return true;
    }

    /**
     * 初始化，注册按钮点击监听
     */
    private void init() {
        setClickListeners();
    }

    /**
     * 注册各按钮的点击监听器
     */
    private void setClickListeners() {
        targetTrackButton.setOnClickListener(this);
        roundVideoButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        // rootView also uses this listener, so its clicks go through the same id switch in onClick
        // and do nothing unless its id matches a case.
        rootView.setOnClickListener(this);
    }

    /**
     * 启动环绕录像模式
     * <p>校验前置条件，结束其他高级模式后发送环绕飞行事件。
     */
    private void startSurroundVideo() {
        // The analytics event is recorded before the checks, so it is counted even when the orbit
        // is blocked.
        UmengAnalytics.onEvent("2surroundthevideo");
        if (!checkOrbitPreconditions()) {
            return;
        }
        // Other active modes are ended before the orbit event is posted: an open short-video
        // setting, then tracking or calibration, then recording while landing or ready for
        // takeoff.
        if (DroneConfig.isSettingsOpen) {
            activity.endShortVideo();
        }
        if (DroneConfig.isCalibrating || DroneConfig.isFollowing) {
            activity.stopTracking();
        }
        if (DroneConfig.isLanding || DroneConfig.isTakeoffReady) {
            activity.stopVideoRecording();
        }
        // This class's own subscriber receives event 137 with data 1. With ThreadMode.MAIN and a
        // post from the main thread, EventBus calls it before post returns.
        EventBus.getDefault().post(new EventCenter<>(137, 1));
    }

    /**
     * 切换目标追踪功能开关
     */
    private void toggleTargetTrack() {
        // Turning target tracking on sets isFollowing and clears isArmed and isCalibrating, so
        // postAdvanceMode reports "advanceTargetTrack". It also disables the target and face
        // buttons. Event 92 with false re-enables only the face button.
        if (!DroneConfig.isFollowing) {
            DroneConfig.isFollowing = true;
            DroneConfig.isArmed = false;
            DroneConfig.isCalibrating = false;
            targetTrackButton.setEnabled(false);
            faceButton.setEnabled(false);
        } else {
            targetTrackButton.setImageLevel(1);
            DroneConfig.isFollowing = false;
        }
        postAdvanceMode();
    }

    /**
     * 发布高级模式状态变更事件，通知其他组件当前启用的模式
     */
    private void postAdvanceMode() {
        // The first true flag wins, checked in this order: armed, calibrating, following. For
        // example, with isArmed and isFollowing both true, "advanceGesture" is posted.
        if (DroneConfig.isArmed) {
            EventBus.getDefault().post(new EventCenter<>(110, "advanceGesture"));
        } else if (DroneConfig.isCalibrating) {
            EventBus.getDefault().post(new EventCenter<>(110, "advanceFace"));
        } else if (DroneConfig.isFollowing) {
            EventBus.getDefault().post(new EventCenter<>(110, "advanceTargetTrack"));
        } else {
            EventBus.getDefault().post(new EventCenter<>(110, "advanceNo"));
        }
        // The hint is hidden and the target button reset only when all three flags are false. If
        // only isFollowing is set, the method returns and leaves the hint as it is.
        if (!DroneConfig.isCalibrating && !DroneConfig.isArmed) {
            if (DroneConfig.isFollowing) {
                return;
            }
            advanceHint.setVisibility(View.GONE);
            targetTrackButton.setImageLevel(1);
        }
    }

    private void showGoBackConfirm() {
        // Only the agree button does anything: it sets isAppForeground and then sends the go-home
        // command. Cancel only closes the dialog.
        UiUtils.showTwoButtonDialog(activity, R.string.go_back_title, R.string.go_back_text, R.string.agree, R.string.cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DroneConfig.isAppForeground = true;
                app.uavParaManager.goHome();
            }
        });
    }

    /**
     * Steps run in order: validate the cached telemetry, send the orbit mode command, then ask the
     * user to adjust the camera angle.
     */
    private void startOrbitFlight() {
        if (!checkOrbitPreconditions()) {
            return;
        }
        sendOrbitCommand();
        showOrbitAdjustDialog();
    }

    /**
     * 显示调整相机角度的提示对话框，可进入下一步或取消
     */
    private void showOrbitAdjustDialog() {
        // The dialog is kept in adjustDialog so event 107 can close it when backState becomes 2.
        // The negative button, labelled "next", confirms the orbit. The positive button, labelled
        // "cancel", cancels the orbit flight.
        adjustDialog = new MaterialDialogBuilderL(activity)
                .title(UiUtils.getStringById(R.string.twogcs_note))
                .content(UiUtils.getStringById(R.string.orbit_adjust_camera_angle))
                .negativeText(UiUtils.getStringById(R.string.next))
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        confirmOrbit();
                    }
                }).positiveText(UiUtils.getStringById(R.string.cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        skipOrbitAdjust();
                    }
                })
                .show();
    }

    /**
     * 记录环绕飞行参数并发送开始事件
     */
    private void confirmOrbit() {
        // Copies the cached values into DroneConfig.yaw, pitch and roll: orbitRadius (taken from
        // DroneConfig.altitude on each event 35), then latitude, then longitude. After that it
        // sends the orbit command a second time and posts event 133 with true.
        DroneConfig.yaw = orbitRadius;
        DroneConfig.pitch = uavLat;
        DroneConfig.roll = uavLng;
        DroneConfig.retryCount = 1;
        sendOrbitCommand();
        EventBus.getDefault().post(new EventCenter<>(133, true));
    }

    private void skipOrbitAdjust() {
        // Setting lastClickTime makes onClick ignore target-track and round-video clicks for the
        // next 1000 ms after a cancel.
        app.uavParaManager.cancelOrbitFlight();
        lastClickTime = System.currentTimeMillis();
    }

    private void sendOrbitCommand() {
        // Every call sends the same packed byte, with both leading mode arguments set to zero.
        byte data = OrbitMathUtil.packBits4(0, 0, 0, 1);
        app.uavParaManager.setOrbitMode((byte) 0, (byte) 0, data);
    }

    private void restartOrbit() {
        // Called by event 138 after the guide dialog is closed. Preconditions are checked again in
        // startOrbitFlight.
        startOrbitFlight();
    }

    /**
     * 环绕飞行前置条件校验
     * <ul>
     *   <li>电池电量 &ge; 10%</li>
     *   <li>GPS信号正常 (gpsStatus=0)</li>
     *   <li>GPS卫星 &ge; 8颗且不为98</li>
     *   <li>飞行状态 = 悬停(state=4)</li>
     *   <li>飞行高度 &ge; 3米</li>
     * </ul>
     */
    private boolean checkOrbitPreconditions() {
        // Checks run in a fixed order; the first one that fails shows its toast and returns false.
        // Example: battery 50, gpsStatus 0, gpsNumber 98 passes the first two checks but fails the
        // satellite check, because 98 is rejected even though it is at least 8. Until event 35
        // arrives, batteryPercent is 0, so the battery check fails first.
        if (batteryPercent < 10.0f) {
            UiUtils.showToast(UiUtils.getStringById(R.string.orbit_battery_low_tips));
            return false;
        }

        if (gpsStatus != 0) {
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

        if (height < 3.0) {
            UiUtils.showToastById(R.string.tarck_condition_1);
            return false;
        }

        return true;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Unsubscribes from EventBus, so no more telemetry or orbit events reach this instance.
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置三个高级模式按钮的状态
     *
     * @param imageLevel 按钮图片层级
     * @param enabled    按钮是否可点击
     */
    public void setButtonsState(int imageLevel, boolean enabled) {
        // All three advanced-mode buttons get the same image level and the same enabled state.
        faceButton.setImageLevel(imageLevel);
        targetTrackButton.setImageLevel(imageLevel);
        roundVideoButton.setImageLevel(imageLevel);
        faceButton.setEnabled(enabled);
        targetTrackButton.setEnabled(enabled);
        roundVideoButton.setEnabled(enabled);
    }

    /**
     * 设置环绕录像按钮的可用状态及透明度
     *
     * @param enabled true=可用，false=不可用(降低透明度)
     */
    public void setRoundVideoEnabled(boolean enabled) {
        // Returns early when the button is null. The disabled look uses alpha 0.7 rather than
        // hiding the button.
        if (this.roundVideoButton == null) {
            return;
        }
        if (enabled) {
            this.roundVideoButton.setEnabled(true);
            this.roundVideoButton.setAlpha(1.0f);
        } else {
            this.roundVideoButton.setEnabled(false);
            this.roundVideoButton.setAlpha(0.7f);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mbzz:
                // Target track and round video share one lastClickTime, so a click within 1000 ms
                // of either button is dropped. Example: lastClickTime 4500, click at 5000,
                // difference 500 < 1000, so it returns.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                UmengAnalytics.onEvent("3targettracking");
                // If tracking is already on, the click stops it. Otherwise tracking starts only
                // when the activity's track condition holds, or when debugMode is set.
                if (DroneConfig.isFollowing) {
                    activity.stopTracking();
                } else if (activity.checkTrackCondition() || debugMode) {
                    if (DroneConfig.isSettingsOpen) {
                        activity.endShortVideo();
                    }
                    // isFollowing is read again after the short video is ended, and tracking is
                    // stopped if it is now set.
                    if (DroneConfig.isFollowing) {
                        activity.stopTracking();
                    } else {
                        // Calibration is stopped first, so toggleTargetTrack then switches target
                        // tracking on from a cleared state.
                        if (DroneConfig.isCalibrating) {
                            activity.stopTracking();
                        }
                        toggleTargetTrack();
                    }
                }
                break;
            case R.id.iv_round_video:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The round video click does not start anything directly. storageRequester 1 marks the
                // storage request as ours, and event 23 only goes on while it is still 1.
                DroneConfig.storageRequester = 1;
                // isStorageReady is cleared before the request. The reply comes back as event 23
                // and is handled only while storageRequester is still 1.
                DroneConfig.isStorageReady = false;
                MyApplication.getInstance().uavParaManager.requestStorageInfo();
                break;
            case R.id.yuyinshibie:
                // Only the dialog for fly states 2 and 3 has an effect here; the returned value is
                // not used.
                checkAvailable(true);
                break;
            case R.id.iv_yjfh:
                UmengAnalytics.onEvent("6akeytoreturn");
                LogUtils.log("------iv_yjfh-------", "一键返航一键返航一键返航");
                // Return is offered only when FlightState.status is neither 0 nor 98. Those two
                // values show the tarck_condition_2 toast instead.
                if (FlightState.status != 0 && FlightState.status != 98) {
                    showGoBackConfirm();
                } else {
                    UiUtils.showToastById(R.string.tarck_condition_2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理飞行数据、摄像头状态及高级模式事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Null events are ignored. Each case casts data to a fixed type, so every sender must post
        // the type its code expects.
        if (eventCenter != null) {
            int eventCode = eventCenter.getEventCode();
            Object data = eventCenter.getData();
            switch (eventCode) {
                case 137:
                    ((Integer) data).intValue();
                    // Telemetry may have changed since the post, so preconditions are checked
                    // again. A failure leaves the guide dialog unshown and advanced mode
                    // unchanged.
                    if (!checkOrbitPreconditions()) {
                        return;
                    }
                    OrbitGuideDialog.getInstance().show(activity);
                    activity.exitAdvanceMode();
                    break;
                case 138:
                    // An open guide dialog is dismissed before the orbit flow starts again.
                    if (OrbitGuideDialog.getInstance().getDialog() != null) {
                        OrbitGuideDialog.getInstance().getDialog().dismiss();
                    }
                    restartOrbit();
                    break;
                case 23:
                    // Storage replies requested by anything other than the round-video button
                    // (storageRequester != 1) are ignored.
                    if (DroneConfig.storageRequester != 1) {
                        return;
                    }
                    ResultModel result = (ResultModel) data;
                    if (result.result) {
                        // The free size is parsed from the data's string form, so non-numeric data
                        // throws NumberFormatException. The comparison is strict: a size equal to
                        // smallBufferSize counts as full. A failed result shows nothing.
                        int freeSize = Integer.parseInt(String.valueOf(result.data));
                        if (freeSize > DroneConfig.smallBufferSize) {
                            startSurroundVideo();
                        } else {
                            UiUtils.showToastById(R.string.storage_full);
                        }
                    }
                    break;
                case 92:
                    // Only false re-enables the face button and resets its image; true leaves it
                    // unchanged.
                    if (!(Boolean) data) {
                        faceButton.setImageLevel(1);
                        faceButton.setEnabled(true);
                    }
                    break;
                case 166:
                    // The automatic go-home runs only when the compass is ready and the cached
                    // flyState is 0 or 4.
                    if (DroneConfig.isCompassReady && (flyState == 0 || flyState == 4)) {
                        DroneConfig.isAppForeground = true;
                        app.uavParaManager.goHome();
                    }
                    break;
                case 423:
                    // 非返航中且飞行状态允许时置返航标记
                    if (backState == 2) {
                        return;
                    }
                    if (flyState != 3 && flyState != 5 && flyState != 6 && flyState != 7) {
                        if (flyState == 8) {
                            return;
                        }
                        if (FlightState.status != 0 && FlightState.status != 98) {
                            DroneConfig.isAppForeground = true;
                            return;
                        }
                        UiUtils.showToastById(R.string.tarck_condition_2);
                    }
                    break;
                case 107:
                    ZOWarningMdel model = (ZOWarningMdel) data;
                    // Stores return and fly state; debugMode forces flyState to 4. When backState
                    // is 2 and the adjust dialog is showing, the dialog is closed.
                    backState = model.backState;
                    flyState = model.flyState;
                    if (debugMode) {
                        flyState = 4;
                    }
                    if (backState == 2 && adjustDialog != null && adjustDialog.isShowing()) {
                        adjustDialog.dismiss();
                        return;
                    }
                    break;
                case 126:
                    // Keeps the two low bits of the byte. Example: 0x06 & 3 = 2, which is
                    // non-zero, so it counts as not located. Sign extension from the int cast does
                    // not affect these bits. Both paths return.
                    gpsStatus = ((int) ((Byte) data).byteValue()) & 3;
                    if (debugMode) {
                        gpsStatus = 0;
                        return;
                    }
                    return;
                case 35:
                    FlyControllerEntity entity = (FlyControllerEntity) data;
                    // Each event 35 refreshes position, battery, satellites and height (converted
                    // by NetworkUtils3.convertHeight), and re-reads orbitRadius from
                    // DroneConfig.altitude.
                    uavLat = entity.uavLat;
                    uavLng = entity.uavLng;
                    batteryPercent = entity.batteryPercentage;
                    height = NetworkUtils3.convertHeight(entity.height);
                    orbitRadius = (float) DroneConfig.altitude;
                    gpsNumber = entity.gpsNumber;
                    if (debugMode) {
                        gpsNumber = 12;
                    }
                    boolean showPIP = true;
                    // Round video is enabled only when flyState from the last event 107 is 0 or 4.
                    // Otherwise it is disabled and dimmed on every telemetry update.
                    if (flyState != 0 && flyState != 4) {
                        showPIP = false;
                    }
                    setRoundVideoEnabled(showPIP);
                    break;
                default:
                    break;
            }
        }
    }
}
