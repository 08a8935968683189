/*
 * Shows one of two child pages, signal switch (index 0) or modify wifi (index 1), in a container,
 * chosen by clicks on two radio buttons and by event code 126 from EventBus. setTabSelection marks
 * the matching view in mViewList as selected, hides both children, adds or shows the chosen one
 * and commits. mCurrentIndex records the page last chosen through onClick or the event handler,
 * and it suppresses repeat clicks on that page. isupport5G, taken from the event, decides whether
 * a click on index 0 is refused while the drone is linked. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroyView.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsSettingFragment extends Fragment implements View.OnClickListener{

    @Bind(R.id.settings_setting_fm_container)
    LinearLayout settingsSettingFmContainer;

    private final String TAG_FRAGMENT_SETTINGS_SIGNAL_SWITCH = "tag_fragment_settings_signal_switch";
    private final String TAG_FRAGMENT_SETTINGS_MODIFY_WIFI = "tag_fragment_settings_modify_wifi";
    @Bind(R.id.rb_signal_switch)
    RadioButton rbSignalSwitch;
    @Bind(R.id.rb_modify_wifi)
    RadioButton rbModifyWifi;

    private SettingsSignalSwitchFragment settingsSignalSwitchFragment;
    private SettingsModifyWifiFragment settingsModifyWifiFragment;
    private FragmentManager fragmentManager;

    private int index;
    private int mCurrentIndex = -1;
    /**
     * Position in the list equals the tab index, so tabStateSelection can mark tabs by position.
     */
    private List<View> mViewList = new ArrayList<>();


    public SettingsSettingFragment() {

    }
    /**
     * 隐藏Fragment
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (settingsSignalSwitchFragment != null) {
            transaction.hide(settingsSignalSwitchFragment);
        }
        if (settingsModifyWifiFragment != null) {
            transaction.hide(settingsModifyWifiFragment);
        }
    }

    private void initView(View view) {
        rbSignalSwitch.setOnClickListener(this);
        rbModifyWifi.setOnClickListener(this);
        fragmentManager = getChildFragmentManager();
        mViewList.add(view.findViewById(R.id.rb_signal_switch));
        mViewList.add(view.findViewById(R.id.rb_modify_wifi));
        // When no drone is linked, the signal page is shown at once; when one is linked, no page
        // appears until event 126 arrives. mCurrentIndex is not set here and stays -1.
        if (!DroneConfig.isDroneLinked) {
            setTabSelection(0);
        }

    }
    // 点这个函数实现 点击切换页面头跳转页面，正好选择对应页面
    private void setTabSelection(int index) {
        tabStateSelection(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                rbSignalSwitch.setChecked(true);
                if (settingsSignalSwitchFragment == null) {
                    settingsSignalSwitchFragment = new SettingsSignalSwitchFragment();
                    transaction.add(R.id.settings_setting_fm_container, settingsSignalSwitchFragment, TAG_FRAGMENT_SETTINGS_SIGNAL_SWITCH);
                } else {
                    transaction.show(settingsSignalSwitchFragment);
                }

                break;
            case 1:
                rbModifyWifi.setChecked(true);
                if (settingsModifyWifiFragment == null) {
                    settingsModifyWifiFragment = new SettingsModifyWifiFragment();
                    transaction.add(R.id.settings_setting_fm_container, settingsModifyWifiFragment, TAG_FRAGMENT_SETTINGS_MODIFY_WIFI);
                } else {
                    transaction.show(settingsModifyWifiFragment);
                }

                break;
        }
        // A single commit covers both cases; an index other than 0 or 1 commits only the hides.
        transaction.commitAllowingStateLoss();

    }
    /**
     * Marks only the view at position index as selected. For index 1, position 1 is selected and
     * position 0 is cleared; an index outside the list clears every tab.
     */
    private void tabStateSelection(int index) {
        for(int i = mViewList.size()-1; i >= 0; i--) {
            if(i == index) {
                mViewList.get(i).setSelected(true);
            } else {
                mViewList.get(i).setSelected(false);
            }
        }
    }
    /**
     * Bit 4 of the last event 126 payload; it stays 0 until such an event arrives.
     */
    private int isupport5G ;

    /**
     * Last isupport5G value acted on; -1 makes the first event 126 always act.
     */
    private int mTag = -1;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        Object data = eventCenter.getData();
        switch (eventCode) {
            case 126:

                // Bit 4 of the payload byte: 0x10 gives (16 >> 4) & 1 = 1, and 0x0F gives 0. The
                // mask keeps only that bit even when sign extension fills the upper bits of a
                // negative byte.
                byte y = (byte) data;
                isupport5G = (y >> 4) & 1;
                if (mTag != isupport5G) {
                    mTag = isupport5G;
                    if (isupport5G == 0) {
                        // A value of 0 forces the wifi tab and greys the signal-switch text. Here
                        // mCurrentIndex follows the forced tab.
                        setTabSelection(1);
                        mCurrentIndex = 1;
                        rbSignalSwitch.setTextColor(Color.GRAY);
                    } else {
                        rbSignalSwitch.setTextColor(Color.WHITE);
                        setTabSelection(0);
                        mCurrentIndex = 0;
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //支持Fragment对应各种语言的
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.fragment_settings_setting, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View view) {
        // Clicks on other views leave index at its previous value.
        switch (view.getId()) {

            case R.id.rb_modify_wifi:
                index = 1;
                break;

            case R.id.rb_signal_switch:
                index = 0;
                break;

        }
        // mCurrentIndex is updated by clicks that are allowed and by event-driven switches.
        if(mCurrentIndex != index) {
            // While linked with isupport5G 0, a click on the signal tab shows a toast and re-shows
            // the wifi page; mCurrentIndex is unchanged. This also applies before any event 126,
            // because isupport5G then defaults to 0.
            if (DroneConfig.isDroneLinked && isupport5G == 0 && index == 0) {
                UiUtils.showToastById(R.string.dont_permit_swicthsingnale);
                setTabSelection(1);
            } else {
                setTabSelection(index);
                mCurrentIndex = index;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(this.getClass().getSimpleName());
    }
    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(this.getClass().getSimpleName());
    }
}
