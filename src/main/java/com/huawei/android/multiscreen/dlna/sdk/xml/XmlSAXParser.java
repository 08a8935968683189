/*
 * Parses an XML string with a SAX reader that has external entities turned off, feeding the events
 * to a DocHandler built from the given type and flag. After the parse, it gathers the handler's
 * SQL list, value list and event byte into a ParseResult. Each caught failure is logged and turns
 * into a null result. Once the input stream is created, it is closed on every path.
 */
package com.huawei.android.multiscreen.dlna.sdk.xml;

import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.dlna.sdk.xml.SaxHandler.DocHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * XML解析。采用了SAX方式进行XML解析。
 * 
 */
public class XmlSAXParser
{
    private static final String TAG = "XmlSAXParser";

    /**
     * 解析XML字符串
     * 
     * @param xml
     */
    public static ParseResult parseXML(String xml, int type, boolean useNewMethod)
    {
        // Null or empty input returns null before any stream is created.
        if (TextUtils.isEmpty(xml))
        {
            return null;
        }

        InputStream in = null;
        // UTF-8 is a charset every Java platform must support, so the catch below is not expected
        // to run.
        try
        {
            in = new ByteArrayInputStream(xml.getBytes("utf-8"));
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        try
        {
            SAXParserFactory sf = SAXParserFactory.newInstance();
            SAXParser saxParser = sf.newSAXParser();
            if (null == saxParser)
            {
                return null;
            }

            XMLReader xmlReader = saxParser.getXMLReader();
            if (null == xmlReader)
            {
                return null;
            }

            // 禁止解析外部实体
            try
            {
                // Turning off general and parameter external entities stops the parser from
                // loading content that the XML refers to outside itself. If the reader rejects a
                // feature, the failure is logged and parsing goes ahead.
                xmlReader.setFeature(
                        "http://xml.org/sax/features/external-general-entities",
                        false);
                xmlReader.setFeature(
                        "http://xml.org/sax/features/external-parameter-entities",
                        false);
            }
            catch (SAXException e)
            {
                DebugLog.e(TAG, "XmlSAXParser.parseXml setFeature failed");
            }

            // type and useNewMethod are passed straight to the handler, which also receives the
            // reader.
            DocHandler docHandler = new DocHandler(xmlReader, type,
                    useNewMethod);

            xmlReader.setContentHandler(docHandler);

            InputSource src = new InputSource(in);
            xmlReader.parse(src);

            // Read only after parse returns, when the handler has seen the whole document.
            List<String> sqls = docHandler.getSQLs();
            List<String[]> values = docHandler.getValues();
            byte event = docHandler.getEvent();

            return new ParseResult(sqls, values, event);
        }
        catch (FactoryConfigurationError e)
        {
            DebugLog.e(TAG, "XmlSAXParser.parseXml FactoryConfigurationError");
        }
        catch (ParserConfigurationException e)
        {
            DebugLog.e(TAG,
                    "XmlSAXParser.parseXml ParserConfigurationException");
        }
        catch (SAXException e)
        {
            DebugLog.e(TAG, "XmlSAXParser.parseXml SAXException");
        }
        catch (IOException e)
        {
            DebugLog.e(TAG, "XmlSAXParser.parseXml IOException");
        }
        catch (Exception e)
        {
            // Any other exception, such as a runtime exception thrown from the handler during
            // parse, is logged too, and the method falls through to return null.
            DebugLog.e(TAG, "XmlSAXParser.parseXml Exception");
        }
        finally
        {
            try
            {
                // Also runs after the early returns inside the try; closing a ByteArrayInputStream
                // has no effect.
                in.close();
            }
            catch (IOException e)
            {
                DebugLog.e(TAG, "parseXML() has IOException");
            }
        }

        return null;
    }
}
