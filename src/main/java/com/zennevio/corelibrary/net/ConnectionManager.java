/*
 * Steers every socket of the app's process by binding the process to one network. init and
 * releaseNetwork clear the binding; connect and prepareNetwork bind to the first Wi-Fi network the
 * system lists. The two checks read the NetworkInfo of the active network. All calls reach the
 * ConnectivityManager through the application context, so any Context or Activity may be passed.
 */
package com.zennevio.corelibrary.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Chooses the network the app's sockets use: the drone's Wi-Fi (connect, prepareNetwork) or the
 * phone's default network for the API server (init, releaseNetwork).
 */
public class ConnectionManager {

    private static ConnectivityManager manager(Context context) {
        // Using the application context means the service lookup does not depend on an Activity's
        // lifetime.
        return (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Routes the app over the default network again. */
    public static void init(Context context) {
        // Binding to null removes any earlier binding, so traffic falls back to the system
        // default.
        manager(context).bindProcessToNetwork(null);
    }

    /** Routes the app over the Wi-Fi network, when there is one. */
    public static void connect(Context context) {
        ConnectivityManager cm = manager(context);
        // The first network with Wi-Fi transport wins; with none, the binding stays as it was.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            // Capabilities can be null for a network that has just gone away, so such a network is
            // skipped.
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }

    public static void prepareNetwork(Activity activity) {
        connect(activity);
    }

    public static void releaseNetwork(Activity activity) {
        init(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        // With no active network both checks return false.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
