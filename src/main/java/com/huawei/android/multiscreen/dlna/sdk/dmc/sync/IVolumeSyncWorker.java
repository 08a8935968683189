/*
 * Declares volume reads and writes by instance id and channel, along with runSync and the last
 * VolumeInfo value.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.sync;

import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;

/**
 * 音量同步worker
 */
public interface IVolumeSyncWorker
{
    VolumeInfo getLastValue();

    VolumeInfo getVolumeInfo(int instanceId, int channel);

    void runSync(int instanceId);

    boolean setVolume(int instanceId, int channel, int volume);
}
