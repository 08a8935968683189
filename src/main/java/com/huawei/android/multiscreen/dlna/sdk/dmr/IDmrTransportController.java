/*
 * Declares the local renderer's transport side: on* handlers for incoming commands, notify*
 * methods for transport state and volume changes, and setPlayerController to attach a local
 * player.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmr;

import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.PositionInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.TransportStateInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;

/**
 * 本地DMR的播放控制接口
 */
public interface IDmrTransportController
{
    boolean notifyTransportStateChanged(TransportStateInfo transportState);

    boolean notifyVolumeChanged(VolumeInfo volume);

    PositionInfo onGetPositionInfo();

    boolean onPause();

    boolean onPlay();

    boolean onSeek(String seekPosition);

    boolean onSetMute(Boolean mute);

    boolean onSetNextUri(MediaInfo mediaInfo);

    boolean onSetUri(MediaInfo mediaInfo);

    boolean onSetVolume(int volume);

    boolean onStop();

    /**
     * The on* methods here match IPlayerController one for one, so an implementation can forward
     * each command to the player set through this method.
     */
    void setPlayerController(IPlayerController playerController);
}
