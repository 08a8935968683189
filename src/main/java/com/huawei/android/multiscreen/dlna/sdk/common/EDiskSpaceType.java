package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 磁盘空间类型
 */
public enum EDiskSpaceType
{
    
}
