/*
 * Coordinates playback sync with one remote renderer, identified by the device id given at
 * construction, through three workers: progress, player state and volume. Two polling threads call
 * the progress worker every 1000 ms and the state worker every 600 ms. They run only while start()
 * has been requested, the device id is not negative and the last push or play succeeded. Worker
 * results and failures come back through the perform methods, which pass them to the registered
 * listeners while holding a lock on each list. Commands such as seek, setVolume, pause and the
 * next-URI setters go straight to a worker or to the native DlnaUniswitch layer.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.sync;

import com.huawei.android.multiscreen.dlna.sdk.common.ESyncFailedType;
import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.PlayerStateChangedListener;
import com.huawei.android.multiscreen.dlna.sdk.common.PositionInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.SyncFaildMessage;
import com.huawei.android.multiscreen.dlna.sdk.common.SyncFailedListener;
import com.huawei.android.multiscreen.dlna.sdk.common.TransportStateInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncWorkerManager implements ISyncWorkerManager {
    @SuppressWarnings("unused")
    private static final int DLNA_PARA_TYPE_STRING = 0; // 调用手机端JNI为字符串类型
    private static final int DLNA_SEEK_MODE_REL_TIME = 2; // 定义Seek操作的时间模式
    /**
     * Every worker and native call uses this same instance id 0, so each manager addresses a
     * single transport instance on its device.
     */
    private static final int instanceId = 0; // 实例id
    /**
     * setVolume and both volume reads pass this same channel value.
     */
    private static final int TRANSPORT_CHANNEL = 6; // VOLUME channel
    private static final String TAG = "SyncWorkerManager";
    /**
     * Volatile because the polling loops read it on their own threads; clearing it makes both
     * loops end at their next check.
     */
    private volatile boolean isThreadRunning; // 确保线程存在
    /**
     * Records that start() was requested, so a later successful push or play can still launch the
     * threads through checkStart even when start() ran before playback began.
     */
    private boolean startFlag; // 用于表示Start是否被调用
    /**
     * Set from the result of push or play; start() refuses to launch threads while it is false.
     */
    private boolean shoudRunning; // 控制同步线程是否应运行
    private int deviceId = -1; // 当前deviceId
    private String currentMedia; // 当前投屏的媒体

    /**
     * Volatile so each loop sees syncWorkerThreadStop null the field; a loop keeps going only
     * while the field still points at its own thread.
     */
    private volatile Thread threadPlayingState; // 线程：获取play state
    private volatile Thread threadProcess; // 线程：获取process
    private IPlayerStateWorker playerStateWorker; // 状态worker
    private IVolumeSyncWorker volumeWorker; // 音量worker
    private IProgressSyncWorker processWorker; // 进度worker

    /**
     * Both lists are guarded by synchronizing on the list itself; null or throwing listeners are
     * dropped during dispatch.
     */
    private List<PlayerStateChangedListener> playerStateListenerList = new ArrayList<PlayerStateChangedListener>(); // 定义状态监听器序列
    private List<SyncFailedListener> syncFailedListenerList = new ArrayList<SyncFailedListener>(); // 定义同步失败监听器序列

    /**
     * Each worker gets this manager as its callback target and the same device id; a negative id
     * makes start() return without threads and push() return false.
     */
    public SyncWorkerManager(int deviceId) {
        super();
        this.deviceId = deviceId;
        processWorker = new ProgressSyncWorker(this, deviceId);
        playerStateWorker = new PlayerStateSynWorker(this, deviceId);
        volumeWorker = new VolumeSyncWorker(this, deviceId);
    }

    public boolean isShoudRunning() {
        return shoudRunning;
    }

    /**
     * 获取当前媒体
     * @return the currentMedia
     */
    @Override
    public String getCurrentMedia() {
        return currentMedia;
    }

    /**
     * 设置当前媒体
     * @param currentMedia the currentMedia to set
     */
    @Override
    public void setCurrentMedia(String currentMedia) {
        this.currentMedia = currentMedia;
    }

    /**
     * 设置同步线程是否应运行，并据此启动或停止线程
     * 
     * @param shoudRunning
     */
    public void setShoudRunning(boolean shoudRunning) {
        // Setting the flag also acts on it: true may start the threads, false stops them if they
        // are running.
        this.shoudRunning = shoudRunning;
        if (this.shoudRunning) {
            checkStart();
        } else {
            checkStop();
        }
    }

    private void checkStart() {
        // All three conditions are needed: not already running prevents a second pair of threads,
        // startFlag means start() was requested, and shoudRunning means playback is active.
        if (!isThreadRunning && startFlag && shoudRunning) {
            start();
        }
    }

    private void checkStop() {
        if (isThreadRunning) {
            // close() clears startFlag as a side effect, so the old value is kept and restored;
            // otherwise stopping because playback ended would forget that start() was requested,
            // and the next successful push would not restart polling.
            boolean preStartFlag = startFlag;

            if (!startFlag || !shoudRunning) {
                close();
                startFlag = preStartFlag; // 恢复旧值
            }
        }
    }

    private void startProcessThread() {
        // A new Thread is built only when the field is null; syncWorkerThreadStop nulls it,
        // because a Thread object that has run cannot be started again.
        if (null == threadProcess) {
            threadProcess = new Thread("runSyncProcess") {
                @Override
                public void run() {
                    try {
                        runSyncProcess();
                    } catch (Exception e) {
                        // Exceptions escaping the loop are reported to the failure listeners
                        // instead of ending the thread unseen.
                        sendFaildMessage(e);
                    }
                }
            };
            // Throwables that are not Exceptions bypass the catch above and are only logged here.
            threadProcess.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread arg0, Throwable arg1) {
                    DebugLog.e(TAG, "threadProcess,uncaughtException");
                }
            });
        }
        // 启动前需要判断一下状态，避免重复线程重复启动，抛出异常
        try {
            // isAlive prevents a second start on a thread that is already running; starting a
            // thread that has already ended still throws IllegalThreadStateException, which is
            // caught below.
            if (!threadProcess.isAlive()) {
                threadProcess.start();
            }
        } catch (IllegalThreadStateException e) {
            DebugLog.e(TAG, "threadProcess.start has IllegalThreadStateException");
        } catch (Exception e) {
            DebugLog.e(TAG, "threadProcess.start has Exception");
        }
    }

    private void runSyncProcess() {
        // The identity check lets an old thread exit once its field is nulled or replaced, even if
        // a new start() has set isThreadRunning true again.
        while (isThreadRunning && Thread.currentThread() == threadProcess) {
            try {
                processWorker.runSync(instanceId);
                Thread.sleep(1000); // 获取进度1秒获取一次
            } catch (InterruptedException e) {
                DebugLog.e(TAG, "runSyncProcess happened InterruptedException");
            } catch (Exception e) {
                // A failed sync round is reported, and the loop goes straight to the next round
                // without the one-second pause.
                sendFaildMessage(e);
            }
        }
    }

    private void startPlayingStateThread() {
        if (null == threadPlayingState) {
            threadPlayingState = new Thread("runSyncPlayingState") {
                @Override
                public void run() {
                    try {
                        runSyncPlayingState();
                    } catch (Exception e) {
                        sendFaildMessage(e);
                    }
                }
            };
            threadPlayingState.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread arg0, Throwable arg1) {
                    DebugLog.e(TAG, "threadPlayingState,uncaughtException");
                }
            });
        }
        // 启动前需要判断一下状态，避免重复线程重复启动，抛出异常
        try {
            if (!threadPlayingState.isAlive()) {
                threadPlayingState.start();
            }
        } catch (IllegalArgumentException e) {
            DebugLog.e(TAG, "threadPlayingState.start has IllegalArgumentException");
        } catch (Exception e) {
            DebugLog.e(TAG, "threadPlayingState.start has Exception");
        }
    }

    private void runSyncPlayingState() {
        while (isThreadRunning && Thread.currentThread() == threadPlayingState) {
            try {
                playerStateWorker.runSync(instanceId);
                Thread.sleep(600); // 获取状态每0.6秒获取一次
            } catch (InterruptedException e) {
                DebugLog.e(TAG, "runSyncPlayingState happened InterruptedException");
            } catch (Exception e) {
                // As in the progress loop, a failed round is retried at once without the 600 ms
                // sleep.
                sendFaildMessage(e);
            }
        }
    }

    /**
     * <失败时通知到上层>
     * 
     * @param e
     */
    public void sendFaildMessage(Exception e) {
        // Listeners receive a fixed message, a null last value and the System failure type; the
        // exception's own details are not passed on.
        SyncFaildMessage faildMessage = new SyncFaildMessage();
        faildMessage.setLastValue(null);
        faildMessage.setMessage("Sync Faild");
        performFaild(ESyncFailedType.System, faildMessage);
    }

    @Override
    public boolean pause() {
        return playerStateWorker.pause(instanceId);
    }

    @Override
    public void close() {
        // Unlike stop(), this leaves shoudRunning unchanged and sends no stop command to the
        // renderer; it only ends the polling threads.
        isThreadRunning = false;
        startFlag = false;
        syncWorkerThreadStop();
    }

    @Override
    public boolean push(MediaInfo mediaInfo, String currentNetIp) {
        boolean playingState = false;
        if (null == mediaInfo) {
            return false;
        }

        // The push runs only while the progress worker's lock is held; if the lock cannot be
        // taken, playingState stays false and polling is stopped below.
        if (processWorker.lockProcess()) {
            DebugLog.d(TAG, "play:" + mediaInfo.getUrl() + "," + currentNetIp);

            // With a negative device id the native push is skipped and the call reports failure.
            if (this.deviceId >= 0) {

                playingState = playerStateWorker.push(instanceId, mediaInfo, currentNetIp);
            }
            processWorker.unlockProcess();
        }

        // Progress sync and the play notification happen only after the lock is released, and only
        // when the push succeeded.
        if (playingState) {
            // 播放打开定时
            processWorker.startProcessSync();
            processWorker.notifyPlay(currentNetIp);
        }
        // Passing the push result here starts polling on success, if start() was requested, and
        // stops it on failure.
        setShoudRunning(playingState);

        if (playingState) {
            // The volume is fetched on a separate thread, so push returns without waiting for that
            // round trip.
            getVolumeFromAction();
        }

        return playingState;
    }

    @Override
    public void startProcessSync() {
        processWorker.startProcessSync();
    }

    @Override
    public void stopProcessSync() {
        processWorker.stopProcessSync();
    }

    @Override
    public void start() {
        // The flag is set before the guards, so a start() that returns early is still remembered
        // for checkStart.
        startFlag = true;
        if (this.deviceId < 0) {
            return;
        }

        if (isThreadRunning) {
            return;
        }

        if (!shoudRunning) {
            return;
        }

        // The flag must be true before the threads start, or their loops would exit at once.
        isThreadRunning = true;
        startProcessThread();
        startPlayingStateThread();
    }

    @Override
    public boolean stop() {
        // Clearing all three flags means no later push or play restarts polling until start() is
        // called again, because checkStart needs startFlag.
        isThreadRunning = false;
        startFlag = false;
        shoudRunning = false;
        return playStateAndProcessStop();
    }

    private boolean playStateAndProcessStop() {
        syncWorkerThreadStop();
        // The threads are stopped first and then the renderer is told to stop; the return value
        // reflects only that stop command.
        return playerStateWorker.stop(instanceId);
    }

    @Override
    public void addStateChangedListener(PlayerStateChangedListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (playerStateListenerList) {
            playerStateListenerList.add(listener);
        }
    }

    @Override
    public void removeStateChangedListener(PlayerStateChangedListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (playerStateListenerList) {
            playerStateListenerList.remove(listener);
        }
    }

    @Override
    public void performVolumeChanged(VolumeInfo info) {
        if (null == info) {
            return;
        }
        // Callbacks run while this lock is held, so another thread adding or removing a listener
        // waits until the dispatch finishes.
        synchronized (playerStateListenerList) {
            Iterator<PlayerStateChangedListener> it = playerStateListenerList.iterator();
            // 在对list进行遍历时不能直接用remove删除，所以使用迭代器来做
            while (it.hasNext()) {
                PlayerStateChangedListener playerStateChangedListener = it.next();
                if (null == playerStateChangedListener) {
                    // A null entry is dropped here, and a listener that throws is dropped below;
                    // neither receives later events.
                    it.remove();
                    continue;
                }
                try {
                    DebugLog.d(TAG, "performVolumeChanged:" + info);
                    playerStateChangedListener.onVolumeChanged(info);
                } catch (Throwable e) {
                    // 监听器出现异常时将其移除
                    it.remove();
                    DebugLog.e(TAG, "performVolumeChanged", e);
                }
            }
        }
    }

    @Override
    public void performMediaChanged(MediaInfo info) {
        if (null == info) {
            return;
        }
        synchronized (playerStateListenerList) {
            Iterator<PlayerStateChangedListener> it = playerStateListenerList.iterator();
            // 在对list进行遍历时不能直接用remove删除，所以使用迭代器来做
            while (it.hasNext()) {
                PlayerStateChangedListener playerStateChangedListener = it.next();
                if (null == playerStateChangedListener) {
                    it.remove();
                    continue;
                }
                try {
                    DebugLog.d(TAG, "performMediaChanged:" + info);
                    playerStateChangedListener.onMediaChanged(info);
                } catch (Throwable e) {
                    // 监听器出现异常时将其移除
                    it.remove();
                    DebugLog.e(TAG, "performMediaChanged", e);
                }
            }
        }
    }

    @Override
    public void performPositionChanged(PositionInfo info) {
        if (null == info) {
            return;
        }
        synchronized (playerStateListenerList) {
            Iterator<PlayerStateChangedListener> it = playerStateListenerList.iterator();
            // 在对list进行遍历时不能直接用remove删除，所以使用迭代器来做
            while (it.hasNext()) {
                PlayerStateChangedListener playerStateChangedListener = it.next();
                if (null == playerStateChangedListener) {
                    it.remove();
                    continue;
                }
                try {
                    DebugLog.d(TAG, "performPositionChanged:" + info);
                    playerStateChangedListener.onPositionChanged(info);
                } catch (Throwable e) {
                    // 监听器出现异常时将其移除
                    it.remove();
                    DebugLog.e(TAG, "performPositionChanged", e);
                }
            }
        }
    }

    @Override
    public void performTransportStateChanged(TransportStateInfo info) {
        if (null == info) {
            return;
        }
        synchronized (playerStateListenerList) {
            Iterator<PlayerStateChangedListener> it = playerStateListenerList.iterator();
            // 在对list进行遍历时不能直接用remove删除，所以使用迭代器来做
            while (it.hasNext()) {
                PlayerStateChangedListener playerStateChangedListener = it.next();
                if (null == playerStateChangedListener) {
                    it.remove();
                    continue;
                }
                try {
                    DebugLog.d(TAG, "performTransportStateChanged:" + info);
                    playerStateChangedListener.onTransportStateChanged(info);
                } catch (Throwable e) {
                    // 监听器出现异常时将其移除
                    it.remove();
                    DebugLog.e(TAG, "performTransportStateChanged", e);
                }
            }
        }
    }

    @Override
    public void addFaildListener(SyncFailedListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (syncFailedListenerList) {
            syncFailedListenerList.add(listener);
        }
    }

    @Override
    public void removeFaildListener(SyncFailedListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (syncFailedListenerList) {
            syncFailedListenerList.remove(listener);
        }
    }

    @Override
    public void performFaild(ESyncFailedType failedType, SyncFaildMessage faldMessage) {
        synchronized (syncFailedListenerList) {
            Iterator<SyncFailedListener> it = syncFailedListenerList.iterator();
            while (it.hasNext()) {
                SyncFailedListener faildListener = it.next();
                if (null == faildListener) {
                    it.remove();
                    continue;
                }
                try {
                    DebugLog.d(TAG, "performFaild:" + faldMessage);
                    faildListener.OnFaild(failedType, faldMessage);
                } catch (Throwable e) {
                    // 监听器出现异常时将其移除
                    it.remove();
                    DebugLog.e(TAG, "performFaild", e);
                }
            }
        }
    }

    @Override
    public boolean setVolume(int volume) {
        // Negative volumes are rejected before any native call; no upper bound is checked here.
        if (volume < 0) {
            return false;
        }
        return volumeWorker.setVolume(instanceId, TRANSPORT_CHANNEL, volume);
    }

    @Override
    public boolean play() {
        // The play result also decides polling: success starts progress sync and, if start() was
        // requested, the threads; failure stops them.
        boolean playStatue = playerStateWorker.play(instanceId);
        setShoudRunning(playStatue);
        if (playStatue) {
            processWorker.startProcessSync();
        }
        return playStatue;
    }

    @Override
    public boolean seek(String time) {
        // Seek always passes the fixed seek mode and 0 as the third argument, together with the
        // caller's time string.
        return processWorker.seek(instanceId, DLNA_SEEK_MODE_REL_TIME, 0, time);
    }

    @Override
    public boolean setLocalNextUri(String nextMediaUri) {
        int ret = DlnaUniswitch.getInstance().dlnaApiDmcSetNextLocalFileTransferURI(deviceId, instanceId, nextMediaUri);
        // The native call returns 0 on success, and any other code maps to false.
        return ret == 0 ? true : false;
    }

    @Override
    public boolean setNextUri(MediaInfo nextMediaInfo) {
        if (null == nextMediaInfo) {
            return false;
        }
        int ret = DlnaUniswitch.getInstance().dlnaApiDmcSetNextAVTransportURI(deviceId, instanceId,
                nextMediaInfo.getUrl(), nextMediaInfo.getMetaData());
        return ret == 0 ? true : false;
    }

    @Override
    public VolumeInfo getVolume() {
        return volumeWorker.getVolumeInfo(instanceId, TRANSPORT_CHANNEL);
    }

    /**
     * 异步获取音量，设备未切换时通知监听器
     */
    private void getVolumeFromAction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // deviceId is read before the blocking volume query and compared after it;
                // listeners are notified only if both reads match and a volume was obtained.
                int currentDevice = deviceId;
                VolumeInfo info = volumeWorker.getVolumeInfo(instanceId, TRANSPORT_CHANNEL);
                if (null != info && currentDevice == deviceId) {
                    performVolumeChanged(info);
                }
            }
        }, "getVolumeFromAction").start();
    }

    @Override
    public PositionInfo getPositionInfo() {
        return processWorker.getPositionInfo(instanceId);
    }

    @Override
    public TransportStateInfo getTransportInfo() {
        return playerStateWorker.getPlayerState(instanceId);
    }

    /**
     * <关闭threadPlayingState、threadProcess>
     */
    private void syncWorkerThreadStop() {
        // The interrupt wakes a loop sleeping in Thread.sleep. Nulling the field makes that loop's
        // identity check fail, so it exits, and lets the next start create a new thread.
        if (null != threadPlayingState) {
            try {
                threadPlayingState.interrupt();
            } catch (SecurityException e) {
                DebugLog.e(TAG, "syncWorkerThreadStop:threadPlayingState has SecurityException");
            } catch (Throwable e) {
                DebugLog.e(TAG, "syncWorkerThreadStop:threadPlayingState has Throwable");
            }
            threadPlayingState = null;
        }
        if (null != threadProcess) {
            try {
                threadProcess.interrupt();
            } catch (SecurityException e) {
                DebugLog.e(TAG, "syncWorkerThreadStop:threadProcess has SecurityException");
            } catch (Throwable e) {
                // 忽略
            }
            threadProcess = null;
        }
    }

}
