package com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord;

/**
 * 
 * the class describe a schedule record browse info
 * 
 * 
 * 
 */
public class ScheduleRecordBrowseInfo
{

    /**
     * This flag is an int, not a boolean, and reads 0 until set. The fields are private, so
     * subclasses such as ChannelScheduleRecordBrowseInfo must go through the accessors.
     */
    private int abnormalTasksExist;

    private String classType;

    /**
     * The count reads 0 until set. Nothing here ties it to any list of tasks.
     */
    private int currentRecordTaskCount;

    private String itemId;

    /**
     * Priority is stored as text. Any ordering by priority must parse it first, because comparing
     * strings orders "10" before "9".
     */
    private String priority;

    /**
     * Each destination has three fields: the value, its mediaType and its preference. All are set
     * separately, and nothing keeps the three in step or requires destination 2 when destination 1
     * is set.
     */
    private String recordDestination1;

    private String recordDestination1mediaType;

    private String recordDestination1preference;

    private String recordDestination2;

    private String recordDestination2mediaType;

    private String recordDestination2preference;

    /**
     * The state is a raw string, null until set. No set of allowed values is enforced.
     */
    private String scheduleState;

    private String title;

    /**
     * get the classType
     * 
     * @return the classType
     */
    public String getClassType()
    {
        return classType;
    }

    /**
     * get currentRecordTaskCount
     * 
     * @return the currentRecordTaskCount
     */
    public int getCurrentRecordTaskCount()
    {
        return currentRecordTaskCount;
    }

    /**
     * get itemId
     * 
     * @return the itemId
     */
    public String getItemId()
    {
        return itemId;
    }

    /**
     * get priority
     * 
     * @return the priority
     */
    public String getPriority()
    {
        return priority;
    }

    /**
     * get recordDestination1
     * 
     * @return the recordDestination1
     */
    public String getRecordDestination1()
    {
        return recordDestination1;
    }

    /**
     * get recordDestination1mediaType
     * 
     * @return the recordDestination1mediaType
     */
    public String getRecordDestination1mediaType()
    {
        return recordDestination1mediaType;
    }

    /**
     * get recordDestination1preference
     * 
     * @return the recordDestination1preference
     */
    public String getRecordDestination1preference()
    {
        return recordDestination1preference;
    }

    /**
     * get recordDestination2
     * 
     * @return the recordDestination2
     */
    public String getRecordDestination2()
    {
        return recordDestination2;
    }

    /**
     * get recordDestination2mediaType
     * 
     * @return the recordDestination2mediaType
     */
    public String getRecordDestination2mediaType()
    {
        return recordDestination2mediaType;
    }

    /**
     * get recordDestination2preference
     * 
     * @return the recordDestination2preference
     */
    public String getRecordDestination2preference()
    {
        return recordDestination2preference;
    }

    /**
     * get scheduleState
     * 
     * @return the scheduleState
     */
    public String getScheduleState()
    {
        return scheduleState;
    }

    /**
     * get title
     * 
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * get abnormalTasksExist
     * 
     * @return the abnormalTasksExist
     */
    public int isAbnormalTasksExist()
    {
        // Despite the is- prefix, this returns the stored int unchanged. Callers must compare the
        // value rather than treat it as a boolean.
        return abnormalTasksExist;
    }

    /**
     * set abnormalTasksExist
     * 
     * @param abnormalTasksExist  the abnormalTasksExist to set
     */
    public void setAbnormalTasksExist(int abnormalTasksExist)
    {
        this.abnormalTasksExist = abnormalTasksExist;
    }

    /**
     * set classType
     * 
     * @param classType  the classType to set
     */
    public void setClassType(String classType)
    {
        this.classType = classType;
    }

    /**
     * set currentRecordTaskCount
     * 
     * @param currentRecordTaskCount  the currentRecordTaskCount to set
     */
    public void setCurrentRecordTaskCount(int currentRecordTaskCount)
    {
        this.currentRecordTaskCount = currentRecordTaskCount;
    }

    /**
     * set itemId
     * 
     * @param itemId  the itemId to set
     */
    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    /**
     * set priority
     * 
     * @param priority  the priority to set
     */
    public void setPriority(String priority)
    {
        this.priority = priority;
    }

    /**
     * set recordDestination1
     * 
     * @param recordDestination1 the recordDestination1 to set
     */
    public void setRecordDestination1(String recordDestination1)
    {
        this.recordDestination1 = recordDestination1;
    }

    /**
     * set recordDestination1mediaType
     * 
     * @param recordDestination1mediaType
     *            the recordDestination1mediaType to set
     */
    public void setRecordDestination1mediaType(String recordDestination1mediaType)
    {
        this.recordDestination1mediaType = recordDestination1mediaType;
    }

    /**
     * set recordDestination1preference
     * 
     * @param recordDestination1preference
     *            the recordDestination1preference to set
     */
    public void setRecordDestination1preference(String recordDestination1preference)
    {
        this.recordDestination1preference = recordDestination1preference;
    }

    /**
     * set recordDestination2
     * 
     * @param recordDestination2  the recordDestination2 to set
     */
    public void setRecordDestination2(String recordDestination2)
    {
        this.recordDestination2 = recordDestination2;
    }

    /**
     * set recordDestination2mediaType
     * 
     * @param recordDestination2mediaType
     *            the recordDestination2mediaType to set
     */
    public void setRecordDestination2mediaType(String recordDestination2mediaType)
    {
        this.recordDestination2mediaType = recordDestination2mediaType;
    }

    /**
     * set recordDestination2preference
     * 
     * @param recordDestination2preference
     *            the recordDestination2preference to set
     */
    public void setRecordDestination2preference(String recordDestination2preference)
    {
        this.recordDestination2preference = recordDestination2preference;
    }

    /**
     * set scheduleState
     * 
     * @param scheduleState  the scheduleState to set
     */
    public void setScheduleState(String scheduleState)
    {
        this.scheduleState = scheduleState;
    }

    /**
     * set title
     * 
     * @param title  the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

}
