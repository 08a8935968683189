package com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord;

/**
 * 
 * the class describe a EPG schedule record info
 * 
 * 
 * 
 */
public class EPGScheduleRecordInfo
{
    
    /**
     * mediaId reads 0 until setMediaId is called, which looks the same as an explicit 0. Unlike
     * the channel record, this type holds no start time or duration.
     */
    protected int mediaId;
    
    protected String scheduleRecordTitle;

    /**
     * get mediaId
     * 
     * @return the mediaId
     */
    public int getMediaId()
    {
        return mediaId;
    }
    
    /**
     * get scheduleRecordTitle
     * 
     * @return the scheduleRecordTitle
     */
    public String getScheduleRecordTitle()
    {
        return scheduleRecordTitle;
    }
    
    /**
     * set mediaId
     * 
     * @param mediaId
     *            the mediaId to set
     */
    public void setMediaId(int mediaId)
    {
        this.mediaId = mediaId;
    }
    
    /**
     * set scheduleRecordTitle
     * 
     * @param scheduleRecordTitle
     *            the scheduleRecordTitle to set
     */
    public void setScheduleRecordTitle(String scheduleRecordTitle)
    {
        this.scheduleRecordTitle = scheduleRecordTitle;
    }
    
}
