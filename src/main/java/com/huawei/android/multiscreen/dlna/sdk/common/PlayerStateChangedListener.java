/*
 * Callbacks for a player's changes of media, position, transport state and volume, each receiving
 * its info object.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 播放器状态变化监听器
 */
public interface PlayerStateChangedListener
{
    void onMediaChanged(MediaInfo info);

    void onPositionChanged(PositionInfo info);

    void onTransportStateChanged(TransportStateInfo info);

    void onVolumeChanged(VolumeInfo info);
}
