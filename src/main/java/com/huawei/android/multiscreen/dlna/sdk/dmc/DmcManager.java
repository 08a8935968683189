/*
 * Keeps track of remote DLNA devices reported by the native DlnaUniswitch layer, sends device,
 * media, text, cursor, schedule-record and account-id events to registered listeners, and keeps a
 * local media cache in BrowseResultDao in step with each media server. When notifyDeviceChanged
 * reports a server coming up, dealWithDeviceChanged starts one background thread per media type,
 * and each thread caches a first page through getPartMedia and cacheMedia. When a server later
 * pushes a change document, notifyMediaChangedFromUniswitch parses it with parseChangeRes and, for
 * each media type already being cached, either applies an incremental update or resets the type
 * and caches it again. Per-device, per-type search state, counts, the system update ID and the
 * lock()/unLock() gate all live in the shared DmsDeviceDataStateManager. Each listener list is
 * guarded by synchronizing on the list itself, and the device maps are concurrent maps because the
 * caching threads read them while discovery changes them.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.ChangeResInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.ECursorStatus;
import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.common.ESearchState;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.EDlnaProductType;
import com.huawei.android.multiscreen.dlna.sdk.dmc.db.BrowseResultDao;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaSearchResultInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.dlna.sdk.xml.LastDelXmlHandle;
import com.huawei.android.multiscreen.dlna.sdk.xml.ParseResult;
import com.huawei.android.multiscreen.dlna.sdk.xml.XmlSAXParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 继承 @see IDmcManager 接口，实现 @see IDmcManager 所有功能，各种 listener 的集合
 */
public class DmcManager implements IDmcManager
{
    private static final String TAG = "DmcManager";
    
    /**
     * Flag values for notifyDeviceChanged. Only DEVICE_UP is tested there, so any other value,
     * DEVICE_DOWN included, is delivered as onDeviceDown and starts no caching.
     */
    public static final int DEVICE_UP = 0;
    
    public static final int DEVICE_DOWN = 1;
    
    /**
     * 光标状态变化监听器
     */
    private List<CursorStatusChangedListener> cursorStatusListenerList;
    
    /**
     * text文本变化监听器
     */
    private List<TextChangedListener> textListenerList;
    
    /**
     * 设备状态变化监听器
     */
    private List<DeviceChangedListener> deviceChangeListenerList;
    
    /**
     * 定时录制任务状态变化监听器
     */
    private List<ScheduleRecordChangedListener> scheduleRecordChangedListenerList;
    
    /**
     * 媒体变化监听器
     */
    private List<MediaChangedListener> mediaChangedListenerList;
    
    /**
     * 华为帐号变化监听器
     */
    private List<HuaweiIdChangedListener> huaweiIdChangedListenerList;
    
    /**
     * DMC的媒体管理器
     */
    private IDmcMediaManager dmcMediaManager;
    
    /**
     * 所有设备列表
     */
    private Map<Integer, IRemoteDevice> deviceMap;
    
    /**
     * DMS设备列表
     */
    private Map<Integer, IRemoteDmsDevice> deviceDMSMap;
    
    /**
     * DMR设备列表
     */
    private Map<Integer, IRemoteDmrDevice> deviceDMRMap;
    
    /**
     * RCU设备列表
     */
    private Map<Integer, IRemoteRcuDevice> deviceRCUMap;
    
    /**
     * DMS设备数据管理器
     */
    private DmsDeviceDataStateManager dmsDeviceDataStateManager;
    
    /**
     * 缓存媒体资源时，每次从服务端缓存过来的资源个数
     */
    private int cacheSize = 30;
    
    // 删除媒体资源时，每次删除的item的数量
    private static final int DEL_ITEM_MAX = 100;
    
    /**
     * This field has the same name as a cacheMedia parameter, so inside cacheMedia the parameter
     * hides it. Every caller in this class passes a literal sort string of its own.
     */
    private static final String sortCriteria = "";
    
    /**
     * 构造方法，初始化等方法
     */
    public DmcManager()
    {
        // The listener lists are plain ArrayLists, not concurrent ones, so every add, remove and
        // notify loop below synchronizes on the list object before touching it.
        deviceChangeListenerList = new ArrayList<DeviceChangedListener>();
        mediaChangedListenerList = new ArrayList<MediaChangedListener>();
        huaweiIdChangedListenerList = new ArrayList<HuaweiIdChangedListener>();
        dmcMediaManager = new DmcMediaManager();
        // Concurrent maps are used because getPartMedia threads look devices up through
        // getDeviceById while addDevice, removeDevice and clearAllDevice change the maps on other
        // threads.
        deviceMap = new ConcurrentHashMap<Integer, IRemoteDevice>();
        deviceDMSMap = new ConcurrentHashMap<Integer, IRemoteDmsDevice>();
        deviceDMRMap = new ConcurrentHashMap<Integer, IRemoteDmrDevice>();
        deviceRCUMap = new ConcurrentHashMap<Integer, IRemoteRcuDevice>();
        dmsDeviceDataStateManager = new DmsDeviceDataStateManager();
        // The state manager is the first device listener, so notifyDeviceChanged calls its
        // onDeviceUp before dealWithDeviceChanged starts any caching thread. If it ever throws,
        // the notify loop removes it from this list like any other listener.
        deviceChangeListenerList.add(dmsDeviceDataStateManager);
        textListenerList = new ArrayList<TextChangedListener>();
        cursorStatusListenerList = new ArrayList<CursorStatusChangedListener>();
        scheduleRecordChangedListenerList = new ArrayList<ScheduleRecordChangedListener>();
    }
    
    /**
     * 缓存DMS服务器端媒体信息
     * 
     * @param deviceId 设备ID
     * @param containerCollums 搜索条件
     * @param startIndex 查询结果的起始索引值
     * @param cacheSize 此次要缓存媒体的个数
     * @param sortCriteria 搜索和浏览回调的检索结果排序方式
     * @param isCheckSystemUpdateID 是否校验SystemUpdateID
     * @return JNI层返回的媒体资源信息组
     */
    private DlnaSearchResultInfo cacheMedia(int deviceId, String containerCollums, int startIndex, int cacheSize,
        String sortCriteria, boolean isCheckSystemUpdateID)
    {
        // Fetches one page of search results from a media server, parses it and stores it in
        // BrowseResultDao. A null return means that nothing was stored and tells the callers to
        // stop paging.
        DebugLog.i(TAG, "cacheMedia  deviceId:" + deviceId + "   searchCriteria:" + containerCollums);
        // The search runs from container "0", which is the root container in UPnP
        // ContentDirectory, and requests the "*" filter for all properties. startIndex and
        // cacheSize choose the page, and containerCollums carries the search criteria string.
        DlnaSearchResultInfo searchResultInfo =
            DlnaUniswitch.getInstance().dlnaApiDmcSearch(deviceId,
                "0",
                startIndex,
                cacheSize,
                "*",
                containerCollums,
                sortCriteria);
                
        // add to data source
        if (searchResultInfo != null)
        {
            // A native result with no XML body is reported as null, the same as a failed search,
            // even though the native call returned an object.
            if (searchResultInfo.getSearchResult() == null)
            {
                return null;
            }
            // isCheckSystemUpdateID is passed on to the parser. The incremental path sets it to
            // true and the first-page path sets it to false.
            ParseResult parseResult =
                XmlSAXParser.parseXML(searchResultInfo.getSearchResult(), deviceId, isCheckSystemUpdateID);
            // If parsing fails, nothing is inserted and null is returned, so a caller's paging
            // loop ends instead of advancing.
            if (parseResult == null)
            {
                return null;
            }
            // The rows are inserted before this method returns, so they are already in the DAO
            // when callers fire notifyMedia for the page.
            BrowseResultDao.getIntance().insertData(parseResult);
        }
        // This is null when the native search returned null, and otherwise the raw native result,
        // whose counts and update ID the callers read.
        return searchResultInfo;
        
    }
    
    /**
     * 处理设备状态变化的方法
     * 
     * @param remoteDevice 得到设备对象
     * @return void
     */
    private void dealWithDeviceChanged(final IRemoteDevice remoteDevice)
    {
        // Starts the first-page caching for a server that has just come up. Only IRemoteDmsDevice
        // instances are cached here, and every other device kind is ignored.
        if (remoteDevice == null)
        {
            return;
        }
        if (remoteDevice instanceof IRemoteDmsDevice)
        {
            // Without the state manager no per-type lock can be taken, so caching is skipped for
            // this device.
            if (dmsDeviceDataStateManager == null)
            {
                DebugLog.e(TAG, "dmsDeviceDataStateManager is NULL");
                return;
            }            
            // Each media type is cached on its own thread, so a slow search for one type does not
            // delay the others. getPartMedia takes a separate per-type lock inside each thread.
            // Audio is cached for every media server.
            Thread fourthThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // isNotify is false, so no media-change event fires for this first page. The
                    // audio branch of getPartMedia may also raise the stored system update ID only
                    // in this mode.
                    getPartMedia(remoteDevice.getDeviceId(), EMediaInfoType.AUDIO, false);
                }
            });
            fourthThread.start();
            // The thread is assigned in both branches below and started once after them.
            Thread fifthThread;
            // The product type decides the cache layout. Unknown servers get separate IMAGE and
            // VIDEO caches, and all others get a single combined IMAGE_VIDEO cache.
            // notifyMediaChangedFromUniswitch makes the same split, so the two places must stay in
            // agreement.
            if (remoteDevice.getProductType() == EDlnaProductType.Unknown)
            {
                // cache AllImage
                Thread secondThread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {                      
                        getPartMedia(remoteDevice.getDeviceId(), EMediaInfoType.IMAGE, false);
                    }
                });
                secondThread.start();
                // cache AllVideo
                fifthThread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {                      
                        getPartMedia(remoteDevice.getDeviceId(), EMediaInfoType.VIDEO, false);
                    }
                });
            }
            else
            {
                // cache AllImageVideo
                fifthThread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getPartMedia(remoteDevice.getDeviceId(), EMediaInfoType.IMAGE_VIDEO, false);                       
                    }
                });                
            }
            fifthThread.start();
            
            // caches tuner
            Thread sixThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {                    
                    String featureList;
                    // This native call blocks this background thread only, not the one that
                    // reported the device.
                    featureList = DlnaUniswitch.getInstance().dlnaApiDmcGetFeatureList(remoteDevice.getDeviceId());
                    // A null feature list leaves both support flags as they were and skips tuner
                    // caching. The casts below assume that the server object is a RemoteDmsDevice.
                    if (featureList != null)
                    {
                        ((RemoteDmsDevice)remoteDevice).setIsSupportTUNER(featureList.contains("TUNER"));
                        ((RemoteDmsDevice)remoteDevice).setIsSupportEPG(featureList.contains("EPG"));
                        DebugLog.d(TAG,
                            "featureList success +  TUNER" + ((RemoteDmsDevice)remoteDevice).canSupportTUNER()
                                + "   EPG" + ((RemoteDmsDevice)remoteDevice).canSupportEPG());
                        // notifyMediaChangedFromUniswitch later uses canSupportTUNER to decide
                        // whether the tuner cache takes part in change handling.
                        if(((RemoteDmsDevice)remoteDevice).canSupportTUNER())
                        {
                            getPartMedia(remoteDevice.getDeviceId(), EMediaInfoType.TUNER, false);
                        }
                    }
                    else
                    {
                        DebugLog.w(TAG, "getfeatureList failed");
                    }
                }
            });
            sixThread.start();
        }
    }
    
    /**
     * 处理增量缓存的方法
     * 
     * @param deviceId 设备ID
     * @param changeResInfo 服务端推送给客户端后，客户端挑选出的某个媒体的类型和更改
     * @param mediaInfoType 媒体类型
     * @param firstSystemUpdateID 当前的id
     * @return void
     */
    private void dealWithMediaChangeForLastChange(final int deviceId, final ChangeResInfo changeResInfo,
        final EMediaInfoType mediaInfoType, final int firstSystemUpdateID)
    {
        // Applies an incremental change to one media type. If lock fails because another fetch
        // holds this type, the change is dropped without any deletions or fetches.
        if (!dmsDeviceDataStateManager.lock(deviceId, mediaInfoType))
        {
            return;
        }
        else
        {
            // The lock is released at once. The deletions below run without it, and
            // getLastChangeMedia takes the lock again on its own thread.
            dmsDeviceDataStateManager.unLock(deviceId, mediaInfoType);
            if (changeResInfo == null)
            {
                return;
            }
            // delete
            if (changeResInfo.getDelList() != null)
            {
                // The deleted IDs are removed in batches of DEL_ITEM_MAX. For example, 250 IDs
                // give 2 full passes, [0,100) and [100,200), and then the remainder branch deletes
                // [200,250).
                int delCycleCount = changeResInfo.getDelList().size() / DEL_ITEM_MAX;
                int delStartIndex = 0;
                int delEndIndex = 0;
                for (int i = 0; i < delCycleCount; i++)
                {
                    // delEndIndex is advanced inside the subList argument, so each batch's end is
                    // computed before the call, and the next batch starts where this one ended.
                    BrowseResultDao.getIntance().deleteDeviceDataFromLastDel(deviceId,
                        mediaInfoType,
                        changeResInfo.getDelList().subList(delStartIndex, delEndIndex += DEL_ITEM_MAX));
                    delStartIndex = delEndIndex;
                }
                // This handles the last partial batch. When the size is an exact multiple of 100,
                // or the list is empty, it does nothing.
                if (changeResInfo.getDelList().size() % DEL_ITEM_MAX > 0)
                {
                    BrowseResultDao.getIntance().deleteDeviceDataFromLastDel(deviceId,
                        mediaInfoType,
                        changeResInfo.getDelList().subList(delStartIndex, changeResInfo.getDelList().size()));
                }
            }
            
            // get numbers by curSystemUpdateID
            Thread incrementalCacheThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    
                    getLastChangeMedia(deviceId,
                        mediaInfoType,
                        firstSystemUpdateID,
                        changeResInfo.getSystemUpdateID());
                }
            });
            incrementalCacheThread.start();
        }
    }
    
    /**
     * @param mediaManager 媒体管理器
     * @param deviceId 设备ID
     * @param mediaInfoType 媒体类型
     * @param searchState 搜索状态
     * @return void
     */
    private void dealWithMediaChangeForOthers(final IMediaManager mediaManager, final int deviceId,
        final EMediaInfoType mediaInfoType, ESearchState searchState)
    {
        // Handles a change by resetting the type's state. What happens depends on how far this
        // type's caching had got before the change arrived.
        switch (searchState)
        {
            // Nothing has been cached for this type, so there is nothing to refresh.
            case NO_SEARCH:
                break;
            // Only a first page had been cached. The state and cached rows are reset, and the
            // first page is fetched again with isNotify true, so listeners hear about it once it
            // has been stored.
            case PART_SEARCH:
                // cache part media
                    initSearchState(deviceId, mediaInfoType);
                    BrowseResultDao.getIntance().deleteDeviceDataPartial(deviceId, mediaInfoType);
                    Thread thread = new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            
                            getPartMedia(deviceId, mediaInfoType, true);
                        }
                    });
                    thread.start();
                break;
            case IN_SEARCH:
                // A full caching run is in progress. The state is reset first, and
                // setIsContinue(false) asks that run to stop. That call takes only the device ID.
                initSearchState(deviceId, mediaInfoType);
                // stop search
                dmsDeviceDataStateManager.setIsContinue(deviceId, false);
                // stop over
                if (!dmsDeviceDataStateManager.lock(deviceId, mediaInfoType))
                {
                    return;
                }
                else
                {
                    // delete cache
                    BrowseResultDao.getIntance().deleteDeviceDataPartial(deviceId, mediaInfoType);
                    // cacheAllMedia is started only when unLock reports success. A failed unlock
                    // leaves the state reset and the rows deleted, with no new caching run.
                    if (dmsDeviceDataStateManager.unLock(deviceId, mediaInfoType))
                    {
                        // cache all media
                        mediaManager.cacheAllMedia(mediaInfoType);
                        break;
                    }
                }
                break;
            // A completed cache is rebuilt from scratch. This path neither takes the lock nor
            // stops anything before it deletes the rows and calls cacheAllMedia.
            case COMPLETED:
                initSearchState(deviceId, mediaInfoType);
                // cache all media
                BrowseResultDao.getIntance().deleteDeviceDataPartial(deviceId, mediaInfoType);
                mediaManager.cacheAllMedia(mediaInfoType);
                break;
            default:
                break;
        }
    }
    
    /**
     * 获取增量缓存的方法
     * 
     * @param deviceId 设备ID
     * @param mediaInfoType 媒体类型
     * @param firstSystemUpdateID 当前的id
     * @param curSystemUpdateID 当前变化的id
     * @return void
     */
    private void getLastChangeMedia(int deviceId, EMediaInfoType mediaInfoType, int firstSystemUpdateID,
        int curSystemUpdateID)
    {
        // The lock is held for the whole paging loop and released at the end. The return value of
        // lock is not checked, so the fetch runs even when another holder has the type.
        dmsDeviceDataStateManager.lock(deviceId, mediaInfoType);
        // get incremented media via updateID List<Integer>
        String searchCriteria1 = "";
        // Each criteria string pairs the type's class filter, with reference items excluded by
        // "@refID exists false", with an objectUpdateID range. For first=40 and cur=45 the range
        // part reads "upnp:objectUpdateID:[40,45]".
        switch (mediaInfoType)
        {
            case IMAGE:
            {
                searchCriteria1 =
                    "(upnp:class derivedfrom \"object.item.imageItem\" and @refID exists false) and upnp:objectUpdateID:"
                        + "["
                        + firstSystemUpdateID
                        + ","
                        + curSystemUpdateID
                        + "]";
                break;
            }
            case VIDEO:
            {
                searchCriteria1 =
                    "(upnp:class = \"object.item.videoItem\" and @refID exists false) and upnp:objectUpdateID:"
                        + "["
                        + firstSystemUpdateID
                        + ","
                        + curSystemUpdateID
                        + "]";
                break;
            }
            case AUDIO:
            {
                searchCriteria1 =
                    "(upnp:class derivedfrom \"object.item.audioItem\" and @refID exists false) and upnp:objectUpdateID:"
                        + "["
                        + firstSystemUpdateID
                        + ","
                        + curSystemUpdateID
                        + "]";
                break;
            }
            case IMAGE_VIDEO:
            {
                searchCriteria1 =
                    "((upnp:class derivedfrom \"object.item.imageItem\"  or upnp:class = \"object.item.videoItem\")"
                        + " and @refID exists false) and upnp:objectUpdateID:"
                        + "["
                        + firstSystemUpdateID
                        + ","
                        + curSystemUpdateID
                        + "]";
                break;
            }
            // Tuner items are matched on the broadcast video class only, without the refID
            // exclusion that the other types use.
            case TUNER:
            {
                searchCriteria1 =
                    "upnp:class derivedfrom \"object.item.videoItem.videoBroadcast\" and upnp:objectUpdateID:"
                        + "["
                        + firstSystemUpdateID
                        + ","
                        + curSystemUpdateID
                        + "]";
                        
                break;
            }
            default:
                break;
        }
        DlnaSearchResultInfo searchResultInfo;
        int startIndex = 0;
        // Pages through every matching item. startIndex grows by each page's result count, and the
        // loop ends when a page is null or empty. With cacheSize 30 and 70 matches, the pages
        // return 30, 30, 10 and then 0, and the loop stops at startIndex 70.
        do
        {
            searchResultInfo = cacheMedia(deviceId, searchCriteria1, startIndex, cacheSize, "", true);
            if (searchResultInfo != null)
            {
                // Listeners are notified after each page has been inserted, so they may be called
                // several times for a single change.
                notifyMedia(deviceId, mediaInfoType);
                startIndex += searchResultInfo.getResultCount();
            }
        }
        while (searchResultInfo != null && searchResultInfo.getResultCount() > 0);
        dmsDeviceDataStateManager.unLock(deviceId, mediaInfoType);
    }
    
    /**
     * 获取部分媒体的缓存
     * 
     * @param deviceId 设备ID
     * @param mediaInfoType 媒体类型
     * @param isNotify 缓存后是否通知媒体变化
     * @return void
     */
    private void getPartMedia(final int deviceId, final EMediaInfoType mediaInfoType,
        boolean isNotify)
    {
        // Caches only the first page, at most cacheSize items from index 0, for one media type,
        // and marks the type PART_SEARCH. Each case takes that type's lock first. If the lock is
        // held, the method returns at once, and the final notification is skipped as well.
        String searchCriteria;
        DlnaSearchResultInfo searchResultInfo;
        switch (mediaInfoType)
        {
            case IMAGE:
                if (!dmsDeviceDataStateManager.lock(deviceId, EMediaInfoType.IMAGE))
                {
                    return;
                }
                else
                {
                    searchResultInfo = new DlnaSearchResultInfo();
                    // The criteria come from MediaManager for the device as looked up through the
                    // global DmcManager. A device removed in the meantime is passed on as null.
                    searchCriteria =
                        MediaManager.getSearchCriteriaByDevice(DlnaManager.getInstance()
                            .getDmcManager()
                            .getDeviceById(deviceId), mediaInfoType);
                    searchResultInfo = cacheMedia(deviceId, searchCriteria, 0, cacheSize, "", false);
                    // PART_SEARCH is set even when the search failed. A later change event then
                    // runs the PART_SEARCH refresh for this type.
                    dmsDeviceDataStateManager.setImageSearchState(deviceId, ESearchState.PART_SEARCH);
                    if (searchResultInfo != null)
                    {
                        // The server's total match count for this type is stored, not the size of
                        // the page that was cached.
                        dmsDeviceDataStateManager.setImageSearchCount(deviceId,
                            searchResultInfo.getMediaTotalCount());
                        int resultSystemUpdateID = searchResultInfo.getSystemUpdateId();
                        // The stored system update ID only moves upward. For example, with 12
                        // stored, a result of 15 sets it to 15, while a result of 10 leaves 12.
                        if (resultSystemUpdateID > dmsDeviceDataStateManager.getSystemUpdateID(deviceId))
                        {
                            dmsDeviceDataStateManager.setSystemUpdateID(deviceId, resultSystemUpdateID);
                           
                        }
                    }
                    dmsDeviceDataStateManager.unLock(deviceId, EMediaInfoType.IMAGE);
                    DebugLog.d(TAG, "dealWithDeviceChanged  deviceId:" + deviceId + "    searchImageResultInfo unLock");
                }
                break;
            case VIDEO:
                if (!dmsDeviceDataStateManager.lock(deviceId, EMediaInfoType.VIDEO))
                {
                    return;
                }
                else
                {
                    searchResultInfo = new DlnaSearchResultInfo();
                    searchCriteria =
                        MediaManager.getSearchCriteriaByDevice(DlnaManager.getInstance()
                            .getDmcManager()
                            .getDeviceById(deviceId), mediaInfoType);
                    searchResultInfo = cacheMedia(deviceId, searchCriteria, 0, cacheSize, "", false);
                    // The video case has the same steps as the image case, with the video state,
                    // count and lock.
                    dmsDeviceDataStateManager.setVideoSearchState(deviceId, ESearchState.PART_SEARCH);
                    if (searchResultInfo != null)
                    {
                        dmsDeviceDataStateManager.setVideoSearchCount(deviceId,
                            searchResultInfo.getMediaTotalCount());
                        int resultSystemUpdateID = searchResultInfo.getSystemUpdateId();
                        if (resultSystemUpdateID > dmsDeviceDataStateManager.getSystemUpdateID(deviceId))
                        {
                            
                            dmsDeviceDataStateManager.setSystemUpdateID(deviceId, resultSystemUpdateID);
                        }
                    }
                    dmsDeviceDataStateManager.unLock(deviceId, EMediaInfoType.VIDEO);
                    DebugLog.d(TAG, "dealWithDeviceChanged  deviceId:" + deviceId + "    searchVideoResultInfo unLock");
                }
                break;
            case AUDIO:
                if (!dmsDeviceDataStateManager.lock(deviceId, EMediaInfoType.AUDIO))
                {
                    return;
                }
                else
                {
                    searchResultInfo = new DlnaSearchResultInfo();
                    searchCriteria =
                        MediaManager.getSearchCriteriaByDevice(DlnaManager.getInstance()
                            .getDmcManager()
                            .getDeviceById(deviceId), mediaInfoType);
                    searchResultInfo = cacheMedia(deviceId, searchCriteria, 0, cacheSize, "", false);
                    // The audio case has the same steps, with the audio state, count and lock.
                    dmsDeviceDataStateManager.setAudioSearchState(deviceId, ESearchState.PART_SEARCH);
                    if (searchResultInfo != null)
                    {
                        dmsDeviceDataStateManager.setAudioSearchCount(deviceId,
                            searchResultInfo.getMediaTotalCount());
                        int resultSystemUpdateID = searchResultInfo.getSystemUpdateId();
                        // Unlike image, video and image-video, audio raises the system update ID
                        // only on the first caching after a device comes up (isNotify false), not
                        // on a refresh that follows a change.
                        if (resultSystemUpdateID > dmsDeviceDataStateManager.getSystemUpdateID(deviceId)
                            && !isNotify)
                        {
                            dmsDeviceDataStateManager.setSystemUpdateID(deviceId, resultSystemUpdateID);
                            
                        }
                    }
                    dmsDeviceDataStateManager.unLock(deviceId, EMediaInfoType.AUDIO);
                    DebugLog.d(TAG,
                        "dealWithDeviceChanged  deviceId:" + deviceId + "    searchAudioResultInfo unLock");
                }
                break;
            case IMAGE_VIDEO:
                if (!dmsDeviceDataStateManager.lock(deviceId, EMediaInfoType.IMAGE_VIDEO))
                {
                    return;
                }
                else
                {
                    searchResultInfo = new DlnaSearchResultInfo();
                    searchCriteria =
                        MediaManager.getSearchCriteriaByDevice(DlnaManager.getInstance()
                            .getDmcManager()
                            .getDeviceById(deviceId), mediaInfoType);
                    searchResultInfo = cacheMedia(deviceId, searchCriteria, 0, cacheSize, "", false);
                    // The combined image-video case has the same steps, with its own state, count
                    // and lock.
                    dmsDeviceDataStateManager.setImageVideoSearchState(deviceId, ESearchState.PART_SEARCH);
                    if (searchResultInfo != null)
                    {
                        dmsDeviceDataStateManager.setImageVideoSearchCount(deviceId,
                            searchResultInfo.getMediaTotalCount());
                        int resultSystemUpdateID = searchResultInfo.getSystemUpdateId();
                        if (resultSystemUpdateID > dmsDeviceDataStateManager.getSystemUpdateID(deviceId))
                        {
                            dmsDeviceDataStateManager.setSystemUpdateID(deviceId, resultSystemUpdateID);
                        }
                    }
                    dmsDeviceDataStateManager.unLock(deviceId, EMediaInfoType.IMAGE_VIDEO);
                    DebugLog.d(TAG,
                        "dealWithDeviceChanged  deviceId:" + deviceId + "    searchImageVideoResultInfo unLock");
                }
                break;
            case TUNER:
                if (!dmsDeviceDataStateManager.lock(deviceId, EMediaInfoType.TUNER))
                {
                    return;
                }
                else
                {
                    searchResultInfo = new DlnaSearchResultInfo();
                    // The tuner criteria are fixed here instead of coming from MediaManager, and
                    // they match broadcast video items only.
                    searchCriteria = "upnp:class derivedfrom \"object.item.videoItem.videoBroadcast\"";
                    searchResultInfo = cacheMedia(deviceId, searchCriteria, 0, cacheSize, "", false);
                    dmsDeviceDataStateManager.setTunerSearchState(deviceId, ESearchState.PART_SEARCH);
                    if (searchResultInfo != null)
                    {
                        dmsDeviceDataStateManager.setTunerSearchCount(deviceId,
                            searchResultInfo.getMediaTotalCount());
                        int resultSystemUpdateID = searchResultInfo.getSystemUpdateId();
                        // As with audio, the tuner case raises the stored update ID only when
                        // isNotify is false.
                        if (resultSystemUpdateID > dmsDeviceDataStateManager.getSystemUpdateID(deviceId)
                            && !isNotify)
                        {
                            dmsDeviceDataStateManager.setSystemUpdateID(deviceId, resultSystemUpdateID);
                        }
                    }
                    dmsDeviceDataStateManager.unLock(deviceId, EMediaInfoType.TUNER);
                    DebugLog.d(TAG, "dealWithDeviceChanged  deviceId:" + deviceId + "    searchTunerResultInfo unLock");
                }
                break;
            // An unlisted type caches nothing, though listeners are still notified below when
            // isNotify is true.
            default :
                break;
        }
        // Listeners are notified only after the page has been stored and the lock released. The
        // early returns on a busy lock skip this step.
        if(isNotify)
        {
            // notifyMediaChanged
            notifyMedia(deviceId, mediaInfoType);
        }
    }
    
    /**
     * 将媒体状态恢复到初始状态
     * 
     * @param deviceId 设备ID
     * @param mediaInfoType 媒体类型
     * @return void
     */
    private void initSearchState(int deviceId, EMediaInfoType mediaInfoType)
    {
        // Resets one type to NO_SEARCH with a count of 0 and leaves the other types alone. Change
        // events then skip this type until getPartMedia or a full caching run sets a new state.
        switch (mediaInfoType)
        {
            case IMAGE:
                dmsDeviceDataStateManager.setImageSearchState(deviceId, ESearchState.NO_SEARCH);
                dmsDeviceDataStateManager.setImageSearchCount(deviceId, 0);
                break;
            case VIDEO:
                dmsDeviceDataStateManager.setVideoSearchState(deviceId, ESearchState.NO_SEARCH);
                dmsDeviceDataStateManager.setVideoSearchCount(deviceId, 0);
                break;
            case AUDIO:
                dmsDeviceDataStateManager.setAudioSearchState(deviceId, ESearchState.NO_SEARCH);
                dmsDeviceDataStateManager.setAudioSearchCount(deviceId, 0);
                break;
            case IMAGE_VIDEO:
                dmsDeviceDataStateManager.setImageVideoSearchState(deviceId, ESearchState.NO_SEARCH);
                dmsDeviceDataStateManager.setImageVideoSearchCount(deviceId, 0);
                break;
            case TUNER:
                dmsDeviceDataStateManager.setTunerSearchState(deviceId, ESearchState.NO_SEARCH);
                dmsDeviceDataStateManager.setTunerSearchCount(deviceId, 0);
                break;
            default:
                break;
        }
    }
    
    /**
     * The three ways a change event can be handled for one media type: an incremental update, a
     * full reset and re-cache, or no action.
     */
    private enum EUpdateState
    {
        LastChange, UpdateForAll, NoNeed;
    }
    
    /**
     * Chooses the handling for one media type. A null change or one whose origin flag is not set
     * always gets UpdateForAll. Otherwise, a non-empty changed-type string that does not name this
     * type gives NoNeed, a COMPLETED cache gives LastChange, and any other state gives
     * UpdateForAll.
     */
    private EUpdateState isHuaweiLastChange(ChangeResInfo changeResInfo, EMediaInfoType mediaInfoType, int deviceId)
    {
        if (changeResInfo != null)
        {
            if (changeResInfo.getIsFromHuaWei())
            {
                switch (mediaInfoType)
                {
                    case IMAGE:
                        // The changed type is matched as a substring of the enum name. An empty or
                        // null changed type counts as affecting every type.
                        if (!TextUtils.isEmpty(changeResInfo.getChangedType())
                            && !changeResInfo.getChangedType().contains(EMediaInfoType.IMAGE.name()))
                        {
                            return EUpdateState.NoNeed;
                        }
                        if (dmsDeviceDataStateManager.getImageSearchState(deviceId) == ESearchState.COMPLETED)
                        {
                            return EUpdateState.LastChange;
                        }
                        return EUpdateState.UpdateForAll;
                    case VIDEO:
                        if (!TextUtils.isEmpty(changeResInfo.getChangedType())
                            && !changeResInfo.getChangedType().contains(EMediaInfoType.VIDEO.name()))
                        {
                            return EUpdateState.NoNeed;
                        }
                        if (dmsDeviceDataStateManager.getVideoSearchState(deviceId) == ESearchState.COMPLETED)
                        {
                            return EUpdateState.LastChange;
                        }
                        return EUpdateState.UpdateForAll;
                    case AUDIO:
                        if (!TextUtils.isEmpty(changeResInfo.getChangedType())
                            && !changeResInfo.getChangedType().contains(EMediaInfoType.AUDIO.name()))
                        {
                            return EUpdateState.NoNeed;
                        }
                        if (dmsDeviceDataStateManager.getAudioSearchState(deviceId) == ESearchState.COMPLETED)
                        {
                            return EUpdateState.LastChange;
                        }
                        return EUpdateState.UpdateForAll;
                    case IMAGE_VIDEO:
                        // The combined type needs a refresh when either IMAGE or VIDEO appears.
                        // For example, "AUDIO" gives NoNeed, while "IMAGE" goes on to the state
                        // check.
                        if (!TextUtils.isEmpty(changeResInfo.getChangedType())
                            && !changeResInfo.getChangedType().contains(EMediaInfoType.IMAGE.name())
                            && !changeResInfo.getChangedType().contains(EMediaInfoType.VIDEO.name()))
                        {
                            return EUpdateState.NoNeed;
                        }
                        if (dmsDeviceDataStateManager.getImageVideoSearchState(deviceId) == ESearchState.COMPLETED)
                        {
                            return EUpdateState.LastChange;
                        }
                        return EUpdateState.UpdateForAll;
                    case TUNER:
                        if (!TextUtils.isEmpty(changeResInfo.getChangedType())
                            && !changeResInfo.getChangedType().contains(EMediaInfoType.TUNER.name()))
                        {
                            return EUpdateState.NoNeed;
                        }
                        if (dmsDeviceDataStateManager.getTunerSearchState(deviceId) == ESearchState.COMPLETED)
                        {
                            return EUpdateState.LastChange;
                        }
                        return EUpdateState.UpdateForAll;
                    default:
                        // Types that are not listed always get the full reset path.
                        return EUpdateState.UpdateForAll;
                }
            }
            else
            {
                return EUpdateState.UpdateForAll;
            }
            
        }
        else
        {
            return EUpdateState.UpdateForAll;
        }
    }
    
    /**
     * 添加设备
     * 
     * @param deviceId 设备ID
     * @param dev 设备参数
     * @return void
     */
    public void addDevice(int deviceId, IRemoteDevice dev)
    {
        // Registers a device in the all-devices map and in each role map whose interface it
        // implements. One object can appear in several role maps.
        DebugLog.d(TAG, "DLNAService.addDevice start");
        
        // A null device is ignored and no map is touched.
        if (dev == null)
        {
            DebugLog.w(TAG, "DLNAService.addDevice dev==null");
            return;
        }
        
        DebugLog.d(TAG, "DLNAService.addDevice New Device add: deviceId=" + deviceId
                        + " DeviceName=" + dev.getName());
        // The all-devices map is always overwritten for this ID.
        deviceMap.put(deviceId, dev);
        
        // The role maps keep the first object stored for an ID. Adding the same ID again replaces
        // the entry in deviceMap but not in these maps.
        if (dev instanceof IRemoteDmsDevice && deviceDMSMap.containsKey(deviceId) == false)
        {
            DebugLog.d(TAG, "DLNAService.addDevice New DMS Device add: deviceId=" + deviceId
                            + " DeviceName=" + dev.getName());
            deviceDMSMap.put(deviceId, (IRemoteDmsDevice)dev);
            
        }
        
        if (dev instanceof IRemoteDmrDevice && deviceDMRMap.containsKey(deviceId) == false)
        {
            DebugLog.d(TAG, "DLNAService.addDevice New DMR Device add: deviceId=" + deviceId
                            + " DeviceName=" + dev.getName());
            deviceDMRMap.put(deviceId, (IRemoteDmrDevice)dev);
        }
        
        if (dev instanceof IRemoteRcuDevice && deviceRCUMap.containsKey(deviceId) == false)
        {
            deviceRCUMap.put(deviceId, (IRemoteRcuDevice)dev);
            
        }
        
        DebugLog.d(TAG, "DLNAService.addDevice end");
    }
    
    /**
     * 删除设备
     * 
     * @param deviceId 设备ID
     * @return void
     */
    public void removeDevice(int deviceId)
    {
        DebugLog.d(TAG, "DLNAService.removeDevice start");
        
        // An ID that is not known is ignored.
        if (deviceMap.containsKey(deviceId))
        {
            IRemoteDevice dev = deviceMap.get(deviceId);
            
            // Only the first matching role map is cleared because of the else-if chain. A device
            // that is both DMS and DMR is removed from the DMS map and stays in the DMR map.
            if (dev instanceof IRemoteDmsDevice)
            {
                deviceDMSMap.remove(deviceId);
                DebugLog.d(TAG, "DLNAService.removeDevice DMS Device removed: deviceId=" + deviceId
                                + " DeviceName=" + dev.getName());
                
            }
            else if (dev instanceof IRemoteDmrDevice)
            {
                deviceDMRMap.remove(deviceId);
                DebugLog.d(TAG, "DLNAService.removeDevice DMR Device removed: deviceId=" + deviceId
                                + " DeviceName=" + dev.getName());
                
            }
            else if (dev instanceof IRemoteRcuDevice)
            {
                deviceRCUMap.remove(deviceId);
            }
            deviceMap.remove(deviceId);
            // The search state is dropped for every removed device, whatever its kind.
            dmsDeviceDataStateManager.removeDeviceSearchState(deviceId);
            
        }
        
        DebugLog.d(TAG, "DLNAService.removeDevice end");
    }
    
    /**
     * 清除所有设备
     * 
     * @return void
     */
    public void clearAllDevice()
    {
        // Iterating a ConcurrentHashMap while removeDevice deletes entries does not throw, because
        // its iterators are weakly consistent. Each entry's key and value are read before the
        // removal.
        for (Map.Entry<Integer, IRemoteDevice> m : deviceMap.entrySet())
        {
            final int deviceID = m.getKey();
            final IRemoteDevice remoteDevice = m.getValue();
            removeDevice(deviceID);
            // caches must be cleared after removing device.
            BrowseResultDao.getIntance().deleteDeviceData(deviceID);
            // notify device remove
            ((DmcManager)DlnaManager.getInstance()
                .getDmcManager())
                .notifyDeviceChanged(DEVICE_DOWN, remoteDevice);
        }
        // Runs after the loop, so it also clears search state for IDs that were no longer in
        // deviceMap.
        dmsDeviceDataStateManager.removeAllDeviceSearchState();
    }
    
    /**
     * 删除设备时，也删除对应的RCU的缓存数据
     * 
     * @return void
     */
    public void clearRCUDevice()
    {
        // Deletes the cached rows of every RCU device and then empties the RCU map. deviceMap, the
        // other role maps and the search state are left as they are.
        for (int deviceId : deviceRCUMap.keySet())
        {
            BrowseResultDao.getIntance().deleteDeviceData(deviceId);
        }
        deviceRCUMap.clear();
    }
    
    /**
     * 搜索设备的方法，具体实现功能是在JNI层
     * 
     * @return void
     */
    @Override
    public void searchDevice()
    {
        // Only starts discovery in the native layer. The results do not come back through this
        // method.
        DlnaUniswitch.getInstance().dlnaApiDmcSearchDevice();
    }
    
    /**
     * 返回所有设备map的方法
     * 
     * @return Map<Integer,IRemoteDevice> 设备列表集合
     */
    public Map<Integer, IRemoteDevice> getDeviceMap()
    {
        // Returns the live map, not a copy, so a caller's changes alter this manager's state. The
        // same holds for the DMS and DMR getters below.
        return deviceMap;
    }
    
    /**
     * 返回带有ID值的设备，设备ID在map中的key值
     * 
     * @param deviceId
     * @return IRemoteDevice 设备
     */
    @Override
    public IRemoteDevice getDeviceById(int deviceId)
    {
        // Returns null for an ID that has not been added or has already been removed.
        return deviceMap.get(deviceId);
    }
    
    /**
     * 返回所有DMS设备的方法
     * 
     * @return Map<Integer,IRemoteDmsDevice> DMS设备列表集合
     */
    public Map<Integer, IRemoteDmsDevice> getDeviceDMSMap()
    {
        return deviceDMSMap;
    }
    
    /**
     * 返回所有DMR设备的方法
     * 
     * @return Map<Integer,IRemoteDmrDevice> DMR设备列表集合
     */
    public Map<Integer, IRemoteDmrDevice> getDeviceDMRMap()
    {
        return deviceDMRMap;
    }
    
    /**
     * 返回设备的媒体管理器
     * 
     * @return IDmcMediaManager 设备的媒体管理器
     */
    @Override
    public IDmcMediaManager getDmcMediaManager()
    {
        return dmcMediaManager;
    }
    
    /**
     * 返回设备的数据状态管理器
     * 
     * @return DmsDeviceDataStateManager 设备的数据状态管理器
     */
    public DmsDeviceDataStateManager getDmsDeviceDataStateManager()
    {
        return dmsDeviceDataStateManager;
    }
    
    /**
     * 返回remotedmr的设备列表集合的方法
     * 
     * @return List<IRemoteDmrDevice> remotedmr的设备列表集合
     */
    @Override
    public List<IRemoteDmrDevice> getRemoteDmrDeviceList()
    {
        // Copies the current values into a new list, so later additions and removals in the map
        // are not reflected in it.
        List<IRemoteDmrDevice> deviceList = new ArrayList<IRemoteDmrDevice>();
        deviceList.addAll(deviceDMRMap.values());
        return deviceList;
    }
    
    /**
     * 返回remotedms的设备列表集合的方法
     * 
     * @return List<IRemoteDmsDevice> remotedms的设备列表集合
     */
    @Override
    public List<IRemoteDmsDevice> getRemoteDmsDeviceList()
    {
        List<IRemoteDmsDevice> deviceList = new ArrayList<IRemoteDmsDevice>();
        deviceList.addAll(deviceDMSMap.values());
        return deviceList;
    }
    
    /**
     * 返回remotercu的设备列表集合的方法
     * 
     * @return List<IRemoteRcuDevice> remotercu的设备列表集合
     */
    @Override
    public List<IRemoteRcuDevice> getRemoteRcuDeviceList()
    {
        List<IRemoteRcuDevice> deviceList = new ArrayList<IRemoteRcuDevice>();
        deviceList.addAll(deviceRCUMap.values());
        return deviceList;
    }
    
    /**
     * 给结果加text文本变化的监听器的方法
     * 
     * @param listener text文本变化的监听器
     * @return void
     */
    @Override
    public void addTextListener(TextChangedListener listener)
    {
        // Duplicates and null are accepted. The notify loop drops null entries the first time it
        // runs.
        synchronized (textListenerList)
        {
            textListenerList.add(listener);
        }
    }
    
    /**
     * 删除变化的监听器
     * 
     * @param listener 删除text文本的监听器
     * @return void
     */
    @Override
    public void removeTextListener(TextChangedListener listener)
    {
        synchronized (textListenerList)
        {
            // List.remove removes only the first equal entry, so a listener that was added twice
            // stays registered once.
            textListenerList.remove(listener);
        }
    }
    
    /**
     * 给设备添加状态变化的监听器
     * 
     * @param listener 设备状态变化的监听器
     * @return void
     */
    @Override
    public void addDeviceListener(DeviceChangedListener listener)
    {
        // The state manager registered in the constructor is already in this list, and new
        // listeners are called after it.
        synchronized (deviceChangeListenerList)
        {
            deviceChangeListenerList.add(listener);
        }
    }
    
    /**
     * 增加华为id的监听
     * 
     * @param listener the listener to add
     */
    @Override
    public void addHuaweiIdListener(HuaweiIdChangedListener listener)
    {
        synchronized (huaweiIdChangedListenerList)
        {
            huaweiIdChangedListenerList.add(listener);
        }
    }
    
    /**
     * 删除状态变化的监听器
     * 
     * @param listener 设备状态变化的监听器
     * @return void
     */
    @Override
    public void removeDeviceListener(DeviceChangedListener listener)
    {
        // Removing the state manager would stop it from seeing device events, since it is held in
        // this same list.
        synchronized (deviceChangeListenerList)
        {
            deviceChangeListenerList.remove(listener);
        }
    }
    
    /**
     * 删除华为id的监听
     * 
     * @param listener the listener to remove
     */
    @Override
    public void removeHuaweiIdListener(HuaweiIdChangedListener listener)
    {
        synchronized (huaweiIdChangedListenerList)
        {
            huaweiIdChangedListenerList.remove(listener);
        }
    }
    
    /**
     * 添加一个数据变化监听事件的方法
     * 
     * @param listener 数据变化监听事件
     * @return void
     */
    @Override
    public void addMediaChangedListener(MediaChangedListener listener)
    {
        synchronized (mediaChangedListenerList)
        {
            mediaChangedListenerList.add(listener);
        }
    }
    
    /**
     * 删除一个数据变化的监听事件
     * 
     * @param listener 数据变化的监听事件
     * @return void
     */
    @Override
    public void removeMediaChangedListener(MediaChangedListener listener)
    {
        synchronized (mediaChangedListenerList)
        {
            mediaChangedListenerList.remove(listener);
        }
    }
    
    /**
     * 给定时录制任务增加事件监听
     * 
     * @param listener 定时录制任务状态变化的监听器
     * @return
     */
    @Override
    public void addScheduleRecordChangedListener(ScheduleRecordChangedListener listener)
    {
        synchronized (scheduleRecordChangedListenerList)
        {
            scheduleRecordChangedListenerList.add(listener);
        }
    }
    
    /**
     * 删除定时录制的监听变化事件的方法
     * 
     * @param listener scheduleRecordChangedListener 定时录制状态变化的监听器
     * @return void
     */
    @Override
    public void removeScheduleRecordChangedListener(ScheduleRecordChangedListener listener)
    {
        synchronized (scheduleRecordChangedListenerList)
        {
            scheduleRecordChangedListenerList.remove(listener);
        }
    }
    
    /**
     * Sends the event through the global DmcManager instead of this instance. The cast assumes
     * that the global manager is a DmcManager.
     */
    private void notifyMedia(int deviceId, EMediaInfoType mediaInfoType)
    {
        ((DmcManager)DlnaManager.getInstance().getDmcManager()).notifyMediaChanged(deviceId, mediaInfoType);
        
    }
    
    /**
     * change string to class
     */
    private ChangeResInfo parseChangeRes(String changeResult)
    {
        // Turns a pushed change document into a ChangeResInfo. Every setup or parse failure is
        // logged and produces null, which isHuaweiLastChange treats as a full refresh.
        if (changeResult == null)
        {
            return null;
        }
        ChangeResInfo changeResInfo = new ChangeResInfo();

        LastDelXmlHandle handler = new LastDelXmlHandle();
        
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = null;
        try
        {
            // A parser that cannot be created leaves parser null, and the method then returns
            // null.
            parser = factory.newSAXParser();
        }
        catch (ParserConfigurationException e)
        {
            DebugLog.e(TAG, "parseChangeRes happened ParserConfigurationException");
        }
        catch (SAXException e)
        {
            DebugLog.e(TAG, "parseChangeRes happened SAXException");
        }
               
        if (parser == null)
        {
            return null;
        }
        XMLReader xmlReader = null;
        try
        {
            xmlReader = parser.getXMLReader();
        }
        catch (SAXException e)
        {
            DebugLog.e(TAG, "parseChangeRes happened SAXException");
        }
        
        if (xmlReader == null)
        {
            return null;
        }
        // do not resolve external entities where the parser supports switching them off
        try
        {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException e)
        {
            // An unsupported feature is only logged, and parsing goes ahead.
            DebugLog.w(TAG, "parseChangeRes external entity features not supported");
        }
        xmlReader.setContentHandler(handler);
        StringReader read = null;
        try
        {
            // The payload's markup arrives escaped, so &lt;, &quot; and &gt; are turned back
            // before parsing. Other references such as &amp; are left for the parser.
            changeResult = changeResult.replace("&lt;", "<");
            changeResult = changeResult.replace("&quot;", "\"");
            changeResult = changeResult.replace("&gt;", ">");
            read = new StringReader(changeResult);
            xmlReader.parse(new InputSource(read));
        }
        catch (IOException e)
        {
            DebugLog.e(TAG, "parseChangeRes happened IOException");
            // On a parse error the partly filled handler is discarded and null is returned.
            changeResInfo = null;
        }
        catch (SAXException e)
        {
            DebugLog.e(TAG, "parseChangeRes happened SAXException");
            changeResInfo = null;
        }
        finally
        {
            // The reader is closed whether parsing succeeded or not. It is null only if an
            // exception came before it was created.
            if (read != null)
            {
                read.close();
            }
        }
        
        // The handler's results are read only after a successful parse. They fill the update ID,
        // the delete list, the origin flag and the changed-type string that the change handlers
        // use.
        if (changeResInfo != null)
        {
            changeResInfo.setSystemUpdateID(handler.getSystemUpdateId());
            changeResInfo.setDelList(handler.getDelList());
            changeResInfo.setIsFromHuaWei(handler.getIsFromHuawei());
            changeResInfo.setChangedType(handler.getChangedClass());
        }
        return changeResInfo;
    }
    
    /**
     * 处理uniswitch推送的媒体变化
     * 
     * @param deviceId 设备ID
     * @param changedXml 修改过的服务器端返回的结果
     * @return void
     */
    // Step2跟uniswitch调用的接口
    public void notifyMediaChangedFromUniswitch(int deviceId, String changedXml)
    {
        
        // Entry point for change events pushed by the native layer. Unknown devices, and devices
        // without a media manager, are ignored. The cast assumes the ID belongs to a media server.
        IRemoteDevice device = getDeviceById(deviceId);
        if (device == null)
        {
            return;
        }
        IMediaManager mediaManager = ((IRemoteDmsDevice)device).getMediaManager();
        if (mediaManager == null)
        {
            return;
        }
        // 解析value得到增量+变化的项的containerID
        ChangeResInfo changeResInfo = parseChangeRes(changedXml);
        // The previous update ID is read before it is overwritten. It becomes the lower bound of
        // the incremental fetch. For example, with 40 stored and a change carrying 45, items in
        // [40,45] are fetched.
        int curSystemUpdateID = dmsDeviceDataStateManager.getSystemUpdateID(deviceId);
        if (changeResInfo != null)
        {
            // The change's ID is stored as it is, even if it is lower than the current value,
            // unlike the raise-only rule in getPartMedia.
            dmsDeviceDataStateManager.setSystemUpdateID(deviceId, changeResInfo.getSystemUpdateID());
        }
        
        // EPG listeners are told first, before any cache work starts for the other types.
        if (changeResInfo != null && !TextUtils.isEmpty(changeResInfo.getChangedType())
            && changeResInfo.getChangedType().contains(EMediaInfoType.EPG.name()))
        {
            notifyMediaChanged(deviceId, EMediaInfoType.EPG); // epg notify
        }
        // handle different search resultobjet
        if (dmsDeviceDataStateManager.getAudioSearchState(deviceId) != ESearchState.NO_SEARCH)
        {
            // for audio
            switch (isHuaweiLastChange(changeResInfo, EMediaInfoType.AUDIO, deviceId))
            {
                case LastChange:
                    dealWithMediaChangeForLastChange(deviceId,
                        changeResInfo,
                        EMediaInfoType.AUDIO,
                        curSystemUpdateID);
                    break;
                case UpdateForAll:
                    dealWithMediaChangeForOthers(mediaManager,
                        deviceId,
                        EMediaInfoType.AUDIO,
                        dmsDeviceDataStateManager.getAudioSearchState(deviceId));
                    break;
                default :
                    break;
            }
            
        }
        // The device is looked up again here. If it has been removed in the meantime, the else
        // branch runs even for an Unknown device.
        if (getDeviceById(deviceId) != null && device.getProductType() == EDlnaProductType.Unknown)
        {
            // Image and video use the full reset path without checking the change document, so
            // incremental updates apply only to audio, image-video and tuner.
            if (dmsDeviceDataStateManager.getImageSearchState(deviceId) != ESearchState.NO_SEARCH)
            {
                // for image
                dealWithMediaChangeForOthers(mediaManager,
                    deviceId,
                    EMediaInfoType.IMAGE,
                    dmsDeviceDataStateManager.getImageSearchState(deviceId));
            }
            if (dmsDeviceDataStateManager.getVideoSearchState(deviceId) != ESearchState.NO_SEARCH)
            {
                // for video
                dealWithMediaChangeForOthers(mediaManager,
                    deviceId,
                    EMediaInfoType.VIDEO,
                    dmsDeviceDataStateManager.getVideoSearchState(deviceId));
            }
            // This early return means that tuner caches of Unknown-type servers never react to
            // change events.
            return;
        }
        else
        {
            if (dmsDeviceDataStateManager.getImageVideoSearchState(deviceId) != ESearchState.NO_SEARCH)
            {
                // for image video
                switch (isHuaweiLastChange(changeResInfo, EMediaInfoType.IMAGE_VIDEO, deviceId))
                {
                    case LastChange:
                        dealWithMediaChangeForLastChange(deviceId,
                            changeResInfo,
                            EMediaInfoType.IMAGE_VIDEO,
                            curSystemUpdateID);
                        break;
                    case UpdateForAll:
                        dealWithMediaChangeForOthers(mediaManager,
                            deviceId,
                            EMediaInfoType.IMAGE_VIDEO,
                            dmsDeviceDataStateManager.getImageVideoSearchState(deviceId));
                        break;
                    default :
                        break;
                }
            }
        }
        
        // The tuner cache is refreshed only on servers whose feature list reported TUNER.
        if (((RemoteDmsDevice)device).canSupportTUNER())
        {
            if (dmsDeviceDataStateManager.getTunerSearchState(deviceId) != ESearchState.NO_SEARCH)
            {
                // for tuner
                switch (isHuaweiLastChange(changeResInfo, EMediaInfoType.TUNER, deviceId))
                {
                    case LastChange:
                        dealWithMediaChangeForLastChange(deviceId, changeResInfo, EMediaInfoType.TUNER, curSystemUpdateID);
                        break;
                    case UpdateForAll:
                        dealWithMediaChangeForOthers(mediaManager,
                            deviceId,
                            EMediaInfoType.TUNER,
                            dmsDeviceDataStateManager.getTunerSearchState(deviceId));
                        break;
                    case NoNeed:
                        break;
                    default :
                        break;
                }
            }
        }
    }
    
    /**
     * notify listener,change status after notify ,avoid abnormal error
     */
    public void notifyDeviceChanged(int flag, IRemoteDevice device)
    {
        // Calls each device listener while holding its list's lock. A null entry, or a listener
        // that throws anything, is removed from the list. The continue skips that removal after a
        // successful call.
        if (device == null)
        {
            return;
        }
        synchronized (deviceChangeListenerList)
        {
            Iterator<DeviceChangedListener> iterator = deviceChangeListenerList.iterator();
            while (iterator.hasNext())
            {
                DeviceChangedListener listener = iterator.next();
                if (listener != null)
                {
                    try
                    {
                        if (flag == DEVICE_UP)
                        {
                            listener.onDeviceUp(device);
                        }
                        else
                        {// flag == DEVICE_DOWN
                            listener.onDeviceDown(device);
                        }
                        continue;
                    }
                    catch (Throwable e)
                    {
                        DebugLog.e(TAG, "notifyDeviceChanged happened Exception");
                    }
                }
                // avoid exception
                iterator.remove();
            }
        }
        // After a device comes up, its caching threads start once every listener has been told,
        // outside the listener lock.
        if (flag == DEVICE_UP)
        {
            dealWithDeviceChanged(device);
        }
    }
    
    /**
     * 通知huaweiid改变
     * 
     * @param remoteDmr the remote dmr
     * @param huaweiId the new huaweiId
     */
    public void notifyHuaweiIdChanged(IRemoteDmrDevice remoteDmr, String huaweiId)
    {
        // A null device is ignored, but a null account ID is passed on to listeners as it is.
        if (remoteDmr == null)
        {
            return;
        }
        // The same pattern as the other notify loops: a listener that throws is removed from the
        // list, and the success log line is written only when the call returned normally.
        synchronized (huaweiIdChangedListenerList)
        {
            Iterator<HuaweiIdChangedListener> iterator = huaweiIdChangedListenerList.iterator();
            while (iterator.hasNext())
            {
                HuaweiIdChangedListener listener = iterator.next();
                if (listener != null)
                {
                    try
                    {
                        listener.onHuaweiIdChanged(remoteDmr, huaweiId);
                        DebugLog.i("DmcManager notifiyHuaweiIdChanged", "notifiyHuaweiIdChanged is called!!!");
                        continue;
                    }
                    catch (Throwable e)
                    {
                        DebugLog.e(TAG, "notifyHuaweiIdChanged() happened Throwable");
                    }
                }
                // avoid exception
                iterator.remove();
            }
        }
    }
    
    /**
     * 通过给媒体变化通知增加事件监听
     * 
     * @param deviceId
     * @param mediaInfoType
     * @return
     */
    public void notifyMediaChanged(int deviceId, EMediaInfoType mediaInfoType)
    {
        // Listeners may be called on the caching threads started in this class, not only on the
        // caller's thread, so their code must cope with that. A listener that throws is removed
        // from the list.
        synchronized (mediaChangedListenerList)
        {
            Iterator<MediaChangedListener> iterator = mediaChangedListenerList.iterator();
            while (iterator.hasNext())
            {
                MediaChangedListener listener = iterator.next();
                if (listener != null)
                {
                    try
                    {
                        listener.onMediaChanged(deviceId, mediaInfoType);
                        continue;
                    }
                    catch (Throwable e)
                    {
                        DebugLog.e(TAG, "notifyMediaChanged ", e);
                    }
                }
                // avoid exception
                iterator.remove();
            }
        }
    }
    
    /**
     * notify text change listener after update data, avoid concurrentexception and null exception
     * 
     * @param flag 标志位（未使用）
     * @param deviceId 设备ID
     * @param text 文本变化
     * @return void
     */
    public void notifyTextChanged(int flag, int deviceId, String text)
    {
        // Applies the same drop-on-failure rule to text listeners. The flag argument is not read.
        synchronized (textListenerList)
        {
            Iterator<TextChangedListener> iterator = textListenerList.iterator();
            while (iterator.hasNext())
            {
                TextChangedListener listener = iterator.next();
                if (listener != null)
                {
                    try
                    {
                        listener.onTextChange(deviceId, text);
                        continue;
                    }
                    catch (Throwable e)
                    {
                        DebugLog.e(TAG, "notifyTextChanged ", e);
                    }
                }
                // avoid exception
                iterator.remove();
            }
        }
    }
    
    /**
     * Delivers a cursor status to each listener. The flag argument is not read, and a null or
     * failing listener is removed from the list.
     */
    public void notifyCursorStatusChanged(int flag, int deviceId, ECursorStatus cursorStatus)
    {
        synchronized (cursorStatusListenerList)
        {
            Iterator<CursorStatusChangedListener> iterator = cursorStatusListenerList.iterator();
            while (iterator.hasNext())
            {
                CursorStatusChangedListener listener = iterator.next();
                if (listener != null)
                {
                    try
                    {
                        listener.onCursorStatusChange(deviceId, cursorStatus);
                        continue;
                    }
                    catch (Throwable e)
                    {
                        DebugLog.e(TAG, "notifyCurosrStatusChanged ", e);
                    }
                }
                // avoid exception
                iterator.remove();
            }
        }
    }
    
    /**
     * Synchronizes on the same list that notifyCursorStatusChanged locks, so adding a listener
     * waits for a notify loop that is running.
     */
    @Override
    public void addCursorStatusListener(CursorStatusChangedListener listener)
    {
        synchronized (cursorStatusListenerList)
        {
            cursorStatusListenerList.add(listener);
        }
    }
    
    @Override
    public void removeCursorStatusListener(CursorStatusChangedListener listener)
    {
        synchronized (cursorStatusListenerList)
        {
            cursorStatusListenerList.remove(listener);
        }
    }
    
    /**
     * 给定时录制任务状态改变增加事件监听
     * 
     * @param scheduleId 定时录制任务id
     * @param scheduleRecordState 任务状态
     * @return
     */
    public void notifyScheduleRecordChanged(int scheduleId, int scheduleRecordState)
    {
        // Delivers the schedule ID and its state to each listener as they are, with no check on
        // the state value. A null or failing listener is removed.
        synchronized (scheduleRecordChangedListenerList)
        {
            Iterator<ScheduleRecordChangedListener> iterator =
                scheduleRecordChangedListenerList.iterator();
            while (iterator.hasNext())
            {
                ScheduleRecordChangedListener listener = iterator.next();
                if (listener != null)
                {
                    try
                    {
                        listener.onScheduleRecordChanged(scheduleId, scheduleRecordState);
                        continue;
                    }
                    catch (Throwable e)
                    {
                        DebugLog.e(TAG, "notifyScheduleRecordChanged ", e);
                    }
                }
                // avoid exception
                iterator.remove();
            }
        }
    }
}
