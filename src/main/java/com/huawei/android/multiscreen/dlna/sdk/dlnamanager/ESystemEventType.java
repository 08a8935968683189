/*
 * Kinds of system event: the DLNA service coming up or going down.
 */
package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

/**
 * DLNA系统事件类型
 */
public enum ESystemEventType
{
    DlnaServiceUp, DlnaServiceDown;
}
