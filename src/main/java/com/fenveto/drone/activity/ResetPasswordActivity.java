/*
 * Lets a signed-in user change their password. Three fields lose whitespace as it is typed, and
 * submit() checks them locally before posting the user id with the old and new passwords to
 * /user/setpwd. A loading dialog is shown before the request and is dismissed by either callback.
 * Cancelling that dialog, or destroying the activity, cancels every request tagged with this
 * class's simple name. On success or a token-invalid status the user is logged out and sent to
 * LogInActivity; any other status only shows the server's tips.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.StringUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.LoadingProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * One object handles clicks on both the complete and back buttons and also receives the loading
 * dialog's cancel callback, so every user action goes through this class.
 */
public class ResetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener, LoadingProgressDialog.CancelListener {
    private EditText etOldPassword, etNewPassword, etRepeatPassword;
    private Button completeButton;
    private ImageView backButton;
    private LoadingProgressDialog loadingDialog;

    /**
     * Filled by submit() from the trimmed field text on every attempt.
     */
    private String oldPassword, newPassword, repeatPassword;
    /**
     * Request body reused across submits. It is created once in initViews and cleared before each
     * post, so no key from an earlier attempt is left in it.
     */
    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the simple class name, the same string passed to onPageEnd in onPause,
        // so the start and end calls pair up.
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);//保证 onPageEnd 在onPause 之前调用,因此 onPageEnd 最好放在 onPause 中

    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initViews never ran; otherwise a showing dialog is
        // dismissed so it does not outlive the window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // submit() tags its request with the same simple class name, so this cancels any
        // /user/setpwd call still in flight when the screen goes away.
        HttpRequestHelper.cancelByTag(this.getClass().getSimpleName());
    }

    public void initViews() {
        // The guards let initViews run more than once without replacing the map or the dialog that
        // the listeners already use.
        if (params == null)
            params = new HashMap<>();
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelListener(this);
        }
        etOldPassword = (EditText) findViewById(R.id.et_old);
        etNewPassword = (EditText) findViewById(R.id.et_new);
        etRepeatPassword = (EditText) findViewById(R.id.et_repeat);
        // Each field gets its own watcher that holds that field, so it can rewrite the text in
        // place.
        etOldPassword.addTextChangedListener(new ResetPasswordWhitespaceWatcher(etOldPassword));
        etNewPassword.addTextChangedListener(new ResetPasswordWhitespaceWatcher(etNewPassword));
        etRepeatPassword.addTextChangedListener(new ResetPasswordWhitespaceWatcher(etRepeatPassword));
        completeButton = (Button) findViewById(R.id.btn_complete);
        backButton = (ImageView) findViewById(R.id.image_left);
        completeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_complete:
                submit();
                break;
            case R.id.image_left:
                finish();
                break;
        }
    }

    public void submit() {
        // Trimming is a second guard after the watchers, which already strip whitespace while the
        // user types.
        oldPassword = etOldPassword.getText().toString().trim();
        newPassword = etNewPassword.getText().toString().trim();
        repeatPassword = etRepeatPassword.getText().toString().trim();
        // Checks stop at the first failure, in this order: any empty field, new equal to old, new
        // differing from repeat, then the format rule. For example, old "abc123" with new "abc123"
        // reports same_password, never the length message.
        if (StringUtils.isBlank(oldPassword) || StringUtils.isBlank(newPassword) || StringUtils.isBlank(repeatPassword)) {
            UiUtils.showToast(UiUtils.getStringById(R.string.null_password));
            return;
        }
        if (newPassword.equals(oldPassword)) {
            UiUtils.showToast(UiUtils.getStringById(R.string.same_password));
            return;
        }
        if (!newPassword.equals(repeatPassword)) {
            UiUtils.showToast(UiUtils.getStringById(R.string.atypism_password));
            return;
        }

        // The format rule also applies to the old password, so an old password that fails
        // RegexUtils.isValidPassword cannot be submitted.
        if (!RegexUtils.isValidPassword(oldPassword) || !RegexUtils.isValidPassword(newPassword) || !RegexUtils.isValidPassword(repeatPassword)) {
            UiUtils.showToast(UiUtils.getStringById(R.string.please_input_more_6_pwd));
            return;
        }

        // The dialog is shown only if it is not already up, so a repeated tap does not call show
        // twice.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        // The body is uid from UserConfig, pwd holding the new password, and oldpwd holding the
        // current one.
        params.clear();
        params.put("uid", UserConfig.getUserId());
        params.put("pwd", newPassword);
        params.put("oldpwd", oldPassword);
        HttpRequestHelper.post(this.getClass().getSimpleName(), "/user/setpwd", params, new JsonEntityCallback<BaseHttpBean>() {
            @Override
            public void onFailure(String errorMsg) {
                // Both callbacks dismiss the dialog before anything else, so it never stays up
                // after a reply.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                UiUtils.showToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseHttpBean mData) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Status 1 is treated as success: the session is cleared, LogInActivity is started
                // and this screen is finished.
                if (mData.getStatus() == 1) {
                    UiUtils.showToast(UiUtils.getStringById(R.string.reset_pwd_success));
                    UserConfig.logout();
                    startActivity(new Intent(ResetPasswordActivity.this, LogInActivity.class));
                    ResetPasswordActivity.this.finish();
                } else if (UserConfig.isTokenInvalidCode(mData.getStatus())) {
                    UiUtils.showToast(UiUtils.getStringById(R.string.str_login_out));
                    UserConfig.logout();
                    startActivity(new Intent(ResetPasswordActivity.this, LogInActivity.class));
                    ResetPasswordActivity.this.finish();
                } else {
                    // Any other status shows the server tips, or nothing if they are blank, and
                    // the user stays on the form to try again.
                    if (!StringUtils.isBlank(mData.getTips()))
                        UiUtils.showToast(mData.getTips());
                }
            }
        });

    }

    /**
     * Strips all whitespace from one EditText while the user types it.
     */
    class ResetPasswordWhitespaceWatcher implements TextWatcher {
        private EditText editText;

        public ResetPasswordWhitespaceWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                String str = s.toString();
                String str1 = s.toString().replaceAll("\\s", "");
                str1 = str1.replaceAll("\\t", "").replaceAll("\\n", "");
                str1 = str1.replaceAll(" ", "");
                // Calling setText inside onTextChanged calls this method again, but the second
                // pass finds nothing to strip and the strings match, so the rewrite happens only
                // once.
                if (!str.equals(str1)) {
                    editText.setText(str1);
                    // The cursor is moved to the end. For example, typing "ab c" leaves "abc" with
                    // the cursor after "c".
                    editText.setSelection(str1.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void dialogCancleListener() {
        HttpRequestHelper.cancelByTag(this.getClass().getSimpleName());
    }
}
