/*
 * Forwards schedule-record operations for one remote device to the native DlnaUniswitch singleton.
 * Operations covered are browsing, creating, deleting, enabling and disabling records, plus disk
 * space, capability and tuner queries. SDK-side info objects are copied into their jni-layer
 * counterparts before each call, and integer return codes are mapped to booleans, with 0 meaning
 * success. Browse calls return an XML string plus counts; parseXML feeds that string through a SAX
 * reader whose ScheduleRecordHandler fills a ScheduleRecordBrowseResult. The only shared state is
 * deviceId, which every call targets, so changing it with setDeviceId redirects all later calls.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.DmsTVMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.ESRDelType;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ChannelScheduleRecordInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ECreateScheduleRecordType;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.EPGScheduleRecordInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ScheduleRecordBrowseResult;
import com.huawei.android.multiscreen.dlna.sdk.jni.DLNADmsTVMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaBrowseRecordResultInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaChannelScheduleRecordInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaDiskSpace;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaEPGScheduleRecordInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaSRCapabilities;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaSRDelInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.dlna.sdk.xml.ScheduleRecordHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Manages the schedule records of a TV device.
 */
public class TVManager implements ITVManager
{
    
    /**
     * Tag.
     */
    public static final String TAG = "TVManager";
   
    
    /**
     * The -1 initializer is always overwritten by the constructor, so every call uses the id last
     * given to the constructor or setDeviceId.
     */
    private int deviceId = -1;

    /**
     * Fetched once per TVManager and used by every call except queryTuner, which asks
     * DlnaUniswitch.getInstance() again.
     */
    private DlnaUniswitch instance = DlnaUniswitch.getInstance();
    
    public TVManager(int devId) {
        this.deviceId = devId;
    }
    /**
     * parses the schedule xml string.
     * @param xmlResult xml string
     * @param browseResult result the parsed records are added to
     * @return    true if parsing succeeded
     */
    private boolean parseXML(String xmlResult,
            ScheduleRecordBrowseResult browseResult) {
        // Null or empty input returns false before any parser is created, leaving browseResult
        // untouched.
        if (TextUtils.isEmpty(xmlResult)) {
            return false;
        }
        ByteArrayInputStream xmlInput = null;
        try {
            // The string is handed to the parser as UTF-8 bytes; UnsupportedEncodingException is
            // an IOException, so it is caught below like any read error.
            xmlInput = new ByteArrayInputStream(xmlResult.getBytes("utf-8"));
            /*
             * Get a SAXParser from the SAXPArserFactory
             */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            // A null parser or reader ends the parse with false, and the finally block still
            // closes the stream.
            if (null == parser) {
                return false;
            }
            
            /*
             * Get a XMLReader from the SAXParser
             */
            XMLReader xr = parser.getXMLReader();
            if (null == xr) {
                return false;
            }
            
            /*
             * Create a handler that fills the browse result
             */
            ScheduleRecordHandler myScheduleRecordHandler = new ScheduleRecordHandler(
                    browseResult);
            
            /*
             * Set the ContentHandler
             */
            xr.setContentHandler(myScheduleRecordHandler);
            /*
             * Parse the xml data
             */
            xr.parse(new InputSource(xmlInput));
            
        }
        /*
         * Catch the possible errors
         */
        catch (FactoryConfigurationError e) {
            // Every failure path logs and returns false; nothing the handler already wrote into
            // browseResult before the failure is undone here.
            DebugLog.e(TAG, "XmlSAXParser.parseXml FactoryConfigurationError");
            return false;
        }
        catch (ParserConfigurationException e) {
            DebugLog.e(TAG,
                    "XmlSAXParser.parseXml ParserConfigurationException");
            return false;
        }
        catch (SAXException e) {
            DebugLog.e(TAG, "XmlSAXParser.parseXml SAXException");
            return false;
        }
        catch (IOException e) {
            DebugLog.e(TAG, "XmlSAXParser.parseXml IOException");
            return false;
        }
        finally {
            // Runs on every exit, including the early returns inside the try, so the byte stream
            // is always closed.
            if (null != xmlInput) {
                try {
                    xmlInput.close();
                }
                catch (IOException e) {
                    DebugLog.e(TAG, "parseXML() has IOException");
                }
            }
        }
        // Reached only when parse finished without an exception.
        return true;
    }
    
    /**
     * Later calls target the new id; nothing here resets state tied to the old one.
     */
    public void setDeviceId(int dmsDeviceId) {
        this.deviceId = dmsDeviceId;
    }


    @Override
    public ScheduleRecordBrowseResult browseAllScheduleRecord() {
        ScheduleRecordBrowseResult result = new ScheduleRecordBrowseResult();
        
        // Pages through all records ten at a time. With 23 records the device is asked at index 0
        // (10 returned), 10 (10), 20 (3), then 23 (0 returned, loop ends), giving a result count
        // of 23.
        int startIndex = 0;
        int maxCount = 10;
        
        // The only exit is a null reply or a zero-count page; a device that keeps returning
        // records keeps the loop running, and parse failures from parseXML are ignored.
        while (true) {
            // All three browse calls in this class use the same "*:*" criteria and "+srs:title"
            // sort strings.
            DlnaBrowseRecordResultInfo infoResult = this.instance.DlnaApiDmcBrowseRecordSchedules(deviceId,
                    "*:*", startIndex, maxCount, "+srs:title");

            if (null == infoResult || 0 == infoResult.getResultCount()) {
                break;
            }

            // Overwritten on every page, so the final value is the total reported with the last
            // non-empty page.
            result.setMediaTotalCount(infoResult.getMediaTotalCount());
            // Accumulates the per-page counts rather than trusting the total.
            result.setResultCount(result.getResultCount() + infoResult.getResultCount());
            parseXML(infoResult.getSearchResult(), result);

            // Advances by the count actually returned, not by maxCount, so a short page does not
            // skip records.
            startIndex += infoResult.getResultCount();
        } 
        
        return result;
    }


    @Override
    public ScheduleRecordBrowseResult browseScheduleRecord(int startIndex, int maxCount) {
        ScheduleRecordBrowseResult result = null;
        // Invalid arguments yield null, whereas a valid request with no records yields an empty
        // result object; callers must tell these apart.
        if((startIndex < 0) || (maxCount <= 0)){
            return result;
        }
        result = new ScheduleRecordBrowseResult();
        
        DlnaBrowseRecordResultInfo infoResult = this.instance.DlnaApiDmcBrowseRecordSchedules(deviceId,
                "*:*", startIndex, maxCount, "+srs:title");

        // A null reply or zero count leaves the new result with whatever counts its constructor
        // sets.
        if (null != infoResult && !(0 == infoResult.getResultCount())) {
            result.setMediaTotalCount(infoResult.getMediaTotalCount());
            result.setResultCount(infoResult.getResultCount());
            parseXML(infoResult.getSearchResult(), result);
        }
        return result;
    }
    @Override
    public String createChannelScheduelRecord(ChannelScheduleRecordInfo channelScheduleRecordInfo) {
        String result = null;
        // Only the duration, start time and title are checked; channel id and signal type are
        // copied as they are.
        if (null == channelScheduleRecordInfo
                || null == channelScheduleRecordInfo.getScheduelRecordDuration()
                || null == channelScheduleRecordInfo.getScheduleRecordStartedTime()
                || null == channelScheduleRecordInfo.getScheduleRecordTitle()) {
            return result;
        }

        DlnaChannelScheduleRecordInfo dlnaChannelScheduleRecordInfo = new DlnaChannelScheduleRecordInfo();
        dlnaChannelScheduleRecordInfo.setChannleId(channelScheduleRecordInfo.getChannleId());
        dlnaChannelScheduleRecordInfo.setScheduelRecordDuration(channelScheduleRecordInfo
                .getScheduelRecordDuration());
        dlnaChannelScheduleRecordInfo.setScheduleRecordStartedTime(channelScheduleRecordInfo
                .getScheduleRecordStartedTime());
        dlnaChannelScheduleRecordInfo.setScheduleRecordTitle(channelScheduleRecordInfo
                .getScheduleRecordTitle());
        dlnaChannelScheduleRecordInfo.setSingalType(channelScheduleRecordInfo.getSingalType());
        // The same native create call serves channel, EPG and PVR records; this type code tells it
        // which kind of payload follows.
        int createRecordScheduleType = ECreateScheduleRecordType.RECORD_CHANNEL.getValue();
        String recordChannelId = this.instance.DlnaApiDmcCreateRecordSchedule(deviceId,
                createRecordScheduleType, dlnaChannelScheduleRecordInfo);

        // Whatever id the native call returns, including null, is handed back unchanged.
        result = recordChannelId;

        return result;
    }


    @Override
    public String createEPGScheduelRecord(EPGScheduleRecordInfo epgScheduleRecordInfo) {
        String result = null;
        // Only the title is required; the media id is forwarded without a check.
        if ((null == epgScheduleRecordInfo) || (null == epgScheduleRecordInfo.getScheduleRecordTitle())) {
            return result;
        }
        DlnaEPGScheduleRecordInfo dlnaEPGScheduleRecordInfo = new DlnaEPGScheduleRecordInfo();
        dlnaEPGScheduleRecordInfo.setMediaId(epgScheduleRecordInfo.getMediaId());
        dlnaEPGScheduleRecordInfo.setScheduleRecordTitle(epgScheduleRecordInfo.getScheduleRecordTitle());
        int createRecordScheduleType = ECreateScheduleRecordType.RECORD_EPG.getValue();
        String recordEpgId = this.instance.DlnaApiDmcCreateRecordSchedule(deviceId,
                createRecordScheduleType, dlnaEPGScheduleRecordInfo);
        result = recordEpgId;

        return result;

    }

    @Override
    public String createPVRScheduelRecord(String pvrMediaUri) {
        String result = null;
        // Only null is rejected; an empty URI is still forwarded to the device.
        if (null == pvrMediaUri) {
            return result;
        }
        int createRecordScheduleType =  ECreateScheduleRecordType.RECORD_PVR.getValue();
        String recordPvrId = this.instance.DlnaApiDmcCreateRecordSchedule(deviceId,
                createRecordScheduleType, pvrMediaUri);
        result = recordPvrId;

        return result;
    }
    
    @Override
    public boolean deleteSchedueRecordById(String recordScheduleId) {
        boolean result = false;
        if (null == recordScheduleId) {
            return result;
        }
        // Deleting by id passes the id string as the payload, while deleteSchedueRecordByState
        // passes a DlnaSRDelInfo to the same native call.
        ESRDelType id = ESRDelType.DEL_BY_ID;
        int esrDelTypeById = id.getValue();
        int deleteScheduelRecord = this.instance.DlnaApiDmcDeleteRecordSchedule(deviceId,
                esrDelTypeById, recordScheduleId);

        // Any nonzero native code becomes false, and the specific code is discarded.
        if (0 == deleteScheduelRecord) {
            result = true;
        }

        return result;
    }
    @Override
    public boolean deleteSchedueRecordByState(DlnaSRDelInfo srInfo) {
        boolean result = false;
        if (null == srInfo) {
            return result;
        }
        
        ESRDelType state = ESRDelType.DEL_BY_STATE;
        // Despite its name, this variable holds the DEL_BY_STATE value.
        int esrDelTypeById = state.getValue();
        int deleteScheduelRecord = this.instance.DlnaApiDmcDeleteRecordSchedule(deviceId,
                esrDelTypeById, srInfo);
        if (0 == deleteScheduelRecord) {
            result = true;
        }
        return result;
    }
    @Override
    public boolean disableRecordSchedule(String recordScheduleId) {
        boolean result = false;
        if (null == recordScheduleId) {
            return result;
        }
        // Disable and enable follow the same pattern, with 0 from the native call mapped to true.
        int disableRecordSchedule = this.instance.DlnaApiDmcDisableRecordSchedule(
                deviceId, recordScheduleId);
        if (0 == disableRecordSchedule) {
            result = true;
        }
        return result;
    }
    @Override
    public boolean enableRecordSchedule(String recordScheduleId) {
        boolean result = false;
        if (null == recordScheduleId) {
            return result;
        }
        // Despite its name, this variable holds the result of the enable call.
        int disableRecordSchedule = this.instance.DlnaApiDmcEnableRecordSchedule(
                deviceId, recordScheduleId);
        if (0 == disableRecordSchedule) {
            result = true;
        }
        return result;
    }


    @Override
    public DlnaDiskSpace getDiskSpace() {
        DlnaDiskSpace result = null;
        // The native result, possibly null, is returned as is.
        DlnaDiskSpace diskSpace = this.instance.DlnaApiDmcGetDiskSpace(deviceId);
        result = diskSpace;
        
        return result;
    }


    @Override
    public int getScheduleRecordTotalCount() {
        int result = 0;
        // Requests a single record at index 0 only to read the reported total; the returned XML is
        // not parsed.
        DlnaBrowseRecordResultInfo infoResult = this.instance.DlnaApiDmcBrowseRecordSchedules(deviceId,
                "*:*", 0, 1, "+srs:title");

        // A null reply gives 0, so 0 means either no records or a failed query.
        if (null != infoResult) {
            result = infoResult.getMediaTotalCount();
        }
        
        return result;
    }


    @Override
    public DlnaSRCapabilities getRecordScheduleCapabilities() {
        DlnaSRCapabilities result = null;
        // Passed through unchanged, with no null check.
        DlnaSRCapabilities srCap = this.instance.DlnaApiDmcGetRecordScheduleCapabilities(deviceId);
        result = srCap;
        
        return result;
    }
    @Override
    public int queryTuner(DmsTVMediaInfo tvInfo) {
        // tvInfo and its media type, stream operation type and signal type are dereferenced
        // without checks, so all must be non-null; enums are sent as their integer values.
        DLNADmsTVMediaInfo info = new DLNADmsTVMediaInfo();
        info.setMediaId(tvInfo.getMediaId());
        info.setMediaType(tvInfo.getMediaType().getValue());
        info.setStreamOperationType(tvInfo.getStreamOperationType().getValue());
        info.setSignalType(tvInfo.getSignalType().getValue());
        // The second argument is always 0, and the raw native result is returned without mapping
        // it to a boolean.
        int result = DlnaUniswitch.getInstance().dlnaApiDmcQueryTunerUsability(deviceId, 0, info);
        return result;
    }

}
