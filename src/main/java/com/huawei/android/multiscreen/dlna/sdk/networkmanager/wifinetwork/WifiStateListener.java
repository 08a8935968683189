/*
 * Callbacks for Wi-Fi events: a change, a new connection, or a lost one.
 */
package com.huawei.android.multiscreen.dlna.sdk.networkmanager.wifinetwork;

/**
 * Wi-Fi状态监听器
 */
public interface WifiStateListener
{
    void wifiChanged();

    void wifiConnected();

    void wifiLost();
}
