/*
 * Reads an event property set that reports content changes. It extracts four things: the
 * SystemUpdateID number, the objID of each objDel element, whether a LastDel element appeared, and
 * the media types named by the class attribute of objClass elements. Element names are looked up
 * in a fixed name-to-index map, and currentIndex carries the match from startElement to
 * characters, so only SystemUpdateID text is buffered. The text buffer is created at
 * e:propertyset, so a SystemUpdateID seen before any property set is ignored. Results are read
 * through the getters once parsing ends.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析LastDel数据的SAX方式的XML处理类。
 * 
 */
public class LastDelXmlHandle extends DefaultHandler
{

    /**
     * 当前节点下标.
     */
    private int currentIndex;

    /**
     * 当前系统更新id.
     */
    private int systemUpdateID;

    /**
     * 节点名到节点下标的映射.
     */
    private Map<String, Integer> map;

    /**
     * 保存该节点下的内容.
     */
    private StringBuilder updateIdStr;

    /**
     * 被删除对象的id列表.
     */
    private List<String> delList;

    /**
     * 删除或增加的文件的类型.
     */
    private StringBuffer changedType;

    /**
     * 是否为华为机顶盒提供.
     */
    private boolean isFromHuawei;

    /**
     * 构造函数。
     */
    public LastDelXmlHandle()
    {
        // -1 means the current element is none of the five recognised names.
        currentIndex = -1;
        systemUpdateID = 0;
        // The deleted-id list stays null until the first objDel with an objID, so getDelList
        // returns null rather than an empty list when nothing was deleted.
        delList = null;
        isFromHuawei = false;
        changedType = new StringBuffer();
        map = new HashMap<String, Integer>();
        // Indexes 0 to 4 are the case labels used in startElement and endElement; changing a key
        // here changes which elements are recognised.
        map.put("e:propertyset", 0);
        map.put("SystemUpdateID", 1);
        map.put("objDel", 2);
        map.put("LastDel", 3);
        map.put("objClass", 4);
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Only SystemUpdateID text is wanted, and only after an e:propertyset start has created
        // the buffer.
        if (currentIndex != 1)
        {
            return;
        }

        if (null == updateIdStr)
        {
            return;
        }

        // Each chunk is trimmed before it is appended, so whitespace at the edges of every chunk
        // is dropped, not just around the whole value.
        String value = new String(ch, start, length).trim();
        updateIdStr.append(value);
    }

    @Override
    public void endElement(String uri, String localName, String name)
    {
        Integer index = map.get(name);
        if (null == index)
        {
            currentIndex = -1;
            return;
        }
        currentIndex = index;

        // Converts the collected digits: "42" gives 42, while empty or non-numeric text sets the
        // id to 0. The buffer is then replaced so that a later SystemUpdateID starts empty.
        if (currentIndex == 1)
        {
            if (null != updateIdStr)
            {
                try
                {
                    this.systemUpdateID = Integer.valueOf(updateIdStr
                            .toString());
                }
                catch (NumberFormatException e)
                {
                    this.systemUpdateID = 0;
                }
                updateIdStr = new StringBuilder();
            }
        }

        // Cleared so that text after the closing tag is not treated as part of this element.
        this.currentIndex = -1;
    }

    /**
     * 获取发生变化的内容类型.
     * 
     * @return changedType 发生变化的内容类型
     */
    public String getChangedClass()
    {
        // Type names are appended with no separator, so two changes give strings such as
        // AUDIOIMAGE; the result is empty when no objClass matched.
        return changedType.toString();
    }

    /**
     * 获取当前删除的列表。
     * 
     * @return delList 删除的列表
     */
    public List<String> getDelList()
    {
        return delList;
    }

    /**
     * 获取该是是否为华为提供
     * 
     * @return isFromHuawei
     */
    public boolean getIsFromHuawei()
    {
        return isFromHuawei;
    }

    /**
     * 获取当前系统更新id。
     * 
     * @return systemUpdateID 当前系统更新id
     */
    public int getSystemUpdateId()
    {
        return systemUpdateID;
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes)
    {
        Integer index = map.get(name);
        if (null == index)
        {
            currentIndex = -1;
            return;
        }

        currentIndex = index;
        // e:propertyset (0) opens a fresh text buffer, objDel (2) records its objID, LastDel (3)
        // sets the flag, and objClass (4) decodes its class attribute. SystemUpdateID (1) only
        // needs currentIndex set so that characters will buffer it.
        switch (currentIndex)
        {
            case 0:
                // e:propertyset Label
                updateIdStr = new StringBuilder();
                break;

            case 2:
                // objDel Label
                String objID = attributes.getValue("objID");
                if (null != objID)
                {
                    if (null == delList)
                    {
                        delList = new ArrayList<String>();
                    }

                    delList.add(objID);
                }
                break;

            case 3:
                // LastDel Label
                isFromHuawei = true;
                break;

            case 4: // objclass Label

                String classValue = attributes.getValue("class");
                if (null == classValue)
                {
                    // With no class attribute nothing is appended; returning here ends the call
                    // just as break would.
                    return;
                }

                // The checks are independent substring tests, so one class value can append more
                // than one type name.
                if (classValue.contains("audioItem"))
                {
                    changedType.append(EMediaInfoType.AUDIO.name());
                }

                if (classValue.contains("imageItem"))
                {
                    changedType.append(EMediaInfoType.IMAGE.name());
                }

                if (classValue.contains("epgItem"))
                {
                    changedType.append(EMediaInfoType.EPG.name());
                }

                if (classValue.contains("videoBroadcast"))
                {
                    changedType.append(EMediaInfoType.TUNER.name());
                }

                // videoBroadcast also contains video, so it is excluded here so that a broadcast
                // is reported as TUNER only. For example, "object.item.videoItem" gives VIDEO, and
                // "object.item.videoItem.videoBroadcast" gives TUNER.
                if (classValue.contains("video")
                        && !classValue.contains("videoBroadcast"))
                {
                    changedType.append(EMediaInfoType.VIDEO.name());
                }

                break;
            default:
                break;
        }

    }
}
