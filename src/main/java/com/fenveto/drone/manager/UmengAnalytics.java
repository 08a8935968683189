/*
 * Wraps the MobclickAgent analytics library in static calls. init sets session and reporting
 * options, and the page and lifecycle methods forward directly. The reporting methods turn current
 * settings into fixed event names sent through onEvent: reportSettings sends up to four events,
 * one per setting, and onPreviewResolution sends at most one each time the pending flag is raised.
 */
package com.fenveto.drone.manager;

import android.content.Context;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;

import java.util.HashMap;

public class UmengAnalytics {
    public static void init(Context context) {

        // A return within 300000 ms, five minutes, continues the previous session instead of
        // starting a new one.
        com.umeng.analytics.MobclickAgent.setSessionContinueMillis(300000L);
        // Uncaught exceptions are not collected by the library.
        com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(false);
        com.umeng.analytics.MobclickAgent.setDebugMode(false);
        com.umeng.analytics.MobclickAgent.setScenarioType(context, com.umeng.analytics.MobclickAgent.EScenarioType.E_UM_NORMAL);

        com.umeng.analytics.MobclickAgent.enableEncrypt(true);

    }

    public static void onProfileSignOff(){
        com.umeng.analytics.MobclickAgent.onProfileSignOff();
 	   }
    public static void onPageStart(String pageName) {
        com.umeng.analytics.MobclickAgent.onPageStart(pageName);
    }
    public static void onPageEnd(String pageName){
    	com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
    }
    public static void onResume(Context context) {
        com.umeng.analytics.MobclickAgent.onResume(context);
    }
    public static void onPause(Context context) {
        com.umeng.analytics.MobclickAgent.onPause(context);
    }

    /**
     * The map's entries are sent as attributes of the event named by HomeBtn, using the
     * application context.
     */
    public static void onEventWithMap(String HomeBtn, HashMap map) {
        com.umeng.analytics.MobclickAgent.onEvent(MyApplication.getAppContext(), HomeBtn, map);
    }

    public static void onEvent(String event) {
        com.umeng.analytics.MobclickAgent.onEvent(MyApplication.getAppContext(), event);
        // Every event name is also written to the debug log.
        LogUtils.debug("umeng event = " + event);
    }
    public static void onProfileSignIn(String userId){
    	com.umeng.analytics.MobclickAgent.onProfileSignIn(userId);
    }

    public static void reportSettings() {
        int mode = UavConfig.getOperateMode();
        // Modes 1, 2 and 3 each map to one event; any other mode sends nothing for this setting.
        if(mode == 1){
            onEvent("25Thebodyfeeling");
        }else if(mode == 2){
            onEvent("26rocker");
        }else if(mode == 3){
            onEvent("27Safetyrocker");
        }

        // Each of the remaining three settings is a boolean, so exactly one of its two events is
        // sent.
        boolean noFloat = UavConfig.isFlyOrientationFan();
        if(noFloat){
            onEvent("23Nose");
        }else{
            onEvent("24Tail");
        }

        // Both flags are read through SpHelper with false as the fallback value.
        boolean isSel=(boolean)SpHelper.get(UiUtils.getAppContext(),"photoViberator",false);
        if(isSel){
            onEvent("19Camerashake");
        }else{
            onEvent("20Cameradoesnotshake");
        }

        boolean isSlen=(boolean)SpHelper.get(UiUtils.getAppContext(),"photomute",false);
        if(isSlen){
            onEvent("21Applicationmute");
        }else{
            onEvent("22Applicationnotsilentd");
        }

    }
    /**
     * Reports only while DroneConfig.previewResolutionPending is set, then clears it, so each setting of the flag
     * yields at most one event. Values other than 0, 1 and 2 send nothing but still clear the
     * flag.
     */
    public static void onPreviewResolution(byte previewResolution) {
        if(DroneConfig.previewResolutionPending){
            if(previewResolution == (byte)0){
                onEvent("13previewVGA");
            }else if(previewResolution == (byte)1){
                onEvent("14preview720P");
            }else if(previewResolution == (byte)2){
                onEvent("15preview320");
            }
            DroneConfig.previewResolutionPending=false;
        }

    }

    /**
     * Forwards unchanged, so it follows the same pending-flag rule.
     */
    public static void onFpvChanged(byte previewResolution) {
        onPreviewResolution(previewResolution);
    }

    /** A new drone session: the settings are reported again. */
    public static void resetSession() {
        reportSettings();
    }
}
