/*
 * Builds schedule record objects from a SAX event stream and appends each finished one to the list
 * held by the result object given to the constructor. Element names, and also the text of class
 * elements, are resolved through one shared string-to-index map. startElement picks up attributes,
 * characters buffers text, and endElement applies the trimmed text to the record under
 * construction. A record is created only when its class element ends, so an item's id and title
 * are held in temporary fields until then, while fields after the class are written straight to
 * the record. A flag lets the two recordDestination elements of an item fill separate slots.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml;

import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ChannelScheduleRecordBrowseInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.EPGScheduleRecordBrowseInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ScheduleRecordBrowseInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ScheduleRecordBrowseResult;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns each item into a channel or EPG record, or a plain record for any other
 * class, chosen by the item's class text, and appends it to the caller's result list.
 */
public class ScheduleRecordHandler extends DefaultHandler {
    /**
     * 日志标签.
     */
    public static final String TAG = "ScheduleRecordHandler";

    /**
     * Used for any name absent from the map, so that it falls to the default branches.
     */
    public static final int INDEX_INVALID = -1;// invalid index
    // base tag
    // search result
    public static final String STRING_SRS = "srs";
    public static final int INDEX_SRS = 0;
    // task/item
    public static final String STRING_ITEM = "item";
    public static final int INDEX_ITEM = 1;
    /**
     * Name of the item attribute that holds the item id; it is read as an attribute, so it has no
     * index.
     */
    public static final String STRING_ID = "id";
    // title
    public static final String STRING_TITLE = "title";
    public static final int INDEX_TITLE = 2;
    // class
    public static final String STRING_CLASS = "class";
    public static final int INDEX_CLASS = 3;
    public static final String STRING_CLASS_CHANNEL = "OBJECT.RECORDSCHEDULE.DIRECT.MANUAL";// channel,manual
    /**
     * The class strings share the map with element names, so their indexes (30, 31) and those of
     * the type-specific elements (60, 61) are kept distinct from the element indexes 0 to 11.
     */
    public static final int INDEX_CLASS_CHANNEL = 30;
    public static final String STRING_CLASS_EPG = "OBJECT.RECORDSCHEDULE.DIRECT.CDSEPG";// epg
    public static final int INDEX_CLASS_EPG = 31;
    // priority
    public static final String STRING_PRIORITY = "priority";
    public static final int INDEX_PRIORITY = 4;
    // recordDestination
    public static final String STRING_RECORDDESTINATION = "recordDestination";
    public static final int INDEX_RECORDDESTINATION = 5;
    public static final String STRING_RECORDDESTINATION_PREFERENCE = "preference";
    public static final String STRING_RECORDDESTINATION_MEDIATYPE = "mediaType";
    // scheduledChannelID
    public static final String STRING_SCHEDULEDCHANNELID = "scheduledChannelID";
    public static final int INDEX_SCHEDULEDCHANNELID = 60;
    public static final String STRING_SCHEDULEDCHANNELID_TYPE = "type";
    // scheduledCDSObjectID
    public static final String STRING_SCHEDULEDCDSOBJECTID = "scheduledCDSObjectID";
    public static final int INDEX_SCHEDULEDCDSOBJECTID = 61;
    // scheduledStartDateTime
    public static final String STRING_SCHEDULEDSTARTDATETIME = "scheduledStartDateTime";
    public static final int INDEX_SCHEDULEDSTARTDATETIME = 7;
    // scheduledDuration
    public static final String STRING_SCHEDULEDDURATION = "scheduledDuration";
    public static final int INDEX_SCHEDULEDDURATION = 8;
    // scheduleState
    public static final String STRING_SCHEDULESTATE = "scheduleState";
    public static final int INDEX_SCHEDULESTATE = 9;
    // abnormalTasksExist
    public static final String STRING_ABNORMALTASKSEXIST = "abnormalTasksExist";
    public static final int INDEX_ABNORMALTASKSEXIST = 10;
    // currentRecordTaskCount
    public static final String STRING_CURRENTRECORDTASKCOUNT = "currentRecordTaskCount";
    public static final int INDEX_CURRENTRECORDTASKCOUNT = 11;

    /**
     * 当前tag标记，用于匹配tag.
     */
    private Integer curTag = null;

    /**
     * 节点名称.
     */
    private String tagName;

    /**
     * 节点内容.
     */
    private StringBuilder temp;

    /**
     * 节点名及class值到下标的映射.
     */
    private Map<String, Integer> map;

    /**
     * 解析结果.
     */
    private ScheduleRecordBrowseResult scheduleRecordBrowseResult;

    /**
     * 当前正在解析的录制任务.
     */
    private ScheduleRecordBrowseInfo scheduleRecord;

    /**
     * 录制任务创建前暂存的item id.
     */
    private String temp_item_id;

    /**
     * 录制任务创建前暂存的标题.
     */
    private String temp_title;

    /**
     * 下一个recordDestination节点是否为第一个.
     */
    private boolean key_first_recordDestination;

    /**
     * 构造函数.
     */
    public ScheduleRecordHandler(
            ScheduleRecordBrowseResult scheduleRecordBrowseResult) {
        // The result object must already hold a list, because every item end adds to
        // getListScheduleRecord(). It is kept by reference, so the caller sees the records in its
        // own object.
        this.temp = new StringBuilder(0);
        this.map = new HashMap<String, Integer>();
        this.scheduleRecordBrowseResult = null;
        this.scheduleRecord = null;
        this.temp_item_id = null;
        this.temp_title = null;
        // Starts true so that the first recordDestination of the first item fills slot 1.
        this.key_first_recordDestination = true;

        this.scheduleRecordBrowseResult = scheduleRecordBrowseResult;

        // Registers the element names and, in the same map, the two class strings that endElement
        // looks up from class text.
        map.put(STRING_SRS, INDEX_SRS);
        map.put(STRING_ITEM, INDEX_ITEM);
        map.put(STRING_TITLE, INDEX_TITLE);
        map.put(STRING_CLASS, INDEX_CLASS);
        map.put(STRING_CLASS_CHANNEL, INDEX_CLASS_CHANNEL);
        map.put(STRING_CLASS_EPG, INDEX_CLASS_EPG);
        map.put(STRING_PRIORITY, INDEX_PRIORITY);
        map.put(STRING_RECORDDESTINATION, INDEX_RECORDDESTINATION);
        map.put(STRING_SCHEDULEDCHANNELID, INDEX_SCHEDULEDCHANNELID);
        map.put(STRING_SCHEDULEDCDSOBJECTID, INDEX_SCHEDULEDCDSOBJECTID);
        map.put(STRING_SCHEDULEDSTARTDATETIME, INDEX_SCHEDULEDSTARTDATETIME);
        map.put(STRING_SCHEDULEDDURATION, INDEX_SCHEDULEDDURATION);
        map.put(STRING_SCHEDULESTATE, INDEX_SCHEDULESTATE);
        map.put(STRING_ABNORMALTASKSEXIST, INDEX_ABNORMALTASKSEXIST);
        map.put(STRING_CURRENTRECORDTASKCOUNT, INDEX_CURRENTRECORDTASKCOUNT);

    }

    @Override
    public void characters(char ch[], int start, int length) {
        // tagName is set by every startElement here and cleared at each end except srs. Text is
        // therefore buffered for every element, including whitespace inside containers, until its
        // end trims it.
        if (null == tagName) {
            return;
        }
        String value = new String(ch, start, length);
        temp.append(value);
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        curTag = map.get(name);
        if (curTag == null) {
            curTag = INDEX_INVALID;
        }

        // Trimmed once here; every case below uses this trimmed text.
        String value = temp.toString().trim();

        switch (curTag) {
        // normal tag
        case INDEX_SRS:
            // The root end returns at once, skipping the reset at the bottom.
            return;
        // Hands the finished record to the result list and clears it. It also resets the
        // destination flag, so the next item starts at slot 1 however many destinations this one
        // had.
        case INDEX_ITEM:
            scheduleRecordBrowseResult.getListScheduleRecord().add(
                    scheduleRecord);
            scheduleRecord = null;
            key_first_recordDestination = true;
            break;
        case INDEX_TITLE:
            // The title arrives before the record exists, so it is held until the class element
            // ends.
            temp_title = value;
            break;
        case INDEX_CLASS:
            // The class text is looked up in the same map. The manual channel and CDS EPG class
            // strings create their own record; any other class creates a plain record.
            curTag = map.get(value);
            if (curTag == null) {
                curTag = INDEX_INVALID;
            }
            switch (curTag) {
            case INDEX_CLASS_CHANNEL:
                ChannelScheduleRecordBrowseInfo channelScheduleRecordBrowseInfo = new ChannelScheduleRecordBrowseInfo();
                scheduleRecord = channelScheduleRecordBrowseInfo;
                break;
            case INDEX_CLASS_EPG:
                EPGScheduleRecordBrowseInfo ePGScheduleRecordBrowseInfo = new EPGScheduleRecordBrowseInfo();
                scheduleRecord = ePGScheduleRecordBrowseInfo;
                break;
            default:
                DebugLog.e(TAG, "error class: " + value);
                scheduleRecord = new ScheduleRecordBrowseInfo();
                break;
            }
            // Copies the stashed id and title into the new record and clears them, so a later item
            // never inherits them. For example, class text OBJECT.RECORDSCHEDULE.DIRECT.CDSEPG
            // maps to 31, which gives an EPG record whose class type is that same text.
            scheduleRecord.setItemId(temp_item_id);
            scheduleRecord.setTitle(temp_title);
            scheduleRecord.setClassType(value);
            temp_item_id = null;
            temp_title = null;
            break;
        // This case and the later ones write to scheduleRecord directly, so these elements must
        // come after the item's class element.
        case INDEX_PRIORITY:
            scheduleRecord.setPriority(value);
            break;
        // The slots alternate: the first destination in an item goes to slot 1 and flips the flag,
        // and the second goes to slot 2 and flips it back, so a third would overwrite slot 1.
        // startElement reads the flag before this flip, so one element's attributes and its text
        // land in the same slot.
        case INDEX_RECORDDESTINATION:
            if (key_first_recordDestination) {
                scheduleRecord.setRecordDestination1(value);
                key_first_recordDestination = false;
            } else {
                scheduleRecord.setRecordDestination2(value);
                key_first_recordDestination = true;
            }
            break;
        // The cast requires the record created from the CDS EPG class; any other record type
        // throws ClassCastException here.
        case INDEX_SCHEDULEDCDSOBJECTID:
            EPGScheduleRecordBrowseInfo ePGScheduleRecordBrowseInfo2 = (EPGScheduleRecordBrowseInfo) scheduleRecord;
            ePGScheduleRecordBrowseInfo2.setScheduledCDSObjectID(value);
            break;
        // Channel ID, duration and start time are cast to the channel record, so they are valid
        // only inside an item whose class is the manual channel string.
        case INDEX_SCHEDULEDCHANNELID:
            ChannelScheduleRecordBrowseInfo channelScheduleRecordBrowseInfo2 = (ChannelScheduleRecordBrowseInfo) scheduleRecord;
            channelScheduleRecordBrowseInfo2.setScheduledChannelID(value);
            break;
        case INDEX_SCHEDULEDDURATION:
            ChannelScheduleRecordBrowseInfo channelScheduleRecordBrowseInfo3 = (ChannelScheduleRecordBrowseInfo) scheduleRecord;
            channelScheduleRecordBrowseInfo3.setScheduledDuration(value);
            break;
        case INDEX_SCHEDULEDSTARTDATETIME:
            ChannelScheduleRecordBrowseInfo channelScheduleRecordBrowseInfo4 = (ChannelScheduleRecordBrowseInfo) scheduleRecord;
            channelScheduleRecordBrowseInfo4
                    .setScheduledStartDateTime(value);
            break;
        case INDEX_SCHEDULESTATE:
            scheduleRecord.setScheduleState(value);
            break;
        // Text that is not an integer, including an empty element, counts as 0; "3" gives 3.
        case INDEX_ABNORMALTASKSEXIST:
            try {
                scheduleRecord.setAbnormalTasksExist(Integer.valueOf(value));
            } catch (Exception e) {
                scheduleRecord.setAbnormalTasksExist(0);
            }
            break;
        // Same fallback to 0 for the task count.
        case INDEX_CURRENTRECORDTASKCOUNT:
            try {
                scheduleRecord.setCurrentRecordTaskCount(Integer.valueOf(value));
            } catch (Exception e) {
                scheduleRecord.setCurrentRecordTaskCount(0);
            }
            break;

        default:
            // Unrecognised elements are only logged; the tagName shown is that of the most
            // recently started element.
            DebugLog.e(TAG, "error <" + tagName + ", " + value + ">");
        }

        // Reset after every end, so that text between elements is not added to the next element's
        // value.
        tagName = null;
        curTag = INDEX_INVALID;
        temp = new StringBuilder(0);
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) {
        // Set for every element, recognised or not, which turns on text buffering in characters.
        tagName = name;
        curTag = map.get(name);
        if (curTag == null) {
            curTag = INDEX_INVALID;
        }

        switch (curTag) {
        case INDEX_SRS:
            break;
        case INDEX_ITEM:
            // The id is stashed because the record is created only when the class element ends.
            temp_item_id = attributes.getValue(STRING_ID);
            break;
        case INDEX_SCHEDULEDCHANNELID:
            // The channel ID type comes from the start tag's attribute, while the ID text is
            // applied at the end tag; both need the channel record.
            ChannelScheduleRecordBrowseInfo channelScheduleRecordBrowseInfo1 = (ChannelScheduleRecordBrowseInfo) scheduleRecord;
            channelScheduleRecordBrowseInfo1
                    .setScheduledChannelIDType(attributes
                            .getValue(STRING_SCHEDULEDCHANNELID_TYPE));
            break;
        case INDEX_RECORDDESTINATION:
            // Chooses the slot with the same flag that endElement flips, so this element's
            // attributes match the slot its text will fill.
            if (key_first_recordDestination) {
                scheduleRecord
                        .setRecordDestination1mediaType(attributes
                                .getValue(STRING_RECORDDESTINATION_MEDIATYPE));
                scheduleRecord
                        .setRecordDestination1preference(attributes
                                .getValue(STRING_RECORDDESTINATION_PREFERENCE));
            } else {
                scheduleRecord
                        .setRecordDestination2mediaType(attributes
                                .getValue(STRING_RECORDDESTINATION_MEDIATYPE));
                scheduleRecord
                        .setRecordDestination2preference(attributes
                                .getValue(STRING_RECORDDESTINATION_PREFERENCE));
            }
            break;
        default:
            ;
        }
    }
}
