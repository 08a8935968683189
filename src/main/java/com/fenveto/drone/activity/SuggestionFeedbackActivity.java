/*
 * The three type tabs set feedbackType and restyle themselves through setIvProductPro.
 * submitSuggestion reads both inputs, stops on empty content or an empty or invalid contact, and
 * posts the form only when a network is available, keeping a loading dialog in progressDialog8.
 * handleSubmitResponse closes that dialog and reads the status. It then clears the form and
 * finishes, logs the user out on an invalid-token code, or shows a failure toast. onDestroy
 * unbinds the views and cancels requests tagged with this activity.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.StatusBean;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.utils.ChineseLengthFilter;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.zennevio.corelibrary.network.ConnectionManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Feedback form that posts the trimmed content, the contact and the selected feedback type to
 * EndpointUrls.commentUrl.
 */
public class SuggestionFeedbackActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView ivBack;

    @Bind(R.id.tv_title)
            TextView tv_title;

    @Bind(R.id.tv_product_advice)//产品建议
            TextView tv_product_advice;

    @Bind(R.id.tv_software_advice)//软件使用建议
            TextView tv_software_advice;

    @Bind(R.id.tv_problem)
            TextView tv_problem;

    @Bind(R.id.et_suggestion_content)
    EditText etSuggestionContent;

    @Bind(R.id.et_getcontact)
    EditText etGetcontact;

    @Bind(R.id.tv_submit_suggestion)
    TextView tvSubmitSuggestion;

    /**
     * Loading dialog for the submission; both the error and the response path cancel it when it is
     * set.
     */
    private MaterialDialog progressDialog8;

    /**
     * "1" is the problem tab, "2" product advice and "3" software advice; the default "1" means a
     * submission without any tab click is sent as the problem type.
     */
    private String feedbackType = "1";
        @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_feedback);
        ButterKnife.bind(this);
        //限制输入字符的长度
        InputFilter[] filters = {new ChineseLengthFilter(1000)};
        // setFilters replaces any filters the view already had, including ones set in the layout.
        etSuggestionContent.setFilters(filters);
        tv_title.setText(getString(R.string.suggestion_feedback));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancels a pending post so its callback does not run after the views were unbound.
        HttpRequester.getInstance().cancelRequest(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and page start use the same simple class name, so each pause closes the page
        // opened by the matching resume.
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);
    }

    @OnClick({R.id.tv_problem, R.id.tv_product_advice, R.id.tv_software_advice})
    public void setIvProductPro(View view) {
        // All three tabs are restyled on every click so only one looks selected. For example,
        // tapping tv_product_advice sets "2" and gives that tab white text and the middle2
        // background, while the other two get blue text and their "1" backgrounds.
        switch (view.getId()) {
            case R.id.tv_software_advice:
                feedbackType = "3";
                tv_problem.setTextColor(Color.parseColor("#4899f5"));
                tv_product_advice.setTextColor(Color.parseColor("#4899f5"));
                tv_software_advice.setTextColor(Color.parseColor("#ffffff"));
                tv_problem.setBackgroundResource(R.drawable.shape_my_feedback_type_left1);
                tv_product_advice.setBackgroundResource( R.drawable.shape_my_feedback_type_middle1);
                tv_software_advice.setBackgroundResource( R.drawable.shape_my_feedback_type_right2);
                break;
            case R.id.tv_product_advice:
                feedbackType = "2";
                tv_problem.setTextColor(Color.parseColor("#4899f5"));
                tv_product_advice.setTextColor(Color.parseColor("#ffffff"));
                tv_software_advice.setTextColor(Color.parseColor("#4899f5"));
                tv_problem.setBackgroundResource(R.drawable.shape_my_feedback_type_left1);
                tv_product_advice.setBackgroundResource(R.drawable.shape_my_feedback_type_middle2);
                tv_software_advice.setBackgroundResource(R.drawable.shape_my_feedback_type_right1);
                break;
            case R.id.tv_problem:
                feedbackType = "1";
                tv_problem.setTextColor(Color.parseColor("#ffffff"));
                tv_product_advice.setTextColor(Color.parseColor("#4899f5"));
                tv_software_advice.setTextColor(Color.parseColor("#4899f5"));
                tv_problem.setBackgroundResource(R.drawable.shape_my_feedback_type_left2);
                tv_product_advice.setBackgroundResource(R.drawable.shape_my_feedback_type_middle1);
                tv_software_advice.setBackgroundResource(R.drawable.shape_my_feedback_type_right1);
                break;
        }
    }

    @OnClick(R.id.iv_left)
    public void back() {
        ActivityStack.getInstance().finishTopActivity();
    }

    @OnClick(R.id.tv_submit_suggestion)
    public void submitSuggestion() {
        String content = etSuggestionContent.getText().toString().trim();
        String getcontact = etGetcontact.getText().toString().trim();
        // Trimming first means content made only of spaces counts as empty and shows the toast.
        if ("".equals(content)) {
            UiUtils.showToast(UiUtils.getStringById(R.string.content_cannot_none));
            return;
        }
        if (TextUtils.isEmpty(getcontact)) {
            UiUtils.showToast(UiUtils.getStringById(R.string.feedback_contact));
            return;
        }else {//联系方式校验
            // An invalid contact stops submission with no toast from this method.
            if (!RegexUtils.isValidContact(getcontact)) {
                return;
            }
        }
        if (!RegexUtils.isValidContact(getcontact)) {
            return;
        }
        // ConnectionManager is initialized with the application context before every submission.
        ConnectionManager.init(MyApplication.getAppContext());
        String url = EndpointUrls.commentUrl;
        Map<String, String> body = new HashMap<>();
        body.put("content", content);
        body.put("appos", "1");
        // Sends whichever tab was last selected, or "1" if none was clicked.
        body.put("type", feedbackType);//建议类型
        body.put("contact", getcontact);
        // Without a network the method ends here with no dialog and no message.
        if (NetworkUtils3.isNetworkAvailable()) {
            progressDialog8 = UiUtils.showLoadingDialog(this, UiUtils.getStringById(R.string.submiting));
            // The activity is passed with the request so cancelRequest in onDestroy can find it.
            HttpRequester.getInstance().post(url, this, body, new JsonStringCallback() {
                @Override
                public void onError(Call request, Exception e, int id) {
                    if (progressDialog8 != null) {
                        progressDialog8.cancel();
                    }
                    UiUtils.showToast(UiUtils.getStringById(R.string.conn_timeout));
                }

                @Override
                public void onResponse(String response, int id) {
                    handleSubmitResponse(response);
                }
            });
        }
    }

    private void handleSubmitResponse(String response) {
        if (progressDialog8 != null) {
            progressDialog8.cancel();
        }
        // Starts at -1 so unparsable JSON, or a missing bean, is caught and falls through to the
        // token check and then the failure toast.
        int status = -1;
        try {
            status = JsonUtils.fromJson2(response, StatusBean.class).getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only status 1 counts as success; the fields are cleared before the activity finishes.
        if (1 == status) {
            UiUtils.showToastById(R.string.submit_success);
            etSuggestionContent.setText("");
            etGetcontact.setText("");
            finish();
        } else {
            // On an invalid token the user is logged out and the login screen opens over this
            // activity, which itself stays open.
            if (UserConfig.isTokenInvalidCode(status)) {
                UiUtils.showToast(UiUtils.getStringById(R.string.str_login_out));
                UserConfig.logout();
                startActivity(new Intent(this, LogInActivity.class));
            } else {
                UiUtils.showToast(UiUtils.getStringById(R.string.submit_fail));
            }
        }
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }
}
