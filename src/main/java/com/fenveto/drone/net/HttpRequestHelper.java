/*
 * Sends HTTP requests to the API server through the OkHttpUtils wrapper and keeps the drone module
 * setting in step. Each request method first initializes the connection manager and, except
 * download, resolves a relative path against ServerConfig.apiBaseUrl. It attaches an account
 * header plus a dash-separated client info string, signs the parameters when given, and tags the
 * call with the caller's object so cancelByTag can drop it. setDroneMode and syncDroneMode both
 * write DroneConfig.droneModule, so whichever runs last decides its value.
 */
package com.fenveto.drone.net;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fenveto.drone.AppConfig;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.config.ServerConfig;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.ParamUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.zennevio.corelibrary.net.ConnectionManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestHelper {

    /**
     * Plain concatenation with no slash handling, so the caller's path must join the base exactly
     * as given.
     */
    public static String buildUrl(String url) {
        return ServerConfig.apiBaseUrl + url;
    }

    /**
     * Builds the same two entries as getHeaders, but the device field of the info string is fixed
     * at 6 instead of the latest drone module.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sendsessid", UserConfig.getAccount());
        StringBuilder stringBuilder = new StringBuilder();
        // Maps the language setting to an index: 1 gives 0, 2 gives 1, 0 falls back to the stored
        // local language minus one, and any other value is kept. The string carries the index plus
        // one, so setting 2 yields "2-2-..." and setting 0 with local language 3 yields "2-3-...".
        int appLanguageMode = UserConfig.getLanguageSetting("language");
        int language = appLanguageMode;
        if (appLanguageMode == 0) {
            appLanguageMode = UserConfig.getLanguageSetting("locallanguage");
            language = appLanguageMode - 1;
        } else if (appLanguageMode == 1) {
            language = 0;
        } else if (appLanguageMode == 2) {
            language = 1;
        }
        String osVeision = android.os.Build.VERSION.RELEASE;
        // Dashes are stripped from the model because dashes separate the fields, e.g. "AB-12"
        // becomes "AB12".
        String phoneType = Build.MODEL.replace("-", "");
        // Field order: 2, language, network type, frame rate, device type, OS release, model, 1.
        String info = stringBuilder.append("2-").append(language + 1)
                .append("-").append(NetworkUtils3.getNetworkType(UiUtils.getAppContext()))
                .append("-").append(AppConfig.frameRate + "-").append(6 + "-")
                .append(osVeision + "-").append(phoneType + "-")
                .append(1).toString();
        params.put("v", info);
        return params;
    }

    /**
     * Only 0, 4 and 5 are stored in droneModule, unchanged.
     */
    public static void setDroneMode(int currentModelType) {
        int realModelType = 0;
        switch (currentModelType) {
            case 0:
                realModelType = 0;
                break;
            case 4:
                realModelType = 4;
                break;
            case 5:
                realModelType = 5;
                break;
            default:
                // other values leave the mode unchanged
                return;
        }
        DroneConfig.droneModule = realModelType;
    }

    /**
     * Cancels pending requests built with this object as their tag; each request method below sets
     * the tag from its first argument.
     */
    public static void cancelByTag(Object object) {
        OkHttpUtils.getInstance().cancelTag(object);
    }

    public static void get(Object obj, String url, JsonEntityCallback callback) {
        initLibrary();
        GetBuilder getBuilder = OkHttpUtils.get().url(buildUrl(url));
        getBuilder.headers(getHeaders()).tag(obj).build().execute(callback);
    }

    /**
     * Unlike get, the url is used as given, so it must be absolute; the response is handed to the
     * FileCallBack.
     */
    public static void download(Object obj, String url, FileCallBack callback) {
        initLibrary();
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.headers(getHeaders()).tag(obj).build().execute(callback);
    }

    /**
     * The parameters are signed and timestamped in place before being sent as a form body.
     */
    public static void post(Object obj, String url, Map<String, String> params, JsonEntityCallback callback) {
        initLibrary();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(buildUrl(url));
        postFormBuilder.headers(getHeaders()).params(signParams(params)).tag(obj).build().execute(callback);
        Log.e("url", buildUrl(url));
    }

    /**
     * 获取通用请求头
     */
    public static Map<String, String> getHeaders() {
        // Both values are recomputed on every call, so changes to the account, language or network
        // show up in the next request.
        Map<String, String> headers = new HashMap<>();
        headers.put("sendsessid", UserConfig.getAccount());
        headers.put("v", getVersionInfo());
        return headers;
    }

    /**
     * Sends the common params (fixed module 6) as headers.
     *
     * @param obj
     * @param url
     * @param params
     * @param callback
     */
    public static void getWithCommonHeaders(Object obj, String url, Map<String, String> params, JsonEntityCallback callback) {
        initLibrary();
        Log.i("Sven", "");
        GetBuilder getBuilder = OkHttpUtils.get().url(buildUrl(url));
        // Headers come from getCommonParams, so the device field is 6 whatever drone is connected.
        getBuilder.headers(getCommonParams()).params(signParams(params)).tag(obj).build().execute(callback);
    }

    /**
     * 获取版本相关的信息
     */
    public static String getVersionInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        int appLanguageMode = UserConfig.getLanguageSetting("language");
        int language = appLanguageMode;
        if (appLanguageMode == 0) {
            appLanguageMode = UserConfig.getLanguageSetting("locallanguage");
            language = appLanguageMode - 1;
        } else if (appLanguageMode == 1) {
            language = 0;
        } else if (appLanguageMode == 2) {
            language = 1;
        }
        // Unlike getCommonParams, the device field reflects the latest drone module reported by
        // the update utilities.
        int deviceType = DroneFTPUpdateUtils.getLatestDroneModule();
        String osVeision = Build.VERSION.RELEASE;
        String phoneType = Build.MODEL.replace("-", "");
        return stringBuilder.append("2-").append(language + 1)
                .append("-").append(NetworkUtils3.getNetworkType(UiUtils.getAppContext()))
                .append("-").append(AppConfig.frameRate + "-").append(deviceType + "-")
                .append(osVeision + "-").append(phoneType + "-")
                .append(1).toString();
    }

    public static void getWithParams(Object obj, String url, Map<String, String> params, JsonEntityCallback callback) {
        initLibrary();
        GetBuilder getBuilder = OkHttpUtils.get().url(buildUrl(url));
        getBuilder.headers(getHeaders()).params(signParams(params)).tag(obj).build().execute(callback);
    }

    /**
     * Modifies and returns the caller's map rather than a copy; a null map is returned as null
     * with no sign or time.
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        // The sign is computed over the sorted entries before time is added, so time is not
        // covered by the sign.
        params.put("sign", ParamUtils.generateSign(ParamUtils.sortByKey(params)));
        params.put("time", currentTimestamp());
        return params;
    }

    @NonNull
    private static String currentTimestamp() {
        // Whole seconds since the epoch as a string, e.g. 1700000000999 ms gives "1700000000".
        return "" + System.currentTimeMillis() / 1000;
    }

    private static void initLibrary() {
        ConnectionManager.init(MyApplication.getAppContext());
    }

    /**
     * "DbUS1" maps to 0 and "DbUS2" maps to 5. Any other name, including null, uses
     * defaultDroneModule.
     */
    public static void syncDroneMode() {
        // Unlike setDroneMode, this writes droneModule in every case; the "noneNameDefault" branch
        // and the final fallback give the same result.
        int currentMaxBattery = 0;
        String latestDroneName = DroneFTPUpdateUtils.getLatestDroneName();
        if ("DbUS1".equals(latestDroneName)) {
            currentMaxBattery = 0;
        } else if ("DbUS2".equals(latestDroneName)) {
            currentMaxBattery = 5;
        } else if ("noneNameDefault".equals(latestDroneName)) {
            currentMaxBattery = DroneConfig.defaultDroneModule;
        } else {
            currentMaxBattery = DroneConfig.defaultDroneModule;
        }
        DroneConfig.droneModule = currentMaxBattery;
    }
}
