/*
 * Runs the drone camera screen. It turns user actions and drone results into commands on
 * app.uavParaManager and into updates on the MarkCameraActivity that serves as its view. Most
 * shared state lives in static DroneConfig flags that these methods both read and set, so call
 * order matters: onStopRecord only sends a stop while isTakeoffReady is true, and onStartRecord is
 * what sets it. A list of face ids in a RecyclerView is kept in step with tracking data, and a
 * 3-second Timer polls that list while it holds no id of zero or more. onDestroy drops the view
 * and activity references; only resetAll and showBlackphoneNotice check for a null activity.
 */
package com.fenveto.drone.presenter2;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.adapter.RecycleViewAdapter;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.CameraDetailParamModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZDOverlayData2;
import com.fenveto.drone.bean.ZOOverlayData1;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.presenter.ListContract2;
import com.fenveto.drone.receiver.NetStateReceiver;
import com.fenveto.drone.utils.CaptureFileUtils;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.ImageUploadUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.OnlineGpsManager;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.VibratorUtils;
import com.fenveto.drone.utils.WarningUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MarkCameraPresenter implements ListContract2.Presenter {

    /**
     * Same object as activity, held as the contract type; onDestroy sets it to null, so callbacks
     * check it before use.
     */
    private ListContract2.ListPresenter2 view;
    private final MyApplication app;
    private MaterialDialog dialog;
    private MarkCameraActivity activity;
    private SoundPool soundPool;
    /**
     * Set by initSound from SoundPool.load and passed to every play and unload call.
     */
    private int soundId;
    /**
     * Stream returned by the last shutter play, kept so showPhotoError can stop that sound when a
     * photo fails.
     */
    private int streamId;
    private RecyclerView recyclerView;

    private List<String> itemList;
    private RecycleViewAdapter adapter;
    private Timer timer;
    private TimerTask timerTask;
    private NetStateReceiver netStateReceiver = null;
    /**
     * Last mode byte accepted in onSignalResult; updateSignalState derives
     * DroneConfig.isTelemetryOn from it (0 means off).
     */
    private byte cameraMode;
    /**
     * True only after setStorageMode received 1; while true, onTargetLost leaves follow mode on.
     */
    private boolean flowMode = false;
    /**
     * Whether the face-id list holds an id of zero or more. While it is false,
     * checkItemsAndSchedule starts the polling timer; pollItems recomputes it after each removal.
     */
    private boolean hasValidItem;
    /**
     * Starts at 0, so the first checkStorageFull call always passes its 5000 ms gate.
     */
    private long lastCheckTime; // 上次检查存储卡空间的时间
    /**
     * Set when the landing note for value 5 is shown and cleared when value 1 arrives, so the
     * dialog appears once per such cycle.
     */
    private boolean landNoteShown = false;
    /**
     * Guard that stops checkAgps from sending online GPS again until the 10-second delayed reset
     * runs.
     */
    private boolean agpsTimerRunning = false;

    /**
     * Post-incremented by each sequenced tracking command, so the current value is sent and then
     * raised, e.g. 0 is sent and the field becomes 1. The cast to short wraps 32768 to -32768.
     */
    private int sequenceNum;
    /**
     * Set by onNetworkConnected. The next onNetworkDisconnected shows the timeout dialog and
     * forces recording and tracking UI off only while it is set, then clears it.
     */
    private boolean reconnecting = false;
    /**
     * Lets onRecordPrepared open the progress dialog once, until resetState clears the flag.
     */
    private boolean notifiedResult = false;

    /**
     * The view is cast to MarkCameraActivity, so it must be that activity. The application is read
     * from the activity's field, and the presenter then registers itself on the view.
     */
    public MarkCameraPresenter(@NonNull ListContract2.ListPresenter2 view) {
        this.view = view;
        this.activity = (MarkCameraActivity) this.view;
        this.app = activity.application;
        view.setPresenter(this);
    }

    /**
     * Maps the stored speed level to a speed value that depends on DroneConfig.lastStatus:
     * "HESPER" gives 1, 3 or 6 for levels 0, 1 and 2, and "DbUS2" gives 5, 10 or 20. Any other
     * status or level leaves 0. Example: status "DbUS2" with level 1 sends 10, together with
     * height, distance, return height and nav light read from UavConfig.
     */
    private void sendFlyParams() {
        int speedTypeFinal = UavConfig.getSpeed();
        int speedValueFinal = 0;
        if (DroneConfig.lastStatus.equals("HESPER")) {
            if (speedTypeFinal == 0) {
                speedValueFinal = 1;
            } else if (speedTypeFinal == 1) {
                speedValueFinal = 3;
            } else if (speedTypeFinal == 2) {
                speedValueFinal = 6;
            }
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            if (speedTypeFinal == 0) {
                speedValueFinal = 5;
            } else if (speedTypeFinal == 1) {
                speedValueFinal = 10;
            } else if (speedTypeFinal == 2) {
                speedValueFinal = 20;
            }
        }
        LogUtils.d("sendCmd", "height = " + UavConfig.getHeight() + " distance = " + UavConfig.getDistance() + " speed = " + speedValueFinal + " backHeight = " + UavConfig.getBackHeight() + " navLight = " + UavConfig.getNavLight());
        app.uavParaManager.setFlyParams(UavConfig.getHeight(), UavConfig.getDistance(), speedValueFinal, UavConfig.getBackHeight(), UavConfig.getNavLight());
    }

    /**
     * Picks the confirm text from the first flag that is set, in this order: isTakeoffReady
     * (recording), isCalibrating, isEmergency. With none set it disables the controls and finishes
     * at once, without a dialog.
     */
    @Override
    public void showExitConfirm() {
        MarkCameraActivity activity1;
        int hintResId;
        View.OnClickListener listener;
        if (DroneConfig.isTakeoffReady) { // 录像过程中
            activity1 = this.activity;
            hintResId = R.string.record_exit_confirm;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // Recording stops as soon as the first dialog is accepted. If tracking is also
                    // on, a second dialog asks about tracking, and declining it leaves the
                    // activity open with recording already stopped.
                    activity.onRecordStopped();
                    activity.setFlightControlsEnabled(false);
                    if (DroneConfig.isCalibrating) {
                        UiUtils.showDialogWithNegativeText(activity, R.string.facetrack_exit_confirm, R.string.agree,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v2) {
                                    activity.stopTracking();
                                    activity.setFlightControlsEnabled(false);
                                    activity.finish();
                                }
                            }, R.string.disagree);
                        return;
                    }
                    activity.finish();
                }
            };
        } else if (DroneConfig.isCalibrating) { // 特征跟踪过程中
            activity1 = this.activity;
            hintResId = R.string.facetrack_exit_confirm;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    activity.stopTracking();
                    activity.setFlightControlsEnabled(false);
                    activity.finish();
                }
            };
        } else if (DroneConfig.isEmergency) { // 拍照过程中
            activity1 = this.activity;
            hintResId = R.string.takephoto_exit_confirm;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // isEmergency is static, so it is cleared here; otherwise it would stay set
                    // after this activity finishes.
                    DroneConfig.isEmergency = false;
                    activity.setFlightControlsEnabled(false);
                    activity.finish();
                }
            };
        } else {
            activity.setFlightControlsEnabled(false);
            activity.finish();
            return;
        }
        UiUtils.showDialogWithNegativeText(activity1, hintResId, R.string.agree, listener, R.string.disagree);
    }

    /**
     * Clears notifiedResult so the next successful prepare shows the progress dialog again, then
     * starts image upload and the online GPS download.
     */
    @Override
    public void resetState() {
        notifiedResult = false;
        ImageUploadUtils.upload();
        OnlineGpsManager.getInstance().downloadOnlineGps();
    }

    @Override
    public void refreshCamera() {
        activity.initRockerControllers();
    }

    public MaterialDialog createTimeoutDialog() {
        // Not cancelable, so only the button clears isDroneLinked, unless onNetworkConnected
        // cancels the dialog first.
        return new MaterialDialogBuilderL(activity)
            .cancelable(false)
            .title(R.string.twogcs_note)
            .titleGravity(GravityEnum.CENTER)
            .content(R.string.timeout_content)
            .contentGravity(GravityEnum.CENTER)
            .positiveText(R.string.agree)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    DroneConfig.isDroneLinked = false;
                }
            }).build();
    }

    /**
     * Logs an analytics event, sets a window flag and opens the system Wi-Fi settings screen with
     * no transition animation.
     */
    public void openWifiSettings() {
        UmengAnalytics.onEvent("18clickWIFI");
        Intent audioActivity = new Intent("android.settings.WIFI_SETTINGS"); // 直接触发原生系统界面
        activity.getWindow().setFlags(1024, 1024);
        audioActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(audioActivity);
    }


    /**
     * Acts only when both timer and task exist. It nulls them so startTimer builds new ones,
     * because a cancelled java.util.Timer cannot be scheduled again.
     */
    public void cancelTimers() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timerTask = null;
            timer = null;
        }
    }

    /**
     * Builds a new receiver on each call and overwrites the field, so unregisterNetReceiver
     * releases only the most recent one.
     */
    @Override
    public void registerNetReceiver() {
        // 注册监听网络
        netStateReceiver = new NetStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(netStateReceiver, filter);
    }

    /**
     * Marks the SD card flag true before sending the mode; enableFlyMode sets the same flag back
     * to false.
     */
    @Override
    public void applyMode(int mode) {
        DroneConfig.isSdCardPresent = true;
        app.uavParaManager.setFlyMode(mode);
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out: it disables the view,
     * posts event 229 carrying status and finishes the activity.
     */
    @Override
    public void showErrorDialog(int contentId, int status) {
        new MaterialDialogBuilderL(activity)
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .content(contentId)
            .positiveText(R.string.check)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (view != null) {
                        view.setViewEnabled(false);
                    }
                    EventBus.getDefault().post(new EventCenter<>(229, Integer.valueOf(status)));
                    activity.finish();
                }
            })
            .build()
            .show();
    }

    /**
     * Does nothing while the status view shows the no_stabilization text. Otherwise it takes the
     * first match: orbitFlag 1 or 2, go-home, gpsSval 16, 21 (only when the network is ready), 2
     * or 20, and then state with substate. A case without text returns and leaves all three views
     * unchanged. Example: gpsSval 0, state 4, substate 203 sets hovring_gps on all three views.
     * Only state 1 accepts substate 201.
     */
    @Override
    public void updateStatusText(int gpsSval, int state, int substate, boolean isGoHome, int orbitFlag, TextView tvFlyStatus, TextView tvFlyMode, TextView tvDebugInfo) {
        int resId = 0;
        if (!tvFlyStatus.getText().toString().equals(UiUtils.getStringById(R.string.no_stabilization))) {
            if (orbitFlag == 1) {
                resId = R.string.surrounding; // 环绕
            } else if (orbitFlag == 2) {
                resId = R.string.following; // 跟随
            } else if (isGoHome) {
                resId = R.string.returning_vision;
            } else if (gpsSval == 16) {
                // Mode 16 is only shown when activeShotMode is 1. Otherwise the method returns and no
                // later branch is tried.
                if (DroneConfig.activeShotMode != 1) return;
                resId = R.string.jiangaojianyuan;
            } else if (gpsSval == 21 && DroneConfig.isNetworkReady) {
                resId = R.string.longLens;
            } else if (gpsSval == 2) {
                resId = R.string.route_recording;
            } else if (gpsSval == 20) {
                resId = R.string.memery_flying;
            } else if (state == 1) {
                if (substate == 201) {
                    resId = R.string.grounding_zitai;
                } else if (substate == 202) {
                    resId = R.string.ground_vio;
                } else if (substate == 203) {
                    resId = R.string.grounding_gps;
                } else {
                    return;
                }
            } else if (state == 2) {
                if (substate == 202) {
                    resId = R.string.taking_off_vison;
                } else if (substate == 203) {
                    resId = R.string.taking_off_flow;
                } else {
                    return;
                }
            } else if (state == 0) {
                if (substate == 202) {
                    resId = R.string.flying_vision;
                } else if (substate == 203) {
                    resId = R.string.flying_gps;
                } else {
                    return;
                }
            } else if (state == 4) {
                if (substate == 202) {
                    resId = R.string.hovring_vision;
                } else if (substate == 203) {
                    resId = R.string.hovring_gps;
                } else {
                    return;
                }
            } else if (state == 3 || state == 5 || state == 6 || state == 7 || state == 8) {
                if (substate == 202) {
                    resId = R.string.landing_vision;
                } else if (substate == 203) {
                    resId = R.string.landing_gps;
                } else {
                    return;
                }
            } else {
                return;
            }
            tvFlyStatus.setText(app.getText(resId));
            tvFlyMode.setText(app.getText(resId));
            tvDebugInfo.setText(app.getText(resId));
        }
    }

    /**
     * Sends online GPS only when sound is on, the map is visible, state is 1 and no send happened
     * in the last 10 s. The reset is posted on the handler the caller passes in, 10000 ms later.
     */
    @Override
    public void checkAgps(int state, Handler handler) {
        if (DroneConfig.isSoundOn && DroneConfig.isMapVisible && state == 1 && !agpsTimerRunning) {
            LogUtils.i("new agps :::  需要发送onlien数据");
            agpsTimerRunning = true;
            OnlineGpsManager.getInstance().sendOnlineGps(app);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    agpsTimerRunning = false;
                    LogUtils.i("new agps :::  do timer 10s ");
                }
            }, 10000);
        }
    }

    /**
     * On failure it clears the photo-in-progress flag, shows the message for the error code and
     * reports an unsaved photo. On success result.data must be a String; one of two FileUtils
     * resolvers turns it into the path, chosen by whether lastStatus is "DbUS1".
     */
    @Override
    public void onDataResult(ResultModel result) {
        LogUtils.i("data.result", "data.result = " + result.result + " luj " + result.data);
        if (!result.result) { // 拍照失败
            DroneConfig.isEmergency = false;
            showPhotoError(result);
            activity.onPhotoSaved(false, null);
        } else {
            final String pathAtlas = (String) result.data;
            String path;
            if ("DbUS1".equals(DroneConfig.lastStatus)) {
                path = FileUtils.resolveDronePath(pathAtlas);
            } else {
                path = FileUtils.resolveDronePathAlt(pathAtlas);
            }
            activity.onPhotoSaved(true, path);
        }
    }

    /**
     * A success result means the drone says it is still recording, so a stop command is sent. The
     * log line parses data through Long.valueOf, so the data's string form must be a whole number
     * or a NumberFormatException is thrown.
     */
    @Override
    public void onPhotoTimeResult(Object data) {
        ResultModel phototime = (ResultModel) data;

        if (phototime.result) { //返回成功
            // 录像自动结束，发出录像结束指令
            LogUtils.i("获取录像时间成功，无人机还在录像，自动停止： " + Long.valueOf("" + phototime.data));
            app.uavParaManager.sendStopRecord((byte) 0);
        } else {
            // 返回失败,无人机没有在录像
            LogUtils.i("获取录像时间失败，无人机未开启录像");
        }
    }

    /**
     * Works only when init is true. A present rect is mapped to screen coordinates (mode argument
     * 2) for the overlay. A targetFlag of 0 cancels tracking; if targetLockState is 2 it also
     * stops the orbit track, shows a toast and posts event 139.
     */
    @Override
    public void onTrackZoneData(Object data, boolean init) {
        ZDOverlayData2 entity2 = (ZDOverlayData2) data;
        if (entity2.rect != null && init) {
            // 计算得出屏幕坐标
            ZDOverlayData2 tmp2 = app.uavParaManager.calcOverlayRect(entity2.frameId, entity2.rect, 2);
            activity.updateTrackRect(tmp2);
        }

        if (entity2.targetFlag == 0 && init) {
            activity.cancelTracking();
            if (DroneConfig.targetLockState == 2) {
                activity.stopOrbitTrack();
                UiUtils.showToast(UiUtils.getStringById(R.string.target_lost_tips));
                EventBus.getDefault().post(new EventCenter<>(139));
            }
        }
    }

    /**
     * Stores the list, view and adapter used later by clearList; the other list methods take them
     * as arguments instead.
     */
    @Override
    public void bindList(List<String> items, RecyclerView recyclerView, RecycleViewAdapter adapter) {
        this.itemList = items;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    /**
     * Matches entries by the decimal string of faceId, so 7 matches "7". Each match is removed
     * through the adapter at its index.
     */
    @Override
    public void removeItemValue(List<String> items, RecycleViewAdapter adapter, int faceId) {
        if (items.contains(String.valueOf(faceId))) { // 判断列表中有没有此元素
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(String.valueOf(faceId))) {
                    adapter.removeItem(i);
                }
            }
        }
    }

    /**
     * New ids go in at index 0 and the list scrolls there, so the newest id shows first. An id
     * already present is ignored.
     */
    @Override
    public void addItemIfAbsent(List<String> items, RecycleViewAdapter adapter, RecyclerView recyclerView, int faceId) {
        if (!items.contains(String.valueOf(faceId))) {
            adapter.insertItem(0, String.valueOf(faceId));
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Exceptions are caught and printed. Android throws IllegalArgumentException when the receiver
     * was never registered, and this keeps that from crashing.
     */
    @Override
    public void unregisterNetReceiver() {
        try {
            activity.unregisterReceiver(netStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the shutter sound for photonums shots, sends the photo command and vibrates for
     * DroneConfig.pollIntervalMs. It then clears isEmergency and posts event 92 with the now-false
     * flag.
     */
    @Override
    public void onPhotoSuccess(int photonums) {
        playShutterSound(photonums);
        // 拍照
        app.uavParaManager.sendPhotoCmd((byte) 0);
        // 手机振动
        VibratorUtils.vibrateInActivity(activity, DroneConfig.pollIntervalMs);
        DroneConfig.isEmergency = false;
        EventBus.getDefault().post(new EventCenter<>(92, Boolean.valueOf(DroneConfig.isEmergency)));
    }

    /**
     * Resolves the file path the same way as onDataResult. On success it also asks the drone for
     * record status; on failure it shows the error for the code and resets the recording UI.
     */
    @Override
    public void onRecordStarted(ResultModel result) {
        if (result.result) { // 录像已开始
            final String fileName = (String) result.data;
            String path;
            if ("DbUS1".equals(DroneConfig.lastStatus)) {
                path = FileUtils.resolveDronePath(fileName);
            } else {
                path = FileUtils.resolveDronePathAlt(fileName);
            }
            activity.onRecordStarted(true, path);
            app.uavParaManager.sendRecordStatus();
        } else {
            showRecordStartError(result);
            activity.onRecordStopped();
        }
    }

    /**
     * && binds tighter than ||. The panel therefore closes when the mode is not 16 and any one of
     * these holds: settings are open with a critical warning, the drone is hovering, or it is
     * reconnecting while paused.
     */
    @Override
    public void onFlyModeChanged(Object data) {
        FlyControllerEntity entity = (FlyControllerEntity) data;
        if (entity.currentFlyMode != 16 && (DroneConfig.isSettingsOpen
            && WarningUtil.getInstance().hasCriticalWarning() || DroneConfig.isHovering
            || DroneConfig.isReconnecting && DroneConfig.isPaused)) {
            LogUtils.i("控制状态 " + entity.currentFlyMode);
            activity.exitShortVideoPanel();
        }
    }

    /**
     * Works only when init is true. Face data updates the overlay, and a faceTrackFlag of 0
     * cancels tracking.
     */
    @Override
    public void onFaceTrackData(Object data, boolean init) {
        ZOOverlayData1 entity1 = (ZOOverlayData1) data;
        if (entity1.faceData != null && init) {
            activity.updateFaceOverlay(entity1);
        }
        if (entity1.faceTrackFlag == 0 && init) {
            activity.cancelTracking();
        }
    }

    /**
     * Looks for any id of zero or more. This method never resets hasValidItem, so once it is true
     * the timer is skipped until pollItems clears it. Example: ["-1","-2"] holds no such id, so
     * the timer starts before faceId is added. Any entry that is not numeric makes Integer.valueOf
     * throw.
     */
    @Override
    public void checkItemsAndSchedule(List<String> items, RecycleViewAdapter adapter, RecyclerView recyclerView, int faceId) {
        for (int i = 0; i < items.size(); i++) {
            int itemNum = Integer.valueOf(items.get(i));
            if (itemNum >= 0) { // 列表中存在合法item
                hasValidItem = true;
                break;
            }
        }
        if (hasValidItem== false){
            // 列表中无合法元素，新建3秒定时任务，用于每隔3秒轮询列表
            startTimer(items, adapter, recyclerView, faceId);
        }
        addItemIfAbsent(items, adapter, recyclerView, faceId);
    }

    /**
     * The connection flags are cleared before the null check, so they reset even after onDestroy.
     * With an activity present it resets the UI, clears the photo and video caches and sends 1500
     * on all four stick channels.
     */
    @Override
    public void resetAll() {
        DroneConfig.isDroneLinked = false;
        DroneConfig.isUsbConnected = false;
        DroneConfig.isCameraReady = false;
        DroneConfig.isTakeoffReady = false;
        DroneConfig.isLogged = false;
        if (activity == null) {
            return;
        }
        activity.onDisconnected();
        activity.onStatusRefresh(); // 重置界面
        activity.setFlightControlsEnabled(false); // 禁用拍照录像按钮
        activity.onNetworkLost();
        // 恢复默认值
        VibratorUtils.cancelVibration();

        FileUtils.clearPhotoCache(activity);
        FileUtils.clearVideoCache(activity);
        app.uavParaManager.sendRcValues(1500, 1500, 1500, 1500);
    }

    /**
     * Vibration lasts 420 ms per photo, e.g. 3 photos give 1260 ms. Unlike onPhotoSuccess, it
     * leaves isEmergency unchanged.
     */
    @Override
    public void playPhotoDelayed(int photonums) {
        playShutterSound(photonums);
        // 拍照
        app.uavParaManager.sendPhotoCmd((byte) 0);
        // 手机振动
        VibratorUtils.vibrateInActivity(activity, photonums * 420);
    }

    /**
     * On success it marks recording finished and requests photo status; otherwise it shows the
     * stop error for the code.
     */
    @Override
    public void onStopRecordResult(ResultModel result) {
        if (result.result) {
            activity.onRecordFinished(true);
            app.uavParaManager.sendPhotoStatus();
        } else {
            showRecordStopError(result);
        }
    }

    /**
     * Stored under the key that playShutterSound reads and casts to boolean, so data must be a
     * Boolean.
     */
    @Override
    public void setPhotoMute(Object data) {
        SpHelper.put(UiUtils.getAppContext(), "isphotomute", data);
    }

    /**
     * Walks from the end of the list toward the start, skips negative ids and removes the first id
     * of zero or more that it meets, at most one per tick. It then cancels the timers if the list
     * is empty, rescans to set hasValidItem and stops. Example: for ["-1","4","9"], i=0 reads
     * index 2, "9", and removes position 2.
     */
    public void pollItems(List<String> items, RecycleViewAdapter adapter, RecyclerView recyclerView, int faceId) {
        for (int i = 0; i < items.size(); i++) {
            int itemsNum = items.size();
            int itemNum = Integer.valueOf(items.get(itemsNum - i - 1));
            if (itemNum < 0) {
                continue;
            } else {
                adapter.removeItem(items.size() - i - 1);
                hasValidItem = false;
                if (items.size() == 0) {
                    cancelTimers();
                }
                for (int j = 0; j < items.size(); j++) {
                    int itemNum1 = Integer.valueOf(items.get(j));
                    if (itemNum1 >= 0) {
                        hasValidItem = true;
                        break;
                    } else {
                        if (j == items.size() && !hasValidItem) {
                            cancelTimers();
                        } else {
                            continue;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Clears the same connection flags as resetAll and also stops both kinds of tracking. A new
     * timeout dialog is built on each call and stored so onNetworkConnected can cancel it. It ends
     * by posting event 142 and emptying the current file name.
     */
    @Override
    public void onNetworkDisconnected() {
        LogUtils.i("*********网络已断开*********");
        DroneConfig.isDroneLinked = false;
        DroneConfig.isUsbConnected = false;
        DroneConfig.isCameraReady = false;
        DroneConfig.isTakeoffReady = false;
        DroneConfig.isLogged = false;
        // 重置界面
        activity.onDisconnected();
        activity.onStatusRefresh();
        activity.setFlightControlsEnabled(false); // 禁用拍照录像按钮
        activity.onNetworkLost();
        activity.stopTracking(); // 停止人脸跟踪
        activity.stopFaceTracking(); // 停止动目标锁定
        dialog = createTimeoutDialog();

        if (reconnecting) {
            reconnecting = false;
            dialog.show();
            activity.onRecordStopped(); // 强制停止录像
            activity.exitShortVideoPanel();
            activity.onTrackIdle(); // 恢复地图半透状态
        }
        // 恢复默认值
        VibratorUtils.cancelVibration();
        FileUtils.clearPhotoCache(activity);
        FileUtils.clearVideoCache(activity);
        app.uavParaManager.sendRcValues(1500, 1500, 1500, 1500);

        EventBus.getDefault().post(new EventCenter<>(142));
        AppConstants.currentFileName = "";
    }

    /**
     * Only 0 and 1 are accepted; any other status returns with no change. flowMode becomes true
     * for 1.
     */
    @Override
    public void setStorageMode(int status) {
        int newStatus;
        switch (status) {
            case 0:
                newStatus = 0;
                break;
            case 1:
                newStatus = 1;
                break;
            default:
                return;
        }
        flowMode = newStatus != 0;
        activity.onModeChanged(newStatus);
    }

    /**
     * Shows the progress dialog at most once per resetState cycle, and only for a successful
     * result.
     */
    @Override
    public void onRecordPrepared(ResultModel result) {
        if (result.result) { // 录像准备已就绪
            if (!notifiedResult) {
                notifiedResult = true;
                activity.showProgressDialog(true);
            }
        }
    }

    /**
     * Builds the task and timer only when they are missing, so repeated calls do not stack
     * schedules. A later call with other arguments keeps the first task and its captured list. The
     * task first runs after 3000 ms and then every 3000 ms on the timer thread, and it posts
     * pollItems to mainHandler so the adapter is changed on that handler's thread.
     */
    public void startTimer(List<String> items, RecycleViewAdapter adapter, RecyclerView recyclerView, int faceId) {
        Log.i("listnum", "startTimer");
        if (timerTask == null) {
            // 定时任务
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pollItems(items, adapter, recyclerView, faceId);
                        }
                    });
                }
            };
        }

        if (timer == null) {
            // 定时器
            timer = new Timer();
            timer.schedule(timerTask, 3000, 3000); // 每隔三秒执行一次
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the presenter. Only posted Runnables reach it; handleMessage adds nothing.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Sets the link flags and reconnecting, then cancels any timeout dialog still up from the last
     * disconnect. It sends the startup sequence: stick link start after 1000 ms, remote-control
     * heartbeat, angle 0, remote-control mode, polling start and stop, sync and fly parameters.
     * The AGPS packets are read and sent on a pooled thread so the caller is not blocked.
     */
    @Override
    public void onNetworkConnected() {
        LogUtils.i("*********网络已连接*********");
        DroneConfig.isDroneLinked = true;
        reconnecting = true;
        DroneConfig.previewResolutionPending = true;

        // 连接已建立
        activity.onConnected();
        activity.onNetworkRecovered();

        // Resets the shared request counter to 0 for the new link.
        MyApplication.requestCounter.set(0);
        UmengAnalytics.reportSettings();
        if (dialog != null) {
            dialog.cancel();
        }

        // 发送开始摇杆
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.uavParaManager.startRcLink();
            }
        }, 1000);

        // 发遥控心跳
        app.uavParaManager.enableRc();
        // 发角度
        app.uavParaManager.setAngle(0.0F);
        // 设置摇杆模式
        app.uavParaManager.switchToRemoteControl();

        app.uavParaManager.startPolling();
        app.uavParaManager.stopPolling();
        app.uavParaManager.reqSync();
        // 发送起飞参数
        sendFlyParams();

        // 在后台线程读取并发送星历数据
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                byte[] pkg1 = NetworkUtils3.getAgpsData1();
                byte[] pkg2 = NetworkUtils3.getAgpsData2();
                // The two packets go out with first arguments 0 and 250 and are also appended to
                // the capture file.
                app.uavParaManager.sendGpsData((short) 0, pkg1);
                app.uavParaManager.sendGpsData((short) 250, pkg2);

                CaptureFileUtils.appendData(activity, pkg1);
                CaptureFileUtils.appendData(activity, pkg2);
            }
        });

        EventBus.getDefault().post(new EventCenter<>(307));

        if (AppConstants.isConnected) {
            // 开启标定
            MyApplication.getInstance().uavParaManager.startMarkSetup();
        }
    }

    /**
     * Bound to the thread that constructs the presenter; onNetworkConnected uses it to delay the
     * stick link start.
     */
    Handler handler = new Handler();
    @Override
    public void onLandingNote(int gpsSval) {
        if (gpsSval == 1) {
            landNoteShown = false;
        }
        switch (gpsSval) {
            case 5:
                if (!landNoteShown) {
                    landNoteShown = true;
                    UiUtils.showSingleButtonDialog(activity, UiUtils.getStringById(R.string.optical_land_note), UiUtils.getStringById(R.string.agree));
                }
                break;
            default:
                break;
        }
    }

    /**
     * result.data must be a Byte. Mode 0 turns telemetry off, sends signal command (0, 2) and
     * stores 1; any other mode turns telemetry on and stores 2.
     */
    @Override
    public void onSignalResult(ResultModel result) {
        if (result.result) {
            cameraMode = (byte)result.data;
            if (cameraMode == 0) {
                DroneConfig.isTelemetryOn = false;
                app.uavParaManager.sendSignalCmd((byte) 0, (byte) 2);
                SpHelper.put(activity, "signal_value", 1);
            } else {
                DroneConfig.isTelemetryOn = true;
                SpHelper.put(activity, "signal_value", 2);
            }
        }
    }

    @Override
    public void onActivityPaused() {

    }

    /**
     * The gallery becomes clickable only when signalFlag is 1 and cameraMode is 0 or 1. The
     * telemetry flag is recomputed from cameraMode on every call, whatever the signal flag.
     */
    @Override
    public void updateSignalState(int signalFlag) {
        if (signalFlag == 1 && cameraMode == 0) {
            activity.setGalleryClickable(true);
        }
        if (signalFlag == 1 && cameraMode == 1) {
            activity.setGalleryClickable(true);
        }
        DroneConfig.isTelemetryOn = cameraMode != 0;
    }

    /**
     * Stops the shutter sound first. Code 3 shows a dialog, codes 1, 2 and 4 to 6 show a toast,
     * and any other code shows nothing. data.data must be a Byte.
     */
    public void showPhotoError(ResultModel data) {
        LogUtils.i("拍照指令执行失败");
        if (this.soundPool != null) {
            this.soundPool.stop(this.streamId);
        }
        int resId;
        byte errorCode = (byte) data.data;
        switch (errorCode) {
            case 1: // 超时
                resId = R.string.photo_timeout;
                break;
            case 2: // 存储卡不可用
                resId = R.string.io_error;
                break;
            case 3: // 存储卡已满
                UiUtils.showSingleButtonDialog(this.activity, UiUtils.getStringById(R.string.storage_full), this.activity.getString(R.string.agree));
                return;
            case 4: // 正在录像
                resId = R.string.recording;
                break;
            case 5:
                resId = R.string.photo_hw_erro;
                break;
            case 6:
                resId = R.string.photo_device_erro;
                break;
            default:
                return;
        }
        UiUtils.showToastById(resId);
    }

    /**
     * Resets the sticks, starts sending and issues a request with the drone port cast to short.
     */
    @Override
    public void resetFlightSettings() {
        app.uavParaManager.resetRc();
        app.uavParaManager.startSend();
        app.uavParaManager.sendRequest((short) DroneConfig.dronePort);
    }

    /**
     * Returns early when muted; otherwise soundPool must already exist, set up by initSound.
     * SoundPool.play's loop argument counts extra repeats, so one photo plays once and a burst
     * passes photonums-1: 3 photos give loop 2 and three plays. The listed brands and models pass
     * photonums, one more repeat. Bursts play at rate 0.95.
     */
    public void playShutterSound(int photonums) {
        // 是否静音
        boolean isMute = (boolean) SpHelper.get(UiUtils.getAppContext(), "isphotomute", false);
        if (isMute) return;

        if (photonums == 1) {
            this.streamId = this.soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
        } else {
            LogUtils.i("brand: " + Build.BRAND + " model: " + Build.MODEL);
            boolean b2 = (Build.MODEL.contains("PE-TL")) || (Build.MODEL.contains("CHE-TL00"))
                || (Build.MODEL.equalsIgnoreCase("moto x pro")) || (Build.MODEL.equalsIgnoreCase("SM-N9002"))
                || (Build.BRAND.equalsIgnoreCase("ZTE")) || (Build.BRAND.equalsIgnoreCase("letv"));
            if (b2) {
                this.streamId = this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, photonums, 0.95F); // 播放相同声音
            } else {
                this.streamId = this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, photonums - 1, 0.95F); // 播放相同声音
            }
        }
    }

    /**
     * Code 3 also clears isTakeoffReady, so a later onStopRecord sends no stop. Codes not listed
     * show nothing.
     */
    public void showRecordStartError(ResultModel result) {
        LogUtils.i("录像启动失败");
        int resId;
        switch ((byte) result.data) {
            case 2: // 存储卡不可用
                resId = R.string.io_error;
                break;
            case 3: // 存储卡已满
                DroneConfig.isTakeoffReady = false;
                UiUtils.showSingleButtonDialog(activity, UiUtils.getStringById(R.string.storage_full), activity.getString(R.string.agree));
                return;
            case 4: // 正在录像
                resId = R.string.in_video_progress;
                break;
            case 5:
                resId = R.string.photo_hw_erro;
                break;
            case 6:
                resId = R.string.photo_device_erro;
                break;
            default:
                return;
        }
        UiUtils.showToastById(resId);
    }

    /**
     * Ignored when clicks come too fast or a photo is already in progress. Single mode
     * (isZoomEnabled, set by loadPhotoParams when photoModel is 0) marks a photo in progress;
     * burst mode does not. The analytics event is logged even when neither mode is set.
     */
    @Override
    public void onTakePhotoClick() {
        if (UiUtils.isClickTooFrequentShort()) {
            return;
        }
        if (DroneConfig.isEmergency) {
            return;
        }
        if (DroneConfig.isZoomEnabled) {
            if (view != null) {
                view.startTakePhoto();
                // 拍照中
                DroneConfig.isEmergency = true;
                FlightStatistics.finishFlight();
            }
        } else if (DroneConfig.isFaceDetect) {
            if (view != null) {
                view.startBurstPhoto();
                FlightStatistics.resetFlight();
            }
        }
        UmengAnalytics.onEvent("8takepictures");
    }

    /**
     * Codes 2 and 3 report at once and return; codes 5, 7 and 8 map to toasts, and any other code
     * shows nothing.
     */
    public void showRecordStopError(ResultModel data) {
        LogUtils.i("录像停止失败");
        int resId;
        byte errorCode = (byte) data.data;
        switch (errorCode) {
            case 2: // 存储卡不可用
                UiUtils.showToast(this.activity.getString(R.string.io_error));
                return;
            case 3: // 存储卡已满
                UiUtils.showSingleButtonDialog(this.activity, UiUtils.getStringById(R.string.storage_full), this.activity.getString(R.string.agree));
                return;
            case 5:
                resId = R.string.photo_hw_erro;
                break;
            case 7: // 录像未开始
                resId = R.string.video_not_start;
                break;
            case 8:
                resId = R.string.gcsfc_recording;
                break;
            default:
                return;
        }
        UiUtils.showToastById(resId);
    }

    /**
     * Sets isTakeoffReady right after sending, without waiting for onRecordStarted, so
     * onStopRecord and the exit and storage checks treat recording as active.
     */
    @Override
    public void onStartRecord() {
        app.uavParaManager.sendStartRecord((byte) 0);
        DroneConfig.isTakeoffReady = true;
        UmengAnalytics.onEvent("7video");
    }

    /**
     * Sends a stop only if recording is flagged, and clears the flag first so a second call sends
     * nothing.
     */
    @Override
    public void onStopRecord() {
        if (DroneConfig.isTakeoffReady) {
            DroneConfig.isTakeoffReady = false;
            app.uavParaManager.sendStopRecord((byte) 0);
        }
    }

    /**
     * Stops the fly timer and sets hovering on, paused off and the SD card flag false.
     */
    @Override
    public void enableFlyMode() {
        app.uavParaManager.stopFlyTimer();
        DroneConfig.isPaused = false;
        DroneConfig.isHovering = true;
        DroneConfig.isSdCardPresent = false;
    }

    /**
     * Shows video mode when isLogoutPending is set and photo mode otherwise, clears the pause,
     * hover and settings flags, stops the fly timer and posts event 97.
     */
    @Override
    public void onLandingComplete() {
        if (DroneConfig.isLogoutPending) {
            activity.showVideoMode();
        } else {
            activity.showPhotoMode();
        }

        DroneConfig.isPaused = false;
        DroneConfig.isHovering = false;
        DroneConfig.isSettingsOpen = false;

        app.uavParaManager.stopFlyTimer();

        EventBus.getDefault().post(new EventCenter<>(97));
    }

    /**
     * Pool for up to 10 simultaneous streams. It must run before playShutterSound, which uses
     * soundPool without a null check.
     */
    @Override
    public void initSound() {
        this.soundPool = new SoundPool(10, 3, 1);
        this.soundId = this.soundPool.load(this.activity, R.raw.take_pic, 1);
    }

    /**
     * Reads the stored vibration setting, default false, and applies it.
     */
    @Override
    public void applyVibration() {
        boolean isEnable = (boolean) SpHelper.get(activity, "photoViberator", false);
        VibratorUtils.setVibrationEnabled(isEnable);
    }

    /**
     * photoModel 0 selects single mode with a count of 1; any other value selects burst mode. The
     * flags are set before loadPhotoNum because that method shows the count only when isFaceDetect
     * is true.
     */
    @Override
    public void loadPhotoParams() {
        byte photoQuality = CameraBaseParamModel.getInstance().photoQuality;
        byte photoModel = CameraBaseParamModel.getInstance().photoModel;
        LogUtils.i("photoQuality: " + photoQuality + " photoModel: " + photoModel);
        if (photoModel == 0) {
            DroneConfig.isZoomEnabled = true;
            DroneConfig.isFaceDetect = false;
            activity.showPhotoCount(1);
        } else {
            DroneConfig.isZoomEnabled = false;
            DroneConfig.isFaceDetect = true;
            loadPhotoNum();
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        activity = null;
    }

    /**
     * Always saves the camera's photo count under "photopic", but shows it only in burst mode.
     */
    @Override
    public void loadPhotoNum() {
        CameraDetailParamModel camdetail = CameraDetailParamModel.getInstance();
        byte photonums = camdetail.photonums;
        SpHelper.put(activity, "photopic", (int) photonums);
        LogUtils.i(" photonums: " + photonums);
        if (DroneConfig.isFaceDetect) {
            activity.showPhotoCount(photonums);
        }
    }

    /**
     * Returns when initSound never ran; otherwise it unloads the shutter sound and releases the
     * pool.
     */
    @Override
    public void releaseSound() {
        if (this.soundPool == null) {
            return;
        }
        // 卸载音频资源
        this.soundPool.unload(this.soundId);
        // 释放SoundPool所占用的内存资源
        this.soundPool.release();
    }

    /**
     * Removes from the last index down to 0, so each index is still valid when it is removed. It
     * needs bindList first, because itemList and adapter are read here.
     */
    @Override
    public void clearList() {
        // 清空已有列表
        int count = itemList.size();
        while (count > 0) {
            adapter.removeItem(--count);
        }
    }

    /**
     * Runs at most once per 5000 ms. It stops only the first active item among recording, the
     * short-video panel and target lock, and shows the storage-full toast only when one of them
     * was stopped.
     */
    @Override
    public void checkStorageFull() {
        // 通知空间不足
        long curTime = System.currentTimeMillis();
        if (curTime - lastCheckTime > 5000) {
            lastCheckTime = System.currentTimeMillis();
            boolean show = false;
            if (DroneConfig.isTakeoffReady) {
                activity.onRecordStopped();
                show = true;
            } else if (DroneConfig.isSettingsOpen) {
                activity.exitShortVideoPanel();
                show = true;
            } else if (DroneConfig.targetLockState != 0) { // 动目标锁定
                activity.stopFaceTracking();
                show = true;
            }
            if(show) {
                UiUtils.showToast(UiUtils.getStringById(R.string.drone_storage_full));
            }
        }
    }

    /**
     * Marks tracking stopped in the UI and sends one of three track commands, chosen by
     * isCalibrating, then isArmed, then the default. All four tracking flags are then cleared.
     */
    @Override
    public void takePhotoOrVideo() {
        activity.onTrackStopped();
        if (DroneConfig.isCalibrating) {
            app.uavParaManager.sendTrackStart(0, (byte) 1);
        } else if (DroneConfig.isArmed) {
            app.uavParaManager.sendTrackRetrySeq((short) sequenceNum++, (byte) 1);
        } else { // 锁定人脸
            app.uavParaManager.sendTrackSeq((short) sequenceNum++, (byte) 1);
        }
        DroneConfig.isArmed = false;
        DroneConfig.isCalibrating = false;
        DroneConfig.isFollowing = false;
        DroneConfig.isBluetoothOn = false;
    }

    /**
     * Alerts with a toast and a vibration pattern and clears the same four flags as
     * takePhotoOrVideo. Follow mode is turned off unless flowMode is set.
     */
    @Override
    public void onTargetLost() {
        UiUtils.showToast(UiUtils.getStringById(R.string.target_lost));
        VibratorUtils.vibratePattern(UiUtils.getAppContext());
        activity.onTrackLost();
        DroneConfig.isArmed = false;
        DroneConfig.isCalibrating = false;
        DroneConfig.isFollowing = false;
        DroneConfig.isBluetoothOn = false;
        if (!flowMode) {
            activity.setFollowMode(false);
        }
    }

    /**
     * Starts tracking in the UI and sends the command picked by the same isCalibrating and isArmed
     * order as takePhotoOrVideo, with second argument 2 in the last branch. Unlike
     * takePhotoOrVideo it leaves the flags as they are.
     */
    @Override
    public void sendFrameCmd() {
        activity.onTrackStarted();
        if (DroneConfig.isCalibrating) {
            app.uavParaManager.sendTrackAbort(0, (byte) 1);
        } else if (DroneConfig.isArmed) {
            app.uavParaManager.sendTrackRetry((short) sequenceNum++, (byte) 1);
        } else {
            app.uavParaManager.sendTrackAbortSeq((short) sequenceNum++, (byte) 2); // 动目标锁定
        }
    }

    /**
     * Stops the link and the timers, then fly mode, through the same application-wide manager.
     */
    @Override
    public void stopDroneStatus() {
        app.uavParaManager.stopLink();
        app.uavParaManager.stopTimers();
        MyApplication.getInstance().uavParaManager.stopFlyMode();
    }

    /**
     * Shows the dialog straight away and returns it. Its only button clears activity.dialog.
     */
    @Override
    public MaterialDialog showTwoGcsDialog() {
        return new MaterialDialogBuilderL(activity)
            .cancelable(false)
            .title(R.string.twogcs_note)
            .content(R.string.twogcs_content)
            .positiveText(R.string.agree)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    activity.dialog = null;
                }
            }).show();
    }

    /**
     * The checks run in order: switching disabled, photo in progress, USB connected, then
     * recording. Recording asks for confirmation before opening Wi-Fi settings; the other three
     * only block or warn.
     */
    @Override
    public void checkWifiBeforeSwitch() {
        if (DroneConfig.isWifiSwitchDisabled) {
            return;
        }
        if (DroneConfig.isEmergency) { // 拍照中
            UiUtils.showToastById(R.string.switch_wifi_tip1);
            return;
        }
        if (DroneConfig.isUsbConnected) {
            UiUtils.showToastById(R.string.switch_wifi_tip2);
            return;
        }
        if (DroneConfig.isTakeoffReady) { // 正在录像
            UiUtils.showOneButtonDialog(activity, R.string.ornotinterruptvideo,
                R.string.agree, R.string.cancle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        openWifiSettings();
                    }
                });
            return;
        }
        openWifiSettings();
    }

    @Override
    public void showBlackphoneNotice() {
        // Shows the notice only while the activity is alive, the phone has no network and no drone
        // is linked.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            boolean isNetWordAvailabel = NetworkUtils.isNetworkAvailable(activity);
            if (!isNetWordAvailabel && !DroneConfig.isDroneLinked) {
                new MaterialDialogBuilderL(activity)
                    .cancelable(false)
                    .content(R.string.blackphone_wifihz_note)
                    .positiveText(R.string.ikonw)
                    .build().show();
            }
        }
    }
}
