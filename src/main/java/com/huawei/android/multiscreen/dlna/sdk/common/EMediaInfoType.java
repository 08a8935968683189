/*
 * Media kinds that select search criteria and per-kind cache state.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 媒体类型
 */
public enum EMediaInfoType
{
    AUDIO, IMAGE, VIDEO, IMAGE_VIDEO, TUNER, FOLDER, EPG;
}
