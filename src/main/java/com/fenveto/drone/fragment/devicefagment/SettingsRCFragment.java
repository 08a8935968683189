/*
 * Hosts four remote-control setting pages as child fragments in one container and switches between
 * them with a radio group. onCreateView inflates the layout, binds the views and calls initView.
 * initView reuses children already held by the child manager, disables the Bluetooth button and
 * picks the starting page from the background-task flag or the operate mode read from UavConfig.
 * setTabSelection is the only place that changes pages: it records mCurrentIndex, hides every
 * known child, then adds the chosen child under its tag on first use or shows it afterwards.
 * Radio-group changes call setTabSelection only when the index differs from mCurrentIndex, and
 * onHiddenChanged reruns initView each time the fragment becomes visible.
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
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UavConfig;

import me.lxw.dtl.view.ViewInflater;

public class SettingsRCFragment extends Fragment {

    @Bind(R.id.settings_rc_fm_container)
    FrameLayout settingsRcFmContainer;

    /**
     * Tags identify the children in the child manager, both when they are added and when findChild
     * looks them up, so a changed tag stops restored children from being reused.
     */
    private final String TAG_FRAGMENT_RC_SENSOR = "tag_fragment_rc_sensor";
    private final String TAG_FRAGMENT__RC_ROCKER = "tag_fragment_rc_rocker";
    private final String TAG_FRAGMENT_RC_SAFETY_ROCKER = "tag_fragment_rc_safety_rocker";
    private final String TAG_FRAGMENT_RC_BLUETOOTH = "tag_fragment_rc_bluetooth";
    @Bind(R.id.rb_rc_sensor)
    public RadioButton rbRcSensor;
    @Bind(R.id.rb_rc_rocker)
    public RadioButton rbRcRocker;
    @Bind(R.id.rb_rc_safety_rocker)
    public RadioButton rbRcSafetyRocker;
    @Bind(R.id.rb_rc_blueth_rocker)
    public RadioButton rbRcBluetooth;
    @Bind(R.id.rg_rc)
    RadioGroup rg_rc;
    private RCSensorFragment rcSensorFragment;
    /**
     * Page index derived from the last radio-group change: 0 sensor, 1 rocker, 2 safety rocker, 3
     * Bluetooth.
     */
    private int index;
    /**
     * Index of the page last passed to setTabSelection; -1 means no page has been chosen yet.
     */
    private int mCurrentIndex = -1;
    private FragmentManager fragmentManager;
    private RCRockerFragment rcRockerFragment;
    private RCSafetyRockerFragment rcSafetyRockerFragment;
    private RCBlueToothFragment rcBlueToothFragment;
    private View view;
    /**
     * Operate mode read from UavConfig in initView; it picks the starting page and the tag the
     * rocker page is added under.
     */
    private int flyControlMode;

    private static final String tag = "SettingsRCFragment";

    public SettingsRCFragment() {

    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (rcSensorFragment != null) {
            transaction.hide(rcSensorFragment);
        }
        if (rcRockerFragment != null) {
            transaction.hide(rcRockerFragment);
        }
        if (rcSafetyRockerFragment != null) {
            transaction.hide(rcSafetyRockerFragment);
        }
        if (rcBlueToothFragment != null) {
            transaction.hide(rcBlueToothFragment);
        }
    }

    /**
     * Returns the reference already held; otherwise it looks up the tag and keeps the result only
     * if it is an instance of type, so a fragment of another class under the same tag, or no
     * fragment at all, gives null.
     */
    private <T extends Fragment> T findChild(T current, String childTag, Class<T> type) {
        if (current != null) {
            return current;
        }
        Fragment found = fragmentManager.findFragmentByTag(childTag);
        return type.isInstance(found) ? type.cast(found) : null;
    }

    private void initView() {
        fragmentManager = getChildFragmentManager();
        // Children restored by the child manager are reused instead of being added again.
        rcSensorFragment = findChild(rcSensorFragment, TAG_FRAGMENT_RC_SENSOR, RCSensorFragment.class);
        rcRockerFragment = findChild(rcRockerFragment, TAG_FRAGMENT__RC_ROCKER, RCRockerFragment.class);
        // Runs only if the previous line found nothing: the rocker page may have been added under
        // the safety-rocker tag (see setTabSelection case 1), and the isInstance check keeps an
        // RCSafetyRockerFragment under that tag from being taken as the rocker.
        rcRockerFragment = findChild(rcRockerFragment, TAG_FRAGMENT_RC_SAFETY_ROCKER, RCRockerFragment.class);
        rcSafetyRockerFragment = findChild(rcSafetyRockerFragment, TAG_FRAGMENT_RC_SAFETY_ROCKER, RCSafetyRockerFragment.class);
        rcBlueToothFragment = findChild(rcBlueToothFragment, TAG_FRAGMENT_RC_BLUETOOTH, RCBlueToothFragment.class);
        flyControlMode = UavConfig.getOperateMode();
        LogUtils.log(tag, "flyControlMode=" + flyControlMode);

        // The Bluetooth button is always disabled and greyed here, so page 3 is reached only
        // through DroneConfig.isBackgroundTask.
        rbRcBluetooth.setEnabled(false);
        rbRcBluetooth.setBackgroundResource(R.drawable.gray_stroke_no_cornor);
        rbRcBluetooth.setTextColor(getResources().getColor(R.color.modify_wifi_info_item_title));

        // Start page: background task gives 3; otherwise mode 1 gives 0, mode 2 gives 1 and mode 3
        // gives 2. Any other mode makes no call, so no page is shown and mCurrentIndex keeps its
        // previous value (-1 on the first call).
        if (DroneConfig.isBackgroundTask) {
            setTabSelection(3);
        } else {
            if (flyControlMode != 1) {
                if (flyControlMode == 2) {
                    setTabSelection(1);
                } else if(flyControlMode == 3){
                    setTabSelection(2);
                }
            } else {
                setTabSelection(0);
            }
        }
        rg_rc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id not listed leaves index at its previous value.
                switch (i) {
                    case R.id.rb_rc_sensor:
                        index = 0;
                        break;
                    case R.id.rb_rc_rocker:
                        index = 1;
                        break;
                    case R.id.rb_rc_safety_rocker:
                        index = 2;
                        break;
                    case R.id.rb_rc_blueth_rocker:
                        index = 3;
                        break;
                }
                // Skips re-selecting the page already shown; it also stops the setChecked calls
                // inside setTabSelection from re-entering through this listener.
                if (mCurrentIndex != index) {
                    setTabSelection(index);
                }
            }
        });

    }

    // 点这个函数实现 点击切换页面头跳转页面，正好选择对应页面
    private void setTabSelection(int index) {
        // Set before setChecked below: setChecked fires the radio-group listener once it is
        // installed, and the listener then sees an equal index and does nothing.
        mCurrentIndex = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every child is hidden first, so after commit only the chosen page is visible.
        hideFragments(transaction);
        switch (index) {
            case 0:
                rbRcSensor.setChecked(true);
                if (rcSensorFragment == null) {
                    rcSensorFragment = new RCSensorFragment();
                    transaction.add(R.id.settings_rc_fm_container, rcSensorFragment, TAG_FRAGMENT_RC_SENSOR);
                    // commitAllowingStateLoss commits even after the host has saved its state, at
                    // the cost that the change may be missing when that state is restored.
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.show(rcSensorFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 1:
                rbRcRocker.setChecked(true);
                if (rcRockerFragment == null) {
                    rcRockerFragment = new RCRockerFragment();
                    // Requires the host activity to be HesperSettingActivity. For device type 2 in
                    // mode 3, the rocker page is stored under the safety-rocker tag, which is why
                    // initView also searches that tag for an RCRockerFragment.
                    if(((HesperSettingActivity)getActivity()).getDeviceType() == 2 && flyControlMode == 3){
                        transaction.add(R.id.settings_rc_fm_container, rcRockerFragment, TAG_FRAGMENT_RC_SAFETY_ROCKER);
                    }else {
                        transaction.add(R.id.settings_rc_fm_container, rcRockerFragment, TAG_FRAGMENT__RC_ROCKER);
                    }
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.show(rcRockerFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 2:
                rbRcSafetyRocker.setChecked(true);
                if (rcSafetyRockerFragment == null) {
                    rcSafetyRockerFragment = new RCSafetyRockerFragment();
                    transaction.add(R.id.settings_rc_fm_container, rcSafetyRockerFragment, TAG_FRAGMENT_RC_SAFETY_ROCKER);
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.show(rcSafetyRockerFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 3:
                rbRcBluetooth.setChecked(true);
                if (rcBlueToothFragment == null) {
                    rcBlueToothFragment = new RCBlueToothFragment();
                    transaction.add(R.id.settings_rc_fm_container, rcBlueToothFragment, TAG_FRAGMENT_RC_BLUETOOTH);
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.show(rcBlueToothFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            default:
                // An unknown index commits a transaction that only hides, leaving the container
                // empty.
                transaction.commitAllowingStateLoss();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //支持Fragment对应各种语言的
        LocaleHelper.applyUsLocale(getActivity());
        view = ViewInflater.inflate(R.layout.fragment_settings_rc, container, false);
        // Views must be bound before initView, which uses the radio buttons and the group.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the bound views; the child fragment references and the fragment manager stay
        // set.
        ButterKnife.unbind(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-reads the operate mode and reselects the start page each time the fragment is shown
        // again, and installs a new radio-group listener.
        if (!hidden)
            initView();
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started, using the same simple class name as the
        // key.
        UmengAnalytics.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(this.getClass().getSimpleName());
    }
}
