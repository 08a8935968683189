/*
 * Wraps a single volume reading for listeners and getVolume. currentVolume is 0 until set, and
 * nothing here limits its range.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 音量信息
 */
public class VolumeInfo
{
    private int currentVolume;

    public int getCurrentVolume()
    {
        return currentVolume;
    }

    public void setCurrentVolume(int currentVolume)
    {
        this.currentVolume = currentVolume;
    }

    @Override
    public String toString()
    {
        return "VolumeInfo [currentVolume=" + currentVolume + "]";
    }
}
