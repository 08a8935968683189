/*
 * Two read-only checks passed to net.ConnectionManager: whether the active network is available
 * and whether it is connected. Both return false when no network is active.
 */
package com.zennevio.corelibrary.utils;

import android.content.Context;

/**
 * The app names the network chooser of net.ConnectionManager under this package too; these calls
 * go to it: the drone's Wi-Fi for drone work, the default network for the API server.
 */
public class ConnectionManager {

    public static boolean isNetworkAvailable(Context context) {
        return com.zennevio.corelibrary.net.ConnectionManager.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return com.zennevio.corelibrary.net.ConnectionManager.isNetworkConnected(context);
    }
}
