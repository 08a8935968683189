/*
 * Collects the final sign-up details (nickname, sex, optional avatar, password) and posts them for
 * registration. A cropped avatar goes to onAvatarPicked, which derives the file name, extension
 * and an MD5-based hash, then fetchUploadPass requests upload parameters. If the server returns a
 * name the upload is skipped; otherwise uploadAvatar puts the file through an OSS client and sends
 * progress through a Handler to the loading dialog. gotoSignIn passes the inputs to signUp, which
 * validates them, adds avatar fields when a path is set, and posts them. handleSignUpResult treats
 * status 1 as success. Back asks for confirmation, and onDestroy cancels the HTTP requests and the
 * upload.
 */
package com.fenveto.drone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.OssParameBean;
import com.fenveto.drone.bean.ReleasePassBean;
import com.fenveto.drone.bean.StatusBean;
import com.fenveto.drone.dialog.ChangeAvatorDialog;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.Md5Utils;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.StringUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.CropHelper;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.widgets.LoadingProgressDialog;
import com.fenveto.drone.widgets.NetworkImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.lxw.dtl.util.HandlerUtils;

import okhttp3.Call;

/**
 * @Desc 用户注册--->>>>输入用户昵称,设置性别,选择头像,设置密码
 */
public class SignUpSetPwdActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set to this in onCreate and passed to the exit-confirmation dialog.
     */
    public SignUpSetPwdActivity selfActivity;
    @Bind(R.id.et_set_pwd)
    EditText etSetPwd;

    @Bind(R.id.et_set_name)
    EditText etSetName;

    //头像
    @Bind(R.id.image_touxiang)
    NetworkImageView iv_touxiang;
    //头像dialog
    private ChangeAvatorDialog avatarDialog;

    /**
     * Filled by onAvatarPicked. It stays set even when the later upload fails, and signUp uses it
     * to decide whether to send avatar fields.
     */
    private String avatarPath;
    /**
     * "A" followed by the file's MD5. It is used as the upload object name and sent as fname, and
     * it is replaced by the server's fname when that one is not blank.
     */
    private String avatarHash;
    private String avatarExt;
    private String avatarFileName;

    /**
     * Reused for every upload-pass request and cleared before each fill, so no stale keys are
     * sent.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private final String tag = getClass().getSimpleName();

    //性别 默认是男
    private int sex=1;
    //性别 男
    @Bind(R.id.tv_male)
    TextView tv_male;
    //性别 女
    @Bind(R.id.tv_female)
    TextView tv_female;
    @Bind(R.id.sign_up_complete)
    TextView signUpComplete;
    @Bind(R.id.set_pwd_back)
    ImageView setPwdBack;

    /**
     * Shown while the registration request runs; cancelled at the start of handleSignUpResult or
     * by the error path.
     */
    private MaterialDialog signUpDialog;


    /**
     * Builds upload credentials from ossParams, which fetchUploadPass sets before uploadAvatar
     * runs. If building the token throws, null is returned.
     */
    OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
        @Override
        public OSSFederationToken getFederationToken() {
            try {
                return new OSSFederationToken(ossParams.kid, ossParams.ksecret, ossParams.ktoken, ossParams.expire);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * 处理用户注册后的业务逻辑
     *
     * @param str 服务器返回的结果
     */
    private void handleSignUpResult(String str) {
        //关闭注册中的dialog
        if (signUpDialog != null) {
            // Closing the dialog first makes it go away whether or not the response parses.
            signUpDialog.cancel();
        }
        LogUtils.d("str", "str==" + str);
        int status;//注册结果标识
        // Any parse failure, including a null bean reaching getStatus, is caught and becomes -1.
        try {
            StatusBean bean = JsonUtils.fromJson2(str, StatusBean.class);
            status = bean.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            status = -1;
        }
        // Only status 1 counts as success; every other value, including the -1 from a parse
        // failure, shows the failure toast.
        if (1 == status) {//注册成功
            UiUtils.showToastById(R.string.sign_success);
            ActivityStack.getInstance().finishTopActivity();
        } else {//注册失败
            UiUtils.showToastById(R.string.sign_fail);
        }

    }

    private void onAvatarPicked(String picPath) {
        this.avatarPath = picPath;
        // An empty path stops here after overwriting avatarPath, leaving the earlier name,
        // extension and hash unchanged.
        if (!TextUtils.isEmpty(this.avatarPath)) {

            // Example: /sdcard/crop/pic.jpg gives the file name pic.jpg and the extension jpg.
            // With no dot, lastIndexOf returns -1, so the whole name becomes the extension.
            this.avatarFileName = this.avatarPath.substring(this.avatarPath.lastIndexOf("/") + 1);
            this.avatarExt = this.avatarFileName.substring(this.avatarFileName.lastIndexOf(".") + 1);
            File file = new File(this.avatarPath);
            // Because the name comes from the file's content, identical images get the same name.
            this.avatarHash = "A"+Md5Utils.md5OfFile(file);
            fetchUploadPass();
        }
    }


    /**
     * 返回 。提示确认
     */
    private void confirmExit() {
        UserConfig.showAgreementDialog(selfActivity,UiUtils.getStringById(R.string.back_sign_tips));
    }

    /**
     * 展示修改用户头像的dialog
     */
    private void showAvatarDialog() {
        // A new dialog is built on each call. This activity listens to its three buttons, so their
        // clicks are handled by id in onClick.
        avatarDialog = new ChangeAvatorDialog(this, R.style.PicturePickerDialog);
        avatarDialog.tvMenuTitle.setText(UiUtils.getStringById(R.string.myzero_getphoto_title_head));
        avatarDialog.btnCancel.setOnClickListener(this);
        avatarDialog.btnTakeGallery.setOnClickListener(this);
        avatarDialog.btnTakePhoto.setOnClickListener(this);
        avatarDialog.show();
    }
    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }

    private LoadingProgressDialog progressDialog7;
    private OSSAsyncTask uploadTask;
    private OssParameBean ossParams;

    public void prepareProgressDialog() {
        // The dialog is created only when absent. The upload paths that dismiss it also null it,
        // so the next upload builds a fresh one.
        if (progressDialog7 == null){
            progressDialog7 = new LoadingProgressDialog(this);
            progressDialog7.setCanceledOnTouchOutside(false);
            progressDialog7.setCancelable(false);
            progressDialog7.setMessage(UiUtils.getStringById(R.string.str_upload_progress));
        }
    }


    /**
     * Created on the main thread, so it handles messages there. msg.what carries the percentage,
     * which lets the upload progress callback update the dialog text through this Handler.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog7 != null) {
                progressDialog7.setMessage(String.format(UiUtils.getStringById(R.string.str_upload_current_progress), msg.what));
            }
        }
    };

    public void uploadAvatar(OssParameBean ossParameBean) {
        String endpoint = ossParameBean.epoint;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(SignUpSetPwdActivity.this, endpoint, credentialProvider,conf);
        ObjectMetadata meta = new ObjectMetadata();
            meta.setContentType("image/jpg");

        // The object key is the server-given prefix, a slash, the hash and the extension, for
        // example oname/A<md5>.jpg. The bucket name also comes from the server.
        PutObjectRequest put = new PutObjectRequest(ossParameBean.bname, ossParameBean.oname+"/"+avatarHash+"."+avatarExt, avatarPath, meta);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Example: 512 of 2048 bytes gives floor(0.25 * 100) = 25. Each percentage is
                // posted with a 100 ms delay.
                int progress = (int) Math.floor(((float)currentSize / totalSize) * 100);
                progressHandler.sendEmptyMessageDelayed(progress, 100);
            }
        });
        uploadTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                onUploadComplete();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException mClientException, ServiceException mServiceException) {
                // 请求异常。
                if (mClientException != null) {
                    LogUtils.e(mClientException.getMessage());
                }
                // The dialog is dismissed and the failure toast shown on the main thread via
                // HandlerUtils.post, and only when the dialog is still showing.
                if (progressDialog7 != null && progressDialog7.isShowing()) {
                        HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog7.dismiss();
                            progressDialog7 = null;
                            UiUtils.showToastById(R.string.upload_failed);
                        }
                    });
                }
            }
        });

    }

    public void onUploadComplete() {
        // Called from the upload callback and from the path where the server supplied a name, so
        // the UI work is posted with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressDialog7 != null){
                    progressDialog7.setMessage(String.format(UiUtils.getStringById(R.string.str_upload_current_progress),100));
                }
                if (progressDialog7 != null && progressDialog7.isShowing()) {
                    progressDialog7.dismiss();
                    progressDialog7 = null;
                }
                // The null check covers a view already cleared by ButterKnife.unbind in onDestroy
                // before this runnable runs.
                if (iv_touxiang != null) {
                    iv_touxiang.loadImage(avatarPath);
                }
            }
        });
    }
    public void fetchUploadPass() {
        // Makes sure the dialog exists before show(). The request sends flag 1 and the avatar hash
        // as fname.
        prepareProgressDialog();

        requestParams.clear();
        requestParams.put("flag", "1");
        requestParams.put("fname",this.avatarHash);
        progressDialog7.show();

        LogUtils.i("getStatus", "getRequest ");
        HttpRequestHelper.getWithParams(tag, "/usernew/getUploadPicPass", requestParams, new JsonEntityCallback<ReleasePassBean>() {
            public void onUploadPassReceived(ReleasePassBean t) {
                // On status 1 the returned parameters are stored. A blank fname means the object
                // must be uploaded; otherwise the server's name replaces avatarHash and the flow
                // goes straight to completion without uploading.
                if (t.getStatus() == 1) {
                    SignUpSetPwdActivity.this.ossParams = t.data;
                    if(StringUtils.isBlank(ossParams.fname)){
                        uploadAvatar(ossParams);
                    }else {
                        avatarHash = ossParams.fname;
                        onUploadComplete();
                    }

                } else {
                    if (!StringUtils.isBlank(t.getTips())) {
                        UiUtils.showToast(t.getTips());
                    }

                    // On a non-1 status the server's tip is toasted if present and the dialog is
                    // closed and cleared.
                    if (progressDialog7 != null) {
                        progressDialog7.dismiss();
                        progressDialog7 = null;
                    }
                }
            }

            @Override
            public void onSuccess(ReleasePassBean baseHttpBean) {
                onUploadPassReceived(baseHttpBean);
            }

            @Override
            public void onFailure(String errorString) {
                // The error text is only toasted when the dialog is still showing.
                if (progressDialog7 != null && progressDialog7.isShowing()) {
                    progressDialog7.dismiss();
                    progressDialog7 = null;
                    UiUtils.showToast(errorString);
                }
            }
        });
    }

    /**
     * Checks run in order: blank nickname, empty password, then the password pattern from
     * RegexUtils. The first failure shows its toast and nothing is sent.
     */
    public void signUp(String password, String nickName) {
        int toastStrId = 0;
        //昵称
        if (StringUtils.isBlank(nickName)) {
            toastStrId = R.string.please_input_name;
        } else if("".equals(password)){
            //密码
            toastStrId = R.string.please_input_pwd;
        }
        if (0 != toastStrId) {
            UiUtils.showToastById(toastStrId);
        } else {
            if (!RegexUtils.isValidPassword(password)) {
                toastStrId = R.string.please_input_616_pwd;
                UiUtils.showToastById(toastStrId);
                return;
            }

            Map<String, String> params = new HashMap<>();

            params.put("password",password);
            params.put("sex",sex+"");
            params.put("rname",nickName);

            // Avatar fields are added only when a path was picked. fsize is the local file's
            // length in bytes, read at send time, and File.length gives 0 if the file no longer
            // exists.
            if(!TextUtils.isEmpty(this.avatarPath)){
                params.put("fname",this.avatarHash);
                params.put("fext","jpg");
                params.put("fsize",""+ new File(this.avatarPath).length());
            }

            if (NetworkUtils3.isNetworkAvailable()) {
                //显示注册中dialog
                signUpDialog = UiUtils.showSendingDialog(this);
                String url =EndpointUrls.regNewUrl;
                // The activity is passed as the request tag, which onDestroy uses to cancel the
                // request.
                HttpRequester.getInstance().post(url, this, params, new JsonStringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.cancelDialogAndToast(signUpDialog, R.string.conn_timeout);

                        LogUtils.e("Robin", "e==" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Both the dialog closing and the toast happen inside handleSignUpResult.
                        handleSignUpResult(response);
                    }
                });
            }
        }
    }

    @OnClick(R.id.sign_up_complete)
    public void gotoSignIn() {
        String nickName = etSetName.getText().toString();
        String password = etSetPwd.getText().toString();
        signUp(password, nickName);

    }
    @OnClick(R.id.set_pwd_back)
    public void back(){

        confirmExit();
    }

    //过滤空格
    class WhitespaceStripWatcher implements TextWatcher {
        private EditText editText = null;

        public WhitespaceStripWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int end, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (TextUtils.isEmpty(charSequence)) {
                return;
            }

            String str = charSequence.toString();
            // Removes every whitespace character; for example "ab c\t" becomes "abc".
            String destStr = charSequence.toString()
                    .replaceAll("\\s", "")
                    .replaceAll("\\t", "")
                    .replaceAll("\\n", "")
                    .replaceAll(" ", "");
            // The text is rewritten only when something was stripped. setText fires this watcher
            // again, and on that second pass the text is unchanged, which ends the recursion. The
            // cursor is then moved to the end.
            if (!str.equals(destStr)) {
                editText.setText(destStr);
                editText.setSelection(destStr.length());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_set_pwd);
        ButterKnife.bind(this);
        selfActivity = this;
        // Only the password field strips whitespace; the nickname is kept as typed.
        etSetPwd.addTextChangedListener(new WhitespaceStripWatcher(etSetPwd));
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);

        iv_touxiang.setOnClickListener(this);
        iv_touxiang.setCircle(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound fields are null, which the upload completion code checks for.
        ButterKnife.unbind(this);
        //取消请求
        HttpRequester.getInstance().cancelRequest(this);
        // uploadTask is set only when an upload actually starts, so it stays null when the server
        // supplied an existing name.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press is consumed and turned into the exit confirmation. Repeats of a held
        // key and all other keys return false.
        if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return false;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_male:
                tv_male.setTextColor(Color.WHITE);
                // The selected option gets white text and the filled background. sex is 1 for
                // tv_male and 2 for tv_female, matching its initial value of 1.
                tv_female.setTextColor(Color.parseColor("#4899f5"));

                tv_male.setBackgroundResource(R.drawable.shape_my_feedback_type_left2);
                tv_female.setBackgroundResource(R.drawable.shape_my_feedback_type_right1);
                sex=1;
                break;
            case R.id.tv_female:
                tv_male.setTextColor(Color.parseColor("#4899f5"));
                tv_female.setTextColor(Color.WHITE);

                tv_male.setBackgroundResource(R.drawable.shape_my_feedback_type_left1);
                tv_female.setBackgroundResource(R.drawable.shape_my_feedback_type_right2);
                sex=2;
                break;
            case R.id.image_touxiang:
                showAvatarDialog();
                break;
            // The avatar dialog's buttons also come here. Both photo sources crop to 1:1, a
            // successful crop goes to onAvatarPicked, and a failed crop does nothing.
            case R.id.btn_take_photo:
                avatarDialog.dismiss();

                CropHelper.launchCameraCrop(this, CropHelper.CropRatio.crop_1_1, new CropHelper.CropCallback() {
                    @Override
                    public void onSuccess(String picPath) {
                        onAvatarPicked(picPath);
                    }

                    @Override
                    public void onFail() {
                    }
                });
                break;
            case R.id.btn_take_gallery:
                avatarDialog.dismiss();
                CropHelper.launchAlbumCrop(this, CropHelper.CropRatio.crop_1_1, new CropHelper.CropCallback() {
                    @Override
                    public void onSuccess(String picPath) {
                        onAvatarPicked(picPath);
                    }

                    @Override
                    public void onFail() {
                    }
                });
                break;
            case R.id.btn_cancel_menu_action:
                avatarDialog.dismiss();
                break;
        }
    }
}
