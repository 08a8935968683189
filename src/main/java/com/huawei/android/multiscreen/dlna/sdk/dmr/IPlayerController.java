/*
 * Declares the commands a local player handles: set URI and next URI, play, pause, stop, seek,
 * mute, volume and position query. Every method returns a boolean success except the position
 * query.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmr;

import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.PositionInfo;

/**
 * 本地播放器，由本地DMR调用
 */
public interface IPlayerController
{
    PositionInfo onGetPositionInfo();

    boolean onPause();

    boolean onPlay();

    boolean onSeek(String seekPosition);

    boolean onSetMute(Boolean mute);

    boolean onSetNextUri(MediaInfo mediaInfo);

    boolean onSetUri(MediaInfo mediaInfo);

    boolean onSetVolume(int volume);

    boolean onStop();
}
