/*
 * Static helpers for the DLNA client: parsing an item XML metadata string into a DmsMediaInfo,
 * mapping a UPnP class to a media type, unescaping XML entities, reading scale and translation
 * from an Android Matrix, and converting between millisecond counts, H:M:S strings and second
 * counts. parseMediaInfoFromXml is the one method that uses the others: it calls
 * getMediaTypeFromUpnpClass for the upnp:class value and escapeString for the res URL.
 * escapeString in turn relies on isNeedEscape to decide when to stop. No state is shared beyond
 * the log tag, so the methods can be called in any order.
 */
package com.huawei.android.multiscreen.dlna.sdk.util;

import android.graphics.Matrix;

import com.huawei.android.multiscreen.dlna.sdk.common.DmsMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.constant.DLNAXMLConst;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 工具类
 */
public class Util {
    /**
     * Log tag passed to DebugLog when XML parsing fails.
     */
    private static final String TAG = "Util";
    
    /**
     * 将字符串中所有需要替换的字符串进行替换
     * @param str 需要被替换的字符串
     * @return 替换后的字符串
     */
    public static String escapeString(String str) {
        // Both null and "" give null, not an empty string, so callers must null-check the result.
        if ((str == null) || (str.length() <= 0)) {
            return null;
        }
        
        // Unescapes repeatedly until no entity remains, so layered escaping collapses fully.
        // "&amp;" is replaced last in a pass, so "&amp;lt;" becomes "&lt;" on the first pass and
        // "<" on the second. Every replacement shortens the string, so the loop always ends.
        while (isNeedEscape(str)) {
            // None of the patterns contains a regex metacharacter, so each replaceAll acts as a
            // plain literal replacement.
            str = str.replaceAll("&lt;", "<")
                    .replaceAll("&gt;", ">")
                    .replaceAll("&apos;", "'")
                    .replaceAll("&quot;", "\"")
                    .replaceAll("&amp;", "&");
        }
        
        return str;
    }

  
    /**
     * 根据传入的upnpclass信息判断该资源的媒体类型
     * @param upnpClass upnpclass信息
     * @return 媒体类型
     */
    public static EMediaInfoType getMediaTypeFromUpnpClass(String upnpClass) {
        // Image is tested first, then audio, then video, so the first class constant that contains
        // the value decides; a value matching none of them is treated as a folder.
        if (DLNAXMLConst.IMAGE_CLASS.contains(upnpClass)) {
            return EMediaInfoType.IMAGE;
        } else if (DLNAXMLConst.AUDIO_CLASS.contains(upnpClass)) {
            return EMediaInfoType.AUDIO;
        } else if (DLNAXMLConst.VIDEO_CLASS.contains(upnpClass)) {
            return EMediaInfoType.VIDEO;
        } else {
            return EMediaInfoType.FOLDER;
        }
    }
    
    /**
     * 获取矩阵x轴的缩放比
     * @param mat 传入的矩阵
     * @return x轴的缩放比
     */
    public static float getScale(Matrix mat) {
        // Matrix.getValues fills all nine entries of the 3x3 matrix, but only the MSCALE_X entry
        // is read; it equals the x scale only when the matrix has no rotation or skew.
        float[] elements = new float[9];
        mat.getValues(elements);
        return elements[Matrix.MSCALE_X];
    }
    
    /**
     * 获取矩阵x轴的平移量
     * @param mat 传入的矩阵
     * @return x轴的平移量
     */
    public static float getX(Matrix mat) {
        float[] elements = new float[9];
        mat.getValues(elements);
        return elements[Matrix.MTRANS_X];
    }
    
    /**
     * 获取矩阵y轴的平移量
     * @param mat 传入的矩阵
     * @return y轴的平移量
     */
    public static float getY(Matrix mat) {
        float[] elements = new float[9];
        mat.getValues(elements);
        return elements[Matrix.MTRANS_Y];
    }
    
    /**
     * 判断字符串是否包含需要替换的字符
     * @param str 需要被判断的字符串
     * @return 如果包含需要替换的字符，返回为真，否则为假
     */
    public static boolean isNeedEscape(String str) {
        if ((str == null) || (str.length() <= 0)) {
            return false;
        }

        // The non-short-circuit | evaluates all five contains checks, but the result is the same
        // as an ordinary OR: true if any one of the five entities appears.
        return (str.contains("&lt;")) | (str.contains("&gt;")) | (str
                .contains("&apos;")) | (str.contains("&quot;")) | (str.contains("&amp;"));
    }
    
    /**
     * 解析元数据信息，获取媒体资源的信息
     * <p>
     * MetaData结构参考如下： <item id="0$1$1$4" parentID="0$1$1" restricted="1"
     * refID="0$1$3$6"> <dc:title>A107_01_1080P_25fps_08000K. mp4
     * </dc:title>\n<dc:date>2017-01-13T00:00:00</dc:date>\n <upnp:class>object.item.videoItem
     * </upnp:class>\n<res
     * size="378759393" duration="0:04:44.000" bitrate="1371862" sampleFrequency="48000"
     * nrAudioChannels="2" resolution="1920x1080" bitsPerSample="16" protocolInfo=
     * "http-get:*:video/mp4: DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5;DLNA.ORG_OP=01;DLNA.ORG_FLAGS=0110000000000000000000000000000000000000000000000000000000000000"
     * importUri="http://10.163.177.36:436/dcm-pc_resources/root/618/data/files/documen
     * ts/A107_01_1080P_25fps_08000K. mp4">http
     * ://10.163.177.36:436/dcm-pc_resources/root/618/data/files/documents/A107_01_1080
     * P_25fps_08000K. mp4</res>\n </item>
     * </p>
     * @param metaData 传入的元数据信息
     * @return JAVA对象表示的MediaInfo信息
     */
    public static MediaInfo parseMediaInfoFromXml(String metaData) {
        // Empty or null metadata yields null without touching the parser.
        if ((metaData == null) || (metaData.length() == 0)) {
            return null;
        }
        
        ByteArrayInputStream input = null;
        
        try {
            // 将字符串信息转换为适合dom处理的流信息
            input = new ByteArrayInputStream(metaData.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } 
        
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Rejecting any DOCTYPE makes parse throw SAXException for metadata that declares
                // one; that exception is caught below and turns into a null result.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // 平台不支持该特性时，至少不展开实体引用
                dbf.setExpandEntityReferences(false);
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(input);
            if (doc == null) {
                return null;
            }
            
            DmsMediaInfo out = null;
            Element serverRecord = null;
            // The factory is not namespace-aware by default, so names are matched with their
            // literal prefixes such as dc:title. getElementsByTagName searches only the root's
            // descendants, and only the first item found is read.
            NodeList items = doc.getDocumentElement().getElementsByTagName("item");
            if (items != null && items.getLength() > 0) {
                serverRecord = (Element) items.item(0);
                out = new DmsMediaInfo();
                out.setMetaData(metaData);
                out.setItemId(serverRecord.getAttribute("id"));
                out.setItemParentId(serverRecord.getAttribute("parentID"));
                
                // Only direct children of the item are checked; if a name repeats, for example two
                // res elements, the later one overwrites the earlier values.
                NodeList nodelist = serverRecord.getChildNodes();
                for (int i = 0; i < nodelist.getLength(); i++) {
                    Node node = nodelist.item(i);
                    if ("dc:title".equals(node.getNodeName())) {
                        // getTextContent is not trimmed, so whitespace or newlines inside dc:title
                        // stay in the title.
                        out.setTitle(node.getTextContent());
                    } else if ("upnp:class".equals(node.getNodeName())) {
                        out.setUpnpClass(node.getTextContent());
                        out.setMediaInfoType(
                                Util.getMediaTypeFromUpnpClass(out.getUpnpClass()));
                    } else if ("res".equals(node.getNodeName())) {
                        Element element = (Element) node;
                        // The whole protocolInfo attribute, such as "http-get:*:video/mp4:"
                        // followed by its DLNA flags, is stored as the MIME type rather than just
                        // its third field.
                        out.setMimeType(element.getAttribute("protocolInfo"));
                        // getTextContent already decodes one level of entities, and escapeString
                        // removes any further ones. For example, "&amp;amp;" in the XML becomes
                        // "&amp;" and then "&". An empty <res> gives a null URL.
                        out.setUrl(Util.escapeString(node.getTextContent()));
                    }
                }
            }
            
            // Null when the document has no nested item element; otherwise the object, with fields
            // left unset for any missing child.
            return out;
        } catch (SAXException e) {
            DebugLog.e(TAG, "parseMediaInfoFromXml hanppened SAXException");
        } catch (IOException e) {
            DebugLog.e(TAG, "parseMediaInfoFromXml hanppened IOException");
        } catch (ParserConfigurationException e) {
            DebugLog.e(TAG, "parseMediaInfoFromXml hanppened ParserConfigurationException");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    DebugLog.e(TAG, "parseMediaInfoFromXml hanppened IOException");
                }
            }
        }

        // Reached only after a logged parse, IO or configuration exception; the finally block has
        // already closed the stream.
        return null;
    }
    
    /**
     * 根据传入的毫秒数将其转换为时分秒格式的字符串
     * <p>
     * 该方法一般用于将毫秒数时间转换为指定格式的时间字符串
     * 方法调用示例： <blockquote>
     * 
     * <pre>
     * timeMs2TimeStr(123456) = "00:02:03.000";
     * 
     * timeMs2TimeStr(3661000) = "01:01:01.000";
     * </pre>
     * 
     * </blockquote>
     * </p>
     * @param ms 传入的毫秒数
     * @return 时间字符串
     */
    public static String timeMs2TimeStr(int ms) {
        // Milliseconds are truncated to whole seconds, so the fraction always prints as .000. For
        // example, 3725999 gives 3725 s, hour 1, minute 125/60 = 2 and second 5, so
        // "01:02:05.000". Hours are not wrapped at 24.
        int second = ms / 1000;
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        second = second % 60;
        return String.format("%02d:%02d:%02d.%03d", hour, minute, second, 0);
    }

    /**
     * 根据输入的时间字符串，将其转换为对应的秒数
     * <p>
     * 该方法一般用于将以时分秒格式传入的时间字符串转换为秒数得到的对应时间
     * 方法调用示例： <blockquote>
     * 
     * <pre>
     * timeStr2TimeSecond("00:02:03.000") = 123;
     * 
     * timeStr2TimeSecond("01:01:01.000") = 3661;
     * </pre>
     * 
     * </blockquote>
     * </p>
     * @param timeStr 时间字符串
     * @return 秒数
     */
    public static long timeStr2TimeSecond(String timeStr) {
        // Null or blank input counts as zero seconds.
        if ((timeStr == null) || ("".equals(timeStr.trim()))) {
            return 0;
        }
        
        if (timeStr.contains(".")) {
            // Everything from the first dot on is dropped, so fractional seconds never affect the
            // result.
            timeStr = timeStr.substring(0, timeStr.indexOf("."));
        }
        
        String[] time;
        time = timeStr.split(":");
        for (int i = 0; i < time.length; i++) {
            // Fields for which findFirstNotOf returns -1 against "0", and likewise against "-",
            // are cleared and then set to "0", as are blank fields such as the middle of "1::05".
            // Other non-numeric text still makes Integer.valueOf throw NumberFormatException to
            // the caller.
            if (StringUtil.findFirstNotOf(time[i], "0") == -1) {
                time[i] = "";
            }
            if (!"".equals(time[i].trim())) {
                if (StringUtil.findFirstNotOf(time[i], "-") == -1) {
                    time[i] = "";
                }
            }
            if ("".equals(time[i].trim())) {
                time[i] = "0";
            }
        }
        
        int result = 0;
        // Fields are read from the right as seconds, minutes and hours. With more than three
        // fields only the last three count, and "1:30" with two fields gives 1*60 + 30 = 90.
        if (time.length > 2) {
            result = Integer.valueOf(time[time.length - 1])
                    + Integer.valueOf(time[time.length - 2]) * 60 + Integer.valueOf(time[time.length - 3]) * 60
                            * 60;
        } else if (time.length == 2) {
            result = Integer.valueOf(time[time.length - 1])
                    + Integer.valueOf(time[time.length - 2]) * 60;
        } else if (time.length == 1) {
            result = Integer.valueOf(time[time.length - 1]);
        }
        return result;
    }
}
