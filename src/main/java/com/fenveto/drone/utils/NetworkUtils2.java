/*
 * Decides whether internet is reachable when the device may have a Wi-Fi link alongside mobile
 * data. checkWifi, under the class lock, looks for a Wi-Fi network, registers a one-time request
 * that binds the process to Wi-Fi when it appears, and reports the shared AppConstants.isConnected
 * flag. isNetworkAvailable and isMobileConnected both call it first, so every availability check
 * may also trigger that registration.
 */
package com.fenveto.drone.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.fenveto.drone.AppConstants;

public class NetworkUtils2 {
    private static boolean networkFlag = false;

    public static boolean isLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    final static Object lock = new Object();

    private static ConnectivityManager.NetworkCallback wifiCallback;

    public static boolean isWifiReady(Context context) {
        return checkWifi(context, false);
    }
    /**
     * Because networkFlag is reset at entry, the result is AppConstants.isConnected whenever a
     * Wi-Fi network exists and false otherwise, whatever quick is.
     */
    private static synchronized boolean checkWifi(Context context, boolean quick) {
        networkFlag = false;
        if (hasWifi(context)) {
            if (quick || networkFlag == false) {
                networkFlag = false;
                NetworkUtils2.requestWifiNetwork(context);
                networkFlag = AppConstants.isConnected;
            }
        } else {
            networkFlag = false;
        }
        return networkFlag;
    }


    /**
     * When Wi-Fi is ready on Lollipop or later, availability is taken from the mobile network
     * alone; otherwise it is the connected state of the active network, and false when there is
     * none.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (isLollipop() && isWifiReady(context)) {
            // with Wi-Fi bound, only a connected mobile network counts

            if (isMobileConnected(context)) {
                return true;
            } else {
                return false;
            }

        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }

            return false;
        }
    }


    /**
     * True only when at least two networks are known and one of them is TYPE_MOBILE, e.g. Wi-Fi
     * plus cellular gives true and Wi-Fi alone gives false. Before Lollipop, or when checkWifi
     * reports false, it returns false without looking at the networks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean ret = false;
        if (isLollipop() && isWifiReady(context)) {
            Network[] networks = connMgr.getAllNetworks();
            if (networks != null && networks.length > 1) {
                for (Network network : networks) {
                    NetworkInfo info = connMgr.getNetworkInfo(network);
                    if (info != null) {
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The static wifiCallback makes this a one-time registration: once set, later calls return at
     * once, while if requestNetwork throws the field stays null and the next call tries again.
     * When a Wi-Fi network with internet capability becomes available, setProcessDefaultNetwork
     * routes this process's new connections over it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void requestWifiNetwork(Context context) {
        if (wifiCallback != null) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }
            };
            cm.requestNetwork(builder.build(), callback);
            wifiCallback = callback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True if any known network is TYPE_WIFI; always false before Lollipop, where getAllNetworks
     * is not called.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasWifi(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean ret = false;
        if (isLollipop()) {
            Network[] networks = connMgr.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo info = connMgr.getNetworkInfo(network);
                if (info != null) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        ret = true;
                    }
                }
            }
        }
        return ret;

    }

}
