/*
 * Acts as the presenter for HesperCameraActivity. It turns drone callbacks (photo, record, signal,
 * tracking, camera parameters and connection changes) into UI calls on the activity and into
 * commands on application.uavParaManager. The constructor casts the given contract view to that
 * activity and registers itself with it. Much of the shared state lives in static DroneConfig and
 * AppConstants flags that other code also reads and writes, so the order in which callbacks set
 * and clear them matters. A Timer posts to a Handler to trim the status list every three seconds,
 * and initSoundPool must create the SoundPool before playShutterSound runs.
 */
package com.fenveto.drone.presenter2;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.HesperCameraActivity;
import com.fenveto.drone.adapter.RecycleViewAdapter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.CameraDetailParamModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZDOverlayData2;
import com.fenveto.drone.bean.ZOOverlayData1;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.LocationProvider;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.presenter.ListContract;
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

public class HesperCameraPresenter implements ListContract.ListView2 {

    /**
     * Holds the same object as activity, but under the contract type. onDestroy sets it to null,
     * and takePhoto and the button in showErrorDialog check it before use.
     */
    private ListContract.ListPresenter view;
    private HesperCameraActivity activity;
    /**
     * Serves as the sequence number for the video and photo commands in exitTracking and
     * startTracking, and is incremented after each use. Casting to short wraps it, so 32768 is
     * sent as -32768.
     */
    private int commandSequence;
    /**
     * startTimer creates timer and timerTask together and stopTimer clears them together.
     * stopTimer does nothing unless both are non-null.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * setStatusList stores itemList, recyclerView and adapter. clearStatusList reads itemList and
     * adapter, so setStatusList must have run first.
     */
    private List<String> itemList;
    /**
     * Becomes true once a status list entry parses to a value of at least 0. While it is true,
     * updateStatusList does not start the timer; removeInvalidItems resets it.
     */
    private boolean hasValidItem;
    private RecycleViewAdapter adapter;
    private RecyclerView recyclerView;
    private NetStateReceiver netStateReceiver = null;
    /**
     * Lets checkOpticalLanding show its dialog only once for each run of latMode 5, until a
     * latMode of 1 clears it.
     */
    private boolean opticalLandNoted = false;
    /**
     * Throttles requestAgps: it is true from a send until the 10000 ms delayed reset.
     */
    private boolean agpsRequestPending = false;
    private SoundPool soundPool;
    /**
     * soundId comes from SoundPool.load in initSoundPool; streamId is the latest stream returned
     * by play, which handlePhotoFailure stops.
     */
    private int soundId;
    private int streamId;
    /**
     * Starts at 0, so the first call to onDroneStorageFull always gets past its 5000 ms gate.
     */
    private long lastStorageCheckTime;
    //    通过回调来判断相机模式
    private boolean photoModeFlag = false;
    //    弹框
    private MaterialDialog timeoutDialog;
    //    重连
    private boolean reconnectPending = false;
    /**
     * Taken from the activity's application field in the constructor. All drone commands go
     * through its uavParaManager.
     */
    private final MyApplication application;
    private boolean stateReported = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the presenter. The timer
     * task posts removeInvalidItems here so the list changes run on that thread and not on the
     * Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * The last byte from a successful onSignalResult, read by updateSignalState. It stays 0 until
     * the first such result arrives.
     */
    private byte signalValue;


    /**
     * The view must be a HesperCameraActivity, or the cast throws ClassCastException. The
     * activity's application field is read once, here.
     */
    public HesperCameraPresenter(@NonNull ListContract.ListPresenter view) {
        this.view = view;
        this.activity = (HesperCameraActivity) this.view;
        this.application = activity.application;
        this.view.setPresenter(this);
    }

    /**
     * 获取高度，距离等信息
     */
    private void sendFlightParams() {
        // Turns the stored speed level into a speed for the current model. For HESPER, levels 0, 1
        // and 2 give 1, 3 and 6; for DbUS2 they give 5, 10 and 20. Any other level or status
        // leaves speed at 0.
        int speedLevel = UavConfig.getSpeed();
        int speed = 0;
        if (DroneConfig.lastStatus.equals("HESPER")) {
            if (speedLevel == 0) {
                //慢速
                speed = 1;
            } else if (speedLevel == 1) {
                //中速
                speed = 3;
            } else if (speedLevel == 2) {
                speed = 6;
            }
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            if (speedLevel == 0) {
                speed = 5;
            } else if (speedLevel == 1) {
                //中速
                speed = 10;
            } else if (speedLevel == 2) {
                speed = 20;
            }
        }
        // Logs exactly the values sent on the next line.
        LogUtils.logCommand("sendCmd", "height = " + UavConfig.getHeight() + " distance = " + UavConfig.getDistance() + " speed = " + speed + " backHeight = " + UavConfig.getBackHeight() + " navLight = " + UavConfig.getNavLight());
        application.uavParaManager.setFlightParams(UavConfig.getHeight(), UavConfig.getDistance(), speed, UavConfig.getBackHeight(), UavConfig.getNavLight());
    }


    @Override
    public void confirmExit() {
        // guideShown, which startRecording sets, is checked first, then isCalibrating, then
        // isEmergency. When recording and calibrating are both active, a second confirmation is
        // nested inside the first.
        if (DroneConfig.guideShown) {
            UiUtils.showDialogWithNegativeText(activity, R.string.record_exit_confirm, R.string.agree, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording is stopped before the calibration prompt appears, so declining
                    // that second dialog still leaves the recording stopped.
                    activity.onRecordStopped();
                    activity.setFlightControlsEnabled(false);
                    if (DroneConfig.isCalibrating) {
                        UiUtils.showDialogWithNegativeText(activity, R.string.facetrack_exit_confirm, R.string.agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.stopTracking();
                                activity.setFlightControlsEnabled(false);
                                activity.finish();
                            }
                        }, R.string.disagree);
                    } else {
                        activity.finish();
                    }
                }
            }, R.string.disagree);
        } else if (DroneConfig.isCalibrating) {
            UiUtils.showDialogWithNegativeText(activity, R.string.facetrack_exit_confirm, R.string.agree, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.stopTracking();
                    activity.setFlightControlsEnabled(false);
                    activity.finish();
                }
            }, R.string.disagree);
        } else if (DroneConfig.isEmergency) {
            UiUtils.showDialogWithNegativeText(activity, R.string.takephoto_exit_confirm, R.string.agree, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears isEmergency before finishing, so it is not left set after the exit.
                    DroneConfig.isEmergency = false;
                    activity.setFlightControlsEnabled(false);
                    activity.finish();
                }
            }, R.string.disagree);
        } else {
            // With no recording, calibration or pending photo, the screen exits at once with no
            // dialog.
            activity.setFlightControlsEnabled(false);
            activity.finish();
        }
    }

    @Override
    public void startBackgroundSync() {
        stateReported = false;
        // Starts the image upload and the online GPS download one after the other; what either
        // does in the background is up to those utilities.
        ImageUploadUtils.upload();
        OnlineGpsManager.getInstance().downloadOnlineGps();
    }

    @Override
    public void refreshUi() {
        activity.initRockerControllers();
    }


    /**
     * Builds the dialog without showing it. Because it is not cancelable, only the positive button
     * closes it, and pressing that button sets isDroneLinked to false. onNetworkDisconnected
     * builds a new one on each call.
     */
    public MaterialDialog createTimeoutDialog() {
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
                })
                .build();
    }

    /**
     * 连接wifi
     */
    public void openWifiSettings() {
        UmengAnalytics.onEvent("18clickWIFI");
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        // Sets the fullscreen flag on the activity window before the system WiFi settings screen
        // opens with no animation.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Both are cancelled and set to null so that startTimer builds new ones, since a cancelled
        // java.util.Timer cannot be scheduled again.
        if (timer != null && timerTask != null) {
            //设置timeTask任务为空。
            timer.cancel();
            timerTask.cancel();
            timerTask = null;
            timer = null;
        }
    }

    /**
     * 注册广播 监听网络实时状态
     */
    @Override
    public void registerNetReceiver() {
        // Each call creates and registers a new receiver for connectivity changes.
        // unregisterNetReceiver releases only the most recent one.
        netStateReceiver = new NetStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(netStateReceiver, intentFilter);
    }

    @Override
    public void changeDroneMode(int mode) {
        // Sets isSdCardPresent to true before the mode is sent; hover sets it back to false.
        DroneConfig.isSdCardPresent = true;
        application.uavParaManager.setDroneMode(mode);
    }

    @Override
    public void showErrorDialog(int position, int what) {
        // position is passed as the content string resource and what travels in event 229. The
        // dialog is neither cancelable nor closed by an outside touch, so the button is the only
        // way out.
        new MaterialDialogBuilderL(activity)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .content(position)
                .positiveText(R.string.check)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (view != null) {
                            view.setViewEnabled(false);
                        }
                        // The event is posted before finish, so subscribers receive it while the
                        // activity still exists.
                        EventBus.getDefault().post(new EventCenter<>(229, what));
                        activity.finish();
                    }
                }).build().show();
    }

    @Override
    public void updateFlightStatus(int flightMode, int mainType, int subType, int errorCode, boolean isStart, int followModel, TextView state, TextView state2, TextView state3) {
        // Checks run in priority order: followModel 1 or 2, then isStart, then flightMode 16, then
        // mainType with errorCode. For example, mainType 2 with errorCode 202 and subType 12
        // selects taking_off_flow. Any combination with no match returns and leaves the three
        // views as they were.
        int content;
        if (followModel == 1) {
            content = R.string.surrounding;
        } else if (followModel == 2) {
            content = R.string.following;
        } else if (isStart) {
            content = R.string.backing_gps;
        } else if (flightMode == 16) {
            content = R.string.jiangaojianyuan;
        } else if (mainType == 1) {
            //待机状态
            if (activity.flyMode == 2 || activity.flyMode == 3 || activity.flyMode == 4) {
                content = R.string.compass_status;
            } else {
                if (errorCode == 201) {
                    state.setText(application.getText(R.string.grounding_zitai));
                    state2.setText(application.getText(R.string.grounding_zitai));
                    state3.setText(application.getText(R.string.grounding_zitai));
                    return;
                } else if (errorCode == 202) {
                    if (subType == 12) {
                        content = R.string.grounding_flow;
                    } else if (subType == 0) {
                        content = R.string.grounding_zitai;
                    } else {
                        return;
                    }
                } else if (errorCode == 203) {
                    content = R.string.grounding_gps;
                } else {
                    return;
                }
            }
        } else if (mainType == 2) {
            if (errorCode == 201) {
                state.setText(application.getText(R.string.taking_off_zitai));
                state2.setText(application.getText(R.string.taking_off_zitai));
                state3.setText(application.getText(R.string.taking_off_zitai));
                return;
            } else if (errorCode == 202) {
                if (subType == 12) {
                    content = R.string.taking_off_flow;
                } else if (subType == 0) {
                    content = R.string.taking_off_zitai;
                } else {
                    return;
                }
            } else if (errorCode == 203) {
                content = R.string.taking_off_gps;
            } else {
                return;
            }
        } else if (mainType == 3 || mainType == 5 || mainType == 6 || mainType == 7 || mainType == 8) {
            // For these mainTypes, and for mainType 4, errorCode 201 leaves the views unchanged.
            // For 0, 1 and 2 it writes text directly.
            if (errorCode == 201) {

                return;
            } else if (errorCode == 202) {
                if (subType == 12) {
                    content = R.string.landing_flow;
                } else if (subType == 0) {
                    content = R.string.landing_zitai;
                } else {
                    return;
                }
            } else if (errorCode == 203) {
                content = R.string.landing_gps;
            } else {
                return;
            }
        } else if (mainType == 4) {
            if (errorCode == 201) {
                return;
            } else if (errorCode == 202) {
                if (subType == 12) {
                    content = R.string.hovring_flow;
                } else if (subType == 0) {
                    content = R.string.hovring_zitai;
                } else {
                    return;
                }
            } else if (errorCode == 203) {
                content = R.string.hovring_gps;
            } else {
                return;
            }
        } else if (mainType == 0) {
            //飞行状态
            if (errorCode == 201) {
                state.setText(application.getText(R.string.flying_zitai));
                state2.setText(application.getText(R.string.flying_zitai));
                state3.setText(application.getText(R.string.flying_zitai));
                return;
            } else if (errorCode == 202) {
                if (subType == 12) {
                    content = R.string.flying_flow;
                } else if (subType == 0) {
                    content = R.string.flying_zitai;
                } else {
                    return;
                }
            } else if (errorCode == 203) {
                content = R.string.flying_gps;
            } else {
                return;
            }
        } else {
            return;
        }
        // All three views always get the same text.
        state.setText(application.getText(content));
        state2.setText(application.getText(content));
        state3.setText(application.getText(content));
    }

    @Override
    public void requestAgps(int latStatus, Handler handler) {
        // Sends only when sound and map are on, latStatus is 1 and no send is pending. The pending
        // flag is cleared 10000 ms later through the handler that is passed in, not the field, so
        // at most one send happens in each 10 s window.
        if (DroneConfig.isSoundOn && DroneConfig.isMapVisible && latStatus == 1 && !agpsRequestPending) {
            LogUtils.log("new agps :::  需要发送onlien数据");
            agpsRequestPending = true;
            OnlineGpsManager.getInstance().sendOnlineGps(application);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    agpsRequestPending = false;
                    LogUtils.log("new agps :::  do timer 10s ");
                }
            }, 10000);
        }
    }

    @Override
    public void onTakePhotoResult(ResultModel data) {
        // On success, data.data is the file path string. On failure, handlePhotoFailure reads it
        // as a byte code.
        LogUtils.logWithTag("data.result", "data.result = " + data.result + " luj " + data.data);
        boolean result = data.result;
        if (!result) {
            //拍照失败
            DroneConfig.isEmergency = false;
            handlePhotoFailure(data);
            activity.onPhotoSaved(false, null);
        } else {
            //拍照成功
            String path;
            String currentStatus = DroneConfig.lastStatus;
            // Only the status "DbUS1" uses formatPathA; every other status, null included, uses
            // formatPathB.
            if ("DbUS1".equals(currentStatus)) {
                path = FileUtils.formatPathA((String) data.data);
                activity.onPhotoSaved(true, path);
            } else {
                path = FileUtils.formatPathB((String) data.data);
                activity.onPhotoSaved(true, path);
            }
        }
    }

    /**
     * 获取录像时间的监听
     */
    @Override
    public void onRecordTimeResult(Object object) {
        ResultModel result = (ResultModel) object;
        // A successful result means the drone is still recording, so recording is stopped here. A
        // failed result only logs.
        if (result.result) {
            LogUtils.log("获取录像时间成功，无人机还在录像，自动停止： " + Long.valueOf(result.data + ""));
            application.uavParaManager.stopVideo((byte) 0);
        } else {
            LogUtils.log("获取录像时间失败，无人机未开启录像");
        }
    }

    @Override
    public void onTargetTrackData(Object object, boolean success) {
        // The rectangle is drawn only after getOverlayRect maps it with argument 2. A targetFlag
        // of 0 cancels tracking, and when retryCount is exactly 2 it also stops the orbit, shows a
        // toast and posts event 139.
        ZDOverlayData2 overlayRect = (ZDOverlayData2) object;
        if (overlayRect.rect != null && success) {
            ZDOverlayData2 overlayRect1 = application.uavParaManager.getOverlayRect(overlayRect.frameId, overlayRect.rect, 2);
            activity.updateTrackRect(overlayRect1);
        }
        if (overlayRect.targetFlag == 0 && success) {
            activity.cancelTracking();
            if (DroneConfig.retryCount == 2) {
                activity.stopOrbitTrack();
                UiUtils.showToast(UiUtils.getStringById(R.string.target_lost_tips));
                EventBus.getDefault().post(new EventCenter<>(139));
            }
        }
    }

    @Override
    public void setStatusList(List<String> itemList, RecyclerView recyclerView, RecycleViewAdapter adapter) {
        this.itemList = itemList;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void addStatusItem(List<String> stringlist, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView, int lifting) {
        // The duplicate check reads stringlist while the insert goes through the adapter, so both
        // must refer to the same data for the check to hold. New values go to position 0, and the
        // view scrolls to show them.
        if (!stringlist.contains(String.valueOf(lifting))) {
            recycleViewAdapter.insertItem(0, String.valueOf(lifting));
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updateLocationState(boolean success) {
        // A successful location fix stops the provider and clears frontCameraEnabled; a failure
        // sets frontCameraEnabled and leaves the provider running.
        if (success) {
            AppConstants.frontCameraEnabled = false;
            LocationProvider.getInstance(activity).stop();
        } else {
            AppConstants.frontCameraEnabled = true;
        }
    }

    @Override
    public void unregisterNetReceiver() {
        // Any exception is caught and printed, for example when the receiver was never registered
        // or is null.
        try {
            activity.unregisterReceiver(netStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoCaptured(int status) {
        // The order is shutter sound, status reset to 0, a vibration of pollIntervalMs, then
        // clearing isEmergency and posting event 92 with the now-false flag.
        playShutterSound(status);
        application.uavParaManager.setStatus((byte) 0x00);
        VibratorUtils.vibrateInActivity(activity, DroneConfig.pollIntervalMs);
        DroneConfig.isEmergency = false;
        EventBus.getDefault().post(new EventCenter<Object>(92, DroneConfig.isEmergency));
    }

    @Override
    public void onStartRecordResult(ResultModel data) {
        boolean result = data.result;
        // The path format follows the same DbUS1 rule as onTakePhotoResult; both branches then
        // call startRecording on the manager.
        if (result) {
            String currentStatus = DroneConfig.lastStatus;
            String path;
            if ("DbUS1".equals(currentStatus)) {
                path = FileUtils.formatPathA((String) data.data);
                activity.onRecordStarted(true, path);
                application.uavParaManager.startRecording();
            } else {
                path = FileUtils.formatPathB((String) data.data);
                activity.onRecordStarted(true, path);
                application.uavParaManager.startRecording();
            }
        } else {
            // The failure message is shown first, and then onRecordStopped takes the UI out of its
            // recording state.
            handleStartRecordFailure(data);
            activity.onRecordStopped();
        }
    }

    @Override
    public void onFlyControllerData(Object object) {
        FlyControllerEntity flyControlData = (FlyControllerEntity) object;
        // && binds tighter than ||, so the test reads as (isSettingsOpen and a critical warning)
        // or isHovering or (isReconnecting and isPaused). It is skipped entirely when the fly mode
        // is 16.
        if (flyControlData.currentFlyMode != 16) {
            if ((DroneConfig.isSettingsOpen && WarningUtil.getInstance().hasCriticalWarning()) || DroneConfig.isHovering || DroneConfig.isReconnecting && DroneConfig.isPaused) {
                LogUtils.log("控制状态 " + flyControlData.currentFlyMode);
                activity.exitShortVideoPanel();
            }
        }
    }

    @Override
    public void onFaceTrackData(Object object, boolean success) {
        ZOOverlayData1 zoOverlayData1 = (ZOOverlayData1) object;
        // As with target tracking, the overlay is drawn only on success with data present, and a
        // faceTrackFlag of 0 cancels tracking.
        if (zoOverlayData1.faceData != null && success) {
            activity.updateFaceOverlay(zoOverlayData1);
        }
        if (zoOverlayData1.faceTrackFlag == 0 && success) {
            activity.cancelTracking();
        }
    }

    @Override
    public void updateStatusList(List<String> mlist, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView, int lifting) {
        // Integer.valueOf throws NumberFormatException on a non-numeric entry; addStatusItem only
        // ever adds String.valueOf of an int. Example: with an empty list and hasValidItem false,
        // the loop does nothing, the timer starts, and then the new value is added.
        for (int i = 0; i < mlist.size(); i++) {
            if (Integer.valueOf(mlist.get(i)) >= 0) {
                hasValidItem = true;
                break;
            }
        }
        if (!hasValidItem) {
            startTimer(mlist, recycleViewAdapter, recyclerView, lifting);
        }
        // Runs whether or not the timer was started.
        addStatusItem(mlist, recycleViewAdapter, recyclerView, lifting);
    }

    @Override
    public void resetOnExit() {
        // The static flags are cleared before the null check, so they reset even after onDestroy
        // has cleared activity.
        DroneConfig.isDroneLinked = false;
        DroneConfig.isUsbConnected = false;
        DroneConfig.isCameraReady = false;
        DroneConfig.guideShown = false;
        DroneConfig.isLogged = false;
        if (activity == null) {
            return;
        }
        activity.onDisconnected();
        activity.onStatusRefresh();
        activity.setFlightControlsEnabled(false);
        activity.onNetworkLost();
        //震动
        VibratorUtils.cancelVibration();
        FileUtils.clearTempFiles(activity);
        FileUtils.clearCacheFiles(activity);
        // All four stick values are set to 1500, the same as in onNetworkDisconnected.
        application.uavParaManager.setSticks(1500, 1500, 1500, 1500);
    }

    @Override
    public void onBurstPhotoCaptured(int status) {
        playShutterSound(status);
        application.uavParaManager.setStatus((byte) 0x00);
        // Vibrates for 500 ms per photo; status 3 gives 1500 ms. Unlike onPhotoCaptured, it does
        // not touch isEmergency.
        VibratorUtils.vibrateInActivity(activity, status * 500);
    }

    @Override
    public void onStopRecordResult(ResultModel data) {
        boolean result = data.result;
        // On failure onRecordFinished is not called, and handleStopRecordFailure shows the
        // message.
        if (result) {
            activity.onRecordFinished(true);
            application.uavParaManager.finishRecording();
        } else {
            handleStopRecordFailure(data);
        }
    }

    @Override
    public void setPhotoMute(Object object) {
        Object isphotomute = object;
        // playShutterSound reads this key with a default of false and casts it to boolean, so the
        // value stored must be a Boolean.
        SpHelper.put(UiUtils.getAppContext(), "isphotomute", isphotomute);
    }

    public void removeInvalidItems(List<String> mlist, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView, int lifting) {
        for (int i = 0; i < mlist.size(); i++) {
            // Walks from the last index down and removes, through the adapter, the first entry
            // from the end whose value is at least 0. For ["3","-1"] it checks "-1" first and then
            // removes "3". The return after a removal limits each tick to one item.
            if (Integer.valueOf(mlist.get(mlist.size() - (i + 1))) >= 0) {
                recycleViewAdapter.removeItem(mlist.size() - (i + 1));
                hasValidItem = false;
                // The timer stops once the list is empty; the scan below sets hasValidItem again
                // if any remaining entry is at least 0.
                if (mlist.size() == 0) {
                    stopTimer();
                }
                for (int j = 0; j < mlist.size(); j++) {
                    if (Integer.valueOf(mlist.get(j)) >= 0) {
                        hasValidItem = true;
                        break;
                    }
                    if (j == mlist.size() && !hasValidItem) {
                        stopTimer();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onNetworkDisconnected() {  //断开连接
        LogUtils.log("*********网络已断开*********");
        // The same flags are reset as in resetOnExit, and both tracking modes are also stopped.
        DroneConfig.isDroneLinked = false;
        DroneConfig.isUsbConnected = false;
        DroneConfig.isCameraReady = false;
        DroneConfig.guideShown = false;
        DroneConfig.isLogged = false;
        activity.onDisconnected();
        activity.onStatusRefresh();
        activity.setFlightControlsEnabled(false);
        activity.onNetworkLost();
        activity.stopTracking();
        activity.stopFaceTracking();
        // reconnectPending is set only by onNetworkConnected, so the timeout dialog and the UI
        // exits below happen once for each disconnect that follows a connect.
        timeoutDialog = createTimeoutDialog();
        if (reconnectPending) {
            reconnectPending = false;
            timeoutDialog.show();
            activity.onRecordStopped();
            activity.exitShortVideoPanel();
            activity.onTrackIdle();
        }
//        震动
        VibratorUtils.cancelVibration();
        FileUtils.clearTempFiles(activity);
        FileUtils.clearCacheFiles(activity);
        application.uavParaManager.setSticks(1500, 1500, 1500, 1500);
        EventBus.getDefault().post(new EventCenter<>(142));
        // The current file name is cleared after the disconnect event has been posted.
        AppConstants.currentFileName = "";
    }

    @Override
    public void onCameraModeChanged(int mode) {
        int cameraMode;
        // Only modes 0 and 1 are applied; any other value returns without changing photoModeFlag
        // or the UI.
        switch (mode) {
            case 0:
                cameraMode = 0;
                break;
            case 1:
                cameraMode = 1;
                break;
            default:
                return;
        }
        photoModeFlag = (cameraMode != 0);
        activity.onModeChanged(cameraMode);
    }

    @Override
    public void onStreamStateResult(ResultModel data) {
        boolean result = data.result;
        // A failed result is ignored and leaves stateReported unchanged.
        if (result) {
            // showProgressDialog fires once until startBackgroundSync clears stateReported.
            if (!stateReported) {
                stateReported = true;
                activity.showProgressDialog(true);
            }
        }
    }

    public void startTimer(final List<String> list, final RecycleViewAdapter adapter, final RecyclerView recyclerView, final int lifting) {
        Log.i("listnum", "startTimer");
        // An existing task is reused, so the list, adapter, view and lifting captured by the first
        // call stay in use until stopTimer, and arguments from later calls are ignored.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the removal is posted to the
                    // handler instead of changing the adapter here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            removeInvalidItems(list, adapter, recyclerView, lifting);
                        }
                    });
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 3000, 3000);//设置倒计时3s后再执行，每次间隔3S。
        }
    }


    @Override
    public void onNetworkConnected() {
        LogUtils.log("*********网络已连接*********");
        DroneConfig.isDroneLinked = true;
        // Arms the timeout dialog for the next disconnect.
        reconnectPending = true;
        DroneConfig.previewResolutionPending = true;
        activity.onConnected();
        activity.onNetworkRecovered();
        // Resets the application-wide request counter to 0 for the new connection.
        MyApplication.requestCounter.set(0);
        UmengAnalytics.reportSettings();
        if (timeoutDialog != null) {
            timeoutDialog.cancel();
        }
        // The zoom is reset and then explicitly set to 0.0.
        application.uavParaManager.resetZoom();
        application.uavParaManager.setZoom(0.0F);
        activity.setFollowMode(true);

        //无人机抓拍
        application.uavParaManager.startCapture();
        //刷新通道状态
        application.uavParaManager.refreshStatus();
        //停止抓拍
        application.uavParaManager.stopCapture();
        //获取高度，距离等信息
        sendFlightParams();

        // 连接成功即开始发送自定义指令
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                // Runs on a pooled thread so that building and writing the packets does not block
                // the caller. Packet A goes out with id 0 and B with id 250, and they are appended
                // to the capture file in that same order.
                byte[] paramA = NetworkUtils3.buildPacketA();
                byte[] paramB = NetworkUtils3.buildPacketB();
                application.uavParaManager.sendParam((short) 0, paramA);
                application.uavParaManager.sendParam((short) 250, paramB);
                //写入文件
                CaptureFileUtils.appendData(activity, paramA);
                CaptureFileUtils.appendData(activity, paramB);
            }
        });

        EventBus.getDefault().post(new EventCenter<>(307));

        if (AppConstants.isConnected) {
            // Calls the manager's own openWifiSettings, not this class's method, and only when
            // AppConstants.isConnected is true.
            MyApplication.getInstance().uavParaManager.openWifiSettings();
        }
    }

    @Override
    public void checkOpticalLanding(int latMode) {
        // For a latMode sequence of 5, 5, 1, 5, the dialog appears at the first 5 and again at the
        // 5 after the 1.
        if (latMode == 1) {
            opticalLandNoted = false;
        }
        if (latMode == 5 && !opticalLandNoted) {
            opticalLandNoted = true;
            UiUtils.showSingleButtonDialog(activity, UiUtils.getStringById(R.string.optical_land_note), UiUtils.getStringById(R.string.agree));
        }
    }

    @Override
    public void onSignalResult(ResultModel data) {
        boolean result = data.result;
        if (result) {
            // A value of 0 turns telemetry off, sends setSignalMode(0, 2) and stores 1 under
            // "signal_value". Any other value turns telemetry on and stores 2, so the stored
            // number differs from signalValue.
            signalValue = (byte) data.data;
            if (signalValue == 0) {
                DroneConfig.isTelemetryOn = false;
                application.uavParaManager.setSignalMode((byte) 0, (byte) 2);
                SpHelper.put(activity, "signal_value", 1);
            } else {
                DroneConfig.isTelemetryOn = true;
                SpHelper.put(activity, "signal_value", 2);
            }
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void updateSignalState(int index) {
        // With index 1, the gallery becomes clickable for signalValue 0 or 1; other values leave
        // it unchanged. For example, signalValue 2 with index 1 leaves the gallery as it is but
        // sets telemetry on.
        if (index == 1 && signalValue == 0) {
            activity.setGalleryClickable(true);
        }
        if (index == 1 && signalValue == 1) {
            activity.setGalleryClickable(true);
        }
        DroneConfig.isTelemetryOn = !(signalValue == 0);
    }

    /**
     * 拍照指令失败处理
     */
    public void handlePhotoFailure(ResultModel result) {
        LogUtils.log("拍照指令执行失败");
        // The shutter sound stream is stopped first, if a pool exists.
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
        int message;
        // Codes 1 to 6 are mapped. Code 3 shows a dialog instead of a toast, and any other code
        // returns with nothing shown.
        switch ((byte) result.data) {
            case 0x1:
                message = R.string.photo_timeout;
                break;
            case 0x2:
                message = R.string.io_error;
                break;
            case 0x3:
                UiUtils.showSingleButtonDialog(activity, UiUtils.getStringById(R.string.storage_full), activity.getString(R.string.agree));
                return;
            case 0x4:
                message = R.string.recording;
                break;
            case 0x5:
                message = R.string.photo_hw_erro;
                break;
            case 0x6:
                message = R.string.photo_device_erro;
                break;
            default:
                return;
        }
        UiUtils.showToastById(message);
    }

    @Override
    public void initCameraChannel() {
        // Order matters: the camera is reset, FTP mode is set, and then the drone port is sent.
        application.uavParaManager.resetCamera();
        //开启ftp模式
        application.uavParaManager.setFtpMode();
        application.uavParaManager.setParam((short) DroneConfig.dronePort);
    }

    public void playShutterSound(int status) {
        // soundPool must have been created by initSoundPool first. SoundPool's loop argument is
        // the number of repeats, so status 1 plays once, and status 3 plays three times at rate
        // 0.95, or four times on the listed models and brands. A status of 0 in the else branch
        // gives -1, which SoundPool treats as looping without end.
        boolean isMute = (boolean) SpHelper.get(UiUtils.getAppContext(), "isphotomute", false);
        if (isMute) {
            return;
        }
        if (status == 1) {
            streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
        } else {
            LogUtils.log("brand: " + Build.BRAND + " model: " + Build.MODEL);
            if (Build.MODEL.contains("PE-TL") || Build.MODEL.contains("CHE-TL00") || Build.MODEL.equalsIgnoreCase("moto x pro") || Build.MODEL.equalsIgnoreCase("SM-N9002") || Build.BRAND.equalsIgnoreCase("ZTE") || Build.BRAND.equalsIgnoreCase("letv")) {
                streamId = soundPool.play(soundId, 1, 1, 0, status, 0.95f);
            } else {
                streamId = soundPool.play(soundId, 1, 1, 0, status - 1, 0.95f);
            }
        }
    }

    //录像指令失败
    public void handleStartRecordFailure(ResultModel result) {
        LogUtils.log("录像启动失败");
        int message;
        // Code 3 also clears guideShown, the flag that startRecording sets, before showing the
        // storage dialog.
        switch ((byte) result.data) {
            case 0x2:
                message = R.string.io_error;
                break;
            case 0x3:
                DroneConfig.guideShown = false;
                UiUtils.showSingleButtonDialog(activity, UiUtils.getStringById(R.string.storage_full), activity.getString(R.string.agree));
                return;
            case 0x4:
                message = R.string.in_video_progress;
                break;
            case 0x5:
                message = R.string.photo_hw_erro;
                break;
            case 0x6:
                message = R.string.photo_device_erro;
                break;
            default:
                return;
        }
        UiUtils.showToastById(message);
    }

    @Override
    public void takePhoto() {
        // The debounce and a pending single photo both return before the analytics event. The
        // event is still sent when neither photo flag is set.
        if (UiUtils.isClickTooFrequentShort()) {
            return;
        }
        //拍照指令
        if (DroneConfig.isEmergency) return;
        // isZoomEnabled and isFaceDetect come from onCameraBaseParams: mode 0 takes a single photo
        // and sets isEmergency until the result arrives, and any other mode takes a burst.
        if (DroneConfig.isZoomEnabled) {
            if (view != null) {
                view.startTakePhoto();
                DroneConfig.isEmergency = true;
                FlightStatistics.finishFlight();
            }
        } else if (DroneConfig.isFaceDetect && view != null) {
            view.startBurstPhoto();
            FlightStatistics.resetFlight();
        }
        UmengAnalytics.onEvent("8takepictures");
    }

    public void handleStopRecordFailure(ResultModel result) {
        LogUtils.log("录像停止失败");
        int message;
        switch ((byte) result.data) {
            case 0x2:
                // Code 2 shows the text directly as a toast, while the codes below go through
                // showToastById.
                UiUtils.showToast(activity.getString(R.string.io_error));
                return;
            case 0x3:
                UiUtils.showSingleButtonDialog(activity, UiUtils.getStringById(R.string.storage_full), activity.getString(R.string.agree));
                return;
            case 0x5:
                message = R.string.photo_hw_erro;
                break;
            case 0x7:
                message = R.string.video_not_start;
                break;
            case 0x8:
                message = R.string.gcsfc_recording;
                break;
            default:
                return;
        }
        UiUtils.showToastById(message);
    }

    @Override
    public void startRecording() {
        //开始录像
        application.uavParaManager.setVideoState((byte) 0x00);
        //设置录像状态标识符
        DroneConfig.guideShown = true;
        UmengAnalytics.onEvent("7video");
    }

    @Override
    public void stopRecording() {
        // guideShown is cleared before the stop command is sent, so repeated calls send only one
        // stop.
        if (DroneConfig.guideShown) {
            //停止录像
            DroneConfig.guideShown = false;
            application.uavParaManager.stopVideo((byte) 0);
        }
    }

    @Override
    public void hover() {
        //hover
        application.uavParaManager.stopAll();
        DroneConfig.isPaused = false;
        DroneConfig.isHovering = true;
        DroneConfig.isSdCardPresent = false;
    }

    @Override
    public void exitAutoControl() {
        // isLogoutPending chooses whether the video or the photo mode UI is shown, before the
        // flags are cleared and all motion is stopped.
        if (DroneConfig.isLogoutPending) {
            activity.showVideoMode();
        } else {
            activity.showPhotoMode();
        }

        DroneConfig.isPaused = false;
        DroneConfig.isHovering = false;
        DroneConfig.isSettingsOpen = false;
        application.uavParaManager.stopAll();
        EventBus.getDefault().post(new EventCenter<>(97));
    }

    @Override
    public void initSoundPool() {
        // Up to 10 streams on the music stream. load runs asynchronously, so a play call made
        // before loading finishes may produce no sound.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        soundId = soundPool.load(activity, R.raw.take_pic, 1);
    }

    @Override
    public void loadVibrationSetting() {
        // Defaults to false when no preference has been stored.
        Boolean extra = (Boolean) SpHelper.get(activity, "photoViberator", false);
        VibratorUtils.setVibrationEnabled(extra);
    }

    @Override
    public void onCameraBaseParams() {
        //拍照品质
        int photoLevel;
        //模式
        int mode;
        photoLevel = CameraBaseParamModel.getInstance().photoQuality;
        mode = CameraBaseParamModel.getInstance().photoModel;

        LogUtils.log("photoQuality: " + photoLevel + " photoModel: " + mode);

        // The flags are set before onCameraDetailParams runs, because it shows the photo count
        // only while isFaceDetect is true.
        if (mode == 0) {

            DroneConfig.isZoomEnabled = true;
            DroneConfig.isFaceDetect = false;
            activity.showPhotoCount(1);
        } else {

            DroneConfig.isZoomEnabled = false;
            DroneConfig.isFaceDetect = true;
            onCameraDetailParams();
        }
    }

    @Override
    public void onDestroy() {
        // After this, every method that uses activity without a null check would throw;
        // resetOnExit and checkWifiNote do check it.
        this.view = null;
        this.activity = null;
    }

    @Override
    public void onCameraDetailParams() {
        int photonums;
        photonums = CameraDetailParamModel.getInstance().photonums;
        // The count is stored on every call and shown only in burst mode.
        SpHelper.put(activity, "photopic", photonums);
        LogUtils.log(" photonums: " + photonums);
        if (DroneConfig.isFaceDetect) {
            activity.showPhotoCount(photonums);
        }
    }

    @Override
    public void releaseSoundPool() {
        // Returns when initSoundPool has never run.
        if (soundPool == null) {
            return;
        }
        soundPool.unload(soundId);
        soundPool.release();
    }

    @Override
    public void clearStatusList() {
        // Removes from the last index down, so each index i - 1 is still valid even if the adapter
        // shrinks itemList as it goes. The count is taken from itemList when the loop starts.
        for (int i = itemList.size(); i > 0; i--) {
            adapter.removeItem(i - 1);
        }
    }

    @Override
    public void onDroneStorageFull() {
        //存储卡空间不足
        if (System.currentTimeMillis() - lastStorageCheckTime > 5000) {
            lastStorageCheckTime = System.currentTimeMillis();
            boolean tipNeeded = false;
            if (DroneConfig.guideShown) {
                activity.onRecordStopped();
                tipNeeded = true;
            } else if (DroneConfig.isSettingsOpen) {
                activity.exitShortVideoPanel();
                tipNeeded = true;
            } else if (DroneConfig.retryCount != 0) {
                activity.stopFaceTracking();
                tipNeeded = true;
            }
            if (tipNeeded) {
                UiUtils.showToast(UiUtils.getStringById(R.string.drone_storage_full));
            }
        }
    }

    @Override
    public void exitTracking() {   //退出标注
        activity.onTrackStopped();
        // The command follows the mode: calibration sends sendTrackStart(0, 1), armed sends a
        // video command, and otherwise a photo command is sent. All four flags are then cleared
        // whatever the branch.
        if (DroneConfig.isCalibrating) {
            application.uavParaManager.sendTrackStart(0, (byte) 0x01);
        } else if (DroneConfig.isArmed) {
            application.uavParaManager.sendVideoCommand((short) commandSequence++, (byte) 0x01);
        } else {
            application.uavParaManager.sendPhotoCommand((short) commandSequence++, (byte) 0x01);
        }
        DroneConfig.isArmed = false;
        DroneConfig.isCalibrating = false;
        DroneConfig.isFollowing = false;
        DroneConfig.isBluetoothOn = false;
    }

    @Override
    public void onTargetLost() {   //目标丢失
        // Clears the same four flags as exitTracking but sends no command to the drone.
        UiUtils.showToast(UiUtils.getStringById(R.string.target_lost));
        VibratorUtils.vibratePattern(UiUtils.getAppContext());
        activity.onTrackLost();
        DroneConfig.isArmed = false;
        DroneConfig.isCalibrating = false;
        DroneConfig.isFollowing = false;
        DroneConfig.isBluetoothOn = false;
    }

    @Override
    public void startTracking() {
        //开始跟踪
        activity.onTrackStarted();
        // The mode choice matches exitTracking, but the photo branch sends 0x02 while the video
        // branch sends 0x01. Both share commandSequence with exitTracking.
        if (DroneConfig.isCalibrating) {
            application.uavParaManager.startCommand(0, (byte) 0x01);
        } else if (DroneConfig.isArmed) {
            application.uavParaManager.startVideoCommand((short) commandSequence++, (byte) 0x01);
        } else {
            application.uavParaManager.startPhotoCommand((short) commandSequence++, (byte) 0x02);
        }
    }

    @Override
    public void closeConnection() {
        // Clears state, releases the manager, then cancels timers on the manager reached through
        // MyApplication.getInstance().
        application.uavParaManager.clearState();
        application.uavParaManager.release();
        MyApplication.getInstance().uavParaManager.cancelTimers();
    }

    @Override
    public MaterialDialog showTwoGcsDialog() {
        // Shown at once and returned to the caller. The positive button clears activity.dialog so
        // the activity can create it again.
        return new MaterialDialogBuilderL(activity).cancelable(false)
                .title(R.string.twogcs_note)
                .content(R.string.twogcs_content).positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activity.dialog = null;
                    }
                }).show();
    }

    @Override
    public void switchWifi() {
        // While isDebugLogging is set, the WiFi switch is ignored entirely.
        if (DroneConfig.isDebugLogging)
            return;

        // A pending photo or a USB connection blocks the switch with a toast; during recording a
        // confirmation dialog is shown before the settings screen opens.
        if (DroneConfig.isEmergency) {
            UiUtils.showToastById(R.string.switch_wifi_tip1);
        } else if (DroneConfig.isUsbConnected) {
            UiUtils.showToastById(R.string.switch_wifi_tip2);
        } else if (DroneConfig.guideShown) {
            UiUtils.showOneButtonDialog(activity, R.string.ornotinterruptvideo, R.string.agree, R.string.cancle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWifiSettings();
                }
            });

        } else {
            openWifiSettings();
        }
    }

    @Override
    public void checkWifiNote() {
        // The note is shown only for a live activity, and only while no connection has set
        // isDroneLinked.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // NetworkUtils.isNetworkAvailable serves as the WiFi check; the note's dialog is not
            // cancelable and has only an acknowledge button.
            boolean isWifiOn = NetworkUtils.isNetworkAvailable(activity);
            if (!isWifiOn && !DroneConfig.isDroneLinked) {
                new MaterialDialogBuilderL(activity)
                        .cancelable(false)
                        .content(R.string.blackphone_wifihz_note)
                        .positiveText(R.string.ikonw)
                        .build().show();
            }
        }
    }

}
