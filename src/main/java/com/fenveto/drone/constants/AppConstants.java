/*
 * Shared string constants for preference keys and intent extras, plus one static field that is not
 * final.
 */
package com.fenveto.drone.constants;

/**
 * Preference keys and intent extras of the account and update screens. accountFlow records
 * whether LogInActivity sent the user to register or to retrieve a password.
 */
public class AppConstants {
    public static final String KEY_USER_TYPE = "user_type";
    public static final String KEY_USER_LEVEL = "user_level";
    public static final String KEY_USER_STATUS_FLAG = "user_status_flag";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_USER_TEL = "user_tel";
    public static final String KEY_USER_ADDRESS = "user_address";
    public static final String versionCodeKey = "versionCode";
    public static final String EXTRA_LAUNCH_SOURCE = "launch_source";
    /**
     * Starts empty, and is the only field here that can be reassigned at run time.
     */
    public static String accountFlow = "";
}
