/*
 * Declares playback control and state reading for synchronization, with every call addressed by an
 * instance id: play, pause, stop, push with a start position, state query and runSync.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.sync;

import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.TransportStateInfo;

/**
 * 播放状态同步worker
 */
public interface IPlayerStateWorker
{
    /**
     * Returns Object rather than TransportStateInfo, so callers must cast the result.
     */
    Object getLastValue();

    TransportStateInfo getPlayerState(int instanceId);

    boolean pause(int instanceId);

    boolean play(int instanceId);

    boolean push(int instanceId, MediaInfo mediaInfo, String position);

    void runSync(int instanceId);

    boolean stop(int instanceId);
}
