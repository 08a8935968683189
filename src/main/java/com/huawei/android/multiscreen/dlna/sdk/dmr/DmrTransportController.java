/*
 * Carries renderer control in two directions: incoming on* commands are forwarded to a player
 * controller registered through setPlayerController, and the notify methods push playback-state
 * and volume changes out through native calls. Until a player is registered, each boolean command
 * returns false and onGetPositionInfo returns null, so setPlayerController must be called before
 * any command can succeed. The notify methods do not depend on the registered player, and they
 * return true only when the native call reports 0.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmr;

import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.PositionInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.TransportStateInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;

/**
 * DMR 传输状态管理类
 */
public class DmrTransportController implements IDmrTransportController {
    /**
     * A fixed channel argument sent with each volume notification.
     */
    private static final int TRANSPORT_CHANNEL = 6;

    /**
     * Null until registered; it is the single delegate for all on* calls, and each
     * setPlayerController call replaces it.
     */
    private IPlayerController playerController = null;

    /**
     * 解析invoker传过来的playerController
     * 
     * @param playerController
     */
    @Override
    public void setPlayerController(IPlayerController playerController) {
        this.playerController = playerController;
    }

    /**
     * 设置播放的uri参数
     * 
     * @param mediaInfo
     * @return 是否设置成功
     */
    @Override
    public boolean onSetUri(MediaInfo mediaInfo) {
        // 没有注册事件函数，则失败返回
        if (playerController == null) {
            // Here false means that no player is registered, not that the player rejected the URI,
            // and the caller cannot tell the two cases apart. The same holds for every boolean
            // command below.
            return false;
        }
        return playerController.onSetUri(mediaInfo);
    }

    /**
     * 设置播放的nextUri参数
     * 
     * @param mediaInfo
     * @return 是否设置nextUri成功
     */
    @Override
    public boolean onSetNextUri(MediaInfo mediaInfo) {
        // 没有注册事件函数，则失败返回
        if (playerController == null) {
            return false;
        }
        return playerController.onSetNextUri(mediaInfo);
    }

    /**
     * 开始播放
     * 
     * @return 开始播放
     */
    @Override
    public boolean onPlay() {
        // 没有注册事件函数，则失败返回
        if (playerController == null) {
            return false;
        }
        return playerController.onPlay();
    }

    /**
     * 暂停播放
     * 
     * @return 暂停播放
     */
    @Override
    public boolean onPause() {
        // 没有注册事件函数，则失败返回
        if (playerController == null) {
            return false;
        }
        return playerController.onPause();
    }

    /**
     * 停止播放
     * 
     * @return 停止播放
     */
    @Override
    public boolean onStop() {
        // 没有注册事件函数，则失败返回
        if (playerController == null) {
            return false;
        }
        return playerController.onStop();
    }

    /**
     * 快进退操作
     * 
     * @param seekPosition
     * @return 快进退操作
     */
    @Override
    public boolean onSeek(String seekPosition) {
        // 没有注册事件函数，则失败返回
        if (playerController == null) {
            return false;
        }
        return playerController.onSeek(seekPosition);
    }

    /**
     * 设置静音
     * 
     * @param mute
     * @return 设置静音
     */
    @Override
    public boolean onSetMute(Boolean mute) {
        // 没有注册事件函数，则失败返回
        if (playerController == null) {
            return false;
        }
        return playerController.onSetMute(mute);
    }

    /**
     * 设置音量
     * 
     * @param volume
     * @return 设置音量
     */
    @Override
    public boolean onSetVolume(int volume) {
        // 没有注册事件函数，则失败返回
        if (playerController == null) {
            return false;
        }
        return playerController.onSetVolume(volume);
    }

    /**
     * 获取当前播放的播放信息
     * 
     * @return 获取当前播放的播放信息
     */
    @Override
    public PositionInfo onGetPositionInfo() {
        // 没有注册事件函数，则返回null
        if (playerController == null) {
            // Null here signals that no player is registered; otherwise the player's own result is
            // passed through unchanged.
            return null;
        }
        return playerController.onGetPositionInfo();
    }

    /**
     * 发送状态改变的事件
     * 
     * @param transportState
     * @return 是否发送状态改变
     */
    @Override
    public boolean notifyTransportStateChanged(TransportStateInfo transportState) {
        // Starts at -1, so the early return below yields false without calling native code.
        int result = -1;
        // 状态信息为空则失败返回
        if (transportState == null || transportState.getTransportState() == null) {
            return result == 0;
        }

        // The -1 remains for any state not listed in the switch, and that -1 is still sent to the
        // native call.
        int transportValue = -1;
        // 根据播放状态改变转换为DMR对应的状态值
        switch (transportState.getTransportState()) {
            case NO_MEDIA_PRESENT: {
                transportValue = 3;
                break;
            }

            case STOPPED: {
                transportValue = 1;
                break;
            }

            case PLAYING: {
                transportValue = 0;
                break;
            }

            case PAUSED_PLAYBACK: {
                transportValue = 2;
                break;
            }
            default:
                break;
        }
        // 调用JNI接口
        result = DlnaUniswitch.getInstance().dlnaApiDmrSetMediaState(0, transportValue);

        return result == 0;
    }

    /**
     * 发送音量改变的事件
     * 
     * @param volume
     * @return 是否发送音量改变
     */
    @Override
    public boolean notifyVolumeChanged(VolumeInfo volume) {
        // With a null volume no native call is made and result stays -1, so false is returned.
        int result = -1;
        // 音量信息为空则失败返回
        if (volume != null) {
            // Sends the current volume with the fixed channel. For example, volume 30 sends (0, 6,
            // 30).
            result = DlnaUniswitch.getInstance().dlnaApiDmrNotifyVolume(0, TRANSPORT_CHANNEL,
                    volume.getCurrentVolume());
        }
        return result == 0;
    }
}
