/*
 * Pairs each RCU start mode with a fixed int code, 0 or 1, read through getValue.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * RCU协议栈启动模式: 控制端或被控端
 */
public enum ERcuInitMode
{
    RCU_CP(0),
    RCU_DEVICE(1);

    private final int value;

    ERcuInitMode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
