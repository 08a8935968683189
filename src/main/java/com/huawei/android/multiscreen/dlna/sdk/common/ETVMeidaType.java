/*
 * Maps the two TV media kinds, LIVE and PVR, to codes 0 and 1.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 电视媒体类型
 */
public enum ETVMeidaType
{
    LIVE(0),
    PVR(1);

    private final int value;

    ETVMeidaType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
