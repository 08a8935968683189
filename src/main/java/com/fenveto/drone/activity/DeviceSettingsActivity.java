/*
 * Runs the device settings screen: five tabs on the left (compass, drone, camera, connect, more)
 * choose which fragment is visible in one shared container. Back and title-tag logic moves the
 * user into and out of Wi-Fi and remote-control sub-pages. Fragments are created on first use and
 * then hidden and shown inside single transactions rather than replaced; only the "more" fragment
 * is removed and recreated, by selectPage. currentIndex holds the tab on screen, targetIndex the
 * one requested, and the title view's tag holds where back should lead, and onClick, selectPage
 * and the show methods pass control through these. Tab enabled state follows global
 * DroneConfig/AppConstants flags and bus events, and exit defers to calibration or upgrade
 * fragments before finishing.
 */
package com.fenveto.drone.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.fragment.devicefagment.CalibrationFragment;
import com.fenveto.drone.fragment.devicefagment.Remote_ControlFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsCameraFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsConnectFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsConnectWifiFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsDroneFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsInputPWFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsModifyWifiFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsMoreFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsRCFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsWifiListFragment;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.fragment.ftpupgrade.MoreFTPUpradeFragment;
import com.fenveto.drone.fragment.otaupgrade.MoreOTAUpradeFragment;
import com.fenveto.drone.fragment.rcupgrade.RCFTPUpradeFragment;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.view.ViewInflater;

/**
 * 设备设置页面：左侧tab切换各个设置fragment
 */

public abstract class DeviceSettingsActivity extends BaseActivity implements View.OnClickListener {



    // 左侧按钮 与 fragment 的映射
    private static final int INDEX_COMPASS = 0; // 指南针
    /**
     * These indices must match the order in which initViews fills tabViews (compass, drone,
     * camera, connect, more), because updateTabSelection marks the tab whose list position equals
     * the index.
     */
    private static final int INDEX_DRONE = 1; // 设置
    private static final int INDEX_CAMERA = 2; // 相机
    private static final int INDEX_CONNECT = 3; // 连接
    private static final int INDEX_MORE = 4; // 其它

    @Bind(R.id.fm_container)
    FrameLayout fmContainer;
    @Bind(R.id.device_setting_fragment_title)
    TextView deviceSettingFragmentTitle;
    @Bind(R.id.device_setting_exit)
    ImageView deviceSettingExit;
    @Bind(R.id.iv_other_dot)
    ImageView ivOtherDot;
    /*下面是左侧新的tab切换*/
    @Bind(R.id.rb_settings_new_compass)
    RelativeLayout rbSettingsNewCompass;
    @Bind(R.id.rb_settings_new_camera)
    RelativeLayout rbSettingsNewCamera;
    @Bind(R.id.rb_settings_new_connect)
    RelativeLayout rbSettingsNewConnect;
    @Bind(R.id.rb_settings_new_drone)
    RelativeLayout rbSettingsNewDrone;
    @Bind(R.id.rb_settings_new_more)
    RelativeLayout rbSettingsNewMore;

    @Bind(R.id.iv_new_compass)
    ImageView ivNewCompass;
    @Bind(R.id.iv_new_rc)
    ImageView ivNewConnect;
    @Bind(R.id.iv_new_more)
    ImageView ivNewMore;
    @Bind(R.id.iv_settings)
    ImageView ivSettings;

    @Bind(R.id.iv_back)
    ImageView mIvBack;

    /**
     * Starts at -1 so the first tab selected always differs from it, and the same-tab guard in
     * onClick cannot block the initial page.
     */
    private int currentIndex = -1;
    /**
     * Set by onClick from a tab id or the title tag, then read by handleFragmentBack and
     * handleWifiBack. The value 5 is not a tab but the marker for going back to the Wi-Fi list.
     */
    private int targetIndex;
    private FragmentManager fragmentManager;
    private MyApplication app;

    public CalibrationFragment calibrationFragment;

    public SettingsDroneFragment droneFragment;

    public SettingsMoreFragment moreFragment;



    public SettingsCameraFragment cameraFragment;

    public SettingsConnectFragment connectFragment;

    public SettingsRCFragment rcModeFragment;

    public SettingsModifyWifiFragment droneWifiFragment;

    public SettingsModifyWifiFragment rcWifiFragment;

    /**
     * Taken from the launching intent and passed to a newly created "more" fragment as its
     * "otherWhichFragment" argument. It is then reset to -1 so that it is applied only once.
     */
    private int otherFragmentIndex = -1; // 其他fragment选项索引

    public SettingsWifiListFragment wifiListFragment;

    public SettingsInputPWFragment inputPwFragment;

    public SettingsConnectWifiFragment connectWifiFragment;

    private final String compassTag = "tag_fragment_settings_compass"; // 指南针
    private final String cameraTag = "tag_fragment_settings_camera"; // 相机
    private final String rcTag = "tag_fragment_settings_rc"; // rcfragment
    private final String settingTag = "tag_fragment_settings_setting"; // 设置
    private final String moreTag = "tag_fragment_settings_more"; // 其它
    private final String wifiTag = "tag_fragment_settings_wifi"; // 修改wifi
    private final String rcModeTag = "tag_fragment_settings_rc_mode"; // 遥控设置
    private final String wifiListTag = "tag_fragment_settings_wifi_list"; // wifi列表
    private final String inputPwTag = "tag_fragment_settings_input_pw"; // 输入密码
    /**
     * Starts at -1 so the first status event is applied unless that status is itself -1, which
     * would match and be skipped.
     */
    private int lastState = -1;

    /**
     * Filled in initViews and emptied in onDestroy. updateTabSelection relies on the list order
     * matching the INDEX_ constants.
     */
    private List<View> tabViews = new ArrayList<>();

    /**
     * Returning true makes BaseActivity deliver bus events to handleEvent below.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Handles three event codes: 42 toggles all five tabs from a status byte, and 143 and 144
     * refresh the red dot on the "more" tab. Any other code is ignored.
     */
    @Override
    protected void handleEvent(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        Object data = eventCenter.getData();

        switch (eventCode) {
            case 42:// app状态发生变化
                // The cast requires data to be a boxed Byte; any other type throws
                // ClassCastException here.
                byte status = (byte) data;
                if (status != lastState) {
                    lastState = status;
                    // The comparison is on a signed byte, so negative statuses also enable the
                    // tabs. For example, status 3 disables all five tabs and a later status 1
                    // enables them again. Repeated equal statuses are ignored by the lastState
                    // check.
                    boolean enable = status <= 2; // 0,1,2时可用

                    setTabsEnabled(enable);

                }
                break;

            // Both codes fall through to the same red-dot refresh.
            case 143:
            case 144:
                updateOtherRedDot();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry saved under this key is set to null before super.onCreate receives the bundle.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        LogUtils.info("%DeviceSettingsActivity%", " 生命周期-onCreate");
        app = MyApplication.getInstance();
        // ButterKnife.bind must come after setContentView, since the binder looks the views up in
        // the activity's content.
        setContentView(ViewInflater.inflate(R.layout.activity_device_settings, null));
        ButterKnife.bind(this);
        // initViews uses the bound fields and picks the first page, so it has to follow bind.
        // Subclasses then run afterCreate once that page has been chosen.
        initViews();
        afterCreate(savedInstanceState);
    }

    /**
     * Hook for subclasses that runs at the end of onCreate; it does nothing by default.
     */
    public void afterCreate(Bundle savedInstanceState) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.info("%DeviceSettingsActivity%", " 生命周期-onDestroy");
        // After unbind the view fields are null. Code that can still run later, such as
        // updateOtherRedDot, has to check for that.
        ButterKnife.unbind(this);
        tabViews.clear();
    }




    /**
     * 打开对应fragment页面
     *
     * @param selectIndex
     * @param isVideoAutoPlay 为true时先移除“其它”页面，重新创建
     */
    private void selectPage(int selectIndex, boolean isVideoAutoPlay) {
        // Sets both indices so that a later onClick for the same tab meets the same-tab guard, and
        // so that back from the "more" upgrade screen targets the page shown.
        currentIndex = selectIndex;
        targetIndex = selectIndex;
        updateTabSelection(selectIndex);
        // All of the hiding, the optional removal and the add or show happen in one transaction,
        // so the user never sees two fragments at once.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction); // 隐藏当前fragment
        // 移除“其它”页面
        if (moreFragment != null && isVideoAutoPlay) {
            // With isVideoAutoPlay true an existing "more" fragment is removed and the field
            // cleared. If selectIndex is INDEX_MORE, the switch below then creates a fresh
            // instance instead of showing the old one.
            transaction.remove(moreFragment);
            moreFragment = null;
        }
        // An index outside 0..4, for example deviceWhichFragment=7 from the intent, matches no
        // case. Then every fragment stays hidden and no tab is marked selected or highlighted.
        switch (selectIndex) {
            case INDEX_COMPASS:
                highlightCompassTab();
                deviceSettingFragmentTitle.setText(UiUtils.getStringById(R.string.calibrate));
                if (calibrationFragment == null) {
                    calibrationFragment = new CalibrationFragment();
                    transaction.add(R.id.fm_container, calibrationFragment, compassTag);
                } else {
                    transaction.show(calibrationFragment);
                }
                break;

            case INDEX_DRONE:
                highlightDroneTab();
                deviceSettingFragmentTitle.setText(UiUtils.getStringById(R.string.setting_fly_control));
                if (droneFragment == null) {
                    droneFragment = new SettingsDroneFragment();
                    transaction.add(R.id.fm_container, droneFragment, settingTag);
                } else {
                    transaction.show(droneFragment);
                }
                break;


            case INDEX_CAMERA:
                highlightCameraTab();
                deviceSettingFragmentTitle.setText(UiUtils.getStringById(R.string.take_photos_control));
                if (cameraFragment == null) {
                    cameraFragment = new SettingsCameraFragment();
                    transaction.add(R.id.fm_container, cameraFragment, cameraTag);
                } else {
                    transaction.show(cameraFragment);
                }
                break;


            case INDEX_CONNECT:
                highlightConnectTab();
                deviceSettingFragmentTitle.setText(UiUtils.getStringById(R.string.conn_setting));
                if (connectFragment == null) {
                    connectFragment = new SettingsConnectFragment();
                    transaction.add(R.id.fm_container, connectFragment, rcTag);
                } else {
                    transaction.show(connectFragment);
                }
                break;

            case INDEX_MORE:
                highlightMoreTab();
                deviceSettingFragmentTitle.setText(UiUtils.getStringById(R.string.others));
                if (moreFragment == null) {
                    moreFragment = new SettingsMoreFragment();
                    // Arguments are set only on a newly created fragment. An existing one that is
                    // only shown keeps whatever arguments it was created with.
                    if (otherFragmentIndex != -1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("otherWhichFragment", otherFragmentIndex);
                        moreFragment.setArguments(bundle);
                        otherFragmentIndex = -1;
                    }
                    transaction.add(R.id.fm_container, moreFragment, moreTag);
                } else {
                    transaction.show(moreFragment);
                }
                break;

        }

        // Runs on every page change because tab availability depends on global flags that may have
        // changed since the last selection.
        updateRedDots(); // 更新tab可用状态

        // commitAllowingStateLoss schedules the transaction without throwing if state has already
        // been saved. Fragments added just now may not yet be attached when onPageShown runs
        // below.
        transaction.commitAllowingStateLoss();

        onPageShown(); // 子类页面可用时的方法回调

    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Hides every fragment field that is non-null, including the Wi-Fi and remote-control
        // sub-pages, so any sub-page left open is hidden by the next page switch.
        if (calibrationFragment != null) {
            transaction.hide(calibrationFragment);
        }
        if (cameraFragment != null) {
            transaction.hide(cameraFragment);
        }
        if (rcModeFragment != null) {
            transaction.hide(rcModeFragment);
        }
        if (droneFragment != null) {
            transaction.hide(droneFragment);
        }

        if (moreFragment != null) {
            transaction.hide(moreFragment);
        }

        if (droneWifiFragment != null) {
            transaction.hide(droneWifiFragment);
        }

        if (rcWifiFragment != null) {
            transaction.hide(rcWifiFragment);
        }

        if (connectFragment != null) {
            transaction.hide(connectFragment);
        }
        if (wifiListFragment != null) {
            transaction.hide(wifiListFragment);
        }
        if (inputPwFragment != null) {
            transaction.hide(inputPwFragment);
        }

        if (connectWifiFragment != null) {
            transaction.hide(connectWifiFragment);
        }

    }

    /**
     * Called at the end of each selectPage, after the transaction has been committed.
     */
    public abstract void onPageShown();

    /**
     * Arguments are given in the order compass, camera, connect, drone, more, which is not the
     * order of the INDEX_ constants.
     */
    private void setTabBackgrounds(
            Drawable compassBg, Drawable cameraBg,
            Drawable connectBg, Drawable droneBg,
            Drawable moreBg
    ) {
        rbSettingsNewCompass.setBackground(compassBg);
        rbSettingsNewCamera.setBackground(cameraBg);
        rbSettingsNewConnect.setBackground(connectBg);
        rbSettingsNewDrone.setBackground(droneBg);
        rbSettingsNewMore.setBackground(moreBg);
    }

    /**
     * A null view is ignored. Inactive views get alpha 0.5 and active views 1.0, and setViewState
     * applies both the alpha and the enabled flag.
     */
    public void setViewActive(View v, boolean active) {
        if (v == null) return;

        float alpha = active ? 1.0f : 0.5f;

        setViewState(v, alpha, active);
    }

    /**
     * Hidden views use GONE, so they also give up their layout space.
     */
    public void setViewVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For a RelativeLayout the alpha and enabled flag go to its direct children only, not
     * grandchildren, and the layout's own alpha is left unchanged. The root's enabled flag is set
     * in both cases.
     */
    private void setViewState(View root, float alpha, boolean enabled) {
        if (root instanceof RelativeLayout) {
            RelativeLayout layout = (RelativeLayout) root;
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = layout.getChildAt(i);
                child.setAlpha(alpha);
                child.setEnabled(enabled);
            }
        } else {
            root.setAlpha(alpha);
        }
        root.setEnabled(enabled);
    }

    /**
     * Dimmed icons use alpha 0.5 and undimmed ones 1.0. A null view is not checked here, so
     * callers must pass a bound view.
     */
    private void setDimmed(ImageView view, boolean dim) {
        view.setAlpha(dim ? 0.5f : 1.0f);
    }

    /**
     * Changes only the enabled flags; icon alpha set by setDimmed stays as it was. Enabling here
     * also undoes any tab disabling done by updateRedDots.
     */
    private void setTabsEnabled(boolean enabled) {
        rbSettingsNewCompass.setEnabled(enabled);
        rbSettingsNewCamera.setEnabled(enabled);
        rbSettingsNewConnect.setEnabled(enabled);
        rbSettingsNewDrone.setEnabled(enabled);
        rbSettingsNewMore.setEnabled(enabled);
    }


    private void updateTabSelection(int selectIndex) {
        LogUtils.debug("selectIndex", "selectIndex = " + selectIndex);

        // Walks every entry and compares its position with selectIndex, so exactly one tab is
        // selected when the index is in 0..4 and none otherwise.
        for (int n = tabViews.size() - 1; n >= 0; n--) {
            LogUtils.debug("selectIndex", "n = " + n);
            if (n == selectIndex) {
                tabViews.get(n).setSelected(true);
            } else {
                tabViews.get(n).setSelected(false);
            }
        }
    }


    private void initViews() {
        // 其它tab红点
        updateOtherRedDot();
        // 左侧tab栏
        rbSettingsNewCompass.setOnClickListener(this);
        rbSettingsNewCamera.setOnClickListener(this);
        rbSettingsNewConnect.setOnClickListener(this);
        rbSettingsNewDrone.setOnClickListener(this);
        rbSettingsNewMore.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // fragmentManager and tabViews must be ready before the selectPage calls below, because
        // selectPage uses both.
        fragmentManager = getFragmentManager();

        tabViews.add(findViewById(R.id.rb_settings_new_compass));
        tabViews.add(findViewById(R.id.rb_settings_new_drone));
        tabViews.add(findViewById(R.id.rb_settings_new_camera));
        tabViews.add(findViewById(R.id.rb_settings_new_connect));
        tabViews.add(findViewById(R.id.rb_settings_new_more));

        Intent intent = getIntent();
        int fragmentIndex = intent.getIntExtra("deviceWhichFragment", -1);// 获取从哪个页面选择进入设置页面
        otherFragmentIndex = intent.getIntExtra("otherWhichFragment", -1); // 获取进入其他页面的tab索引

        // With no requested page, the compass page opens when the drone is linked but the camera
        // is not ready, and the camera page opens otherwise.
        if (fragmentIndex == -1) {
            if (DroneConfig.isDroneLinked && !DroneConfig.isCameraReady) {
                selectPage(INDEX_COMPASS, false);
            } else {
                selectPage(INDEX_CAMERA, false);
            }
        } else {
            selectPage(fragmentIndex, false);
        }

        // selectPage has already called this; it runs again after the initial selection.
        updateRedDots();
    }


    /**
     * 展示修改wifi页面
     *
     * @param tag
     */
    public void showModifyWifiFragment(int tag, int wifiType) {
        // set ui
        mIvBack.setVisibility(View.VISIBLE);
        // The tag argument becomes the title tag, which onClick later reads as the page that back
        // returns to. wifiType 1 edits the drone Wi-Fi and 2 the remote Wi-Fi. Any other value
        // only hides the current fragment and shows the remote Wi-Fi title.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction); // 隐藏当前fragment


        deviceSettingFragmentTitle.setText(UiUtils.getStringById(wifiType == 1 ? R.string.setting_modify_drone_wifi : R.string.setting_modify_rc_wifi));
        deviceSettingFragmentTitle.setTag(tag);

        if (wifiType == 1) {
            if (droneWifiFragment == null) {
                droneWifiFragment = new SettingsModifyWifiFragment();
                transaction.add(R.id.fm_container, droneWifiFragment, wifiTag);
            } else {
                transaction.show(droneWifiFragment);
            }

            // Set after the add or show call, which works because the transaction is only
            // scheduled. The fragment object already exists and receives its mode before the
            // transaction runs.
            droneWifiFragment.setDeviceMode(droneWifiFragment.droneMode);
        } else if (wifiType == 2) {
            if (rcWifiFragment == null) {
                rcWifiFragment = new SettingsModifyWifiFragment();
                transaction.add(R.id.fm_container, rcWifiFragment, wifiTag);
            } else {
                transaction.show(rcWifiFragment);
            }

            rcWifiFragment.setDeviceMode(rcWifiFragment.rCMode);
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * 展示遥控设置
     */
    public void showRcModeFragment() {
        // set ui
        mIvBack.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction); // 隐藏当前fragment


        deviceSettingFragmentTitle.setText(UiUtils.getStringById(R.string.fly_control_mode));
        // Stored as the title tag so that back from this sub-page returns to the drone settings
        // tab.
        deviceSettingFragmentTitle.setTag(INDEX_DRONE); // 返回时回到设置页面

        if (rcModeFragment == null) {
            rcModeFragment = new SettingsRCFragment();
            transaction.add(R.id.fm_container, rcModeFragment, rcModeTag);
        } else {
            transaction.show(rcModeFragment);
        }


        transaction.commitAllowingStateLoss();
    }


    /**
     * 展示wifi列表
     */
    public void showWifiListFragment() {
        // set ui
        mIvBack.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction); // 隐藏当前fragment

        deviceSettingFragmentTitle.setText(UiUtils.getStringById(R.string.setting_connect_rc_wifi));
        // When handleWifiBack reopens this list from a password or connect page, this overwrites
        // tag 5 with INDEX_CONNECT. Pressing back again therefore returns to the connect tab.
        deviceSettingFragmentTitle.setTag(INDEX_CONNECT); // 返回时回到连接页面

        if (wifiListFragment == null) {
            wifiListFragment = new SettingsWifiListFragment();
            transaction.add(R.id.fm_container, wifiListFragment, wifiListTag);
        } else {
            transaction.show(wifiListFragment);
        }

        transaction.commitAllowingStateLoss();
    }


    /**
     * 展示输入密码页面
     */
    public void showInputPassword(String title, String ssid) {
        // set ui
        mIvBack.setVisibility(View.VISIBLE);

        deviceSettingFragmentTitle.setText(title);
        // Tag 5 is not a tab index. onClick copies it into targetIndex and handleWifiBack reacts
        // to it by showing the Wi-Fi list.
        deviceSettingFragmentTitle.setTag(5); // 返回时回到wifi列表

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction); // 隐藏当前fragment

        if (inputPwFragment == null) {
            inputPwFragment = new SettingsInputPWFragment();
            transaction.add(R.id.fm_container, inputPwFragment, inputPwTag);
        } else {
            transaction.show(inputPwFragment);

        }
        // The SSID is passed to the fragment object directly, whether it was just created or is
        // being shown again.
        inputPwFragment.setWifiSsid(ssid);

        transaction.commitAllowingStateLoss();
    }

    /**
     * 展示连接wifi页面
     */
    public void showConnectWifiFragment() {
        // set ui
        mIvBack.setVisibility(View.VISIBLE);
        deviceSettingFragmentTitle.setText(UiUtils.getStringById(R.string.Setting_wifi_other2));
        // Uses the same back marker as the password page, so back from either goes to the Wi-Fi
        // list.
        deviceSettingFragmentTitle.setTag(5); // 返回时回到wifi列表

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction); // 隐藏当前fragment

        if (connectWifiFragment == null) {
            connectWifiFragment = new SettingsConnectWifiFragment();
            transaction.add(R.id.fm_container, connectWifiFragment, inputPwTag);
        } else {
            transaction.show(connectWifiFragment);
        }

        transaction.commitAllowingStateLoss();
    }




    // 根据设备状态更新左侧tab的可用状态
    private void updateRedDots() {



        // 遥控和其它tab灰色
        if (DroneConfig.isTakeoffReady) {
            // The three checks run in order and later ones override earlier ones. This method only
            // ever disables the drone and "more" tabs and never touches the camera tab. Tabs
            // disabled here stay disabled until a status-42 event calls setTabsEnabled(true).
            rbSettingsNewConnect.setEnabled(false);
            setDimmed(ivNewConnect, true);

            rbSettingsNewMore.setEnabled(false);
            setDimmed(ivNewMore, true);
        }

        // 指南针、连接、其它tab灰色
        if (DroneConfig.isCameraReady) {
            rbSettingsNewCompass.setEnabled(false);
            setDimmed(ivNewCompass, true);

            rbSettingsNewConnect.setEnabled(false);
            setDimmed(ivNewConnect, true);

            rbSettingsNewMore.setEnabled(false);
            setDimmed(ivNewMore, true);
        }

        // Example: with the camera ready and the drone not linked, compass is disabled above and
        // then re-enabled here. Connect then depends only on AppConstants.isConnected.
        if (!DroneConfig.isDroneLinked) {
            rbSettingsNewCompass.setEnabled(true);
            setDimmed(ivNewCompass, false);

            rbSettingsNewDrone.setEnabled(false);
            setDimmed(ivSettings, true);

            if (AppConstants.isConnected) {
                rbSettingsNewConnect.setEnabled(true);
                setDimmed(ivNewConnect, false);
            } else {
                rbSettingsNewConnect.setEnabled(false);
                setDimmed(ivNewConnect, true);
            }

        }

    }


    /**
     * 其他tab红点显示
     */
    private void updateOtherRedDot() {

        // 飞机ftp升级
        boolean isShowFTPUpgradeRedDot = DroneFTPUpdateUtils.isShowFTPUpgradeRedDot(); // ftp升级显示红点
        // The dot is shown when any of the three sources asks for it: the drone FTP check, the OS
        // preference chosen by lastStatus, or the stored remote-control FTP preference.
        boolean isShowOSUpgradeRedDot = false; // os升级显示红点

        isShowOSUpgradeRedDot = getOSRedDot();

        // 遥控器ftp升级
        boolean isShowRCFTPUgradeRedDot = (boolean) SpHelper.get(UiUtils.getAppContext(), "isShowRCFTPRedDot", false);

        // The flags are read first, but the view may already be null after onDestroy unbound it,
        // for example when a bus event arrives late. In that case nothing is shown.
        if (ivOtherDot == null) {
            return;
        }

        if (isShowFTPUpgradeRedDot || isShowOSUpgradeRedDot || isShowRCFTPUgradeRedDot) {
            ivOtherDot.setVisibility(View.VISIBLE);
        } else {
            ivOtherDot.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one preference key according to DroneConfig.lastStatus and returns false when the
     * status matches none of the three. lastStatus must not be null, since equals is called on it.
     */
    private boolean getOSRedDot() {

        boolean isShowOSUpgradeRedDot = false;

        if (DroneConfig.lastStatus.equals("DbUS1")) {// Take
            isShowOSUpgradeRedDot = (boolean) SpHelper.get(this, "isShowOSRedDotTake", false);
        } else if (DroneConfig.lastStatus.equals("HESPER")) {// Hesper
            isShowOSUpgradeRedDot = (boolean) SpHelper.get(this, "isShowOSRedDotHesper", false);
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {// Mark
            isShowOSUpgradeRedDot = (boolean) SpHelper.get(this, "isShowOSRedDotMark", false);
        }
        return isShowOSUpgradeRedDot;
    }


    /**
     * The int is narrowed to a byte before it is sent, so values above 127 wrap around; for
     * example, 200 is sent as -56.
     */
    public void setCameraMode(final int cameraMode) {
        // 设置camera模式
        app.uavParaManager.setFlightMode((byte) cameraMode);
    }

    public abstract int getDeviceType();


    /**
     * Tab clicks and the back icon only set targetIndex. The checks that follow then decide
     * whether to ignore the click, let an upgrade or Wi-Fi handler take it, or switch pages.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                mIvBack.setVisibility(View.GONE);
                Object tag = deviceSettingFragmentTitle.getTag();// 设置上次选中的tab

                // A missing tag means back goes to the compass tab (index 0). A non-null tag must
                // be an Integer for the cast to succeed.
                targetIndex = tag == null ? 0 : (int) deviceSettingFragmentTitle.getTag();
                break;


            case R.id.rb_settings_new_compass:
                targetIndex = INDEX_COMPASS;
                break;
            case R.id.rb_settings_new_drone:
                targetIndex = INDEX_DRONE;
                break;
            case R.id.rb_settings_new_camera:
                targetIndex = INDEX_CAMERA;
                break;
            case R.id.rb_settings_new_connect:
                targetIndex = INDEX_CONNECT;
                break;
            case R.id.rb_settings_new_more:
                targetIndex = INDEX_MORE;
                break;
        }
        // 连续点击同一个页面时不处理，返回上一级时刷新页面
        if (currentIndex == targetIndex && view.getId() != R.id.iv_back) return;

        // 2.如果选中page是更多，并且是升级页面时，需要点击2次退回上级
        if (handleFragmentBack()) { // 返回上级被拦截
            return;
        }

        // 1.从输入密码或连接wifi页面返回时，回到wifi列表
        if (handleWifiBack()) { // 返回上级被拦截
            return;
        }

        // Reached only when the click was not for the tab already shown (back is always let
        // through) and neither handler took it. The show methods leave currentIndex unchanged, so
        // a sub-page's own tab counts as already shown.
        mIvBack.setVisibility(View.GONE);
        selectPage(targetIndex, false); // 根据targetIndex刷新页面
    }

    // 2.如果选中page是更多，并且是升级页面时，需要点击2次退回上级
    private boolean handleFragmentBack() {
        // Runs only while the "more" tab is shown. The upgrade sub-page is chosen by
        // getCurrentIndex: 0 FTP, 1 OTA, 2 remote-control FTP.
        if (currentIndex == INDEX_MORE && moreFragment != null) {
            if (moreFragment.getCurrentIndex() == 0 && moreFragment.getMoreFTPUpgradeFragment() != null) { // update ui
                // Mode 2 is passed for tab switching (handleExit passes 1). If the handler blocks,
                // the switch waits for confirm, which recreates the "more" fragment through
                // selectPage(..., true). If it does not block, the page switches at once.
                boolean isBackBlock = moreFragment.getMoreFTPUpgradeFragment().handleFTPBack(2, new MoreFTPUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        selectPage(targetIndex, true);
                    }
                });
                if (!isBackBlock) {
                    selectPage(targetIndex, false);
                }
                // Returns true in both cases so that onClick does not call selectPage a second
                // time.
                return true;
            }
            if (moreFragment.getCurrentIndex() == 1 && moreFragment.getMoreOTAUpradeFragment() != null) {
                boolean isBackBlock = moreFragment.getMoreOTAUpradeFragment().handleOTABack(2, new MoreOTAUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        selectPage(targetIndex, true);
                    }
                });
                if (!isBackBlock) {
                    selectPage(targetIndex, false);
                }
                return true;
            }
            if (moreFragment.getCurrentIndex() == 2 && moreFragment.getMoreRCFTPUpgradeFragment() != null) {
                boolean isBackBlock = moreFragment.getMoreRCFTPUpgradeFragment().handleRCFTPBack(2, new RCFTPUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        selectPage(targetIndex, true);
                    }
                });
                if (!isBackBlock) {
                    selectPage(targetIndex, false);
                }
                return true;
            }
        }
        return false;
    }

    // 1.从输入密码或连接wifi页面返回时，回到wifi列表
    private boolean handleWifiBack() {
        // Only the value 5 stored by showInputPassword or showConnectWifiFragment leads here. It
        // reopens the Wi-Fi list instead of a tab, and showWifiListFragment makes the back icon
        // visible again.
        if (targetIndex == 5) {
            showWifiListFragment();
            return true;
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info("%DeviceSettingsActivity%", " 生命周期-onResume");
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);

        // Parameters are refreshed on every resume, but only while a connection exists.
        if (AppConstants.isConnected) {
            MyApplication.getInstance().uavParaManager.refreshParameters();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info("%DeviceSettingsActivity%", " 生命周期-onPause");
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);
    }

    // 右侧点击X
    @OnClick(R.id.device_setting_exit)
    public void exit() {
        // Reached through the debounced click listener that the view binder attaches to the exit
        // icon.
        handleExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key calls handleExit. Repeats and all other keys
        // return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleExit();
            return true;
        }
        return false;
    }

    // 退出页面事件
    private void handleExit() {

        // 校准页面特殊处理
        if (calibrationFragment != null && calibrationFragment.getRemote_controlFragment() != null && calibrationFragment.getRemote_controlFragment().isCalibrateing()) {
            // Checked first, so an active calibration always gets to ask for confirmation,
            // whatever tab is shown. The activity finishes only in confirm, after the callback has
            // been removed.
            calibrationFragment.getRemote_controlFragment().handleCalibrateBack(new Remote_ControlFragment.BackListener() {
                @Override
                public void confirm() {
                    calibrationFragment.getRemote_controlFragment().remoeCallback();
                    finish();
                }
            });
            return;
        }

        // These three tabs have no sub-page handling, so exit finishes at once.
        if (currentIndex == INDEX_COMPASS || currentIndex == INDEX_DRONE || currentIndex == INDEX_CAMERA) {
            finish();
            return;
        }

        // 连接页面的二级页面先返回上级
        if (currentIndex == INDEX_CONNECT && mIvBack.getVisibility() == View.VISIBLE) {
            // Pressing back inside a connect sub-page goes through onClick as if the back icon
            // were tapped, so it goes up one level using the stored title tag instead of closing
            // the screen.
            onClick(mIvBack);
            return;
        }

        // 其它页面的升级处理
        if (currentIndex == INDEX_MORE && moreFragment != null) {
            if (moreFragment.getCurrentIndex() == 0 && moreFragment.getMoreFTPUpgradeFragment() != null) { // update ui
                // Mode 1 is passed for exit. Unlike in handleFragmentBack, nothing happens here if
                // the handler does not call confirm, so finishing relies on that callback.
                moreFragment.getMoreFTPUpgradeFragment().handleFTPBack(1, new MoreFTPUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }
                });
                return;
            }
            if (moreFragment.getCurrentIndex() == 1 && moreFragment.getMoreOTAUpradeFragment() != null) {
                moreFragment.getMoreOTAUpradeFragment().handleOTABack(1, new MoreOTAUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }
                });
                return;
            }

            if (moreFragment.getCurrentIndex() == 2 && moreFragment.getMoreRCFTPUpgradeFragment() != null) {
                moreFragment.getMoreRCFTPUpgradeFragment().handleRCFTPBack(1, new RCFTPUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }
                });
                return;
            }

        }

        // Reached for the "more" tab without an active upgrade sub-page, for the connect tab with
        // no sub-page open, and for an index that matches no case.
        finish();
    }

    /**
     * Each highlight method gives the selected drawable to one tab and the transparent one to the
     * other four, in the argument order of setTabBackgrounds.
     */
    private void highlightCompassTab() {
        setTabBackgrounds(
                getSelectedBackground(),
                getNormalBackground(),
                getNormalBackground(),
                getNormalBackground(),
                getNormalBackground()
        );
    }

    private void highlightCameraTab() {
        setTabBackgrounds(
                getNormalBackground(),
                getSelectedBackground(),
                getNormalBackground(),
                getNormalBackground(),
                getNormalBackground()
        );
    }

    private void highlightConnectTab() {
        setTabBackgrounds(
                getNormalBackground(),
                getNormalBackground(),
                getSelectedBackground(),
                getNormalBackground(),
                getNormalBackground()
        );
    }

    private void highlightDroneTab() {
        setTabBackgrounds(
                getNormalBackground(),
                getNormalBackground(),
                getNormalBackground(),
                getSelectedBackground(),
                getNormalBackground()
        );
    }

    private void highlightMoreTab() {
        setTabBackgrounds(
                getNormalBackground(),
                getNormalBackground(),
                getNormalBackground(),
                getNormalBackground(),
                getSelectedBackground()
        );
    }

    /**
     * getDrawable builds a new Drawable each call, so the five tabs never share one instance and
     * its state.
     */
    private Drawable getSelectedBackground() {
        return UiUtils.getAppContext().getResources().getDrawable(R.drawable.rect_blue_bg);
    }

    private Drawable getNormalBackground() {
        return UiUtils.getAppContext().getResources().getDrawable(R.drawable.rect_transparent_bg);
    }


}
