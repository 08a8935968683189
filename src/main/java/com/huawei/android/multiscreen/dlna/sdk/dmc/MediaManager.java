/*
 * Fills the local media cache from one remote DMS, one media kind at a time. cacheAllMedia picks a
 * criteria string and takes the per-device, per-kind lock from DmsDeviceDataStateManager. It then
 * pages through DlnaUniswitch searches of CACHE_SIZE items, parsing each page with XmlSAXParser
 * and inserting it through BrowseResultDao. After each page it writes the search state and the
 * server's total back to the state manager and notifies listeners through DmcManager. The finally
 * block always releases the lock, whatever path ends the loop.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.common.ESearchState;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dmc.db.BrowseResultDao;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaSearchResultInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.dlna.sdk.xml.ParseResult;
import com.huawei.android.multiscreen.dlna.sdk.xml.XmlSAXParser;

/**
 * 远程DMS的媒体缓存：按类型分页搜索全部媒体并存入缓存库
 */
public class MediaManager implements IMediaManager
{
    private static final String TAG = "MediaManager";

    /**
     * Page size per search; 75 matching items take three searches returning 30, 30 and 15.
     */
    private static final int CACHE_SIZE = 30;

    /**
     * Not final: setDeviceId rebinds this instance, which changes the lock, state slots and search
     * target of later cacheAllMedia calls.
     */
    private int deviceId;

    public MediaManager(int deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * 某类型媒体的搜索条件；引用项（@refID）不计入。设备为null或类型无对应条件时返回null。
     */
    public static String getSearchCriteriaByDevice(IRemoteDevice device, EMediaInfoType mediaInfoType)
    {
        // The device is only null-checked; the criteria depend on the kind alone.
        if (device == null || mediaInfoType == null)
        {
            return null;
        }
        switch (mediaInfoType)
        {
            case IMAGE:
                // @refID exists false keeps reference entries out, so an item exposed in several
                // containers is cached once.
                return "upnp:class derivedfrom \"object.item.imageItem\" and @refID exists false";
            case VIDEO:
                // Uses = rather than derivedfrom, so only the exact video class matches, unlike
                // IMAGE and AUDIO.
                return "upnp:class = \"object.item.videoItem\" and @refID exists false";
            case AUDIO:
                return "upnp:class derivedfrom \"object.item.audioItem\" and @refID exists false";
            case IMAGE_VIDEO:
                return "(upnp:class derivedfrom \"object.item.imageItem\"  or upnp:class = \"object.item.videoItem\")"
                    + " and @refID exists false";
            case TUNER:
                // Has no refID filter, unlike the other kinds.
                return "upnp:class derivedfrom \"object.item.videoItem.videoBroadcast\"";
            // FOLDER and EPG land here, so cacheAllMedia returns without doing anything for them.
            default:
                return null;
        }
    }

    /**
     * 缓存一种类型的全部媒体。其他任务持有该类型时直接返回；每存入一页通知一次媒体变化，
     * 全部取完后状态为COMPLETED，被setIsContinue(false)打断时保持IN_SEARCH。
     */
    @Override
    public void cacheAllMedia(EMediaInfoType mediaInfoType)
    {
        DmcManager dmcManager = (DmcManager) DlnaManager.getInstance().getDmcManager();
        DmsDeviceDataStateManager stateManager = dmcManager.getDmsDeviceDataStateManager();
        String searchCriteria = getSearchCriteriaByDevice(dmcManager.getDeviceById(deviceId), mediaInfoType);
        // Criteria are checked before locking, so an unsupported kind never takes the lock and the
        // finally block never unlocks a lock this call does not hold.
        if (searchCriteria == null || !stateManager.lock(deviceId, mediaInfoType))
        {
            return;
        }
        try
        {
            // Setting the flag true first lets a new run proceed after an earlier
            // setIsContinue(false) stopped one.
            stateManager.setIsContinue(deviceId, true);
            setSearchState(stateManager, mediaInfoType, ESearchState.IN_SEARCH);
            int startIndex = 0;
            while (stateManager.getIsContinue(deviceId))
            {
                // Each request asks for up to CACHE_SIZE entries starting at startIndex.
                DlnaSearchResultInfo searchResultInfo = DlnaUniswitch.getInstance().dlnaApiDmcSearch(deviceId,
                    "0", startIndex, CACHE_SIZE, "*", searchCriteria, "");
                // A failed search returns with the state still IN_SEARCH and no notification; the
                // finally block still unlocks.
                if (searchResultInfo == null || searchResultInfo.getSearchResult() == null)
                {
                    DebugLog.w(TAG, "cacheAllMedia search failed, deviceId:" + deviceId);
                    return;
                }
                // An empty page skips parsing and inserting; its zero count then ends the loop
                // below.
                if (searchResultInfo.getResultCount() > 0)
                {
                    ParseResult parseResult =
                        XmlSAXParser.parseXML(searchResultInfo.getSearchResult(), deviceId, false);
                    // A parse failure ends the run like a failed search: the state stays IN_SEARCH
                    // and this page is not notified.
                    if (parseResult == null)
                    {
                        return;
                    }
                    BrowseResultDao.getIntance().insertData(parseResult);
                }
                // Advances by the count actually returned, not by CACHE_SIZE. Example: with a
                // total of 75, startIndex goes 30, 60, 75, and 75 >= 75 ends the run on the third
                // page.
                startIndex += searchResultInfo.getResultCount();
                // Takes the total from every response, so the stored count follows the server if
                // it changes during paging.
                setSearchCount(stateManager, mediaInfoType, searchResultInfo.getMediaTotalCount());
                // The zero-count test stops the loop when the server reports a total larger than
                // it will return, which would otherwise repeat the same startIndex forever.
                if (searchResultInfo.getResultCount() == 0 || startIndex >= searchResultInfo.getMediaTotalCount())
                {
                    setSearchState(stateManager, mediaInfoType, ESearchState.COMPLETED);
                    dmcManager.notifyMediaChanged(deviceId, mediaInfoType);
                    return;
                }
                // Notifies after every non-final page, so listeners can read partial results while
                // paging continues.
                dmcManager.notifyMediaChanged(deviceId, mediaInfoType);
            }
        }
        finally
        {
            stateManager.unLock(deviceId, mediaInfoType);
        }
    }

    /**
     * FOLDER and EPG have no state slot, so setting their state does nothing.
     */
    private void setSearchState(DmsDeviceDataStateManager stateManager, EMediaInfoType mediaInfoType,
        ESearchState state)
    {
        switch (mediaInfoType)
        {
            case IMAGE:
                stateManager.setImageSearchState(deviceId, state);
                break;
            case VIDEO:
                stateManager.setVideoSearchState(deviceId, state);
                break;
            case AUDIO:
                stateManager.setAudioSearchState(deviceId, state);
                break;
            case IMAGE_VIDEO:
                stateManager.setImageVideoSearchState(deviceId, state);
                break;
            case TUNER:
                stateManager.setTunerSearchState(deviceId, state);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors setSearchState's switch; a count for a kind without a slot is dropped.
     */
    private void setSearchCount(DmsDeviceDataStateManager stateManager, EMediaInfoType mediaInfoType, int count)
    {
        switch (mediaInfoType)
        {
            case IMAGE:
                stateManager.setImageSearchCount(deviceId, count);
                break;
            case VIDEO:
                stateManager.setVideoSearchCount(deviceId, count);
                break;
            case AUDIO:
                stateManager.setAudioSearchCount(deviceId, count);
                break;
            case IMAGE_VIDEO:
                stateManager.setImageVideoSearchCount(deviceId, count);
                break;
            case TUNER:
                stateManager.setTunerSearchCount(deviceId, count);
                break;
            default:
                break;
        }
    }
}
