/*
 * Drives the aircraft OS upgrade screen. It works out the aircraft's recorded OS version and the
 * newest server version, downloads and MD5-checks the upgrade package, uploads it to the aircraft
 * over HTTP and reacts to the aircraft's replies. Shared state centres on mDobbyOSVersionInfo,
 * which localVersionInfo or getSystemVersionFromServer must fill before any download, file check
 * or upload runs. A tap enters checkUpdateLogic, which reuses a verified local file or downloads
 * one; uploadOsToDobby then gates on link, battery, storage and versions and asks the aircraft to
 * check its status, and only an event 211 reply of 0 starts the background upload, after which the
 * start-update command is sent. Worker-thread results reach the view through MyHandler messages,
 * while EventBus events on the main thread bring link, battery, storage and status replies back
 * in.
 */
package com.fenveto.drone.fragment.otaupgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.bean.DobbyOSVersionInfo;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.HttpManager;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.FileMd5Utils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.google.gson.Gson;
import com.zennevio.corelibrary.network.ConnectionManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreOTAUpgradePresenter implements IOTAContract.Presenter {
    /**
     * Also used as the OkHttpUtils request tag, so releaseResource can cancel a running download
     * by it.
     */
    private final String TAG = "&&##@@" + this.getClass().getSimpleName();
    private Context mContext;
    //更新UI
    private static final int MESSAGE_CHANGE_TEXTVIEW_TIPS = 5;
    /**
     * Message code for upload progress: arg1 carries the bytes sent so far and arg2 the total file
     * length.
     */
    private static final int MESSAGE_UPLOAD_PROGRESS = 4;
    //解锁更新按钮
    private static final int MESSAGE_ENABLE_UPDATE = 2;
    //显示服务端最新版本
    private static final int MESSAGE_CHANGE_SERVER_VERSION = 6;

    //上传失败，提示重新上传
    private static final int MESSAGE_UPLOAD_AGAIN = 8;

    /**
     * Created in init with the no-argument Handler constructor, so messages posted from the upload
     * thread or network callbacks are handled on the thread that built the presenter.
     */
    private MyHandler mHandler;
    /**
     * Set to null in onDestroy. The Wi-Fi dialogs cast it to MoreOTAUpradeFragment, so the view
     * must be that fragment.
     */
    private IOTAContract.View mOTAView;
    //飞机当前os版本号
    private long mDobbyOSVersion = 0;
    /**
     * Battery percentage taken from event 35. uploadOsToDobby refuses below 30, and event 2
     * retries only above 30.
     */
    private int mDobbyBattary;
    /**
     * Directory that holds the downloaded package. Paths are built by appending the server file
     * name, so it must end with a separator.
     */
    private String mPath;
    /**
     * Formatted server version. checkVersion writes it before posting
     * MESSAGE_CHANGE_SERVER_VERSION, so the handler reads the new value.
     */
    private String otaServerVersionStr;
    /**
     * Server package description: file name, URL, MD5 and version. It must be set before getFile,
     * hasRightOSFile, uploadOsToDobby or the upload thread run.
     */
    private DobbyOSVersionInfo mDobbyOSVersionInfo;
    //当前页面是否销毁
    private boolean mIsOutOffActivity = false;
    /**
     * Value of the signal_value preference, read only for DbUS2. A value of 1 selects the
     * dobbyOSversionMark24G key; any other value selects dobbyOSversionMark.
     */
    private int selectSignal;

    /**
     * 下载进度百分比
     */
    private int downloadProgress = 0;

    //是否正在升级
    private boolean mIsUpdating = false;

    /**
     * Set when an update attempt stopped for lack of network. Event 118 then reruns
     * checkUpdateLogic.
     */
    private boolean mIsNetConnectToUpdate = false;
    /**
     * Set when an upload stopped because no aircraft was linked. Event 2 then retries
     * uploadOsToDobby.
     */
    private boolean mIsConnectUAVToUpload = false;
    /**
     * Set when an upload stopped for low battery. Event 2 retries once the battery is above 30.
     */
    private boolean mIsChangeBatteryToUpload = false;

    /**
     * Set by event 23 when the reported free size is below DroneConfig.largeBufferSize.
     * uploadOsToDobby then shows a storage dialog and stops.
     */
    private boolean isFull= false;

    /**
     * Registers with the view and with EventBus before init runs. The EventBus registration is
     * undone only in releaseResource, so callers must pair the two.
     */
    public MoreOTAUpgradePresenter(@NonNull IOTAContract.View view, Context context) {
        mOTAView = view;
        mContext = context;
        mOTAView.setPresenter(this);
        EventBus.getDefault().register(this);
        init();
    }


    @Override
    public void setIsUpdating(boolean isUpdating) {
        mIsUpdating = isUpdating;
    }

    /**
     * Prepares ConnectionManager, only printing any failure, then runs the blocking HTTP upload on
     * a cached pool thread so the caller is not held. It is reached from event 211 with result 0.
     */
    @Override
    public void asyncUploadOSToDobby() {
        try {
            ConnectionManager.prepare(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(TAG, "called child thread start upload file work.");
                uploadFromHttpURLConnection();
            }
        });

    }


    /**
     * Picks the stored aircraft OS version for the device type, shows it, then loads the cached
     * server version. The update button starts disabled, and only checkVersion's
     * MESSAGE_ENABLE_UPDATE turns it on.
     */
    private void init() {
        mHandler = new MyHandler();
        mPath = DroneConfig.appExternalDir + "version/xitong/";
        mOTAView.changeUpdateStatus(false);
        // Marks this screen as the storage requester, so event 23 replies are handled here.
        DroneConfig.storageRequester = 4;
        MyApplication.getInstance().uavParaManager.reset();
        // A lastStatus matching none of the three types leaves mDobbyOSVersion at 0, which
        // checkVersion treats as not upgradable.
        if (DroneConfig.lastStatus.equals("DbUS1")) {
            mDobbyOSVersion = (long) SpHelper.get(mContext, "dobbyOSversionTake", 0L);// os版本号
        } else if (DroneConfig.lastStatus.equals("HESPER")) {
            mDobbyOSVersion = (long) SpHelper.get(mContext, "dobbyOSversionHesper", 0L);// os版本号
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            selectSignal = (int) SpHelper.get(mContext, "signal_value", 1);
            if(selectSignal==1){
                mDobbyOSVersion = (long) SpHelper.get(mContext, "dobbyOSversionMark24G", 0L);// os版本号
            }else{
                mDobbyOSVersion = (long) SpHelper.get(mContext, "dobbyOSversionMark", 0L);// os版本号
            }
        }
        if (DroneConfig.isDroneLinked) {
            LogUtils.log(TAG, "mDobbyOSVersion = 11" + mDobbyOSVersion);
            // A linked aircraft with no stored version keeps the button disabled.
            if (mDobbyOSVersion == 0) {
                LogUtils.log(TAG, "从未连接过飞机的app不允许升级");
                mOTAView.changeUpdateStatus(false);

            } else {
                // The stored version is multiplied by 1000 before formatting; for example, a
                // stored 1500 is passed as 1500000.
                String currentDobbyVersion = NetworkUtils3.formatTime(mDobbyOSVersion * 1000);
                mOTAView.setCurrentDobbyVersion(currentDobbyVersion);
            }
        } else {
            if (mDobbyOSVersion == 0) {
                // With no link and no stored version, the about_uav_version text is shown instead
                // of a version.
                mOTAView.setCurrentDobbyVersion(mContext.getResources().getString(R.string.about_uav_version));
            } else {
                String currentDobbyVersion = NetworkUtils3.formatTime(mDobbyOSVersion * 1000);
                mOTAView.setCurrentDobbyVersion(currentDobbyVersion);
            }
        }


        // Every branch ends in localVersionInfo; having a network only adds
        // ConnectionManager.connect.
        if (NetworkUtils3.isNetworkAvailable()) {
            LogUtils.log(TAG, "有网络连接");
            ConnectionManager.connect(mContext);
            if (DroneConfig.isDroneLinked) {
                localVersionInfo();
            } else {
                localVersionInfo();
            }
        } else {
            LogUtils.log(TAG, "无网络连接");
            localVersionInfo();
        }
    }

    /**
     * Reads the server package description cached as JSON under a device-specific key. An empty
     * value leaves mDobbyOSVersionInfo unchanged, and unparseable JSON is only logged.
     */
    private void localVersionInfo() {
        LogUtils.log(TAG, "本地镜像数据");
        String osVersionInfoStr = "";
        Log.i("Sven", "deviceType == " + DroneConfig.lastStatus);
        if (DroneConfig.lastStatus.equals("DbUS1")) {
            osVersionInfoStr = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversiontTake", "");
        } else if (DroneConfig.lastStatus.equals("HESPER")) {
            osVersionInfoStr = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversionHesper", "");
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            osVersionInfoStr = (String) SpHelper.get(MyApplication.getAppContext(), "serverOSversionMark", "");
            Log.i("Sven", "mark osVersionInfoStr = " + osVersionInfoStr);
        }
        Log.i("Sven", " localVersionInfo  osVersionInfoStr == " + osVersionInfoStr);
        if (!TextUtils.isEmpty(osVersionInfoStr)) {
            try {
                mDobbyOSVersionInfo = new Gson().fromJson(osVersionInfoStr, DobbyOSVersionInfo.class);
                // The parsed version drives checkVersion, which posts the server version to the
                // view and may enable the button.
                checkVersion(mDobbyOSVersionInfo.systemVersion);
                LogUtils.log(TAG, "无网络连接：mDobbyOSVersionInfo = " + mDobbyOSVersionInfo.toString());
            } catch (Exception e) {
                LogUtils.log(TAG, "e = " + e.toString());
            }
        }
    }


    /**
     * Runs on a pool thread. It streams the package to the aircraft's uav.cgi endpoint in 1 KB
     * chunks while reporting progress, then reads the reply and either sends the update command or
     * posts MESSAGE_UPLOAD_AGAIN. A missing local file ends the method with no message.
     */
    private void uploadFromHttpURLConnection() {
        LogUtils.log(TAG, "http上传os到dobby");
        URL url;
        try {
            url = new URL("http://" + DroneConfig.droneHost + "/uav.cgi?fileName=upgrade_package.des3");
            File file = new File(mPath + mDobbyOSVersionInfo.fileName);
            LogUtils.log(TAG, "mPath + mFileName = " + mPath + mDobbyOSVersionInfo.fileName);
            LogUtils.log(TAG, "file.exists() = " + file.exists() + "filelen：" + file.length());
            if (!file.exists()) {
                return;
            }
            long fileLength = file.length();
            byte[] buffer = new byte[1024];
            OutputStream out = null;
            HttpURLConnection conn = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                int available = fileInputStream.available();
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Fixed-length streaming uses the byte count available() reported when the file
                // was opened, so the body is sent without being buffered whole.
                conn.setFixedLengthStreamingMode(available);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                out = new DataOutputStream(conn.getOutputStream());
                fileInputStream = new FileInputStream(file);
                int len = -1, curLen = 0;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    // Leaving the screen stops sending mid-file. The stream is still flushed and
                    // the response code is still read afterwards.
                    if (mIsOutOffActivity) {
                        break;
                    }
                    out.write(buffer, 0, len);
                    curLen += len;
                    // The cumulative byte count and the file length, cast to int, go in arg1 and
                    // arg2. The handler turns them into a percentage.
                    mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_UPLOAD_PROGRESS, curLen, (int) fileLength));
                }
                out.flush();
            } catch (IOException e2) {
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_UPLOAD_AGAIN));
                LogUtils.log(TAG + "上传失败-1", e2.getMessage());
            } finally {
                try {
                    out.close();
                    fileInputStream.close();
                } catch (Exception e3) {
                    LogUtils.log(TAG, "异常" + e3.toString());
                    LogUtils.log(TAG, e3.getMessage());
                }
            }

            // If reading the status throws, status stays 0, so the check below returns right after
            // the retry message.
            int status = 0;
            try {
                status = conn.getResponseCode();
            } catch (Exception e) {
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_UPLOAD_AGAIN));
                LogUtils.log(TAG + "上传失败-2", e.getMessage());
            }
            // Any status other than 200 ends the method here.
            if (status != HttpURLConnection.HTTP_OK) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String s;
                while ((s = reader.readLine()) != null) {
                    LogUtils.log(TAG, s);
                    sb.append(s);
                }
            } catch (IOException e1) {
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_UPLOAD_AGAIN));
                LogUtils.log(TAG + "上传失败-3", e1.getMessage());
            }

            String res = sb.toString();
            Log.i("Sven", "上传结果：" + res);
            // An empty reply ends the method here.
            if (TextUtils.isEmpty(res)) {
                return;
            }
            try {
                // A reply containing OK anywhere counts as success. Otherwise it must be JSON
                // whose upload value, read as text and parsed again, holds code, comment, req and
                // res, with res also parsed as JSON. Any missing key or bad JSON falls to the
                // JSONException branch.
                if(res.contains("OK")){
                    startUpdateLinux();
                }else {
                    JSONObject jsonObject = new JSONObject(res);
                    String uploadStr = jsonObject.getString("upload");
                    JSONObject uploadObj = new JSONObject(uploadStr);
                    final int code = uploadObj.getInt("code");
                    final String arg = uploadObj.getString("comment");
                    final String req = uploadObj.getString("req");
                    final String resp = uploadObj.getString("res");
                    JSONObject resObj = new JSONObject(resp);
                    // check upload status.
                    boolean result = checkUploadResult(code, arg);
                    // For example, code 0 with comment upload passes. Code 0 with comment done, or
                    // code 1 with comment upload, fails and posts the retry dialog.
                    if (result) {
                        LogUtils.log(TAG, "upload file success.");
                        startUpdateLinux();
                    } else {
                        mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_UPLOAD_AGAIN));
                        LogUtils.log(TAG + "上传失败-4", "上传失败");
                    }
                }

            } catch (JSONException e) {
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_UPLOAD_AGAIN));
                LogUtils.log(TAG + "上传失败-5", e.getMessage());
            }

        } catch (MalformedURLException e) {
            mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_UPLOAD_AGAIN));
            LogUtils.log(TAG + "上传失败-6", e.getMessage());
        }
    }

    /**
     * Returns true only when code is 0 and the comment equals upload exactly. result must not be
     * null.
     */
    private boolean checkUploadResult(int code, String result) {
        boolean ret = false;

        if ((code == 0) && (result.equals("upload"))) {
            ret = true;
        }

        return ret;
    }

    /**
     * Sends the start-update command through uavParaManager. A later event 211 with result 3 or 4
     * reports the outcome.
     */
    private void startUpdateLinux() {
        LogUtils.log(TAG, "上传成功-发送升级指令-startUpdateLinux");
        MyApplication.getInstance().uavParaManager.startUpdate();
    }

    /**
     * Formats and posts the server version, then enables the button only when the server version
     * is newer than a nonzero aircraft version. For example, server 1600 against aircraft 1500
     * enables it, 1500 against 1500 only logs that the aircraft is current, and any server value
     * against aircraft 0 falls to the last branch. A server version of 0 returns before anything
     * is posted.
     */
    private void checkVersion(long serverNewVersion) {
        LogUtils.log(TAG, "checkVersion：serverNewVersion = " + serverNewVersion + "|||mDobbyOSVersion = " + mDobbyOSVersion);
        if (serverNewVersion == 0) {
            return;
        }
        otaServerVersionStr = NetworkUtils3.formatTime(serverNewVersion * 1000L);
        Log.i("Sven", "otaServerVersionStr == " + otaServerVersionStr);
        mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_CHANGE_SERVER_VERSION));

        if (Long.valueOf(serverNewVersion) > mDobbyOSVersion && mDobbyOSVersion != 0) {
            //可以升级
            LogUtils.log(TAG, "checkVersion-升级按钮可点击");
            mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_ENABLE_UPDATE));

        } else if (Long.valueOf(serverNewVersion) == mDobbyOSVersion && mDobbyOSVersion != 0) {
            LogUtils.log(TAG, "checkVersion-飞机os已经是最新版本");
        } else {
            LogUtils.log(TAG, "checkVersion-不满足升级条件");
        }

    }


    /**
     * Downloads the package to destFileDir plus destFileName through OkHttpUtils under TAG. When
     * progress reaches 1, the file is MD5-checked against mDobbyOSVersionInfo.md5; the md5
     * parameter is only logged. A match stores the server version as the local file version for
     * the device type and calls uploadOsToDobby; a mismatch shows the file-wrong dialog.
     */
    private void getFile(String url, final String destFileDir, final String destFileName, final String md5) {
        mOTAView.setTips(mContext.getResources().getString(R.string.ota_downloading_file));
        LogUtils.log(TAG + "url", "url=" + url);
        OkHttpUtils.get()
                .url(url)
                .tag(TAG)
                .build()
                .execute(new FileCallBack(destFileDir, destFileName)
                {
                    // Once the screen has been left, errors show no dialog.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(TAG + "下载os文件并存储到本地过程-Exception:", e.toString());
                        if (!mIsOutOffActivity) {
                            mOTAView.showDownloadAgainDialog();
                        }
                    }

                    // Completion is handled in inProgress when progress equals 1, so nothing is
                    // done here.
                    @Override
                    public void onResponse(File response, int id) {

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LogUtils.log(TAG + "progress", "progress=" + progress);
                        // The fraction is scaled by 100 and truncated; for example, 0.437 shows as
                        // 43.
                        downloadProgress = (int) (progress * 100);
                        mOTAView.setPercent(downloadProgress + "");
                        if (progress == 1) {
                            // The path is plain concatenation, so destFileDir must end with a
                            // separator, as mPath does.
                            File file = new File(destFileDir + destFileName);
                            LogUtils.log(TAG, "checkMd5-file路径：" + file.getAbsolutePath() + "|||md5 = " + md5);
                            //下载成功，md5检测
                            boolean result = FileMd5Utils.checkMd5(file, mDobbyOSVersionInfo.md5);
                            if (result) {
                                LogUtils.log(TAG, "更新本地os文件版本号:mDobbyOSVersionInfo.systemVersion = " + mDobbyOSVersionInfo.systemVersion);
                                if (DroneConfig.lastStatus.equals("DbUS1")) {
                                    SpHelper.put(mContext, "localOSversionTake", mDobbyOSVersionInfo.systemVersion);
                                } else if (DroneConfig.lastStatus.equals("HESPER")) {
                                    SpHelper.put(mContext, "localOSversionHesper", mDobbyOSVersionInfo.systemVersion);
                                } else if (DroneConfig.lastStatus.equals("DbUS2")) {
                                    SpHelper.put(mContext, "localOSversionMark", mDobbyOSVersionInfo.systemVersion);
                                }
                                //文件下载成功立刻上传
                                uploadOsToDobby();
                            } else {
                                LogUtils.log(TAG, "Md5检测失败：升级文件下载过程中损坏，请重新下载！");
                                mOTAView.showFileWrongDialog();
                            }
                        }
                    }
                });
    }


    /**
     * Starts the download again with the current package description.
     */
    @Override
    public void getFile() {
        getFile(mDobbyOSVersionInfo.downLoadUrl, mPath, mDobbyOSVersionInfo.fileName, mDobbyOSVersionInfo.md5);
    }


    /**
     * Fetches the version document from EndpointUrls.versionUrl and falls back to the cached copy
     * on failure. The reply's data object holds an xitong value, which is parsed again into a new
     * DobbyOSVersionInfo, passed to checkVersion and cached as JSON under serverOSversion. Missing
     * keys or bad JSON are only logged. An empty xitong value, or the text null, leaves the
     * current info in place.
     */
    @Override
    public void getSystemVersionFromServer() {
        HttpManager.getInstance().request(EndpointUrls.versionUrl, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.log(TAG, e.toString());
                localVersionInfo();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseJson = response.body().string();
                LogUtils.log(TAG, "请求服务端飞控os信息：responseJson = " + responseJson);
                String infoJson = "";
                try {
                    if (!TextUtils.isEmpty(responseJson)) {
                        JSONObject json = new JSONObject(responseJson);
                        String dataJson = json.getString("data");
                        JSONObject js = new JSONObject(dataJson);
                        infoJson = js.getString("xitong");
                        LogUtils.log(TAG, "xitong:" + infoJson);
                    }
                    if (!TextUtils.isEmpty(infoJson) && !infoJson.equals("null")) {
                        JSONObject js = new JSONObject(infoJson);
                        mDobbyOSVersionInfo = new DobbyOSVersionInfo();
                        mDobbyOSVersionInfo.md5 = js.getString("md5");
                        mDobbyOSVersionInfo.systemVersion = js.getLong("version");
                        mDobbyOSVersionInfo.downLoadUrl = js.getString("storeurl");
                        mDobbyOSVersionInfo.fileName = js.getString("filename");
                        mDobbyOSVersionInfo.fileSize = js.getInt("filesize");
                        mDobbyOSVersionInfo.force = js.getInt("force");
                        LogUtils.log(TAG, "请求服务端飞控os信息:mDobbyOSVersionInfo = " + mDobbyOSVersionInfo.toString());
                        checkVersion(mDobbyOSVersionInfo.systemVersion);
                        String jsonStr = new Gson().toJson(mDobbyOSVersionInfo);
                        SpHelper.put(MyApplication.getAppContext(), "serverOSversion", jsonStr);
                    }
                } catch (Exception e) {
                    LogUtils.log(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Entry point for the update button. It marks an update as running, switches the view, then
     * uploads a verified local file or downloads a new one. A download is tried only when a
     * network is available and no aircraft is linked. Otherwise mIsNetConnectToUpdate is set so
     * that event 118 reruns this method, and a dialog offers the Wi-Fi settings.
     */
    @Override
    public void checkUpdateLogic() {
        LogUtils.log(TAG, "OnClick-tv_update");
        mIsUpdating = true;
        mOTAView.change2UpdateView();
        if (hasRightOSFile()) {
            uploadOsToDobby();
        } else {
            if (NetworkUtils3.isNetworkAvailable() && !DroneConfig.isDroneLinked) {
                mIsNetConnectToUpdate = false;
                ConnectionManager.connect(mContext);
                updateOsFromServer();
            } else {
                LogUtils.log(TAG, "当前无网络，请检查网络设置");
                mIsNetConnectToUpdate = true;
                mOTAView.setTips(mContext.getResources().getString(R.string.ota_please_check_internet));
                // The positive button opens the fragment's Wi-Fi settings, which needs mOTAView to
                // be a MoreOTAUpradeFragment.
                new MaterialDialogBuilderL(mContext).content(UiUtils.getStringById(R.string.tips_change_wifi)).cancelable(false).positiveText(R.string.check)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((MoreOTAUpradeFragment) mOTAView).wifiSetting();
                            }

                        }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mOTAView.setTips(mContext.getResources().getString(R.string.ota_please_check_internet));
                    }

                }).show();
            }
        }
    }



    /**
     * A local file counts only if the recorded local version equals the server version, the file
     * exists as a regular file, and its MD5 matches. The version is compared first, so a file with
     * a different version is never hashed.
     */
    private boolean hasRightOSFile() {
        File file = new File(mPath, mDobbyOSVersionInfo.fileName);
        long locatOsVersion = 0;
        if (DroneConfig.lastStatus.equals("DbUS1")) {
            locatOsVersion = (long) SpHelper.get(mContext, "localOSversionTake", 0L);// 本地os版本号
        } else if (DroneConfig.lastStatus.equals("HESPER")) {
            locatOsVersion = (long) SpHelper.get(mContext, "localOSversionHesper", 0L);// 本地os版本号
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            locatOsVersion = (long) SpHelper.get(mContext, "localOSversionMark", 0L);// 本地os版本号
        }
        LogUtils.log(TAG, "是否存在已下载的完整os文件：locatOsVersion = " + locatOsVersion);
        //先校验版本
        if (locatOsVersion != mDobbyOSVersionInfo.systemVersion) {
            LogUtils.log(TAG, "完整os文件-版本校验-fail");
            return false;
        } else if (file.exists() && file.isFile()) {
            //文件合法有效，再进行MD5校验
            boolean md5Result = FileMd5Utils.checkMd5(file, mDobbyOSVersionInfo.md5);
            if (md5Result) {
                LogUtils.log(TAG, "完整os文件-校验-success");
                return true;
            } else {
                LogUtils.log(TAG, "完整os文件-md5校验-fail");
            }
        } else {
            LogUtils.log(TAG, "完整os文件-文件校验-fail");
        }

        return false;
    }

    /**
     * Network type 1 starts the download. Type 0 sets mIsNetConnectToUpdate and shows a tip. Any
     * other type does nothing.
     */
    private void updateOsFromServer() {
        LogUtils.log(TAG, "从服务端下载os系统文件");
        int type = NetworkUtils.getNetworkType(mContext);
        if (type == 1) {
            getFile(mDobbyOSVersionInfo.downLoadUrl, mPath, mDobbyOSVersionInfo.fileName, mDobbyOSVersionInfo.md5);
        } else if (type == 0) {
            mIsNetConnectToUpdate = true;
            mOTAView.setTips(mContext.getResources().getString(R.string.ota_please_check_internet));
        }
    }


    @Override
    public boolean getIsUpdating() {
        return mIsUpdating;
    }


    /**
     * 上传固件到飞控
     */
    @Override
    public void uploadOsToDobby() {
        // Gates the upload. Without a link it sets mIsConnectUAVToUpload and offers the Wi-Fi
        // settings. Below 30 percent battery it sets mIsChangeBatteryToUpload. With isFull set it
        // shows a storage dialog. Otherwise it compares versions and, if they allow, asks the
        // aircraft to check its status; the event 211 reply starts the actual upload.
        LogUtils.log(TAG, "上传os文件到dobby");
        mOTAView.changeImageSelected(1);
        mOTAView.setPercent("0");
        mOTAView.setTips(UiUtils.getStringById(R.string.ota_aoto_power_off));

        if (!DroneConfig.isDroneLinked) {
            LogUtils.log(TAG, "上传os文件到dobby-请连接飞机wifi");
            mIsConnectUAVToUpload = true;
            mOTAView.setTips(UiUtils.getStringById(R.string.ota_connect_dobby_wifi));
            new MaterialDialogBuilderL(mContext).content(UiUtils.getStringById(R.string.ota_connect_dobby_wifi)).cancelable(false).positiveText(R.string.check)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ((MoreOTAUpradeFragment) mOTAView).wifiSetting();
                        }

                    }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    mOTAView.setTips(UiUtils.getStringById(R.string.ota_connect_dobby_wifi));
                }

            }).show();
        } else {
            mIsConnectUAVToUpload = false;
            if (mDobbyBattary < 30) {
                LogUtils.log(TAG, "上传os文件到dobby-电量不足80%，请更换电池");
                mIsChangeBatteryToUpload = true;
                new MaterialDialogBuilderL(mContext).content(UiUtils.getStringById(R.string.tips_low_battery)).cancelable(false).positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mOTAView.setTips(UiUtils.getStringById(R.string.battery_enough1));
                            }

                        }).show();
            } else {
                if(isFull){
                    UiUtils.showSingleButtonDialog(mContext,UiUtils.getStringById(R.string.update_status_check), UiUtils.getStringById(R.string.agree));
                    return;
                }
                mIsChangeBatteryToUpload = false;
                long locatOsVersion = 0;
                if (DroneConfig.lastStatus.equals("DbUS1")) {
                    locatOsVersion = (long) SpHelper.get(mContext, "localOSversionTake", 0L);// 本地os版本号
                } else if (DroneConfig.lastStatus.equals("HESPER")) {
                    locatOsVersion = (long) SpHelper.get(mContext, "localOSversionHesper", 0L);// 本地os版本号
                } else if (DroneConfig.lastStatus.equals("DbUS2")) {
                    locatOsVersion = (long) SpHelper.get(mContext, "localOSversionMark", 0L);// 本地os版本号
                }

                // FlightStatistics.lastSaveTime 飞机之前os记录的版本号
                if(mDobbyOSVersionInfo.systemVersion > FlightStatistics.lastSaveTime && locatOsVersion != mDobbyOSVersionInfo.systemVersion){
                    // Reached when the server version is newer than FlightStatistics.lastSaveTime
                    // but the downloaded file's version differs from it, for example server 200,
                    // last 100 and local 150.
                    UiUtils.showSingleButtonDialog(mContext, UiUtils.getStringById(R.string.flight_upgrade_net_alert4), UiUtils.getStringById(R.string.agree));
                    return;
                }
                LogUtils.log(TAG, "上传os文件到dobby-uploadOsToDobby:flightOTAVersion = " + FlightStatistics.lastSaveTime + ", locatOsVersion = " + locatOsVersion);
                // Continues only when the local file is newer than the aircraft's recorded
                // version. For example, local 200 over 100 sends the status check, while local 100
                // over 100 shows the latest-version dialog.
                if(locatOsVersion > FlightStatistics.lastSaveTime) {
                    sendCheckStatusComm();
                }else {
                    UiUtils.showSingleButtonDialog(mContext, UiUtils.getStringById(R.string.is_lastest_app_version), UiUtils.getStringById(R.string.agree));
                }
            }
        }
    }

    /**
     * Asks the aircraft for its status; the reply comes back as event 211.
     */
    private void sendCheckStatusComm() {
        LogUtils.log(TAG, "开始升级-发送检测dobby状态指令");
        MyApplication.getInstance().uavParaManager.checkStatus();
    }


    /**
     * Only drops the view. releaseResource does the unregistering and cancelling.
     */
    @Override
    public void onDestroy() {
        mOTAView = null;
    }

    /**
     * Unregisters from EventBus, clears pending handler messages and cancels the download by TAG.
     * It also sets mIsOutOffActivity, which stops the upload loop, the download error dialog and
     * the handler.
     */
    @Override
    public void releaseResource() {
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        OkHttpUtils.getInstance().cancelTag(TAG);
        mIsOutOffActivity = true;
    }


    /**
     * Dispatches on event code. 118 clears the link flag and may rerun checkUpdateLogic, 23
     * records low storage, 211 carries status-check and update results, 2 retries a pending
     * upload, and 35 refreshes the battery level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            switch (event.getEventCode()) {
                case 118:
                    DroneConfig.isDroneLinked = false;
                    if (mIsNetConnectToUpdate) {
                        //检测网络
                        checkUpdateLogic();
                    }
                    break;
                case 23:
                    // Storage replies requested by other screens are ignored.
                    if (DroneConfig.storageRequester != 4){
                        return;
                    }
                    ResultModel res = (ResultModel) event.getData();
                    if(res.result){
                        // The data value is converted through its string form. A non-numeric value
                        // throws NumberFormatException.
                        int memorySize = Integer.parseInt(String.valueOf(res.data));
                        if(memorySize < DroneConfig.largeBufferSize){
                            isFull=true;
                            return;
                        }
                    }
                    break;
                case 211:
                    // Result 0 starts the upload. Result 3 marks the update as started, clears the
                    // red-dot flag for the device type and posts event 144. Result 4 reports
                    // failure. Result 1 and any other value are ignored.
                    int res_ret = (int) event.getData();
                    if(res_ret == 0){
                        LogUtils.log(TAG, "满足升级条件,开始上传.");
                        asyncUploadOSToDobby();
                    }else if(res_ret == 1){
                    }else if(res_ret == 3){
                        LogUtils.log(TAG, "开始升级.");
                        mOTAView.changeImageSelected(2);
                        mOTAView.startUpgradeSuccess();
                        if (DroneConfig.lastStatus.equals("DbUS1")) {
                            SpHelper.put(mContext, "isShowOSRedDotTake", false);
                        } else if (DroneConfig.lastStatus.equals("HESPER")) {
                            SpHelper.put(mContext, "isShowOSRedDotHesper", false);
                        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
                            SpHelper.put(mContext, "isShowOSRedDotMark", false);
                            LogUtils.log(TAG, "Mark红点取消.");
                        }
                        EventBus.getDefault().post(new EventCenter(144));
                        mIsUpdating = false;
                    }else if(res_ret == 4){
                        LogUtils.log(TAG, "升级失败.");
                        mOTAView.startUpgradeFail();
                    }
                    break;
                case 2:
                    // Each pending flag re-runs uploadOsToDobby on its own, and that method clears
                    // or sets the flag again depending on what it finds.
                    if (mIsConnectUAVToUpload) {
                        uploadOsToDobby();
                    }
                    if (mIsChangeBatteryToUpload && mDobbyBattary > 30) {
                        uploadOsToDobby();
                    }
                    break;
                case 35:
                    // Only the battery percentage is kept from the flight controller data.
                    FlyControllerEntity flyControllerEntity = (FlyControllerEntity) event.getData();
                    mDobbyBattary = flyControllerEntity.batteryPercentage;
                    break;
            }
        }
    }


    /**
     * Applies view updates on the handler's thread for messages posted by the upload thread and by
     * version checks. Every message is dropped once mIsOutOffActivity is set.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (mIsOutOffActivity) {
                LogUtils.log(TAG, "handleMessage-设置页面已退出");
                return;
            }

            switch (msg.what) {
                case MESSAGE_CHANGE_TEXTVIEW_TIPS:
                    String tips = (String) msg.obj;
                    if (!TextUtils.isEmpty(tips)) {
                        mOTAView.setTips(tips);
                    }
                    break;
                case MESSAGE_UPLOAD_PROGRESS:
                    // The percentage is bytes sent over the total, capped at 100; for example,
                    // 512000 of 1024000 gives 50.
                    int r = (int) (((float) msg.arg1) / msg.arg2 * 100);
                    mOTAView.setPercent(((r > 100) ? 100 : r) + "");
                    break;
                case MESSAGE_ENABLE_UPDATE:
                    LogUtils.log(TAG, "允许升级");
                    mOTAView.changeUpdateStatus(true);
                    // Also posts event 155 when the button is enabled.
                    EventBus.getDefault().post(new EventCenter(155));
                    break;
                case MESSAGE_CHANGE_SERVER_VERSION:
                    if (!TextUtils.isEmpty(otaServerVersionStr)) {
                        mOTAView.setServerLastVersion(otaServerVersionStr);
                    }
                    break;
                case MESSAGE_UPLOAD_AGAIN:
                    LogUtils.log(TAG, "升级失败");
                    mOTAView.showUploadAgainDialog();
                    break;
            }
        }
    }
}
