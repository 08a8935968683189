/*
 * Queries the server's /Apps/version endpoint for the newest drone OS package. Each accepted reply
 * becomes a DobbyOSVersionInfo, stored as Gson JSON in SpHelper preferences, and red-dot flags are
 * set when the server version is above the locally stored one. getOSVersionInfoFromServer chains
 * itself through its success callback, rewriting the "droneProductName" preference so that both
 * DbUS1 and DbUS2 get queried; the static checkTake and checkMark flags end the chain. The "vname"
 * parameter comes from getLatestDobbyOSVersion. The static mContext captured from the first caller
 * is reused for later preference writes and chained requests.
 */
package com.fenveto.drone.fragment.ftpupgrade;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.bean.DobbyOSVersionInfo;
import com.fenveto.drone.bean.UpgradePackageBean;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DroneOSUpdateUtils {
    private static final String TAG = "DroneOSUpdateUtils";

    /**
     * Set only by the first caller of either fetch method and never replaced afterwards; the
     * red-dot writes and the chained re-requests use it rather than the context passed in.
     */
    private static Context mContext;

    public DroneOSUpdateUtils() {

    }

    /**
     * checkTake becomes true once a request starts while the stored product name is DbUS1, and
     * checkMark when it is DbUS2. Nothing in this class clears them, so after both are set a later
     * call sends one request and starts no chain.
     */
    private static boolean checkTake = false;
    private static boolean checkMark = false;
    /**
     * Any other name, such as HESPER or the "noneNameDefault" fallback, leaves both flags
     * unchanged.
     */
    private static void checkWhichDrone(String productName){
        if(productName.equals("DbUS1")){
            checkTake = true;
        }else if(productName.equals("DbUS2")){
            checkMark = true;
        }
    }

    /**
     * The stored product name is ignored here, and the request goes through getWithCommonHeaders
     * instead of getWithParams; this path writes no red-dot flags and chains no further requests.
     */
    public static void get24HZOSVersionInfoFromServer(Context context) {
        if(mContext == null) {
            mContext = context;
        }
        // 获取24hz的最新固件信息，使用mark的版本号
        Map<String, String> params = new HashMap<>();
        params.put("upobject", "3");
        long latestVersion = getLatestDobbyOSVersion("DbUS2");
        params.put("vname", String.valueOf(latestVersion));
        HttpRequestHelper.getWithCommonHeaders(
                context,
                "/Apps/version",
                params,
                new JsonEntityCallback<UpgradePackageBean>() {
                    @Override
                    public void onSuccess(UpgradePackageBean upgradePackageBean) {
                        // A reply is accepted only with status 1, a data object and a non-empty
                        // versionName; anything else is dropped silently, leaving the previously
                        // stored JSON in place.
                        if (upgradePackageBean != null && upgradePackageBean.getStatus() == 1
                                && upgradePackageBean.data != null && !TextUtils.isEmpty(upgradePackageBean.data.versionName)) {
                            DobbyOSVersionInfo dobbyOSVersionInfo = new DobbyOSVersionInfo();
                            dobbyOSVersionInfo.md5 = upgradePackageBean.data.md5;
                            dobbyOSVersionInfo.systemVersion = upgradePackageBean.data.versionCode;
                            dobbyOSVersionInfo.downLoadUrl = upgradePackageBean.data.storeurl;
                            dobbyOSVersionInfo.fileName = upgradePackageBean.data.filename;
                            dobbyOSVersionInfo.fileSize = (int) upgradePackageBean.data.filesize;
                            dobbyOSVersionInfo.force = upgradePackageBean.data.force;
                            dobbyOSVersionInfo.records = upgradePackageBean.data.records;
                            Gson gson = new Gson();
                            String json = gson.toJson(dobbyOSVersionInfo);
                            SpHelper.put(MyApplication.getAppContext(), "serverOSversionForMark24G", json);

                            // Besides the general 24G key, the same JSON is copied to the
                            // serverOSversionMark24G key only when the server tags the package
                            // with otypeId 6.
                            if(upgradePackageBean.data.otypeId == 6) {
                                SpHelper.put(MyApplication.getAppContext(), "serverOSversionMark24G", json);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.log(TAG, "Utils**请求服务端飞控os信息-onFailure");
                    }
                }
        );
    }

    //获取服务器最新的版本Code
    //otypeId: Take对应0, hesper对应4, mark对应5
    public static void getOSVersionInfoFromServer(Context context) {
        if(mContext == null) {
            mContext = context;
        }
        Map<String, String> params = new HashMap<>();
        params.put("upobject", "3");
        // The version sent is chosen from DroneFTPUpdateUtils.getLatestDroneName, while
        // checkWhichDrone below reads this class's own stored product name.
        long latestVersion = getLatestDobbyOSVersion(DroneFTPUpdateUtils.getLatestDroneName());
        params.put("vname", String.valueOf(latestVersion));
        HttpRequestHelper.syncDroneMode();

        // Records which model this request covers, so the chain in onSuccess knows which model
        // still needs a request.
        checkWhichDrone(getLatestDroneName());

        HttpRequestHelper.getWithParams(
                context,
                "/Apps/version",
                params,
                new JsonEntityCallback<UpgradePackageBean>() {
                    @Override
                    public void onSuccess(UpgradePackageBean upgradePackageBean) {

                        if(upgradePackageBean != null && upgradePackageBean.getStatus() == 1
                                && upgradePackageBean.data != null && !TextUtils.isEmpty(upgradePackageBean.data.versionName)) {
                            DobbyOSVersionInfo dobbyOSVersionInfo = new DobbyOSVersionInfo();
                            dobbyOSVersionInfo.md5 = upgradePackageBean.data.md5;
                            dobbyOSVersionInfo.systemVersion = upgradePackageBean.data.versionCode;
                            dobbyOSVersionInfo.downLoadUrl = upgradePackageBean.data.storeurl;
                            dobbyOSVersionInfo.fileName = upgradePackageBean.data.filename;
                            dobbyOSVersionInfo.fileSize = (int) upgradePackageBean.data.filesize;
                            dobbyOSVersionInfo.force = upgradePackageBean.data.force;
                            dobbyOSVersionInfo.records = upgradePackageBean.data.records;
                            Gson gson = new Gson();
                            String json = gson.toJson(dobbyOSVersionInfo);
                            Log.i(TAG, "os update respone:" + dobbyOSVersionInfo.toString());
                            SpHelper.put(MyApplication.getAppContext(), "serverOSversion", json);
                            // Every model's red dot is compared against this single dobbyOSversion
                            // key. A stored 0 means no known local version and always clears the
                            // dot: with a server version of 120, a local 110 sets it and a local 0
                            // clears it.
                            long droneVersion = (long) SpHelper.get(mContext, "dobbyOSversion", 0L);
                            if(dobbyOSVersionInfo.systemVersion > droneVersion && droneVersion != 0){
                                SpHelper.put(mContext, "isShowOSRedDot", true);
                            }else{
                                SpHelper.put(mContext, "isShowOSRedDot", false);
                            }

                            int type = upgradePackageBean.data.otypeId;
                            // Only otypeId 0, 4 and 5 get model-specific keys and dots; any other
                            // value keeps just the general serverOSversion entry and
                            // isShowOSRedDot.
                            switch (type) {
                                case 0: //Take
                                    SpHelper.put(MyApplication.getAppContext(), "serverOSversiontTake", json);
                                    if (dobbyOSVersionInfo.systemVersion > droneVersion && droneVersion != 0) { //本地Version不为空并且小于服务端的最新Version时
                                        SpHelper.put(mContext, "isShowOSRedDotTake", true);
                                        Log.i("DroneOSUpdateUtils", "dobbyOSVersion:设置为红色" + droneVersion);
                                        LogUtils.log(TAG, "保存Take镜像信息!");
                                    } else { //小于等于时
                                        SpHelper.put(mContext, "isShowOSRedDotTake", false);
                                    }
                                    break;
                                case 4: /*hesper*/
                                    SpHelper.put(MyApplication.getAppContext(), "serverOSversionHesper", json);
                                    if (dobbyOSVersionInfo.systemVersion > droneVersion && droneVersion != 0) { //本地Version不为空并且小于服务端的最新Version时
                                        SpHelper.put(mContext, "isShowOSRedDotHesper", true);
                                        Log.i("DroneOSUpdateUtils", "dobbyOSVersion:设置为红色" + droneVersion);
                                    } else { //小于等于时
                                        SpHelper.put(mContext, "isShowOSRedDotHesper", false);
                                    }
                                    break;
                                case 5: /*mark*/
                                    SpHelper.put(MyApplication.getAppContext(), "serverOSversionMark", json);
                                    if (dobbyOSVersionInfo.systemVersion > droneVersion && droneVersion != 0) { //本地Version不为空并且小于服务端的最新Version时
                                        SpHelper.put(mContext, "isShowOSRedDotMark", true);
                                        Log.i("DroneOSUpdateUtils", "dobbyOSVersion:设置为红色" + droneVersion);
                                    } else { //小于等于时
                                        SpHelper.put(mContext, "isShowOSRedDotMark", false);
                                    }
                                    break;

                            }
                        }

                        //最后再调另外的机型
                        if(!checkTake){
                            // The chain runs after every successful reply, accepted or not.
                            // Starting from a stored HESPER, that request sets neither flag, so
                            // DbUS1 is written and re-requested, which sets checkTake. Its reply
                            // finds checkMark false, writes DbUS2 and requests again, and that
                            // reply stops the chain. The preference is left holding the last model
                            // requested.
                            SpHelper.put(MyApplication.getAppContext(), "droneProductName", "DbUS1");
                            if(mContext == null) {
                                return;
                            }
                            getOSVersionInfoFromServer(mContext); //Take
                            return;
                        }
                        if(!checkMark){
                            SpHelper.put(MyApplication.getAppContext(), "droneProductName", "DbUS2");
                            if(mContext == null) {
                                return;
                            }
                            getOSVersionInfoFromServer(mContext); //Mark
                            return;
                        }
                    }
                                    // A failed request ends the chain: no further model is queried
                                    // and the stored keys stay unchanged.
                                    @Override
                    public void onFailure(String msg) {
                        LogUtils.log(TAG, "Utils**请求服务端飞控os信息-onFailure");
                    }
                });
    }

    /**
     * For the three names DbUS1, HESPER and DbUS2, returns FlightStatistics.lastSaveTime whenever
     * it is non-zero. Otherwise it returns that model's stored version (dobbyOSversionTake,
     * dobbyOSversionHesper or dobbyOSversionMark, defaulting to 0). Any other name, including
     * null, returns 0.
     */
    public static long getLatestDobbyOSVersion(String productName){
        long version = 0L;
        if("DbUS1".equals(productName))
        {
            if (FlightStatistics.lastSaveTime == 0){
                version = (long) SpHelper.get(UiUtils.getAppContext(), "dobbyOSversionTake", 0L);
            }else{
                version = FlightStatistics.lastSaveTime;
            }
        }else if("HESPER".equals(productName))
        {
            if (FlightStatistics.lastSaveTime == 0){
                version = (long) SpHelper.get(UiUtils.getAppContext(), "dobbyOSversionHesper", 0L);
            }else{
                version = FlightStatistics.lastSaveTime;
            }
        }else if("DbUS2".equals(productName))
        {
            if (FlightStatistics.lastSaveTime == 0) {
                version = (long) SpHelper.get(UiUtils.getAppContext(), "dobbyOSversionMark", 0L);
            }else{
                version = FlightStatistics.lastSaveTime;
            }
        }
        return version;
    }

    public static String getLatestDroneName(){
        // Falls back to "noneNameDefault" when nothing is stored; that value matches no branch in
        // checkWhichDrone or getLatestDobbyOSVersion, so it sets no flag and yields version 0.
        return (String)SpHelper.get(MyApplication.getAppContext(), "droneProductName", "noneNameDefault");
    }

}
