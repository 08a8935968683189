/*
 * Declares a local renderer device: its name, an id string, and access to its transport
 * controller.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmr;

/**
 * 本地DMR设备接口
 */
public interface IDmrDevice
{
    IDmrTransportController getDmrTransportController();

    String getHuaweiId();

    String getName();

    void setName(String name);

    boolean setHuaweiId(String huaweiId);
}
