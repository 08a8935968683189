/*
 * Maps each TV signal standard to a fixed int code, 0 through 2, through getValue.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 电视信号类型
 */
public enum ETVSignalType
{
    DVB_C(0),
    DVB_T(1),
    DVB_S(2);

    private final int value;

    ETVSignalType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
