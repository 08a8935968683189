/*
 * Passes each call to net.ConnectionManager under several names. init, prepareInternetConnection
 * and update clear the process binding so traffic uses the default network. connect, prepare and
 * prepareDroneConnection bind to the first Wi-Fi network.
 */
package com.zennevio.corelibrary.network;

import android.content.Context;

/**
 * The app names the network chooser of net.ConnectionManager under this package too; these calls
 * go to it: the drone's Wi-Fi for drone work, the default network for the API server.
 */
public class ConnectionManager {

    public static void init(Context context) {
        com.zennevio.corelibrary.net.ConnectionManager.init(context);
    }

    public static void prepareInternetConnection(Context context) {
        init(context);
    }

    public static void update(Context context) {
        init(context);
    }

    public static void connect(Context context) {
        com.zennevio.corelibrary.net.ConnectionManager.connect(context);
    }

    public static void prepare(Context context) {
        connect(context);
    }

    public static void prepareDroneConnection(Context context) {
        connect(context);
    }

    /**
     * Returns false when no network is active.
     */
    public static boolean isNetworkAvailable(Context context) {
        return com.zennevio.corelibrary.net.ConnectionManager.isNetworkAvailable(context);
    }
}
