/*
 * Keeps one lazily created instance holding the last network info passed to onReceiveNetworkInfo.
 * Reads and writes both lock that instance.
 */
package com.huawei.android.multiscreen.dlna.sdk.networkmanager;

/**
 * 保存应用通知的当前活动网络
 */
public class NetworkStateReceiverManager
{
    private static NetworkStateReceiverManager instance;

    private DlnaNetworkInfo networkInfo;

    private NetworkStateReceiverManager()
    {
    }

    public static synchronized NetworkStateReceiverManager getInstance()
    {
        if (instance == null)
        {
            instance = new NetworkStateReceiverManager();
        }
        return instance;
    }

    public synchronized DlnaNetworkInfo getNetworkInfo()
    {
        // Null until onReceiveNetworkInfo has been called once; each later call replaces the
        // value.
        return networkInfo;
    }

    public synchronized void onReceiveNetworkInfo(DlnaNetworkInfo networkInfo)
    {
        this.networkInfo = networkInfo;
    }
}
