/*
 * Network states the DLNA layer distinguishes: no network or Wi-Fi.
 */
package com.huawei.android.multiscreen.dlna.sdk.networkmanager;

/**
 * 网络类型
 */
public enum ENetworkType
{
    NO_NETWORK, WIFI;
}
