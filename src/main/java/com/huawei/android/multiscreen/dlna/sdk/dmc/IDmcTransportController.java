/*
 * Controls one remote DMR's playback. It pushes media, optionally with a target, then plays,
 * pauses, stops, seeks, sets volume or queues the next URI, and boolean results report success.
 * startSync and stopSync register and drop listeners for state updates and sync failures.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.PlayerStateChangedListener;
import com.huawei.android.multiscreen.dlna.sdk.common.SyncFailedListener;
import com.huawei.android.multiscreen.dlna.sdk.common.TransportStateInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;

/**
 * 远程DMR的播放控制接口
 */
public interface IDmcTransportController
{
    TransportStateInfo getTransportStateInfo();

    VolumeInfo getVolume();

    boolean pause();

    boolean play();

    boolean push(MediaInfo mediaInfo);

    boolean push(MediaInfo mediaInfo, String target);

    boolean seek(String target);

    boolean setNextUri(MediaInfo nextMediaInfo);

    boolean setVolume(int volume);

    /**
     * A separate pair from startSync/stopSync that takes no listeners.
     */
    void startProcessSync();

    void startSync(PlayerStateChangedListener playerStateChangedListener, SyncFailedListener syncFailedListener);

    boolean stop();

    void stopProcessSync();

    void stopSync();
}
