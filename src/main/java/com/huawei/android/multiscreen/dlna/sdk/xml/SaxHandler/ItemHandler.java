/*
 * Collects the metadata of one item into tag/value pairs, keeps the resource entries that suit the
 * media kind named by upnp:class, and queues the resulting statements with bind values into lists
 * shared with DocHandler. startElementFromParentHandler begins each item with fresh pair and
 * resource lists; startElement, characters and endElement then gather child elements, holding res
 * and upnp:albumArtURI elements aside as Res entries instead of pairs. At the item's end tag a
 * dealItem method moves the chosen entries into the pair list, the parent's event byte gets the
 * media bit, statements are queued and the reader returns to the parent.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml.SaxHandler;

import com.huawei.android.multiscreen.dlna.sdk.dmc.db.BrowseResultDao;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ItemHandler extends DefaultHandler
{
    public static final String TAG = "ItemHandler";
    
    public static final String STRING_AUDIO = "audio";
    public static final String STRING_VIDEO = "video";
    
    /**
     * Resource URLs starting with this loopback prefix are dropped in endElement.
     */
    public static final String STRING_HTTP_127_0_0_1 = "http://127.0.0.1";
    
    public static final String STRING_UPNP_CLASS = "upnp:class";
    public static final String STRING_ITEM = "item";
    public static final String STRING_RES = "res";
    public static final String STRING_COLON = ":";
    public static final String STRING_RESOLUTION = "resolution";
    public static final String STRING_PROTOCOLINFO = "protocolInfo";
    
    /**
     * Matched with contains anywhere in a protocolInfo string to spot a JPEG or PNG thumbnail
     * profile.
     */
    public static final String STRING_DLNA_ORG_PNG_TN = "DLNA.ORG_PN=PNG_TN;";
    
    public static final String STRING_DLNA_ORG_JPEG_TN = "DLNA.ORG_PN=JPEG_TN;";
    
    /**
     * Compared for exact equality with an albumArtURI's dlna:profileID attribute.
     */
    public static final String STRING_PNG_TN = "PNG_TN";
    public static final String STRING_JPEG_TN = "JPEG_TN";
    
    public static final String STRING_UPNP_ALBUMARTURI = "upnp:albumArtURI";
    public static final String STRING_DLNA_PROFILEID = "dlna:profileID";
    
    /**
     * Separator inside a resolution such as 1920x1080.
     */
    public static final String STRING_MULTIPLE = "x";
    
    private DocHandler parentHandler;
    
    private int deviceID;
    
    private List<String> sqls;
    
    private List<String[]> values;
    
    /**
     * Set from the item's upnp:class; selects both the dealItem method and the event bit, and
     * starts at -1, which matches no case.
     */
    private int tableType = -1;
    
    private String tagName;
    
    private List<String[]> tagAttrList;
    
    private XMLReader reader;
    
    // current parsing tag
    private int curTag = -1;
    
    /**
     * Res entries held for the current item; null outside an item.
     */
    private List<Res> resList = null;
    
    /**
     * Entry built between a res or albumArtURI start tag and its end tag.
     */
    private Res res = null;
    
    /**
     * Text of the open element, joined across characters calls and replaced by an empty builder
     * after each end tag.
     */
    private StringBuilder temp = new StringBuilder(0);
    
    // tag ID mapping
    private Map<String, Integer> map = new HashMap<String, Integer>();
    
    private boolean isNeedUpdate = false;
    
    /**
     * mapping relationship
     * @param isNeedUpdate isNeedUpdate
     */
    public ItemHandler(boolean isNeedUpdate)
    {
        // When true, addSQL queues a delete statement before each insert.
        this.isNeedUpdate = isNeedUpdate;
        // IDs: 0 ends the item, 1 marks a resource-like element held aside as a Res, 2 carries the
        // class; unmapped tags are treated as -1.
        map.put(STRING_ITEM, 0);
        map.put(STRING_RES, 1);
        map.put(STRING_UPNP_ALBUMARTURI, 1);
        map.put(STRING_UPNP_CLASS, 2);
    }
    
    /**
     * parse thumbnail and the largest resolution resource of an image to be stored
     */
    private void dealItemImage()
    {
        long maxSize = 0;
        Res maxSizeRes = null;
        boolean isThumbnail = false;
        
        for (Res restmp : resList)
        {
            // Entries without protocolInfo are skipped, so they can be neither the thumbnail nor
            // the largest image.
            String protocolinfo = restmp.attributes.get(STRING_PROTOCOLINFO);
            if (null == protocolinfo)
            {
                continue;
            }
            
            // Only the first entry naming a JPEG or PNG thumbnail profile becomes the albumArtURI
            // pair; later thumbnails fall through to the size comparison.
            if (!isThumbnail && (protocolinfo.contains(STRING_DLNA_ORG_JPEG_TN)
                || protocolinfo.contains(STRING_DLNA_ORG_PNG_TN)))
            {
                this.tagAttrList.add(new String[] {STRING_UPNP_ALBUMARTURI, restmp.tagText});
                isThumbnail = true;
                continue;
            }
            // The first other candidate is accepted even without a resolution, leaving maxSize 0
            // so any later parsable entry replaces it; if its resolution fails to parse,
            // maxSizeRes stays null and the next candidate is tried the same way.
            if (null == maxSizeRes)
            {
                String resolution = restmp.attributes.get(STRING_RESOLUTION);
                if (null == resolution)
                {
                    maxSizeRes = restmp;
                    continue;
                }
                try
                {
                    String[] tmp = resolution.split(STRING_MULTIPLE);
                    // For 640x480 the split gives 640 and 480, so maxSize becomes 307200.
                    maxSize = Integer.valueOf(tmp[0]).intValue() * Integer.valueOf(tmp[1]).intValue();
                    maxSizeRes = restmp;
                }
                catch (NumberFormatException e)
                {
                	DebugLog.e(TAG, "dealItemImage() has NumberFormatException");
                }
                catch (Exception e)
                {
                	DebugLog.w(TAG, "dealItemImage() has Exception" + e.getMessage());
                }
            }
            else
            {
                String resolution = restmp.attributes.get(STRING_RESOLUTION);
                try
                {
                    String[] tmp = resolution.split(STRING_MULTIPLE);
                    // A later entry wins only when strictly larger: 1920x1080 gives 2073600 and
                    // beats 307200, while an equal size keeps the earlier one; a missing or
                    // malformed resolution throws and the entry is logged and skipped.
                    long size = Integer.valueOf(tmp[0]).intValue() * Integer.valueOf(tmp[1]).intValue();
                    if (size > maxSize)
                    {
                        maxSize = size;
                        maxSizeRes = restmp;
                    }
                }
                catch (Exception e)
                {
                	DebugLog.w(TAG, "dealItemImage() has Exception" + e.getMessage());
                }
            }
        }
        
        if (null != maxSizeRes)
        {
            // The chosen entry adds its own tag name and URL, then each attribute as a separate
            // pair; with no candidate no resource pair is added.
            this.tagAttrList.add(new String[] {maxSizeRes.tagName, maxSizeRes.tagText});
            
            Set<Entry<String, String>> entries = maxSizeRes.attributes.entrySet();
            for (Entry<String, String> entry : entries)
            {
                this.tagAttrList.add(new String[] {entry.getKey(), entry.getValue()});
            }
        }
    }
    
    /**
     * parse small icon of audio file and file properties to be stored
     */
    private void dealItemAudio()
    {
        Iterator<Res> iterator = resList.iterator();
        boolean isRes = false;
        boolean isThumb = false;
        // A single entry is copied unchanged whatever its tag or protocolInfo, as there is nothing
        // to choose between.
        if (1 == resList.size())
        {
            Res restmp = resList.get(0); 
            this.tagAttrList.add(new String[] {restmp.tagName, restmp.tagText});
            
            Set<Entry<String, String>> entries = restmp.attributes.entrySet();
            for (Entry<String, String> entry : entries)
            {
                this.tagAttrList.add(new String[] {entry.getKey(), entry.getValue()});
            }
        }
        else
        {
            while (iterator.hasNext())
            {
                Res restmp = iterator.next();
                if (STRING_RES.equals(restmp.tagName))
                {
                    String protocolinfo = restmp.attributes.get(STRING_PROTOCOLINFO);
                    if (null != protocolinfo)
                    {
                        // The third colon field of protocolInfo is the MIME type, so
                        // http-get:*:audio/mpeg:* yields audio/mpeg and qualifies; only the first
                        // such res is kept.
                        if (!isRes && protocolinfo.split(STRING_COLON)[2].startsWith(STRING_AUDIO))
                        {
                            isRes = true;
                            this.tagAttrList.add(new String[] {restmp.tagName, restmp.tagText});
                            
                            Set<Entry<String, String>> entries = restmp.attributes.entrySet();
                            for (Entry<String, String> entry : entries)
                            {
                                this.tagAttrList.add(new String[] {entry.getKey(), entry.getValue()});
                            }
                            
                            // The loop stops once both an audio res and a thumbnail have been
                            // taken.
                            if (isThumb)
                            {
                                break;
                            }
                        }
                    }
                }
                else if (STRING_UPNP_ALBUMARTURI.equals(restmp.tagName))
                {
                    String profileID = restmp.attributes.get(STRING_DLNA_PROFILEID);
                    // An albumArtURI counts as the thumbnail only when its dlna:profileID is
                    // exactly JPEG_TN or PNG_TN; the first match wins.
                    if (null != profileID && !isThumb && (STRING_JPEG_TN.equals(profileID)
                        || STRING_PNG_TN.equals(profileID)))
                    {
                        isThumb = true;
                        this.tagAttrList.add(new String[] {STRING_UPNP_ALBUMARTURI, restmp.tagText});
                        
                        if (isRes)
                        {
                            break;
                        }
                    }
                }
                
            }
        }
    }
    
    /**
     * parse the video files thumbnails and file properties to be stored
     */
    private void dealItemVideo()
    {
        Iterator<Res> iterator = resList.iterator();
        boolean isRes = false;
        boolean isThumb = false;
        // One entry is copied unchanged; with none, the loop below does nothing and no resource
        // pair is added.
        if (1 == resList.size())
        {
            Res restmp = resList.get(0); 
            this.tagAttrList.add(new String[] {restmp.tagName, restmp.tagText});
            
            Set<Entry<String, String>> entries = restmp.attributes.entrySet();
            for (Entry<String, String> entry : entries)
            {
                this.tagAttrList.add(new String[] {entry.getKey(), entry.getValue()});
            }
        }
        else{
            while (iterator.hasNext())
            {
                Res restmp = iterator.next();
                if (STRING_RES.equals(restmp.tagName))
                {
                    String protocolinfo = restmp.attributes.get(STRING_PROTOCOLINFO);
                    if (null != protocolinfo)
                    {
                        // Same MIME test as for audio but for video, e.g. http-get:*:video/mp4:*;
                        // the pair is always named res here.
                        if (!isRes && protocolinfo.split(STRING_COLON)[2].startsWith(STRING_VIDEO))
                        {
                            isRes = true;
                            this.tagAttrList.add(new String[] {STRING_RES, restmp.tagText});
                            
                            Set<Entry<String, String>> entries = restmp.attributes.entrySet();
                            for (Entry<String, String> entry : entries)
                            {
                                this.tagAttrList.add(new String[] {entry.getKey(), entry.getValue()});
                            }
                            
                            if (isThumb)
                            {
                                break;
                            }
                        }
                        // thumbnail delivered as a res element
                        else if (!isThumb && (protocolinfo.contains(STRING_DLNA_ORG_JPEG_TN)
                            || protocolinfo.contains(STRING_DLNA_ORG_PNG_TN)))
                        {
                            // For video a res can supply the albumArtURI pair, while the audio
                            // path checks only albumArtURI elements for thumbnails.
                            isThumb = true;
                            this.tagAttrList.add(new String[] {STRING_UPNP_ALBUMARTURI, restmp.tagText});
                            
                            if (isRes)
                            {
                                break;
                            }
                        }
                    }
                }
                else if (STRING_UPNP_ALBUMARTURI.equals(restmp.tagName))
                {
                    String profileID = restmp.attributes.get(STRING_DLNA_PROFILEID);
                    if (null != profileID && !isThumb && (STRING_JPEG_TN.equals(profileID)
                        || STRING_PNG_TN.equals(profileID)))
                    {
                        isThumb = true;
                        this.tagAttrList.add(new String[] {STRING_UPNP_ALBUMARTURI, restmp.tagText});
                        
                        if (isRes)
                        {
                            break;
                        }
                    }
                }
                
            }
        }
    }
    
    /**
     * parse channel info to be stored
     */
    private void dealItemTuner()
    {
        // Uses only the first held entry; with none held, no res pair is added.
        if (resList.isEmpty())
        {
            return;
        }
        Res restmp = resList.get(0);
        this.tagAttrList.add(new String[] {STRING_RES, restmp.tagText});
        
        Set<Entry<String, String>> entries = restmp.attributes.entrySet();
        for (Entry<String, String> entry : entries)
        {
            this.tagAttrList.add(new String[] {entry.getKey(), entry.getValue()});
        }
    }
    
    private void setAffectedTable()
    {
        if (null == parentHandler)
        {
            return;
        }
        
        // Adds the media bit for the current type: image 2, audio 8, video 4, channel 0x10; e.g.
        // 0x01 after a container followed by an audio item becomes 0x09.
        byte event = parentHandler.getEvent();
        switch (tableType)
        {
            // image item
            case 4:
                event = (byte)(event | 2);
                break;
            // audio item
            case 3:
                event = (byte)(event | 8);
                break;
            // video item
            case 2:
                event = (byte)(event | 4);
                break;
            // channel
            case 5:
                event = (byte)(event | 0x10);
                break;
            default:
                break;
        }
        parentHandler.setEvent(event);
    }
    
    /**
     * @param tagAttrList
     */
    public void addSQL(List<String[]> tagAttrList)
    {
        String[][] delsqlarray = null;
        if (isNeedUpdate)
        {
            // The delete pair is queued before the insert pair, so the item adds two entries to
            // each list and a consumer running them in list order runs the delete first.
            delsqlarray = BrowseResultDao.getIntance().createDelDataForLastChangeSql(tagAttrList, tableType, deviceID);
            if (null != delsqlarray && null != sqls && null != values && delsqlarray.length > 1)
            {
                String sql = delsqlarray[0][0];
                String[] value = delsqlarray[1];
                sqls.add(sql);
                values.add(value);
            }
        }
        
        BrowseResultDao dao = BrowseResultDao.getIntance();
        // Same layout as the delete: row 0 cell 0 is the statement, row 1 its bind values; fewer
        // than two rows queues nothing.
        String[][] data = dao.createInsertDataSql(tagAttrList, tableType, deviceID);
        if (null != data && null != sqls && null != values && data.length > 1)
        {
            String sql = data[0][0];
            String[] value = data[1];
            sqls.add(sql);
            values.add(value);
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Text is collected only while an element is open. Chunks are joined as delivered, and the
        // whole text is trimmed when the element ends.
        if (null == tagName)
        {
            return;
        }
        
        String text = new String(ch, start, length);
        temp.append(text);
    }
    
    @Override
    public void endElement(String uri, String localName, String qName)
    {
        try
        {
            // map.get returns null for an unmapped tag and unboxing it into int throws, which the
            // catch turns into -1.
            this.curTag = map.get(qName);
        }
        catch (Exception e)
        {
            this.curTag = -1;
        }
        
        // Trimming the joined text removes leading and trailing whitespace but keeps whitespace
        // that falls between chunks inside the value.
        String text = temp.toString().trim();
        
        switch (this.curTag)
        {
            case 0:
                // Held entries are resolved first so the chosen resources are in the pair list
                // before the statement is built.
                switch (this.tableType)
                {
                    case 4:
                        dealItemImage();
                        break;
                    case 3:
                        dealItemAudio();
                        break;
                    case 2:
                        dealItemVideo();
                        break;
                    case 5:
                        dealItemTuner();
                        break;
                    default:
                        break;
                }
                
                setAffectedTable();
                addSQL(this.tagAttrList);
                
                this.reader.setContentHandler(this.parentHandler);
                // The lists are set to null here, so startElementFromParentHandler must run before
                // this handler receives events again.
                this.tagAttrList.clear();
                this.tagAttrList = null;
                resList.clear();
                resList = null;
                break;
            
            case 1:
                if (!text.startsWith(STRING_HTTP_127_0_0_1))
                {
                    res.tagText = text;
                    resList.add(res);
                }
                break;
            
            case 2:
                // The class sets tableType for the item's end and is also stored as an ordinary
                // pair.
                this.tableType = BrowseResultDao.getTableType(text);
                this.tagAttrList.add(new String[] {qName, text});
                break;
            
            default:
                // Any other child stores its trimmed text, possibly empty, under its qualified
                // name.
                this.tagAttrList.add(new String[] {qName, text});
                break;
        }
        
        // Resetting after every end tag keeps text between elements out of the next element's
        // value.
        this.tagName = null;
        this.curTag = -1;
        temp = new StringBuilder(0);
    }
    
    public ItemHandler setDeviceID(int deviceID)
    {
        this.deviceID = deviceID;
        return this;
    }
    
    public ItemHandler setParentHandler(DocHandler parentHandler)
    {
        this.parentHandler = parentHandler;
        return this;
    }
    
    public ItemHandler setSQLList(List<String> sqls)
    {
        this.sqls = sqls;
        return this;
    }
    
    public ItemHandler setValueList(List<String[]> values)
    {
        this.values = values;
        return this;
    }
    
    public ItemHandler setXMLReader(XMLReader reader)
    {
        this.reader = reader;
        return this;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        this.tagName = qName;
        
        try
        {
            this.curTag = map.get(qName);
        }
        catch (Exception e)
        {
            this.curTag = -1;
        }
        
        // Resource-like tags keep their attributes with the held entry, so only entries chosen at
        // item end contribute attributes.
        if (1 == this.curTag)
        {
            res = new Res();
            res.tagName = this.tagName;
            for (int i = 0, len = attributes.getLength(); i < len; i++)
            {
                res.attributes.put(attributes.getQName(i), attributes.getValue(i));
            }
        }
        else
        {
            for (int i = 0, len = attributes.getLength(); i < len; i++)
            {
                this.tagAttrList.add(new String[] {attributes.getQName(i), attributes.getValue(i)});
            }
        }
    }
    
    public void startElementFromParentHandler(String uri, String localName, String qName, Attributes attributes)
    {
        // Fresh lists keep earlier items' data out; tagName is not set here, so text directly
        // inside item before its first child is ignored.
        this.tagAttrList = new ArrayList<String[]>();
        this.resList = new ArrayList<Res>();
        for (int i = 0, len = attributes.getLength(); i < len; i++)
        {
            this.tagAttrList.add(new String[] {attributes.getQName(i), attributes.getValue(i)});
        }
    }
}
