/*
 * Runs the settings screen: onItemClick handles taps on the back icon, logout, language,
 * clear-cache and find-password entries by opening another screen or a confirmation dialog. The
 * activity adds itself to ActivityStack in onCreate and removes itself in onDestroy. It reports
 * page start and end to the analytics manager in onResume and onPause. onDialogButtonClick handles
 * SimpleAlertDialog buttons by request code.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.zennevio.common.ui.dialog.SimpleAlertDialog;
import com.zennevio.corelibrary.connection.ConnectionManager;
import com.zennevio.corelibrary.datastore.FileCacheUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends MyBaseActivity implements SimpleAlertDialog.OnButtonClickListener {
    /**
     * Request codes compared with viewId in onDialogButtonClick: 11 logs out and 12 clears the
     * cache.
     */
    private final int logoutRequestCode = 11;
    private final int clearCacheRequestCode = 12;

    @Bind(R.id.setting_find_password)
    LinearLayout mSettingFindPassword;
    @Bind(R.id.btn_login_out)
    TextView mBtnLoginOut;
    @Bind(R.id.tv_title)
    TextView tv_title;

    private void initViews() {
        tv_title.setText(getString(R.string.settings));

        // Nothing in this class makes the row visible again, so once it is hidden here or in
        // onResume it stays gone while the activity lives.
        if (UserConfig.getUserStatus() == 1) {
            mSettingFindPassword.setVisibility(View.GONE);
        }
    }

    private void showLogoutConfirm() {
        // cancelable(false) keeps the dialog open on outside taps and back, so it closes only
        // through OK or Cancel, and Cancel only dismisses it.
        new MaterialDialog.Builder(this)
                .content(getString(R.string.setting_dialog_login_out_body))
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 退出登陆
                        UserConfig.logout();
                        UiUtils.showToast(getString(R.string.setting_login_out_ok));
                        startActivity(new Intent(SettingActivity.this, LogInActivity.class));
                        finish();
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        ButterKnife.bind(this);
        initViews();
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @OnClick({R.id.setting_find_password, R.id.btn_login_out, R.id.setting_language,
            R.id.setting_clear_cache, R.id.iv_left})
    public void onItemClick(View view) {
        Intent intent;
        // The connection is refreshed on every tap before the id is checked, including ids the
        // switch ignores.
        ConnectionManager.refreshConnection(MyApplication.getAppContext());

        switch (view.getId()) {
            case R.id.iv_left:
                // Subscribers of the default EventBus receive this event before the screen closes.
                EventBus.getDefault().post(new EventCenter<>(305));
                finish();
                break;
            // 退出登陆
            case R.id.btn_login_out:
                showLogoutConfirm();
                break;
            case R.id.setting_language:
                // Language can be changed only while DroneConfig.HAS_PAIR_DRONE is false;
                // otherwise the tap does nothing.
                if (!DroneConfig.HAS_PAIR_DRONE)
                    jumpTo(LanguageSetActivity.class);
                break;
            case R.id.setting_clear_cache:
                // 清理缓存
                intent = new Intent(getApplicationContext(), MemoryCacheClearActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_find_password:
                // 重置密码
                intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported under the same simple class name that onResume passes to
        // onPageStart, so each start has a matching end.
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计界面名称
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);
        ConnectionManager.refreshConnection(MyApplication.getAppContext());
        // Hides the row for any user type other than 1, checked on every resume, in addition to
        // the status check in initViews.
        if (1 != UserConfig.getUserType()) {
            mSettingFindPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDialogCancel(SimpleAlertDialog dialog, int viewId, View btnView) {

    }

    @Override
    public void onDialogButtonClick(SimpleAlertDialog dialog, int viewId, View btnView) {
        switch (viewId) {
            case logoutRequestCode:
                // 退出登陆
                UserConfig.logout();
                UiUtils.showToast(getString(R.string.setting_login_out_ok));
                // Unlike the OK path in showLogoutConfirm, this path closes the screen without
                // opening LogInActivity.
                finish();
                break;
            case clearCacheRequestCode:
                // 清理缓存
                if (FileCacheUtils.getCacheSize(UserConfig.getUserId(), getFilesDir()) > 1) {
                    FileCacheUtils.clearFiles(UserConfig.getUserId(), getFilesDir());
                    UiUtils.showToast(getString(R.string.setting_clear_cache_ok));
                }
                break;
            default:
                break;
        }
    }


}
