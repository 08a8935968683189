/*
 * Maps the PLAY and RECORD stream operations to fixed int codes 0 and 1.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 电视流操作类型
 */
public enum ETVStreamType
{
    PLAY(0),
    RECORD(1);

    private final int value;

    ETVStreamType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
