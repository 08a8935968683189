/*
 * Static fields that hold phone and app facts. Both model fields and both version fields are read
 * from Build when the class loads.
 */
package com.fenveto.drone.constants;

import android.os.Build;

/**
 * The phone's facts that the app reports: MyApplication fills model, osVersion and resolution
 * at start; LogInActivity sets phoneNumber.
 */
public class DeviceInfo {
    public static String model = Build.MODEL;
    public static String osVersion = Build.VERSION.RELEASE;
    /**
     * These three stay null until something assigns them.
     */
    public static String resolution;
    public static String phoneNumber;
    public static String deviceModel = Build.MODEL;
    public static String systemVersion = Build.VERSION.RELEASE;
    public static String appVersion;
}
