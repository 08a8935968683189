/*
 * Declares one download's controls: start, pause, resume with a context, cancel and a change
 * notification.
 */
package com.huawei.android.multiscreen.dlna.sdk.download;

import android.content.Context;

/**
 * 单个文件的下载任务接口
 */
public interface IFileDownloadTask
{
    void cancelDowloadFile();

    void continueDownloadFile(Context context);

    boolean downloadFileToLocal();

    void notifyDownloadInfoChanged();

    void pauseDownloadFile();
}
