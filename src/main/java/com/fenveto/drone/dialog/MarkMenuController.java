/*
 * Drives the mark-camera menu by turning icon taps into flight actions and reacting to EventBus
 * events. The actions cover indoor/outdoor mode, surround and spiral orbit, the 360 view, target
 * tracking and return home. Telemetry events (codes 35, 107 and 126) cache battery, altitude,
 * flyState, backState and distances in fields, and the click handlers and the
 * canStartOrbit/canStart360 checks decide from those cached values. Much of the shared state sits
 * in static DroneConfig flags that other classes also read and write. In the surround flow, a tap
 * sets storageRequester; a later code-23 result with enough storage runs startSurround, which
 * posts code 137, and this class handles that by re-checking and showing OrbitGuideDialog. The
 * constructor registers on EventBus, so release must be called to unregister.
 */
package com.fenveto.drone.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.flight.RouteController;
import com.fenveto.drone.flight.orbitfly.OrbitGuideDialog;
import com.fenveto.drone.flight.orbitfly.OrbitMathUtil;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkMenuController implements View.OnClickListener {

    private TextView statusText;
    private TextView actionButton;
    private ImageView indoorIcon;
    private ImageView outdoorIcon;
    ImageView voiceIcon;
    private ImageView menuIcon;
    private final ImageView faceIcon;
    private final ImageView surroundIcon;
    ImageView backIcon;
    /**
     * Cached from code-35 telemetry; confirmOrbit copies longitude into DroneConfig.roll and
     * latitude into DroneConfig.pitch.
     */
    private float uavLongitude;
    private float uavLatitude;
    private int
            flyMode;
    /**
     * Height after NetworkUtils3.convertHeight on each code-35 event; canStartOrbit needs at least
     * 3 and canStart360 at least 1.
     */
    private double altitude;
    /**
     * Set only by code-107 events and starts at 0, so until the first one arrives, checks that
     * accept 0 (menu enabling, target tracking, code 166) pass.
     */
    private byte flyState;
    private int linkState;
    /**
     * canStartOrbit refuses when this is below 10.
     */
    private float batteryPercent;
    private int gpsCount;
    private RouteController flightController;
    /**
     * From code 107; a value of 2 makes the return button do nothing and makes code 423 stop the
     * return instead of starting one.
     */
    private byte backState;
    private MyApplication app;
    private MarkCameraActivity activity;
    /**
     * Holds DroneConfig.altitude, copied on each code-35 event; confirmOrbit writes it to
     * DroneConfig.yaw.
     */
    private float offsetX;
    /**
     * Holds DroneConfig.heading as a float; return home needs at least 5, and confirmOrbit writes
     * it to DroneConfig.throttle.
     */
    private float homeDistance;
    View rootView;
    /**
     * When true, forces gpsCount to 12, flyState to 4 and linkState to 0, and lets target tracking
     * skip checkTrackCondition.
     */
    private boolean mockMode = false;
    private final View panelView;

    /**
     * Every view argument must be non-null, because binding and initDefaults call methods on each
     * one; actionButton is kept only as a TextView.
     */
    public MarkMenuController(MyApplication app,
                              MarkCameraActivity activity,
                              TextView statusText,
                              Button actionButton,
                              ImageView indoorIcon,
                              ImageView outdoorIcon,
                              ImageView menuIcon,
                              ImageView faceIcon,
                              ImageView surroundIcon,
                              ImageView backIcon,
                              View rootView,
                              View panelView) {
        this.activity = activity;
        this.statusText = statusText;
        this.actionButton = actionButton;
        this.app = app;
        this.menuIcon = menuIcon;
        this.faceIcon = faceIcon;
        this.surroundIcon = surroundIcon;
        this.backIcon = backIcon;
        this.rootView = rootView;
        this.indoorIcon = indoorIcon;
        this.outdoorIcon = outdoorIcon;
        this.panelView = panelView;
        // Pairs with release(); until that runs, the bus keeps delivering events to this
        // controller and keeps it, with its activity, reachable.
        EventBus.getDefault().register(this);
        setupListeners();
        // Runs on every construction, so each new controller resets the global
        // DroneConfig.indoorOutdoorMode to 1.
        initDefaults();
    }

    /**
     * Updates the indoor/outdoor mode icons for the given mode.
     */
    private void updateModeIcons(int indoorMode) {
        // Mode 1 lights the indoor icon (level 2) and dims the outdoor one, mode 2 does the
        // reverse, and mode 0 dims both; any other value leaves the icons as they were.
        if (indoorMode == 1) {
            indoorIcon.setImageLevel(2);
            outdoorIcon.setImageLevel(1);
        } else if (indoorMode == 2) {
            outdoorIcon.setImageLevel(2);
            indoorIcon.setImageLevel(1);
        } else if (indoorMode == 0) {
            indoorIcon.setImageLevel(1);
            outdoorIcon.setImageLevel(1);
        }
    }

    /**
     * Shows a toast notification.
     */
    private void showToast(String msg) {
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    private void initDefaults() {
        DroneConfig.indoorOutdoorMode = 1;
        updateModeIcons(DroneConfig.indoorOutdoorMode);
        // voiceIcon is looked up in rootView rather than passed in, so it is null if the layout
        // lacks R.id.iv_yuyin.
        voiceIcon = (ImageView) rootView.findViewById(R.id.iv_yuyin);
        menuIcon.setImageLevel(1);
    }

    private void setupListeners() {
        bindClickListeners();
    }

    /**
     * All eight views share the single onClick below; a view whose id has no case there does
     * nothing when tapped.
     */
    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        surroundIcon.setOnClickListener(this);
        indoorIcon.setOnClickListener(this);
        outdoorIcon.setOnClickListener(this);
        rootView.setOnClickListener(this);
        panelView.setOnClickListener(this);
    }

    /**
     * Reached from the code-23 handler when storage is sufficient. It clears conflicting modes
     * (short video panel, tracking, recording) and then posts code 137, whose handler runs
     * canStartOrbit again before showing the guide.
     */
    private void startSurround() {

        // The analytics event fires before the checks, so refused attempts are counted too.
        UmengAnalytics.onEvent("2surroundthevideo");

        if (!canStartOrbit()) return;

        if (DroneConfig.isSettingsOpen) activity.exitShortVideoPanel();
        if (DroneConfig.isCalibrating || DroneConfig.isFollowing) activity.stopTracking();
        if (DroneConfig.isLanding || DroneConfig.isTakeoffReady) activity.onRecordStopped();
        EventBus.getDefault().post(new EventCenter<>(137, 1));
    }

    /**
     * Turning tracking on clears isArmed and isCalibrating, so postAdvanceMode then sends
     * "advanceTargetTrack". Turning it off leaves the other two flags as they were, and whichever
     * is still set decides the message.
     */
    private void toggleTargetTrack() {
        if (!DroneConfig.isFollowing) {
            DroneConfig.isFollowing = true;
            DroneConfig.isArmed = false;
            DroneConfig.isCalibrating = false;
        } else {
            DroneConfig.isFollowing = false;
        }
        postAdvanceMode();
    }

    /**
     * Priority is isArmed, then isCalibrating, then isFollowing, then none, and the result is
     * posted as code 110. statusText is only hidden here, when all three are false, and never
     * shown.
     */
    private void postAdvanceMode() {
        if (DroneConfig.isArmed) {
            EventBus.getDefault().post(new EventCenter<String>(110, "advanceGesture"));
        } else if (DroneConfig.isCalibrating) {
            EventBus.getDefault().post(new EventCenter<String>(110, "advanceFace"));
        } else if (DroneConfig.isFollowing) {
            EventBus.getDefault().post(new EventCenter<String>(110, "advanceTargetTrack"));
        } else {
            EventBus.getDefault().post(new EventCenter<String>(110, "advanceNo"));
        }

        if (!DroneConfig.isCalibrating && !DroneConfig.isArmed && !DroneConfig.isFollowing) {
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Used through restartOrbit after code 138: it checks first, sends the orbit command, then
     * asks the user to confirm.
     */
    private void checkAndStartOrbit() {
        if (!canStartOrbit()) return;
        sendOrbitCommand();
        showOrbitDialog();
    }

    /**
     * The dialog cannot be dismissed without a choice; the negative button (labelled "next")
     * confirms and the positive button (labelled cancel) cancels the orbit.
     */
    private void showOrbitDialog() {
        new MaterialDialogBuilderL(activity)
                .title(UiUtils.getStringById(R.string.twogcs_note))
                .content(UiUtils.getStringById(R.string.orbit_adjust1_camera_angle))
                .negativeText(UiUtils.getStringById(R.string.next))
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        confirmOrbit();
                    }
                })
                .positiveText(UiUtils.getStringById(R.string.cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        cancelOrbit();
                    }
                })
                .show();
    }

    /**
     * Copies the cached telemetry into DroneConfig and sets retryCount to 1 before resending the
     * orbit command, then posts code 133 with true.
     */
    private void confirmOrbit() {
        DroneConfig.yaw = offsetX;
        DroneConfig.pitch = uavLatitude;
        DroneConfig.roll = uavLongitude;
        DroneConfig.throttle = homeDistance;
        DroneConfig.retryCount = 1;
        sendOrbitCommand();
        EventBus.getDefault().post(new EventCenter<Boolean>(133, true));
    }

    private void cancelOrbit() {
        app.uavParaManager.cancelOrbit();
    }

    /**
     * Sends the same fixed command every time: two zero bytes and a direction byte packed by
     * OrbitMathUtil.packBits4 from 0, 0, 0, 1.
     */
    private void sendOrbitCommand() {
        byte direction = OrbitMathUtil.packBits4(0, 0, 0, 1);
        app.uavParaManager.sendOrbitCommand((byte) 0, (byte) 0, direction);
    }


    private void restartOrbit() {
        checkAndStartOrbit();
    }

    /**
     * The checks run in order (battery, flyState, altitude) and stop at the first failure, so only
     * one toast appears; for example, battery 8 with altitude 2 shows only the low-battery tip.
     */
    private boolean canStartOrbit() {
        if (batteryPercent < 10) {
            UiUtils.showToast(UiUtils.getStringById(R.string.orbit_battery_low_tips));
            return false;
        }
        // the drone has to hover
        if (flyState != 4) {
            UiUtils.showToast(UiUtils.getStringById(R.string.orbit_hover_tip));
            return false;
        }
        if (altitude < 3) {
            UiUtils.showToastById(R.string.tarck_condition_1);
            return false;
        }
        return true;
    }

    /**
     * The order is streaming, indoor mode, flyState, altitude; for example, outdoor and hovering
     * with flyState 4 at altitude 0.5 fails only on height_limit.
     */
    private boolean canStart360() {
        if (DroneConfig.isStreaming) {
            UiUtils.showToastById(R.string.battery_low2);
            return false;
        }

        if (DroneConfig.indoorOutdoorMode == 1) {
            UiUtils.showToastById(R.string.indoor_invalid);
            return false;
        }
        if (flyState != 4) {
            UiUtils.showToast(UiUtils.getStringById(R.string.orbit_hover_tip));
            return false;
        }
        if (altitude < 1) {
            UiUtils.showToastById(R.string.height_limit);
            return false;
        }
        return true;
    }


    public void showReturnConfirm() {
        UiUtils.showTwoButtonDialog(activity, R.string.go_back_title, R.string.go_back_text_mark, R.string.agree
                , R.string.cancle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before returnHome is requested, as the code-423 and
                        // code-166 handlers also do.
                        DroneConfig.isAppForeground = true;
                        app.uavParaManager.returnHome();
                    }
                });
    }


    /**
     * One timestamp is shared by the surround, round-video, spiral and target-tracking buttons,
     * giving them a single 1000 ms debounce: a surround tap at 0 ms makes a spiral tap at 600 ms
     * do nothing.
     */
    private long lastClickTime;

    /**
     * Applies the same image level and enabled state to both the face and menu icons.
     */
    public void setIconState(int state, boolean isEnable) {
        faceIcon.setImageLevel(state);
        menuIcon.setImageLevel(state);
        faceIcon.setEnabled(isEnable);
        menuIcon.setEnabled(isEnable);
    }

    /**
     * Disabled is shown as 70% alpha as well as setEnabled(false); the null check lets this run
     * safely even if menuIcon is missing.
     */
    public void setMenuEnabled(boolean enabled) {
        if (menuIcon == null) return;
        if (enabled) {
            menuIcon.setAlpha(1.0f);
            menuIcon.setEnabled(true);
        } else {
            menuIcon.setAlpha(0.7f);
            menuIcon.setEnabled(false);
        }
    }

    /**
     * Releases resources and unregisters EventBus.
     */
    public void release() {
        if (flightController != null) {
            flightController.unregisterEventBus();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuyinshibie:
                UiUtils.showToastById(R.string.developing);
                break;
            case R.id.iv_indoor:
                LogUtils.d("MarkHorizontalMenuPop", "onClick: iv_indoor");
                // Mode switching only applies while isDroneLinked is true and activeShotMode is 0.
                // Otherwise the tap is ignored silently. Indoor is also refused while tracking is
                // blocked.
                if (!DroneConfig.isDroneLinked) return;
                if (activity.isOverlayVisible()) {
                    UiUtils.showToastById(R.string.track_mode_indoor);
                    return;
                }
                if (DroneConfig.activeShotMode != 0) return;

                DroneConfig.indoorOutdoorMode = 1;
                updateModeIcons(DroneConfig.indoorOutdoorMode);
                break;
            case R.id.iv_outdoor:
                LogUtils.d("MarkHorizontalMenuPop", "onClick: iv_outdoor");
                if (!DroneConfig.isDroneLinked) return;
                if (DroneConfig.activeShotMode != 0) return;
                DroneConfig.indoorOutdoorMode = 2;
                updateModeIcons(DroneConfig.indoorOutdoorMode);
                break;
            // Both ids share this path. The timestamp is stored before the indoor check, so a
            // refused tap still starts the 1000 ms window.
            case R.id.surround:
            case R.id.iv_round_video:
                if (System.currentTimeMillis() - lastClickTime < 1000) return;

                lastClickTime = System.currentTimeMillis();

                if (DroneConfig.indoorOutdoorMode == 1) {
                    UiUtils.showToastById(R.string.indoor_invalid);
                    return;
                }

                // isStorageReady tells plain surround (false) from spiral (true). storageRequester 1
                // lets the code-23 handler act on the next storage result.
                DroneConfig.isStorageReady = false;
                DroneConfig.storageRequester = 1;
                MyApplication.getInstance().uavParaManager.startOrbit();
                break;
            // No debounce here; when canStart360 passes, follow mode is set before leaving advance
            // mode and opening the 360 view.
            case R.id.ll_360_view:
                if (!canStart360()) return;

                activity.setFollowMode(true);
                activity.exitAdvanceMode();
                activity.show360View();
                break;
            case R.id.iv_luoxuan_huanrao:
                if (System.currentTimeMillis() - lastClickTime < 1000) return;

                lastClickTime = System.currentTimeMillis();

                if (DroneConfig.indoorOutdoorMode == 1) {
                    UiUtils.showToastById(R.string.indoor_invalid);
                    return;
                }

                DroneConfig.isStorageReady = true;
                DroneConfig.storageRequester = 1;
                MyApplication.getInstance().uavParaManager.startOrbit();
                break;
            // If tracking is already on, a tap stops it. Otherwise flyState must be 0 or 4 and
            // checkTrackCondition must pass (unless mockMode), and any calibration is stopped
            // before toggleTargetTrack turns following on.
            case R.id.iv_mbzz:
                if (System.currentTimeMillis() - lastClickTime < 1000) return;
                lastClickTime = System.currentTimeMillis();

                UmengAnalytics.onEvent("3targettracking");

                if (DroneConfig.indoorOutdoorMode == 1) {
                    UiUtils.showToastById(R.string.indoor_invalid);
                    return;
                }

                if (DroneConfig.isFollowing) {
                    activity.stopTracking();
                    return;
                }

                if (flyState != 0 && flyState != 4) {
                    Toast.makeText(activity, activity.getString(R.string.on_the_ground), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!activity.checkTrackCondition() && !mockMode) return;

                if (DroneConfig.isSettingsOpen) activity.exitShortVideoPanel();

                if (DroneConfig.isFollowing) {
                    activity.stopTracking();
                    return;
                }
                if (DroneConfig.isCalibrating) activity.stopTracking();

                toggleTargetTrack();
                break;
            // Indoor mode, backState 2 and a home distance under 5 all block the action. Otherwise
            // the confirm dialog opens and code 170 is posted at once, before the user answers.
            case R.id.iv_yjfh:
                UmengAnalytics.onEvent("6akeytoreturn");
                LogUtils.d("------iv_yjfh-------", "一键返航一键返航一键返航");
                if (DroneConfig.indoorOutdoorMode == 1) {
                    UiUtils.showToastById(R.string.indoor_invalid);
                    return;
                }
                if (backState == 2) return;
                if (homeDistance < 5) {
                    UiUtils.showToastById(R.string.return_limit_tip);
                    return;
                }
                showReturnConfirm();
                EventBus.getDefault().post(new EventCenter<Void>(170));
                break;
        }
    }

    /**
     * Delivered on the main thread, so the handlers update views directly; a null event and
     * unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {

        if (eventCenter != null) {
            int code = eventCenter.getEventCode();
            Object data = eventCenter.getData();

            switch (code) {
                case 35:
                    // data must be a FlyControllerEntity, otherwise the cast throws. The menu
                    // enabling below uses flyState from the last code-107 event, not from this
                    // one.
                    FlyControllerEntity event = (FlyControllerEntity) data;
                    uavLatitude = event.uavLat;
                    uavLongitude = event.uavLng;
                    altitude = NetworkUtils3.convertHeight(event.height);
                    batteryPercent = event.batteryPercentage;
                    flyMode = event.currentFlyMode;
                    offsetX = (float) DroneConfig.altitude;
                    homeDistance = (float) DroneConfig.heading;
                    gpsCount = event.gpsNumber;// GPS数

                    if (mockMode) {
                        gpsCount = 12;
                    }

                    if (flyState == 0 || flyState == 4) {
                        setMenuEnabled(true);
                    } else {
                        setMenuEnabled(false);
                    }
                    break;
                case 23:
                    // Only acts while storageRequester is 1, as set by the surround and spiral buttons.
                    // A false result is ignored.
                    if (DroneConfig.storageRequester != 1) return;
                    ResultModel resultModel = (ResultModel) data;
                    if (resultModel.result) {
                        // data is parsed through its string form, so it must be a decimal integer
                        // or parseInt throws NumberFormatException. Only a value strictly greater
                        // than smallBufferSize starts the surround; an equal value shows
                        // storage_full.
                        int storage = Integer.parseInt(String.valueOf(resultModel.data));
                        if (storage > DroneConfig.smallBufferSize) {
                            startSurround();
                        } else {
                            UiUtils.showToastById(R.string.storage_full);
                        }
                    }
                    break;
                case 92:
                    // Only a false result resets the face icon to level 1 and enables it; true is
                    // ignored.
                    boolean orbitChoiceResult = (boolean) data;
                    if (!orbitChoiceResult) {
                        faceIcon.setImageLevel(1);
                        faceIcon.setEnabled(true);
                    }
                    break;

                case 423:
                    // Acts as a toggle: while backState is 2 it stops the return; otherwise it
                    // requests return home unless flyState is 3, 5, 6, 7 or 8.
                    if (backState == 2) {
                        showToast(activity.getString(R.string.stop_back));
                        app.uavParaManager.stopReturnHome();
                    } else {
                        if (flyState == 3
                                || flyState == 5
                                || flyState == 6
                                || flyState == 7
                                || flyState == 8)
                            return;
                        DroneConfig.isAppForeground = true;
                        app.uavParaManager.returnHome();
                    }
                    break;
                case 166:
                    // Return home is requested only when flyState is 0, 1 or 4.
                    if (flyState != 0 && flyState != 4 && flyState != 1) return;
                    DroneConfig.isAppForeground = true;
                    app.uavParaManager.returnHome();
                    break;
                case 107:
                    ZOWarningMdel warningMdel = (ZOWarningMdel) data;
                    // The only place backState and flyState change, and every later flight check
                    // reads them.
                    backState = warningMdel.backState;
                    flyState = warningMdel.flyState;
                    if (mockMode) {
                        flyState = 4;
                    }
                    break;
                case 126:
                    // Keeps the low two bits of the byte; for example, 0x06 gives 2.
                    linkState = ((byte) data) & 3;
                    if (mockMode) {
                        linkState = 0;
                    }
                    break;
                // Posted by startSurround. canStartOrbit is checked again here, because flight
                // state may have changed since the storage result.
                case 137:
                    ((Integer) data).intValue();
                    if (!canStartOrbit()) {
                        return;
                    }
                    OrbitGuideDialog.getInstance().show(activity);
                    activity.exitAdvanceMode();
                    break;
                case 138:
                    // Closes the guide if it is open, then repeats the check, command and confirm
                    // dialog sequence through restartOrbit.
                    if (OrbitGuideDialog.getInstance().getDialog() != null) {
                        OrbitGuideDialog.getInstance().getDialog().dismiss();
                    }
                    restartOrbit();
                    break;
                default:
                    break;
            }
        }
    }

}
