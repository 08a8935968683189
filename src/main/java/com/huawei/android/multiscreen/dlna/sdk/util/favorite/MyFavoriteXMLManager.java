/*
 * Turns the favorite path list into an XML document and stores it, through the inherited
 * writeXMLFile, in the file named by FAVORITE_XML_NAME. saveFavoriteList builds the text with
 * convertToXMLString, which writes the declaration and a fileShare root and lets getSerializer add
 * one filePath element with a path attribute for each entry. A single shared instance is handed
 * out by getInstance, which builds a new one whenever the current one has no Android context.
 */
package com.huawei.android.multiscreen.dlna.sdk.util.favorite;

import android.util.Xml;

import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dms.share.ShareSAXHandler;
import com.huawei.android.multiscreen.dlna.sdk.dms.share.XMLManager;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 解析收藏夹文件信息并保存的XML文件的解析类。
 * <p>
 * 收藏夹文件存储在单独的XML文件中，采用单例使用。
 * </p>
 */
public class MyFavoriteXMLManager extends XMLManager {
    /**
     * Shared instance; getInstance rebuilds it while its context is null, so it picks up the
     * context once DlnaManager provides one.
     */
    private static MyFavoriteXMLManager instance;
    
    public static final String FAVORITE_XML_NAME = "dlna_Fav_file_configuration.xml";

    protected MyFavoriteXMLManager() {
        // The context is read once here; mContext and mSAXHandler are fields inherited from
        // XMLManager.
        mContext = DlnaManager.getInstance().getContext();
        mSAXHandler = new ShareSAXHandler();
    }

    /**
     * 实现收藏夹列表按照以下schema的格式化序列操作
     * <p>
     * schema参考如下： <blockquote>
     * 
     * <pre>
     *   &lt;xsd:element name="fileShare"&gt;
     *     &lt;xsd:complexType&gt;
     *       &lt;xsd:sequence&gt;
     *         &lt;xsd:element name="filePath" maxOccurs="unbounded"&gt;
     *         &lt;xsd:complexType&gt;
     *           &lt;xsd:attribute name="path" type="xsd:string" use="required"/&gt;
     *         &lt;/xsd:complexType&gt;
     *         &lt;/xsd:element&gt;
     *       &lt;/xsd:sequence&gt;
     *     &lt;xsd:/complexType&gt;
     *   &lt;/xsd:element&gt;
     * </pre>
     * 
     * </blockquote>
     * </p>
     * @param serializer 格式化序列操作工具
     * @param files 收藏夹中的文件列表
     */
    private void getSerializer(XmlSerializer serializer, List<String> files) {
        // A null list adds no filePath elements, leaving the fileShare root empty.
        if (files == null) {
            return;
        }
        
        for (String path: files) {
            // Each path has its own try, so a path the serializer rejects is logged and the loop
            // goes on with the next one.
            try {
                serializer.startTag("", "filePath");
                serializer.attribute("", "path", path);
                serializer.endTag("", "filePath");
            } catch (IllegalArgumentException e) {
                DebugLog.e("XMLManager", "IllegalArgumentException when convert SHARE TREE to serializer.", e);
            } catch (IllegalStateException e) {
                DebugLog.e("XMLManager", "IllegalStateException when convert SHARE TREE to serializer.", e);
            } catch (IOException e) {
                DebugLog.e("XMLManager", "IOException when convert SHARE TREE to serializer.", e);
            }
        }
    }
    
    /**
     * 将文件列表的内容写入到字符串中。
     * @param files 需要写入的文件列表
     * @return 写入后的字符串
     */
    
    private synchronized String convertToXMLString(List<String> files) {
        // 1、创建序列化工具类
        XmlSerializer serializer = Xml.newSerializer();
        // 2、创建一个字符串输出流类
        StringWriter writer = new StringWriter();
        try {
            // 3、将序列化的内容定义到输出流中
            serializer.setOutput(writer);
            // Writes an XML declaration with UTF-8 encoding and standalone set to yes before the
            // root element.
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "fileShare");
            getSerializer(serializer, files);
            serializer.endTag("", "fileShare");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            DebugLog.e("XMLManager", "IOException when convert SHARE TREE to XML.", e);
            // On failure an empty string is returned, and saveFavoriteList still hands it to
            // writeXMLFile.
            return "";
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
                DebugLog.e("XMLManager", "IOException when close StringWriter after convert SHARE TREE to XML.", e);
            }
        }
        
    }

    /**
     * 获取一个收藏夹XML操作管理器对象。单例
     * @return 收藏夹XML管理器对象
     */
    public static synchronized MyFavoriteXMLManager getInstance() {
        // The method is synchronized on the class, so concurrent first calls cannot create two
        // instances.
        if ((instance == null) || (instance.mContext == null)) {
            instance = new MyFavoriteXMLManager();
        }
        
        return instance;
    }
    
    /**
     * 保存收藏夹列表的XML
     * @param files 收藏夹列表
     */
    public void saveFavoriteList(List<String> files) {
        // A null list leaves the saved file untouched, while an empty list is written as a
        // fileShare root with no children.
        if (files == null) {
            return;
        }
        
        writeXMLFile(FAVORITE_XML_NAME, convertToXMLString(files));
    }
}
