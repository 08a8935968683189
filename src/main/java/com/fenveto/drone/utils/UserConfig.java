/*
 * Keeps per-user state in shared preferences through SpHelper: account and user id with in-memory
 * caches, profile fields, login type and language choice, plus user directory paths under
 * DroneConfig.appExternalDir. The account and id are read from preferences only while their cached
 * string is empty, and their setters update cache and storage together. logout resets each field
 * to its logged-out value and finishes all activities, and isLoggedIn depends on the user type
 * that logout sets to 0. getLanguageSetting maps the device locale's country to a numeric language
 * when no setting is stored.
 */
package com.fenveto.drone.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.AppConstants;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.UmengAnalytics;

public class UserConfig {

    /**
     * Ends with a slash so the subdirectory names below can be appended directly; those three
     * paths have no trailing slash.
     */
    public static final String USER_DIR = DroneConfig.appExternalDir + "user/";

    public static final String TEMP_DIR = USER_DIR + "temp";
    public static final String CROP_DIR = USER_DIR + "crop";
    public static final String THUMB_DIR = USER_DIR + "thumb";

    /**
     * An empty value counts as not loaded, so getAccount rereads preferences on every call while
     * the stored account is empty.
     */
    private static String cachedAccount = null;
    private static String cachedUserId = null;

    public static String getAccount() {
        if (TextUtils.isEmpty(cachedAccount)) {
            cachedAccount = (String) SpHelper.get(MyApplication.getAppContext(), EndpointUrls.sessionIdKey, "");
        }

        return cachedAccount;
    }

    /**
     * Decides from the locale's country, not its language, compared case-insensitively: zh_TW
     * gives "tw", and en_US and fr_CA fall to the default "en" because US and CA are not listed.
     */
    public static String getLanguageCode(Context context) {
        if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")) {
            return "zh";
        } else if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("JP")) {
            return "jp";
        } else if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("KR")) {
            return "ko";
        } else if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("HK")) {
            return "hk";
        } else if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("TW")) {
            return "tw";
        } else if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("EN")) {
            return "en";
        } else if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("FR")) {
            return "fr";
        } else {
            return "en";
        }
    }

    /**
     * Agree finishes the top activity through ActivityStack; the disagree callback is empty.
     */
    public static void showAgreementDialog(Activity activity, String content) {
        new MaterialDialogBuilderL(activity)
                .content(content)
                .cancelable(false)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        ActivityStack.getInstance().finishTopActivity();
                    }
                })
                .negativeText(R.string.disagree)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    }
                })
                .show();
    }


    /**
     * Cache and storage are updated together, so getAccount reflects the change immediately;
     * logout passes an empty string here.
     */
    public static void setAccount(String account) {
        cachedAccount = account;
        SpHelper.put(MyApplication.getAppContext(), EndpointUrls.sessionIdKey, account);
    }

    public static void saveInt(String key, int num) {
        SpHelper.put(MyApplication.getAppContext(), key, num);
    }

    public static void saveLong(String key, long value) {
        SpHelper.put(MyApplication.getAppContext(), key, value);
    }

    /**
     * True only for the four listed codes; every other code, including 0, gives false.
     */
    public static boolean isTokenInvalidCode(int code) {
        return code == 110
                || code == 107
                || code == 106
                || code == 100000011;
    }



    /**
     * Defaults to "0" when nothing is stored, which matches what logout writes.
     */
    public static String getUserId() {
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = (String) SpHelper.get(MyApplication.getAppContext(), "user_ID", "0");
        }

        return cachedUserId;
    }

    public static void setUserType(int type) {
        SpHelper.put(MyApplication.getAppContext(), AppConstants.KEY_USER_TYPE, type);
    }

    /**
     * Removes the six edit_data_ keys so a later login does not pick up the previous user's stored
     * edit values.
     */
    private static void clearEditData(Context context) {
        SpHelper.remove(context, "edit_data_nickname");
        SpHelper.remove(context, "edit_data_tel");
        SpHelper.remove(context, "edit_data_address");
        SpHelper.remove(context, "edit_data_sex");
        SpHelper.remove(context, "edit_data_avatar");
        SpHelper.remove(context, "edit_data_bgurl");
    }

    /**
     * Storage is always written, but the cache changes only for a non-empty id: after
     * setUserId("") preferences hold "" while getUserId keeps returning the previous cached id.
     */
    public static void setUserId(String id) {
        if (!TextUtils.isEmpty(id)) {
            cachedUserId = id;
        }
        SpHelper.put(MyApplication.getAppContext(), "user_ID", id);
    }

    /**
     * Falls back to the mine string resource when no name is stored.
     */
    public static String getUserName() {
        return (String) SpHelper.get(MyApplication.getAppContext(), "user_name", UiUtils.getStringById(R.string.mine));
    }

    public static void setUserLevel(int level) {
        SpHelper.put(MyApplication.getAppContext(), AppConstants.KEY_USER_LEVEL, level);
    }

    /**
     * Empty names are ignored, so the stored name cannot be cleared through this setter.
     */
    public static void setUserName(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            SpHelper.put(MyApplication.getAppContext(), "user_name", userName);
        }
    }

    public static int getUserType() {
        return (int) SpHelper.get(MyApplication.getAppContext(), AppConstants.KEY_USER_TYPE, 0);
    }

    public static void setUserStatusFlag(int flag) {
        SpHelper.put(MyApplication.getAppContext(), AppConstants.KEY_USER_STATUS_FLAG, flag);
    }

    public static void setUserAvatar(String value) {
        SpHelper.put(MyApplication.getAppContext(), AppConstants.KEY_USER_AVATAR, value);
    }

    /**
     * Reads the key that setUserLevel writes, not the status flag key, and returns 1 when it is
     * absent, as it is right after logout removes it.
     */
    public static int getUserStatus() {
        return (int) SpHelper.get(MyApplication.getAppContext(), AppConstants.KEY_USER_LEVEL, 1);
    }

    public static void setUserTel(String tel) {
        SpHelper.put(MyApplication.getAppContext(), AppConstants.KEY_USER_TEL, tel);
    }

    /**
     * Logged in means a non-zero user type; both logout and a fresh install leave it at 0.
     */
    public static boolean isLoggedIn() {
        return getUserType() != 0;
    }

    public static void setUserAddress(String address) {
        SpHelper.put(MyApplication.getAppContext(), AppConstants.KEY_USER_ADDRESS, address);
    }

    public static void logout() {
        // Analytics sign off before any user data is cleared, and activities are finished only
        // after every field has been reset.
        UmengAnalytics.onProfileSignOff();
        clearEditData(MyApplication.getAppContext());
        // "0" rather than an empty id, so the cached id is reset as well as the stored one.
        setUserId("0");
        setUserType(0);
        setAccount("");
        setUserAvatar("");
        setUserAddress("");
        // The telephone field is set to the un_login text rather than emptied.
        setUserTel(UiUtils.getStringById(R.string.un_login));
        // Removing the level makes getUserStatus fall back to 1.
        PrefsUtils.removePref(MyApplication.getAppContext(), AppConstants.KEY_USER_LEVEL);
        setUserStatusFlag(1);
        ActivityStack.getInstance().finishAllActivities();

    }

    /**
     * A stored setting wins, checked by key presence so a stored 0 is honoured. Otherwise the
     * locale code is mapped: zh 1, en 2, jp 3, ko 4, tw 5, hk 6, fr 7, so a zh_TW device with
     * nothing stored gets 5.
     */
    public static int getLanguageSetting(String languageKey) {
        boolean isLanguageKeyExist = SpHelper.contains2(MyApplication.getInstance(), languageKey);
        if (isLanguageKeyExist) {
            return (int) SpHelper.get(MyApplication.getAppContext(), languageKey, 0);
        }

        String currentLanguageCode = UserConfig.getLanguageCode(MyApplication.getAppContext());
        if ("zh".equals(currentLanguageCode)) {
            return 1;
        } else if ("jp".equals(currentLanguageCode)) {
            return 3;
        } else if ("ko".equals(currentLanguageCode)) {
            return 4;
        } else if ("hk".equals(currentLanguageCode)) {
            return 6;
        } else if ("tw".equals(currentLanguageCode)) {
            return 5;
        } else if ("en".equals(currentLanguageCode)) {
            return 2;
        } else if ("fr".equals(currentLanguageCode)) {
            return 7;
        }

        // getLanguageCode only returns the seven codes above, so this default lines up with its
        // "en" fallback.
        return 2;
    }

    /** The user type: 0 when nobody is logged in. */
    public static int getLoginState() {
        return getUserType();
    }

    public static String getUid() {
        return getUserId();
    }
}
