/*
 * Collects the results of an EPG search from a SAX event stream into EPGMediaInfo objects.
 * startElement copies every attribute into a shared name-to-text map and turns on text collection.
 * characters buffers the element's text. endElement either stores that text in the map under the
 * element's qualified name, or, at the end of an item, turns the map into one EPGMediaInfo,
 * appends it to the list and clears the map. The finished list is read with getEPGSearchlist after
 * parsing.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml;

import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.EPGMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析EPG搜索结果的SAX方式的XML处理类。
 * 
 */
public class EPGResultXmlHandle  extends DefaultHandler{
    private static final String TAG = "EPGResultXmlHandle";

    /**
     * 该节点下内容类型
     */
    public static final String CLASS = "upnp:class";

    /**
     * 该节点标识内容是否允许被录制
     */
    public static final String RECORDABLE = "upnp:recordable";

    /**
     * 内容定时开始时间
     */
    public static final String SCHEDULEDSTARTTIME = "upnp:scheduledStartTime";

    /**
     * 内容定时结束时间
     */
    public static final String SCHEDULEDENDTIME = "upnp:scheduledEndTime";

    /**
     * 节目名称
     */
    public static final String TITLE = "dc:title";

    /**
     * 节目描述信息
     */
    public static final String DESCRIPTION = "dc:description";

    /**
     * 节目语言
     */
    public static final String LANGUAGE = "dc:language";

    /**
     * 节目类型
     */
    public static final String GENRE = "upnp:genre";

    /**
     * 节目内容提供者信息
     */
    public static final String PUBLISHER = "dc:publisher";

    /**
     * 导演信息
     */
    public static final String DIRECTOR = "upnp:director";

    /**
     * 该节点表示演员名称，多个名称时，在一个item下用多个同样的该节点
     */
    public static final String ACTOR = "upnp:actor";

    /**
     * 节目分级
     */
    public static final String PROGRAMRATING = "programRating";

    /**
     * resource 节点
     */
    public static final String RES = "res";

    /**
     * 该节点表示所属容器父亲ID
     */
    public static final String PARENTID = "parentID";

    /**
     * 该节点表示内容id
     */
    public static final String ID = "id";

    /**
     * 该节点表示频道名称
     */
    public static final String CHANNELNAME = "upnp:channelName";

    /**
     * 该节点表示频道ID
     */
    public static final String CHANNELID = "upnp:channelID";

    /**
     * 频道IDType
     */
    public static final String TYPE = "type";

    /**
     * 节目ID
     */
    public static final String PROGRAMID = "upnp:programID";

    /**
     * 该节点表示节目名
     */
    public static final String PROGRAMTITLE = "upnp:programTitle";

    /**
     * 该节点表示节目所属频道可选择对服务提供商
     */
    public static final String EPGPROVIDERNAME = "upnp:epgProviderName";

    /**
     * 该节点表示内容所属设备信息
     */
    public static final String CONTENTSOURCE = "contentSource";

    /**
     * 频道编号
     */
    public static final String CHANNELNR = "upnp:channelNr";

    /**
     * 价格信息
     */
    public static final String PRIC = "upnp:price";

    /**
     * 用户ID
     */
    public static final String IPTVUSERID = "iptvUserID";

    /**
     * 内容ID
     */
    public static final String IPTVCONTENTID = "iptvContentID";

    /**
     * 播放状态
     */
    public static final String PLAYSTATE = "playstate";

    /**
     * 协议
     */
    public static final String PROTOCOLINFO = "protocolInfo";

    /**
     * EPG搜索结果列表
     */
    private List<EPGMediaInfo> epgSearchResultList = new ArrayList<EPGMediaInfo>();

    /**
     * 节点名称
     */
    private String tagName;

    /**
     * 节点内容
     */
    private StringBuilder temp = new StringBuilder(0);

    /**
     * 节点名或属性名到其内容的映射
     */
    private Map<String, String> map = new HashMap<String, String>();

    /**
     * Collects element text only while tagName is set, which happens in startElement when
     * attributes are non-null. Chunks are joined as delivered, and the whole text is trimmed when
     * the element ends.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        if (null == tagName) {
            return;
        }
        String value = new String(ch, start, length);
        temp.append(value);
    }

    /**
     * Runs for every closing tag. An item end builds and stores one record from everything
     * gathered since the previous item end. Any other element with non-blank text records it in
     * the map, replacing an earlier value under the same name, so of several upnp:actor elements
     * in one item only the last survives.
     */
    @Override
    public void endElement(String uri, String localName, String name) {
        // Trimmed so that indentation around the text does not count; text that is only whitespace
        // becomes empty and is not stored below.
        String value = temp.toString().trim();
        if (name.equals("item")) {
            EPGMediaInfo epgMediaInfo = new EPGMediaInfo();
            epgMediaInfo.setActor(map.get(ACTOR));
            epgMediaInfo.setChannelId(map.get(CHANNELID));
            epgMediaInfo.setChannelIdType(map.get(TYPE));
            epgMediaInfo.setChannelName(map.get(CHANNELNAME));
            // The channel number is converted only when present, so an absent value leaves the
            // record's default untouched. Text that is not a whole number, such as "12a", is
            // logged and stored as -1, while "12" gives 12.
            if (null != map.get(CHANNELNR)) {
                try {
                    epgMediaInfo
                            .setChannelNr(Integer.parseInt(map.get(CHANNELNR)));
                } catch (NumberFormatException e) {
                    DebugLog.e(TAG,
                            "endElement() happened NumberFormatException at setChannelNr()");
                    epgMediaInfo.setChannelNr(-1);
                }
            }
            // Same rule for the content source: a missing value leaves it unset, and unparseable
            // text becomes -1.
            if (null != map.get(CONTENTSOURCE)) {
                try {
                    epgMediaInfo.setContentSource(Integer.parseInt(map
                            .get(CONTENTSOURCE)));
                } catch (NumberFormatException e) {
                    DebugLog.e(TAG,
                            "endElement() happened NumberFormatException at setContentSource()");
                    epgMediaInfo.setContentSource(-1);
                }
            }
            // Keys such as id and parentID are read the same way as element names; whether a value
            // came from an attribute or from element text makes no difference here, because both
            // share the map.
            epgMediaInfo.setData(map.get(this.RES));
            epgMediaInfo.setDescription(map.get(this.DESCRIPTION));
            epgMediaInfo.setDirector(map.get(DIRECTOR));
            epgMediaInfo.setEPGProviderName(map.get(EPGPROVIDERNAME));
            epgMediaInfo.setGenre(map.get(GENRE));
            epgMediaInfo.setItemId(map.get(this.ID));
            epgMediaInfo.setLanguage(map.get(LANGUAGE));
            epgMediaInfo.setParentId(map.get(PARENTID));
            epgMediaInfo.setPlaystate(map.get(PLAYSTATE));
            epgMediaInfo.setPrice(map.get(PRIC));
            epgMediaInfo.setProgramId(map.get(PROGRAMID));
            epgMediaInfo.setProgramRating(map.get(this.PROGRAMRATING));
            epgMediaInfo.setProgramTitle(map.get(PROGRAMTITLE));
            epgMediaInfo.setProtocolInfo(map.get(PROTOCOLINFO));
            epgMediaInfo.setPublisher(map.get(PUBLISHER));
            // Recordable is true only for the exact text "1"; "true", "0" or a missing value all
            // give false.
            epgMediaInfo.setRecordable("1".equals(map.get(RECORDABLE)));
            epgMediaInfo.setScheduledStartTime(map.get(SCHEDULEDSTARTTIME));
            epgMediaInfo.setScheduledEndTime(map.get(SCHEDULEDENDTIME));
            epgMediaInfo.setTitle(map.get(TITLE));
            epgMediaInfo.setUpnpClass(map.get(CLASS));
            epgMediaInfo.setIPTVContentID(map.get(IPTVCONTENTID));
            epgMediaInfo.setIPTVUserID(map.get(IPTVUSERID));
            epgSearchResultList.add(epgMediaInfo);
            // Cleared after each item because every lookup above would otherwise return the
            // previous item's value for anything this item lacks.
            map.clear();
        } else {
            // Blank text is skipped so that an empty element does not overwrite a value already
            // taken from an attribute of the same name.
            if (!TextUtils.isEmpty(value)) {
                map.put(name, value);
            }
        }
        // Resetting here stops characters from collecting whitespace between this end tag and the
        // next start tag, and gives the next element an empty buffer.
        tagName = null;
        temp = new StringBuilder(0);
    }

    /**
     * 获取EPGSearchResult列表。
     * 
     * @return EPGSearchResult列表。
     */
    public List<EPGMediaInfo> getEPGSearchlist() {
        // Returns the handler's own list, so items added by a later parse with this same handler
        // also appear in it.
        return epgSearchResultList;
    }

    /**
     * Stores each attribute under its qualified name, replacing any earlier value with that name.
     * It also sets tagName, which is what lets characters buffer this element's text.
     */
    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) {
        if (attributes != null) {
            tagName = name;
            int length = attributes.getLength();
            for (int i = 0; i < length; i++) {
                // Attribute values go in even when empty, unlike element text, which endElement
                // skips when blank.
                map.put(attributes.getQName(i), attributes.getValue(i));
            }
        }
    }

}
