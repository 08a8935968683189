/*
 * Declares the controller-side facade over the workers: push, play, pause, stop, seek and next URI
 * commands, volume, position and transport-state queries, listeners for failures and player state
 * changes, and perform* entry points that report media, position, state, volume and failure
 * events. Unlike the worker interfaces, none of its methods takes an instance or handler id.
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

/**
 * 播放同步管理接口
 */
public interface ISyncWorkerManager
{
    void addFaildListener(SyncFailedListener listener);

    void addStateChangedListener(PlayerStateChangedListener listener);

    void close();

    String getCurrentMedia();

    PositionInfo getPositionInfo();

    TransportStateInfo getTransportInfo();

    VolumeInfo getVolume();

    boolean pause();

    void performFaild(ESyncFailedType failedType, SyncFaildMessage faldMessage);

    void performMediaChanged(MediaInfo info);

    void performPositionChanged(PositionInfo info);

    void performTransportStateChanged(TransportStateInfo info);

    void performVolumeChanged(VolumeInfo info);

    boolean play();

    /**
     * Takes the local network address as a string along with the media.
     */
    boolean push(MediaInfo mediaInfo, String currentNetIp);

    void removeFaildListener(SyncFailedListener listener);

    void removeStateChangedListener(PlayerStateChangedListener listener);

    /**
     * Takes a single time string, while IProgressSyncWorker.seek takes a unit, a value and a
     * target.
     */
    boolean seek(String time);

    void setCurrentMedia(String currentMedia);

    /**
     * Comes in two forms: a local URI string and a MediaInfo.
     */
    boolean setLocalNextUri(String nextMediaUri);

    boolean setNextUri(MediaInfo nextMediaInfo);

    boolean setVolume(int volume);

    void start();

    void startProcessSync();

    boolean stop();

    void stopProcessSync();
}
