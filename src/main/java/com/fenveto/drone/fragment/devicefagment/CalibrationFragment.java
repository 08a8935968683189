/*
 * Hosts a compass panel and a remote control panel as child fragments in the settings_calibration
 * container, switched by two radio buttons. init picks the start tab: tab 1 with the compass
 * button hidden when DroneConfig.lastStatus is "DbUS2", otherwise tab 0. Each switch runs one
 * transaction that hides every child created so far. It then adds the chosen child on first use,
 * or shows it after that, so each child is created once and kept. onClick switches only when the
 * chosen index differs from mCurrentIndex.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.DeviceSettingsActivity;
import com.fenveto.drone.constants.DroneConfig;

import me.lxw.dtl.view.ViewInflater;

/**
 * 指南针校正和摇杆校准的fragment
 */
public class CalibrationFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.rb_compass)
    RadioButton rb_compass;
    @Bind(R.id.rb_remote_control)
    RadioButton rb_remote_control;
    @Bind(R.id.settings_calibration)
    FrameLayout settings_calibration;
    @Bind(R.id.rg_container)
    RadioGroup rg_container;

    private View view;
    private FragmentManager fragmentManager;
    /**
     * Null until its tab is first selected; hideFragments and setTabSelection use the null check
     * to tell creating from showing.
     */
    private SettingsCompassFragment settingsCompassFragment;
    private Remote_ControlFragment remote_controlFragment;
    /**
     * Starts at 0 and keeps its last value when onClick gets any other id.
     */
    private int index;
    /**
     * Starts at -1 and is not updated by init, so the first tab click always runs setTabSelection,
     * even for the tab init already showed; that tab is then just shown again.
     */
    private int mCurrentIndex = -1;
    private DeviceSettingsActivity mSettingActivity;

    private void hideFragments(FragmentTransaction transaction) {

        if (settingsCompassFragment != null) {
            transaction.hide(settingsCompassFragment);
        }
        if (remote_controlFragment != null) {
            transaction.hide(remote_controlFragment);
        }

    }

    private void init() {
        fragmentManager = getChildFragmentManager();
        rb_compass.setOnClickListener(this);
        rb_remote_control.setOnClickListener(this);
        mSettingActivity = (DeviceSettingsActivity) getActivity();
        // Calls getDeviceType on the host activity only while DroneConfig.isEnabledFlag is false.
        if (!DroneConfig.isEnabledFlag) {
            mSettingActivity.getDeviceType();
        }
        if (("DbUS2").equals(DroneConfig.lastStatus)) {
            setTabSelection(1);
            rb_compass.setVisibility(View.GONE);
        } else {
            setTabSelection(0);
        }

    }

    /**
     * Returns null until the remote control tab has been shown at least once.
     */
    public Remote_ControlFragment getRemote_controlFragment() {
        return remote_controlFragment;
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示页面1, 1表示页面2
     */
    private void setTabSelection(int index) {
        // 开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有的fragment
        hideFragments(transaction);
        switch (index) {
            case 0:
                // Both the selected and the checked state are set on each button, so the pair
                // stays in step in both.
                rb_compass.setSelected(true);
                rb_compass.setChecked(true);
                rb_remote_control.setSelected(false);
                rb_remote_control.setChecked(false);
                if (settingsCompassFragment == null) {
                    settingsCompassFragment = new SettingsCompassFragment();
                    transaction.add(R.id.settings_calibration, settingsCompassFragment);
                } else {
                    transaction.show(settingsCompassFragment);
                }
                break;
            case 1:
                rb_remote_control.setSelected(true);
                rb_remote_control.setChecked(true);
                rb_compass.setSelected(false);
                rb_compass.setChecked(false);
                if (remote_controlFragment == null) {
                    remote_controlFragment = new Remote_ControlFragment();
                    transaction.add(R.id.settings_calibration, remote_controlFragment);
                } else {
                    transaction.show(remote_controlFragment);
                }
                break;
            default:
                break;
        }
        // Commits even if the host state was already saved, accepting that this change can be lost
        // on a later restore.
        transaction.commitAllowingStateLoss(); // 事务提交
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rb_compass:
                index = 0;
                break;
            case R.id.rb_remote_control:
                index = 1;
                break;

        }
        if (mCurrentIndex != index) {
            setTabSelection(index);
            mCurrentIndex = index;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = ViewInflater.inflate(R.layout.calibration_layout, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder.
        ButterKnife.unbind(this);
    }
}
