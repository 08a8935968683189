/*
 * Uploads files to a DLNA media server through native DlnaUniswitch calls and reports transfer
 * progress to registered listeners. A local upload sends the file path plus DIDL-Lite metadata
 * built from the file. A remote upload first creates an object on the server, reads its importUri
 * from the returned DIDL-Lite, then imports the source item's URL into it. Each started transfer
 * is recorded in mTransferInProgress under a "deviceId+transferId" key and polled by
 * ProgressInquireAndNotifyRunnalbe until it finishes, fails, or its key is removed by
 * onTransferComplete or by the poller itself. Cancel, delete and move requests go straight to the
 * native layer after argument checks.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.DlnaUploadTransferProgressInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.DmsMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.ETransferProgressInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DLNACreateObjectInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DLNAImportExportResourceInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DLNAMoveObjectInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DLNATransferProgressInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.dlna.sdk.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DmcUploadManager implements IDmcUploadManager
{
    private static final String TAG = "DmcUploadManager";
    /**
     * Upper bound in milliseconds of the random pause between progress polls; each pause is drawn
     * from 0 up to just under this value.
     */
    private static final long TRANSFER_PROGRESS_INQUIRE_DELAY = 500;
    private static final long TRANSFER_PROGRESS_IMPORT_RESOURCE = 500;
    
    /**
     * Status strings from the native progress query; run and convertTransportProgressInfo compare
     * them with equals, so matching is exact and case-sensitive.
     */
    private static final String TRANSFER_STATUS_COMPLETED = "COMPLETED";
    private static final String TRANSFER_STATUS_ERROR = "ERROR";
    private static final String TRANSFER_STATUS_INVALID = "INVALID";
    private static final String TRANSFER_STATUS_IN_PROGRESS = "IN_PROGRESS";
    private static final String TRANSFER_STATUS_STOPPED = "STOPPED";
    
    /**
     * Every listener in this list receives each progress snapshot together with its transfer id,
     * in the order the listeners were added.
     */
    private List<UploadTransferProgressListener> transferProgressListenerList = 
            new ArrayList<UploadTransferProgressListener>();
    
    // Keys are "deviceId+transferId" of transfers still being tracked
    private Map<String, Boolean> mTransferInProgress = 
        new HashMap<String, Boolean>();
    
    /**
     * Polls the native layer for one transfer's progress and forwards each snapshot to the
     * listeners. It stops when the transfer's key leaves mTransferInProgress, when a query returns
     * null or a non-zero return value, when the transferred length reaches the total, or after too
     * many polls that are not IN_PROGRESS.
     */
    public class ProgressInquireAndNotifyRunnalbe implements Runnable
    {
        private int transferId;
        private int deviceId;
        /**
         * Set once the tracking key is found missing and never reset, so the loop ends for good
         * after that.
         */
        private boolean isTransferComplete = false;
        
        public ProgressInquireAndNotifyRunnalbe(int deviceId, int transferId)
        {
            this.transferId = transferId;
            this.deviceId = deviceId;
        }

        @Override
        public void run()
        {
            synchronized (mTransferInProgress)
            {
                // Key format matches the one written by the upload methods, e.g. device 3 and
                // transfer 17 give "3+17".
                if (!mTransferInProgress.containsKey(deviceId + "+" + transferId))
                {
                    isTransferComplete = true;
                }
            }
            
            if (isTransferComplete)
            {
                return;
            }
            
            DLNATransferProgressInfo transferProgressInfo = 
                    DlnaUniswitch.getInstance().dlnaApiDmcGetTransferProgress(deviceId, transferId);
            // A null first reply returns at once, without notifying anyone and without removing
            // the map entry.
            if (null == transferProgressInfo)
            {
                return;
            }

            String transferStatus = transferProgressInfo.getTransferStatus();
            // Counts polls whose status is not IN_PROGRESS; the count is never reset, so such
            // polls need not be consecutive to end the loop.
            int progressInquireErrTick = 0;
            int progressInquireErrTickTotal = 5;
            
            // Integer.parseInt throws NumberFormatException if either value is not a decimal
            // integer. Example: length "400" with total "1000" keeps polling, while "1000" with
            // "1000" ends the loop before that snapshot is sent.
            while (!isTransferComplete && (transferProgressInfo.getReturnValue() == 0)
                             && (Integer.parseInt(transferProgressInfo.getTransferLength()) 
                                    < Integer.parseInt(transferProgressInfo.getTransferTotal())))
            {
                // Listeners get the snapshot from the previous query, so the first notification
                // uses the reply fetched before the loop.
                DlnaUploadTransferProgressInfo dlnaTransferProgressInfo = 
                        convertTransportProgressInfo(transferProgressInfo);
                
                for (UploadTransferProgressListener uploadListener : transferProgressListenerList)
                {
                    uploadListener.notifyTransferProgress(dlnaTransferProgressInfo, transferId);
                }
                
                // Sleeps between 0 and 500 ms, so polls are spaced unevenly rather than at a fixed
                // rate.
                SystemClock.sleep((long) (TRANSFER_PROGRESS_INQUIRE_DELAY * Math.random()));
                
                transferProgressInfo = 
                        DlnaUniswitch.getInstance().dlnaApiDmcGetTransferProgress(deviceId, transferId);
                if (null == transferProgressInfo)
                {
                    // Breaking here still reaches the cleanup below; transferStatus keeps the
                    // value from the last non-null reply.
                    break;
                }
                transferStatus = transferProgressInfo.getTransferStatus();
                
                // Example: with progressInquireErrTickTotal 5, the sixth poll that is not
                // IN_PROGRESS raises the count to 6 and ends the loop.
                if (!transferStatus.equals(TRANSFER_STATUS_IN_PROGRESS))
                {
                    progressInquireErrTick++;
                    if (progressInquireErrTick > progressInquireErrTickTotal)
                    {
                        break;
                    }
                }
                
                synchronized (mTransferInProgress)
                {
                    // The key may have been removed by onTransferComplete on another thread while
                    // this loop was sleeping.
                    if (!mTransferInProgress.containsKey(deviceId + "+" + transferId))
                    {
                        isTransferComplete = true;
                        break;
                    }
                }
            }

            // Removes the key whichever way the loop ended, so later onTransferComplete calls for
            // this transfer find nothing.
            synchronized (mTransferInProgress)
            {
                if (mTransferInProgress.containsKey(deviceId + "+" + transferId))
                {
                    mTransferInProgress.remove(deviceId + "+" + transferId);
                }
            }
            
            // Only logs the last status seen; listeners are not told about the final state here.
            if (transferStatus.equals(TRANSFER_STATUS_COMPLETED))
            {
                DebugLog.w(TAG, "inquire transfer progress status = completed!");
            }
            else if (transferStatus.equals(TRANSFER_STATUS_IN_PROGRESS))
            {
                DebugLog.w(TAG, "inquire transfer progress status = in progress!");
            }
            else if (transferStatus.equals(TRANSFER_STATUS_ERROR))
            {
                DebugLog.w(TAG, "inquire transfer progress err! status = err!");
            }
            else if (transferStatus.equals(TRANSFER_STATUS_STOPPED) || 
                    transferStatus.equals(TRANSFER_STATUS_INVALID))
            {
                DebugLog.w(TAG, "inquire transfer progress err! status = stopped!");
            }
        }

        /**
         * Copies length and total as strings and maps the status string onto
         * ETransferProgressInfo.
         */
        private DlnaUploadTransferProgressInfo convertTransportProgressInfo(DLNATransferProgressInfo transferProgressInfo)
        {
            DlnaUploadTransferProgressInfo dlnaTransferProgress = new DlnaUploadTransferProgressInfo();
            
            dlnaTransferProgress.setTransferLength(transferProgressInfo.getTransferLength());
            dlnaTransferProgress.setTransferTotal(transferProgressInfo.getTransferTotal());

            String transferStatus = transferProgressInfo.getTransferStatus();
            ETransferProgressInfo eTransferProgressInfo = null;            
            if (transferStatus.equals(TRANSFER_STATUS_COMPLETED))
            {
                eTransferProgressInfo = ETransferProgressInfo.COMPLETED;
            }
            else if (transferStatus.equals(TRANSFER_STATUS_IN_PROGRESS))
            {
                eTransferProgressInfo = ETransferProgressInfo.IN_PROGRESS;
            }
            else if (transferStatus.equals(TRANSFER_STATUS_ERROR))
            {
                eTransferProgressInfo = ETransferProgressInfo.ERROR;
            }
            else if (transferStatus.equals(TRANSFER_STATUS_STOPPED))
            {
                eTransferProgressInfo = ETransferProgressInfo.STOPPED;
            }
            else if (transferStatus.equals(TRANSFER_STATUS_INVALID))
            {
                eTransferProgressInfo = ETransferProgressInfo.INVALID;
            }
            else
            {
                // An unknown status string returns the object with its status left unset.
                return dlnaTransferProgress;
            }

            dlnaTransferProgress.setTransferStatus(eTransferProgressInfo);

            return dlnaTransferProgress;
        }
        
    }
    
    @Override
    public void addUploadTransferProgressListener(UploadTransferProgressListener listener)
    {
        transferProgressListenerList.add(listener);
    }

    @Override
    public void removeUploadTransferProgressListener(UploadTransferProgressListener listener)
    {
        transferProgressListenerList.remove(listener);
    }

    /**
     * Returns the native transfer id, or -1 when an argument is invalid or the native upload fails
     * or returns null. On success it does not return until the progress polling for the transfer
     * has ended.
     */
    @Override
    public int uploadLocalFile(int deviceId, String containerId, String filePath)
    {
        int transferId = -1;
        
        if ((deviceId < 0) || (null == containerId) || (null == filePath))
        {
            DebugLog.w(TAG, "uploadLocalFile err！ devcieId or containerId or filePath error！");
            return transferId;
        }
        
        // Metadata is built from the file on disk before the native call; see
        // createMetaDataOfLocalFile for how the title and MIME fields are derived.
        String metaData = createMetaDataOfLocalFile(filePath, containerId);
        
        DLNAImportExportResourceInfo dlnaImExRescInfo = 
                DlnaUniswitch.getInstance().dlnaApiDmcUploadLocalFile(filePath, deviceId, containerId, metaData);
        
        if ((null != dlnaImExRescInfo) && 
                (dlnaImExRescInfo.getReturnValue() == 0))
        {
            DebugLog.d(TAG, 
                    "upload local file success! tranferId = " + dlnaImExRescInfo.getTransferID());
        }
        else
        {
            return transferId;
        }
            
        transferId = dlnaImExRescInfo.getTransferID();
        
        // The key must be stored before polling starts, or the runnable's first check would treat
        // the transfer as already complete.
        synchronized (mTransferInProgress)
        {
            mTransferInProgress.put((deviceId + "+" + transferId), true);
        }
        
        // Polling runs on the calling thread.
        addTransferProgressUpdateTask(deviceId, transferId);
            
        return transferId;
    }   
    
    /**
     * Uploads a media item held elsewhere in two native steps: CreateObject on the target
     * container, then ImportResource from mediaInfo's URL to the new object's importUri. Returns
     * the transfer id, or -1 if any step fails.
     */
    @Override
    public int uploadRemoteFile(int deviceId, String containerId, DmsMediaInfo mediaInfo)
    {
        int transferId = -1;
        
        if ((deviceId < 0) || (null == containerId) || (null == mediaInfo))
        {
            DebugLog.w(TAG, "uploadRemoteFile err! deviceid or containerId or filePath error!");
            return transferId;
        }
        
        String metaData = createMetaDataOfRemoteFile(mediaInfo, deviceId, containerId);
        
        DLNACreateObjectInfo dlnaCreateObjectInfo = 
                DlnaUniswitch.getInstance().dlnaApiDmcCreateObject(deviceId, containerId, metaData);
        
        if ((dlnaCreateObjectInfo != null) && 
            (dlnaCreateObjectInfo.getReturnValue() == 0))
        {
            DebugLog.d(TAG, 
                    "upload RemoteFile createObject success!"
                    + " objectId = " + dlnaCreateObjectInfo.getObjectID());
        }
        else
        {
            return transferId;
        }

        // The CreateObject result string is parsed as DIDL-Lite to find the importUri of the new
        // object's res element.
        String uplodaRemoteFileUri = 
                getImportExportURI(dlnaCreateObjectInfo.getRescharStr());
        
        // Without an importUri nothing is imported and -1 is returned, even though the object was
        // already created on the server.
        if (null != uplodaRemoteFileUri)
        {
            DLNAImportExportResourceInfo dlnaImExRescInfo = 
                    DlnaUniswitch.getInstance().dlnaApiDmcImportResource(deviceId, mediaInfo.getUrl(), 
                            uplodaRemoteFileUri);
            
            if ((null != dlnaImExRescInfo) && (dlnaImExRescInfo.getReturnValue() == 0))
            {
                DebugLog.d(TAG, "upload RemoteFile ImportResource success! transferId= "
                        + dlnaImExRescInfo.getTransferID());
            }
            else
            {
                return transferId;
            }
            
            transferId = dlnaImExRescInfo.getTransferID();
            // Registered under the same "deviceId+transferId" key format as local uploads, then
            // polled synchronously.
            synchronized (mTransferInProgress)
            {
                mTransferInProgress.put((deviceId + "+" + transferId), true);
            }
            
            addTransferProgressUpdateTask(deviceId, transferId);
            
        }
        
        return transferId;
    }
    
    /**
     * Arguments are passed to the native stop call in transferId, deviceId order. Returns true
     * only when the native call returns 0; the tracking key is not removed here.
     */
    @Override
    public boolean cancelUpload(int transferId, int deviceId)
    {
        if ((transferId < 0) || (deviceId < 0))
        {
            DebugLog.w(TAG, "cancelUpload err! deviceId or transferId < 0 ");
            return false;
        }
        
        return (DlnaUniswitch.getInstance().dlnaApiDmcStopTransferResource(transferId, deviceId) == 0);
    }

    /**
     * Rejects negative device ids and null or empty item ids; otherwise returns true only when the
     * native destroy call returns 0.
     */
    @Override
    public boolean deleteDmsFile(int deviceId, String itemId)
    {
        
        if ((deviceId < 0) || (null == itemId) || (itemId.equals("")))
        {
            DebugLog.w(TAG, "deleteDmsFile err! deviceId or itemId err ");
            return false;
        }
        
        return (DlnaUniswitch.getInstance().dlnaApiDmcDestroyObject(deviceId, itemId) == 0);
    }

    /**
     * Returns the new object id reported by the native move, or null when the arguments are
     * invalid, the reply is null, or its return value is non-zero.
     */
    @Override
    public String moveDmsFile(int deviceId, String itemId, String newContainerId)
    {
        String newObjectId = null;

        if ((deviceId < 0) || (null == itemId) || (itemId.equals("")) 
                || (null == newContainerId) || (newContainerId.equals("")))
        {
            DebugLog.w(TAG, "deleteDmsFile err! deviceId or itemId or newContainerId err ");
            return null;
        }
        
        DLNAMoveObjectInfo info = DlnaUniswitch.getInstance().dlnaApiDmcMoveObject(deviceId, itemId, newContainerId);
        if ((null != info) && (info.getReturnValue() == 0))
        {
            newObjectId = info.getNewObjectID();
        }
        
        return newObjectId;
    }
    
    /**
     * Builds a single-item DIDL-Lite document for a local file. Example: "/sdcard/song.mp3" yields
     * title "song", extension "mp3", and size from File.length(), which is 0 for a missing file.
     */
    private String createMetaDataOfLocalFile(String localFilePath, String containerId)
    {
        FileNameConvertInfo fileNameConvertInfo = new FileNameConvertInfo();
        String fileName = "";
        String extension = null;
        File mediaInfoFile = null;
        mediaInfoFile = new File(localFilePath);
        String fileSize = "";
        if (null != mediaInfoFile)
        {
            fileName = mediaInfoFile.getName();
            fileSize = mediaInfoFile.length() + "";
            // lastIndexOf('.') >= 0 also accepts a leading dot, so ".nomedia" gives an empty title
            // and extension "nomedia".
            if (!TextUtils.isEmpty(fileName) && fileName.lastIndexOf('.') >= 0)
            {
                extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                fileName = fileName.substring(0, fileName.lastIndexOf('.'));
            }
        }   
        
        // With no extension both MIME values stay null, and StringBuffer.append writes them as the
        // text "null".
        String mimeClass = null;
        String mimeProtocol = null;
        if (null != extension)
        {       
            fileNameConvertInfo = MetaDataUtil.fileNameConvertToMimeType(extension);
            mimeClass = fileNameConvertInfo.getMimeClass();
            mimeProtocol = fileNameConvertInfo.getMimeProtocol();
        }
        
        StringBuffer sbLocalFileMetaData = new StringBuffer();

        sbLocalFileMetaData
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                        + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" "
                        + "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        
        // The id attribute is empty and parentID is containerId. The title is XML-escaped; the
        // class and protocolInfo values are inserted as they are.
        sbLocalFileMetaData.append("<item id=\"\" parentID=\""
                + containerId + "\" restricted=\"0\"><dc:title>")
                .append(TextUtils.htmlEncode(fileName)).append("</dc:title><upnp:class>")
                .append(mimeClass).append("</upnp:class><res " + "size=\"" 
                        + fileSize + "\" protocolInfo=\"")
                .append(mimeProtocol).append("\">")
                .append("</res></item>");
        
        sbLocalFileMetaData.append("</DIDL-Lite>");
        
        return sbLocalFileMetaData.toString();
    }
    
    /**
     * Builds the CreateObject metadata for a remote item from its title, UPnP class, size and MIME
     * type. It reuses the DIDL-Lite opening tag derived from the item's own metadata.
     */
    private String createMetaDataOfRemoteFile(DmsMediaInfo mediaInfo, int deviceId, String containerId)
    {
        String metadata = mediaInfo.getMetaData();
        String DIDLITEHeader = "";
        
        DIDLITEHeader = StringUtil.getDIDLITEHeader(metadata);
        
        String title = mediaInfo.getTitle();
        String classStr = mediaInfo.getUpnpClass();
        String size = String.valueOf(mediaInfo.getSize());
        String protocolInfo = mediaInfo.getMimeType();
        
        StringBuffer sbRemoteFileMetaData = new StringBuffer();
        
        sbRemoteFileMetaData
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append(DIDLITEHeader);
        
        // A null title is appended as the text "null"; class, size and protocolInfo are inserted
        // without escaping.
        sbRemoteFileMetaData.append("<item id=\"\" parentID=\""
                + containerId + "\" restricted=\"0\"><dc:title>")
                .append(null == title ? null : TextUtils.htmlEncode(title)).append("</dc:title><upnp:class>")
                .append(classStr).append("</upnp:class><res " + "size=\""
                        + size + "\" protocolInfo=\"")
                .append(protocolInfo).append("\">")
                .append("</res></item>");
        
        sbRemoteFileMetaData.append("</DIDL-Lite>");
        
        return sbRemoteFileMetaData.toString();
    }

    /**
     * Calls run directly instead of starting a thread, so the caller waits for polling to finish.
     */
    public void addTransferProgressUpdateTask(int deviceId, int transferId)
    {
        new ProgressInquireAndNotifyRunnalbe(deviceId, transferId).run();
    }
    
    /**
     * Parses a DIDL-Lite string and returns the importUri attribute of the first res element under
     * the root's first child. Returns null if that child is not an element or has no res child.
     * Any exception, including a missing attribute or an empty root, is caught and also yields
     * null.
     */
    private String getImportExportURI(String objectStr)
    {
        InputStream stream = null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                // Refusing DOCTYPE declarations stops the parser from reading DTDs or external
                // entities named in the server's reply.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException e)
            {
                // Parser does not support this feature; entity expansion is still turned off below
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = null;
            
            builder = factory.newDocumentBuilder();
            stream = new ByteArrayInputStream(objectStr.getBytes("UTF-8"));
            
            Document document = builder.parse(stream);
            
            Element element = document.getDocumentElement();
            NodeList nodelist = element.getChildNodes();
            
            if (null != nodelist)
            {
                // Only item(0) is examined, so whitespace text before the first element makes the
                // method return null.
                Node node = nodelist.item(0);
                if(Node.ELEMENT_NODE == node.getNodeType())
                {
                    Node res = node.getFirstChild();
                    while (null != res)
                    {
                        if (Node.ELEMENT_NODE == res.getNodeType()
                                && res.getNodeName().equals("res"))
                        {
                            NamedNodeMap namedNodeMap = res.getAttributes();
                            
                            Node importUrNode = namedNodeMap
                                    .getNamedItem("importUri");
                            
                            // getNamedItem returns null when the attribute is absent; the
                            // resulting NullPointerException falls to the catch below.
                            return importUrNode.getNodeValue();
                        }
                        res = res.getNextSibling();
                    }
                }
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != stream)
            {
                try
                {
                    // The stream is closed in every case, including after the early return above.
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
        
    }

    /**
     * Stops tracking a transfer so its polling loop ends at its next key check. transferId is
     * concatenated as a string, so "17" matches the key "3+17" written for int id 17.
     */
    public void onTransferComplete(int deviceId, String transferId)
    {       
        synchronized (mTransferInProgress)
        {
            if (mTransferInProgress.containsKey(deviceId + "+" + transferId))
            {
                mTransferInProgress.remove(deviceId + "+" + transferId);
            }
        }
    }
}
