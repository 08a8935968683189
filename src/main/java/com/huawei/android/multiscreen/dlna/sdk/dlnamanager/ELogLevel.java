/*
 * Log levels ordered by severity, mapped to codes from TRACE 0 to ERROR 3.
 */
package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

/**
 * 日志级别
 */
public enum ELogLevel
{
    TRACE(0),
    INFO(1),
    WARNING(2),
    ERROR(3);

    private final int value;

    ELogLevel(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
