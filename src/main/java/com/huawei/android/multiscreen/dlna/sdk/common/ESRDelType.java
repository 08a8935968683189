/*
 * Pairs each way of deleting scheduled recordings with a fixed int code through getValue.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 定时录制任务删除方式
 */
public enum ESRDelType
{
    DEL_BY_ID(0),
    DEL_BY_STATE(1);

    private final int value;

    ESRDelType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
