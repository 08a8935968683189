/*
 * Forwards to NetworkUtils, using the app context from UiUtils.
 */
package com.fenveto.drone.utils;

/**
 * Whether the phone has a usable network now.
 */
public class NetworkStatus {

    public static boolean isAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
