/*
 * Common identity of a remote device: the integer ID used across listeners, plus name, product
 * type and UDN.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.EDlnaProductType;

/**
 * 远程设备接口
 */
public interface IRemoteDevice
{
    int getDeviceId();

    String getName();

    EDlnaProductType getProductType();

    String getUDN();
}
