/*
 * Lets the user edit a nickname and save it to the server. onCreate reads the current nickname,
 * sex and address from the intent, fills the field, and wires the back icon and the right-hand
 * save text. Saving builds a MyZeroRequestTask with the user id, copies in the field text and the
 * stored sex and address, stores the nickname locally through SpHelper, and executes the task. On
 * completion the screen returns RESULT_OK with the typed nickname whether or not the server
 * reported status 1. On failure it only shows a timeout toast and stays open.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.net.MyZeroRequestTask;
import com.fenveto.drone.utils.InputLimiter;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.TextViewContent;

import org.greenrobot.eventbus.EventBus;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.mydata_edit_txt_nickname)
    TextViewContent edit_nickname;
    /**
     * Profile values passed in by the caller. Sex and address are copied into each save request
     * next to the new nickname when they are non-null.
     */
    private String nickname;
    private String sex;
    private String address;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:   // 返回上一页
                finish();
                break;
            case R.id.tv_right:   //保存昵称到服务器
                saveNickname();
                break;
        }
    }

    /**
     * Fills the task from the current field text and returns whether the request should run. An
     * empty or null nickname shows a toast and returns false, so nothing is stored or sent. The
     * nickname is written through SpHelper before the request runs, so it is stored even if the
     * request later fails.
     */
    private boolean prepareRequest(MyZeroRequestTask task) {
        String request_nickname = getTextString(edit_nickname);
        if (!TextUtils.isEmpty(request_nickname)) {
            task.nname = request_nickname;
            if (sex != null) {
                task.sex = sex;
            }

            if (address != null) {
                task.address = address;
            }

            SpHelper.put(EditNameActivity.this,
                    "edit_data_nickname",
                    request_nickname);
            return true;
        } else {
            UiUtils.showToastById(R.string.myzero_nickname_not_null);
            return false;
        }
    }


    /**
     * Returns null when the field or its text is missing; prepareRequest treats that the same as
     * an empty string through TextUtils.isEmpty.
     */
    private String getTextString(EditText editText) {
        if (null != editText && null != editText.getText()) {
            return editText.getText().toString();
        }
        return null;
    }

    private void saveNickname() {
        MyZeroRequestTask task = new MyZeroRequestTask(this) {
            @Override
            protected void onRequestCancel() {
                super.onRequestCancel();
            }

            @Override
            protected void onRequestComplete(MyZeroMainModel resultModel) {
                super.onRequestComplete(resultModel);
                EditNameActivity.this.dismissProgressDialog();
                // Status 1 is the only value treated as success; a null model counts as failure.
                boolean success = (resultModel != null) && (1 == resultModel.status);
                if (success) {
                    UiUtils.showToastById(R.string.myzero_action_save_success);
                    // Event 314 is posted on EventBus only when the save succeeded.
                    EventBus.getDefault().post(new EventCenter(314));
                } else {
                    UiUtils.showToastById(R.string.myzero_action_save_fail);
                }
                // The result is set in both outcomes and carries the field text under "nickName",
                // so the caller sees RESULT_OK even after a failed save.
                Intent intent = new Intent();
                intent.putExtra("nickName", getTextString(edit_nickname));
                EditNameActivity.this.setResult(RESULT_OK, intent);
                EditNameActivity.this.finish();
            }

            @Override
            protected void onRequestFail(Exception fail, int stat) {
                super.onRequestFail(fail, stat);
                EditNameActivity.this.dismissProgressDialog();
                UiUtils.showToastById(R.string.conn_timeout);
            }

            @Override
            protected void onRequestStart() {
                EditNameActivity.this.showProgressDialog(false, null);
            }
        };
        task.uid = UserConfig.getUserId();
        if (prepareRequest(task)) {
            task.setRequestType(15)
                    .setRequestWay(111)
                    .execute();
        }
    }


    /**
     * Replaces the field's filters with one UTF-8 limit filter of 30 from InputLimiter.
     */
    public void setNicknameFilter(EditText editText) {
        // 处理昵称首字符为空格的过滤
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects a single space typed at position 0 by returning an empty replacement;
                // returning null keeps the input as typed.
                if (dstart == 0) {
                    if (source.equals(" ")) {
                        return "";
                    }
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{InputLimiter.createUtf8LimitFilter(30)
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_nickname);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            nickname = getIntent().getStringExtra("nname");
            // The int extra defaults to 0 and is stored as its decimal string, so 1 becomes "1".
            // This means sex is non-null whenever an intent is present.
            sex=getIntent().getIntExtra("sex",0)+"";
            address=getIntent().getStringExtra("address");
        }
        edit_nickname.setText(nickname);
        setNicknameFilter(edit_nickname);
        tv_title.setText(getString(R.string.myzero_mydata_nickname_title));
        tv_right.setText(getString(R.string.myzero_module_navigation_mydata_rightTxt));
        tv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
    }
}
