/*
 * Connects a CameraActivity screen to the drone link. It implements MainContract.MainView, so
 * network, camera, tracking and photo or video result events arrive as callbacks. Each callback
 * becomes app.uavParaManager commands, shared DroneConfig flags, preferences, toasts, dialogs or
 * EventBus events. The constructor casts the presenter to the activity and registers itself back,
 * so the two refer to each other until onDestroy clears the links. Many methods read flags that
 * others set: isCameraReady is set by onVideoStarted and cleared by stopRecordingIfActive, and
 * isHovering is set by onTakePhotoClicked and cleared by the photo callbacks.
 */
package com.fenveto.drone.presenter2;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.CameraActivity;
import com.fenveto.drone.activity.MoreFunParaActivity;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.CameraDetailParamModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZDOverlayData2;
import com.fenveto.drone.bean.ZOOverlayData1;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.presenter.MainContract;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.receiver.NetStateReceiver;
import com.fenveto.drone.utils.CaptureFileUtils;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.FollowStateHelper;
import com.fenveto.drone.utils.ImageUploadUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.OnlineGpsManager;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.VibratorUtils;

import org.greenrobot.eventbus.EventBus;

public class CameraInitializer implements MainContract.MainView {
    private CameraActivity activity;
    private final MyApplication app;

    private MaterialDialog dialog;
    /**
     * Created by registerNetReceiver and stays null if that never ran, a case
     * unregisterNetReceiver tolerates through its catch.
     */
    private NetStateReceiver netReceiver = null;//网络监听
    /**
     * Sequence number for track start and stop commands. It is incremented after each use and
     * narrowed to short, so the value sent wraps from 32767 to -32768.
     */
    private int seqNum;
    /**
     * Time in ms of the last refreshStatusIfNeeded run. Starting at 0 lets the first call pass the
     * 5 s check.
     */
    private long lastCheckTime;
    private SoundPool soundPool;
    private int soundId;
    /**
     * True for 10 s after an online GPS send, so requestAgpsOnline sends at most once in that
     * window.
     */
    private boolean agpsTimerRunning;
    /**
     * Despite its name, this holds the presenter. onDestroy sets it to null, which is why callers
     * check it before use.
     */
    private MainContract.MainPresenter view;

    /**
     * Set by onModeSwitchChanged when mode is 1. While it is true, onTargetLost leaves the flight
     * mode unchanged.
     */
    private boolean photoMuted = false;

    /**
     * 是否为网络链接上的标识
     */
    private boolean reconnectPending = false;

    /**
     * Makes onCaptureStateResult enable camera controls only on its first success.
     * onConnectionReset clears it for the next connection.
     */
    private boolean timeoutChecked;

    /**
     * The presenter must be the CameraActivity itself, because it is cast to one. app is read from
     * it here, and setPresenter hands this object back so calls can go both ways.
     */
    public CameraInitializer(@NonNull MainContract.MainPresenter presenter) {
        this.view = presenter;
        activity = (CameraActivity)view;
        app =activity.app;
        presenter.setPresenter(this);
    }

    @Override
    public void registerNetReceiver() {
        // Registered against the activity, so it has to be unregistered from the same activity
        // before that activity goes away.
        netReceiver = new NetStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(netReceiver, filter);
    }

    @Override
    public void unregisterNetReceiver() {
        // unregisterReceiver throws when the receiver is not registered, for example if
        // registerNetReceiver never ran. The catch keeps teardown going.
        try {
            activity.unregisterReceiver(netReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendControlStart() {
        activity.onTrackStarted();
        // Picks one start command by priority: calibrating first, then armed, then plain target
        // tracking. Face tracking sends a fixed 0 instead of seqNum.
        if (DroneConfig.isCalibrating) {
            app.uavParaManager.startFaceTrack(0, (byte) 1);
        } else if (DroneConfig.isArmed) {
            app.uavParaManager.startArmedTrack((short) (seqNum++), (byte) 1);
        } else {
            app.uavParaManager.startTargetTrack((short) (seqNum++), (byte) 1);
        }

        // All four mode flags are cleared after the start command. Unless another path sets them
        // again, a later sendControlStop takes its target-track branch.
        DroneConfig.isArmed = false;
        DroneConfig.isCalibrating = false;
        DroneConfig.isFollowing = false;
        DroneConfig.isTakeoffReady = false;
    }

    @Override
    public void requestParams() {
        app.uavParaManager.requestCameraBaseParams();
        app.uavParaManager.requestCameraDetailParams();
    }

    @Override
    public void requestAgpsOnline(int frames, Handler handler) {
        // Acts only on frame 1 while the sound and map flags are on. For example, frame-1 calls at
        // 0 s and 4 s send once, and after the timer clears the flag at 10 s the next frame-1 call
        // sends again.
        if (DroneConfig.isSoundOn && DroneConfig.isMapVisible && frames == 1) {
            if (!agpsTimerRunning) {
                LogUtils.debug("new agps :::  需要发送onlien数据");
                agpsTimerRunning = true;
                OnlineGpsManager.getInstance().sendOnlineGps(app);
                // The flag is cleared only by this runnable, posted to the caller's handler 10000
                // ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        agpsTimerRunning = false;
                        LogUtils.debug("new agps :::  do timer 10s ");
                    }
                }, 10000);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so it only closes through the positive button, which clears
     * isDroneLinked.
     */
    public MaterialDialog createTimeoutDialog() {
        return new MaterialDialogBuilderL(activity)
                .cancelable(false)
                .title(R.string.twogcs_note).titleGravity(GravityEnum.CENTER)
                .content(R.string.timeout_content).contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Clearing isDroneLinked here lets showWifiHintDialog show its hint again.
                        DroneConfig.isDroneLinked = false;
                    }
                })
                .build();
    }

    @Override
    public void initSound() {
        // 3: AudioManager.STREAM_MUSIC
        soundPool = new SoundPool(10, 3, 1);
        soundId = soundPool.load(activity, R.raw.take_pic, 1);
    }

    @Override
    public void releaseSound() {
        // Returns early when initSound never ran.
        if (null == soundPool) {
            return;
        }

        soundPool.unload(soundId);
        soundPool.release();
    }

    /**
     * Last stream id from playShutterSound. handlePhotoFailed uses it to stop a shutter sound that
     * is still playing.
     */
    private int streamId;

    public void playShutterSound(int shutterCount) {
        // The mute preference is written by onPhotoMuteChanged. Its default of false means the
        // sound plays.
        boolean isMute = (boolean) SpHelper.get(UiUtils.getContext(), "isphotomute", false);
        if (isMute) {
            return;
        }
        int streamId = 0;
        // SoundPool's loop argument counts extra repeats, so loop n plays n+1 times. A single
        // shutter plays once at normal rate.
        if (shutterCount == 1) {
            streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
        } else {
            LogUtils.debug("brand: " + Build.BRAND + " model: " + Build.MODEL);
            // For this fixed set of brands and models the loop is shutterCount, and for all other
            // devices it is shutterCount-1. With shutterCount 3, these devices get loop 3 (four
            // plays) and the rest get loop 2 (three plays), both at rate 0.95.
            if (Build.BRAND.equalsIgnoreCase("meizu")
                    || Build.MODEL.contains("PE-TL")
                    || Build.MODEL.contains("CHE-TL00")
                    || Build.BRAND.equalsIgnoreCase("xiaomi")
                    || Build.MODEL.equalsIgnoreCase("moto x pro")
                    || Build.MODEL.equalsIgnoreCase("SM-N9002")
                    || Build.BRAND.equalsIgnoreCase("ZTE")
                    || Build.BRAND.equalsIgnoreCase("letv")
                    ) {
                streamId = soundPool.play(soundId, 1, 1, 0, shutterCount, 0.95f);
            } else {
                streamId = soundPool.play(soundId, 1, 1, 0, shutterCount - 1, 0.95f);
            }
        }
        // Copied into the field so handlePhotoFailed can stop it. A value of 0 means the play did
        // not start.
        this.streamId = streamId;
    }

    @Override
    public void updateVibration() {
        // The default of false turns vibration off when the photoViberator key was never stored.
        boolean runValue = (boolean) SpHelper.get(activity, "photoViberator", false);
        VibratorUtils.setEnabled(runValue);
    }

    @Override
    public void onTargetLost() {
        UiUtils.showToast(UiUtils.getString(R.string.target_lost));
        VibratorUtils.vibrate(UiUtils.getContext());

        // After the activity leaves tracking, clears the same four mode flags as sendControlStart.
        activity.onTrackExit();
        DroneConfig.isArmed = false;
        DroneConfig.isCalibrating = false;
        DroneConfig.isFollowing = false;
        DroneConfig.isTakeoffReady = false;

        // photoMuted comes from onModeSwitchChanged: mode 0 sends flight mode 0 here, and mode 1
        // skips it.
        if (!photoMuted) {
            app.uavParaManager.setFlightMode((byte) 0);
        }
    }

    @Override
    public void sendControlStop() {
        activity.onTrackReset();
        // Uses the same flag priority as sendControlStart but leaves the flags unchanged.
        if (DroneConfig.isCalibrating) {
            app.uavParaManager.stopFaceTrack(0, (byte) 1);
        } else if (DroneConfig.isArmed) {
            app.uavParaManager.stopArmedTrack((short) (seqNum++), (byte) 1);
        } else {
            app.uavParaManager.stopTargetTrack((short) (seqNum++), (byte) 2);
        }
    }

    @Override
    public void refreshStatusIfNeeded() {
        // Runs at most once per 5 s. A call at t=3000 after a run at t=0 does nothing, while one
        // at t=5001 runs. Only the first matching flag triggers an action.
        if (System.currentTimeMillis() - lastCheckTime > 5000) {
            lastCheckTime = System.currentTimeMillis();
            if(DroneConfig.isCameraReady){
                activity.stopVideo();
            }else if(DroneConfig.isSettingsOpen){
                activity.exitShortVideoMode();
            }else if(DroneConfig.retryCount!=0){
                activity.stopOrbitTrack();
            }
        }
    }

    public void handleRecordStopFailed(ResultModel data) {
        LogUtils.debug("录像停止失败");
        // Reads the error code in data.data as a byte. Codes not listed, including 1, 4 and 6,
        // produce only the log line.
        switch ((byte)data.data) {
            case 2:
                UiUtils.showToast(activity.getString(R.string.io_error));
                break;
            case 3:
                // Storage-full uses a dialog the user must acknowledge, while the other codes use
                // toasts.
                UiUtils.showNoticeDialog(activity, UiUtils.getString(R.string.storage_full), activity.getString(R.string.agree));
                break;
            case 5:
                UiUtils.showToast(R.string.photo_hw_erro);
                break;
            case 7:
                UiUtils.showToast(R.string.video_not_start);
                break;
            case 8:
                UiUtils.showToast(R.string.gcsfc_recording);
                break;
            default:
                break;
        }
    }

    @Override
    public void stopRecordingIfActive() {
        // isCameraReady is cleared before the stop is sent, so a second call sends no further stop
        // command.
        if (DroneConfig.isCameraReady) {
            DroneConfig.isCameraReady = false;
            app.uavParaManager.stopRecording((byte) 0);
        }
    }

    public void handleRecordStartFailed(ResultModel data) {
        LogUtils.debug("录像启动失败");
        // Unlike the stop handler, code 3 here also clears isCameraReady. refreshStatusIfNeeded
        // and onExitClicked then no longer treat recording as active.
        switch ((byte)data.data) {
            case 2:
                UiUtils.showToast(R.string.io_error);
                break;
            case 3:
                DroneConfig.isCameraReady = false;
                UiUtils.showNoticeDialog(activity, UiUtils.getString(R.string.storage_full), activity.getString(R.string.agree));
                break;
            case 4:
                UiUtils.showToast(R.string.in_video_progress);
                break;
            case 5:
                UiUtils.showToast(R.string.photo_hw_erro);
                break;
            case 6:
                UiUtils.showToast(R.string.photo_device_erro);
                break;
            default:
                break;
        }
    }

    @Override
    public void onZOOverlayData(Object object, boolean isInProgress) {
        // object must be a ZOOverlayData1. Drawing and cancellation happen only while isInProgress
        // is true.
        ZOOverlayData1 data = (ZOOverlayData1) object;
        if (data.faceData != null && isInProgress) {
            activity.updateOverlay(data);
        }
        // A faceTrackFlag of 0 cancels tracking even when faceData was drawn in the same call.
        if (data.faceTrackFlag == 0 && isInProgress) {
            activity.cancelTracking();
        }
    }

    @Override
    public void onFlyControllerUpdate(Object object) {
        FlyControllerEntity entity = (FlyControllerEntity) object;
        // && binds before ||, so the test reads: fly mode is not 16 and one of these holds:
        // (settings open and following), follow mode on, or (track enabled and reconnecting).
        if (entity.currentFlyMode != 16 && (DroneConfig.isSettingsOpen && FollowStateHelper.getInstance().isFollowing()
                || DroneConfig.isFollowModeOn
                || DroneConfig.isTrackEnabled && DroneConfig.isReconnecting)) {
            LogUtils.debug("控制状态 " + entity.currentFlyMode);
            activity.exitShortVideoMode();
        }
    }

    @Override
    public void onPhotoParamsChanged() {
        byte photoQuanlity = CameraBaseParamModel.getInstance().photoQuality;
        byte photoModel = CameraBaseParamModel.getInstance().photoModel;
        LogUtils.debug("photoQuality: " + photoQuanlity + " photoModel: " + photoModel);
        // photoModel 0 selects zoom with one photo per shot. Any other value selects face detect,
        // with the count taken from the detail params.
        if (photoModel == 0) {
            DroneConfig.isZoomEnabled = true;
            DroneConfig.isFaceDetect = false;
            activity.setPhotoCount(1);
        } else {
            DroneConfig.isZoomEnabled = false;
            // isFaceDetect must be set before onPhotoNumChanged, which passes the count to the
            // activity only when that flag is true.
            DroneConfig.isFaceDetect = true;
            onPhotoNumChanged();
        }
    }

    @Override
    public void onNetworkConnected() {
        LogUtils.debug("*********网络已连接*********");
        UiUtils.showToast(R.string.network_connect);
        // Setting isDroneLinked and reconnectPending here makes the next onNetworkDisconnected
        // show the timeout dialog once.
        DroneConfig.isDroneLinked = true;
        reconnectPending = true;
        DroneConfig.previewResolutionPending = true;
        activity.onDeviceConnected();
        activity.startVideo();
        MyApplication.requestCounter.set(0);
        UmengAnalytics.reportSettings();
        // Cancels the timeout dialog left from a previous disconnect, if one exists.
        if (null != dialog) {
            dialog.cancel();
        }

        // Queries device, camera, flight controller and battery state, and sets flight mode 1 for
        // the new link.
        app.uavParaManager.requestDeviceInfo();
        app.uavParaManager.setFlightMode((byte) 1);
        app.uavParaManager.requestCameraParams();
        app.uavParaManager.requestFlyControllerState();
        app.uavParaManager.requestBatteryInfo();
        // Runs on a cached pool thread, off the caller's thread. The two byte arrays from
        // NetworkUtils3 are sent with command values 0 and 250 and then saved.
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                byte[] ip1 = NetworkUtils3.getLocalIp();
                byte[] ip2 = NetworkUtils3.getRemoteIp();

                app.uavParaManager.sendRawShortCmd((short) 0, ip1);
                app.uavParaManager.sendRawShortCmd((short) 250, ip2);

                CaptureFileUtils.save(activity,ip1);
                CaptureFileUtils.save(activity,ip2);
            }
        });
        EventBus.getDefault().post(new EventCenter<Object>(307));
    }

    @Override
    public void resetState() {
        // The flags are cleared before the null check, so they reset even after onDestroy has
        // cleared activity.
        DroneConfig.isDroneLinked = false;
        DroneConfig.isEmergency = false;
        DroneConfig.isVideoDecoding = false;
        DroneConfig.isCameraReady = false;
        DroneConfig.isLogged = false;

        if (null == activity) {
            return;
        }

        activity.stopVideo();
        activity.resetModeUi();
        activity.setPhotoEnabled(false);
        activity.onDeviceDisconnected();


        VibratorUtils.cancel();
        FileUtils.resetPhotoStore(activity);
        FileUtils.resetVideoStore(activity);

        // Sends the same four channel values as onNetworkDisconnected once the UI is reset.
        app.uavParaManager.sendRcChannels(1500, 1500, 1500, 1500);
    }


    @Override
    public void onNetworkDisconnected() {
        LogUtils.debug("*********网络已断开*********");
        // Same flag and UI reset as resetState, plus stopping tracking and orbit tracking.
        DroneConfig.isDroneLinked = false;
        DroneConfig.isEmergency = false;
        DroneConfig.isVideoDecoding = false;
        DroneConfig.isCameraReady = false;
        DroneConfig.isLogged = false;

        activity.stopVideo();
        activity.resetModeUi();
        activity.setPhotoEnabled(false);
        activity.onDeviceDisconnected();
        activity.stopTracking();
        activity.stopOrbitTrack();
        // A new dialog replaces the field on every disconnect, so onNetworkConnected cancels the
        // latest one. It is shown only when reconnectPending was set by a connect, so repeated
        // disconnects show it once.
        dialog = createTimeoutDialog();
        if(reconnectPending){
            reconnectPending = false;
            dialog.show();

            activity.stopVideo();
            activity.exitShortVideoMode();
            activity.onFollowStateChanged();
        }

        VibratorUtils.cancel();
        FileUtils.resetPhotoStore(activity);
        FileUtils.resetVideoStore(activity);

        app.uavParaManager.sendRcChannels(1500, 1500, 1500, 1500);

        // EventBus listeners receive event 142 after all local cleanup is done.
        EventBus.getDefault().post(new EventCenter<Object>(142));
    }

    @Override
    public void onConnectionReset() {
        // Resets the once-per-connection guard used by onCaptureStateResult, then stops the image
        // upload and online GPS work.
        timeoutChecked = false;
        ImageUploadUtils.cancel();
        OnlineGpsManager.getInstance().stop();
    }

    @Override
    public void onVideoSignal(int signal) {
        // gattNameKey is set true here and cleared by onModeEnabled.
        DroneConfig.gattNameKey=true;
        app.uavParaManager.sendVideoSignal(signal);
    }

    @Override
    public void onVideoStateChanged(int state) {

        // Depends on signalLevel stored by onSignalUpdate. With state 1 and level 0, the tip shows
        // only while isVideoDecoding is false. With level 1 it always shows, and other levels show
        // nothing.
        if (state == 1) {
            if (signalLevel == 0) {
                if (DroneConfig.isVideoDecoding) {
                    activity.showSignalTip(false);
                } else {
                    activity.showSignalTip(true);
                }
            }
        }

        if (state == 1 && signalLevel == 1) {
            activity.showSignalTip(true);
        }

        // Runs for every state, so isTelemetryOn follows the stored signal level even when state
        // is not 1.
        DroneConfig.isTelemetryOn = signalLevel != 0;
    }

    @Override
    public void onPhotoFinished(int actionDelay) {
        playShutterSound(actionDelay);
        app.uavParaManager.sendPhotoCommand((byte) 0);
        // Clears isHovering so onTakePhotoClicked accepts the next shot. Event 92 carries the new
        // false value.
        VibratorUtils.vibrate(activity, DroneConfig.pollIntervalMs);
        DroneConfig.isHovering = false;
        EventBus.getDefault().post(new EventCenter<Object>(92, DroneConfig.isHovering));
    }

    @Override
    public void onPhotoTimedStarted(int actionDelay) {
        playShutterSound(actionDelay);
        app.uavParaManager.sendPhotoCommand((byte) 0);
        // Vibration length is actionDelay times 420, so actionDelay 3 gives 1260.
        VibratorUtils.vibrate(activity, actionDelay * 420);
    }

    /**
     * Last level from onSignalUpdate. It starts at 0 and is read by onVideoStateChanged.
     */
    private byte signalLevel;

    @Override
    public void onSignalUpdate(ResultModel data) {
        // A failed result keeps the previous level.
        if (data.result) {
            signalLevel = (Byte) data.data;
            if (signalLevel == 0) {
                DroneConfig.isTelemetryOn = false;
                // Preference signal_value maps level 0 to 1 and any other level to 2. Only level 0
                // also sends a signal-mode command.
                app.uavParaManager.sendSignalMode((byte) 0, (byte) 2);
                SpHelper.put(activity, "signal_value", 1);
            } else {
                DroneConfig.isTelemetryOn = true;
                SpHelper.put(activity, "signal_value", 2);
            }
        }
    }

    /**
     * Keeps the optical-land notice from repeating. It is reset when state 1 arrives.
     */
    private boolean landTipShown = false;

    @Override
    public void onOpticalLandStateChanged(int state) {
        // For example, states 5, 5, 1, 5 show the notice twice: on the first 5, and again after 1
        // clears the flag.
        if (state == 1) {
            landTipShown = false;
        }

        switch (state) {
            case 5:
                if (!landTipShown) {
                    landTipShown = true;
                    UiUtils.showNoticeDialog(activity, UiUtils.getString(R.string.optical_land_note), UiUtils.getString(R.string.agree));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onModeSwitchChanged(int state) {
        int mode;
        // Only states 0 and 1 are handled. Any other value returns without changing photoMuted or
        // calling setEisLevel.
        switch (state) {
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 1;
                break;
            default:
                return;
        }
        photoMuted = mode != 0;
        activity.setEisLevel(mode);
    }

    @Override
    public void onPhotoResult(ResultModel data) {
        LogUtils.info("data.result", "data.result = " + data.result + " luj " + data.data);
        // On failure, isHovering is cleared first so a new photo can be taken. Then the error is
        // shown and the activity gets a null path.
        if (!data.result) {
            DroneConfig.isHovering = false;
            handlePhotoFailed(data);
            activity.onPhotoSaved(false, (String) null);
            return;
        }
        // On success, data.data holds a String that FileUtils turns into the media path.
        String path = FileUtils.getMediaPath((String) data.data);
        activity.onPhotoSaved(true, path);
    }

    @Override
    public void onRecordTimeResult(Object object) {
        ResultModel data = (ResultModel) object;
        // A successful time query means the drone still reports recording, so a stop is sent. A
        // failed query only logs.
        if (data.result) {
            LogUtils.debug("获取录像时间成功，无人机还在录像，自动停止： " + Long.valueOf("" + data.data));
            app.uavParaManager.stopRecording((byte) 0);
            return;
        }
        LogUtils.debug("获取录像时间失败，无人机未开启录像");
    }

    @Override
    public void onCaptureStateResult(ResultModel data) {
        // Enables camera controls on the first successful result after each onConnectionReset.
        if (data.result && !timeoutChecked) {
            timeoutChecked = true;
            activity.setCameraControlsEnabled(true);
        }
    }

    @Override
    public void onRecordStarted(ResultModel data) {
        // On success, the path goes to the activity and record timing starts. On failure, the
        // error is shown and video is stopped.
        if (data.result) {
            String path = FileUtils.getMediaPath((String) data.data);
            activity.onPhotoPathReady(true, path);
            app.uavParaManager.startRecordTiming();
        } else {
            handleRecordStartFailed(data);
            activity.stopVideo();
        }
    }

    @Override
    public void onVideoStarted() {
        // Sets isCameraReady, which stopRecordingIfActive, refreshStatusIfNeeded and onExitClicked
        // read as recording active.
        app.uavParaManager.startRecording((byte) 0);
        DroneConfig.isCameraReady = true;
        UmengAnalytics.onEvent("7video");
    }

    @Override
    public void onRecordStopped(ResultModel data) {
        // Record timing stops only after a successful stop. A failure leaves it running and shows
        // the error.
        if (data.result) {
            activity.onVideoSaved(true);
            app.uavParaManager.stopRecordTiming();
        } else {
            handleRecordStopFailed(data);
        }
    }

    @Override
    public void onPhotoNumChanged() {
        // The count is stored in the photopic preference every time but reaches the activity only
        // in face-detect mode.
        byte photonums = CameraDetailParamModel.getInstance().photonums;
        SpHelper.put(activity, "photopic", (int) photonums);
        LogUtils.debug(" photonums: " + photonums);
        if (DroneConfig.isFaceDetect) {
            activity.setPhotoCount((int) photonums);
        }
    }

    @Override
    public void onPhotoMuteChanged(Object object) {
        // object is stored as the isphotomute value, which playShutterSound reads back as a
        // boolean.
        SpHelper.put(UiUtils.getContext(), "isphotomute", object);
    }

    @Override
    public void onZDOverlayData(Object object, boolean isInProgress) {
        // Works like onZOOverlayData, except the rectangle is converted through uavParaManager
        // before drawing.
        ZDOverlayData2 data = (ZDOverlayData2) object;
        if (data.rect != null && isInProgress) {
            ZDOverlayData2 zdOverlayData2 = app.uavParaManager.convertOverlay(data.frameId, data.rect, 2);
            activity.updateTrackRect(zdOverlayData2);
        }
        if (data.targetFlag == 0 && isInProgress) {
            activity.cancelTracking();
            // With retryCount 2, losing the target also ends orbit tracking, shows a tip and posts
            // event 139.
            if (DroneConfig.retryCount == 2) {
                activity.endOrbitTrack();
                UiUtils.showToast(UiUtils.getString(R.string.target_lost_tips));
                EventBus.getDefault().post(new EventCenter<Object>(139));
            }
        }
    }

    @Override
    public void onMoreFunClicked() {
        activity.hideControls();
        // isMoreFunOpen is set before the other activity starts.
        DroneConfig.isMoreFunOpen = true;
        Intent intent = new Intent(activity, MoreFunParaActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onTakePhotoClicked() {
        // Fast clicks and a photo still in progress (isHovering) are dropped before any analytics
        // event.
        if (UiUtils.isFastClick()) {
            return;
        }
        if (DroneConfig.isHovering) {
            return;
        }
        // onPhotoParamsChanged sets isZoomEnabled and isFaceDetect opposite to each other, so at
        // most one branch runs. The zoom path sets isHovering until a photo callback clears it.
        if (DroneConfig.isZoomEnabled) {
            if (null != view) {
                view.onTakePhotoRequested();
                DroneConfig.isHovering = true;
                FlightStatistics.finishFlight();
            }
        } else if (DroneConfig.isFaceDetect) {
            if (null != view) {
                view.takePhoto();
                FlightStatistics.resetFlight();
            }
        }
        // Logged even when neither branch ran, for example when view is null.
        UmengAnalytics.onEvent("8takepictures");
    }

    @Override
    public void showCheckDialog(int contentRes) {
        // Both buttons close the dialog. Only the positive one clears the checked state, posts
        // event 229 with 1 and finishes the activity.
        new MaterialDialogBuilderL(activity)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .content(contentRes)
                .negativeText(R.string.disagree)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .positiveText(R.string.check)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null != view) {
                            view.setChecked(false);
                        }
                        EventBus.getDefault().post(new EventCenter<Object>(229, 1));
                        activity.finish();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onRecordingToggled() {
        // isLogoutPending picks the video-mode UI over the photo-mode UI. Then three follow flags
        // are cleared, flight mode 0 is sent and event 97 is posted.
        if (DroneConfig.isLogoutPending) {
            activity.showVideoModeUi();
        } else {
            activity.showPhotoModeUi();
        }
        DroneConfig.isReconnecting = false;
        DroneConfig.isFollowModeOn = false;
        DroneConfig.isSettingsOpen = false;
        app.uavParaManager.setFlightMode((byte) 0);
        app.uavParaManager.resetControl();
        EventBus.getDefault().post(new EventCenter<Object>(97));
    }

    @Override
    public void onModeEnabled() {
        // Unlike onRecordingToggled, this turns isFollowModeOn on and leaves the flight mode
        // unchanged.
        app.uavParaManager.resetControl();
        DroneConfig.isReconnecting = false;
        DroneConfig.isFollowModeOn = true;
        DroneConfig.gattNameKey = false;
    }

    @Override
    public void onExitClicked() {
        // Asks for confirmation when leaving would interrupt something, checking recording first,
        // then face-track calibration, then a photo in progress. With none active it finishes at
        // once.
        if (DroneConfig.isCameraReady) {
            UiUtils.showConfirmDialog(activity, R.string.record_exit_confirm, R.string.agree, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.stopVideo();
                    activity.setPhotoEnabled(false);

                    // While recording and calibrating, two dialogs must be confirmed in turn.
                    // Cancelling either keeps the activity open.
                    if (DroneConfig.isCalibrating) {
                        UiUtils.showConfirmDialog(activity, R.string.facetrack_exit_confirm, R.string.agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.stopTracking();
                                activity.setPhotoEnabled(false);
                                activity.finish();
                            }
                        }, R.string.disagree);
                    } else {
                        activity.finish();
                    }
                }
            }, R.string.disagree);
        } else {
            if (DroneConfig.isCalibrating) {
                UiUtils.showConfirmDialog(activity, R.string.facetrack_exit_confirm, R.string.agree, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.stopTracking();
                        activity.setPhotoEnabled(false);
                        activity.finish();
                    }
                }, R.string.disagree);
            } else {
                if (DroneConfig.isHovering) {
                    UiUtils.showConfirmDialog(activity, R.string.takephoto_exit_confirm, R.string.agree, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DroneConfig.isHovering = false;
                            activity.setPhotoEnabled(false);
                            activity.finish();
                        }
                    }, R.string.disagree);
                } else {
                    activity.setPhotoEnabled(false);
                    activity.finish();
                }
            }
        }
    }

    public void handlePhotoFailed(ResultModel data) {
        LogUtils.debug("拍照指令执行失败");
        // Stops the last shutter stream so the sound does not continue for a photo that failed.
        if (null != soundPool) {
            soundPool.stop(streamId);
        }
        // Code 4 is matched but shows nothing, as do unlisted codes.
        switch ((byte) data.data) {
            case 1:
                UiUtils.showToast(R.string.photo_timeout);
                break;
            case 2:
                UiUtils.showToast(R.string.io_error);
                break;
            case 3:
                UiUtils.showNoticeDialog(activity, UiUtils.getString(R.string.storage_full), activity.getString(R.string.agree));
                break;
            case 4:
                break;
            case 5:
                UiUtils.showToast(R.string.photo_hw_erro);
                break;
            case 6:
                UiUtils.showToast(R.string.photo_device_erro);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // After this, resetState and showWifiHintDialog return early for a null activity, and
        // onTakePhotoClicked and showCheckDialog skip their presenter calls.
        view = null;
        activity = null;
    }

    @Override
    public void openWifiSettings() {
        UmengAnalytics.onEvent("18clickWIFI");
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Sets window flag 1024, then opens the platform Wi-Fi settings screen without a
        // transition animation.
        activity.getWindow().setFlags(1024, 1024);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    public void showWifiHintDialog() {
        // Shows the hint only for a live activity, when the Wi-Fi band check fails and
        // isDroneLinked is false.
        if (null != activity && !activity.isFinishing()
                && !activity.isDestroyed() && !NetworkUtils.isWifiBandSupported(activity)
                && !DroneConfig.isDroneLinked) {
            new MaterialDialogBuilderL(activity)
                    .cancelable(false)
                    .content(R.string.blackphone_wifihz_note)
                    .positiveText(R.string.ikonw)
                    .build()
                    .show();
        }
    }

    @Override
    public MaterialDialog showTwoGcsDialog() {
        // The dialog is already shown when it is returned. Its positive button clears
        // activity.progressDialog2.
        return new MaterialDialogBuilderL(activity)
                .cancelable(false)
                .title(R.string.twogcs_note)
                .content(R.string.twogcs_content)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activity.progressDialog2 = null;
                    }
                })
                .show();
    }
}
