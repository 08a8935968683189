/*
 * Drives a fault report screen. The user picks one of three drone types and fills in name, email,
 * serial and description, and the recent flight logs for that type are zipped and uploaded with
 * the form. selectDroneType sets droneType and calls updateViews, which refreshes the serial
 * field. Through hasFlightLogs it also caches flightLogFiles and enables submit only when logs
 * exist. submitFault validates the input and zips logs on a worker thread; the zip method posts
 * logMessageId to handler, which calls uploadFault on the main thread, and the server reply ends
 * in handleSubmitResult.
 */
package com.fenveto.drone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.StatusBean;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.utils.CaptureFileUtils;
import com.fenveto.drone.utils.DensityUtils;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.RecentFileLister;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 故障修复界面
 */
public class FaultRepairActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_name)
    EditText et_name;

    /**
     * Set to this activity in initViews and used to start the call intent.
     */
    Context context;

    @Bind(R.id.ll_name)
    View ll_name;
    @Bind(R.id.tv_is_has_log)
    TextView tv_is_has_log;

    @Bind(R.id.bt_commit)
    TextView bt_commit;

    @Bind(R.id.et_fault_msg)
    EditText et_fault_msg;

    /**
     * Bound to layout id editText2; holds the contact email sent as the email parameter.
     */
    @Bind(R.id.editText2)
    EditText et_fault_email;
    @Bind(R.id.ll_editText)
    View ll_editText;
    @Bind(R.id.ll_editText2)
    View ll_editText2;
    /**
     * Bound to layout id editText3; holds the drone serial, prefilled by updateViews and sent as
     * sn.
     */
    @Bind(R.id.editText3)
    EditText et_fault_drone;
    @Bind(R.id.ll_editText3)
    View ll_editText3;
    @Bind(R.id.rb_take)
    RadioButton rb_take;
    @Bind(R.id.rb_hesper)
    RadioButton rb_hesper;
    @Bind(R.id.rb_mark)
    RadioButton rb_mark;
    // 1: take, 4: hesper, 5: mark
    private int droneType;

    /**
     * Screen height in dp, read in initViews and used by setViewHeight to scale row heights
     * against a 667 dp reference.
     */
    private int screenDpHeight;
    private TextView progressText;
    private ProgressBar progressBar;
    /**
     * The zip methods write these archives on the worker thread, and handler and uploadFault later
     * read them on the main thread; each submission uses only the one matching droneType.
     */
    private File takeZip;
    private File hesperZip;
    private File markZip;
    /**
     * Created by showUploadDialog and closed by handleSubmitResult or by the upload error
     * callback; progressText and progressBar are views inside it.
     */
    private MaterialDialog uploadDialog;

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }

    protected void showToast(String msg) {
        UiUtils.showToast(msg);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }


    /**
     * Called from onCreate after ButterKnife.bind, so the bound fields are set. screenDpHeight
     * must be read before the setViewHeight calls because they scale by it. droneType is still 0
     * when updateViews runs here, so no serial is filled and flightLogFiles stays null until
     * selectDroneType(0) in onCreate refreshes the screen.
     */
    public void initViews() {
        context = this;
        screenDpHeight = UiUtils.getScreenDpHeight(this);
        String malfunction_service = getString(R.string.malfuction_service);
        tv_title.setText(malfunction_service);
        setViewHeight(ll_editText, DensityUtils.dpToPx(FaultRepairActivity.this, 44));
        setViewHeight(ll_editText2, DensityUtils.dpToPx(FaultRepairActivity.this, 44));
        setViewHeight(ll_editText3, DensityUtils.dpToPx(FaultRepairActivity.this, 44));
        setViewHeight(ll_name, DensityUtils.dpToPx(FaultRepairActivity.this, 44));
        // The description box gets 134 dp and the single-line rows 44 dp, each then scaled by
        // screen height in setViewHeight.
        setViewHeight(et_fault_msg, DensityUtils.dpToPx(FaultRepairActivity.this, 134));
        updateViews();
    }

    /**
     * Prefills the serial field from the UavConfig value stored for the current drone type and
     * leaves the field's text unchanged when that value is empty. It then styles the submit button
     * and the log label by whether recent logs exist.
     */
    public void updateViews() {

        switch (droneType) {
            case 1:
                if (!TextUtils.isEmpty(UavConfig.getUavSnCopy())) {
                    et_fault_drone.setText(UavConfig.getUavSnCopy().trim());
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(UavConfig.getUavHesperSn())) {
                    et_fault_drone.setText(UavConfig.getUavHesperSn().trim());
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(UavConfig.getUavMarkSn())) {
                    et_fault_drone.setText(UavConfig.getUavMarkSn().trim());
                }
                break;
            default:
                break;
        }
        // hasFlightLogs must run before formatFileSize, since it is the call that refreshes
        // flightLogFiles for the current type.
        if (hasFlightLogs()) {
            bt_commit.setBackgroundResource(R.drawable.select_blue_gray_button);
            bt_commit.setClickable(true);
            tv_is_has_log.setText(String.format(getString(R.string.fault_pair_flight_log), formatFileSize(flightLogFiles)));
            tv_is_has_log.setBackgroundResource(R.drawable.shape_has_flight_log_bg);
            tv_is_has_log.setTextColor(Color.WHITE);
        } else {
            // With no logs the button is made unclickable, so submitFault cannot be reached
            // through it.
            bt_commit.setBackgroundResource(R.drawable.home_connect_bg_no_click);
            bt_commit.setClickable(false);
            tv_is_has_log.setText(R.string.fault_pair_no_flight_log);
            tv_is_has_log.setBackgroundResource(R.drawable.shape_no_flight_log_bg);
            tv_is_has_log.setTextColor(Color.parseColor("#333333"));
        }
    }


    /**
     * One handler serves every click binding and dispatches on view id; the radio buttons pass
     * indices 0 to 2 to selectDroneType, which maps them to droneType 1, 4 and 5.
     */
    @OnClick({R.id.bt_commit, R.id.rb_take, R.id.rb_hesper, R.id.rb_mark, R.id.iv_left, R.id.fl_call_phone})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fl_call_phone:
                //判断是否有拨打电话的权限
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it the
                // click does nothing and no permission request is made.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
                break;
            case R.id.bt_commit:
                submitFault();
                break;
            case R.id.iv_left:
                // Hides the soft keyboard before leaving the screen, using ll_editText2 as the
                // view whose window is targeted.
                UiUtils.hideKeyboard(this, ll_editText2);
                onBackPressed();
                break;
            case R.id.rb_take:
                selectDroneType(0);
                break;
            case R.id.rb_hesper:
                selectDroneType(1);
                break;
            case R.id.rb_mark:
                selectDroneType(2);
                break;
        }
    }

    // 0: take, 1: hesper, 2: mark; any other index leaves the selection unchanged
    private void selectDroneType(int type) {
        // Each button gets both setSelected and setChecked, so the chosen one shows as selected
        // and checked and the other two are cleared. The radio index differs from the stored
        // droneType; for example, index 1 stores 4.
        switch (type) {
            case 0:
                rb_take.setSelected(true);
                rb_take.setChecked(true);
                rb_hesper.setSelected(false);
                rb_hesper.setChecked(false);
                rb_mark.setSelected(false);
                rb_mark.setChecked(false);
                droneType = 1;
                break;
            case 1:
                rb_take.setSelected(false);
                rb_take.setChecked(false);
                rb_hesper.setSelected(true);
                rb_hesper.setChecked(true);
                rb_mark.setSelected(false);
                rb_mark.setChecked(false);
                droneType = 4;
                break;
            case 2:
                rb_take.setSelected(false);
                rb_take.setChecked(false);
                rb_hesper.setSelected(false);
                rb_hesper.setChecked(false);
                rb_mark.setSelected(true);
                rb_mark.setChecked(true);
                droneType = 5;
                break;
            default:
                return;
        }
        //整个页面
        updateViews();
    }

    /**
     * Builds a non-cancelable dialog from the dialog_app_update layout and keeps its text and
     * progress bar views for updateUploadProgress, so it must run before any progress callback
     * arrives.
     */
    private void showUploadDialog(Context context) {
        uploadDialog = new MaterialDialogBuilderL(context)
                .cancelable(false)
                .title(R.string.uploading)
                .customView(R.layout.dialog_app_update, true)
                .build();

        progressText = (TextView) uploadDialog.findViewById(R.id.tv_app_update);
        progressBar = (ProgressBar) uploadDialog.findViewById(R.id.pb_app_download);
        uploadDialog.show();
    }

    /**
     * Closes the upload dialog and reads the status from the reply. A null reply becomes code 110
     * and a parse failure leaves code 0, and both then go through the same checks as a server
     * code. Only 1 counts as success, which clears the form and finishes. A code that UserConfig
     * treats as an invalid token logs out and opens LogInActivity.
     */
    private void handleSubmitResult(String json) {
        UiUtils.cancelDialog(uploadDialog);
        int result = 0;
        if (json != null) {
            try {
                StatusBean bean = JsonUtils.fromJson2(json, StatusBean.class);
                result = bean.getStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = 110;
        }

        if (1 == result) {
            UiUtils.showToastById(R.string.submit_success);
            et_fault_email.setText("");
            et_name.setText("");
            et_fault_drone.setText("");
            et_fault_msg.setText("");
            finish();
        } else if (UserConfig.isTokenInvalidCode(result)) {
            UiUtils.showToast(UiUtils.getStringById(R.string.str_login_out));
            UserConfig.logout();
            finish();
            startActivity(new Intent(FaultRepairActivity.this, LogInActivity.class));
        } else {
            UiUtils.showToastById(R.string.submit_fail);
        }
    }

    private void submitFault() {
        int resId;
        // The checks run in order and the first failing one picks the toast: empty name, name
        // longer than 12 by NetworkUtils3.getTextLength, empty email, malformed email, then empty
        // description.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            resId = R.string.my_fault_tip_name;
        } else if ((int) NetworkUtils3.getTextLength(et_name.getText().toString().trim()) > 12) {
            resId = (R.string.name_execess);
        } else if (TextUtils.isEmpty(et_fault_email.getText().toString().trim())) {
            resId = R.string.my_fault_tip_email;
        } else if (!NetworkUtils3.isEmail(et_fault_email.getText().toString().trim())) {
            resId = R.string.error_email_format;
        } else {
            if (TextUtils.isEmpty(et_fault_msg.getText().toString().trim())) {
                showToast(getString(R.string.my_fault_tip_drone));
            }

            if (!TextUtils.isEmpty(et_fault_msg.getText().toString().trim())) {
                // The network check comes before the progress dialog and the worker thread, so an
                // offline device gets only a toast.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    showToast(getString(R.string.net_unconn));
                    return;
                }

                showProgressDialog(false, null);
                // Zipping runs off the main thread, and the chosen zip method posts logMessageId
                // to handler when it is done; droneType is read on the worker thread when it runs.
                new Thread(new Runnable() {
                            @Override
                            public void run() {
                                switch (droneType) {
                                    case 1:
                                        zipTakeLogs();
                                        break;
                                    case 4:
                                        zipHesperLogs();
                                        break;
                                    case 5:
                                        zipMarkLogs();
                                        break;
                                }
                            }
                        }
                ).start();
                // Returning here skips the final toast, which only the validation failures reach.
                return;
            }
            resId = R.string.tracks_content;
        }
        showToast(getString(resId));
    }

    /**
     * Runs on the main thread from handler after zipping. email, dronetype and appos are always
     * sent, while uname, content and sn are added only when their fields are non-empty. The zip
     * for droneType is attached as part hj.
     */
    private void uploadFault() {
        showUploadDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("email", et_fault_email.getText().toString().trim());
        if (!TextUtils.isEmpty(et_name.getText()))
            params.put("uname", et_name.getText().toString());
        if (!TextUtils.isEmpty(et_fault_msg.getText())) {
            params.put("content", et_fault_msg.getText().toString());
        }
        if (!TextUtils.isEmpty(et_fault_drone.getText())) {
            params.put("sn", et_fault_drone.getText().toString());
        }
        params.put("dronetype", droneType + "");
        params.put("appos", "1");
        switch (droneType) {
            case 1:
                HttpRequester.getInstance().uploadFile(EndpointUrls.customerUrl, this, params, "hj", takeZip.getName(), takeZip, new JsonStringCallback() {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LogUtils.debug("progress", "progress===" + progress);
                        LogUtils.debug("total", "total===" + total);
                        // progress is a fraction, so progress * total gives the bytes sent; for
                        // example, 0.25 of 4,000,000 gives 1,000,000.
                        updateUploadProgress((int) (progress * total), (int) total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any failure closes the dialog and shows the timeout message;
                        // handleSubmitResult is not called on this path.
                        UiUtils.cancelDialogAndToast(uploadDialog, R.string.conn_timeout);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        handleSubmitResult(json);
                    }
                });
                break;
            case 4:
                HttpRequester.getInstance().uploadFile(EndpointUrls.customerUrl, this, params, "hj", hesperZip.getName(), hesperZip, new JsonStringCallback() {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LogUtils.debug("progress", "progress===" + progress);
                        LogUtils.debug("total", "total===" + total);
                        updateUploadProgress((int) (progress * total), (int) total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.cancelDialogAndToast(uploadDialog, R.string.conn_timeout);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        handleSubmitResult(json);
                    }
                });
                break;
            case 5:
                HttpRequester.getInstance().uploadFile(EndpointUrls.customerUrl, this, params, "hj", markZip.getName(), markZip, new JsonStringCallback() {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LogUtils.debug("progress", "progress===" + progress);
                        LogUtils.debug("total", "total===" + total);
                        updateUploadProgress((int) (progress * total), (int) total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.cancelDialogAndToast(uploadDialog, R.string.conn_timeout);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        handleSubmitResult(json);
                    }
                });
                break;
        }
    }

    /**
     * Filled by hasFlightLogs for the current drone type and read by updateViews to show the total
     * log size; stays null until a type of 1, 4 or 5 is checked.
     */
    private LinkedList<File> flightLogFiles;


    /**
     * Maps droneType 1, 4 and 5 to log folder types 1, 2 and 3 and lists their recent files; for
     * any other type flightLogFiles keeps its previous value. Returns true only when the list is
     * non-null and non-empty.
     */
    private boolean hasFlightLogs() {
        String path = "";
        switch (droneType) {
            case 1:
                path = CaptureFileUtils.getFolderByType(1);
                flightLogFiles = RecentFileLister.listRecentFiles(path);
                break;
            case 4:
                path = CaptureFileUtils.getFolderByType(2);
                flightLogFiles = RecentFileLister.listRecentFiles(path);
                break;
            case 5:
                path = CaptureFileUtils.getFolderByType(3);
                flightLogFiles = RecentFileLister.listRecentFiles(path);
                break;
        }

        return flightLogFiles != null && flightLogFiles.size() > 0;
    }

    /**
     * Runs on the worker thread. It first deletes any previous archive so old contents are not
     * sent, then creates an empty file before checking the log list. With no recent files it
     * returns without posting logMessageId. A zip IOException is logged and the message is still
     * posted, leaving handler's existence check to decide.
     */
    private void zipTakeLogs() {
        File takeZipDir = CaptureFileUtils.getTakeZipDir();
        takeZip = new File(takeZipDir.getAbsolutePath(), "HjFile.zip");
        takeZip.delete();
        String folder = CaptureFileUtils.getFolderByType(1);
        LinkedList<File> files = RecentFileLister.listRecentFiles(folder);
        takeZip = new File(takeZipDir.getAbsolutePath(), "HjFile.zip");
        if (!takeZip.exists()) {
            try {
                takeZip.createNewFile();
            } catch (IOException e) {
                LogUtils.debug("FaultRepairActivity", e.getMessage());
            }
        }
        try {
            if (files == null || files.size()==0) {
                return;
            }
            ZipUtils.zipFiles(files, takeZip);
        } catch (IOException e) {
            LogUtils.error("FaultRepairActivity", e.getMessage());
        }
        handler.sendEmptyMessage(logMessageId);
    }

    /**
     * Same steps as zipTakeLogs for folder type 2, except that the empty-list check comes before
     * the archive file is created, so with no logs no new file is made.
     */
    private void zipHesperLogs() {
        File zipDir = CaptureFileUtils.getHesperZipDir();
        hesperZip = new File(zipDir.getAbsolutePath(), "HjFile.zip");
        hesperZip.delete();
        String log_dir = CaptureFileUtils.getFolderByType(2);
        LinkedList<File> files = RecentFileLister.listRecentFiles(log_dir);
        hesperZip = new File(zipDir.getAbsolutePath(), "HjFile.zip");
        if (files == null || files.size() <= 0)
            return;
        if (!hesperZip.exists()) {
            try {
                hesperZip.createNewFile();
            } catch (IOException e) {
                LogUtils.debug("FaultRepairActivity", e.getMessage());
            }
        }
        try {
            ZipUtils.zipFiles(files, hesperZip);
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(logMessageId);
    }

    /**
     * Same steps as zipHesperLogs, using folder type 3 and the mark zip directory.
     */
    private void zipMarkLogs() {
        File zipDir = CaptureFileUtils.getMarkZipDir();
        markZip = new File(zipDir.getAbsolutePath(), "HjFile.zip");
        markZip.delete();
        String log_dir = CaptureFileUtils.getFolderByType(3);
        LinkedList<File> files = RecentFileLister.listRecentFiles(log_dir);
        markZip = new File(zipDir.getAbsolutePath(), "HjFile.zip");
        if (files == null || files.size() <= 0)
            return;
        if (!markZip.exists()) {
            try {
                markZip.createNewFile();
            } catch (IOException e) {
                LogUtils.debug("FaultRepairActivity", e.getMessage());
            }
        }
        try {
            ZipUtils.zipFiles(files, markZip);
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(logMessageId);
    }


    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper; this lets the worker thread hand off to uploadFault, which touches views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case logMessageId:
                    switch (droneType) {
                        case 1:
                            // Checks the archive the zip method left behind. The zipping progress
                            // dialog is closed in both branches, and the upload starts only when
                            // the archive exists.
                            if (takeZip.exists()) {
                                dismissProgressDialog();
                                uploadFault();
                            } else {
                                showToast(getString(R.string.no_log_file));
                                dismissProgressDialog();
                            }
                            break;
                        case 4:
                            if (hesperZip.exists()) {
                                dismissProgressDialog();
                                uploadFault();
                            } else {
                                showToast(getString(R.string.no_log_file));
                                dismissProgressDialog();
                            }
                            break;
                        case 5:
                            if (markZip.exists()) {
                                dismissProgressDialog();
                                uploadFault();
                            } else {
                                showToast(getString(R.string.no_log_file));
                                dismissProgressDialog();
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Message code shared by the zip methods and handler; its value only has to match in both
     * places.
     */
    private final int logMessageId = 0x460;

    /**
     * Sums the lengths of the files that still exist and formats the total with
     * FileUtils.formatSize; a file that throws while being checked is skipped.
     */
    public String formatFileSize(List<File> files) {
        long totalSize = 0l;
        for (File file : files) {
            try {
                if (file.exists()) {
                    totalSize += file.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FileUtils.formatSize(totalSize);
    }

    public void updateUploadProgress(int writeSize, int totalSize) {
        // A total of -1 switches the bar to indeterminate and leaves the percentage text
        // unchanged. Otherwise, for example, writeSize 1,000,000 of 4,000,000 gives 100,000,000 /
        // 4,000,000 = 25%.
        if (totalSize == -1) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setMax(totalSize);
            progressBar.setProgress(writeSize);
            int percentText = (writeSize * 100) / totalSize;
            progressText.setText(percentText + "%");
        }
    }

    public void setViewHeight(View view, int dp) {
        // The dp parameter actually receives a pixel value from initViews, and the height is
        // scaled by screenDpHeight / 667 with integer division. For example, 132 px on a 740 dp
        // screen gives 132 * 740 / 667 = 146.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dp * screenDpHeight) / 667);
        view.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair);
        // Order matters: views must be bound before initViews uses them, and selectDroneType(0)
        // runs last so that Take is selected and the serial and log state are computed for
        // droneType 1.
        ButterKnife.bind(this);
        initViews();
        selectDroneType(0);
    }
}
