/*
 * First step of password recovery. The user enters a phone number and the text of a captcha image
 * taken from VerifyCodeManager. next() checks both locally, then sends the phone to
 * EndpointUrls.getPasswdUrl. The session callback stores the returned token through
 * UserConfig.setAccount, which is cleared to empty on create and before each request.
 * handlePhoneCheckResult reads the status and, on 1, opens RetrievePwdVerificationCodeActivity
 * with the phone and finishes the top activity. Both the back view and the back key go through a
 * confirmation dialog instead of closing the screen.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.StatusBean;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.SessionJsonCallback;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.RapidClickChecker;
import com.fenveto.drone.utils.VerifyCodeManager;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RetrievePwdAccountActivity extends BaseActivity {
    @Bind(R.id.retrive_pwd_account_back)
    ImageView retrivePwdAccountBack;
    @Bind(R.id.et_retrive_pwd_get_phone)
    EditText etRetrivePwdGetPhone;
    @Bind(R.id.retrieve_pwd_phone_next)
    TextView retrievePwdPhoneNext;
    @Bind(R.id.et_get_random_code)
    EditText etGetRandomCode;
    @Bind(R.id.iv_random_code)
    ImageView ivRandomCode;
    /**
     * Created when a request starts and cancelled by both callbacks through UiUtils.
     */
    private MaterialDialog loadingDialog;
    private String phone;
    /**
     * Always this activity; set in onCreate and passed to the back confirmation dialog.
     */
    RetrievePwdAccountActivity activity;
    /**
     * Answer for the captcha image currently shown. It is replaced whenever a new image is drawn,
     * so an older answer stops matching.
     */
    private String captchaCode;


    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @OnClick(R.id.retrive_pwd_account_back)
    public void back() {
        showBackTips();
    }

    @OnClick(R.id.iv_random_code)
    public void getRandomCode() {
        // The bitmap and captchaCode are refreshed together, so the typed text is always compared
        // with the image the user sees.
        ivRandomCode.setImageBitmap(VerifyCodeManager.getInstance().getCaptchaBitmap());
        captchaCode = VerifyCodeManager.getInstance().getCaptchaCode();
        LogUtils.logDebug("getCode", "getCode==" + captchaCode);
    }

    /**
     * 点击室下一步的时候执行的方法
     */
    @OnClick(R.id.retrieve_pwd_phone_next)
    public void next() {
        // Lowercased before the comparison with captchaCode; for example, "AB3x" becomes "ab3x".
        String code = etGetRandomCode.getText().toString().toLowerCase();
        LogUtils.logDebug("getCode", "getCode==" + code);
        phone = etRetrivePwdGetPhone.getText().toString();
        // The fast-click check comes before any toast, so a rapid second tap does nothing at all.
        if (RapidClickChecker.isFastClick()) {
            return;
        }
        //判断用户输入的手机号码是不是空的
        if ("".equals(phone)) {
            UiUtils.showToastById(R.string.register_input_account_tips);
        } else if (!RegexUtils.isValidPhone(phone)) {
            // 手机号码输入的有问题，不是正确的手机号码格式
            return;
        } else if ("".equals(code)) {
            UiUtils.showToastById(R.string.please_input_verify_code);
        } else if (code.equals(captchaCode)) {
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            // The dialog and the request start only when NetworkUtils3 reports a connection.
            if (NetworkUtils3.isNetworkAvailable()) {
                loadingDialog = UiUtils.showSendingDialog(this);
                // The stored account is emptied first, so only a token delivered with this
                // response is kept.
                UserConfig.setAccount("");
                HttpRequester.getInstance().getWithParams(EndpointUrls.getPasswdUrl,
                        this, map, new SessionJsonCallback() {
                            @Override
                            public void onSessionId(String accessToken) {
                                // The token passed to onSessionId is stored as the account.
                                UserConfig.setAccount(accessToken);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Any transport error cancels the dialog and shows conn_timeout,
                                // whatever the exception.
                                UiUtils.cancelDialogAndToast(loadingDialog, R.string.conn_timeout);
                            }

                            @Override
                            public void onResponse(String str, int id) {
                                handlePhoneCheckResult(str);
                            }
                        });
            }
        } else {
            UiUtils.showToastById(R.string.verify_code_wrong);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so repeats while the key is held are ignored.
        // Returning true stops the default finish and shows the confirmation instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showBackTips();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd_account);
        // Cleared before binding, so no account from an earlier flow is kept while this screen is
        // open.
        UserConfig.setAccount("");
        ButterKnife.bind(this);
        activity = this;
        // Same refresh as getRandomCode, so a captcha and its answer exist before the first tap on
        // next.
        ivRandomCode.setImageBitmap(VerifyCodeManager.getInstance().getCaptchaBitmap());
        captchaCode = VerifyCodeManager.getInstance().getCaptchaCode();
        LogUtils.logDebug("getCode", "getCode==" + captchaCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 获取校验码的时候返回的逻辑
     *
     * @param str
     */
    private void handlePhoneCheckResult(String str) {
        LogUtils.logDebug("str", "str==" + str);
        // The dialog is closed before parsing, so it goes away even when the reply cannot be read.
        UiUtils.cancelDialog(loadingDialog);
        int id;
        try {
            StatusBean bean = JsonUtils.fromJson2(str, StatusBean.class);
            id = bean.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that does not parse as StatusBean is treated as status -1, which falls
            // through to the final else.
            id = -1;
        }

        // On status 1 the phone number is passed on as the phoneNum extra for the next step.
        if (1 == id) {
            UiUtils.showToastById(R.string.verify_success);
            Intent intent = new Intent(this, RetrievePwdVerificationCodeActivity.class);
            intent.putExtra("phoneNum", phone);
            startActivity(intent);
            // 把当前页面关闭
            ActivityStack.getInstance().finishTopActivity();
            // 请求失败弹框
        } else if (210 == id) {
            // Statuses 210, 204 and 223 each select a toast; -1 and any other status reuse the 210
            // message.
            UiUtils.showToastById(R.string.account_unregister_tips);
            // 手机验证码的逻辑 请求失败返回弹框
        } else if (204 == id) {
            UiUtils.showToastById(R.string.get_code_fail);
        } else if (223 == id) {
            UiUtils.showToastById(R.string.sms_overtime_tips3);
        } else {
            UiUtils.showToastById(R.string.account_unregister_tips);
        }
    }

    private void showBackTips() {
        // Leaving is left to UserConfig.showAgreementDialog, which is given the
        // back_retrieve_pwd_tips text.
        UserConfig.showAgreementDialog(activity, UiUtils.getStringById(R.string.back_retrieve_pwd_tips));
    }

}
