/*
 * One callback that receives a remote DMR device and its new account id string.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

/**
 * 远程DMR帐号变化监听器
 */
public interface HuaweiIdChangedListener
{
    void onHuaweiIdChanged(IRemoteDmrDevice remoteDmr, String huaweiId);
}
