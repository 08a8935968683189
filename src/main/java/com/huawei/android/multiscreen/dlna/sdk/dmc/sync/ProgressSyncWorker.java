/*
 * Polls a DLNA renderer's playback position through the JNI bridge and compares it with the last
 * accepted reading. It reports changes, a switch of media on the device, or repeated read failures
 * to the manager. One ReentrantLock, taken with a timeout, makes runSync polls, seek calls and
 * external lockProcess/unlockProcess sections exclusive of one another. processFlag gates polling.
 * notifyPlay and notifySeek seed the state that isNeedFilter uses to drop readings that arrive
 * right after play or seek.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.sync;

import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.ESyncFailedType;
import com.huawei.android.multiscreen.dlna.sdk.common.PositionInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.SyncFaildMessage;
import com.huawei.android.multiscreen.dlna.sdk.jni.DLNAPositionInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.dlna.sdk.util.Util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 轮询查询进度，如果发现进度跟上次不一样，那么通知刷新进度。
 * lockProcess/unlockProcess 用于和轮询、seek 互斥。
 */
public class ProgressSyncWorker implements IProgressSyncWorker {

    // 偏差时间
    private static final long OFFSET_TIME = 1000;

    /**
     * Timeout in milliseconds for every lock attempt here; when it runs out, the caller skips its
     * work or returns false instead of blocking.
     */
    private static final long TIME_OUT_LOCK = 4900L;

    /**
     * Set once a failure streak has been reported, so performFaild fires only once per streak; the
     * next successful poll clears it.
     */
    protected boolean isLastFailed = false;

    private static String TAG = "ProgressSyncWorker";

    private ReentrantLock lock = new ReentrantLock();

    protected ISyncWorkerManager manager;

    private boolean processFlag = true;

    /**
     * Reading that the next poll is compared against; it is also attached to failure messages and
     * returned by getLastValue.
     */
    private PositionInfo lastSucessValue;

    /**
     * Count of consecutive polls that returned no position; reset on any success.
     */
    int errorTimes = 0;

    /**
     * Seek target in milliseconds; lastSeekTime is the wall-clock time of that seek, and both feed
     * isNeedFilter.
     */
    private int lastSeekValue;

    private long lastSeekTime;

    /**
     * Stays false after notifyPlay until a non-zero position passes isNeedFilter.
     */
    private boolean isFirstNonZeroFromPlay = false;

    private int deviceId = -1;

    public ProgressSyncWorker(ISyncWorkerManager manager, int deviceId) {
        this.manager = manager;
        this.deviceId = deviceId;
    }

    private void notifyChanged(PositionInfo info) {
        // The value is stored before the manager is called, so a callback that reads getLastValue
        // sees the new reading.
        this.lastSucessValue = info;
        manager.performPositionChanged(info);
    }

    @Override
    public PositionInfo getPositionInfo(int handlerId) {
        DLNAPositionInfo positionInfo = DlnaUniswitch.getInstance().dlnaApiDmcGetPositionInfo(deviceId, handlerId);

        // A return value of 0 means the native call succeeded; any other outcome yields null,
        // which runSync counts as an error.
        if (positionInfo != null && positionInfo.getReturnValue() == 0) {
            PositionInfo info = new PositionInfo();
            info.setRelTime(positionInfo.getRelTime());
            info.setTrackDur(positionInfo.getTrackDur());
            info.setTrackMetaData(positionInfo.getTrackMetaData());
            info.setTrackURI(positionInfo.getTrackURI());
            return info;
        }
        return null;
    }

    @Override
    public boolean lockProcess() {
        try {
            // A caller may call unlockProcess only after this returned true, because
            // ReentrantLock.unlock throws IllegalMonitorStateException when the thread does not
            // hold the lock.
            return lock.tryLock(TIME_OUT_LOCK, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            DebugLog.e(TAG, "lockProcess has InterruptedException");
        }
        return false;
    }

    @Override
    public void notifyPlay(String relTime) {
        // Zero positions after this new play are filtered again until the first non-zero one.
        isFirstNonZeroFromPlay = false;
        // 将上一次获取的值设置成播放时的进度
        this.lastSucessValue = new PositionInfo();
        lastSucessValue.setRelTime(relTime);
    }

    @Override
    public void notifySeek(int time) {
        lastSeekValue = time;
        lastSeekTime = System.currentTimeMillis();
    }

    @Override
    public void runSync(int handlerId) {
        boolean isLock = false;
        try {
            DebugLog.d(TAG, "runSync->begin,in thread");
            // If a seek or a lockProcess holder keeps the lock past the timeout, this poll is
            // skipped without any report.
            isLock = lock.tryLock(TIME_OUT_LOCK, TimeUnit.MILLISECONDS);
            if (!isLock) {
                return;
            }

            // Checked after taking the lock, so a stopProcessSync made while waiting takes effect.
            if (processFlag) {
                DebugLog.d(TAG, "runSync->begin,getPositionInfo");
                PositionInfo positionInfo = getPositionInfo(handlerId);

                if (positionInfo != null) {
                    isLastFailed = false;
                    errorTimes = 0;
                    DebugLog.d(TAG, "runSync->getPositionInfo:" + positionInfo.getTrackURI());
                    DebugLog.d(TAG, "runSync->getPositionInfo:" + positionInfo.getRelTime());

                    if (isDifferentBetweenLastTime(positionInfo)) {// 如果需要刷新
                        // 媒体与当前媒体不一致，说明被其他dmc抢占
                        if (!positionInfo.getTrackURI().equals(this.manager.getCurrentMedia())) {
                            SyncFaildMessage message = new SyncFaildMessage();
                            message.setLastValue(lastSucessValue);
                            message.setMessage("call JNI->DeviceSteal faild");
                            this.manager.performMediaChanged(com.huawei.android.multiscreen.dlna.sdk.util.Util
                                    .parseMediaInfoFromXml(positionInfo.getTrackMetaData()));
                            DebugLog.d(TAG, "runSync退出轮训，原因是媒体信息不一致，被其他dmc抢占" + this.manager.getCurrentMedia());
                        }

                        // Rechecked because performMediaChanged ran in between; if polling was
                        // stopped, the reading is neither reported nor stored.
                        if (processFlag) {
                            if (!isNeedFilter(positionInfo)) {
                                notifyChanged(positionInfo);
                            }
                        } else {
                            return;
                        }

                    } else {
                        // An unchanged reading is still stored, without notifying.
                        this.lastSucessValue = positionInfo;
                    }
                } else { // 连续三次获取错误，那么则提示投屏失败
                    errorTimes++;
                    DebugLog.w(TAG, "获取播放进度出错");
                    // Example: three null reads in a row raise errorTimes to 3 and report once; a
                    // fourth does not report again because isLastFailed is set.
                    if (errorTimes >= 3) {
                        if (!isLastFailed) {
                            isLastFailed = true;
                            SyncFaildMessage message = new SyncFaildMessage();
                            message.setLastValue(lastSucessValue);
                            message.setMessage("call JNI->getPositionInfo faild");
                            manager.performFaild(ESyncFailedType.System, message);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            DebugLog.e(TAG, "runSync() happened InterruptedException");
        } catch (Exception e) {
            DebugLog.e(TAG, "runSync() happened Exception");
        } finally {
            // Unlocks only if the lock was acquired, since unlocking a lock the thread does not
            // hold throws.
            if (isLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public void startProcessSync() {
        this.processFlag = true;
    }

    @Override
    public void stopProcessSync() {
        this.processFlag = false;
    }

    @Override
    public void unlockProcess() {
        lock.unlock();
    }

    @Override
    public PositionInfo getLastValue() {
        return lastSucessValue;
    }

    /**
     * 和上次结果不同
     */
    private boolean isDifferentBetweenLastTime(PositionInfo positionInfo) {
        // Any missing field in the last value counts as a change; for example, last relTime
        // "00:01:05" against a new "00:01:06" returns true.
        if (lastSucessValue == null) {
            return true;
        }

        String relTime = lastSucessValue.getRelTime();
        String trackDur = lastSucessValue.getTrackDur();
        String trackUri = lastSucessValue.getTrackURI();

        if (TextUtils.isEmpty(relTime) || TextUtils.isEmpty(trackDur)) {
            return true;
        }
        
        if(TextUtils.isEmpty(trackUri)) {
            return true;
        }
        
        if(!trackUri.equals(positionInfo.getTrackURI())) {
            return true;
        }

        if (!relTime.equals(positionInfo.getRelTime())) {
            return true;
        }

        if (!trackDur.equals(positionInfo.getTrackDur())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否需要过滤
     */
    private boolean isNeedFilter(PositionInfo positionInfo) {

        // The cast applies before the multiplication, so whole seconds become milliseconds; for
        // example, "00:00:05" gives 5000.
        int time = (int) Util.timeStr2TimeSecond(positionInfo.getRelTime()) * 1000;

        DebugLog.d(TAG, "isNeedFilter,时间偏差：" + (System.currentTimeMillis() - lastSeekTime) + "进度偏差：" + (time - lastSeekValue));

        // 时间重大误差
        if (Math.abs(time - lastSeekValue) > OFFSET_TIME && System.currentTimeMillis() - lastSeekTime < OFFSET_TIME) {
            DebugLog.d(TAG, "isNeedFilter,时间和进度偏差为1秒内，过滤内容：" + positionInfo);
            return true;
        }

        // 播放之后首个非0进度之前，进度为0的结果过滤掉
        if (time == 0 && !isFirstNonZeroFromPlay) {
            DebugLog.d(TAG, "isNeedFilter,播放之后为0的进度过滤，过滤内容：" + positionInfo);
            return true;
        }

        isFirstNonZeroFromPlay = true;
        return false;
    }

    @Override
    public boolean seek(int handlerId, int unit, int value, String target) {
        // A seek re-enables polling even after stopProcessSync.
        processFlag = true;
        boolean isLocked = false;
        boolean seekSuccess = false;

        // The target is converted before locking; notifySeek records it only if the native seek
        // returned 0.
        int time = (int) Util.timeStr2TimeSecond(target) * 1000;

        try {
            // Shares the polling lock, so a seek never overlaps a position query.
            isLocked = lock.tryLock(TIME_OUT_LOCK, TimeUnit.MILLISECONDS);
            if (!isLocked) {
                return false;
            }
            seekSuccess = DlnaUniswitch.getInstance().dlnaApiDmcSeek(deviceId, handlerId, unit, value, target) == 0;
            if (seekSuccess) {
                notifySeek(time);
            }
        } catch (InterruptedException e) {
            DebugLog.e(TAG, "seek() has InterruptedException");
        } catch (Exception e) {
            DebugLog.e(TAG, "seek() has Exception");
        } finally {
            if (isLocked) {
                lock.unlock();
            }
        }
        DebugLog.d(TAG, "seek:" + seekSuccess + "进度：" + target);
        return seekSuccess;
    }
}
