/*
 * Extends the scheduled-record browse entry with the CDS object ID of the EPG item behind it; the
 * ID is null until set.
 */
package com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord;

/**
 * 由EPG节目创建的定时录制任务
 */
public class EPGScheduleRecordBrowseInfo extends ScheduleRecordBrowseInfo
{
    private String scheduledCDSObjectID;

    public String getScheduledCDSObjectID()
    {
        return scheduledCDSObjectID;
    }

    public void setScheduledCDSObjectID(String scheduledCDSObjectID)
    {
        this.scheduledCDSObjectID = scheduledCDSObjectID;
    }
}
