/*
 * Reports a schedule ID and its new state as raw ints.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

/**
 * 定时录制任务状态变化监听器
 */
public interface ScheduleRecordChangedListener
{
    void onScheduleRecordChanged(int scheduleId, int scheduleRecordState);
}
