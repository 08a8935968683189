/*
 * Collects the value of every "path" attribute found on elements whose local name is "filePath",
 * appending them in document order to one list. Callers read the list through getValues and empty
 * it with clearValue between parses. Matching uses local names only, and every other element and
 * attribute is ignored.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms.share;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShareSAXHandler extends DefaultHandler
{
    /**
     * Shared across parses: values from each parse pile up here until clearValue is called.
     */
    private ArrayList<String> values = new ArrayList<String>();
    
    public void clearValue()
    {
        if (values != null && values.size() > 0)
            values.clear();
    }
    
    @Override
    public void endDocument() throws SAXException
    {
        super.endDocument();
    }
    
    @Override
    public void endElement(String uri, String localName, String qName)
    {
    }
    
    public ArrayList<String> getValues()
    {
        // Returns the live list, not a copy, so clearValue also empties any list a caller still
        // holds.
        return this.values;
    }
    
    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // A null local name or attribute set ends the callback quietly instead of throwing.
        if (localName == null || attributes == null || !localName.equals("filePath"))
        {
            return;
        }
        
        for (int i = 0; i < attributes.getLength(); i++)
        {
            // 如果不是想要的值就跳过
            if (attributes.getLocalName(i) == null
                    || !attributes.getLocalName(i).equals("path"))
                continue;
            values.add(attributes.getValue(i));
        }
    }
}
