/*
 * Bridges a camera and flight screen to the drone link. The constructor casts the given
 * PanelContract presenter to TakeCameraActivity and registers itself through setPresenter. After
 * that, callbacks for photo and record results, overlays, connectivity and fly-state changes
 * become activity UI calls, dialogs, sounds, vibration and commands sent through
 * app.uavParaManager. Most shared state is in static DroneConfig flags that several methods read
 * and write, so call order matters: onPhotoClick sets isEmergency, which blocks further clicks
 * until onPhotoSuccess or a failed onDataResult clears it. A RecyclerView notice list is pruned by
 * a Timer every 3 seconds.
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
import com.fenveto.drone.activity.MoreFunParaActivity;
import com.fenveto.drone.activity.TakeCameraActivity;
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
import com.fenveto.drone.presenter.PanelContract;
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

public class TakeCameraPresenter implements PanelContract.PanelView{

    private PanelContract.PanelPresenter presenter;
    private TakeCameraActivity activity;
    private final MyApplication app;

    /**
     * Sequence number sent with lock and follow commands. It is post-incremented on each such send
     * and cast to short, so values above 32767 wrap to negative.
     */
    private int photoIndex;
    /**
     * timer and timerTask are created by startTimer and nulled together by cancelTimer; a null
     * timer means no pruning schedule is running.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Time of the last accepted checkStorageFull call, used for its 5-second throttle.
     */
    private long lastToastTime;
    //--------recycleView适配器---------
    private List<String> itemNames;
    /**
     * Set by bindList; clearItemList reads itemNames and adapter, so bindList must run before it.
     */
    private RecyclerView recyclerView;
    private RecycleViewAdapter adapter;
    /**
     * Set by the scan in checkItemsAndSchedule and only cleared in checkItemsOnTimer; while true,
     * checkItemsAndSchedule does not call startTimer.
     */
    private boolean hasNonNegativeItem;

    /**
     * Timeout dialog rebuilt on every disconnect and cancelled on the next connect.
     */
    private MaterialDialog dialog;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Stream of the last shutter sound, kept so handlePhotoFailure can stop it.
     */
    private int streamId;
    /*记录信号状态最新值*/
    private byte signalValue;
    /**
     * Makes the optical landing note appear once per record cycle: recordState 1 resets it, and
     * recordState 5 sets it when the note is shown.
     */
    private boolean landingNoteShown=false;
    /**
     * True during the 10-second window after checkAgps sends online GPS data; further calls return
     * early until it clears.
     */
    private boolean agpsTimerActive=false;
    private boolean videoFlag=false;
    /*网络断开时是否需要弹出超时提示*/
    private boolean reconnectPending =false;

    /**连接状态广播*/
    private NetStateReceiver netStateReceiver = null;
    /**
     * Cleared by uploadImageAndGps and set by the first successful onVideoStarted, so take-off is
     * enabled at most once per upload cycle.
     */
    private boolean dataResultShown=false;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object; startTimer
     * posts its work here so the adapter is not touched from the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Throws ClassCastException unless the presenter is a TakeCameraActivity. The app reference is
     * read from that activity, and setPresenter hands this view back so both sides hold each
     * other.
     */
    public TakeCameraPresenter(@NonNull PanelContract.PanelPresenter presenter){
        this.presenter=presenter;
        this.activity=(TakeCameraActivity)this.presenter;
        this.app=this.activity.app;
        this.presenter.setPresenter(this);
    }

    @Override
    public void showBlackphoneNotice() {
        // Shown only while the activity is alive, the phone fails NetworkUtils.isCompatiblePhone
        // and no drone is linked; the dialog cannot be cancelled, so the user must press the
        // button.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !NetworkUtils.isCompatiblePhone(activity) && !DroneConfig.isDroneLinked) {
            new MaterialDialogBuilderL(activity).cancelable(false)
                    .content(R.string.blackphone_wifihz_note)
                    .positiveText(R.string.ikonw)
                    .build().show();
        }
    }

    @Override
    public void showExitConfirm() {
        // Checks run in priority order: recording, then calibrating, then a pending photo, then a
        // plain exit. If recording and calibrating are both on, confirming the first dialog stops
        // recording and then asks a second time before tracking is stopped.
        if(DroneConfig.isTakeoffReady){
            UiUtils.showConfirmDialog(activity, R.string.record_exit_confirm, R.string.agree, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.stopVideoRecording();
                    activity.setControlsEnabled(false);
                    if(DroneConfig.isCalibrating){
                        UiUtils.showConfirmDialog(activity, R.string.facetrack_exit_confirm, R.string.agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.stopTracking();
                                activity.setControlsEnabled(false);
                                activity.finish();
                            }
                        }, R.string.disagree);
                    }else{
                        activity.finish();
                    }
                }
            }, R.string.disagree);
        }else if(DroneConfig.isCalibrating){
            UiUtils.showConfirmDialog(activity, R.string.facetrack_exit_confirm, R.string.agree, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.stopTracking();
                    activity.setControlsEnabled(false);
                    activity.finish();
                }
            }, R.string.disagree);
        }else if(DroneConfig.isEmergency){
            UiUtils.showConfirmDialog(activity, R.string.takephoto_exit_confirm, R.string.agree, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the pending-photo flag before leaving so a later screen does not
                    // start with clicks blocked by onPhotoClick.
                    DroneConfig.isEmergency=false;
                    activity.setControlsEnabled(false);
                    activity.finish();
                }
            }, R.string.disagree);
        }else{
            activity.setControlsEnabled(false);
            activity.finish();
        }
    }

    @Override
    public void uploadImageAndGps() {
        // Clearing this lets the next successful onVideoStarted enable take-off again.
        dataResultShown=false;
        ImageUploadUtils.upload();
        OnlineGpsManager.getInstance().upload();
    }

    @Override
    public void resetActivity() {
        activity.initControllersByMode();
    }

    @Override
    public void applyFlyMode(int currentFlyMode) {
        // onHoverModeOn sets this flag back to false.
        DroneConfig.isReconnecting = true;
        app.uavParaManager.changeFlyMode(currentFlyMode);
    }

    @Override
    public void showErrorAndExit(int resId, final int currentFlyMode) {
        // The dialog cannot be cancelled by back or an outside touch. Confirming clears the
        // presenter's state flag, posts event 229 carrying the fly mode, and closes the screen.
        new MaterialDialogBuilderL(activity).cancelable(false)
                .canceledOnTouchOutside(false)
                .content(resId)
                .positiveText(R.string.check)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (presenter != null) {
                            presenter.setStateFlag(false);
                        }
                        EventBus.getDefault().post(new EventCenter<Object>(229, currentFlyMode));
                        activity.finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * Picks one status string and writes it to all three views. Strategy 1 or 2 overrides
     * everything, then the GPS return state, then a lookup on currentStatus and currentMoreStatue.
     * Any pair without a mapping returns early and leaves all three views unchanged. For example,
     * status 4 with 203 shows hovring_gps, while status 4 with 201 changes nothing.
     */
    @Override
    public void updateStatusText(int currentStatus,
                                 int currentMoreStatue,
                                 boolean isBackHX,
                                 int strategyModel,
                                 TextView headTextGd,
                                 TextView headTextB,
                                 TextView bottomText) {
        CharSequence status;
        if (strategyModel == 1) {
            headTextGd.setText(app.getText(R.string.surrounding));
            headTextB.setText(app.getText(R.string.surrounding));
            status = app.getText(R.string.surrounding);
        } else if (strategyModel == 2) {
            headTextGd.setText(app.getText(R.string.following));
            headTextB.setText(app.getText(R.string.following));
            status = app.getText(R.string.following);
        } else {
            if (isBackHX) {
                headTextGd.setText(app.getText(R.string.backing_gps));
                headTextB.setText(app.getText(R.string.backing_gps));
                status = app.getText(R.string.backing_gps);
            } else {

                if (currentStatus == 1) {
                    int compassErrorStatus = activity.getCompassErrorStatus();
                    // On the ground, compass error states 2, 3 and 4 take precedence over the
                    // currentMoreStatue value.
                    if(compassErrorStatus==2||compassErrorStatus==3||compassErrorStatus==4){
                        status = app.getText(R.string.compass_status);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    }else if (currentMoreStatue == 201) {
                        status = app.getText(R.string.grounding_zitai);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else if (currentMoreStatue == 202) {
                        status = app.getText(R.string.grounding_flow);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else if (currentMoreStatue == 203) {
                        status = app.getText(R.string.grounding_gps);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else {
                        return;
                    }
                } else if (currentStatus == 2) {
                    //起飞中
                    if (currentMoreStatue == 201) {
                        return;
                    } else if (currentMoreStatue == 202) {
                        status = app.getText(R.string.taking_off_flow);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else if (currentMoreStatue == 203) {
                        status = app.getText(R.string.taking_off_flow);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else {
                        return;
                    }
                } else if (currentStatus == 0) {
                    //飞行中
                    if (currentMoreStatue == 201) {
                        return;
                    } else if (currentMoreStatue == 202) {
                        status = app.getText(R.string.flying_flow);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else if (currentMoreStatue == 203) {
                        status = app.getText(R.string.flying_gps);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else {
                        return;
                    }
                } else if (currentStatus == 4) {
                    //悬停中
                    if (currentMoreStatue == 201) {
                        return;
                    } else if (currentMoreStatue == 202) {
                        status = app.getText(R.string.hovring_flow);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else if (currentMoreStatue == 203) {
                        status = app.getText(R.string.hovring_gps);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else {
                        return;
                    }
                } else if (currentStatus == 3 || currentStatus == 5 || currentStatus == 6 || currentStatus == 7 || currentStatus == 8) {
                    //降落中

                    if (currentMoreStatue == 201) {
                        return;
                    } else if (currentMoreStatue == 202) {
                        status = app.getText(R.string.landing_flow);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else if (currentMoreStatue == 203) {
                        status = app.getText(R.string.landing_gps);
                        headTextGd.setText(status);
                        headTextB.setText(status);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
        // Reached only when status was assigned; every early return above skips it.
        bottomText.setText(status);
    }

    @Override
    public void checkAgps(int currentFlyMode, final Handler handler) {
        if (!DroneConfig.isSoundOn || !DroneConfig.isMapVisible || currentFlyMode != 1 || agpsTimerActive) {
            return;
        }
        LogUtils.log("new agps :::  需要发送onlien数据");
        agpsTimerActive=true;
        OnlineGpsManager.getInstance().sendOnlineData(app);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               agpsTimerActive=false;
                LogUtils.log("new agps :::  do timer 10s ");
            }
        },10000);
    }


    @Override
    public void  onDataResult(final ResultModel data){
        LogUtils.log("data.result","data.result = "+data.result+" luj "+data.data);
        if(!data.result){
            // Clearing isEmergency on failure unblocks onPhotoClick.
            DroneConfig.isEmergency=false;
            handlePhotoFailure(data);
            activity.onPhotoResult(false, null);
            return;
        }
        // The literal "DbUS1" in lastStatus selects the path builder used for that device status;
        // any other value uses FileUtils.getPath.
        final String filePath = "DbUS1".equals(DroneConfig.lastStatus) ? FileUtils.getPathForDbus1((String) data.data) : FileUtils.getPath((String) data.data);
        activity.onPhotoResult(true, filePath);
    }


    @Override
    public void onRecordTimeResult(final Object obj) {
        final ResultModel data = (ResultModel) obj;
        // A successful time query means the drone is still recording, so a stop is sent.
        if (data.result) {
            LogUtils.log("获取录像时间成功，无人机还在录像，自动停止： " + Long.valueOf(data.data + ""));
            //主动停止录像
            app.uavParaManager.stopRecord((byte) 0);
        } else {
            LogUtils.log("获取录像时间失败，无人机未开启录像");
        }
    }

    @Override
    public void onTrackOverlay(final Object obj,boolean isActivityValid) {
        final ZDOverlayData2 data = (ZDOverlayData2) obj;
        if (data.rect != null && isActivityValid) {
            //画矩形框
            ZDOverlayData2 zdOverlayData = app.uavParaManager.buildTrackOverlay(data.frameId, data.rect, 2);
            activity.updateOverlayRect(zdOverlayData);
        }
        // A target flag of 0 ends tracking; only when retryCount is 2 is the orbit track also
        // stopped, a target-lost toast shown and event 139 posted.
        if (data.targetFlag == 0 && isActivityValid) {
            activity.stopTracking();
            //根据无人机返回的标志位退出跟踪状态
            if (DroneConfig.retryCount == 2) {
                activity.stopOrbitTrackInternal();
                UiUtils.showToast(UiUtils.getString(R.string.target_lost_tips));
                EventBus.getDefault().post(new EventCenter(139));
            }
        }
    }

    @Override
    public void bindList(List<String> itemNames, RecyclerView recyclerView, RecycleViewAdapter adapter) {
        this.itemNames = itemNames;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void addListItem(List<String> itemNames, RecycleViewAdapter adapter, RecyclerView recyclerView, int retryCount) {
        if (!itemNames.contains(retryCount + "")) {
            adapter.insertItem(0, retryCount + "");
            recyclerView.scrollToPosition(0);
        }
    }
    @Override
    public void unregisterNetReceiver() {
        // 注销广播
        try {
            activity.unregisterReceiver(netStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoSuccess(int typeId) {
        // playSound reads soundPool without a null check, so initSoundPool must have run.
        playSound(typeId);
        app.uavParaManager.setPhotoState((byte) 0);
        VibratorUtils.vibrate(activity, DroneConfig.pollIntervalMs);
        // Unblocks onPhotoClick and posts event 92 with the now false flag.
        DroneConfig.isEmergency=false;
        EventBus.getDefault().post(new EventCenter<Object>(92, DroneConfig.isEmergency));
    }

    @Override
    public void onFileOpened(final ResultModel obj) {
        final ResultModel data = obj;
        if (data.result) {
            final String filePath = "DbUS1".equals(DroneConfig.lastStatus) ? FileUtils.getPathForDbus1((String) data.data) : FileUtils.getPath((String) data.data);
            activity.onPhotoSaved(true, filePath);
            //通知图传开始打包视频
            app.uavParaManager.startVideoPack();
        } else {
            // The failure handler shows the message first, then the local recording UI is stopped.
            handleRecordStartFailure(data);
            activity.stopVideoRecording();
        }
    }

    @Override
    public void onFlyModeChanged(Object obj) {
        FlyControllerEntity data = (FlyControllerEntity) obj;

        // Fly mode 16 (short video flight) keeps the short video panel. Otherwise any one of the
        // three states closes it.
        if (data.currentFlyMode != 16&&((DroneConfig.isSettingsOpen && WarningUtil.getInstance().hasCriticalWarning())
                || DroneConfig.isHovering
                || (DroneConfig.isPauseEnabled && DroneConfig.isPaused))) {
            LogUtils.log("控制状态 "+data.currentFlyMode);
            activity.endShortVideo();//退出短视频
        }
    }
    /**
     * 人脸框数据
     * @param obj
     */
    @Override
    public void onZoomOverlay(Object obj,boolean isActivityValid) {
        ZOOverlayData1 data = (ZOOverlayData1) obj;
        if(data.faceData!=null&&isActivityValid){activity.updateOverlayData(data);}
        if(data.faceTrackFlag==0&&isActivityValid){
            activity.stopTracking();
        }
    }

    @Override
    public void checkItemsAndSchedule(List<String> itemNames, RecycleViewAdapter adapter, RecyclerView recyclerView, int retryCount) {
        for (int i = 0; i < itemNames.size(); i++) {
            if (Integer.valueOf(itemNames.get(i)) >= 0) {
                hasNonNegativeItem = true;
                break;
            }
        }
        if (!hasNonNegativeItem) startTimer(itemNames, adapter, recyclerView, retryCount);
        addListItem(itemNames, adapter, recyclerView, retryCount);
    }

    @Override
    public void removeNotice(List<String> itemNames, RecycleViewAdapter adapter, RecyclerView recyclerView, int retryCount) {
        // Looks up the same string form addListItem inserts; -1 means absent and nothing is
        // removed.
        int index = itemNames.indexOf(retryCount + "");
        if (index >= 0) {
            adapter.removeItem(index);
        }
    }

    /**
     * 定时器回调：从列表末尾移除第一个非负项，列表中仍有非负项时停止检查
     */
    public void checkItemsOnTimer(List<String> itemNames, RecycleViewAdapter adapter, RecyclerView recyclerView, int retryCount) {
        // index is declared outside the loop, so the front-to-back scan resumes where it stopped
        // if the loop repeats.
        int index = 0;
        int offset = 0;
        while (offset < itemNames.size()) {
            int size = itemNames.size();
            offset++;
            // Walks back from the end, skipping negative items. With ["-1","3","5"], offset 1
            // reads "5", which is non-negative, so removeItem(2) is called.
            if (Integer.valueOf(itemNames.get(size - offset)) < 0) {
                continue;
            }
            adapter.removeItem(itemNames.size() - offset);
            hasNonNegativeItem = false;
            // The list is read again after removeItem, so it reflects what the adapter left; an
            // empty list stops the timer.
            if (itemNames.size() == 0) {
                cancelTimer();
                continue;
            }
            // Any remaining non-negative item sets the flag and returns, which keeps the schedule
            // running for the next tick.
            for (; index < itemNames.size(); index++) {
                if (Integer.valueOf(itemNames.get(index)) >= 0) {
                    hasNonNegativeItem = true;
                    return;
                }
                if (index == itemNames.size() && !hasNonNegativeItem) {
                    cancelTimer();
                }
            }
            break;
        }
    }

    /**
     * The task and the timer are each created only when null. A later call while they exist
     * schedules nothing new, and the task keeps the arguments captured on its first creation. The
     * first run comes 3000 ms after scheduling and then every 3000 ms.
     */
    public void startTimer(final List<String> itemNames, final RecycleViewAdapter adapter, final RecyclerView recyclerView, final int retryCount) {
        Log.i("listnum", "startTimer");
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's own background thread; posting to
                    // handler moves the list work to the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkItemsOnTimer(itemNames, adapter, recyclerView, retryCount);
                        }
                    });
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 3000, 3000);
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onTargetLostAction() {
        // Clears all four follow and track flags, so a later sendTrackCommand or onFlyStateUpdate
        // falls through to its last branch.
        UiUtils.showToast(UiUtils.getString(R.string.target_lost));
        VibratorUtils.vibratePattern(UiUtils.getContext());
        activity.resetTrackViews();
        DroneConfig.isArmed = false;
        DroneConfig.isCalibrating = false;
        DroneConfig.isFollowing = false;
        DroneConfig.isBluetoothOn = false;
    }

    @Override
    public void sendTrackCommand() {
        activity.showStopTracker();
        if (DroneConfig.isCalibrating) {
            app.uavParaManager.sendFaceContinue(0, (byte) 1);
        } else if (DroneConfig.isArmed) {
            app.uavParaManager.sendLockContinue((short) photoIndex++, (byte) 1);
        } else {
            app.uavParaManager.sendFollowContinue((short) photoIndex++, (byte) 2);
        }
    }

    @Override
    public void finishDroneControl() {
        // Stops fly control and resets the sticks before the stop command is sent.
        app.uavParaManager.stopFlyControl();
        app.uavParaManager.resetSticks();
        MyApplication.getInstance().uavParaManager.sendStopCommand();
    }

    @Override
    public MaterialDialog showTwoGcsDialog() {
      return new MaterialDialogBuilderL(activity).cancelable(false)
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

    @Override
    public void checkWifiBeforeSwitch() {
        // With debug logging on, the switch is ignored. Otherwise a pending photo or a USB link
        // blocks it with a toast, recording asks for confirmation first, and any other state opens
        // Wi-Fi settings at once.
        if (DroneConfig.isDebugLogging) return;
        if (DroneConfig.isEmergency) {
            UiUtils.showToast(R.string.switch_wifi_tip1);
        } else if (DroneConfig.isUsbConnected) {
            UiUtils.showToast(R.string.switch_wifi_tip2);
        } else if (DroneConfig.isTakeoffReady) {
            UiUtils.showChoiceDialog(activity, R.string.ornotinterruptvideo, R.string.agree, R.string.cancle,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openWifiSettings();
                        }
                    });
        } else {
            openWifiSettings();
        }
    }

    public void openWifiSettings() {
        UmengAnalytics.onEvent("18clickWIFI");
        // The action string is the public Android Wi-Fi settings action.
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        activity.getWindow().setFlags(1024, 1024);
        wifiSettingsIntent.setFlags(65536);
        activity.startActivity(wifiSettingsIntent);
    }

    /**
     * Both fields must be non-null for anything to happen. A cancelled Timer or TimerTask cannot
     * be scheduled again, so nulling them lets startTimer create fresh ones.
     */
    public void cancelTimer() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timerTask = null;
            timer = null;
        }
    }
    /** 初始化网络状态监听广播 */
    @Override
    public void registerNetReceiver() {
        // Each call creates a new receiver and overwrites the field, so unregisterNetReceiver only
        // sees the most recent one.
        netStateReceiver = new NetStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(netStateReceiver, intentFilter);
    }

    @Override
    public void onPhotoClick() {
        // Fast repeated taps and a still-pending single photo are both ignored.
        if (UiUtils.isFastClick()) return;
        if (DroneConfig.isEmergency) return;
        if (DroneConfig.isSinglePhotoMode) {
            if (presenter != null) {
                presenter.onPhotoPressed();
                // Set only in single mode; onPhotoSuccess, a failed onDataResult or the exit
                // dialog clear it. Burst mode starts a countdown and leaves the flag alone.
                DroneConfig.isEmergency=true;
                FlightStatistics.finishFlight();//点击拍照，累计次数
            }
        } else if (DroneConfig.isBurstPhotoMode) {
            if (presenter != null) {
                presenter.startPhotoCountdown();
                FlightStatistics.resetFlight();//点击拍照，累计次数
            }
        }
        // Logged on every accepted tap, even when neither photo mode flag is set.
        UmengAnalytics.onEvent("8takepictures");
    }

    @Override
    public void initSoundPool() {
        // At most 10 streams can play at once; the shutter sound is loaded from resources and its
        // id kept for playSound and releaseSoundPool.
        soundPool = new SoundPool(10, 3, 1);
        soundId = soundPool.load(activity, R.raw.take_pic, 1);
    }

    @Override
    public void applyVibrationSetting() {
        // Vibration stays off unless the "photoViberator" preference was saved as true.
        boolean isVibration = (boolean) SpHelper.get(activity, "photoViberator", false);
        VibratorUtils.setEnabled(isVibration);
    }

    @Override
    public void initPhotoMode() {
        byte photoQuality= CameraBaseParamModel.getInstance().photoQuality;
        byte photoModel=CameraBaseParamModel.getInstance().photoModel;
        LogUtils.log("photoQuality: "+photoQuality+" photoModel: "+photoModel);
        if (photoModel == 0) {
            DroneConfig.isSinglePhotoMode = true;
            DroneConfig.isBurstPhotoMode = false;
            activity.setPhotoCount(1);
        } else {
            DroneConfig.isSinglePhotoMode = false;
            DroneConfig.isBurstPhotoMode = true;
            refreshPhotoCount();
        }
    }

    @Override
    public void refreshPhotoCount() {
        // The count is always saved to preferences, even in single mode; the activity is updated
        // only in burst mode.
        final byte photonums=CameraDetailParamModel.getInstance().photonums;
        SpHelper.put(activity, "photopic", (int) photonums);// 图片张数
        LogUtils.log(" photonums: "+photonums);
        if (DroneConfig.isBurstPhotoMode) {
            activity.setPhotoCount(photonums);
        }
    }

    @Override
    public void releaseSoundPool() {
        // The fields are not cleared, so a later playSound would use the released pool.
        if (soundPool == null) {
            return;
        }
        soundPool.unload(soundId);
        soundPool.release();
    }

    @Override
    public void clearItemList() {
        // Removing from the last index down keeps the remaining indices valid as each removal
        // shifts the list.
        for (int i = itemNames.size(); i > 0; i--) {
            adapter.removeItem(i - 1);
        }
    }

    /**
     * 无人机存储空间不足时，间隔5秒后停止录像或跟随，并弹提示信息
     */
    @Override
    public void checkStorageFull() {
        // lastToastTime is updated even when no action is taken. Calls at 0 s and 6 s act, while a
        // call at 3 s is ignored.
        if (System.currentTimeMillis() - lastToastTime > 5000) {
            lastToastTime = System.currentTimeMillis();
            boolean showToast = false;
            // Only the first matching state is handled: recording, then short video, then tracking
            // with a non-zero retryCount.
            if (DroneConfig.isTakeoffReady) {
                activity.stopVideoRecording();
                showToast = true;
            } else if (DroneConfig.isSettingsOpen) {
                activity.endShortVideo();
                showToast = true;
            } else if (DroneConfig.retryCount != 0) {
                activity.stopTrackOnStateChange();
                showToast = true;
            }
            if (showToast) {
                UiUtils.showToast(UiUtils.getString(R.string.drone_storage_full));
            }
        }
    }

    @Override
    public void onFlyStateUpdate() {
        //实时更新手机GPS
        activity.resetTrackUiEnabled();
        // Sends one last follow-type command for the active mode, then clears all four mode flags.
        // When none of the three flags is set, no command is sent.
        if (DroneConfig.isCalibrating) {
            app.uavParaManager.sendFaceFollow(0, (byte) 1);//人脸跟随，无需回复
        } else if (DroneConfig.isArmed) {
            app.uavParaManager.sendLockFollow((short) photoIndex++, (byte) 1);//锁定式跟随，无需回复
        } else if (DroneConfig.isTestMode) {
            app.uavParaManager.sendFollow((short) photoIndex++, (byte) 1);//普通跟随，无需回复
        }
        DroneConfig.isArmed = false;
        DroneConfig.isCalibrating = false;
        DroneConfig.isFollowing = false;
        DroneConfig.isBluetoothOn = false;
    }

    /**
     * Built but not shown; onNetworkDisconnected decides whether to show it.
     */
    public MaterialDialog createTimeoutDialog() {
        return new MaterialDialogBuilderL(activity).cancelable(false)
                .title(R.string.twogcs_note)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.timeout_content)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Acknowledging the timeout clears isDroneLinked, which
                        // showBlackphoneNotice requires to be false.
                        DroneConfig.isDroneLinked = false;
                    }
                }).build();
    }

    @Override
    public void onNetworkConnected() {
        LogUtils.log("*********网络已连接*********");
        // reconnectPending arms the timeout dialog for the next disconnect. The request counter
        // and analytics session restart for the new link.
        DroneConfig.isDroneLinked =true;
        reconnectPending =true;
        DroneConfig.previewResolutionPending = true;
        activity.connectDroneUiChange();
        activity.showGlSurface();
        MyApplication.requestCounter.set(0);
        UmengAnalytics.resetSession();
        // Closes any timeout dialog left over from the previous disconnect.
        if (dialog != null) dialog.cancel();
        app.uavParaManager.sendBaseSettings();
        app.uavParaManager.setHeightOffset(0.0f);
        app.uavParaManager.setConnectState((byte) 1);
        app.uavParaManager.queryVersion();
        app.uavParaManager.queryCameraParams();

        app.uavParaManager.queryFlyParams();
        // Bitrate mode 0 sends 4 as the request time; every other mode sends 12.
        final int requestTime = UavConfig.getBitrateMode() == 0 ? 4 : 12;
        app.uavParaManager.setVideoParams(UavConfig.getResolution(), UavConfig.getFrameRate(), requestTime, UavConfig.getBitrate(),UavConfig.getEncodeType());
        // The two command arrays are built and sent off the calling thread, with ids 0 and 250,
        // and each is also appended to the capture file.
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                final byte[] b1 = NetworkUtils3.getFirstCommand();
                final byte[] b2 = NetworkUtils3.getSecondCommand();
                app.uavParaManager.sendData((short) 0, b1);
                app.uavParaManager.sendData((short) 250, b2);
                CaptureFileUtils.appendData(activity,b1);
                CaptureFileUtils.appendData(activity,b2);
            }
        });
        EventBus.getDefault().post(new EventCenter<Object>(307));
        // The extra connect command is sent only when AppConstants.isConnected is already true.
        if (AppConstants.isConnected) {
            MyApplication.getInstance().uavParaManager.sendConnectCommand();
        }
    }

    @Override
    public void onSignalResult(ResultModel result) {
        if(result.result){
            signalValue=(Byte)result.data;
            if(signalValue==0){
                DroneConfig.isTelemetryOn=false;
                app.uavParaManager.setSignalSwitch((byte)0,(byte)2);
                    SpHelper.put(activity, "signal_value", 1);
            }else{
                DroneConfig.isTelemetryOn=true;
                SpHelper.put(activity, "signal_value", 2);
            }
        }
    }

    @Override
    public void checkAndToggleSignal(int state) {
        // Only state 1 with a signal value of 0 or 1 makes the small picture clickable; the
        // telemetry flag is recomputed in every case.
        if(state==1&&signalValue==0){
            activity.setSmallPicClickable(true);
        }
        if(state==1&&signalValue==1){
            activity.setSmallPicClickable(true);
        }
        DroneConfig.isTelemetryOn = signalValue != 0;
    }

    @Override
    public void onVideoStarted(ResultModel data) {
        if (data.result && !dataResultShown) {
            dataResultShown=true;
            activity.setTakeOffEnabled(true);
        }
    }

    @Override
    public void onFileClosed(ResultModel data) {
        // On success the video time is finished and packing stopped, mirroring onFileOpened.
        if(data.result){
            activity.updateVideoTime(true);
            app.uavParaManager.stopVideoPack();
        }else{
            handleRecordStopFailure(data);
        }
    }

    @Override
    public void setVideoMode(int mode) {
        int flag;
        switch (mode) {
            case 0:
                flag = 0;
                break;
            case 1:
                flag = 1;
                break;
            default:
                return;
        }
        this.videoFlag = flag!=0;
        activity.onSignalLevel(flag);
    }

    @Override
    public void savePhotoMute(Object isMute) {
        // Stored under the key playSound reads to decide whether to mute.
        SpHelper.put(UiUtils.getContext(), "isphotomute", isMute);
    }

    @Override
    public void onNetworkDisconnected() {
        LogUtils.log("*********网络已断开*********");
        DroneConfig.isDroneLinked =false;
        DroneConfig.isUsbConnected = false;

        DroneConfig.isCameraReady=false;
        DroneConfig.isTakeoffReady=false;//重置录像就绪标识
        DroneConfig.isLogged =false;
        activity.disconnectDroneUiChange();//断开连接时的界面
        activity.resetFlightStatistics();//更新数据执行清除操作
        activity.setControlsEnabled(false);
        activity.locateSignal();
        activity.stopTracking();
        activity.stopTrackOnStateChange();
        dialog = createTimeoutDialog();
        if (reconnectPending) {
            reconnectPending =false;
            dialog.show();
            activity.stopVideoRecording();
            activity.endShortVideo();
            activity.resetModeIcons();
        }
        VibratorUtils.cancel();
        FileUtils.clearPhotoCache(activity);
        FileUtils.clearVideoCache(activity);
        // Sends 1500 on all four stick channels, the same values resetCameraState sends.
        app.uavParaManager.sendRcChannels(1500, 1500, 1500, 1500);
        EventBus.getDefault().post(new EventCenter<Object>(142));
        // Cleared last, after the cache clears and the event post.
        AppConstants.currentFileName = "";
    }

    @Override
    public void onHoverModeOn() {
        app.uavParaManager.reportAutopilotStatus();
        DroneConfig.isPaused = false;
        DroneConfig.isHovering = true;
        //恢复默认值
        DroneConfig.isReconnecting = false;
    }

    @Override
    public void onLandingStateChanged() {
        if(DroneConfig.isLogoutPending){
            activity.showVideoMode();
        }else{
            activity.showPhotoMode();
        }
        DroneConfig.isPaused = false;
        DroneConfig.isHovering = false;
        DroneConfig.isSettingsOpen = false;
        app.uavParaManager.reportAutopilotStatus();
        EventBus.getDefault().post(new EventCenter<Object>(97));
    }

    @Override
    public void onRecordStateChanged(int recordState) {
        if(recordState==1){landingNoteShown=false;}
        if(recordState!=5){
            return;
        }
        if(!landingNoteShown){
            landingNoteShown=true;
            UiUtils.showNoticeDialog(activity, UiUtils.getString(R.string.optical_land_note), UiUtils.getString(R.string.agree));
        }
    }

    /**
     * The running shutter sound is stopped first. data.data must be a Byte; codes 1 to 6 each show
     * one message, and any other code shows nothing.
     */
    public void handlePhotoFailure(final ResultModel data) {
        LogUtils.log("拍照指令执行失败");
        if (soundPool != null)
        {soundPool.stop(streamId);}
        switch ((Byte) data.data) {
            case 0x01:
                UiUtils.showToast(R.string.photo_timeout);
                break;

            case 0x02:
                UiUtils.showToast(R.string.io_error);
                break;

            case 0x03:
                UiUtils.showNoticeDialog(activity, UiUtils.getString(R.string.storage_full), activity.getString(R.string.agree));
                break;
            case 0x04:
                UiUtils.showToast(R.string.recording);
                break;
            case 0x05:
                UiUtils.showToast(R.string.photo_hw_erro);
                break;
            case 0x06:
                UiUtils.showToast(R.string.photo_device_erro);
                break;
        }
    }

    @Override
    public void resetCameraState() {
        DroneConfig.isDroneLinked =false;
        DroneConfig.isUsbConnected = false;
        DroneConfig.isCameraReady=false;
        DroneConfig.isTakeoffReady=false;//重置录像就绪标识
        DroneConfig.isLogged =false;
        if (activity == null)
        {return;}
        activity.disconnectDroneUiChange();//断开连接时的界面
        activity.resetFlightStatistics();//更新数据执行清除操作
        activity.setControlsEnabled(false);
        activity.locateSignal();
        VibratorUtils.cancel();
        FileUtils.clearPhotoCache(activity);
        FileUtils.clearVideoCache(activity);
        app.uavParaManager.sendRcChannels(1500, 1500, 1500, 1500);
    }

    /**
     * SoundPool.play's loop argument counts extra repeats. With typeId 3, most devices get loop 2,
     * so the sound plays 3 times; the listed models and brands get loop 3, so it plays 4 times.
     * Both burst cases play at 0.95 speed, and typeId 1 plays once at normal speed.
     */
    public void playSound(int typeId) {
        boolean isMute = (boolean) SpHelper.get(UiUtils.getContext(), "isphotomute", false);
        if (isMute) {
            return;
        }
        if (typeId == 1) {
            streamId = soundPool.play(soundId, 1, 1, 0, 0, 1f);
        } else {
            LogUtils.log("brand: "+ Build.BRAND+" model: "+Build.MODEL);
            if (Build.MODEL.contains("PE-TL")
                    || Build.MODEL.contains("CHE-TL00")
                    || Build.MODEL.equalsIgnoreCase("moto x pro")
                    || Build.MODEL.equalsIgnoreCase("SM-N9002")
                    || Build.BRAND.equalsIgnoreCase("ZTE")
                    || Build.BRAND.equalsIgnoreCase("letv")) {
                streamId = soundPool.play(soundId, 1, 1, 0, typeId, .95f);
            } else {
                streamId = soundPool.play(soundId, 1, 1, 0, typeId - 1, .95f);
            }
        }
    }

    /**
     * data.data must be a Byte. Code 0x03 also clears the recording flag before showing the
     * storage notice; codes not listed show nothing.
     */
    public void handleRecordStartFailure(final ResultModel data) {
        LogUtils.log("录像启动失败");
        switch ((Byte) data.data) {
            case 0x02:
                UiUtils.showToast(R.string.io_error);
                break;
            case 0x03:
                DroneConfig.isTakeoffReady = false;
                UiUtils.showNoticeDialog(activity, UiUtils.getString(R.string.storage_full), activity.getString(R.string.agree));
                break;
            case 0x04:
                UiUtils.showToast(R.string.in_video_progress);
                break;
            case 0x05:
                UiUtils.showToast(R.string.photo_hw_erro);
                break;
            case 0x06:
                UiUtils.showToast(R.string.photo_device_erro);
                break;
        }
    }

    /**
     * Covers a different set of codes from the start handler, adding 0x07 and 0x08 and dropping
     * 0x04 and 0x06.
     */
    public void handleRecordStopFailure(final ResultModel data) {
        LogUtils.log("录像停止失败");
        switch ((Byte) data.data) {
            case 0x02:
                UiUtils.showToast(activity.getString(R.string.io_error));
                break;
            case 0x03:
                UiUtils.showNoticeDialog(activity, UiUtils.getString(R.string.storage_full), activity.getString(R.string.agree));
                break;
            case 0x05:
                UiUtils.showToast(R.string.photo_hw_erro);
                break;
            case 0x07:
                UiUtils.showToast(R.string.video_not_start);
                break;
            case 0x08:
                UiUtils.showToast(R.string.gcsfc_recording);
                break;
        }
    }

    @Override
    public void onDestroy() {
        presenter = null;
        activity = null;
    }

    @Override
    public void playShutterDelayed(int number) {
        playSound(number);
        app.uavParaManager.setPhotoState((byte) 0);
        int velay=500;
        VibratorUtils.vibrate(activity, number * velay);
    }

    @Override
    public void startRecord() {
        app.uavParaManager.startRecord((byte) 0);
        DroneConfig.isTakeoffReady = true;
        UmengAnalytics.onEvent("7video");
    }

    @Override
    public void stopRecordIfActive() {
        // The flag is cleared before the stop command, and nothing is sent when it is already
        // false.
        if(DroneConfig.isTakeoffReady){
            DroneConfig.isTakeoffReady = false;
            app.uavParaManager.stopRecord((byte) 0);
        }
    }

    @Override
    public void openMoreFunctions() {
        // Controls are hidden and the tracking flag set before the more-functions screen is
        // started.
        activity.hideControls();
        DroneConfig.isTracking = true;
        final Intent moreFun = new Intent(activity, MoreFunParaActivity.class);
        activity.startActivity(moreFun);
    }
    @Override
    public void resetShutterState() {
        app.uavParaManager.resetCameraStatus();
        app.uavParaManager.resetActionState();
        app.uavParaManager.sendAction((short) DroneConfig.dronePort);
    }
}
