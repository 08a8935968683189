/*
 * Maps the three ways to create a scheduled recording, by channel, EPG or PVR, to codes 0 to 2.
 */
package com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord;

/**
 * 定时录制任务的创建方式
 */
public enum ECreateScheduleRecordType
{
    RECORD_CHANNEL(0),
    RECORD_EPG(1),
    RECORD_PVR(2);

    private final int value;

    ECreateScheduleRecordType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
