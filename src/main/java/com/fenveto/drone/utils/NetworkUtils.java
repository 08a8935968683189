/*
 * Asks the system ConnectivityManager and WifiManager through the application context on every
 * call and caches nothing, so every answer reflects the moment it is asked.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's network state: type (0 none, 1 Wi-Fi, 2 mobile), the Wi-Fi name and band.
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is null when no network is active, and every caller checks for that.
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(UiUtils.getAppContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // isAvailable can be true before a link is connected, while isNetworkConnected is the
        // stricter check.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID of the Wi-Fi the phone is on, without quotes; "" when none. */
    public static String getCurrentNetworkName(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The system reports UNKNOWN_SSID when it has no name to give, and both that case and a
        // missing info give "".
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Every double quote is removed, so a name reported in quotes loses them, and so do any
        // quotes inside the name itself.
        return ssid.replace("\"", "");
    }

    public static String getNetworkName(Context context) {
        return getCurrentNetworkName(context);
    }

    public static String getNetworkState(Context context) {
        return getCurrentNetworkName(context);
    }

    /** Whether the frequency in MHz is in the 2.4 GHz band. */
    public static boolean is24GHz(int frequency) {
        // Both bounds are exclusive: 2412 gives true and 5180 gives false.
        return frequency > 2400 && frequency < 2500;
    }

    /** Whether the phone's Wi-Fi can use the 5 GHz band the drone sends on. */
    public static boolean isWifiBandSupported(Context context) {
        // Reports what the phone's Wi-Fi hardware supports, not the band it is currently using.
        return wifi(context).is5GHzBandSupported();
    }

    public static boolean isCompatiblePhone(Context context) {
        return isWifiBandSupported(context);
    }
}
