/*
 * Static helpers that keep the controller FTP upgrade state in SpHelper under three keys.
 * "serverRCFTPVersionInfo" holds the server package as JSON, stored by setRCFTPUpgradeInfoBean,
 * which getRCFTPVersionInfoFromServer calls. "localRCFTPInformation" holds the version, md5 and
 * size of a downloaded package. "isShowRCFTPRedDot" is the red-dot flag. Versions are compared as
 * floats, and a controller version of 0 counts as unknown, so it never raises the dot, dialog or
 * forced upgrade. Until server info has been cached, the dialog, force and reset checks return
 * false or do nothing.
 */
package com.fenveto.drone.fragment.rcupgrade;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.LocalRCFtpInfoBean;
import com.fenveto.drone.bean.UpgradePackageBean;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.utils.FileMd5Utils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RCFTPUpdateUtils {
	private static final String TAG = "RCFTPUpdateUtils";

	/**
	 * 获取最新的遥控器ftp版本，未赋值时取本地缓存
	 */
	public static float getLatestRCFTPVersion() {
		// FlightStatistics.rcFtpVersion holds the controller FTP version. While it is 0, the
		// cached "rcFTPVersionName" is used instead, which also defaults to 0.
		if (FlightStatistics.rcFtpVersion == 0f) return (float) SpHelper.get(UiUtils.getAppContext(), "rcFTPVersionName", 0.0f);
		return FlightStatistics.rcFtpVersion;
	}

	/**
	 * 服务端版本较新时显示升级弹框
	 * 处理异常
	 * 处理红点显示的问题
	 */
	public static boolean showRCFTPUpgradeDialogTips(Context context) {

		// With no cached server info this returns false and leaves the stored red-dot flag as it
		// was.
		final UpgradePackageBean specifiedRCFTPUpgradeInfoBean = getSpecifiedRCFTPUpgradeInfoBean();
		if (specifiedRCFTPUpgradeInfoBean == null) {
			return false;
		}

		try {
			float latestRCFTPVersion = getLatestRCFTPVersion();
			float serverRCFTPVersion = Float.parseFloat(specifiedRCFTPUpgradeInfoBean.data.versionName);
			// Example: server "1.25" against local 1.2 shows the dialog and sets the flag true,
			// while a local 0 sets it false. A null data or versionName throws inside the try, so
			// the method returns false and the flag is left unchanged.
			if (serverRCFTPVersion > latestRCFTPVersion && latestRCFTPVersion != 0f) {
				UiUtils.showForceUpdateDialogOther(
						context, NetworkUtils3.formatRecords(specifiedRCFTPUpgradeInfoBean.data.records),
						UiUtils.getStringById(R.string.force_update_rcftp_tips));
				SpHelper.put(MyApplication.getAppContext(), "isShowRCFTPRedDot", true);
				return true;
			} else {
				SpHelper.put(MyApplication.getAppContext(), "isShowRCFTPRedDot", false);
				return false;
			}
		} catch (Exception e) {
			LogUtils.log(TAG, "RCFTP升级dialog提示逻辑-e：" + e.toString());
			return false;
		}

	}

	public static void setRCFTPUpgradeInfoBean(UpgradePackageBean rcFTPBean) {
		// A null bean is ignored, so the previously cached server info stays in place.
		if (rcFTPBean == null) {
			return;
		}
		String jsonStr = JSON.toJSONString(rcFTPBean);
		SpHelper.put(UiUtils.getAppContext(), "serverRCFTPVersionInfo", jsonStr);
	}

	public static UpgradePackageBean getSpecifiedRCFTPUpgradeInfoBean() {
		// An empty or unparsable cache gives null, which every caller here treats as having no
		// server info.
		String serverRCFTPVersionJSON = (String) SpHelper.get(MyApplication.getAppContext(), "serverRCFTPVersionInfo", "");
		if (TextUtils.isEmpty(serverRCFTPVersionJSON)) {
			return null;
		}
		try {
			return JSON.parseObject(serverRCFTPVersionJSON, UpgradePackageBean.class);
		} catch (Exception e) {
			LogUtils.log("tag", e.getMessage());
		}
		return null;
	}

	/**
	 * Null, blank or non-numeric text such as "v1.2" gives 0, which callers cannot tell apart from
	 * a real 0 version.
	 */
	public static float parseFloatNoExcetion(String versionStr) {
		try {
			return Float.parseFloat(versionStr);
		} catch (Exception e) {
			LogUtils.log(TAG, "parseFloatNoExcetion-e:" + e.toString());
			return 0f;
		}
	}

	public static boolean isShowRCFTPUpgradeRedDot(ImageView imageView) {
		// A flag that was never stored defaults to false, which hides the view.
		boolean isShow = (Boolean) SpHelper.get(UiUtils.getAppContext(), "isShowRCFTPRedDot", false);
		imageView.setVisibility(isShow ? View.VISIBLE : View.GONE);

		return isShow;
	}

	/**
	 * 已经下载的完整ftp包记录信息，用于完整升级包的判断
	 */
	public static void storeLocalRCFtpInfo(UpgradePackageBean bean) {

		// bean.data must be non-null. Only the version and md5 are read back later, by
		// hasRightRCFTPFile.
		LocalRCFtpInfoBean infoBean = new LocalRCFtpInfoBean();
		infoBean.localFtpVersion = parseFloatNoExcetion(bean.data.versionName);
		infoBean.localFtpMd5 = bean.data.md5;
		infoBean.localFtpSize = bean.data.filesize;

		String localRCFtpInfoJSONStr = JSON.toJSONString(infoBean);
		SpHelper.put(UiUtils.getAppContext(), "localRCFTPInformation", localRCFtpInfoJSONStr);
	}

	public static LocalRCFtpInfoBean getLocalSpecifiedRCFTPInfoBean() {
		String localRCFTPInfoJSON = (String) SpHelper.get(MyApplication.getAppContext(), "localRCFTPInformation", "");
		if (TextUtils.isEmpty(localRCFTPInfoJSON)) {
			return null;
		}
		try {
			return JSON.parseObject(localRCFTPInfoJSON, LocalRCFtpInfoBean.class);
		} catch (Exception e) {
			LogUtils.log("tag", e.getMessage());
		}
		return null;
	}

	/**
	 * 本地是否存在已下载的完整ftp包：校验版本、文件是否存在及md5
	 */
	public static boolean hasRightRCFTPFile(UpgradePackageBean bean) {
		// This runs before the try, so bean.data and its filename must be non-null here.
		File file = new File(DroneConfig.remoteControlDir, bean.data.filename);
		LocalRCFtpInfoBean localRCFtpInfoBean = getLocalSpecifiedRCFTPInfoBean();
		if (localRCFtpInfoBean == null) {
			return false;
		}
		float localFTPVersion = localRCFtpInfoBean.localFtpVersion;
		String locatFTPMd5 = localRCFtpInfoBean.localFtpMd5;
		LogUtils.log(TAG, "是否存在已下载的完整FTP文件：locatFTPVersion=" + localFTPVersion + "|||locatFTPMd5=" + locatFTPMd5);
		try {
			// Both sides go through parseFloatNoExcetion and are compared for exact equality.
			// Example: a stored "1.30" and a server "1.3" both become 1.3f and match.
			if (localFTPVersion != parseFloatNoExcetion(bean.data.versionName)) {
				LogUtils.log(TAG, "完整FTP文件-版本校验-是不是服务端最新版本-fail");
				return false;
			}
			if (file.exists() && file.isFile()) {
				// The file is checked against the md5 recorded when it was stored locally, not
				// against the md5 in the server bean.
				if (!FileMd5Utils.checkMd5(file, locatFTPMd5)) {
					LogUtils.log(TAG, "完整FTP文件-整包-md5校验-fail");
					return false;
				}
			} else {
				LogUtils.log(TAG, "完整FTP文件-文件校验-fail");
				return false;
			}

		} catch (Exception e) {
			LogUtils.log(TAG, "完整FTP文件-e:" + e.toString());
			return false;
		}

		LogUtils.log(TAG, "完整FTP文件-校验-success");
		return true;
	}

	/**
	 * 遥控器FTP版本低于服务端版本且服务端要求强制升级时返回true
	 */
	public static boolean isForceUpdateRcFtpWhenTakeoff() {
		// Only the live controller version is checked, not the cached fallback, so an unknown
		// version never forces an upgrade.
		if (FlightStatistics.rcFtpVersion == 0f) {
			return false;
		}

		UpgradePackageBean upgradePackageBean = getSpecifiedRCFTPUpgradeInfoBean();
		if (upgradePackageBean == null) {
			return false;
		}

		float serverFTPVersion = parseFloatNoExcetion(upgradePackageBean.data.versionName);
		float rcFTPVersion = FlightStatistics.rcFtpVersion;
		LogUtils.log(TAG + "-isForceUpdateRcFtpWhenTakeoff:", "serverFTPVersion:"
				+ serverFTPVersion + "|||rcFTPVersion:" + rcFTPVersion + "|||force:" + upgradePackageBean.data.force);
		// Example: controller 1.2, server 1.3 and force 1 return true. The same versions with
		// force 0 return false.
		if (rcFTPVersion < serverFTPVersion && upgradePackageBean.data.force == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 根据遥控器ftp版本号重置红点状态
	 */
	public static void resetRedDotStatus(float rcFTPVersion) {
		// This logs the live controller version rather than the parameter the method was given.
		LogUtils.logMessage("resetRedDotStatus-遥控器ftp版本号-" + FlightStatistics.rcFtpVersion);
		UpgradePackageBean upgradePackageBean = getSpecifiedRCFTPUpgradeInfoBean();
		if (upgradePackageBean == null) {
			return;
		}
		// This uses the same rule as the dialog check: the server version must be newer and the
		// controller version nonzero.
		if (parseFloatNoExcetion(upgradePackageBean.data.versionName) > rcFTPVersion && rcFTPVersion != 0f) {
			SpHelper.put(UiUtils.getAppContext(), "isShowRCFTPRedDot", true);
		} else {
			SpHelper.put(UiUtils.getAppContext(), "isShowRCFTPRedDot", false);
		}
	}

	public static void getRCFTPVersionInfoFromServer(final Context context) {
		LogUtils.log(TAG, "Utils**请求服务端遥控器信息:");
		final Map<String, String> params = new HashMap<>();
		params.put("upobject", "4");
		// The request sends the current version, using the cached fallback, as vname. The reply
		// arrives later in the callback.
		params.put("vname", UiUtils.formatTwoDecimals(RCFTPUpdateUtils.getLatestRCFTPVersion()));
		HttpRequestHelper.setDroneMode(4);
		HttpRequestHelper.getWithParams(context, "/Apps/version", params, new JsonEntityCallback<UpgradePackageBean>() {
			@Override
			public void onSuccess(UpgradePackageBean response) {
				// Only a reply with status 1, non-null data and a non-empty versionName is cached.
				// Any other reply is logged and the earlier cache is kept.
				if (response != null && response.getStatus() == 1 && response.data != null && !TextUtils.isEmpty(response.data.versionName)) {
					LogUtils.log(TAG, "Utils**请求服务端遥控器信息-onSuccess：response = " + response);
					setRCFTPUpgradeInfoBean(response);
					try {
						float latestRCFTPVersion = RCFTPUpdateUtils.getLatestRCFTPVersion();
						// The red dot is recomputed with the newly cached version and written
						// through the caller's context.
						SpHelper.put(context, "isShowRCFTPRedDot", RCFTPUpdateUtils.parseFloatNoExcetion(response.data.versionName) > latestRCFTPVersion && latestRCFTPVersion != 0f);
					} catch (Exception e) {
						LogUtils.log(TAG, "Utils**请求服务端遥控器信息-e:" + e.toString());
					}
				} else {
					LogUtils.log(TAG, "Utils**请求服务端遥控器信息-onSuccess-response异常："
							+ (response == null ? "null" : response.toString()));
				}
			}

			@Override
			public void onFailure(String msg) {
				// A failure is only logged, so the cached server info and the red-dot flag stay as
				// they were.
				LogUtils.log(TAG, "Utils**请求服务端遥控器信息-onFailure");
			}
		});
	}
}
