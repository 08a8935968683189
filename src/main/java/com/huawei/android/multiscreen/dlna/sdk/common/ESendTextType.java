/*
 * Maps APPEND and REPLACE text sending to fixed codes 0 and 1 through getValue.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 远程输入文本的发送方式
 */
public enum ESendTextType
{
    APPEND(0),
    REPLACE(1);

    private final int value;

    ESendTextType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
