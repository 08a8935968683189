package com.huawei.android.multiscreen.dlna.sdk.dmc;

/**
 * 远程RCU设备接口
 */
public interface IRemoteRcuDevice extends IRemoteDevice
{
}
