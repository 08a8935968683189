/*
 * Static helpers that track operating-system updates for the connected device.
 * getOTAVersionInfoFromServer downloads the latest version description and stores it as Gson JSON
 * in preferences. isForceUpdatOTAWhenTakeoff and showOTAUpgradeDialogTips read a cached
 * description back and compare its version with a local value. They pick the preference keys from
 * DroneConfig.lastStatus ("DbUS1", "HESPER" or "DbUS2"). The dialog is held in the static
 * otaDialog, so a second one is not opened while one is showing, and otaDialogDismiss can close it
 * from elsewhere.
 */
package com.fenveto.drone.fragment.otaupgrade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.bean.DobbyOSVersionInfo;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.utils.HttpManager;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

public class DroneOTAUpdateUtils {

    /**
     * Last dialog built by showOTAUpgradeDialogTips, shared by every caller in the process.
     */
    private static MaterialDialog otaDialog;

    public DroneOTAUpdateUtils() {
    }

    public static void getOTAVersionInfoFromServer(final Context context) {
        // Failures are ignored, leaving any previously cached version data in place.
        HttpManager.getInstance().request(EndpointUrls.versionUrl, new Callback() {
            public void onFailure(Request request, IOException e) {
            }

            public void onResponse(Response response) throws IOException {
                String serverSysVersion = "";
                // A response body can be read only once, so it is kept in a string before parsing.
                String body = response.body().string();
                try {

                    if (TextUtils.isEmpty(body)) {
                        return;
                    } else {
                        //处理数据
                        JSONObject jsonObject = new JSONObject(body);
                        // The "data" value is read as a string and parsed again. "xitong" inside
                        // it is handled the same way, giving the object with md5, version,
                        // storeurl, filename and filesize.
                        jsonObject = new JSONObject(jsonObject.getString("data"));
                        serverSysVersion = jsonObject.getString("xitong");
                    }
                    if (TextUtils.isEmpty(serverSysVersion)) {
                        return;
                    }
                    JSONObject serverSys;
                    serverSys = new JSONObject(serverSysVersion);
                    DobbyOSVersionInfo mDobbyOSVersionInfo = new DobbyOSVersionInfo();
                    mDobbyOSVersionInfo.md5 = serverSys.getString("md5");
                    mDobbyOSVersionInfo.systemVersion = serverSys.getLong("version");
                    mDobbyOSVersionInfo.downLoadUrl = serverSys.getString("storeurl");
                    mDobbyOSVersionInfo.fileName = serverSys.getString("filename");
                    mDobbyOSVersionInfo.fileSize = serverSys.getInt("filesize");

                    Gson gson=new Gson();
                    // Stored as Gson JSON so the reading methods can turn it back into
                    // DobbyOSVersionInfo with fromJson.
                    String fromType = gson.toJson(mDobbyOSVersionInfo);


                    //对比serverOSversion与本地dobbyOSversion大小，只有serverOSversion版本较新时才显示小红点
                    SpHelper.put(MyApplication.getAppContext(), "serverOSversion", fromType);
                    long dobbyOSversion = ((Long) SpHelper.get(context, "dobbyOSversion", 0L)).longValue();
                    // A local version of 0 means none is known yet, so the red dot stays off then.
                    // E.g. server 120 with local 100 stores true; server 120 with local 0 stores
                    // false.
                    SpHelper.put(context, "isShowOSRedDot", mDobbyOSVersionInfo.systemVersion > dobbyOSversion && dobbyOSversion != 0);
                } catch (Exception e) {
                    if (e != null)
                        LogUtils.logError(e.getMessage());
                }
            }
        });
    }

    /**
     * Returns true only when all of these hold: a cached description exists for the current
     * lastStatus and parses, it is marked force == 1, and its version is greater than
     * FlightStatistics.lastSaveTime. A lastSaveTime of 0 gives false. E.g. lastSaveTime 100,
     * version 120, force 1 gives true; with force 0 it gives false.
     */
    public static boolean isForceUpdatOTAWhenTakeoff() {
        if (FlightStatistics.lastSaveTime == 0) {
            return false;
        }
        String fromType = "";
        if (DroneConfig.lastStatus.equals("DbUS1"))
            fromType = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversiontTake", "");
        else if (DroneConfig.lastStatus.equals("HESPER"))
            fromType = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversionHesper", "");
        else if (DroneConfig.lastStatus.equals("DbUS2"))
            fromType = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversionMark", "");
        // An unrecognised lastStatus leaves fromType empty and ends here.
        if (TextUtils.isEmpty(fromType)) {
            return false;
        }
        DobbyOSVersionInfo serverOSversion = null;

        try {
            serverOSversion = new Gson().fromJson(fromType, DobbyOSVersionInfo.class);
        } catch (Exception e) {
            LogUtils.log("tag", e.getMessage());
        }
        if (serverOSversion == null) {
            return false;
        }
        long ota = serverOSversion.systemVersion;
        // lastSaveTime is cast to float before being compared with the long version.
        if ((float) FlightStatistics.lastSaveTime < ota && serverOSversion.force == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the reference too, so the next showOTAUpgradeDialogTips call builds a new dialog.
     */
    public static void otaDialogDismiss() {
        if (otaDialog != null && otaDialog.isShowing()) {
            otaDialog.dismiss();
            otaDialog = null;
        }
    }

    /**
     * Shows the update dialog for the current device type when the cached server version is newer
     * than the stored local version, and returns whether a dialog is showing. With flag true, only
     * forced updates (force == 1) are shown. Also sets or clears the red-dot preference flags.
     */
    public static boolean showOTAUpgradeDialogTips(final Context context, boolean flag) {
        //升级弹框如果已经弹出了，那么就不要再弹出
        if (otaDialog != null && otaDialog.isShowing())
            return true;
        String fromType = "";
        long userVersion = 0;
        if (DroneConfig.lastStatus.equals("DbUS1")) {
            fromType = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversiontTake", "");
            userVersion = (long) SpHelper.get(MyApplication.getAppContext(), "dobbyOSversionTake", 0L);
        } else if (DroneConfig.lastStatus.equals("HESPER")) {
            fromType = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversionHesper", "");
            userVersion = (long) SpHelper.get(MyApplication.getAppContext(), "dobbyOSversionHesper", 0L);
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            fromType = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversionMark", "");
            userVersion = (long) SpHelper.get(MyApplication.getAppContext(), "dobbyOSversionMark", 0L);
        }
        // An unknown status, or nothing cached yet, means no dialog.
        if (TextUtils.isEmpty(fromType)) {
            return false;
        }
        DobbyOSVersionInfo serverOSversion = null;
        try {
            serverOSversion = new Gson().fromJson(fromType, DobbyOSVersionInfo.class);
        } catch (Exception e) {
            LogUtils.log("tag", e.getMessage());
        }
        if (serverOSversion == null) {
            return false;
        }
        Log.e("osversion", serverOSversion.toString());

        // Optional updates are suppressed when flag is set.
        if (flag && serverOSversion.force == 0) {
            return false;
        }
        // userVersion 0 means the local version is unknown, so nothing is shown. E.g. server 5
        // with local 3 shows the dialog; local 0 or local 5 goes to the else branch.
        if (serverOSversion.systemVersion > userVersion && userVersion != 0) {
            if (serverOSversion.force == 1) {
                // Forced update: the dialog is non-cancelable and offers only the update button.
                otaDialog = new MaterialDialogBuilderL(context)
                        .content("")
                        .content(UiUtils.getStringById(R.string.ota_need_update)
                                + "\n" +
                                UiUtils.getStringById(R.string.ota_wifi_please_tips)
                                + "\n" + serverOSversion.records)
                        .cancelable(false)
                        .positiveText(R.string.ota_update)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Opens HesperSettingActivity with deviceWhichFragment 4 and
                                // otherWhichFragment 1; the optional dialog below does the same.
                                Intent osupgrade = new Intent(context, HesperSettingActivity.class);
                                osupgrade.putExtra("deviceWhichFragment", 4);
                                osupgrade.putExtra("otherWhichFragment", 1);
                                context.startActivity(osupgrade);
                            }
                        }).build();
            } else {
                // Optional update: same text and update action plus a cancel button whose handler
                // does nothing; it is still marked non-cancelable.
                otaDialog = new MaterialDialogBuilderL(context)
                        .content("")

                        .content(UiUtils.getStringById(R.string.ota_need_update)
                                + "\n" +
                                UiUtils.getStringById(R.string.ota_wifi_please_tips)
                                + "\n" + serverOSversion.records)
                        .cancelable(false)
                        .positiveText(R.string.ota_update)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent osupgrade = new Intent(context, HesperSettingActivity.class);
                                osupgrade.putExtra("deviceWhichFragment", 4);
                                osupgrade.putExtra("otherWhichFragment", 1);
                                context.startActivity(osupgrade);
                            }
                        })
                        .negativeText(R.string.cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        }).build();
            }
            otaDialog.show();
            // The generic flag and the device-specific flag are both set.
            SpHelper.put(context, "isShowOSRedDot", true);
            if (DroneConfig.lastStatus.equals("DbUS1"))
                SpHelper.put(context, "isShowOSRedDotTake", true);
            else if (DroneConfig.lastStatus.equals("HESPER"))
                SpHelper.put(context, "isShowOSRedDotHesper", true);
            else if (DroneConfig.lastStatus.equals("DbUS2"))
                SpHelper.put(context, "isShowOSRedDotMark", true);
            return true;
        } else {
            // Only the device-specific flag is cleared; the generic "isShowOSRedDot" keeps its
            // value.
            if (DroneConfig.lastStatus.equals("DbUS1"))
                SpHelper.put(context, "isShowOSRedDotTake", false);
            else if (DroneConfig.lastStatus.equals("HESPER"))
                SpHelper.put(context, "isShowOSRedDotHesper", false);
            else if (DroneConfig.lastStatus.equals("DbUS2"))
                SpHelper.put(context, "isShowOSRedDotMark", false);
            return false;
        }
    }
}
