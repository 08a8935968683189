/*
 * Drives the code-entry step of password retrieval: next sends the typed code to the verification
 * endpoint, and a status of 1 opens RetrievePwdSetPwdActivity and closes this screen. onCreate
 * reads the phone number from the launching intent and starts a 300-second ResendTimer that keeps
 * the resend row disabled. Once the timer finishes, resend asks the server for a new code, and a
 * successful reply starts the timer again. Both requests show a sending dialog that their handlers
 * cancel, and the back icon and the hardware back key both open the same confirmation dialog.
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
import com.fenveto.drone.net.SessionJsonCallback;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RetrievePwdVerificationCodeActivity extends BaseActivity {


    @Bind(R.id.et_retrive_pwd_verify_code)
    EditText etRetrivePwdVerifyCode;
    @Bind(R.id.retrive_pwd_get_verify_code_next)
    TextView retrivePwdGetVerifyCodeNext;
    @Bind(R.id.tv_time_remaining)
    TextView tvTimeRemaining;
    @Bind(R.id.ll_is_resend_request)
    LinearLayout llIsResendRequest;
    @Bind(R.id.back)
    ImageView back;
    /**
     * Set to this activity in onCreate and used as the dialog context by showBackTips.
     */
    RetrievePwdVerificationCodeActivity activityRef;

    /**
     * 重新获取验证码的倒计时
     */
    private ResendTimer resendTimer;
    /**
     * Kept in fields so the callbacks of next and resend can dismiss the sending dialog each one
     * opened; next cancels any earlier verify dialog before opening a new one.
     */
    private MaterialDialog verifyDialog;
    private MaterialDialog resendDialog;
    private String phoneNumber;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }


    @OnClick(R.id.retrive_pwd_get_verify_code_next )
    public void next(){
        // Lowercased before sending, so "Ab3D" is sent as "ab3d"; only a fully empty entry is
        // rejected here.
        String code=etRetrivePwdVerifyCode.getText().toString().toLowerCase();
        if ("".equals(code)){
            UiUtils.showToastById(R.string.retrive_input_verify_code);
            return;
        }
        //调用网络请求，校验验证码
        Map<String,String> params=new HashMap<>();
        params.put("passcode", code);
        // When no network is reported, nothing is sent and no message is shown.
        if (NetworkUtils3.isNetworkAvailable()) {
            if (verifyDialog!=null){
                UiUtils.cancelDialog(verifyDialog);
            }
            verifyDialog = UiUtils.showSendingDialog(this);
            HttpRequester.getInstance().getWithParams(EndpointUrls.verifyPassCodeUrl, this, params, new JsonStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UiUtils.cancelDialogAndToast(verifyDialog, R.string.conn_timeout);
                }

                @Override
                public void onResponse(String str, int id) {
                    handleVerifyResponse(str);
                }
            });
        }
    }

    /**
     * 处理服务器返回的验证码校验结果
     */
    private void handleVerifyResponse(String str) {
        if (verifyDialog != null) {
            verifyDialog.cancel();
        }

        // -1 is the fallback when the reply cannot be parsed or yields no bean, so such replies
        // reach the wrong-code branch.
        int status = -1;
        try {
            StatusBean statusBean = JsonUtils.fromJson2(str, StatusBean.class);
            status = statusBean.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //验证成功，进入设置密码界面
        if (1 == status) {
           jumpTo(RetrievePwdSetPwdActivity.class);
            ActivityStack.getInstance().finishTopActivity();
        } else if (205 == status) {//验证码过期
            UiUtils.showToastById(R.string.code_dated);
        } else {
            UiUtils.showToastById(R.string.code_wrong);
        }
    }
    @OnClick(R.id.back)
    public void back(){
        showBackTips();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd_verification_code);
        ButterKnife.bind(this);
        activityRef=this;
        phoneNumber = getIntent().getStringExtra("phoneNum");
       // 300000 ms counted in 1000 ms steps gives about 300 onTick calls; the resend row stays
       // disabled until onFinish.
       resendTimer=new ResendTimer(300000,1000);//设置300秒的倒计时，每秒更新一次
        resendTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
       // Cancelling stops later onTick and onFinish calls, which use the view fields that unbind
       // has just cleared.
       resendTimer.cancel();//销毁定时器
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is consumed and shows the confirmation. Held-key
        // repeats and all other keys return false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showBackTips();
            return true;
        }
        return false;
    }

    /**
     * 重新获取验证码
     */
    @OnClick(R.id.ll_is_resend_request)
    public void resend() {
        //调用接口，重新获取验证码
        Map<String,String> params=new HashMap<>();
        params.put("phone", phoneNumber);
        if (NetworkUtils3.isNetworkAvailable()) {
            resendDialog = UiUtils.showSendingDialog(this);
            // The stored account is emptied before the request and then set to the session id that
            // onSessionId delivers, so no earlier value survives if none arrives.
            UserConfig.setAccount("");
            HttpRequester.getInstance().getWithParams(EndpointUrls.getPasswdUrl,this,params,new SessionJsonCallback() {
                @Override
                public void onSessionId(String sessionId) {
                    UserConfig.setAccount(sessionId);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    UiUtils.cancelDialogAndToast(resendDialog, R.string.conn_timeout);
                    // On failure the dialog is cancelled with a timeout toast, and a second toast
                    // reports that fetching the code failed.
                    UiUtils.showToastById(R.string.get_code_fail);
                }

                @Override
                public void onResponse(String str, int id) {
                    handleResendResponse(str);
                }
            });
        }
    }

    /**
     * 处理重新获取验证码后，服务器的返回结果
     */
    private void handleResendResponse(String str) {
        if(resendDialog!=null){
            resendDialog.cancel();
        }
        LogUtils.log("str", "str=="+ str);

        int status = -1;
        try {
            StatusBean statusBean = JsonUtils.fromJson2(str, StatusBean.class);
            status = statusBean.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(1==status){//验证码发送成功，重启倒计时
            // start() runs the countdown again from the full 300 seconds, and its ticks disable
            // the resend row once more.
            resendTimer.start();
            UiUtils.showToastById(R.string.get_code_success);
        }else if(223==status){//发送短信息已经超过今天的极值
            UiUtils.showToastById(R.string.sms_overtime_tips3);
        }
        else{//其他返回码，都属于错误，向用户展示请求失败的提示
            UiUtils.showToastById(R.string.get_code_fail);
        }

    }


    /**
     * Inner class, so its callbacks can reach the activity's bound views and resources.
     */
    class ResendTimer extends CountDownTimer{

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //重新允许点击发送
            llIsResendRequest.setEnabled(true);
            // Replaces the seconds label with the resend prompt and changes the row background to
            // show it can be tapped again.
            tvTimeRemaining.setText(UiUtils.getStringById(R.string.resend));
            llIsResendRequest.setBackgroundColor(getResources().getColor(R.color.press_grey));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //倒计时期间禁止发送
            llIsResendRequest.setEnabled(false);
            if (tvTimeRemaining!=null) {
                //界面上实时显示计数器的效果
                tvTimeRemaining.setText((millisUntilFinished / 1000) + "s");
            }
        }
    }

    /**
     * 展示安全设置后退的提示
     */
    private void showBackTips(){
        // Shows the retrieval-exit warning through UserConfig's dialog helper; what happens on
        // confirm is decided by that helper.
        String str = UiUtils.getStringById(R.string.back_retrieve_pwd_tips);
        UserConfig.showAgreementDialog(activityRef,str);
    }
}
