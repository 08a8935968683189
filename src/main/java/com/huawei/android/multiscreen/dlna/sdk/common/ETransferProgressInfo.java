/*
 * Lists the five states an upload transfer can report.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 上传传输状态
 */
public enum ETransferProgressInfo
{
    COMPLETED, IN_PROGRESS, ERROR, STOPPED, INVALID;
}
