/*
 * Shows the about screen with the app version, an update entry with a badge, links to the service
 * terms and a web page, and hidden tap sequences. The generated binder wires views and handlers
 * when onCreate calls ButterKnife.bind, and onDestroy undoes it. Per-instance counters drive the
 * hidden features: state tracks a five-tap order that opens a server-address dialog, and iconState
 * counts icon taps that switch on extra features.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.AppUpdateManager;
import com.fenveto.drone.utils.PrefsUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.LanguageHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.NetworkUtils3;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView aboutBack;

    @Bind(R.id.tv_title)
    TextView tvAboutTitle;

    @Bind(R.id.about_main)
    LinearLayout aboutMain;
    @Bind(R.id.rl_app_update)
    RelativeLayout rlAppUpdate;
    @Bind(R.id.about_update_red_dot)
    ImageView aboutUpdateRedDot;
    @Bind(R.id.gujianVersion)
    TextView gujianVersion;
    @Bind(R.id.tv_ota_version)
    TextView tvOtaVersion;
    @Bind(R.id.tv_version_time)
    TextView tvVersionTime;
    @Bind(R.id.iv_app_update)
    TextView ivAppUpdate;

    @Bind(R.id.ibt_app_icon)
    ImageButton ibtAppIcon;

    /**
     * Progress through the tap order title, version, version, icon, version: 0 to 5, where
     * reaching 5 opens the dialog and resets to 0; any tap out of order drops it back to 0.
     */
    private int state = 0;
    /**
     * Never reset while the activity lives, so every tap from the fifth on repeats the actions in
     * onClickIcon.
     */
    private int iconState = 0;
    private int factoryState = 0;


    EditText h5ServerInput;
    EditText apiServerInput;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter event) {
    }

    @OnClick(R.id.iv_left) public void back2CameraActivity() {
        ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView and before any bound field is read below, or those fields
        // are still null.
        ButterKnife.bind(this);

        AppUpdateManager.updateBadgeVisibility(this.aboutUpdateRedDot);

        String currentVersion = NetworkUtils3.getCurrentVersion(this);
        tvVersionTime.setText(currentVersion);
        tvAboutTitle.setText(getString(R.string.about));
    }

    @OnClick(R.id.rl_app_update) public void gotoUPdateApp() {
        // Rapid repeated taps return early, so only one update check starts per burst.
        if (UiUtils.isClickTooFrequentShort()) {
            return;
        }
        AppUpdateManager.getInstance().init(this, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending update requests are cancelled before the views are unbound, since they were
        // started with this activity as context.
        AppUpdateManager.getInstance().cancelRequests();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_goto_service_clause) public void gotoServiceClause() {
        // The page follows the app language setting: zh gives cn.html, follow_system checks the
        // device locale's country, and any other code gives en.html. For example, with
        // follow_system a device whose country is TW or empty opens en.html; only country CN opens
        // cn.html.
        String url = "";
        String language = LanguageHelper.getInstance().getLanguageCode();
        if (language.equals("zh")) {
            url = EndpointUrls.staticRootUrl + "html/serviceclause/cn.html";
        } else if (language.equals("follow_system")) {
            Locale locale = getResources().getConfiguration().locale;
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                if ("CN".equals(country)) {
                    url = EndpointUrls.staticRootUrl+ "html/serviceclause/cn.html";
                } else {
                    url = EndpointUrls.staticRootUrl + "html/serviceclause/en.html";
                }
            } else {
                url = EndpointUrls.staticRootUrl + "html/serviceclause/en.html";
            }
        } else {
            url = EndpointUrls.staticRootUrl + "html/serviceclause/en.html";
        }
        WebViewActivity.startWebViewWithFlag(this, url, true, 1);
    }

    @OnClick(R.id.zetotech_web) public void gotoZerotecWeb() {
        String url = "";
        String language = LanguageHelper.getInstance().getLanguageCode();
        if (language.equals("zh")) {
            url = "http://vendor.example/";
        } else if (language.equals("follow_system")) {
            Locale locale = getResources().getConfiguration().locale;
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                if ("CN".equals(country)) {
                    url = "http://vendor.example/";
                } else {
                    url = "http://vendor.example/";
                }
            } else {
                url = "http://vendor.example/";
            }
        } else {
            url = "http://vendor.example/";
        }
        WebViewActivity.startWebViewWithFlag(this, url, true, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing is paired: onPause ends the page named by the class's simple name and
        // onResume starts it again, so both must use the same name.
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);
    }

    @OnClick(R.id.tv_version_time) public void setTvVersionTime() {
        // Only states 1, 2 and 4 accept a version tap; state 3 waits for the icon, so a version
        // tap there resets the count. Trace: title 1, version 2, version 3, icon 4, version 5,
        // which opens the dialog.
        if (state == 1 || state == 2 || state == 4) {
            state++;
            if (state == 5) {
                state = 0;
                // autoDismiss(false) keeps the dialog open when the confirm button rejects the
                // input, so both buttons dismiss it themselves.
                MaterialDialog materialDialog =
                        new MaterialDialogBuilderL(this).autoDismiss(false)
                                .customView(R.layout.dialog_edit_server, true)
                                .negativeText(R.string.cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .positiveText("确定并重启")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                                        // Returns without action if either input was not found in
                                        // the custom layout.
                                        if (h5ServerInput == null || apiServerInput == null) {
                                            return;
                                        }
                                        String h5ServerAddress = h5ServerInput.getText().toString().trim();
                                        String apiServerAddress = apiServerInput.getText().toString().trim();
                                        if (TextUtils.isEmpty(h5ServerAddress) || TextUtils.isEmpty(apiServerAddress)
                                                || !h5ServerAddress.startsWith("http://") || !apiServerAddress.startsWith("http://")) {
                                            UiUtils.showToast("任一地址不能为空且以http://开头");
                                        } else {
                                            // Both values are stored before the restart call and
                                            // the process exit. URL constants computed once per
                                            // process, such as those in EndpointUrls, change only
                                            // in a new process.
                                            PrefsUtils.putPref(AboutActivity.this, "changeServerlinkh5", h5ServerAddress);
                                            PrefsUtils.putPref(AboutActivity.this, "changeServerlinkapi", apiServerAddress);
                                            dialog.dismiss();
                                            UiUtils.restartToSplash(AboutActivity.this,false);
                                            System.exit(0);
                                        }
                                    }
                                })
                        .build();

                // The inputs must be looked up after build, when the custom view exists, and
                // before show, so the confirm callback can read them.
                h5ServerInput = (EditText) materialDialog.getCustomView().findViewById(R.id.et_h5);
                apiServerInput = (EditText) materialDialog.getCustomView().findViewById(R.id.et_api);

                materialDialog.show();
            }
        } else {
            state = 0;
        }
    }

    @OnClick(R.id.tv_title) public void tvAboutTitle() {
        // A title tap starts the sequence only from 0; a title tap mid-sequence resets it, so a
        // new attempt needs one more title tap.
        if (state == 0) {
            state++;
        } else {
            state = 0;
        }
    }

    @OnClick(R.id.ibt_app_icon) public void onClickIcon() {
        // The thresholds are checked independently. Tap 5 sets startFlightInfo and posts event
        // 209, tap 10 also sets startGesture, and from tap 15 each tap also sets startSensor and
        // posts event 213.
        iconState++;
        if (iconState >= 5) {
            SpHelper.put(this, "startFlightInfo", true);
            EventBus.getDefault().post(new EventCenter(209));
        }

        if (iconState >= 10) {
            SpHelper.put(this, "startGesture", true);
        }

        if (iconState >= 15) {
            SpHelper.put(this, "startSensor", true);
            EventBus.getDefault().post(new EventCenter(213));
        }

        // The icon also advances the server sequence, but only from state 3; anywhere else it
        // resets it.
        if (state == 3) {
            state++;
        } else {
            state = 0;
        }
    }

    public void onClickFactory(View view) {
        // Counts taps per instance; from the fifth call on, each one stores startFlightInfoFac as
        // true.
        factoryState++;
        if (factoryState >= 5) {
            SpHelper.put(this, "startFlightInfoFac", true);
        }
    }
}
