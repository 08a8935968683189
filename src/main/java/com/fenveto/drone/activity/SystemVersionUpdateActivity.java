/*
 * Runs a two-stage system package upgrade from one button whose label picks the stage. With the
 * server stage shown, it queries a version endpoint and, if the server version is newer than the
 * one stored in shared preferences, downloads the package into the external "version/xitong/"
 * folder, checks its MD5 and records version, file name and path. With the drone stage shown, it
 * compares the stored version with FlightStatistics.lastSaveTime, checks battery and asks the
 * drone to start; drone events then trigger an HTTP POST of the stored file and the install call.
 * OkHttp callbacks and pool threads report back to the UI only through UpdateHandler messages, and
 * the shared uploading flag blocks overlapping runs.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.AppConstants;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.HttpManager;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.FileMd5Utils;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.zennevio.corelibrary.connection.ConnectionManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemVersionUpdateActivity extends BaseActivity {
    private static final String TAG = SystemVersionUpdateActivity.class.getName();
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    private String launchSource = "";
    /**
     * Expected digest from the server's version JSON, compared against the downloaded file in
     * installLinuxUpdate.
     */
    private String md5;
    /**
     * Linux system version.
     */
    private long systemVersion;
    private String downloadUrl;
    private String fileName;
    /**
     * Size declared by the server, sent as arg2 of each download progress message and so the
     * denominator of the phone progress percentage.
     */
    private int fileSize;
    /**
     * Loading dialog opened when the server check starts; handler messages 3, 4, 5 and 7 each
     * dismiss it.
     */
    private MaterialDialog progressDialog10;
    /**
     * Lets only the first position-0 upload event start an upload thread; it is reset to 0 only
     * when the drone answers the upload with a non-200 status.
     */
    private int checkCount = 0;
    /**
     * Filled by event 35; it stays 0 until such an event arrives, so checkBatteryAndUpgrade
     * refuses before then.
     */
    private int batteryPercent;

    @Bind(R.id.sys_version_update_back)
    ImageView sysVersionUpdateBack;
    @Bind(R.id.progressBarToPhone)
    ProgressBar progressBarToPhone;
    @Bind(R.id.ll_update_server_to_mobile)
    LinearLayout llUpdateServerToMobile;
    @Bind(R.id.progressBarToUav)
    ProgressBar progressBarToUav;
    @Bind(R.id.ll_update_mobile_to_uav)
    LinearLayout llUpdateMobileToUav;
    @Bind(R.id.tv_version_update)
    TextView tvVersionUpdate;

    /**
     * Created on the main thread in onCreate, so its messages run on the UI thread and background
     * work can update views through it.
     */
    private UpdateHandler handler;
    private MyApplication app;
    /**
     * Busy flag written from the UI thread, OkHttp callbacks and pool threads; clickUpdate ignores
     * taps while it is true.
     */
    private boolean uploading;
    /**
     * Ends with a separator, so plain concatenation with fileName gives the full path used by
     * checkMd5 and uploadToUav.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_version_update);
        ButterKnife.bind(this);
        launchSource = getIntent().getStringExtra(AppConstants.EXTRA_LAUNCH_SOURCE);
        // Must exist before refreshUpdateView or any network work, since every background path
        // posts to it.
        handler = new UpdateHandler(this);
        app = (MyApplication) getApplication();
        //xitong为系统升级
        filePath = DroneConfig.appExternalDir + "version/xitong/";

        // Sets the button label that clickUpdate later compares against to choose between the
        // server and drone stages.
        refreshUpdateView();

    }

    private void checkVersion(long version, final String downLoadUrl, final String filePath, final
    String fileName, long filesize) {
        // Defaults to 0 when no package was ever verified, so the first server version above 0
        // always counts as new.
        long localVersion = MyApplication.getAppContext()
                .getSharedPreferences("SysLinuxVersion", 0)
                .getLong("UavLinuxVersionLocal", 0);

        // Worked cases: server 5, local 3 downloads; server 0, local 0 sends message 7; server 3,
        // local 5 sends message 5 and clears uploading.
        if (Long.valueOf(version) > localVersion) {
            int type = NetworkUtils.getNetworkType(this);

            // Type 1 downloads at once on the calling OkHttp thread, type 0 asks for confirmation
            // through message 8, and other values take no action.
            if (type == 1) {
                final InputStream[] steam = new InputStream[1];
                steam[0] = openUrlStream(downLoadUrl);
                downloadToFile(steam[0], filePath, fileName);

            } else if (type == 0) {
                Message.obtain(handler, 8).sendToTarget();
            }
        } else {
            // Both versions being 0 means neither side has a real version, which is reported with
            // the app-version message rather than the OTA one.
            if (Long.valueOf(version) == localVersion && localVersion == 0) {
                Message.obtain(handler, 7).sendToTarget();
            } else {
                uploading = false;
                Message.obtain(handler, 5).sendToTarget();
            }
            uploading = false;
        }
    }


    /**
     * Open the url stream.
     */
    private InputStream openUrlStream(String downLoadUrl) {
        // Returns null on a malformed URL or any connection error, which downloadToFile treats as
        // an immediate stop.
        try {
            URL url = new URL(downLoadUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            return urlConnection.getInputStream();
        } catch (final MalformedURLException e) {
            LogUtils.debug("Dobby", e.getMessage());
        } catch (final IOException e) {
            LogUtils.debug("Dobby", e.getMessage());
        }
        return null;
    }


    private void showDownloadConfirm(final String filePath, final String fileName, final String
            downLoadUrl) {
        // Non-cancelable, so the user must pick one of the two buttons before the flow continues.
        new MaterialDialogBuilderL(this)
                .content(UiUtils.getStringById(R.string.network_status_check))
                .cancelable(false)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        // The dialog callback runs on the UI thread, where Android forbids network
                        // I/O, so the download is moved onto a pooled thread.
                        ThreadPoolManager.getInstance().executeCached(new Runnable() {
                            @Override
                            public void run() {
                                InputStream urlSteam = openUrlStream(downLoadUrl);
                                downloadToFile(urlSteam, filePath, fileName);
                            }
                        });
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.disagree)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        // Declining ends the run: the busy flag is cleared and message 4 closes
                        // the loading dialogs.
                        uploading = false;
                        Message.obtain(handler, 4).sendToTarget();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Write the stream to filePath/fileName, reporting the progress to the handler.
     */
    private void downloadToFile(InputStream inputStream, String filePath, String fileName) {
        // Closes the loading dialogs before any progress arrives, including when the stream is
        // null.
        Message.obtain(handler, 4).sendToTarget();
        if (inputStream == null) {
            uploading = false;
            return;
        }
        OutputStream outputStream = null;
        try {
            File path = new File(filePath);
            if (!path.exists()) {
                path.mkdirs();
            }
            File outputFile = new File(path, fileName);
            // Canonical paths resolve ".." and links, so a server file name such as "../x" that
            // lands outside the folder is refused before anything is written.
            if (!isInsideDir(path, outputFile)) {
                throw new IOException("File name resolves outside the download folder: " + fileName);
            }
            outputStream = new FileOutputStream(outputFile);

            // Reads 4 KB at a time; each chunk sends message 1 with the running byte count and
            // fileSize, e.g. 8192 of 8192 bytes gives 100 and triggers installLinuxUpdate.
            byte[] buff = new byte[1024 * 4];
            int len = 0, readCount = 0;
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
                readCount += len;
                Message.obtain(handler, 1, readCount, fileSize)
                        .sendToTarget();
            }
            outputStream.flush();
            outputStream.close();
        } catch (final FileNotFoundException e) {
            LogUtils.debug("Dobby", e.getMessage());
        } catch (final IOException e) {
            uploading = false;
            LogUtils.debug("Dobby", e.getMessage());
        } finally {
            // Runs on every exit path, so a finished or failed download always frees the button.
            uploading = false;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                inputStream.close();
            } catch (final IOException e) {
                LogUtils.debug("Dobby", e.getMessage());
            }
        }
    }


    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/version2/x" from matching the base
        // "/data/version".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    private boolean isUploadSuccess(int code, String comment, String result) {
        // All three values must match exactly; they come from org.json getString, which throws
        // instead of returning null.
        return code == 0 && comment.equals("upload") && result.equals("OK");
    }

    /**
     * Check the local file md5 whether it is the same with server.
     *
     * @param md5      Value get from the server config file.
     */
    private boolean checkMd5(String md5, String filePath, String fileName) {
        // filePath already ends with a separator, so no separator is added here.
        String uploadfileMD5 = FileMd5Utils.computeMd5(new File(filePath + fileName));
        // Case-sensitive string comparison, so the server digest and the computed one must use the
        // same hex letter case.
        return md5.equals(uploadfileMD5);
    }

    private void refreshUpdateView() {

        // Relies on DroneConfig.isDroneLinked being current; handleEvent calls this again on the
        // link events 2 and 8.
        if (!DroneConfig.isDroneLinked) {
            showServerUpdateView();
        } else {
            showUavUpdateView();
        }

    }

    private void showUavUpdateView() {
        llUpdateServerToMobile.setVisibility(View.GONE);
        llUpdateMobileToUav.setVisibility(View.VISIBLE);
        tvVersionUpdate.setText(R.string.update2);
    }

    private void showServerUpdateView() {
        llUpdateServerToMobile.setVisibility(View.VISIBLE);
        llUpdateMobileToUav.setVisibility(View.GONE);
        tvVersionUpdate.setText(UiUtils.getStringById(R.string.update));
    }


    /**
     * Query if have new server version.
     */
    private void checkServerVersion() {
        LogUtils.debug(TAG, "ServerLinks.VERSION = " + EndpointUrls.versionUrl);
        // Both callbacks run on an OkHttp worker thread, so UI changes go through handler
        // messages.
        HttpManager.getInstance().request(EndpointUrls.versionUrl, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.debug(TAG, e.toString());
                // Message 4 closes the loading dialogs and message 6 shows the network alert
                // toast.
                Message.obtain(handler, 4).sendToTarget();
                Message.obtain(handler, 6).sendToTarget();
                uploading = false;
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The response body can be read only once, so it is kept in str for logging and
                // parsing.
                String str = response.body().string();
                LogUtils.debug(TAG, str);

                try {
                    String xitong = "";
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject jObj = new JSONObject(str);
                        // A missing "xitong" key throws JSONException, which is only logged below.
                        xitong = jObj.getString("xitong");
                    } else {
                        uploading = false;
                    }

                    if (!TextUtils.isEmpty(xitong)) {
                        // The value under "xitong" is parsed again as its own object that holds
                        // the package fields.
                        JSONObject object = new JSONObject(xitong);
                        md5 = object.getString("md5");
                        systemVersion = object.getLong("version");
                        downloadUrl = object.getString("storeurl");
                        fileName = object.getString("filename");
                        fileSize = object.getInt("filesize");

                        LogUtils.debug(TAG, "systemVersion = " + systemVersion + ", downLoadUrl = " + downloadUrl
                                + ", fileName = " + fileName + ", filesize = " + fileSize);
                        // Runs on this callback thread, so a direct download in checkVersion also
                        // stays off the UI thread.
                        checkVersion(systemVersion, downloadUrl, filePath, fileName, fileSize);

                    } else {
                        uploading = false;
                    }
                } catch (final JSONException e) {
                    LogUtils.error(TAG, e.getMessage());
                }
            }
        });
    }


    /**
     * Use httpUrlConnection upload file to uav.
     */
    private void uploadToUav() {
        LogUtils.debug(TAG, "uploadFromHttpURLConnection = ");
        // Uses the name saved by installLinuxUpdate; the default applies only if no download was
        // ever verified.
        fileName = (String) SpHelper.get(getApplicationContext(), "UavLinuxFileName",
                "upgrade_package.tar");
        try {

            // The drone is always told the upload is "upgrade_package.des3", whatever the local
            // file is called.
            URL url = new URL("http://" + DroneConfig.droneHost + "/uav.cgi?fileName=upgrade_package.des3");
            File file = new File(filePath + fileName);

            LogUtils.debug(TAG, "path + fileName = " + filePath + fileName);
            LogUtils.debug(TAG, "file.exists() = " + file.exists());
            // Returns with no handler message when nothing was downloaded.
            if (!file.exists()) {
                // No file need to be upload.
                return;
            }
            byte[] buffer = new byte[1024];
            int byteRead = -1;
            int totalBytesRead = 0;
            HttpURLConnection httpConn = null;
            FileInputStream fis = null;
            OutputStream outputStream = null;
            // File length is the denominator of the drone progress percentage sent with message 2.
            long length = file.length();
            try {
                fis = new FileInputStream(file);
                int fLength = fis.available();
                httpConn = (HttpURLConnection) url.openConnection();
                // Gives up connecting to the drone after 8000 ms.
                httpConn.setConnectTimeout(8000);
                httpConn.setRequestMethod("POST");
                httpConn.setDoOutput(true);
                // Streams the body with a fixed Content-Length instead of buffering it in memory;
                // exactly fLength bytes must then be written.
                httpConn.setFixedLengthStreamingMode(fLength);
                httpConn.setDoInput(true);
                httpConn.setUseCaches(false);
                outputStream = new DataOutputStream(httpConn.getOutputStream());
                fis = new FileInputStream(file);
                while ((byteRead = fis.read(buffer)) != -1) {
                    LogUtils.debug(TAG, "bytes = " + byteRead);
                    outputStream.write(buffer, 0, byteRead);
                    totalBytesRead += byteRead;
                    // Once the percentage reaches 100 the handler shows a progress dialog while
                    // the drone answers.
                    Message.obtain(handler, 2, totalBytesRead, (int) length).sendToTarget();
                }
                outputStream.flush();

            } catch (IOException e) {
                LogUtils.debug("Dobby", e.getMessage());
            } finally {
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        LogUtils.debug("Dobby", e.getMessage());
                    }
                }
                try {
                    if (null != fis) {
                        fis.close();
                    }
                } catch (IOException e) {
                    LogUtils.debug("Dobby", e.getMessage());
                }
            }

            int responseCode;
            try {
                // An I/O error here is mapped to 0 so it takes the failure branch below.
                responseCode = httpConn.getResponseCode();
            } catch (final IOException e) {
                responseCode = 0;
                LogUtils.debug("Dobby", e.getMessage());
            }

            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                try {
                    BufferedReader bin = new BufferedReader(new InputStreamReader(httpConn
                            .getInputStream()));
                    String readLine;
                    while ((readLine = bin.readLine()) != null) {
                        LogUtils.debug(TAG, readLine);
                        builder.append(readLine);
                    }
                } catch (IOException e) {
                    LogUtils.debug("Dobby", e.getMessage());
                }
                /**{"upload":{"code":0,"comment":"upload","req":{"UPLOAD":"http://192.168.1
                 * .1/uav.cgi?fileName=string"},"res":{"UPLOAD":"OK"}}}*/
                String jsonData = builder.toString();
                // An empty 200 reply is dropped without a success or failure report.
                if (TextUtils.isEmpty(jsonData)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String upload = jsonObject.getString("upload");
                    JSONObject uploadObject = new JSONObject(upload);

                    int code = uploadObject.getInt("code");
                    String comment = uploadObject.getString("comment");
                    // The value is not used, but getString throws if "req" is missing, so such a
                    // reply counts as a parse error.
                    uploadObject.getString("req");
                    String res = uploadObject.getString("res");
                    JSONObject resObject = new JSONObject(res);

                    String resUpload = resObject.getString("UPLOAD");

                    if (isUploadSuccess(code, comment, resUpload)) {
                        LogUtils.debug(TAG, "upload file success.");
                        Message.obtain(handler, 4).sendToTarget();

                        uploading = false;
                        // Starts the install right after a confirmed upload, still on the upload
                        // thread.
                        startUpdateLinux();
                    } else {
                        UiUtils.showToast(UiUtils.getStringById(R.string.upgrade_upload_failed));
                    }
                } catch (final JSONException e) {
                    LogUtils.debug("Dobby", e.getMessage());
                }
            } else {
                Message.obtain(handler, 4).sendToTarget();
                uploading = false;
                // Resetting the counter lets the next position-0 event from the drone retry the
                // upload.
                checkCount = 0;
                UiUtils.showToast(UiUtils.getStringById(R.string.upgrade_upload_failed));
            }
        } catch (final MalformedURLException e) {
            LogUtils.debug("Dobby", e.getMessage());
        }
    }

    private void installLinuxUpdate() {
        // Called by the handler on the UI thread once the download progress reaches exactly 100.
        boolean result = checkMd5(md5, filePath, fileName);

        if (result) {
            // Saving the version makes later checkVersion calls treat this package as local, so
            // the same version is not downloaded again.
            MyApplication.getAppContext()
                    .getSharedPreferences("SysLinuxVersion", 0)
                    .edit()
                    .putLong("UavLinuxVersionLocal", systemVersion)
                    .commit();
            long l = MyApplication.getAppContext()
                    .getSharedPreferences("SysLinuxVersion", 0)
                    .getLong("UavLinuxVersionLocal", 0);
            LogUtils.debug(TAG, l + " systemVersion :::" + systemVersion);
            LogUtils.debug(TAG, "fileName = " + fileName);
            // uploadToUav reads this name back to find the file to send.
            SpHelper.put(getApplicationContext(), "UavLinuxFileName", fileName);
            String s = (String) SpHelper.get(getApplicationContext(), "UavLinuxFileName",
                    "upgrade_package.tar");
            LogUtils.debug(TAG, "fileName = " + s);
            // commit writes synchronously, so the values are stored before the tip dialog appears.
            MyApplication.getAppContext()
                    .getSharedPreferences("SysLinuxVersion", 0)
                    .edit()
                    .putString("UavLinuxFilePath", filePath)
                    .commit();

            showInstallTip();
        } else {
            // On a mismatch nothing is saved, so the next server check downloads the package
            // again.
            UiUtils.showSingleButtonDialog(SystemVersionUpdateActivity.this, UiUtils.getStringById(R.string
                    .flight_upgrade_alert4), UiUtils.getStringById(R.string.agree));
        }
    }

    private void showInstallTip() {
        // One-button notice; the positive callback does nothing beyond the dialog's own handling.
        new MaterialDialogBuilderL(this)
                .content(R.string.flight_upgrade_net_alert2)
                .cancelable(false)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }).show();
    }


    public void startUpdateLinux() {
        LogUtils.debug(TAG, "startUpdateLinux");
        // Delegates the actual install request to the application's uavParaManager.
        app.uavParaManager.startLinuxUpgrade();
    }

    @OnClick(R.id.tv_version_update)
    public void clickUpdate() {
        // Ignores taps while a check, download or upload is in progress.
        if (uploading) {
            return;
        }
        String content = tvVersionUpdate.getText().toString();

        // The label set by showServerUpdateView or showUavUpdateView picks the stage.
        if (content.equals(UiUtils.getStringById(R.string.update))) {
            if (NetworkUtils3.isNetworkAvailable()) {
                uploading = true;
                progressDialog10 = UiUtils.showCancelableLoadingDialog(this, UiUtils.getStringById(R
                        .string.checking), true);

                try {
                    // Switches traffic to the server network before the version request; a failure
                    // is only printed and the request still goes out.
                    ConnectionManager.useServerNetwork(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkServerVersion();

            } else {
                UiUtils.showToast(UiUtils.getStringById(R.string.flight_upgrade_net_alert));
            }
        } else {

            try {
                // Switches traffic to the drone network before the drone-side checks.
                ConnectionManager.useUavNetwork(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            long uavLinuxVersionLocal = app.getSharedPreferences("SysLinuxVersion", 0)
                    .getLong("UavLinuxVersionLocal", 0);
            // Example: server OTA 7, FlightStatistics.lastSaveTime 5, stored 5 shows the
            // download-first alert; with stored 7 it falls through and, since 7 > 5, checks the
            // battery.
            if (UavConfig.getServerOtaVersion() > FlightStatistics.lastSaveTime && uavLinuxVersionLocal != (UavConfig.getServerOtaVersion())) {
                UiUtils.showSingleButtonDialog(SystemVersionUpdateActivity.this, UiUtils.getStringById(R.string.flight_upgrade_net_alert4), UiUtils.getStringById(R.string.agree));
            } else {

                LogUtils.debug(TAG, "flight_lver = " + FlightStatistics.lastSaveTime + ", locatFlight_lver = " + uavLinuxVersionLocal);
                // When the stored version is not above FlightStatistics.lastSaveTime, the
                // already-latest dialog is shown instead.
                if (uavLinuxVersionLocal > FlightStatistics.lastSaveTime) {
                    checkBatteryAndUpgrade();

                } else {
                    UiUtils.showSingleButtonDialog(SystemVersionUpdateActivity.this, UiUtils.getStringById(R.string.is_lastest_app_version), UiUtils.getStringById(R.string.agree));
                }

            }
        }

    }

    @OnClick(R.id.sys_version_update_back)
    public void onClick() {
        // Also used by the hardware back key, so both exits finish through ActivityStack.
        stopUpgradeService();
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Each of event 2 and event 8 refreshes only on its first arrival after the other one, so
     * repeated events of the same code are ignored.
     */
    private boolean pendingUavSwitch = true;
    private boolean pendingServerSwitch = true;

    @Override
    protected void handleEvent(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        int code = eventCenter.getEventCode();
        Object data = eventCenter.getData();
        switch (code) {
            case 2:
                if (pendingUavSwitch) {
                    pendingUavSwitch = false;
                    pendingServerSwitch = true;
                    refreshUpdateView();
                    break;
                }
                break;
            case 211:
                // Unboxes the event data as an Integer; any other type throws ClassCastException.
                int position = (int) data;
                // checkCount is raised here on the event thread at once, so a second position-0
                // event is ignored even before the worker sets uploading.
                if (position == 0 && !uploading && checkCount == 0) {
                    ThreadPoolManager.getInstance().executeCached(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug(TAG, "called child thread start upload file work.");
                            uploading = true;
                            uploadToUav();
                        }
                    });
                    checkCount++;
                } else if (position == 3) {
                    LogUtils.debug(TAG, "开始升级.");
                    // Posts event 120 with true on the EventBus for other listeners, then shows a
                    // status toast.
                    EventBus.getDefault().post(new EventCenter<Boolean>(120, true));
                    UiUtils.showToast(UiUtils.getStringById(R.string.update_status));
                } else if (position == 4) {
                    LogUtils.debug(TAG, "升级失败.");
                    UiUtils.showSingleButtonDialog(SystemVersionUpdateActivity.this, UiUtils.getStringById(R
                            .string.update_failed), UiUtils.getStringById(R.string.agree));
                } else if (position == 1) {
                    UiUtils.showSingleButtonDialog(SystemVersionUpdateActivity.this, UiUtils.getStringById(R
                            .string.update_status_check), getString(R.string.agree));
                }
                break;
            case 8:
                if (pendingServerSwitch) {
                    pendingUavSwitch = true;
                    pendingServerSwitch = false;
                    refreshUpdateView();
                    // Flips the view back to the server stage and builds the timeout dialog.
                    showTimeoutDialog();
                    break;
                }
                break;
            case 35:
                FlyControllerEntity flyControllerEntity = (FlyControllerEntity) data;
                batteryPercent = flyControllerEntity.batteryPercentage;
                break;

            default:
                break;
        }

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    private static class UpdateHandler extends Handler {
        WeakReference<SystemVersionUpdateActivity> activityRef;

        public UpdateHandler(SystemVersionUpdateActivity activity) {
            activityRef = new WeakReference<SystemVersionUpdateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SystemVersionUpdateActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or finishing are dropped.
            if (activity == null) {
                return;
            } else if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    //Download version file to phone.
                    int value = (int) ((float) msg.arg1 / msg.arg2 * 100);
                    activity.progressBarToPhone.setProgress(value);
                    if (value == 100) {

                        // Install is triggered only by a message whose value is exactly 100.
                        activity.installLinuxUpdate();

                    }
                    break;
                case 2:
                    //Upload version file to uav.
                    int data = (int) ((float) msg.arg1 / msg.arg2 * 100);
                    activity.progressBarToUav.setProgress(data);
                    if (data == 100) {
                        // Shows a blocking progress dialog once all bytes have reached the drone.
                        UiUtils.showProgressDialog(activity);
                    }
                    break;
                case 3:
                    UiUtils.showProgressDialog(activity);
                    if (activity.progressDialog10 != null) {
                        activity.progressDialog10.dismiss();
                    }
                    break;
                case 4:
                    UiUtils.dismissProgressDialog();
                    if (activity.progressDialog10 != null) {
                        activity.progressDialog10.dismiss();
                    }
                    break;
                case 7:
                    UiUtils.dismissProgressDialog();
                    UiUtils.showSingleButtonDialog(activity, UiUtils.getStringById(R.string.is_lastest_app_version), UiUtils.getStringById(R.string.agree));
                    if (activity.progressDialog10 != null) {
                        activity.progressDialog10.dismiss();
                    }
                    break;
                case 5:
                    UiUtils.dismissProgressDialog();
                    UiUtils.showSingleButtonDialog(activity, UiUtils.getStringById(R.string.is_lastest_ota_version), UiUtils.getStringById(R.string.agree));
                    if (activity.progressDialog10 != null) {
                        activity.progressDialog10.dismiss();
                    }
                    break;
                case 6:
                    UiUtils.showToast(UiUtils.getStringById(R.string.flight_upgrade_net_alert));
                    break;
                case 8:
                    // Uses the fields set by checkServerVersion, so this must follow a successful
                    // version response.
                    activity.showDownloadConfirm(activity.filePath, activity.fileName, activity.downloadUrl);
                    break;
            }
        }
    }

    /**
     * Check the battery level.
     * if battery >= 50, request the upgrade.
     * else alert battery value is too low.
     */
    private void checkBatteryAndUpgrade() {
        // 50 is inclusive; with no battery event received yet, batteryPercent is 0 and the
        // low-battery alert is shown.
        if (batteryPercent >= 50) {
            app.uavParaManager.requestUpgradeStart();
        } else {
            UiUtils.showSingleButtonDialog(SystemVersionUpdateActivity.this, UiUtils.getStringById(R
                    .string.battery_enough), UiUtils.getStringById(R
                    .string.agree));
        }
    }

    private void stopUpgradeService() {
        ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 makes a held back key act once; other keys return false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopUpgradeService();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound here, so any handler message handled later must not touch the bound
        // views.
        ButterKnife.unbind(this);
    }

    private void showTimeoutDialog() {
        // Non-cancelable with centered title and content and a single agree button.
        new MaterialDialogBuilderL(this)
                .cancelable(false)
                .title(R.string.twogcs_note)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.timeout_content)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.agree)
                .build();
    }
}
