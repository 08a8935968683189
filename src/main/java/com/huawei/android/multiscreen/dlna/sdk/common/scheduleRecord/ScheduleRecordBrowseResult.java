package com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * this class describes a schedule record browse result
 * 
 *
 *
 * 
 */
public class ScheduleRecordBrowseResult
{
    /**
     * The list is created in the constructor and has no setter, so it is never null.
     */
    private List<ScheduleRecordBrowseInfo> listScheduleRecord;
    
    private int mediaTotalCount;
    
    /**
     * Both counts are set independently of the list. Nothing keeps resultCount equal to the list
     * size.
     */
    private int resultCount;
    
    public ScheduleRecordBrowseResult()
    {
        listScheduleRecord = new ArrayList<ScheduleRecordBrowseInfo>();
    }

    /**
     * get listScheduleRecord
     * 
     * @return the listScheduleRecord
     */
    public List<ScheduleRecordBrowseInfo> getListScheduleRecord()
    {
        // This returns the internal list itself. Callers fill or change this result through it.
        return listScheduleRecord;
    }

    /**
     * get mediaTotalCount
     * 
     * @return the mediaTotalCount
     */
    public int getMediaTotalCount()
    {
        return mediaTotalCount;
    }

    /**
     * get resultCount
     * 
     * @return the resultCount
     */
    public int getResultCount()
    {
        return resultCount;
    }
    
    /**
     * set mediaTotalCount
     * 
     * @param mediaTotalCount
     *            the mediaTotalCount to set
     */
    public void setMediaTotalCount(int mediaTotalCount)
    {
        this.mediaTotalCount = mediaTotalCount;
    }

    /**
     * set resultCount
     * 
     * @param resultCount
     *            the resultCount to set
     */
    public void setResultCount(int resultCount)
    {
        this.resultCount = resultCount;
    }

}
