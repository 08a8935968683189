/*
 * Checks a server endpoint for a newer app version, offers it in a dialog, downloads the package
 * with a progress dialog, verifies it by MD5 and by parsing it as an APK, then hands it to the
 * installer. init stores the context, resolves the local version and creates the download
 * directories, then checkAppVersion requests version info. handleVersionInfo stores the result and
 * checkVersionUpdate compares version codes to show the dialog. Accepting the dialog leads to
 * startDownload, which installs an already verified file or starts downloadFile, whose progress
 * callbacks reach the dialog through progressHandler and trigger verification and install at 100
 * percent. One shared instance holds versionInfo, the context, the dialogs and the progress state
 * across all of these calls, so init must run before anything else.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.config.ServerConfig;
import com.fenveto.drone.bean.APPBean;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.AppConstants;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.UpdateDialog;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.presenter.ActionCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * App版本更新管理器
 *
 */
public class AppUpdateManager {
    /**
     * Lazily created single instance; every caller of getInstance shares the state held in the
     * fields below.
     */
    private static AppUpdateManager instance = null;

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    /**
     * Assigned only by init; dialogs, preferences, package checks and installation all use it.
     */
    Context context;//上下文

    private int localVersionCode;//本地版本code
    private String droneTypeName;//飞机型号名称

    private String appDownloadDir;//app下载文件地址
    private String patchDownloadDir;//patch下载文件地址
    /**
     * Assigned only when versionInfo.type is 1; otherwise it keeps the empty string or the name
     * from an earlier check.
     */
    String newApkName = "";//新版本的apk文件名
    private APPBean.VersionInfo versionInfo;//版本信息类

    private MaterialDialog checkingDialog;//检查更新时的加载dialog
    private MaterialDialog downloadDialog;//下载框dialog
    private TextView progressText;//下载进度文本
    private ProgressBar progressBar;//下载进度条

    /**
     * Fraction from 0 to 1 written by the download callback; checkAppVersion treats a value
     * strictly between 0 and 1 as a running download. It is reset to 0 on error and on cancel.
     */
    private float downloadProgress = 0.0f;//下载进度
    private boolean downloadCancelled = false;//下载控制

    /**
     * Whole percentage derived from downloadProgress; values above maxProgress are never posted to
     * progressHandler.
     */
    private int currentProgress = 0;
    private int maxProgress = 100;
    UpdateDialog updateDialog;//自定义对话框

    /**
     * 接收下载文件时的进度回调
     */
    Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only messages built in inProgress with what set to 100 are handled; any other
            // message is ignored.
            if (msg.what != 100) {//与下载进度回调inProgress()中发送的消息对应
                return;
            }

            // obj carries the boxed Integer percentage set in inProgress, for example 45 for a
            // fraction of 0.457.
            int progress = (Integer) msg.obj;
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");

            // At 100 percent the full package path is checked against versionInfo.md5; only a
            // match leads to installDownloadedApk, and a mismatch shows a toast and installs
            // nothing.
            if (100 == progress) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                File file = new File(appDownloadDir, versionInfo.filename);//完整包的存储路径
                if (FileMd5Utils.checkMd5(file, versionInfo.md5)) {// md5校验成功
                    LogUtils.logMessage("下载apk或patch包--md5校验通过");
                    installDownloadedApk();
                } else {
                    UiUtils.showToast(UiUtils.getAppContext().getString(R.string.correct_error));
                }
            }
        }
    };

    /**
     * 显示下载进度框
     */
    private void showDownloadDialog(Context mContext) {
        // The dialog cannot be dismissed by tapping outside it, so only its buttons close it. For
        // forced updates (force == 1), resource 0 is passed as the positive text instead of the
        // back_down label.
        downloadDialog = new MaterialDialogBuilderL(mContext)
                .cancelable(false)
                .title(R.string.downloading)
                .positiveText(versionInfo.force == 1 ? 0 : R.string.back_down).customView(R.layout.dialog_app_update, true)
                .negativeText(R.string.cancle).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {//取消下载操作
                        // Clearing the progress first means a later manual check starts a new
                        // version request instead of reopening this dialog.
                        downloadProgress = 0.0f;
                        // The tag matches the one set in downloadFile, so only the download
                        // request is cancelled and not the version request.
                        OkHttpUtils.getInstance().cancelTag("AppDownloadTag");// 取消下载请求
                        downloadCancelled = true;// 中途取消下载
                        // A forced update cannot be skipped, so cancelling it closes every
                        // activity.
                        if (versionInfo.force == 1) {// 强制更新
                            finishAllActivities();// 关闭所有Activity
                        }
                    }
                })
                .build();

        // progressHandler and updateProgress write into these two views, so this dialog must be
        // built before any progress arrives.
        progressText = (TextView) downloadDialog.findViewById(R.id.tv_app_update);
        progressBar = (ProgressBar) downloadDialog.findViewById(R.id.pb_app_download);
        downloadDialog.show();
        downloadCancelled = false;// 初始化
    }

    /**
     * 设置标题栏上是否显示小绿点
     *
     * @param mAppUpdateBadge v
     */
    public static void updateBadgeVisibility(ImageView mAppUpdateBadge) {
        // Reads the flag that checkVersionUpdate writes on automatic checks; when it has never
        // been written, the default false hides the badge.
        boolean isAppHasNew = (Boolean) SpHelper.get(UiUtils.getAppContext(), "iSAppHasNew", Boolean.valueOf(false));
        if (isAppHasNew) {// 有新版本，显示小绿点
            mAppUpdateBadge.setVisibility(View.VISIBLE);
        } else {
            mAppUpdateBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 版本信息Bean
     *
     * @param versionInfo info
     */
    private void handleVersionInfo(APPBean.VersionInfo versionInfo, int checkType) {
        // Stored before checkVersionUpdate runs, because that method and every later download step
        // read this field.
        this.versionInfo = versionInfo;

        // For a patch (type 1), the installable APK name is built from the filename plus its
        // md5Hex, for example "p1" becomes "DbUS_p1_" followed by 32 uppercase hex characters and
        // ".apk"; startDownload and verifyPatchPackage look for this name in patchDownloadDir.
        if (this.versionInfo.type == 1) {// 差量包
            newApkName = "DbUS_" + this.versionInfo.filename + "_" + Md5Utils.md5Hex(this.versionInfo.filename) + ".apk";
            LogUtils.logMessage("newApkName：" + newApkName);
        }

        LogUtils.logTagged("fileName", "fileName==" + versionInfo.filename);
        checkVersionUpdate(checkType);
    }

    /**
     * 根据url下载app或者patch包
     *
     * @param url 下载url
     */
    private void downloadFile(String url, String destDir, String fileName) {
        LogUtils.logTagged("url", "url=" + url);
        // Streams a GET response into destDir/fileName through FileCallBack and tags the request
        // so the cancel button can stop it.
        OkHttpUtils
                .get()
                .url(url)
                .tag("AppDownloadTag")//设置tag
                .build()
                .execute(new FileCallBack(destDir, fileName)
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logTagged("下载apk或patch包-Exception:", e.toString());
                        // Resetting progress to 0 keeps a later manual check from treating the
                        // failed download as still running.
                        downloadProgress = 0.0f;
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Verification and install are driven from progressHandler when progress
                        // reaches 100, not from this callback.
                        handleFile(response, id);
                    }

                    public void handleFile(final File file, int id) {

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction, so 0.457 becomes 45; the int cast truncates
                        // rather than rounds.
                        currentProgress = (int) (progress * 100);
                        LogUtils.logMessage("mProgress", "progress=" + progress);
                        if (currentProgress <= maxProgress) {

                            // Progress reaches the views through progressHandler, a Handler
                            // created without a Looper argument and so bound to the thread that
                            // built this manager.
                            Message msg = progressHandler.obtainMessage();
                            msg.what = 100;
                            msg.obj = currentProgress;
                            progressHandler.sendMessage(msg);
                        }
                        // The raw fraction is kept separately so that checkAppVersion can tell
                        // whether a download is still running.
                        downloadProgress = progress;
                    }
                });
    }

    /**
     * 当下载一个文件完成后,检查文件完整性
     *
     * @param mContext        c
     * @param archiveFilePath p
     * @return true:完整      false:不完整
     */
    private boolean isValidApkArchive(Context mContext, String archiveFilePath) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo;
            LogUtils.logTagged("archiveFilePath", archiveFilePath);
            // A truncated or unparsable file yields a null PackageInfo, and any exception also
            // counts as invalid, so both give false.
            packageInfo = packageManager.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 展示有版本更新的时候展示
     */
    private void checkVersionUpdate(int checkType) {
        // Before any response has been handled there is nothing to compare, so the method returns
        // early.
        if (versionInfo == null) {
            return;
        }
        switch (checkType) {
            case 1: //进入app就检查新版本
                int lastOnline_versionCode = (Integer) SpHelper.get(context, AppConstants.versionCodeKey, 1);
                // A newer server versionCode posts an EventCenter event with code 113 and true,
                // and stores the flag read by updateBadgeVisibility. Both force branches call
                // showUpdateDialog, which handles the forced case itself.
                if (versionInfo.versionCode > localVersionCode) {
                    EventBus.getDefault().post(new EventCenter<>(113, true));
                    SpHelper.put(context, "iSAppHasNew", true);
                    if (versionInfo.force == 1) {// 强制更新
                        showUpdateDialog(checkType);
                    } else {
                        showUpdateDialog(checkType);
                    }
                } else {
                    // When the app is up to date, automatic checks clear the badge flag and post
                    // false, but show nothing.
                    EventBus.getDefault().post(new EventCenter<>(113, false));
                    SpHelper.put(context, "iSAppHasNew", false);
                }
                break;
            case 2: //用户手动点击
                // Manual checks neither post an event nor touch the badge flag; when the app is up
                // to date they only show a toast. Other checkType values do nothing.
                if (versionInfo.versionCode > localVersionCode) {
                    showUpdateDialog(checkType);
                } else {
                    UiUtils.showToast(UiUtils.getAppContext().getString(R.string.is_lastest_app_version));
                }
                break;
        }
    }

    /**
     * 获取版本信息及路径初始化
     */
    private void initDirs() {
        // Runs on every init, so the local version code is current before checkVersionUpdate
        // compares against it.
        localVersionCode = NetworkUtils3.getVersionCode(context);// 获取版本号
        droneTypeName = NetworkUtils3.getDroneTypeName(context);// 获取飞机型号
        appDownloadDir = DroneConfig.appExternalDir + "version/app/";
        patchDownloadDir = DroneConfig.appExternalDir + "version/patchApp/";
        File appDir = new File(appDownloadDir);// 整包
        // A missing path or a path that is a plain file both lead to mkdirs.
        if (!appDir.exists() || !appDir.isDirectory()) {
            appDir.mkdirs();
        }
        File patchDir = new File(patchDownloadDir);// 差量包
        if (!patchDir.exists() || !patchDir.isDirectory()) {
            patchDir.mkdirs();
        }
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(int checkType) {
        if (versionInfo == null) {
            return;
        }
        // Records are saved before the dialog is built, whichever update mode applies.
        NetworkUtils3.saveRecords(versionInfo.records);
        // Both branches dismiss any earlier dialog so only one is held, then build the same dialog
        // and callback; they differ only in passing true to setButtonsHidden for forced updates.
        if (versionInfo.force == 1) {// 强制更新
            if (updateDialog != null) {//如果已有对话框，先销毁
                updateDialog.dismiss();
                updateDialog = null;
            }
            updateDialog = new UpdateDialog(context, new ActionCallback() {
                @Override
                public void onFirstAction() {

                }

                @Override
                public void onSecondAction() {
                    //下载之前先判断网络
                    if (NetworkUtils.getNetworkType(context) == 2) {
                        // Network type 2 goes through a confirmation prompt, and startDownload
                        // runs only if the user accepts it; any other type starts the download
                        // directly.
                        showMobileNetTips();
                    } else {
                        startDownload();
                    }
                }
            });
            updateDialog.show();
            updateDialog.setButtonsHidden(true);
        } else {// 显示更新版本对话框
            if (updateDialog != null) {//如果已有对话框，先销毁
                updateDialog.dismiss();
                updateDialog = null;
            }
            updateDialog = new UpdateDialog(context, new ActionCallback() {
                @Override
                public void onFirstAction() {

                }

                @Override
                public void onSecondAction() {
                    //下载之前先判断网络
                    if (NetworkUtils.getNetworkType(context) == 2) {
                        showMobileNetTips();
                    } else {
                        startDownload();
                    }
                }
            });
            updateDialog.show();
            updateDialog.setButtonsHidden(false);
        }

        //自动检查时保存线上版本号
        if (checkType == 1) {//自动更新
            // Only automatic checks store the server versionCode under
            // AppConstants.versionCodeKey.
            SpHelper.put(context, AppConstants.versionCodeKey, versionInfo.versionCode);
        }
    }

    /**
     * 强制更新时取消下载,结束所有Activity
     */
    private void finishAllActivities() {
        // Uses the context stored by init to leave the app through ActivityStack.
        ActivityStack.getInstance().exitApp(context);
    }

    /**
     * 显示移动网络提示
     */
    private void showMobileNetTips() {
        // The prompt cannot be dismissed from outside its buttons. Declining a forced update exits
        // the app, while declining an optional one just closes the prompt.
        new MaterialDialogBuilderL(context)
                .content(R.string.app_update_mobile_net_tips)
                .cancelable(false)
                .positiveText(R.string.app_download)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    //点击确定下载
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startDownload();
                    }
                })
                .negativeText(R.string.cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    //点击取消
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (versionInfo.force == 1) {// 如果是强制更新
                            finishAllActivities();
                        }
                    }
                }).show();
    }

    /**
     * 开始更新apk
     */
    private void startDownload() {
        if (versionInfo == null) {
            return;
        }
        // Rejects names that resolve outside their download directory, for example "../x.apk". For
        // patches, the built newApkName is checked as well.
        if (!isInsideDir(appDownloadDir, versionInfo.filename)
                || (versionInfo.type == 1 && !isInsideDir(patchDownloadDir, newApkName))) {
            LogUtils.logMessage("文件名不合法：" + versionInfo.filename);
            UiUtils.showToastById(R.string.getver_failure);
            return;
        }
        // A full package already on disk that passes verification is installed without being
        // downloaded again.
        if (versionInfo.type == 0 && verifyFullPackage()) {//如果整包校验成功
            File file = new File(appDownloadDir, versionInfo.filename);
            installApk(file);
            return;
        }
        if (versionInfo.type == 1 && verifyPatchPackage()) {//如果差量包校验成功
            File file = new File(patchDownloadDir, newApkName);
            installApk(file);
            return;
        }
        // The dialog is built before the request starts because progress callbacks write into its
        // views. Both package types are downloaded into appDownloadDir under versionInfo.filename.
        showDownloadDialog(context);
        downloadFile(versionInfo.storeurl, appDownloadDir, versionInfo.filename);
    }

    /**
     * 判断文件是否位于指定目录内
     */
    private static boolean isInsideDir(String dir, String name) {
        // A null or empty name has no file of its own inside dir, so it returns false.
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            // Canonical paths resolve "." and ".." segments.
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            // The trailing separator requires the target to be strictly below base. For base
            // "/sd/version/app", "a.apk" passes, "../patchApp/a.apk" becomes
            // "/sd/version/patchApp/a.apk" and fails, and "." resolves to base itself and fails.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载完成后安装app
     */
    private void installDownloadedApk() {
        if (versionInfo == null) {
            return;
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // Sets the bar to full and the text to "100%", because done is true.
        updateProgress(100, 100, true);

        File file = new File(appDownloadDir, versionInfo.filename);// 整包path
        // MD5 was already checked in progressHandler; this second check parses the file, and a
        // failure is only logged.
        if (isValidApkArchive(context, file.getPath())) {
            installApk(file);
        } else {
            LogUtils.logMessage("整包apk不可用");
        }
    }

    /**
     * 校验整包apk
     *
     * @return true:通过  false:未通过
     */
    private boolean verifyFullPackage() {
        // Runs three checks in order: the file exists, its MD5 matches, and it parses as an APK.
        // The first failure is logged, and false makes startDownload fetch the package again.
        // versionInfo must be non-null, which startDownload ensures.
        String logStr;
        File file = new File(appDownloadDir, versionInfo.filename);// 整包路径
        if (file.exists() && file.isFile()) {// 整包文件是否存在
            if (FileMd5Utils.checkMd5(file, versionInfo.md5)) {// 整包md5校验
                if (isValidApkArchive(context, file.getPath())) {// 整包apk完整性校验
                    LogUtils.logMessage("整包-校验-success");
                    return true;
                } else {
                    logStr = "整包-apk完整性校验-fail";
                }
            } else {
                logStr = "整包-md5校验-fail";
            }
        } else {
            logStr = "整包-文件校验-fail";
        }
        LogUtils.logMessage(logStr);
        return false;
    }

    /**
     * 校验差量包
     *
     * @return true:通过  false:未通过
     */
    private boolean verifyPatchPackage() {// 差量包校验
        String logStr;
        // The patch is looked for in appDownloadDir, where downloadFile stores it, and its MD5 is
        // checked. What gets installed is the newApkName file in patchDownloadDir, which must
        // exist and parse.
        File file = new File(appDownloadDir, versionInfo.filename);// 差量包路径
        if (file.exists() && file.isFile()) {// 差量包patch是否存在
            if (FileMd5Utils.checkMd5(file, versionInfo.md5)) {// 差量包patch校验
                File newFile = new File(patchDownloadDir, newApkName);// 必须校验前端合成的apk包，而不是patch包
                if (newFile.exists() && newFile.isFile()) {// 差量包合成apk是否存在
                    if (isValidApkArchive(context, newFile.getPath())) {// 差量包合成apk完整性校验
                        LogUtils.logMessage("差量包-校验-success");
                        return true;
                    } else {
                        logStr = "差量包-合成apk完整性校验-fail";
                    }
                } else {
                    logStr = "差量包-合成apk文件校验-fail";
                }
            } else {
                logStr = "差量包-patch包md5校验-fail";
            }
        } else {
            logStr = "差量包-patch包不存在-fail";
        }
        LogUtils.logMessage(logStr);
        return false;
    }

    /**
     * 检查更新
     *
     * @param checkType 1--检测dialog不显示   2--检测dialog显示
     */
    public void checkAppVersion(final int checkType) {
        // A manual check during a running download builds a new progress dialog instead of
        // querying the server.
        if (checkType == 2 && downloadProgress > 0.0f && downloadProgress < 1.0f) {
            showDownloadDialog(context);// 直接显示进度框
            return;
        }
        if (checkType == 2) {//检查更新的时候，加个进度条
            // Any loading dialog still showing is dismissed first, so only one is shown at a time.
            if (checkingDialog != null && checkingDialog.isShowing()) {
                checkingDialog.dismiss();
            }
            // Closing this dialog in any way, including the dismiss calls in the response handlers
            // below, cancels requests tagged with this manager.
            checkingDialog = UiUtils.showLoadingDialogWithDismiss(context, UiUtils.getStringById(R.string.checking), true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancelRequests();//点击取消就取消当前的请求
                }
            });
        }
        //获取当前app最新版本
        HttpRequestHelper.get(this, "/Apps/version", new JsonEntityCallback<APPBean>() {
            @Override
            public void onSuccess(APPBean result) {
                handleResponse(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Failures of automatic checks are silent; only manual checks show a toast and
                // close the loading dialog.
                if (checkType == 2) {//手动更新，提示网络出错了
                    UiUtils.showToastById(R.string.str_no_internet);
                    if (checkingDialog != null) {
                        checkingDialog.dismiss();
                    }
                }
            }

            public void handleResponse(APPBean data) {
                if (checkType == 2) {//手动更新
                    if (checkingDialog != null) {
                        checkingDialog.dismiss();
                    }
                }
                // Status 1 with data continues to handleVersionInfo. Status 1 without data shows
                // the up-to-date toast, and any other result shows the failure toast; both toasts
                // also appear on automatic checks.
                if (data != null && data.getStatus() == 1) {
                    if (data.data != null) {
                        handleVersionInfo(data.data, checkType);
                        Log.e("appversion", "version info:" + data.data);
                    } else {
                        UiUtils.showToast(UiUtils.getAppContext().getString(R.string.is_lastest_app_version));
                    }
                } else {
                    // data 空 或者 status --不等于1
                    UiUtils.showToastById(R.string.getver_failure);
                    LogUtils.logMessage("获取版本信息失败");
                }
            }
        });
    }

    //进度条显示监听
    public void updateProgress(long current, long total, boolean done) {
        // A total of -1 means the length is unknown, so the bar switches to indeterminate mode.
        // progressBar must already exist from showDownloadDialog.
        if (total == -1) {
            progressBar.setIndeterminate(true);
        } else {
            // The int casts truncate counts above Integer.MAX_VALUE.
            int mCurrent = (int) current;
            int mMax = (int) total;
            progressBar.setMax(mMax);
            progressBar.setProgress(mCurrent);
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            float progress = (float) current / total;
            // With no fraction digits the value is rounded, so 999 of 1000 gives 99.9, which
            // formats as "100". It is shown as "99" unless done is true.
            String result = numberFormat.format(progress * 100);
            if ("100".equals(result)) {
                if (done)
                    result = "100";
                else result = "99";
            }
            progressText.setText(result + "%");
        }
    }

    /**
     * Must be called before any other instance method. Without a network no check runs, so no
     * dialog or toast appears.
     */
    public void init(Context context, int checkType) {
        this.context = context;
        initDirs();
        if (NetworkUtils3.isNetworkAvailable()) {
            checkAppVersion(checkType);
        }
    }

    //安装apk
    public void installApk(File apkFile) {
        // Requires versionInfo to be set, and records for ServerConfig whether this install came
        // from a forced update.
        ServerConfig.exitAfterForcedUpdate = versionInfo.force == 1;
        NetworkUtils3.installApk(context, apkFile);
    }


    public void cancelRequests() {
        // Cancels requests tagged with this manager, such as the version request; the download
        // uses its own string tag and is not affected.
        HttpRequestHelper.cancelByTag(this);
    }
}
