package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

/**
 * 远程设备的版本匹配
 */
public enum EVersionMatching
{
    
}
