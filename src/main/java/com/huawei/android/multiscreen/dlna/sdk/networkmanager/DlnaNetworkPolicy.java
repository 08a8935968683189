package com.huawei.android.multiscreen.dlna.sdk.networkmanager;

/**
 * 应用交给DLNA的网络使用策略
 */
public class DlnaNetworkPolicy
{
}
