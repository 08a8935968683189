/*
 * Two callbacks, each receiving the IRemoteDevice that went down or came up.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

/**
 * 远程设备上下线监听器
 */
public interface DeviceChangedListener
{
    void onDeviceDown(IRemoteDevice device);

    void onDeviceUp(IRemoteDevice device);
}
