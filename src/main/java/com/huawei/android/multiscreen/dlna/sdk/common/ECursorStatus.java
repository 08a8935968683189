/*
 * Lists the three states a remote cursor status can take.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 远程光标状态
 */
public enum ECursorStatus
{
    NONETEXT, TEXT, INVALID;
}
