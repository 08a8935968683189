package com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord;

/**
 * 
 * the class describe a channel schedule record info
 * 
 * 
 * 
 */
public class ChannelScheduleRecordInfo
{
    /**
     * These fields are protected, so subclasses may assign them directly and bypass the setters.
     * The accessor names follow these field spellings, so renaming a field also changes public
     * method names. The int fields read 0 until set, which looks the same as an explicit 0.
     */
    protected int channleId;
    
    protected int singalType;
    
    /**
     * Start time and duration are kept as unparsed strings, unlike the int channel ID and type.
     * They stay null until set.
     */
    protected String scheduleRecordStartedTime;
    
    protected String scheduelRecordDuration;
    
    protected String scheduleRecordTitle;

    /**
     * get channelId
     * 
     * @return the channleId
     */
    public int getChannleId()
    {
        return channleId;
    }
    

    /**
     * get scheduelRecordDuration
     * 
     * @return the scheduelRecordDuration
     */
    public String getScheduelRecordDuration()
    {
        return scheduelRecordDuration;
    }
    /**
     * get scheduleRecordStartedTime
     * 
     * @return the scheduleRecordStartedTime
     */
    public String getScheduleRecordStartedTime()
    {
        return scheduleRecordStartedTime;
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
     * get singalType
     * 
     * @return the singalType
     */
    public int getSingalType()
    {
        return singalType;
    }
    /**
     * set channleId
     * 
     * @param channleId
     *            the channleId to set
     */
    public void setChannleId(int channleId)
    {
        this.channleId = channleId;
    }
    
    /**
     * set scheduelRecordDuration
     * 
     * @param scheduelRecordDuration
     *            the scheduelRecordDuration to set
     */
    public void setScheduelRecordDuration(String scheduelRecordDuration)
    {
        this.scheduelRecordDuration = scheduelRecordDuration;
    }
    

    /**
     * set scheduleRecordStartedTime
     * 
     * @param scheduleRecordStartedTime
     *            the scheduleRecordStartedTime to set
     */
    public void setScheduleRecordStartedTime(String scheduleRecordStartedTime)
    {
        this.scheduleRecordStartedTime = scheduleRecordStartedTime;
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
    
    /**
     * set singalType
     * 
     * @param singalType
     *            the singalType to set
     */
    public void setSingalType(int singalType)
    {
        this.singalType = singalType;
    }
}
