/*
 * Base class for reading and writing small XML files in the app's files directory. Subclasses set
 * the context and a SAX handler. writeXMLFile overwrites a file with a UTF-8 string, and
 * readXMLFile parses a file through the handler into a list of strings. Both methods do nothing
 * when no context is set, and they log I/O failures instead of throwing.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms.share;

import android.content.Context;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 读写应用files目录下保存路径列表的XML文件（fileShare/filePath@path）
 */
public class XMLManager
{
    private static final String TAG = "XMLManager";

    protected Context mContext;

    protected ShareSAXHandler mSAXHandler;

    protected synchronized void writeXMLFile(String fileName, String content)
    {
        if (mContext == null)
        {
            return;
        }
        OutputStream out = null;
        try
        {
            // FileOutputStream without append truncates the file, so each call replaces the whole
            // file.
            out = new FileOutputStream(new File(mContext.getFilesDir(), fileName));
            out.write(content.getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            DebugLog.e(TAG, "IOException when write " + fileName, e);
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    DebugLog.e(TAG, "IOException when close " + fileName, e);
                }
            }
        }
    }

    /**
     * @return 文件中的路径；文件不存在或无法解析时为空列表
     */
    protected synchronized List<String> readXMLFile(String fileName)
    {
        List<String> paths = new ArrayList<String>();
        if (mContext == null)
        {
            return paths;
        }
        File file = new File(mContext.getFilesDir(), fileName);
        if (!file.exists())
        {
            return paths;
        }
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // The handler is reused across reads, so its values are cleared before each parse. The
            // method is synchronized, so two parses through this object cannot share the handler
            // at once.
            mSAXHandler.clearValue();
            factory.newSAXParser().parse(in, mSAXHandler);
            // Values are copied only after a complete parse, so a malformed file gives an empty
            // list rather than a partial one.
            paths.addAll(mSAXHandler.getValues());
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "Exception when read " + fileName, e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    DebugLog.e(TAG, "IOException when close " + fileName, e);
                }
            }
        }
        return paths;
    }
}
