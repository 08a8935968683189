/*
 * Callback that receives upload progress together with the id of the transfer it belongs to.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.upload;

import com.huawei.android.multiscreen.dlna.sdk.common.DlnaUploadTransferProgressInfo;

/**
 * 上传进度监听器
 */
public interface UploadTransferProgressListener
{
    void notifyTransferProgress(DlnaUploadTransferProgressInfo progressInfo, int transferId);
}
