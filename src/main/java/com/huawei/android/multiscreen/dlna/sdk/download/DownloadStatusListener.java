/*
 * Callback that reports a download's new DownloadingInfo, keyed by its URL.
 */
package com.huawei.android.multiscreen.dlna.sdk.download;

/**
 * 下载状态监听器
 */
public interface DownloadStatusListener
{
    void onDownloadStatusChanged(String urlPath, DownloadingInfo downloadingInfo);
}
