/*
 * Reports new remote text together with the ID of its device.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

/**
 * 远程文本变化监听器
 */
public interface TextChangedListener
{
    void onTextChange(int deviceId, String text);
}
