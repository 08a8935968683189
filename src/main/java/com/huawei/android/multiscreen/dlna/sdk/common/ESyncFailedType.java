/*
 * Single failure category passed to SyncFailedListener when state sync fails.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 同步失败类型
 */
public enum ESyncFailedType
{
    System;
}
