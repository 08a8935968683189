/*
 * register only clears the process network binding through net.ConnectionManager.init, so the
 * app's sockets use the default network.
 */
package com.zennevio.corelibrary.manager;

import android.content.Context;

/**
 * The app names the network chooser of net.ConnectionManager under this package too; these calls
 * go to it: the drone's Wi-Fi for drone work, the default network for the API server.
 */
public class ConnectionManager {

    public static void register(Context context) {
        com.zennevio.corelibrary.net.ConnectionManager.init(context);
    }
}
