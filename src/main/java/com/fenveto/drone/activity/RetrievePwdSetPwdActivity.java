/*
 * Final step of password recovery. The user types a new password, whose whitespace is stripped as
 * it is typed, and setRetrievePwdComplete validates it and posts it to EndpointUrls.setPasswdUrl.
 * handleModifyResult closes the loading dialog and reads the status. Status 1 finishes the top
 * activity; anything else, including a reply that cannot be parsed, shows modify_pwd_fail. The
 * back view and the back key both open a confirmation dialog. The request body carries only the
 * password.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RetrievePwdSetPwdActivity extends BaseActivity {
    @Bind(R.id.retrieve_pwd_back)
    ImageView retrievePwdBack;
    @Bind(R.id.retrieve_pwd_complete)
    TextView retrievePwdComplete;
    @Bind(R.id.et_retrive_pwd_set_pwd)
    EditText etRetrivePwdSetPwd;

    /**
     * Null until the first request starts, which is why handleModifyResult checks it before
     * cancelling.
     */
    private MaterialDialog loadingDialog;

    /**
     * Always this activity; passed to the back confirmation dialog.
     */
    RetrievePwdSetPwdActivity activity;

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 返回的按钮
     */
    @OnClick(R.id.retrieve_pwd_back)
    public void back() {
        showBackTips();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd_set_pwd);
        ButterKnife.bind(this);
        activity = this;
        // Attached after bind, because the field is null until ButterKnife assigns it.
        etRetrivePwdSetPwd.addTextChangedListener(new RetrievePwdSetPwdWhitespaceWatcher(etRetrivePwdSetPwd));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so key repeats are ignored, and true keeps the
        // default finish from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showBackTips();
            return true;
        }
        return false;
    }

    /**
     * 点击完成，触发修改密码按钮事件
     */
    @OnClick(R.id.retrieve_pwd_complete)
    public void setRetrievePwdComplete() {
        // Not trimmed; the watcher has already removed whitespace, so an entry of spaces alone
        // arrives as empty.
        String newPassword = etRetrivePwdSetPwd.getText().toString();
        if ("".equals(newPassword)) {
            UiUtils.showToastById(R.string.please_input_pwd);
        }else if(!RegexUtils.isValidPassword(newPassword)){
            UiUtils.showToastById(R.string.please_input_more_6_pwd);
        } else {
            Map<String, String> map = new HashMap<>();
            // The body has a single key, password.
            map.put("password", newPassword);
            // The dialog and the request start only when NetworkUtils3 reports a connection.
            if (NetworkUtils3.isNetworkAvailable()) {
                loadingDialog = UiUtils.showSendingDialog(this);
                HttpRequester.getInstance().post(EndpointUrls.setPasswdUrl, this,
                        map, new JsonStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Any transport error cancels the dialog and shows conn_timeout.
                                UiUtils.cancelDialogAndToast(loadingDialog, R.string
                                        .conn_timeout);
                            }

                            @Override
                            public void onResponse(String str, int id) {
                                handleModifyResult(str);
                            }
                        });
            }
        }
    }

    /**
     * 修改密码请求返回后执行的逻辑
     *
     * @param str
     */
    private void handleModifyResult(String str) {
        if (loadingDialog != null) {
            // cancel is used, so a cancel listener set on the dialog would also run.
            loadingDialog.cancel();
        }
        int result;
        try {
            StatusBean bean = JsonUtils.fromJson2(str, StatusBean.class);
            result = bean.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that cannot be parsed becomes -1 and takes the failure branch.
            result = -1;
        }
        if (1 == result) {
            // Success closes this screen through ActivityStack without a message.
            ActivityStack.getInstance().finishTopActivity();
        } else {
            UiUtils.showToastById(R.string.modify_pwd_fail);
        }
    }

    /**
     * 展示返回时的提示弹框
     */
    private void showBackTips() {
        UserConfig.showAgreementDialog(activity, UiUtils.getStringById(R.string
                .back_retrieve_pwd_tips));
    }

    /**
     * Same stripping as the watcher in ResetPasswordActivity. Text with whitespace is replaced by
     * the stripped text, and the cursor is put at the end. The call that this triggers finds
     * nothing left to strip, so it stops.
     */
    class RetrievePwdSetPwdWhitespaceWatcher implements TextWatcher {
        private EditText editText;

        public RetrievePwdSetPwdWhitespaceWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is skipped, so clearing the field never causes a rewrite.
            if (!TextUtils.isEmpty(s)) {
                String str = s.toString();
                String str1 = s.toString().replaceAll("\\s", "");
                str1 = str1.replaceAll("\\t", "").replaceAll("\\n", "");
                str1 = str1.replaceAll(" ", "");
                if (!str.equals(str1)) {
                    editText.setText(str1);
                    editText.setSelection(str1.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
