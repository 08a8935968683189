package com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord;

/**
 * 
 * the class describe a channel schedule record browse info
 * 
 * 
 * 
 */
public class ChannelScheduleRecordBrowseInfo extends ScheduleRecordBrowseInfo
{

    /**
     * Channel-specific fields added to the base browse info. Each value is stored exactly as
     * passed and stays null until its setter is called.
     */
    private String scheduledChannelID;
    
    /**
     * Only the ID type is stored here. Nothing checks it against scheduledChannelID, so the two
     * can be set independently.
     */
    private String scheduledChannelIDType;
    
    /**
     * Duration and start time are raw strings. No format is checked or parsed here, so callers
     * must parse them themselves.
     */
    private String scheduledDuration;
    
    private String scheduledStartDateTime;

    /**
     * get scheduledChannelID
     * 
     * @return the scheduledChannelID
     */
    public String getScheduledChannelID()
    {
        return scheduledChannelID;
    }

    /**
     * get scheduledChannelIDType
     * 
     * @return the scheduledChannelIDType
     */
    public String getScheduledChannelIDType()
    {
        return scheduledChannelIDType;
    }

    /**
     * get scheduledDuration
     * 
     * @return the scheduledDuration
     */
    public String getScheduledDuration()
    {
        return scheduledDuration;
    }

    /**
     * get scheduledStartDateTime
     * 
     * @return the scheduledStartDateTime
     */
    public String getScheduledStartDateTime()
    {
        return scheduledStartDateTime;
    }

    /**
     * set scheduledChannelID
     * 
     * @param scheduledChannelID
     *            the scheduledChannelID to set
     */
    public void setScheduledChannelID(String scheduledChannelID)
    {
        this.scheduledChannelID = scheduledChannelID;
    }

    /**
     * set scheduledChannelIDType
     * 
     * @param scheduledChannelIDType
     *            the scheduledChannelIDType to set
     */
    public void setScheduledChannelIDType(String scheduledChannelIDType)
    {
        this.scheduledChannelIDType = scheduledChannelIDType;
    }

    /**
     * set scheduledDuration
     * 
     * @param scheduledDuration
     *            the scheduledDuration to set
     */
    public void setScheduledDuration(String scheduledDuration)
    {
        this.scheduledDuration = scheduledDuration;
    }

    /**
     * set scheduledStartDateTime
     * 
     * @param scheduledStartDateTime
     *            the scheduledStartDateTime to set
     */
    public void setScheduledStartDateTime(String scheduledStartDateTime)
    {
        this.scheduledStartDateTime = scheduledStartDateTime;
    }
    

}
