/*
 * Lets a user publish one local image or video. It reads the file path and type from the launching
 * intent, then shows a preview and a length-limited caption box. After network, login and size
 * checks, the upload runs in stages: a background MD5 of the file gives the object name, a GET to
 * the pass endpoint returns storage credentials, the file is put to Alibaba Cloud OSS, and a POST
 * to the callback endpoint registers the post and opens the share screen. The MD5 job and the
 * user's tap can finish in either order, so pendingUpload plus handler message 5001 make the later
 * of the two start the pass request. A progress dialog tracks the upload, and dismissing it
 * cancels both tagged HTTP requests and the OSS task.
 */
package com.fenveto.drone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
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
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.OssParameBean;
import com.fenveto.drone.bean.ReleasePassBean;
import com.fenveto.drone.bean.ReleaseReturnBean;
import com.fenveto.drone.presenter.SimpleCallback;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.UpProgressDialog;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.Md5Utils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.StringUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.InputLimiter;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.BitmapUtils3;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.video.VideoInfo;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.TextViewContent;
import com.zennevio.corelibrary.manager.ConnectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布页
 */
public class ReleaseActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**视频发布文件存放目录**/
    private static final String releaseTempDir = DroneConfig.appExternalDir + "user/releasetemp";
    /**输入框最大兼容长度**/
    private final int maxLength = 150;
    /**左上角返回按钮**/
    private ImageView leftImage;
    /**发布按钮**/
    private Button releaseButton;
    /**预览图**/
    private NetworkImageView topImage;
    /**预览图布局**/
    private RelativeLayout topLayout;
    /**
     * Caption input; its filter and counter come from initMessageInput and cap it at maxLength.
     */
    private TextViewContent messageEdit;
    /**
     * Visible only in edit mode; clicking it just finishes the activity, keeping the file.
     */
    TextView onlySaveLocalView;
    /**输入框字数显示**/
    private TextView textNumber;
    /**
     * Reused for the preview intent and cleared before each use, so it holds at most the current
     * path.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Derived from filePath in initViews, e.g. "/a/b/clip.mp4" gives fileNameWithExt "clip.mp4",
     * fileExt "mp4" and fileBaseName "clip"; they stay empty when no path is passed.
     */
    private String fileNameWithExt = "", fileBaseName = "", fileExt = "", filePath = "";
    /**发布类型：	 1：图片	 2：视频**/
    private String type = "1";
    /**编辑状态**/
    boolean isEditMode;
    /**
     * Parent directory of filePath, e.g. "/a/b" for "/a/b/clip.mp4".
     */
    private String dirPath;
    /**
     * Assigned in the instance initializer, so it exists before onCreate; message codes are 5001
     * (MD5 ready), 1001 (upload failed), and any other value is a progress percentage.
     */
    private Handler uiHandler;
    /**
     * Shared by requestUploadPass and fillUploadParams, each of which clears it before filling its
     * own keys.
     */
    private Map<String, String> params;
    /**
     * File object for filePath; rebuilt in initViews, on the release click and in checkAndUpload.
     */
    private File file;
    /**文件MD5值**/
    private String fileName;
    /**
     * Pass data from the server; credentialProvider reads its key fields, so it must be set before
     * the OSS client asks for a token.
     */
    private OssParameBean ossParam;
    /**
     * Highest byte count reported so far; reset to -1 per upload so the first report, even 0,
     * passes the increase check.
     */
    private long lastUploadSize = -1;
    /**
     * True when the user started an upload before the MD5 was ready; cleared by message 5001 or by
     * dismissing the dialog.
     */
    private boolean pendingUpload;
    /**
     * Set by the progress dialog's done callback and reset on each release click; while true, an
     * OSS failure shows no error toast.
     */
    private boolean uploadCancelled = false;
    private UpProgressDialog uploadDialog;
    private OSSAsyncTask uploadTask;

    /**
     * The upload dialog is created before the views so it exists before any click can call
     * showUploadDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION);
        initUploadDialog();
        initViews();
    }

    /**
     * Tears down an active upload: cancels both tagged requests, removes the temp copy and
     * dismisses the dialog, then drops queued handler messages so delayed progress or 5001
     * messages don't reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);
        HttpRequestHelper.cancelByTag("ReleaseActivity");
        HttpRequestHelper.cancelByTag("ReleaseActivityCallback");
        topImage.destroyDrawingCache();
        cleanupAndDismiss();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration failures are printed and ignored so resuming never fails on them.
        try {
            ConnectionManager.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);
    }

    /**
     * 流量提醒
     */
    private void showMobileNetTips() {

        new MaterialDialogBuilderL(this).content(R.string.video_share_mobile_net_tips).cancelable(false)
                .canceledOnTouchOutside(false).positiveText(R.string.upload_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        /**检查上传文件大小是否符合要求**/
                        checkAndUpload();
                    }
                }).negativeText(R.string.upload_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                //只在编辑页面时启用此逻辑
                if (isEditMode) {
                    /**直接删除文件**/
                    FileUtils.deleteFile(filePath);
                    EventBus.getDefault().post(new EventCenter<String>(451, filePath));
                }
                finish();
                break;
            case R.id.image_top: // 查看大图
                // With an empty path the list stays empty and toArray returns the one-slot array
                // with a null entry, so the "array" extra always has length 1.
                selectedPaths.clear();
                if(!TextUtils.isEmpty(filePath)){
                    selectedPaths.add(filePath);
                }
                startActivity(new Intent(this, PreviewActivity.class).putExtra("sum", 1).putExtra("type", type).putExtra("array", selectedPaths.toArray(new String[1])));
                break;
            case R.id.ll_play: // 播放视频
                ZOPlayVideoActivity.start(this, filePath, "");
                break;
            case R.id.btn_release:
                // Each attempt starts uncancelled so a failure from this attempt shows its toast.
                uploadCancelled = false;
                // Guards run in order: click debounce, network check, then login, which redirects
                // to LogInActivity.
                if (UiUtils.isClickTooFrequentShort()) {
                    return;
                }
                if (NetworkUtils3.checkNetwork() == false) {
                    return;
                }
                if (!UserConfig.isLoggedIn()) {
                    jumpTo(LogInActivity.class);
                    return;
                }
                file = new File(filePath);
                // Network type 2 is treated as mobile data and asks for confirmation before
                // uploading.
                if (NetworkUtils.getNetworkType(this) == 2) { // 当前处于移动网络
                    showMobileNetTips();
                } else {
                    // 检查上传文件大小是否符合要求
                    checkAndUpload();
                }
                break;
        }
    }

    /**
     * Reads the edit flag, path and type from the intent, sizes the preview, derives the name
     * fields and starts the MD5 job; ensureParams runs first so params exists before any request.
     */
    public void initViews() {
        isEditMode = getIntent().getBooleanExtra("isEditPage", false);
        ensureParams();
        initMessageInput();
        onlySaveLocalView = (TextView) findViewById(R.id.only_save_local);
        if (isEditMode) {
            onlySaveLocalView.setVisibility(View.VISIBLE);
        } else {
            onlySaveLocalView.setVisibility(View.INVISIBLE);
        }
        topImage = (NetworkImageView) findViewById(R.id.image_top);
        topImage.setPlaceholderResource(R.mipmap.grid_default);
        leftImage = (ImageView) findViewById(R.id.image_left);
        releaseButton = (Button) findViewById(R.id.btn_release);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        // The preview box fills the screen width at a 9:16 ratio, e.g. width 1080 gives height
        // 1080 * 16 / 9 = 1920.
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        params.width = UiUtils.getScreenWidthDefault();
        params.height = params.width * 16 / 9;
        topLayout.setLayoutParams(params);
        topImage.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        findViewById(R.id.ll_play).setOnClickListener(this);

        type = getIntent().getStringExtra("type");
        if (getIntent() != null) {
            filePath = getIntent().getStringExtra("path");
        }
        if(!TextUtils.isEmpty(filePath)){
            //文件路径不为空 生成fileNameWithExt、fileExt、fileBaseName、dirPath文件名及类型相关数据
            fileNameWithExt = filePath.substring(filePath.lastIndexOf("/") + 1);
            fileExt = fileNameWithExt.substring(fileNameWithExt.lastIndexOf(".") + 1);
            fileBaseName = fileNameWithExt.substring(0, fileNameWithExt.lastIndexOf("."));
            dirPath = StringUtils.substringBeforeLast(filePath, "/");
        }
        file = new File(filePath);
        topImage.loadImage(filePath);
        // Only type "2" (video) shows the play button; every other type hides it.
        if ("2".equals(type)) {
            findViewById(R.id.ll_play).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_play).setVisibility(View.GONE);
        }
        /**计算上传文件的MD5值**/
        computeFileName();
        onlySaveLocalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Sets up the caption box and its "count/150" label, starting at "0/150".
     */
    private void initMessageInput() {
        textNumber = (TextView) findViewById(R.id.textNumber);
        messageEdit = (TextViewContent) findViewById(R.id.et_message);
        // The second argument, 3, is passed through to InputLimiter unchanged.
        messageEdit.setFilters(new InputFilter[] { InputLimiter.createLimitFilter(maxLength, 3) });
        messageEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes Enter key events so the key never reaches the caption box.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        messageEdit.addTextChangedListener(InputLimiter.createCountWatcher(maxLength, new InputLimiter.CountListener() {
            @Override
            public void onCountChanged(int count) {
                textNumber.setText(count + "/" + maxLength);
            }
        }));
        textNumber.setText("0/" + maxLength);
    }

    /**
     * Plain information dialog whose only button closes it.
     */
    private void showMessageDialog(String content) {
        new MaterialDialogBuilderL(this).content(content).canceledOnTouchOutside(false)
                .positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).show();
    }

    /**
     * Shows only if not already showing, so onShow's progress reset runs once per upload.
     */
    private void showUploadDialog() {
        if (uploadDialog != null && !uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    /**
     * Created once; the same listener class handles show (progress reset) and dismiss
     * (cancellation).
     */
    private void initUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new UpProgressDialog(this, new SimpleCallback() {
                @Override
                public void onDone() {
                    uploadCancelled = true;
                }
            });
            uploadDialog.setOnDismissListener(new DialogStateListener());
            uploadDialog.setOnShowListener(new DialogStateListener());
        }
    }

    /**
     * 清理临时文件并关闭上传对话框
     */
    private void cleanupAndDismiss() {
        FileUtils.removeFile(releaseTempDir + "/" + fileNameWithExt);
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    /**
     * 检查并上传
     */
    private void checkAndUpload() {
        if (!filePath.endsWith(".mp4")) {
            file = new File(filePath);
        }
        if (null == file) {
            file = new File(filePath);
        }
        if (!file.exists()) {
            UiUtils.showToastById(R.string.error_file_deleted);
            return;
        }
        // Limits are in bytes: images up to 20 MiB (20,971,520), videos up to 150 MiB.
        if ("1".equals(type) && file.length() > 20 * 1024 * 1024) {
            // 超过20M的图片不允许上传
            showMessageDialog(UiUtils.getStringById(R.string.image_out_size));
            return;
        }
        if ("2".equals(type) && file.length() > 150 * 1024 * 1024) {
            // 超过150M的视频不允许上传
            showMessageDialog(UiUtils.getStringById(R.string.media_out_size));
            return;
        }
        // Videos over 150 MiB already returned above, so this band is really 50–150 MiB, e.g. an
        // 80 MiB video asks for confirmation through showContentDialog before uploading.
        if ("2".equals(type) && file.exists() && file.length() > 50 * 1024 * 1024 && file.length() < 500 * 1024 * 1024) {
            showContentDialog(UiUtils.getStringById(R.string.media_size));
            return;
        }

        showUploadDialog();
        /** 获取MD5计算的结果 **/
        if (StringUtils.isBlank(fileName)) {
            /** 标志是在等待MD5计算的结果 **/
            pendingUpload = true;
        } else {
            // 请求发布通行证
            requestUploadPass();
        }
    }

    /**
     * Dismissal resets progress, drops a pending start and cancels both tagged requests plus any
     * OSS task, so closing the dialog by any route stops the upload.
     */
    class DialogStateListener implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            updateProgress(0);
            pendingUpload = false;
            HttpRequestHelper.cancelByTag("ReleaseActivity");
            HttpRequestHelper.cancelByTag("ReleaseActivityCallback");
            if (uploadTask != null) {
                uploadTask.cancel();
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            updateProgress(0);
        }
    }

    /**
     * No-op until the dialog exists; the value is passed straight to the dialog.
     */
    public void updateProgress(int progress) {
        if (uploadDialog == null)
            return;
        uploadDialog.setProgress(progress);
    }

    /**
     * 大文件上传确认
     */
    private void showContentDialog(String content) {
        new MaterialDialogBuilderL(this).content(content).canceledOnTouchOutside(false)
                .positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showUploadDialog();
                        /** 获取MD5计算的结果 **/
                        if (StringUtils.isBlank(fileName)) {
                            /** 标志是在等待MD5计算的结果 **/
                            pendingUpload = true;
                        } else {
                            // 请求发布通行证
                            requestUploadPass();
                        }
                    }
                }).negativeText(R.string.cancle).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        }).show();
    }

    /**
     * Rebuilds params for the publish callback; called from submitCallback after the upload
     * succeeds.
     */
    private void fillUploadParams() {
        VideoInfo videoInfo;
        int angle, imgWidth, imgHeight;
        // Only the "mp4" extension reads video metadata; every other file is read as an image.
        if ("mp4".equals(fileExt)) {
            videoInfo = new VideoInfo(filePath);
            angle = videoInfo.getMediavideoRotation();
            imgWidth = videoInfo.getMediaWidth();
            imgHeight = videoInfo.getMediaHeight();
            videoInfo.release();
        } else {
            angle = BitmapUtils3.getRotation(filePath);
            int[] size = BitmapUtils3.getImageSize(filePath);
            imgWidth = size[0];
            imgHeight = size[1];
        }

        // Swaps width and height without a temp variable for rotated media, e.g. w=1920, h=1080
        // becomes w=3000, then h=1920, then w=1080.
        if (angle != 0 && angle != 180) {
            imgWidth = imgWidth + imgHeight;
            imgHeight = imgWidth - imgHeight;
            imgWidth = imgWidth - imgHeight;
        }

        params.clear();
        params.put("flag", type); // 发布类型	 1：图片	 2：视频
        params.put("fname", fileName); // 上传文件名称
        // Images are always reported as "jpg", matching the object key built in uploadToOss.
        params.put("fext", "2".equals(type) ? fileExt : "jpg"); // 后缀名，视频：mp4
        // The "fsize" key is always sent with an empty value.
        params.put("fsize", ""); // 文件尺寸
        params.put("content", messageEdit.getText().toString().trim()); // 发布描述
    }

    /**
     * Requests upload credentials for the current type; status 1 stores the pass data and starts
     * the OSS put, and any other status or a network failure closes the dialog and shows the
     * reason.
     */
    public void requestUploadPass() {
        LogUtils.debug("y--c:aliyunoss:请求获取发布通行证！");
        // Clears params so only "flag" is sent with this request.
        params.clear();
        params.put("flag", type); // 发布类型	 1：图片	 2：视频
        HttpRequestHelper.getWithParams("ReleaseActivity", "/skylineshare/getpass", params, new JsonEntityCallback<ReleasePassBean>() {
            @Override
            public void onSuccess(ReleasePassBean bean) {
                ReleasePassBean passBean = bean;
                if (passBean.getStatus() == 1) { // success
                    ossParam = passBean.data;
                    uploadToOss(ossParam);
                } else { // fail
                    cleanupAndDismiss();
                    if (!StringUtils.isBlank(passBean.getTips())) {
                        UiUtils.showToast(passBean.getTips());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                cleanupAndDismiss();
                UiUtils.showToast(message);
            }
        });
    }

    /**
     * Builds an OSS client from the pass's endpoint and puts the file under bucket bname with key
     * oname + "/" + fileName + extension, e.g. "oname/A<md5>.jpg" for an image.
     */
    public void uploadToOss(OssParameBean bean) {
        // Reset so progress from a previous attempt doesn't block reports from this one.
        lastUploadSize = -1;
        String epoint = bean.epoint;
        ClientConfiguration configuration = new ClientConfiguration();
        // Client settings: 15 s connect timeout, 60 s socket timeout, up to 5 concurrent requests
        // and 2 retries.
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(60 * 1000);
        configuration.setMaxConcurrentRequest(5);
        configuration.setMaxErrorRetry(2);
        OSS oss = new OSSClient(ReleaseActivity.this, epoint, credentialProvider, configuration);

        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType(("2".equals(type)) ? "video/mp4" : "image/jpg");
        PutObjectRequest put = new PutObjectRequest(bean.bname, bean.oname + "/" + fileName + "." + (("2".equals(type)) ? fileExt : "jpg"), filePath, meta);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.debug("y--c:aliyunoss:PutObjectRequest-onProgress：currentSize" + currentSize);
                // Only increasing byte counts are forwarded, so retries that restart the count
                // don't move the bar backward.
                if(currentSize > lastUploadSize) {
                    lastUploadSize = currentSize;
                    // E.g. 3,000,000 of 12,000,000 bytes gives 25; anything under 2% is shown as 1
                    // so the bar never sits at 0 once data flows.
                    float percent = (float)currentSize/totalSize;
                    percent = percent*100;
                    int progress = (int) Math.floor(percent);
                    if (progress <= 1) { // 进度最小为1
                        progress = 1;
                    } else {
                        progress  =(int) Math.floor(percent);
                    }
                    LogUtils.debug("y--c:aliyunoss上传进度:currentSize:" + currentSize + "|||totalSize:"+totalSize+"|||progress:" + progress);
                    // The progress value is sent as the message code and delivered to the main
                    // thread 500 ms later.
                    uiHandler.sendEmptyMessageDelayed(progress, 500);
                }
            }

            @Override
            public void onProgress(PutObjectRequest o, long currentSize, long totalSize) {
                reportProgress(o, currentSize, totalSize);
            }

        });

        // Success goes straight to submitCallback; failure is routed through uiHandler (code 1001)
        // so the dialog and toast are handled there.
        uploadTask = oss.asyncPutObject(put, new OSSCompletedCallback() {

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.debug("y--c:aliyunoss:OSSAsyncTask-onSuccess");
                submitCallback();
            }

            public void handleFailure(PutObjectRequest request,ClientException clientException, ServiceException serviceException) {
                LogUtils.debug("y--c:aliyunoss:OSSAsyncTask-onFailure");
                // A user-cancelled upload also ends in failure, so the flag keeps that case
                // silent.
                if (!uploadCancelled) {
                    uiHandler.sendEmptyMessage(1001);
                }
                if (clientException != null) {
                    // 本地异常如网络异常等
                    LogUtils.debug("y--c:aliyunoss:上传异常ClientException:" + "|||" + clientException.toString() + "|||");
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.debug("y--c:aliyunoss:上传异常ServiceException:" + "|||" + serviceException.toString() + "|||");
                }
            }
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                handleSuccess((PutObjectRequest)request, (PutObjectResult)result);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure((PutObjectRequest)request, clientException, serviceException);
            }
        });
    }

    /**
     * Builds the temporary token from ossParam on request; any exception, such as ossParam not yet
     * set, is logged and yields null.
     */
    OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
        @Override
        public OSSFederationToken getFederationToken() {
            try {
                return new OSSFederationToken(ossParam.kid, ossParam.ksecret, ossParam.ktoken, ossParam.expire);
            } catch (Exception e) {
                LogUtils.debug("y--c:aliyunoss:OSSCredentialProvider-Exception:" + e.toString());
                e.printStackTrace();
                return null;
            }
        }
    };

    /**
     * Creates the shared map lazily; safe to call more than once.
     */
    public void ensureParams() {
        if(params == null){
            params = new HashMap<String, String>();
        }
    }

    /**
     * Posts the publish record once the file is in storage; on status 1 it opens ShareActivity,
     * closes the first selector screen found in the stack, posts event 450 and finishes.
     */
    public void submitCallback() {
        fillUploadParams();
        HttpRequestHelper.post("ReleaseActivityCallback", "/skylineshare/callback", params,
                new JsonEntityCallback<ReleaseReturnBean>() {
                    @Override
                    public void onSuccess(ReleaseReturnBean bean) {
                        ReleaseReturnBean upBean = bean;
                        // Code 100 sets the bar to full before the result is checked.
                        uiHandler.sendEmptyMessage(100);
                        if (upBean.getStatus() == 1) {
                            LogUtils.debug("y--c:aliyunoss:发布回调接口:" + upBean.data.toString());
                            UiUtils.showToastById(("1".equals(type)) ? R.string.publish_success : R.string.video_upload_success_tips);
                            Intent intent = new Intent(ReleaseActivity.this, ShareActivity.class);
                            intent.putExtra("type", type);
                            // Videos share the returned cover image URL, and images share the file
                            // URL.
                            intent.putExtra("url", "2".equals(type) ? upBean.getData().getImg() : upBean.getData().getUrl());
                            intent.putExtra("h5url", upBean.getData().getH5url());
                            intent.putExtra("path", filePath);
                            intent.putExtra("fname", fileName);
                            startActivity(intent);
                            // Cleanup runs after ShareActivity starts; it also dismisses the
                            // dialog, which cancels the tagged requests.
                            cleanupAndDismiss();
                            LogUtils.debug("y--c:-------finish");
                            if(ActivityStack.getInstance().hasActivity(PhotoVideoSelectPublishActivity.class)){
                                ActivityStack.getInstance().finishActivityByClass(PhotoVideoSelectPublishActivity.class);
                            }else if(ActivityStack.getInstance().hasActivity(PhotoActivity.class)){
                                ActivityStack.getInstance().finishActivityByClass(PhotoActivity.class);
                            }else if(ActivityStack.getInstance().hasActivity(LocalGalleryActivity.class)){
                                ActivityStack.getInstance().finishActivityByClass(LocalGalleryActivity.class);
                            }
                            EventBus.getDefault().post(new EventCenter<String>(450));
                            finish();
                        } else {
                            cleanupAndDismiss();
                            UiUtils.showToast(upBean.getTips());
                            LogUtils.debug("y--c:-------");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        cleanupAndDismiss();
                        UiUtils.showToastById(R.string.publish_fail);
                        LogUtils.debug("y--c:------(((-");
                    }
                });
    }

    /**
     * Hashes the file on a cached pool thread; if the user already tapped release, it sends 5001
     * so the pass request starts on the main thread.
     */
    public void computeFileName() {
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                fileName = "A" + Md5Utils.md5OfFile(file);
                if (!StringUtils.isBlank(fileName)) {
                    if (pendingUpload) { // 检测是否在计算完毕前，已经触发上传
                        uiHandler.sendEmptyMessage(5001);
                    }
                }
            }
        });
    }

    {
        // Runs during construction, before onCreate; the no-argument Handler binds to the creating
        // thread's Looper, which for an activity is the main thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if(message.what == 5001){
                    LogUtils.debug("y--c:aliyunoss:--jjjjjjjjjjjjjjjjjjjjjj--");
                    // Rechecked here because dismissing the dialog between the hash finishing and
                    // this message clears the flag, and then no request should start.
                    if (pendingUpload) {
                        pendingUpload = false;
                        requestUploadPass();
                    }
                    return;
                } else if (message.what == 1001) { // 上传出现异常回调
                    cleanupAndDismiss();
                    UiUtils.showToastById(R.string.upload_fail);
                    return;
                }
                // Any other code is taken as a progress percentage from 1 to 100.
                if (uploadDialog != null) {
                    updateProgress(message.what);
                }
            }
        };
    }
}
