/*
 * Keeps the list of locally shared paths in memory and saves it as an XML file through the
 * inherited XMLManager read and write. One instance loads the file when it is built. addPath and
 * removePath save after each change unless a transaction is open; during a transaction they edit a
 * copy, which endTransaction swaps in and saves once. Share-state queries read only the committed
 * list. Methods that change or read the lists are synchronized on the instance.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms.share;

import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dms.IShareFileFilter;
import com.huawei.android.multiscreen.dlna.sdk.dms.ShareStateEnum;

import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 本地DMS的共享路径管理，共享路径保存在应用files目录下的XML文件中
 */
public class ShareFileManagerEx extends XMLManager
{
    public static final String SHARE_XML_NAME = "dlna_share_file_configuration.xml";

    /**
     * getInstance rebuilds this while it has no context.
     */
    private static ShareFileManagerEx instance;

    /**
     * Committed paths; save writes this list.
     */
    private List<String> sharePaths = new ArrayList<String>();

    /**
     * Working copy that is edited while transaction is true.
     */
    private List<String> updateSharePaths = new ArrayList<String>();

    private boolean transaction = false;

    private IShareFileFilter mShareFileFilterClient;

    /**
     * 默认过滤器：存在的文件或目录可以共享
     */
    private final IShareFileFilter mShareFileFilterDefault = new IShareFileFilter()
    {
        @Override
        public boolean isValidSharePath(String path)
        {
            return path != null && new File(path).exists();
        }
    };

    private ShareFileManagerEx()
    {
        mContext = DlnaManager.getInstance().getContext();
        mSAXHandler = new ShareSAXHandler();
        sharePaths.addAll(readXMLFile(SHARE_XML_NAME));
    }

    public static synchronized ShareFileManagerEx getInstance()
    {
        // A null context means the earlier instance could neither load nor save its file, so a new
        // instance retries with the current context and reloads the file.
        if (instance == null || instance.mContext == null)
        {
            instance = new ShareFileManagerEx();
        }
        return instance;
    }

    private List<String> currentList()
    {
        // Both add and remove go through here, so during a transaction they edit only the copy.
        return transaction ? updateSharePaths : sharePaths;
    }

    public synchronized boolean addPath(String path)
    {
        // Rejects paths the active filter refuses and exact duplicates. Two different spellings of
        // the same file are not treated as duplicates.
        if (!isSharePathValid(path) || currentList().contains(path))
        {
            return false;
        }
        currentList().add(path);
        if (!transaction)
        {
            save();
        }
        return true;
    }

    public synchronized boolean removePath(String path)
    {
        // List.remove drops the first equal entry. An absent path returns false and writes
        // nothing.
        if (!currentList().remove(path))
        {
            return false;
        }
        if (!transaction)
        {
            save();
        }
        return true;
    }

    public synchronized void startTransaction()
    {
        // Seeds the copy with the committed paths, so a transaction starts from the current state.
        updateSharePaths.clear();
        updateSharePaths.addAll(sharePaths);
        transaction = true;
    }

    public synchronized boolean endTransaction()
    {
        // Swaps the copy in instead of copying it, and a fresh list replaces updateSharePaths so
        // the two fields never share one list. Without an earlier startTransaction, the committed
        // list becomes whatever updateSharePaths holds, which is empty after construction or
        // cleanShareState.
        sharePaths = updateSharePaths;
        updateSharePaths = new ArrayList<String>();
        transaction = false;
        save();
        return true;
    }

    public synchronized boolean cleanShareState()
    {
        sharePaths.clear();
        updateSharePaths.clear();
        // Also ends any open transaction, discarding its edits, and writes a file with no paths.
        transaction = false;
        save();
        return true;
    }

    /**
     * 路径本身或其上级目录已共享为ALL，其下有共享项为PART，否则NO
     */
    public synchronized ShareStateEnum getFileShareState(String path)
    {
        boolean part = false;
        for (String shared : sharePaths)
        {
            // Appending the separator keeps sibling names apart: with /sdcard/Music shared,
            // /sdcard/Music/a.mp3 is ALL, but /sdcard/Musicx does not match.
            if (path.equals(shared) || path.startsWith(shared + File.separator))
            {
                return ShareStateEnum.ALL_SHARE_FLAG;
            }
            // This is the reverse test: with /sdcard/Music shared and /sdcard queried, the share
            // lies below the path, giving PART unless another entry returns ALL first.
            if (shared.startsWith(path + File.separator))
            {
                part = true;
            }
        }
        return part ? ShareStateEnum.PART_SHARE_FLAG : ShareStateEnum.NO_SHARE_FLAG;
    }

    public IShareFileFilter getmShareFileFilterDefault()
    {
        return mShareFileFilterDefault;
    }

    public void setmShareFileFilterClient(IShareFileFilter shareFileFilter)
    {
        this.mShareFileFilterClient = shareFileFilter;
    }

    public boolean isSharePathValid(String path)
    {
        // A client filter, once set, fully replaces the default check that the path exists.
        IShareFileFilter filter = mShareFileFilterClient != null ? mShareFileFilterClient : mShareFileFilterDefault;
        return filter.isValidSharePath(path);
    }

    public synchronized void updateShareFileFromXML()
    {
        // Replaces the committed list with the file's contents and leaves an open transaction's
        // copy as it is.
        sharePaths = readXMLFile(SHARE_XML_NAME);
    }

    private void save()
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            serializer.setOutput(writer);
            // Writes one filePath element per path, with the path in its path attribute, matching
            // the layout readXMLFile expects.
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "fileShare");
            for (String path : sharePaths)
            {
                serializer.startTag("", "filePath");
                serializer.attribute("", "path", path);
                serializer.endTag("", "filePath");
            }
            serializer.endTag("", "fileShare");
            serializer.endDocument();
        }
        catch (IOException e)
        {
            // A serializer failure leaves the previous file untouched.
            return;
        }
        writeXMLFile(SHARE_XML_NAME, writer.toString());
    }
}
