/*
 * Declares uploads of a local file path or a DMS media item into a device container, each
 * returning an int. It also declares cancel, delete and move of DMS items and the registration of
 * progress listeners.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.upload;

import com.huawei.android.multiscreen.dlna.sdk.common.DmsMediaInfo;

/**
 * 向DMS上传文件的接口
 */
public interface IDmcUploadManager
{
    void addUploadTransferProgressListener(UploadTransferProgressListener listener);

    /**
     * Cancelling needs both the transfer id and the device id.
     */
    boolean cancelUpload(int transferId, int deviceId);

    boolean deleteDmsFile(int deviceId, String itemId);

    /**
     * Returns a String, not a boolean like deleteDmsFile.
     */
    String moveDmsFile(int deviceId, String itemId, String newContainerId);

    void removeUploadTransferProgressListener(UploadTransferProgressListener listener);

    int uploadLocalFile(int deviceId, String containerId, String filePath);

    int uploadRemoteFile(int deviceId, String containerId, DmsMediaInfo mediaInfo);
}
