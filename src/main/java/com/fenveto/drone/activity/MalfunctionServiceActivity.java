/*
 * Runs a fault-report form that uploads the user's contact details, the UAV serial number, a
 * description and a zip of recent files to a customer endpoint. On creation a worker thread builds
 * two archives, one from each of two capture folders. A tag selection sets uploadType, which
 * decides which archive is sent and which serial number is pre-filled. Submitting checks the
 * fields in a fixed order and then posts a multipart upload with a progress dialog. The status
 * code in the response decides whether the form is cleared, the user is logged out, or a failure
 * toast is shown.
 */
package com.fenveto.drone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.adapter.TagAdapter;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.StatusBean;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.utils.ChineseLengthFilter;
import com.fenveto.drone.utils.CaptureFileUtils;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.RecentFileLister;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.ZipUtils;
import com.fenveto.drone.widgets.FlowTagLayout;
import com.zennevio.corelibrary.connection.ConnectionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MalfunctionServiceActivity extends BaseActivity {

    @Bind(R.id.malfunction_service_back)
    ImageView malfunctionServiceBack;
    @Bind(R.id.scan_hj)
    TextView scanHj;
    @Bind(R.id.et_contact_email)
    EditText etContactEmail;
    @Bind(R.id.user_name)
    EditText userName;
    @Bind(R.id.contact_phone_num)
    EditText contactPhoneNum;
    @Bind(R.id.et_malfunction_describe)
    EditText etMalfunctionDescribe;
    @Bind(R.id.submit_malfunction_info)
    TextView submitMalfunctionInfo;
    @Bind(R.id.et_hj_file_path)
    TextView etHjFilePath;
    @Bind(R.id.et_uav_sn)
    EditText etUavSn;
    /**
     * Rebuilt for each upload. It is cancelled when the response arrives or when the request
     * fails.
     */
    private MaterialDialog progressDialog4;
    /**
     * Both archive fields are written by the worker thread started in onCreate. The UI thread
     * reads them only after it has seen hjZipsReady set to true.
     */
    private File hjZipOne;
    private File hjZipTwo;
    /**
     * Declared volatile so the UI thread sees the worker's write. The worker sets it only after
     * both archives exist, so reading true means both file fields are assigned.
     */
    private volatile boolean hjZipsReady;
    /**
     * 1 means the first tag is selected and hjZipOne is sent. 5 means another tag is selected and
     * hjZipTwo is sent. -1 means nothing is selected and submission is blocked. The default of 1
     * matches the serial number pre-filled in onCreate.
     */
    private int uploadType = 1;
    /**
     * Both views live inside the dialog's custom layout and are only valid once showProgressDialog
     * has run.
     */
    private TextView progressText;
    private ProgressBar progressBar;
    @Bind(R.id.flow_tab)
    FlowTagLayout flowTab;
    private List<String> tagList;
    private TagAdapter tagAdapter;


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleEvent(EventCenter center) {

    }

    /**
     * The dialog is made non-cancelable so the user cannot dismiss it while the upload is still
     * running. Its inner views can only be looked up after build() has inflated the custom view.
     */
    private void showProgressDialog(Context context) {
        progressDialog4 = new MaterialDialogBuilderL(context)
                .cancelable(false)
                .title(R.string.uploading)
                .customView(R.layout.dialog_app_update, true)
                .build();
        progressText = (TextView) progressDialog4.findViewById(R.id.tv_app_update);
        progressBar = (ProgressBar) progressDialog4.findViewById(R.id.pb_app_download);
        progressDialog4.show();
    }

    private void handleSubmitResponse(String response) {
        UiUtils.cancelDialog(progressDialog4);
        // If the JSON fails to parse, code stays 0, which is not 1, so the success branch is
        // skipped.
        int code = 0;
        try {
            code = JsonUtils.fromJson2(response, StatusBean.class).getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (1 == code) {
            UiUtils.showToastById(R.string.gz_submit_success);
            // On success the text inputs are cleared, but the tag selection and the archive files
            // are kept.
            etContactEmail.setText("");
            userName.setText("");
            contactPhoneNum.setText("");
            etMalfunctionDescribe.setText("");
            etUavSn.setText("");
        } else {
            // An expired session clears the login, closes this screen and opens the login screen
            // instead of showing a plain failure toast.
            if (UserConfig.isTokenInvalidCode(code)) {
                UiUtils.showToast(UiUtils.getStringById(R.string.str_login_out));
                UserConfig.logout();
                finish();
                startActivity(new Intent(MalfunctionServiceActivity.this, LogInActivity.class));
            } else {
                UiUtils.showToastById(R.string.submit_fail);
            }
        }
    }

    /**
     * Returns with no dialog and no message when there is no network, so the tap appears to do
     * nothing.
     */
    private void uploadInfo(Map<String, String> params) {
        if (!NetworkUtils3.isNetworkAvailable()) {
            return;
        }

        showProgressDialog(this);
        ConnectionManager.init(MyApplication.getAppContext());

        // The activity is passed as the request tag, which is what lets onDestroy cancel the
        // upload. The archive is sent under the form field "hj", and any uploadType other than 1
        // (in practice 5) picks hjZipTwo.
        HttpRequester.getInstance().uploadFile(EndpointUrls.customerUrl, this, params, "hj", uploadType == 1 ? hjZipOne.getName() : hjZipTwo.getName(),
                uploadType == 1 ? hjZipOne : hjZipTwo, new JsonStringCallback() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction, so multiplying it by total gives bytes sent. For
                        // example, 0.25 of 4000 becomes updateProgress(1000, 4000), which shows
                        // 25%.
                        updateProgress((int) (progress * total), (int) total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every failure, whatever its cause, is reported as a connection timeout.
                        UiUtils.cancelDialogAndToast(progressDialog4, R.string.conn_timeout);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleSubmitResponse(response);
                    }
                });
    }

    /**
     * Pre-fills the serial number field with the value that belongs to the default uploadType of
     * 1.
     */
    private void clearFixedOrientation() {
        String snCopy = UavConfig.getUavSnCopy();
        etUavSn.setText(snCopy);
    }

    /**
     * Runs on the worker thread. Any previous archive is deleted, and an empty file is created
     * even when there are no recent files. In that case the file has length 0, and submit reports
     * hj_none.
     */
    private void buildHjZipOne() {
        File zipDir = CaptureFileUtils.getTakeZipDir();
        hjZipOne = new File(zipDir.getAbsolutePath(), "HjFile.zip");
        hjZipOne.delete();
        LinkedList<File> recentHjFiles = RecentFileLister.listRecentFiles(CaptureFileUtils.getFolderByType(1));
        hjZipOne = new File(zipDir.getAbsolutePath(), "HjFile.zip");
        if (!hjZipOne.exists()) {
            try {
                hjZipOne.createNewFile();
            } catch (IOException e) {
                LogUtils.info("MalfunctionServiceActivity", e.getMessage());
            }
        }
        try {
            if (null != recentHjFiles && recentHjFiles.size() != 0) {
                ZipUtils.zipFiles(recentHjFiles, hjZipOne);
            }
        } catch (IOException e) {
            LogUtils.error("MalfunctionServiceActivity", e.getMessage());
        }
    }

    /**
     * Unlike buildHjZipOne, no file is created when the folder has no recent files. The archive is
     * left deleted, its length() reads 0, and submit reports hj_none.
     */
    private void buildHjZipTwo() {
        File zipDir = CaptureFileUtils.getHesperZipDir();
        hjZipTwo = new File(zipDir.getAbsolutePath(), "HjFile.zip");
        hjZipTwo.delete();
        LinkedList<File> recentHjFiles = RecentFileLister.listRecentFiles(CaptureFileUtils.getFolderByType(2));
        hjZipTwo = new File(zipDir.getAbsolutePath(), "HjFile.zip");
        //文件大于0，先打包zip
        if (recentHjFiles != null && recentHjFiles.size() > 0) {
            if (!hjZipTwo.exists()) {
                try {
                    hjZipTwo.createNewFile();
                } catch (IOException e) {
                    LogUtils.info("MalfunctionServiceActivity", e.getMessage());
                }
            }
            try {
                ZipUtils.zipFiles(recentHjFiles, hjZipTwo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A total of -1 means the length is unknown, so the bar switches to indeterminate mode.
     * Otherwise the percentage is whole-number division, so 512 of 2048 shows 25%.
     */
    public void updateProgress(int current, int total) {
        if (total == -1) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setMax(total);
            progressBar.setProgress(current);
            int progress = current * 100 / total;
            progressText.setText(progress + "%");

        }
    }

    /**
     * The adapter and the tag list are created lazily, and the list currently holds one tag. The
     * listener maps the first selected index to an uploadType, a drone mode passed to
     * HttpRequestHelper, and the matching serial number.
     */
    public void isTranslucent() {
        if (null == tagAdapter) {
            tagAdapter = new TagAdapter<String>(this);
        }
        if (null == tagList) {
            tagList = new ArrayList<>();
            tagList.add("DbUS1");
        }
        flowTab.setTagCheckedMode(1);
        flowTab.setAdapter(tagAdapter);
        flowTab.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList) {
                LogUtils.info("=selectedList=", "  selectedList  " + selectedList.toString());
                if (selectedList.size() > 0) {
                    Integer integer = selectedList.get(0);
                    if (integer == 0) {
                        uploadType = 1;
                        HttpRequestHelper.setDroneMode(0);
                        etUavSn.setText(UavConfig.getUavSnCopy());
                    } else {
                        uploadType = 5;
                        HttpRequestHelper.setDroneMode(4);
                        etUavSn.setText(UavConfig.getUavHesperSn());
                    }
                } else {
                    // Clearing the selection sets uploadType to -1, which makes submit ask the
                    // user to pick a device.
                    uploadType = -1;
                }

            }
        });
        tagAdapter.addTags(tagList);
        tagAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.malfunction_service_back)
    public void back2CameraActivity() {
        // Finishes whatever activity is on top of ActivityStack's stack.
        ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malfunction_service);
        // Fields are null until this bind, so the filter, the serial number pre-fill and the tag
        // setup all have to come after it.
        ButterKnife.bind(this);
        // ChineseLengthFilter caps the description input at 1000.
        InputFilter[] filters = {new ChineseLengthFilter(1000)};
        etMalfunctionDescribe.setFilters(filters);
        clearFixedOrientation();
        isTranslucent();
        // Archive building runs off the UI thread. hjZipsReady is set only after both builds
        // return, including when zipping failed and only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                buildHjZipOne();
                buildHjZipTwo();
                hjZipsReady = true;
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancels any upload still tagged with this activity, so its callbacks do not touch views
        // that have already been unbound.
        HttpRequester.getInstance().cancelRequest(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end and page-start calls are paired across onPause and onResume for
        // UmengAnalytics page timing.
        UmengAnalytics.onPageEnd(this.getClass().getSimpleName());
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(this.getClass().getSimpleName());
        UmengAnalytics.onResume(this);
    }

    @OnClick(R.id.submit_malfunction_info)
    public void submitMalfunctionInfo() {
        // An init failure is printed and ignored, and validation continues.
        try {
            ConnectionManager.init(MalfunctionServiceActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String emailString = etContactEmail.getText().toString();
        String uNameString = userName.getText().toString();
        String phoneString = contactPhoneNum.getText().toString();
        // Only the description is trimmed. The other fields are rejected only when completely
        // empty, so input that is just spaces passes.
        String feedbackCont = etMalfunctionDescribe.getText().toString().trim();
        String sNumString = etUavSn.getText().toString();

        int tipsResource;
        // The first failing check decides the single toast shown, in this order: device, email,
        // name, phone, serial number, description, archive.
        if (uploadType < 0) {
            tipsResource = R.string.gz_input_device;
        } else if (!RegexUtils.isEmail(emailString)) {
            tipsResource = R.string.gz_input_email;
        } else if ("".equals(uNameString)) {
            tipsResource = R.string.gz_input_name;
        } else if ("".equals(phoneString)) {
            tipsResource = R.string.gz_input_phone;
        } else if ("".equals(sNumString)) {
            tipsResource = R.string.gz_input_uav_sn;
        } else if ("".equals(feedbackCont)) {
            tipsResource = R.string.gz_info;
        } else if (!hjZipsReady || (uploadType == 1 ? hjZipOne.length() == 0 : hjZipTwo.length() == 0)) {
            tipsResource = R.string.hj_none;
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("email", emailString);
            params.put("phone", phoneString);
            params.put("uname", uNameString);
            params.put("content", feedbackCont);
            params.put("sn", sNumString);
            params.put("appos", "1");
            uploadInfo(params);
            // The early return skips the validation toast once the upload has started.
            return;
        }
        UiUtils.showToastById(tipsResource);
    }
}
