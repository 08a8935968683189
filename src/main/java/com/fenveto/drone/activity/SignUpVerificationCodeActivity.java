/*
 * Checks a sign-up verification code typed by the user against the server, and lets the user ask
 * for a new code for the phone number passed in the "phoneNum" extra. onCreate binds the views and
 * starts a 300-second countdown that keeps the resend row disabled until it ends. next sends the
 * code to verifyCodeUrl, and handleVerifyResult moves on to SignUpSetPwdActivity on status 1.
 * resend sends the phone number to signUrl, and handleResendResult restarts the countdown on
 * status 1. The back button and the back key both open the same tips dialog.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.JsonUtils;
import com.zennevio.corelibrary.util.ConnectionManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 验证验证码的界面
 */
public class SignUpVerificationCodeActivity extends BaseActivity {
    @Bind(R.id.get_verify_code_back)
    ImageView getVerifyCodeBack;
    @Bind(R.id.get_verify_code_next)
    TextView getVerifyCodeNext;
    @Bind(R.id.et_input_verify_code)
    EditText etInputVerifyCode;
    @Bind(R.id.tv_time_remaining)
    TextView tvTimeRemaining;
    @Bind(R.id.ll_is_resend_request)
    LinearLayout llIsResendRequest;
    /**
     * Set to this same instance in onCreate, and used as the owner of the back-tips dialog.
     */
    SignUpVerificationCodeActivity activity;
    /**
     * Created in onCreate, so onDestroy and handleResendResult rely on onCreate having run first.
     */
    private ResendTimer resendTimer;
    private String phoneNumber;
    /**
     * Replaced on each request, so the callbacks close whichever dialog the field holds when they
     * run.
     */
    private MaterialDialog submitDialog;
    private MaterialDialog resendDialog;

    @Override
    protected boolean isEventBusEnabled() {
        // Returns false, and handleEvent below is given an empty body.
        return false;
    }

    @Override
    protected void handleEvent(EventCenter event) {

    }

    @OnClick(R.id.get_verify_code_back)
    public void back() {
        showBackTipsDialog();
    }

    @OnClick(R.id.get_verify_code_next)
    public void next() {
        // Returns early, with no request sent, when UiUtils reports the click as too frequent.
        if (UiUtils.isClickTooFrequentShort()) return;
        // A failure while hiding the keyboard only prints a stack trace, and the submit goes on.
        try {
            ConnectionManager.hideKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String code = etInputVerifyCode.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        // Only a truly empty field stops here; text of spaces alone is not empty and is sent as
        // typed.
        if ("".equals(code)) {
            //请输入验证码
            UiUtils.showToastById(R.string.retrive_input_verify_code);
            return;
        } else {
            //判断网络是否可用
            if (NetworkUtils3.isNetworkAvailable()) {
                submitDialog = UiUtils.showSendingDialog(this);
                // This activity is passed as the request owner here, and also to cancelRequest in
                // onDestroy.
                HttpRequester.getInstance().getWithParams(EndpointUrls.verifyCodeUrl, this, params, new JsonStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //连接超时
                        UiUtils.cancelDialogAndToast(submitDialog, R.string.conn_timeout);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleVerifyResult(response);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_verification_code);
        // Binding must come before the timer starts, because the timer's callbacks write to the
        // bound views.
        ButterKnife.bind(this);
        activity = this;
        phoneNumber = getIntent().getStringExtra("phoneNum"); //获取上一个界面传过来的电话号码
        // 300 * 1000 = 300000 ms with 1000 ms ticks, so the first tick shows about 299s.
        resendTimer = new ResendTimer(300 * 1000, 1000);
        resendTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancelling stops later onTick and onFinish calls, which would otherwise touch views that
        // unbind has just set to null.
        resendTimer.cancel();
        //取消网络请求
        HttpRequester.getInstance().cancelRequest(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 matches only the first press, so holding the key down opens one
        // dialog. Other keys return false as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showBackTipsDialog();
            return true;
        }
        return false;
    }

    private void showBackTipsDialog() {
        UserConfig.showAgreementDialog(activity, UiUtils.getStringById(R.string.back_sign_tips));
    }

    /**
     * This is an inner class, so its callbacks read and write the activity's bound views directly.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Guards against ticks that arrive after unbind has nulled the views; the two views
            // are cleared together.
            if (tvTimeRemaining != null) {
                llIsResendRequest.setEnabled(false);
                // Integer division drops the remainder, so 12345 ms left is shown as "12s".
                tvTimeRemaining.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the resend row and puts the resend label where the seconds were shown.
            llIsResendRequest.setEnabled(true);
            tvTimeRemaining.setText(UiUtils.getStringById(R.string.resend));
            llIsResendRequest.setBackgroundColor(getResources().getColor(R.color.press_grey));
        }
    }

    /**
     * 处理服务器返回的"再次获得验证码"返回结果
     */
    private void handleResendResult(String response) {
        if (resendDialog != null) {
            resendDialog.cancel();
        }
        LogUtils.logWithTag("str", "str==" + response);
        // If the response can't be parsed, the status stays at -1 and falls through to the failure
        // toast.
        int result = -1;
        try {
            result = JsonUtils.fromJson2(response, StatusBean.class).getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1 == result) { // 发送成功
            // start schedules the countdown again from the full 300 seconds, and the first tick
            // disables the row once more.
            resendTimer.start(); //倒计时重新开始
            UiUtils.showToastById(R.string.get_code_success);
        } else if (223 == result) {
            UiUtils.showToastById(R.string.sms_overtime_tips3);
        } else { // 获取失败
            UiUtils.showToastById(R.string.get_code_fail);
        }
    }

    /**
     * 再次获得验证码
     */
    @OnClick(R.id.ll_is_resend_request)
    public void resend() {


        try {
            ConnectionManager.hideKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        // phoneNumber comes from the "phoneNum" extra read in onCreate.
        params.put("phone", phoneNumber);
        LogUtils.log("resend-请求参数:" + params.toString());
        if (NetworkUtils3.isNetworkAvailable()) {
            resendDialog = UiUtils.showSendingDialog(this);
            HttpRequester.getInstance().getWithParams(EndpointUrls.signUrl, this, params, new JsonStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UiUtils.cancelDialogAndToast(resendDialog, R.string.conn_timeout);
                }

                @Override
                public void onResponse(String response, int id) {
                    handleResendResult(response);
                }
            });
        }
    }

    /**
     * 处理服务器返回的验证码校验结果
     */
    private void handleVerifyResult(String response) {
        // The dialog is closed before parsing, so it goes away whatever the server returns.
        UiUtils.cancelDialog(submitDialog);
        // A response that can't be parsed leaves the status at -1, which ends in the code_wrong
        // toast.
        int result = -1;
        try {
            result = JsonUtils.fromJson2(response, StatusBean.class).getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1 == result) { // 验证码正确
            jumpTo(SignUpSetPwdActivity.class);
            // finishTopActivity on the shared ActivityStack runs after jumpTo has been called.
            ActivityStack.getInstance().finishTopActivity();
            // 验证码过期
        } else if (205 == result) {
            UiUtils.showToastById(R.string.code_dated);
            // 验证码错误
        } else {
            UiUtils.showToastById(R.string.code_wrong);
        }
    }
}
