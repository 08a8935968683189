/*
 * TV-side operations on one remote DMS. It browses scheduled recordings, either all at once or as
 * a page from startIndex, and creates them by channel, EPG item or PVR media URI. It also deletes
 * them by ID or by state, enables or disables one, and reads disk space, recording capabilities
 * and the total task count.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.DmsTVMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ChannelScheduleRecordInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.EPGScheduleRecordInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ScheduleRecordBrowseResult;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaDiskSpace;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaSRCapabilities;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaSRDelInfo;

/**
 * 远程DMS的电视与定时录制接口
 */
public interface ITVManager
{
    ScheduleRecordBrowseResult browseAllScheduleRecord();

    ScheduleRecordBrowseResult browseScheduleRecord(int startIndex, int maxCount);

    String createChannelScheduelRecord(ChannelScheduleRecordInfo channelScheduleRecordInfo);

    String createEPGScheduelRecord(EPGScheduleRecordInfo epgScheduleRecordInfo);

    String createPVRScheduelRecord(String pvrMediaUri);

    boolean deleteSchedueRecordById(String recordScheduleId);

    /**
     * Deletes by state through a DlnaSRDelInfo, while deleteSchedueRecordById takes a plain ID
     * string; ESRDelType names these two ways.
     */
    boolean deleteSchedueRecordByState(DlnaSRDelInfo srInfo);

    boolean disableRecordSchedule(String recordScheduleId);

    boolean enableRecordSchedule(String recordScheduleId);

    DlnaDiskSpace getDiskSpace();

    DlnaSRCapabilities getRecordScheduleCapabilities();

    int getScheduleRecordTotalCount();

    /**
     * Returns an int rather than a boolean, unlike most calls here.
     */
    int queryTuner(DmsTVMediaInfo tvInfo);
}
