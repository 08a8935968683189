/*
 * Declares playback position syncing for a handler id: reading the position, seeking, play and
 * seek notifications, starting and stopping the process sync, and a lock/unlock pair.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.sync;

import com.huawei.android.multiscreen.dlna.sdk.common.PositionInfo;

/**
 * 播放进度同步worker
 */
public interface IProgressSyncWorker
{
    PositionInfo getLastValue();

    PositionInfo getPositionInfo(int handlerId);

    boolean lockProcess();

    void notifyPlay(String relTime);

    void notifySeek(int time);

    void runSync(int handlerId);

    /**
     * Takes the seek unit and value as ints, separate from a target string.
     */
    boolean seek(int handlerId, int unit, int value, String target);

    void startProcessSync();

    void stopProcessSync();

    void unlockProcess();
}
