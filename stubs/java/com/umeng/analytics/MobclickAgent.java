// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. The served jars
// (com.umeng.umsdk:analytics 8.0.0 with common 2.0.0) have classes without stack map frames, which
// a JVM refuses to load, so this keeps the analytics on the device instead: settings, the pages
// open with their start times, the signed-in profile and a count per event id.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    private static long sessionContinueMillis = 30000L;
    private static boolean catchUncaughtExceptions = true;
    private static boolean debugMode;
    private static boolean encrypt;
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static String profileId;
    private static long lastPauseTime;
    private static int sessionCount;
    private static final Map<String, Long> openPages = new LinkedHashMap<>();
    private static final Map<String, Long> pageDurations = new HashMap<>();
    private static final Map<String, Integer> eventCounts = new HashMap<>();

    public static synchronized void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    /**
     * The flag is only stored, and nothing in this stub reads it, so no crash is captured or
     * reported, unlike Umeng, where this turns crash capture on or off.
     */
    public static synchronized void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static synchronized void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static synchronized void enableEncrypt(boolean enabled) {
        encrypt = enabled;
    }

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    /** A resume later than the session gap after the last pause starts a new session. */
    public static synchronized void onResume(Context context) {
        long now = System.currentTimeMillis();
        if (sessionCount == 0 || now - lastPauseTime > sessionContinueMillis) {
            sessionCount++;
        }
    }

    public static synchronized void onPause(Context context) {
        lastPauseTime = System.currentTimeMillis();
    }

    public static synchronized void onPageStart(String page) {
        openPages.put(page, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(String page) {
        Long start = openPages.remove(page);
        if (start != null) {
            Long total = pageDurations.get(page);
            pageDurations.put(page, (total == null ? 0L : total) + System.currentTimeMillis() - start);
        }
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
    }

    /**
     * The attribute map is ignored and only the event id is counted, unlike Umeng, which records
     * the map's key-value attributes along with the event.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        onEvent(context, eventId);
    }

    public static synchronized void onProfileSignIn(String id) {
        profileId = id;
    }

    public static synchronized void onProfileSignOff() {
        profileId = null;
    }
}
