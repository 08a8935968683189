/*
 * Shared name field for the local DMS, DMR and RCU device classes; null until set.
 */
package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

/**
 * 本地设备（DMS、DMR、RCU）的公共属性
 */
public abstract class BaseDevice
{
    protected String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
