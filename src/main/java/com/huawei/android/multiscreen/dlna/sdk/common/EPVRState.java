package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * PVR录制状态
 */
public enum EPVRState
{
    
}
