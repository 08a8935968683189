/*
 * Validates form strings against precompiled patterns; every check returns false for null instead
 * of throwing, and matches() requires the whole string to fit.
 */
package com.fenveto.drone.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account, feedback and Wi-Fi forms.
 */
public class RegexUtils {
    /**
     * Optional leading '+', then 5 to 15 digits only: "+8613800000000" passes, "138-0000" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 6 to 20 visible ASCII characters. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
    /** Letters, digits, '_' and '-', at most 32. */
    private static final Pattern SSID = Pattern.compile("^[A-Za-z0-9_-]{1,32}$");
    /** 8 to 63 visible ASCII characters, as WPA allows. */
    private static final Pattern WIFI_PASSWORD = Pattern.compile("^[\\x21-\\x7E]{8,63}$");

    public static boolean isValidPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isValidContact(String s) {
        // True if the string passes either the phone or the email check.
        return isValidPhone(s) || isEmail(s);
    }

    public static boolean isValidPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isValidSsid(String s) {
        return s != null && SSID.matcher(s).matches();
    }

    public static boolean isValidWifiSsid(String s) {
        // Same rule as isValidSsid.
        return isValidSsid(s);
    }

    public static boolean isValidWifiPassword(String s) {
        return s != null && WIFI_PASSWORD.matcher(s).matches();
    }
}
