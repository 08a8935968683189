/*
 * Single callback delivering each new VolumeInfo reading from a device.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;

/**
 * 音量变化监听器
 */
public interface VolumeChangedListener
{
    void onVolumeChange(VolumeInfo volumeInfo);
}
