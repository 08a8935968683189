/*
 * A remote DMR, adding an account string and its transport controller.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

/**
 * 远程DMR设备接口
 */
public interface IRemoteDmrDevice extends IRemoteDevice
{
    String getHuaweiId();

    IDmcTransportController getTransportController();
}
