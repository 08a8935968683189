/*
 * Runs the flight-controller firmware upgrade screen. It compares the version cached for the
 * last-connected drone with the server's package version, downloads the package and checks its MD5
 * over the internet, then uploads it to the drone by FTP and sends the upgrade command. Download
 * callbacks, the FTP worker thread and EventBus events all report back through MyHandler or the
 * main-thread subscriber, which update the view. Boolean flags record which precondition stopped
 * an attempt, so a later connectivity or status event can resume it. The constructor registers on
 * EventBus, and releaseResource unregisters, cancels tagged requests and mutes late callbacks.
 */
package com.fenveto.drone.fragment.ftpupgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.LocalFtpInfoBean;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.UpgradePackageBean;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.net.ftp.FtpUploader;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.FileMd5Utils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.corelibrary.network.ConnectionManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import me.lxw.dtl.util.HandlerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFTPUpgradePresenter implements IFTPContract.Presenter {

    /**
     * Also used as the request tag: it is passed to HttpRequestHelper.download, and
     * releaseResource cancels that tag through OkHttpUtils.
     */
    private final String TAG = "&|||&MoreFTPUpgradePresenter";
    /**
     * The upload check refuses a battery below 30, but event 2 resumes only above 30, so a reading
     * of exactly 30 passes a direct attempt yet never triggers an automatic resume.
     */
    private static final int mBattaryLimit = 30;

    private IFTPContract.View mFTPView;
    /**
     * Set only by releaseResource; MyHandler, the download error callback and the FTP progress
     * listener check it and drop their work once it is true.
     */
    private boolean mIsOutOffActivity = false;
    private boolean mIsUpdating = false;
    /**
     * Works with mInvokeOneTimeFlag so that event 205 posts EventCenter(143) at most once, and
     * only after a completion event 206 has set this.
     */
    private boolean mIsAfterUpgradeSucc = false;
    private boolean mInvokeOneTimeFlag = true;
    /**
     * Zero means no cached drone version, and checkVersion then never offers an upgrade, however
     * new the server package is.
     */
    private float mDroneFTPVersion = 0;
    private float mServerFTPVersion = 0;
    private MyHandler mHandler;
    /**
     * True when checkUpdateLogic was stopped for lack of network or because the drone link was up;
     * event 118 then calls checkUpdateLogic again.
     */
    private boolean mIsNetConnectToUpdate = false;
    /**
     * True when uploadFTPToDobby stopped because no drone was linked; event 2 then retries the
     * delayed upload.
     */
    private boolean mIsConnectUAVToUpload = false;
    /**
     * True when the battery was too low; event 2 retries only once mDobbyBattary is above
     * mBattaryLimit.
     */
    private boolean mIsChangeBatteryToUpload = false;
    /**
     * Filled by event 35 and starts at 0, so any upload attempt before the first battery report
     * stops at the battery check.
     */
    private int mDobbyBattary;
    private UpgradePackageBean mUpgradePackageBean;
    private Context mContext;
    private int downloadProgress = 0;  //飞控模块下载文件进度
    /**
     * Message codes handled by MyHandler; they are posted from worker threads and network
     * callbacks so that view changes happen on the handler's thread.
     */
    private static final int MESSAGE_CHANGE_TEXTVIEW_TIPS = 5;
    private static final int MESSAGE_ENABLE_UPDATE = 2;
    private static final int MESSAGE_UPLOAD_PROGRESS = 4;
    private static final int MESSAGE_CHANGE_SERVER_VERSION = 6;
    private static final int MESSAGE_UPLOAD_AGAIN = 8;

    /**
     * Set by event 23 when reported free storage is below DroneConfig.minStorageSpace; nothing in
     * this class sets it back to false.
     */
    private boolean isFull = false;

    /**
     * Registers the view and the EventBus subscription before init runs, so status events
     * requested in init can already reach onEventMainThread.
     */
    public MoreFTPUpgradePresenter(@NonNull IFTPContract.View ftpView, Context cont) {
        mFTPView = ftpView;
        mContext = cont;
        mFTPView.setPresenter(this);
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * 检测版本号是否需要升级
     */
    private void checkVersion(UpgradePackageBean upgradePackageBean, boolean isCheck) {
        float serverNewVersion = DroneFTPUpdateUtils.parseFloatNoExcetion(upgradePackageBean.data.versionName);
        LogUtils.log(TAG, "checkVersion：serverNewVersion = " + serverNewVersion + "|||mDroneFTPVersion = " + mDroneFTPVersion);
        // A server version that parses to 0 is treated as unusable: neither the stored server
        // version nor the button state changes.
        if (serverNewVersion == 0.0) {
            return;
        }
        mServerFTPVersion = serverNewVersion;
        // Posted rather than set directly so the server version label is always updated on the
        // handler's thread.
        Message.obtain(mHandler, MESSAGE_CHANGE_SERVER_VERSION).sendToTarget();
        // Example: server 1.3 and drone 1.2 offer the upgrade; server 1.3 and drone 0 (no cached
        // version) do not; server 1.2 and drone 1.2 do not, because the comparison is strict.
        if ((serverNewVersion > mDroneFTPVersion) && (mDroneFTPVersion != 0.0f)) {
            //有新版本：isCheck为true时直接进入升级流程，否则只启用升级按钮
            if (isCheck) {
                checkUpdateLogic();
            } else {
                Message.obtain(mHandler, MESSAGE_ENABLE_UPDATE).sendToTarget();
            }
        }
    }

    /**
     * 下载文件并且更新本地FTP信息
     */
    private void getFile(String url, String path, String fileName, String md5) {
        // Downloads into path plus fileName, and on completion verifies the MD5 before scheduling
        // the drone upload; errors show a retry dialog unless the screen has been left.
        mFTPView.setTips(mContext.getResources().getString(R.string.ota_downloading_file));
        LogUtils.log(TAG + "url", "url=" + url + "fileName:" + fileName);
        // Completion is detected in inProgress rather than onResponse, which is left empty.
        HttpRequestHelper.download(TAG, url, new FileCallBack(path, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(TAG + "下载os文件并存储到本地过程-Exception:", e.toString());
                if (!mIsOutOffActivity) {
                    mFTPView.showDownloadAgainDialog();
                }
            }

            @Override
            public void onResponse(File file, int id) {
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LogUtils.log(TAG + "progress", "progress=" + progress);
                // The progress fraction becomes a whole percent, for example 0.376 becomes 37.
                downloadProgress = (int) (progress * 100);
                mFTPView.setPercent(downloadProgress + "");
                // Exact equality with 1.0f marks the finished file. The MD5 compared is
                // mUpgradePackageBean.data.md5; the md5 parameter is only logged.
                if (progress == 1.0f) {
                    File file = new File(path + fileName);
                    LogUtils.log(TAG, "checkMd5-file路径：" + file.getAbsolutePath() + "|||md5 = " + md5);
                    if (FileMd5Utils.checkMd5(file, mUpgradePackageBean.data.md5)) {
                        LogUtils.log(TAG, "更新本地FTP文件版本号:mUpgradePackageBean.data.versionName = " + mUpgradePackageBean.data.versionName);
                        // Only a file whose digest matches is recorded locally and moves on to the
                        // delayed upload; a mismatch shows the corrupted-file dialog and stops the
                        // flow.
                        DroneFTPUpdateUtils.storeLocalFtpInfo(mUpgradePackageBean);
                        uploadFTPToDobbyDelay();
                    } else {
                        LogUtils.log(TAG, "Md5检测失败：升级文件下载过程中损坏，请重新下载！");
                        mFTPView.showFileWrongDialog();
                    }
                }
            }
        });
    }

    @Override
    public boolean getIsUpdating() {
        return mIsUpdating;
    }

    /**
     * Created in init with no Looper argument, so it runs on the Looper of the thread that ran
     * init; FTP progress posted from the pool thread is applied there.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // After releaseResource every message is dropped, so no view call is made after the
            // screen has gone.
            if (mIsOutOffActivity) {
                LogUtils.log(TAG, "handleMessage-设置页面已退出");
                return;
            }
            switch (msg.what) {
                case MESSAGE_CHANGE_TEXTVIEW_TIPS:
                    String tips = (String) msg.obj;
                    if (!TextUtils.isEmpty(tips)) {
                        mFTPView.setTips(tips);
                    }
                    break;
                case MESSAGE_ENABLE_UPDATE:
                    mFTPView.changeUpdateStatus(true);
                    break;
                case MESSAGE_CHANGE_SERVER_VERSION:
                    if (mServerFTPVersion != 0) {
                        mFTPView.setServerLastVersion(mServerFTPVersion + "");
                    }
                    break;
                case MESSAGE_UPLOAD_PROGRESS:
                    // arg1 is the number of bytes uploaded and arg2 the file length. Float
                    // division avoids truncating to 0, for example 5,000,000 of 20,000,000 gives
                    // 25, and the result is capped at 100.
                    int uploadPercent = (int) ((float) (msg.arg1) / msg.arg2 * 100);
                    mFTPView.setPercent(uploadPercent > 100 ? 100 + "" : uploadPercent + "");
                    LogUtils.log(TAG, "更新上传进度：msg.arg1:" + msg.arg1 + "|||msg.arg2:" + msg.arg2 + "|||uploadProgress:" + uploadPercent);
                    break;
                case MESSAGE_UPLOAD_AGAIN:
                    mFTPView.showUploadAgainDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化UI参数
     */
    private void init() {
        // Must come before checkVersion below, which posts to mHandler.
        mHandler = new MyHandler();
        mFTPView.changeUpdateStatus(false);  //更新按钮状态正在更新状态灰化
        // Event 23 checks this value, so storage reports are taken only while it is still 5.
        DroneConfig.currentPage = 5;
        // The request's replies arrive later as events, for example the battery in event 35.
        MyApplication.getInstance().uavParaManager.requestStatus();
        //更新无人机FTP版本号
        if (DroneConfig.lastStatus.equals("DbUS1")) {
            mDroneFTPVersion = (float) SpHelper.get(mContext, "droneFTPVersionNameTake", 0f);
            LogUtils.log(TAG, " take mDroneFTPVersion：" + mDroneFTPVersion);
        } else if (DroneConfig.lastStatus.equals("HESPER")) {
            mDroneFTPVersion = (float) SpHelper.get(mContext, "droneFTPVersionNameHesper", 0f);
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            mDroneFTPVersion = (float) SpHelper.get(mContext, "droneFTPVersionNameMark", 0f);
            LogUtils.log(TAG, " mark mDroneFTPVersion：" + mDroneFTPVersion);
        }
        //已连接飞机
        if (DroneConfig.isDroneLinked) {
            if (mDroneFTPVersion == 0) {
                LogUtils.log(TAG, "从未连接过飞机的app不允许升级");
                mFTPView.changeUpdateStatus(false);
            } else {
                mFTPView.setCurrentDobbyVersion(mDroneFTPVersion + "");
                LogUtils.log(TAG, "mDroneFTPVersion：" + mDroneFTPVersion);
            }
        } else {
            if (mDroneFTPVersion == 0) {
                mFTPView.setCurrentDobbyVersion(mContext.getResources().getString(R.string.about_uav_version));
            } else {
                mFTPView.setCurrentDobbyVersion(mDroneFTPVersion + "");
                LogUtils.log(TAG, "mDroneFTPVersion：" + mDroneFTPVersion);
            }
        }
        // 从SP文件中读取所有飞控固件包升级信息json数据，转换为Bean
        mUpgradePackageBean = DroneFTPUpdateUtils.getCurrentChoosedFTPUpgradeInfoBean();
        if (mUpgradePackageBean == null || mUpgradePackageBean.data == null || TextUtils.isEmpty(mUpgradePackageBean.data.versionName)) {
            return;
        }
        // With isCheck false a newer version only enables the update button; the upgrade does not
        // start by itself.
        checkVersion(mUpgradePackageBean, false);
    }

    /**
     * 异步上传ftp文件到Dobby
     */
    @Override
    public void asyncUploadFTPToDobby() {
        LogUtils.log(TAG, "mPath + mFileName = " + DroneFTPUpdateUtils.getmFTPFilePath(mUpgradePackageBean.data.otypeId) + mUpgradePackageBean.data.filename);
        final File file = new File(DroneFTPUpdateUtils.getmFTPFilePath(mUpgradePackageBean.data.otypeId) + mUpgradePackageBean.data.filename);
        if (!file.exists()) {
            return;
        }
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(TAG, "called child thread start upload file work.");
                startUploadFTP2Dobby(mUpgradePackageBean.data.filename, file);
            }
        });
    }

    @Override
    public void checkUpdateLogic() {
        LogUtils.log(TAG, "OnClick-tv_update");
        mIsUpdating = true;
        mFTPView.change2UpdateView();
        if (DroneFTPUpdateUtils.hasRightFTPFile(mUpgradePackageBean)) {
            //延迟一秒操作，保证界面同步切换
            uploadFTPToDobbyDelay();
        } else {
            //从服务端下载FTP
            if (!NetworkUtils3.isNetworkAvailable() || DroneConfig.isDroneLinked) {
                LogUtils.log(TAG, "当前无可用网络，请检查网络设置");
                mIsNetConnectToUpdate = true;
                mFTPView.setTips(mContext.getResources().getString(R.string.ota_please_check_internet));
                // The button callbacks cast mFTPView to MoreFTPUpradeFragment, so this dialog path
                // requires the view to be that fragment.
                new MaterialDialogBuilderL(mContext).content(UiUtils.getStringById(R.string.tips_change_wifi)).cancelable(false).positiveText(R.string.check).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((MoreFTPUpradeFragment) mFTPView).wifiSetting();
                    }
                }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mFTPView.setTips(mContext.getResources().getString(R.string.ota_please_check_internet));
                    }
                }).show();
            } else {
                mIsNetConnectToUpdate = false;
                // The internet connection is prepared before the download starts.
                ConnectionManager.prepareInternetConnection(mContext);
                updateFTPFromServer();
            }
        }
    }

    /**
     * 点击升级按钮先刷新版本号，版本号更新成功再检测
     */
    @Override
    public void checkUpdateLogicRefresh() {
        if (!NetworkUtils3.isNetworkAvailable()) {
            UiUtils.showSingleButtonDialog(mContext, UiUtils.getStringById(R.string.ota_please_check_internet), UiUtils.getStringById(R.string.agree));
        }
        LogUtils.log(TAG, "点击升级先更新飞控信息，更新成功再检测升级逻辑");
        ConnectionManager.prepareInternetConnection(mContext);
        getSystemVersionFromServer(true);
    }

    @Override
    public void releaseResource() {
        // Unregisters, clears pending messages and delayed upload runnables, cancels tagged HTTP
        // requests, and sets the flag that mutes later callbacks. Callbacks already running may
        // still see the flag as false.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        OkHttpUtils.getInstance().cancelTag(TAG);
        mIsOutOffActivity = true;
    }

    /**
     * 设置是否正在升级
     *
     * @param isUpdating 是否正在升级
     */
    @Override
    public void setIsUpdating(boolean isUpdating) {
        mIsUpdating = isUpdating;
    }

    /**
     * 上传FTP文件到dobby
     */
    @Override
    public void uploadFTPToDobby() {
        LogUtils.log(TAG, "上传FTP文件到dobby");
        mFTPView.changeImageSelected(1);
        mFTPView.setPercent("0");
        LogUtils.log(TAG, "上传FTP文件到dobby:mUpgradePackageBean=" + mUpgradePackageBean.data.toString());
        LocalFtpInfoBean localFtpInfoBean = DroneFTPUpdateUtils.getLocalSpecifiedFTPInfoBean(mUpgradePackageBean.data.otypeId);
        if (localFtpInfoBean == null) {
            return;
        }
        LogUtils.log(TAG, "上传FTP文件到dobby:localFtpInfoBean = " + localFtpInfoBean.toString());
        long mFTPFileSize = localFtpInfoBean.localFtpSize;
        String localFTPProductName = localFtpInfoBean.localFtpProductName;
        float localFTPVersion = localFtpInfoBean.localFtpVersion;
        //显示固件包大小字数
        mFTPView.setTips(UiUtils.getStringById(R.string.ota_aoto_power_off) + "\n" + UiUtils.formatTwoDecimals((float) (mFTPFileSize / 1024.00 / 1024.00)) + "MB");
        if (!DroneConfig.isDroneLinked) {
            LogUtils.log(TAG, "上传FTP文件到dobby-请连接飞机wifi");
            mIsConnectUAVToUpload = true;
            mFTPView.setTips(UiUtils.getStringById(R.string.ota_connect_dobby_wifi));
            new MaterialDialogBuilderL(mContext).content(UiUtils.getStringById(R.string.ota_connect_dobby_wifi)).cancelable(false).positiveText(R.string.check).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    ((MoreFTPUpradeFragment) mFTPView).wifiSetting();
                }
            }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    mFTPView.setTips(UiUtils.getStringById(R.string.ota_connect_dobby_wifi));
                }
            }).show();
            return;
        }
        mIsConnectUAVToUpload = false;
        // Example: a battery of 25 sets mIsChangeBatteryToUpload and stops; event 2 retries after
        // a report of 31 or more.
        if (mDobbyBattary < mBattaryLimit) {
            LogUtils.log(TAG, "上传FTP文件到dobby-电量不足30%，请更换电池");
            mIsChangeBatteryToUpload = true;
            mFTPView.setTips(UiUtils.getStringById(R.string.battery_enough1));
            return;
        }
        //空间不足
        if (isFull) {
            UiUtils.showSingleButtonDialog(mContext, UiUtils.getStringById(R.string.update_status_check), UiUtils.getStringById(R.string.agree));
            return;
        }
        mIsChangeBatteryToUpload = false;
        String currentDroneName = DroneFTPUpdateUtils.getLatestDroneName();
        LogUtils.log(TAG, "上传FTP文件到dobby:localFTPProductName = " + localFTPProductName + "|||currentDroneName = " + currentDroneName);
        //避免本地无文件
        if (!"noneNameDefault".equals(localFTPProductName) && currentDroneName.equals(localFTPProductName)) {
            LogUtils.log(TAG, "上传FTP文件到dobby:flightFTPVersion = " + FlightStatistics.droneFtpVersion + ", localFTPVersion = " + localFTPVersion);
            // Only a local package version strictly higher than FlightStatistics.droneFtpVersion goes on
            // to the status check. An equal or lower version shows the "latest version" dialog.
            if (localFTPVersion > FlightStatistics.droneFtpVersion) {
                sendCheckStatusComm();
            } else {
                UiUtils.showSingleButtonDialog(mContext, UiUtils.getStringById(R.string.is_lastest_app_version), UiUtils.getStringById(R.string.agree));
            }
        } else {
            UiUtils.showConfirmDialog(mContext, UiUtils.getStringById(R.string.flight_upgrade_net_alert3), UiUtils.getStringById(R.string.agree), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message.obtain(mHandler, MESSAGE_ENABLE_UPDATE).sendToTarget();
                }
            });
        }
    }

    /**
     * 延时上传FTP文件到dobby
     */
    @Override
    public void uploadFTPToDobbyDelay() {
        //延迟一秒操作，保证界面同步切换
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadFTPToDobby();
            }
        }, 1000);
    }

    /**
     * 开始上传dobbyftp文件
     */
    private void startUploadFTP2Dobby(String fileName, File file) {
        LogUtils.log(TAG, "FTP上传固件到dobby:" + Thread.currentThread().getName());
        ConnectionManager.prepareDroneConnection(mContext);
        try {
            Thread.sleep(1000);
            FtpUploader ftpUploader = new FtpUploader(DroneConfig.droneHost, "ftp_user", "FTP_PASSWORD_PLACEHOLDER");
            ftpUploader.uploadFile(file, "/fff", new FtpUploader.ProgressListener() {
                @Override
                public void onUploadProgress(String currentStep, long uploadProgress, File file) {
                    LogUtils.log("FTP-currentStep::", currentStep);
                    if (mIsOutOffActivity) {
                        return;
                    }
                    if (currentStep.equals("ftp文件上传成功")) {
                        LogUtils.log(TAG + "FTP", "上传完成-发送开始升级指令");
                        // After the transfer completes, the upgrade command is sent with the file
                        // name and a freshly computed MD5 of the local file.
                        startUpgrade(fileName, file);
                    } else if (currentStep.equals("ftp文件正在上传")) {
                        // Both sizes are cast to int, so a file larger than Integer.MAX_VALUE
                        // bytes would give wrong percentages.
                        Message.obtain(mHandler, MESSAGE_UPLOAD_PROGRESS, (int) uploadProgress, (int) file.length()).sendToTarget();
                        LogUtils.log(TAG + "FTP", "-----shangchuan---" + ((float) (uploadProgress) / (float) (file.length())) * 100 + "%");
                    }
                }
            });
        } catch (Exception e) {
            Message.obtain(mHandler, MESSAGE_UPLOAD_AGAIN).sendToTarget();
            LogUtils.log(TAG + "上传失败", e.getMessage());
        }
    }

    /**
     * 从服务端下载固件文件
     */
    private void updateFTPFromServer() {
        LogUtils.log(TAG, "从服务端下载FTP文件");
        int currentNetType = NetworkUtils.getNetworkType(mContext);
        if (currentNetType == 1) {
            getFile(mUpgradePackageBean.data.storeurl, DroneFTPUpdateUtils.getmFTPFilePath(mUpgradePackageBean.data.otypeId), mUpgradePackageBean.data.filename, mUpgradePackageBean.data.md5);
        } else if (currentNetType == 0) {
            mFTPView.use4GAleart();
        }
    }

    /**
     * 校验升级包后发送检测dobby状态指令
     */
    private void sendCheckStatusComm() {
        //如果是差量包，升级之前应该再次校验飞机版本和当前升级包是否匹配-fail
        if (mUpgradePackageBean.data.type == 1 &&
                DroneFTPUpdateUtils.getLatestDobbyFTPVersion() != mUpgradePackageBean.data.patchDobbyVersion) {
            LogUtils.log(TAG, "开始升级-如果是差量包，升级之前应该再次校验飞机版本和当前升级包是否匹配-fail");
            mFTPView.showFileNotMatchDialog();
            return;
        }
        //发送检测dobby状态指令
        LogUtils.log(TAG, "开始升级-发送检测dobby状态指令");
        MyApplication.getInstance().uavParaManager.sendCheckStatusCommand();
    }

    /**
     * The MD5 is computed again from the local file, not taken from the server record, and both
     * strings go to the drone as bytes.
     */
    private void startUpgrade(String fileName, File file) {
        String md5 = FileMd5Utils.computeMd5(file);
        LogUtils.log(TAG, "上传成功-发送升级指令-startUpdateLinux|||md5 = " + md5);
        MyApplication.getInstance().uavParaManager.startUpdateLinux(ByteUtils.toBytes(fileName), ByteUtils.toBytes(md5));
    }

    /**
     * 获取服务器FTP信息
     */
    @Override
    public void getSystemVersionFromServer(boolean isCheck) {
        LogUtils.log(TAG, "Presenter**请求服务端飞控FTP信息-飞机ftp版本号-DroneFTPUpdateUtils.getLatestDobbyFTPVersion()");
        Map<String, String> params = new HashMap<>();
        //设置请求软件数据包
        params.put("upobject", "2");
        //设置当前飞机ftp版本号
        params.put("vname", UiUtils.formatTwoDecimals(DroneFTPUpdateUtils.getLatestDobbyFTPVersion()));
        if (isCheck) {
            mFTPView.showUploadingDialog();
        }
        // 设置对应的机型，用作区分软件升级包
        HttpRequestHelper.setDroneMode(DroneFTPUpdateUtils.currentDrone2Module());
        Log.e("2Module", DroneFTPUpdateUtils.currentDrone2Module() + "");
        HttpRequestHelper.getWithParams(mContext, "/Apps/version", params, new JsonEntityCallback<UpgradePackageBean>() {
            @Override
            public void onSuccess(UpgradePackageBean response) {
                mFTPView.dismissUploadingDialog();
                // Only status 1 with a data block and a non-empty versionName is accepted;
                // anything else keeps the previous mUpgradePackageBean.
                if (response == null || response.getStatus() != 1 || response.data == null || TextUtils.isEmpty(response.data.versionName)) {
                    LogUtils.log(TAG, "Presenter**请求服务端飞控FTP信息-onSuccess-response异常：" + (response == null ? "null" : response.toString()));
                    return;
                }
                LogUtils.log(TAG, "Presenter**请求服务端飞控FTP信息-onSuccess：response = " + response);
                mUpgradePackageBean = response;
                // The response is checked before it is cached, so a version of 0 is still stored
                // even though checkVersion ignores it.
                checkVersion(mUpgradePackageBean, isCheck);
                DroneFTPUpdateUtils.setFTPUpgradeInfoBean(mUpgradePackageBean);
            }

            @Override
            public void onFailure(String s) {
                mFTPView.dismissUploadingDialog();
                LogUtils.log(TAG, "Presenter**请求服务端飞控FTP信息-onFailure");
                LogUtils.log(TAG, "无网络连接");
                // 从文件中读取所有飞控固件包升级信息json数据
                mUpgradePackageBean = DroneFTPUpdateUtils.getCurrentChoosedFTPUpgradeInfoBean();
                if (mUpgradePackageBean == null ||
                        mUpgradePackageBean.data == null ||
                        TextUtils.isEmpty(mUpgradePackageBean.data.versionName)) {
                    return;
                }
                checkVersion(mUpgradePackageBean, false);
            }
        });
    }

    @Override
    public void getFile() {
        getFile(mUpgradePackageBean.data.storeurl, DroneFTPUpdateUtils.getmFTPFilePath(mUpgradePackageBean.data.otypeId), mUpgradePackageBean.data.filename, mUpgradePackageBean.data.md5);
    }

    /**
     * 获取飞行器最新版本号
     */
    public void getFlightVersion() {
        LogUtils.log(TAG, "升级完成-发送获取版本号指令");
        MyApplication.getInstance().uavParaManager.requestFlightVersion();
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
        int eventCode = event.getEventCode();
        Object data = event.getData();
        switch (eventCode) {
            case 35:
                mDobbyBattary = ((FlyControllerEntity) data).batteryPercentage;
                break;
            // Handled as completion: the view moves to the final step, the frame-specific red-dot
            // flag is cleared for frame ids 11, 14 and 15, and a version request is sent.
            case 206:
                LogUtils.log(TAG, "onEventMainThread-升级完成");
                mFTPView.changeImageSelected(2);
                mFTPView.startUpgradeSuccess();
                getFlightVersion();
                if (DroneConfig.lastFrameId == 11) {
                    SpHelper.put(mContext, "isShowFTPRedDotTake", false);
                }
                if (DroneConfig.lastFrameId == 14) {
                    SpHelper.put(mContext, "isShowFTPRedDotHesper", false);
                }
                if (DroneConfig.lastFrameId == 15) {
                    SpHelper.put(mContext, "isShowFTPRedDotMark", false);
                }
                mIsUpdating = false;
                mIsAfterUpgradeSucc = true;
                break;
            case 205:
                LogUtils.log(TAG, "onEventMainThread-获取版本号成功--飞控的:" + FlightStatistics.droneFtpVersion);
                // Together with the completion flag, this posts EventCenter(143) only for the
                // first 205 after a completed upgrade.
                if (mIsAfterUpgradeSucc && mInvokeOneTimeFlag) {
                    mInvokeOneTimeFlag = false;
                    EventBus.getDefault().post(new EventCenter(143));
                }
                break;
            // Ignored unless currentPage is still 5. The data must parse as an integer, or
            // Integer.parseInt throws NumberFormatException. A value below minStorageSpace sets
            // isFull.
            case 23:
                if (DroneConfig.currentPage != 5) {
                    return;
                }
                ResultModel resultModel = (ResultModel) data;
                if (resultModel.result) {
                    int array = Integer.parseInt(String.valueOf(resultModel.data));
                    if (array < DroneConfig.minStorageSpace) {
                        isFull = true;
                        return;
                    }
                }
                break;
            // Resumes an upload stopped for no drone link, or stopped for battery once the latest
            // reading is above 30; both checks can schedule an upload.
            case 2:
                if (mIsConnectUAVToUpload) {
                    uploadFTPToDobbyDelay();
                }
                if (mIsChangeBatteryToUpload && mDobbyBattary > mBattaryLimit) {
                    uploadFTPToDobbyDelay();
                }
                break;
            // Clears the link flag first, so a rerun of checkUpdateLogic no longer fails on
            // DroneConfig.isDroneLinked and can start the download.
            case 118:
                DroneConfig.isDroneLinked = false;
                if (mIsNetConnectToUpdate) {
                    checkUpdateLogic();
                }
                break;
            case 211:
                asyncUploadFTPToDobby();
                break;
            default:
                break;
        }
    }
}
