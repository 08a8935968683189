/*
 * Lazily created singleton that maps the stored integer language setting to a short language code
 * string. The Holder class builds the instance on the first getInstance call, and getLanguageCode
 * reads the "language" setting through UserConfig on every call, so changes take effect without a
 * restart of this helper.
 */
package com.fenveto.drone.utils;

public class LanguageHelper {

    public static LanguageHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 0 跟随系统
     * 1 中文
     * 2 英文
     * 3 日语
     * 4 韩语
     * 5 台湾繁体
     * 6 香港繁体
     * 7 法语
     */
    public String getLanguageCode() {
        // Setting 0 gives "follow_system"; any value outside 0 to 7, e.g. 9 or -1, falls through
        // to "en".
        String languageCode = "follow_system";
        int languageSetting = UserConfig.getLanguageSetting("language");
        if (languageSetting == 0) {
            languageCode = "follow_system";
        } else if (languageSetting == 1) {
            languageCode = "zh";
        } else if (languageSetting == 3) {
            languageCode = "jp";
        } else if (languageSetting == 4) {
            languageCode = "ko";
        } else if (languageSetting == 6) {
            languageCode = "hk";
        } else if (languageSetting == 5) {
            languageCode = "tw";
        } else if (languageSetting == 2) {
            languageCode = "en";
        } else if (languageSetting == 7) {
            languageCode = "fr";
        } else {
            languageCode = "en";
        }
        return languageCode;
    }

    private LanguageHelper() {
    }

    /**
     * The JVM initialises Holder once, on first access, so the instance is created lazily without
     * explicit locking.
     */
    private static class Holder {
        private static final LanguageHelper INSTANCE = new LanguageHelper();
    }
}
