/*
 * Lists the player transport states carried by TransportStateInfo.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 播放器传输状态
 */
public enum ETransportState
{
    STOPPED, PLAYING, PAUSED_PLAYBACK, PAUSED_RECODING, NO_MEDIA_PRESENT, INVALID;
}
