/*
 * Drives the remote-controller FTP package upgrade end to end. It fetches the newest package info
 * from the server, or reuses a cached copy, and compares it with the stored controller version. On
 * Wi-Fi it downloads and MD5-checks the package, then waits for a link and enough battery before
 * uploading it by FTP on a worker thread. Finally it sends the file name and MD5 to start the
 * upgrade. Background results reach the view through MyHandler, and link events arriving over
 * EventBus resume the paused steps. mUpgradePackageBean must be set before any download or upload
 * method runs, and releaseResource must be called to unregister and silence late callbacks.
 */
package com.fenveto.drone.fragment.rcupgrade;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.LocalRCFtpInfoBean;
import com.fenveto.drone.bean.UpgradePackageBean;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.net.ftp.FtpUploader;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.FileMd5Utils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.corelibrary.net.ConnectionManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import me.lxw.dtl.util.HandlerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RCFTPUpgradePresenter implements IRCFTPContract.Presenter {
    private static final String TAG = "&|||&RCFTPUpgradePresenter";

    /**
     * Message codes consumed by MyHandler, so results from network and worker threads reach the
     * view only on the handler's thread.
     */
    private static final int MESSAGE_ENABLE_UPDATE = 2;//设置可升级
    /**
     * Set only by releaseResource; the handler, the download error path and the FTP progress
     * callback all check it and stop touching the view once it is true.
     */
    private boolean mIsOutOffActivity = false;
    private MyHandler mHandler;
    private IRCFTPContract.View mFTPView;

    private Context mContext;
    private UpgradePackageBean mUpgradePackageBean;
    /**
     * Set true by checkUpdateLogic and back to false when the upgrade-finished event (402)
     * arrives.
     */
    private boolean mIsUpdating = false;
    private static final int MESSAGE_CHANGE_TEXTVIEW_TIPS = 5;
    private static final int MESSAGE_CHANGE_SERVER_VERSION = 6;
    /**
     * Together with mInvokeOneTimeFlag, lets only the first version event (403) after a finished
     * upgrade pass through.
     */
    private boolean mIsAfterUpgradeSucc = false;
    private boolean mInvokeOneTimeFlag = true;
    /**
     * 遥控器FTP版本，在init()中获取，为0时不允许升级
     */
    private float mRCFTPVersion = 0;
    /**
     * Newest server version; stays 0 until a parsable one arrives, and the handler shows it only
     * when non-zero.
     */
    private float mServerRCFTPVersion = 0;

    /**
     * Remembers that an update was blocked for lack of network, so event 118 can rerun
     * checkUpdateLogic.
     */
    private boolean mIsNetConnectToUpdate = false;
    private static final int MESSAGE_UPLOAD_PROGRESS = 4;
    /**
     * Remembers that an upload was requested without a controller link, so event 400 can retry it.
     */
    private boolean mIsConnectUAVToUpload = false;
    /**
     * Set when the battery reported by event 406 is under mBattaryLimit, cleared otherwise.
     */
    private boolean mIsChangeBatteryToUpload = false;

    /**
     * Version of the downloaded package, read from stored local info by uploadFTPToDobby and
     * compared with FlightStatistics.rcFtpVersion when the battery reply arrives.
     */
    private float localFTPVersion;

    /**
     * Wires the view, registers for EventBus events and then runs init. The registration stays
     * until releaseResource.
     */
    public RCFTPUpgradePresenter(@NonNull IRCFTPContract.View FTPView, Context context) {
        mFTPView = FTPView;
        mContext = context;
        mFTPView.setPresenter(this);
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Parses the server versionName and ignores it when the result is 0, which is the parse
     * fallback. Example: server "1.25" against stored 1.2 gives 1.25 > 1.2, so it either starts
     * the update or enables the button. An equal or lower version, or a stored version of 0,
     * leaves the button disabled as init set it.
     */
    private void checkVersion(UpgradePackageBean upgradePackageBean, boolean isNeedAutoUpdate) {
        float serverNewVersion = RCFTPUpdateUtils.parseFloatNoExcetion(upgradePackageBean.data.versionName);
        LogUtils.print(TAG, "checkVersion：serverNewVersion = " + serverNewVersion + "|||mRCFTPVersion = " + mRCFTPVersion);
        if (serverNewVersion == 0) {
            return;
        }
        mServerRCFTPVersion = serverNewVersion;
        // Goes through the handler because this can run inside the HTTP callback, not only from
        // init.
        Message.obtain(mHandler, MESSAGE_CHANGE_SERVER_VERSION).sendToTarget();

        if (serverNewVersion > mRCFTPVersion
                && mRCFTPVersion != 0) {

            if (isNeedAutoUpdate) {
                LogUtils.print(TAG, "checkVersion-开始升级逻辑");
                checkUpdateLogic();
            } else {
                LogUtils.print(TAG, "checkVersion-升级按钮可点击");
                Message.obtain(mHandler, MESSAGE_ENABLE_UPDATE).sendToTarget();
            }
        }
    }

    /**
     * Canonicalises both paths and accepts only a target strictly below the base plus a separator.
     * Empty names, names resolving to the directory itself and I/O errors give false. Example: dir
     * "/a/rc" with name "../b.bin" resolves to "/a/b.bin", which does not start with "/a/rc/", so
     * it is rejected.
     */
    private static boolean isInsideDir(String dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Validates the name, makes the folder and starts a download tagged with TAG, so
     * releaseResource can cancel it through OkHttpUtils.
     */
    private void getFile(String inputUrl, String mPath, final String mFileName, final String mMD5) {
        if (!isInsideDir(mPath, mFileName)) {
            LogUtils.print(TAG, "getFile-invalid file name: " + mFileName);
            mFTPView.showFileWrongDialog();
            return;
        }
        File file = new File(mPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mFTPView.setTips(mContext.getResources().getString(R.string.ota_downloading_file));
        LogUtils.print("&|||&RCFTPUpgradePresenterurl", "url=" + inputUrl);
        // download
        HttpRequestHelper.download(TAG, inputUrl, new FileCallBack(mPath, mFileName) {
            @Override
            public void onResponse(File response, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.print("&|||&RCFTPUpgradePresenter下载os文件并存储到本地过程-Exception:", e.toString());
                if (!mIsOutOffActivity) {
                    mFTPView.showDownloadAgainDialog();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LogUtils.print("&|||&RCFTPUpgradePresenterprogress", "progress=" + progress);
                // Progress runs from 0 to 1; for example 0.456 becomes 45 in the percent label.
                downloadProgress = (int) (progress * 100);
                mFTPView.setPercent(downloadProgress + "");
                if (progress == 1.0f) {
                    // The path is joined by plain concatenation, so mPath is expected to end with
                    // a separator.
                    final File file = new File(mPath + mFileName);
                    LogUtils.print(TAG, "checkMd5-file路径：" + file.getAbsolutePath() + "|||md5 = " + mMD5);
                    // Checks against the bean's md5, which is the same value every caller passes
                    // as mMD5.
                    if (FileMd5Utils.checkMd5(file, mUpgradePackageBean.data.md5)) {
                        LogUtils.print(TAG, "更新本地FTP文件版本号:mUpgradePackageBean.data.versionName = " + mUpgradePackageBean.data.versionName);
                        // Stores the local info first, because uploadFTPToDobby reads the package
                        // size and version back from that stored info.
                        RCFTPUpdateUtils.storeLocalRCFtpInfo(mUpgradePackageBean);
                        uploadFTPToDobbyDelay();
                    } else {
                        LogUtils.print(TAG, "Md5检测失败：升级文件下载过程中损坏，请重新下载！");
                        mFTPView.showFileWrongDialog();
                    }
                }
            }
        });
    }

    private int mDobbyBattary;
    /**
     * Minimum battery percent accepted by event 406 before an upload starts.
     */
    private static final int mBattaryLimit = 30;

    private void init() {

        // checkVersion below posts to mHandler, so the handler has to exist before any version
        // check.
        mHandler = new MyHandler();//先初始化，防止空指针
        mFTPView.changeUpdateStatus(false);
        // Returns 0 when no controller version has been stored yet; 0 blocks every upgrade path in
        // checkVersion.
        mRCFTPVersion = RCFTPUpdateUtils.getLatestRCFTPVersion();

        if (AppConstants.isConnected) {

            LogUtils.print(TAG, "遥控器ftp版本号-mRCFTPVersion = " + mRCFTPVersion);
            if (mRCFTPVersion == 0) {
                LogUtils.print(TAG, "从未连接过遥控器的app不允许升级");
                mFTPView.changeUpdateStatus(false);
            } else {
                mFTPView.setCurrentDobbyVersion(mRCFTPVersion + "");
            }

        } else {
            mFTPView.setCurrentDobbyVersion(mContext.getResources().getString(R.string.about_uav_version));
        }

        // When not linked to the controller, asks the server without auto update. Otherwise it
        // reuses the bean cached by an earlier server response.
        if (!AppConstants.isConnected) {
            LogUtils.print(TAG, "有网络连接");
            getSystemVersionFromServer(false);
        } else {
            LogUtils.print(TAG, "无网络连接");
            //单独抽取内部存储文件反序列化 出对象 赋值
            mUpgradePackageBean = RCFTPUpdateUtils.getSpecifiedRCFTPUpgradeInfoBean();
            // The cache may be empty or partial, so the bean is only checked when its versionName
            // is present.
            if (mUpgradePackageBean != null
                    && mUpgradePackageBean.data != null
                    && !TextUtils.isEmpty(mUpgradePackageBean.data.versionName)) {
                checkVersion(mUpgradePackageBean, false);
                LogUtils.print(TAG, "无网络连接：mUpgradePackageBean = " + mUpgradePackageBean.toString());
            }
        }
    }


    @Override
    public void releaseResource() {
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        OkHttpUtils.getInstance().cancelTag(TAG);
        mIsOutOffActivity = true;
    }


    @Override
    public void setIsUpdating(boolean isUpdating) {
        this.mIsUpdating = isUpdating;
    }

    @Override
    public void uploadFTPToDobby() {

        LogUtils.print(TAG, "上传FTP文件到遥控器");
        mFTPView.changeImageSelected(1);
        mFTPView.setPercent("0");//重置百分比控件，用户体验好

        LocalRCFtpInfoBean localFtpInfoBean = RCFTPUpdateUtils.getLocalSpecifiedRCFTPInfoBean();
        if (localFtpInfoBean == null) {
            return;
        }
        LogUtils.print(TAG, "上传FTP文件到遥控器:localFtpInfoBean = " + localFtpInfoBean.toString());

        long size = localFtpInfoBean.localFtpSize;
        localFTPVersion = localFtpInfoBean.localFtpVersion;

        mFTPView.setTips(UiUtils.getStringById(R.string.ota_rc_aoto_power_off) + "\n" + UiUtils.formatTwoDecimals((float) (size / 1024.0 / 1024.0)) + "MB");

        if (!AppConstants.isConnected) {//未连接上遥控器--->连接上后再启动上传
            LogUtils.print(TAG, "上传FTP文件到遥控器-请连接遥控器wifi");
            mIsConnectUAVToUpload = true;
            mFTPView.setTips(UiUtils.getStringById(R.string.ota_connect_rc_wifi));

            new MaterialDialogBuilderL(mContext)
                    .content(UiUtils.getStringById(R.string.ota_connect_dobby_wifi)).cancelable(false)
                    .positiveText(R.string.check)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ((RCFTPUpradeFragment) mFTPView).wifiSetting();
                        }
                    }).negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mFTPView.setTips(UiUtils.getStringById(R.string.ota_connect_rc_wifi));
                        }
                    }).show();
            return;
        }
        // Cleared so a later 400 event does not start a second upload.
        mIsConnectUAVToUpload = false;
        // Asynchronous; the answer comes back as event 406.
        MyApplication.getInstance().uavParaManager.requestBatteryInfo();

    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that ran init and delivers on that thread.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Drops anything still queued after releaseResource.
            if (mIsOutOffActivity) {
                LogUtils.print(TAG, "handleMessage-设置页面已退出");
                return;
            }
            switch (msg.what) {

                case MESSAGE_ENABLE_UPDATE:
                    mFTPView.changeUpdateStatus(true);
                    break;
                case MESSAGE_CHANGE_SERVER_VERSION:
                    if (mServerRCFTPVersion != 0) {
                        mFTPView.setServerLastVersion(mServerRCFTPVersion + "");
                    }
                    break;
                case MESSAGE_CHANGE_TEXTVIEW_TIPS:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        mFTPView.setTips(result);
                    }
                    break;
                case MESSAGE_UPLOAD_PROGRESS:
                    // arg1 is bytes sent and arg2 is file length, divided as float. Example:
                    // 3000000 / 4000000 gives 75. A zero length gives NaN or Infinity, which
                    // become 0 or a huge value, and the next line clamps the latter to 100.
                    int uploadProgress = (int) (((float) msg.arg1 / msg.arg2) * 100);
                    mFTPView.setPercent((uploadProgress <= 100 ? uploadProgress : 100) + "");
                    LogUtils.print(TAG, "更新上传进度：msg.arg1:" + msg.arg1 + "|||msg.arg2:" + msg.arg2
                            + "|||uploadProgress:" + uploadProgress);
                    break;

                case MESSAGE_UPLOAD_AGAIN:
                    mFTPView.showUploadAgainDialog();
                    break;

                default:
                    break;

            }
        }
    }

    private static final int MESSAGE_UPLOAD_AGAIN = 8;

    @Override
    public void asyncUploadFTPToDobby() {
        LogUtils.print(TAG, "mPath + mFileName = " + DroneConfig.remoteControlDir + mUpgradePackageBean.data.filename);
        if (!isInsideDir(DroneConfig.remoteControlDir, mUpgradePackageBean.data.filename)) {
            return;
        }
        final File file = new File(DroneConfig.remoteControlDir + mUpgradePackageBean.data.filename);
        if (!file.exists()) {
            return;
        }
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                LogUtils.print(TAG, "called child thread start upload file work.");
                startUploadFTP2RC(mUpgradePackageBean.data.filename, file);
            }
        });
    }

    @Override
    public void checkUpdateLogic() {
        LogUtils.print(TAG, "OnClick-tv_update");
        mIsUpdating = true;
        mFTPView.change2UpdateView();

        if (RCFTPUpdateUtils.hasRightRCFTPFile(mUpgradePackageBean)) {
            uploadFTPToDobbyDelay();
            return;
        }
        if (NetworkUtils3.isNetworkAvailable() && !DroneConfig.isDroneLinked) {
            mIsNetConnectToUpdate = false;
            updateFTPFromServer();
        } else {
            LogUtils.print(TAG, "当前无可用网络，请检查网络设置");
            mIsNetConnectToUpdate = true;
            mFTPView.setTips(mContext.getResources().getString(R.string.ota_please_check_internet));
            new MaterialDialogBuilderL(mContext)
                    .content(UiUtils.getStringById(R.string.tips_change_wifi)).cancelable(false)
                    .positiveText(R.string.check)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ((RCFTPUpradeFragment) mFTPView).wifiSetting();
                        }
                    }).negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mFTPView.setTips(mContext.getResources().getString(R.string.ota_please_check_internet));
                        }
                    }).show();
        }
    }

    @Override
    public void checkUpdateLogicRefresh() {
        if (!NetworkUtils3.isNetworkConnected()) {
            UiUtils.showSingleButtonDialog(mContext, UiUtils.getStringById(R.string.ota_please_check_internet), UiUtils.getStringById(R.string.agree));
        }
        LogUtils.print(TAG, "点击升级先更新飞控信息，更新成功再检测升级逻辑");
        getSystemVersionFromServer(true);
    }

    private int downloadProgress;

    @Override
    public void getFile() {
        getFile(mUpgradePackageBean.data.storeurl, DroneConfig.remoteControlDir, mUpgradePackageBean.data.filename, mUpgradePackageBean.data.md5);
    }

    @Override
    public boolean getIsUpdating() {
        return mIsUpdating;
    }

    @Override
    public void getSystemVersionFromServer(final boolean isNeedAutoUpdate) {

        LogUtils.print(TAG, "Presenter**请求服务端遥控器信息-遥控器ftp版本号:" + RCFTPUpdateUtils.getLatestRCFTPVersion());
        Map<String, String> params = new HashMap<>();
        params.put("upobject", "4");// 遥控器4
        params.put("vname", UiUtils.formatTwoDecimals(RCFTPUpdateUtils.getLatestRCFTPVersion()));

        if (isNeedAutoUpdate) {
            mFTPView.showUploadingDialog();
        }
        // Sets global request state before the call, so it must precede getWithParams.
        HttpRequestHelper.setDroneMode(4);
        HttpRequestHelper.getWithParams(mContext, "/Apps/version", params, new JsonEntityCallback<UpgradePackageBean>() {
            @Override
            public void onSuccess(UpgradePackageBean response) {
                mFTPView.dismissUploadingDialog();
                if (response != null
                        && response.getStatus() == 1
                        && response.data != null
                        && !TextUtils.isEmpty(response.data.versionName)) {

                    LogUtils.print(TAG, "Presenter**请求服务端遥控器信息-onSuccess：response = " + response);

                    mUpgradePackageBean = response;
                    checkVersion(mUpgradePackageBean, isNeedAutoUpdate);
                    RCFTPUpdateUtils.setRCFTPUpgradeInfoBean(mUpgradePackageBean);

                } else {
                    LogUtils.print(TAG, "Presenter**请求服务端遥控器信息-onSuccess-response异常：" + (response == null ? "null" : response.toString()));
                }
            }

            @Override
            public void onFailure(String call) {
                mFTPView.dismissUploadingDialog();
                LogUtils.print(TAG, "Presenter**请求服务端遥控器信息-onFailure");
            }
        });
    }

    @Override
    public void onDestroy() {
        mFTPView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        if (event == null) {
            return;
        }
        int code = event.getEventCode();
        Object data = event.getData();

        switch (code) {
            case 118://成功连接飞机

                // checkUpdateLogic downloads only while this flag is false, so it is reset before
                // the retry.
                DroneConfig.isDroneLinked = false;//重置使得主界面恢复正常

                if (mIsNetConnectToUpdate) {//断网下会保存这个状态
                    checkUpdateLogic();
                }
                break;

            case 400://连接上后再启动上传
                if (mIsConnectUAVToUpload) {
                    uploadFTPToDobbyDelay();
                }
                break;

            case 403://获取版本成功
                LogUtils.print(TAG, "onEventMainThread-" + "获取版本号成功--飞控的:" + FlightStatistics.rcFtpVersion);
                // After an upgrade the first 403 clears the flag and later ones return early.
                if (mIsAfterUpgradeSucc) {//这里是在升级完成后执行的逻辑
                    if (mInvokeOneTimeFlag) {//仅执行一次
                        mInvokeOneTimeFlag = false;
                    } else {
                        return;
                    }
                }

                break;
            case 406://额外获取的飞机电量
                // data must be a Byte; it is widened to int before the check. Example: 25 is under
                // 30, so the tip is shown, while 30 or more goes on to the version compare.
                mDobbyBattary = (byte) data;
                if (mDobbyBattary < mBattaryLimit) {
                    LogUtils.print(TAG, "上传FTP文件到遥控器-电量不足30%，请更换电池");
                    mIsChangeBatteryToUpload = true;
                    mFTPView.setTips(UiUtils.getStringById(R.string.battery_enough));
                } else {
                    mIsChangeBatteryToUpload = false;
                    LogUtils.print(TAG, "上传FTP文件到遥控器:遥控器FTPVersion = " + FlightStatistics.rcFtpVersion + ", localFTPVersion = " + localFTPVersion);
                    // Uploads only when the stored package is newer than the version the
                    // controller reports; otherwise it shows the up-to-date dialog.
                    if (localFTPVersion > FlightStatistics.rcFtpVersion) {
                        asyncUploadFTPToDobby();
                    } else {
                        UiUtils.showSingleButtonDialog(mContext, UiUtils.getStringById(R.string.is_lastest_app_version), UiUtils.getStringById(R.string.agree));
                    }
                }
                break;

            case 402://升级完成
                byte errorCode = (byte) data;
                LogUtils.print(TAG, "onEventMainThread-" + "升级完成");

                mFTPView.changeImageSelected(2);
                mFTPView.startUpgradeSuccess();

                // The version reply comes back as event 403, which the one-time flags above
                // filter.
                getFlightVersion();
                // Clears the preference that marks a pending controller update.
                SpHelper.put(mContext, "isShowRCFTPRedDot", false);
                mIsUpdating = false;
                mIsAfterUpgradeSucc = true;
                break;

            default:
                break;
        }

    }

    public void getFlightVersion() {
        LogUtils.print(TAG, "升级完成-发送获取版本号指令");
        MyApplication.getInstance().uavParaManager.requestVersion();
    }


    /**
     * Runs on a pool thread. It initialises ConnectionManager, waits one second, then uploads the
     * file to /tmp/ftp on DroneConfig.rcHost. The progress callback matches exact step strings:
     * the success step sends the upgrade command from the callback thread, and the progress step
     * posts a message. Any exception posts MESSAGE_UPLOAD_AGAIN so the retry dialog opens on the
     * handler thread.
     */
    private void startUploadFTP2RC(final String fileName, final File file) {
        LogUtils.print(TAG, "FTP上传固件到遥控器:" + Thread.currentThread().getName());
        ConnectionManager.init(mContext);
        try {
            Thread.sleep(1000);
            LogUtils.print(TAG, "FTP-单文件上传-start");
            FtpUploader ftpUploader = new FtpUploader(DroneConfig.rcHost, "root", "FTP_PASSWORD");
            ftpUploader.uploadFile(file, "/tmp/ftp", new FtpUploader.ProgressListener() {
                @Override
                public void onUploadProgress(String currentStep, long uploadSize, File draft) {
                    LogUtils.print("&|||&RCFTPUpgradePresenterFTP-currentStep::", currentStep);
                    if (mIsOutOffActivity) {
                        return;
                    }
                    if (currentStep.equals("ftp文件上传成功")) {//上传完成--发送开始升级指令
                        LogUtils.print("&|||&RCFTPUpgradePresenterFTP", "上传完成-发送开始升级指令");
                        startUpgrade(fileName, draft);
                    } else if (currentStep.equals("ftp文件正在上传")) {//上传过程中

                        // Byte counts are narrowed to int for the message arguments, so this path
                        // assumes files below 2 GB.
                        Message.obtain(mHandler, MESSAGE_UPLOAD_PROGRESS, (int) uploadSize, (int) draft.length()).sendToTarget();
                        LogUtils.print("&|||&RCFTPUpgradePresenterFTP", "-----shangchuan---" + (uploadSize / (float) draft.length()) * 100 + "%");
                    }
                }
            });
        } catch (Exception e) {
            Message.obtain(mHandler, MESSAGE_UPLOAD_AGAIN).sendToTarget();
            LogUtils.print("&|||&RCFTPUpgradePresenter上传失败", e.getMessage());
        }
    }

    /**
     * Computes the MD5 of the uploaded file and sends the encoded file name and MD5 together as
     * one pair; the result later arrives as event 402.
     */
    private void startUpgrade(String fileName, File file) {
        LogUtils.print(TAG, "上传成功-发送升级指令-startUpdateLinux|||md5 = " + FileMd5Utils.computeMd5(file));
        MyApplication.getInstance().uavParaManager.sendEncodedPair(ByteUtils.encode(fileName), ByteUtils.encode(FileMd5Utils.computeMd5(file)));
    }


    @Override
    public void uploadFTPToDobbyDelay() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadFTPToDobby();
            }
        }, 1000);
    }

    /**
     * Downloads only on Wi-Fi. Mobile data shows the 4G alert, and any other network type does
     * nothing.
     */
    private void updateFTPFromServer() {
        LogUtils.print(TAG, "从服务端下载FTP文件");
        int networkType = NetworkUtils.getNetworkType(mContext);
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            getFile(mUpgradePackageBean.data.storeurl, DroneConfig.remoteControlDir, mUpgradePackageBean.data.filename, mUpgradePackageBean.data.md5);
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {//4g不更新
            mFTPView.use4GAleart();
        }
    }
}
