/*
 * Routes parse events for a browse result: it stays the reader's content handler between records
 * and, on each container or item start tag, hands the reader to the matching sub-handler, which
 * hands it back at that record's end tag. Both sub-handlers share this handler's statement and
 * bind-value lists and update its event byte, so after parsing getSQLs, getValues and getEvent
 * give all queued statements and the OR of affected-table bits.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml.SaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DocHandler extends DefaultHandler
{
    private ItemHandler itemHandler;
    
    private ContainerHandler containerHandler;
    
    private List<String> sqls;
    
    private List<String[]> values;
    
    /**
     * Bits OR-ed by the sub-handlers: 1 container, 2 image, 4 video, 8 audio, 0x10 channel.
     */
    private byte event;
    
    private XMLReader reader;
    
    public byte getEvent()
    {
        return this.event;
    }
    
    public List<String> getSQLs()
    {
        return this.sqls;
    }
    
    public List<String[]> getValues()
    {
        return this.values;
    }
    
    /**
     * DocHandler constructor
     * @param reader the XMLReader
     * @param deviceID
     * @param isNeedUpdate
     */
    public DocHandler(XMLReader reader, int deviceID, boolean isNeedUpdate)
    {
        // Passed by reference to both sub-handlers, so statements from containers and items
        // accumulate in one pair of lists in document order.
        this.sqls = new ArrayList<String>(50);
        this.values = new ArrayList<String[]>(50);
        this.reader = reader;
        this.containerHandler = new ContainerHandler();
        this.containerHandler.setXMLReader(reader).setDeviceID(deviceID).setParentHandler(this)
            .setSQLList(this.sqls).setValueList(this.values);
        this.itemHandler = new ItemHandler(isNeedUpdate);
        this.itemHandler.setXMLReader(reader).setDeviceID(deviceID).setParentHandler(this)
            .setSQLList(this.sqls).setValueList(this.values);
    }
    
    public void setEvent(byte event)
    {
        this.event = event;
    }
    
    /**
     * @param uri namespace URI
     * @param localName 
     * @param qName qName
     * @param attributes attributes of item or container
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (null == qName || null == this.reader)
        {
            return;
        }
        if (qName.trim().equals("container"))
        {
            if (null != containerHandler)
            {
                this.reader.setContentHandler(containerHandler);
                // The start tag must be forwarded by hand because the sub-handler never received
                // it from the reader; this creates its fresh pair list and records the tag's
                // attributes.
                this.containerHandler.startElementFromParentHandler(uri, localName, qName, attributes);
            }
        }
        else if (qName.trim().equals("item"))
        {
            if (null != itemHandler)
            {
                this.reader.setContentHandler(itemHandler);
                this.itemHandler.startElementFromParentHandler(uri, localName, qName, attributes);
            }
        }
    }
}
