/*
 * Collects the child text and attributes of one container element as tag/value pairs, then turns
 * them into one statement with bind values appended to lists shared with DocHandler. DocHandler
 * hands over by making this the reader's content handler and calling
 * startElementFromParentHandler, which must come first because it creates the pair list. At the
 * closing container tag the parent's event byte gets the container bit, the statement is queued
 * and the reader goes back to the parent.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml.SaxHandler;

import com.huawei.android.multiscreen.dlna.sdk.dmc.db.BrowseResultDao;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ContainerHandler extends DefaultHandler
{
    private DocHandler parentHandler;
    
    private int deviceID;
    
    private List<String> sqls;
    
    private List<String[]> values;
    
    private String itemClass;
    
    private String tagName;
    
    private List<String[]> tagAttrList;
    
    private String[] currentText;
    
    private XMLReader reader;
    
    /**
     * ORs bit 1 into the parent's event byte only for table type 1 (container), e.g. 0x08 becomes
     * 0x09; other types leave it unchanged.
     */
    private void setAffectedTable(String itemClass)
    {
        int tabletype = BrowseResultDao.getTableType(itemClass);
        if (null != parentHandler)
        {
            byte event = parentHandler.getEvent();
            switch (tabletype)
            {
                // container table
                case 1:
                    event = (byte)(event | 1);
                    break;
                default:
                    break;
            }
            parentHandler.setEvent(event);
        }
    }
    
    /**
     * add SQL into sql list
     * @param tagAttrList
     * @param itemClass
     */
    public void addSQL(List<String[]> tagAttrList, String itemClass)
    {
        int tabletype = BrowseResultDao.getTableType(itemClass);
        BrowseResultDao dao = BrowseResultDao.getIntance();
        String[][] data = dao.createInsertDataSql(tagAttrList, tabletype, deviceID);
        // Row 0 cell 0 is the statement and row 1 its bind values; with fewer than two rows
        // nothing is queued, so sqls and values grow together and index i of one matches index i
        // of the other.
        if (null != data && null != sqls && null != values && data.length > 1)
        {
            String sql = data[0][0];
            String[] value = data[1];
            sqls.add(sql);
            values.add(value);
        }
    }
    
    public ContainerHandler()
    {
        
    }
    
    public ContainerHandler setDeviceID(int deviceID)
    {
        this.deviceID = deviceID;
        return this;
    }
    
    public ContainerHandler setParentHandler(DocHandler parentHandler)
    {
        this.parentHandler = parentHandler;
        return this;
    }
    
    public ContainerHandler setSQLList(List<String> sqls)
    {
        this.sqls = sqls;
        return this;
    }
    
    public ContainerHandler setValueList(List<String[]> values)
    {
        this.values = values;
        return this;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Rejects a null buffer or a range outside it instead of letting the String constructor
        // throw.
        if (null == ch || length < 0 || start < 0 || start + length > ch.length)
        {
            return;
        }
        
        String text = new String(ch, start, length);
        
        // Further fragments of the same element text are joined onto the pair already recorded.
        if (null != currentText)
        {
            // The array is the same object already in tagAttrList, so appending here updates the
            // stored pair; the class is re-read so a class split across chunks is captured whole.
            currentText[1] = currentText[1] + text;
            if (this.tagName != null && this.tagName.trim().equals("upnp:class"))
            {
                this.itemClass = currentText[1];
            }
            return;
        }
        
        StringBuffer sb = new StringBuffer();
        
        // A whitespace-only first chunk records nothing and leaves currentText null, so a later
        // chunk can still start the pair.
        if (null != text && text.trim().equals(""))
        {
            return;
        }
        sb.append(text);
        
        if (this.tagName != null && this.tagName.trim().equals("upnp:class"))
        {
            this.itemClass = sb.toString();
        }
        
        currentText = new String[] {this.tagName, text};
        if (null != tagAttrList)
        {
            tagAttrList.add(currentText);
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // Clearing first means later text starts a new pair instead of extending the previous
        // element's value.
        this.currentText = null;
        if (null == reader)
        {
            return;
        }
        if (null == qName)
        {
            return;
        }
        if (qName.trim().equals("container"))
        {
            setAffectedTable(this.itemClass);
            addSQL(this.tagAttrList, this.itemClass);
            reader.setContentHandler(parentHandler);
        }
    }
    
    public void parseAttr(Attributes attributes)
    {
        if (null == attributes)
        {
            return;
        }
        if (null == tagAttrList)
        {
            return;
        }
        
        // Attributes become {qualified name, value} pairs in the same list as element text, mixed
        // in document order.
        for (int i = 0; i < attributes.getLength(); i++)
        {
            String key = attributes.getQName(i);
            String value = attributes.getValue(i);
            tagAttrList.add(new String[] {key, value});
        }
    }
    
    public ContainerHandler setXMLReader(XMLReader reader)
    {
        this.reader = reader;
        return this;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        this.tagName = qName;
        this.currentText = null;
        
        parseAttr(attributes);
    }
    
    public void startElementFromParentHandler(String uri, String localName, String qName, Attributes attributes)
    {
        this.tagName = qName;
        // A new list per container keeps pairs of an earlier container out of this one's
        // statement.
        this.tagAttrList = new ArrayList<String[]>();
        this.currentText = null;
        parseAttr(attributes);
    }
}
