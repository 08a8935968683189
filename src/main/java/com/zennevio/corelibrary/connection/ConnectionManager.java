/*
 * Passes each call to net.ConnectionManager. init, checkConnection, refreshConnection, register
 * and useServerNetwork clear the process binding so sockets use the default network. connect and
 * useUavNetwork bind the process to the first Wi-Fi network the system lists.
 */
package com.zennevio.corelibrary.connection;

import android.content.Context;

/**
 * The app names the network chooser of net.ConnectionManager under this package too; these calls
 * go to it: the drone's Wi-Fi for drone work, the default network for the API server.
 */
public class ConnectionManager {

    public static void init(Context context) {
        com.zennevio.corelibrary.net.ConnectionManager.init(context);
    }

    public static void checkConnection(Context context) {
        init(context);
    }

    public static void refreshConnection(Context context) {
        init(context);
    }

    public static void register(Context context) {
        init(context);
    }

    public static void useServerNetwork(Context context) {
        init(context);
    }

    public static void connect(Context context) {
        com.zennevio.corelibrary.net.ConnectionManager.connect(context);
    }

    public static void useUavNetwork(Context context) {
        connect(context);
    }
}
