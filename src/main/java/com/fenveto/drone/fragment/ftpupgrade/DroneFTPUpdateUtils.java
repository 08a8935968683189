/*
 * Decides whether the drone's flight controller FTP firmware needs an upgrade, keeping the state
 * this needs in SpHelper preferences. getFTPVersionInfoFromServer asks /Apps/version for the
 * latest package and, on a usable answer, caches it as JSON under serverFTPVersionInfo and
 * recomputes the isShowFTPRedDot flag. The dialog, take-off and red-dot checks then compare that
 * cached versionName with the drone's version from FlightStatistics or its cached copy. Versions
 * are compared as floats, and an unknown drone version of 0 never prompts an upgrade. Downloaded
 * packages are recorded per otypeId and checked by version, file and MD5.
 */
package com.fenveto.drone.fragment.ftpupgrade;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.LocalFtpInfoBean;
import com.fenveto.drone.bean.UpgradePackageBean;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.utils.FileMd5Utils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Flight controller FTP upgrade helpers, the drone's side of RCFTPUpdateUtils: the server's package
 * info is kept as JSON in SpHelper, and a version of 0 means unknown.
 */
public class DroneFTPUpdateUtils {
    private static final String TAG = "DroneFTPUpdateUtils";

    /**
     * 最近连接过的飞机机型名（DroneMessageHandler 存入），从未连接时为 "noneNameDefault"
     */
    public static String getLatestDroneName() {
        // The stored value is cast to String, with the default returned when nothing was saved.
        return (String) SpHelper.get(MyApplication.getAppContext(), "droneTypeName", "noneNameDefault");
    }

    /**
     * 请求头 "v" 里的机型模块号：HttpRequestHelper.setDroneMode / syncDroneMode 最近设置的值
     */
    public static int getLatestDroneModule() {
        return DroneConfig.droneModule;
    }

    /**
     * 最新的飞控ftp版本，未赋值时取本地缓存
     */
    public static float getLatestDobbyFTPVersion() {
        // Exactly 0 means the live value is unset, so the value cached under droneFTPVersionName
        // is used, itself 0 when never cached.
        if (FlightStatistics.droneFtpVersion == 0f) {
            return (float) SpHelper.get(UiUtils.getAppContext(), "droneFTPVersionName", 0.0f);
        }
        return FlightStatistics.droneFtpVersion;
    }

    public static UpgradePackageBean getLatestFTPUpgradeInfoBean() {
        // An empty string means nothing is cached, and JSON that can't be parsed also gives null,
        // so callers treat both as no server info.
        String json = (String) SpHelper.get(MyApplication.getAppContext(), "serverFTPVersionInfo", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, UpgradePackageBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any failure gives 0, including a null string, for which Float.parseFloat throws
     * NullPointerException. For example, "1.2" gives 1.2f and "v1.2" gives 0. As floats, "1.10"
     * equals "1.1" and "1.9" is above "1.10".
     */
    private static float parseVersion(String version) {
        try {
            return Float.parseFloat(version);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 根据飞控ftp版本号重置红点状态
     */
    public static void resetRedDotStatus(float dobbyFTPVersion) {
        UpgradePackageBean bean = getLatestFTPUpgradeInfoBean();
        if (bean == null || bean.data == null) {
            return;
        }
        // For example, server "1.3" against drone 1.2 sets the flag true, while drone 0 or server
        // "1.2" sets it false. With no cached server info the flag keeps its old value.
        boolean newer = parseVersion(bean.data.versionName) > dobbyFTPVersion && dobbyFTPVersion != 0f;
        SpHelper.put(UiUtils.getAppContext(), "isShowFTPRedDot", newer);
    }

    /**
     * 飞控FTP版本低于服务端版本且服务端要求强制升级时返回true；版本未知时不拦截起飞
     */
    public static boolean isForceUpdateFTPWhenTakeoff() {
        float dobbyFTPVersion = getLatestDobbyFTPVersion();
        UpgradePackageBean bean = getLatestFTPUpgradeInfoBean();
        // An unknown drone version or missing server info lets take-off go ahead.
        if (dobbyFTPVersion == 0f || bean == null || bean.data == null) {
            return false;
        }
        // For example, drone 1.2 against server "1.3" with force 1 blocks take-off; force 0, or an
        // equal version, does not.
        return dobbyFTPVersion < parseVersion(bean.data.versionName) && bean.data.force == 1;
    }

    /**
     * 服务端版本较新时显示升级弹框
     */
    public static boolean showFTPUpgradeDialogTips(Context context) {
        UpgradePackageBean bean = getLatestFTPUpgradeInfoBean();
        if (bean == null || bean.data == null) {
            return false;
        }
        float dobbyFTPVersion = getLatestDobbyFTPVersion();
        // Same rule as resetRedDotStatus. The red-dot flag is written on both paths, so it always
        // matches the dialog decision.
        if (parseVersion(bean.data.versionName) > dobbyFTPVersion && dobbyFTPVersion != 0f) {
            LogUtils.log(TAG, "server " + bean.data.versionName + " drone " + dobbyFTPVersion);
            UiUtils.showForceUpdateDialogOther(context, bean.data.records, UiUtils.getStringById(R.string.force_update_ftp_tips));
            SpHelper.put(MyApplication.getAppContext(), "isShowFTPRedDot", true);
            return true;
        }
        SpHelper.put(MyApplication.getAppContext(), "isShowFTPRedDot", false);
        return false;
    }

    /**
     * 飞控升级包的下载目录（按机型分开），以 / 结尾
     */
    public static String getmFTPFilePath(int otypeId) {
        // For example, otypeId 5 gives appExternalDir followed by version/ftp/5/; hasRightFTPFile
        // appends the package filename to this.
        return DroneConfig.appExternalDir + "version/ftp/" + otypeId + "/";
    }

    /**
     * 向服务端查询最新的飞控升级包，结果缓存并刷新红点
     */
    public static void getFTPVersionInfoFromServer(final Context context) {
        Map<String, String> params = new HashMap<>();
        // vname carries the drone version as a float string, such as "1.2", or "0.0" when unknown.
        params.put("upobject", "2");
        params.put("vname", String.valueOf(getLatestDobbyFTPVersion()));
        // Called before the request, so the drone module sent with it is the current one.
        HttpRequestHelper.syncDroneMode();
        HttpRequestHelper.getWithParams(context, "/Apps/version", params, new JsonEntityCallback<UpgradePackageBean>() {
            @Override
            public void onSuccess(UpgradePackageBean response) {
                // Only a response with status 1 and a versionName replaces the cached info.
                if (response != null && response.getStatus() == 1 && response.data != null
                        && !TextUtils.isEmpty(response.data.versionName)) {
                    SpHelper.put(MyApplication.getAppContext(), "serverFTPVersionInfo", JSON.toJSONString(response));
                    // Recomputed right after caching, so the red dot reflects the new server
                    // version.
                    resetRedDotStatus(getLatestDobbyFTPVersion());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure is only logged; the cached server info and the red-dot flag stay as
                // they were.
                LogUtils.log(TAG, "getFTPVersionInfoFromServer failed " + msg);
            }
        });
    }
    /**
     * 当前飞机对应的请求机型模块号
     */
    public static int currentDrone2Module() {
        // Refreshes DroneConfig.droneModule first, then reads it back.
        HttpRequestHelper.syncDroneMode();
        return getLatestDroneModule();
    }

    public static UpgradePackageBean getCurrentChoosedFTPUpgradeInfoBean() {
        return getLatestFTPUpgradeInfoBean();
    }

    /**
     * A null bean is ignored. Otherwise the bean replaces the cached server info without
     * recomputing the red-dot flag.
     */
    public static void setFTPUpgradeInfoBean(UpgradePackageBean bean) {
        if (bean == null) {
            return;
        }
        SpHelper.put(UiUtils.getAppContext(), "serverFTPVersionInfo", JSON.toJSONString(bean));
    }

    public static float parseFloatNoExcetion(String versionStr) {
        return parseVersion(versionStr);
    }

    public static boolean isShowFTPUpgradeRedDot() {
        // false when the flag was never stored.
        return (Boolean) SpHelper.get(UiUtils.getAppContext(), "isShowFTPRedDot", false);
    }

    public static boolean isShowFTPUpgradeRedDot(ImageView imageView) {
        boolean isShow = isShowFTPUpgradeRedDot();
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        imageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return isShow;
    }

    /**
     * 已经下载的完整ftp包记录信息（按机型分开存）
     */
    public static void storeLocalFtpInfo(UpgradePackageBean bean) {
        LocalFtpInfoBean infoBean = new LocalFtpInfoBean();
        // Expects bean.data to be set. Stored under localFTPInformation plus otypeId, such as
        // localFTPInformation5, replacing any earlier record for that type.
        infoBean.localFtpVersion = parseVersion(bean.data.versionName);
        infoBean.localFtpType = bean.data.type;
        infoBean.localFtpMd5 = bean.data.md5;
        infoBean.localFtpSize = bean.data.filesize;
        infoBean.localFtpOtypeId = bean.data.otypeId;
        infoBean.localFtpProductName = getLatestDroneName();
        SpHelper.put(UiUtils.getAppContext(), "localFTPInformation" + bean.data.otypeId, JSON.toJSONString(infoBean));
    }

    public static LocalFtpInfoBean getLocalSpecifiedFTPInfoBean(int otypeId) {
        String json = (String) SpHelper.get(MyApplication.getAppContext(), "localFTPInformation" + otypeId, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, LocalFtpInfoBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 本地是否存在已下载的完整ftp包：校验版本、文件是否存在及md5
     */
    public static boolean hasRightFTPFile(UpgradePackageBean bean) {
        // Three checks in order: a record for this otypeId with the same parsed version, a regular
        // file at the download path, and an MD5 match against the recorded md5, not the bean's.
        // Any miss gives false.
        LocalFtpInfoBean localFtpInfoBean = getLocalSpecifiedFTPInfoBean(bean.data.otypeId);
        if (localFtpInfoBean == null || localFtpInfoBean.localFtpVersion != parseVersion(bean.data.versionName)) {
            return false;
        }
        File file = new File(getmFTPFilePath(bean.data.otypeId) + bean.data.filename);
        return file.isFile() && FileMd5Utils.checkMd5(file, localFtpInfoBean.localFtpMd5);
    }
}
