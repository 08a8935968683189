/*
 * One callback for each system event, with untyped event data.
 */
package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

/**
 * DLNA系统事件监听器
 */
public interface DlnaSystemEventListener
{
    void onEvent(ESystemEventType type, Object eventData);
}
