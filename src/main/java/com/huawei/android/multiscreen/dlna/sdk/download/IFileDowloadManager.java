/*
 * Declares download control keyed by URL: pause, resume with a context, cancel, status lookup, and
 * pausing or cancelling all tasks.
 */
package com.huawei.android.multiscreen.dlna.sdk.download;

import android.content.Context;

/**
 * 文件下载管理接口
 */
public interface IFileDowloadManager
{
    void cancelAllDownloadTask();

    void cancelDownloadOneFile(String urlPath);

    void continueDownloadOneFile(Context continueContext, String urlPath);

    DownloadingInfo getDownloadingInfo(String urlPath);

    void pauseAllDownloadTask();

    void pauseDownloadOneFile(String urlPath);
}
