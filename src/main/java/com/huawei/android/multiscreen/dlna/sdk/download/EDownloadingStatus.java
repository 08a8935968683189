/*
 * States that a download task can report.
 */
package com.huawei.android.multiscreen.dlna.sdk.download;

/**
 * 下载状态
 */
public enum EDownloadingStatus
{
    INVALID, DOWNLOADING, STOPPED, FINISHED;
}
