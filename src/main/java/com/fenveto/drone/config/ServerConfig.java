/*
 * Mutable process-wide server addresses and screen defaults; classes that copy them into fields at
 * load time see only the values set by then.
 */
package com.fenveto.drone.config;

public class ServerConfig {

    public static String apiBaseUrl = "http://api.vendor.example";
    public static String h5BaseUrl = "http://h5.vendor.example";
    public static String sessionIdKey = "sessionID";
    public static boolean isFirstLaunch = false;
    public static int screenWidth = 2560;
    public static int screenHeight = 2560;
    public static boolean exitAfterForcedUpdate = false;
}
