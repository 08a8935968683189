/*
 * Runs the wireless-link settings screen: three rows hand off to other screens through the host
 * DeviceSettingsActivity, and a spinner switches the aircraft's Wi-Fi band. A spinner choice
 * passes through onSingnalSelected, an optional recording warning and a confirm dialog. The dialog
 * sends the switch, stores the choice in selectSignal and the "signal_value" preference (1 for
 * position 0, 2 for position 1) and clears DroneConfig.isTakeoffReady. EventBus events carry the
 * switch result, a support bit, and codes 400 and 401, which lock and unlock the spinner through
 * mIsRCMode.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.activity.DeviceSettingsActivity;
import com.fenveto.drone.adapter.SelectableStringAdapter;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.PrefsUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 无线链接设置
 */
public class SettingsConnectFragment extends Fragment implements View.OnClickListener {

    private DeviceSettingsActivity mActivity;
    private SelectableStringAdapter singnalAdapter;
    private MyApplication mApplication;
    /**
     * Band in use as the code sees it, 1 for position 0 and 2 for position 1. initLocal reads it
     * from preferences and the confirm dialogs change it.
     */
    private int selectSignal;
    /**
     * Last support bit from event 126. It is -1 before any event, so the first bit, 0 or 1, always
     * counts as a change.
     */
    private int mTag = -1;
    private int isupport5G;
    /**
     * True while the spinner is locked. initView sets it when connected, event 400 sets it, and
     * event 401 clears it.
     */
    private boolean mIsRCMode;

    @Bind(R.id.setting_connect_rc_wifi)//遥控器无线链接
    public RelativeLayout mLayoutConnectRCWifi;
    @Bind(R.id.setting_drone_wifi)//无人机wifi设置
            public RelativeLayout mLayoutSettingDroneWifi;
    @Bind(R.id.setting_rc_wifi)//遥控器wifi修改
            public RelativeLayout mLayoutSettingRCWifi;
    @Bind(R.id.layout_singnal_change)
    public RelativeLayout mLayoutSettingSingnal;
    @Bind(R.id.spinner_singnal_changed)
    public Spinner mSpinnerSingnal;

    @Bind(R.id.tv_drone_name)
    public TextView mTextDroneWifi;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both Wi-Fi rows open the same modify screen and differ only in the second argument,
            // 1 for the drone row and 2 for the remote row.
            case R.id.setting_drone_wifi:
                mActivity.showModifyWifiFragment(3, 1);
                break;
            case R.id.setting_rc_wifi:
                mActivity.showModifyWifiFragment(3, 2);
                break;
            case R.id.setting_connect_rc_wifi://链接遥控器无线网络
                mActivity.showWifiListFragment();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View rootView = ViewInflater.inflate(R.layout.fragment_settings_connect,
                container, false);
        ButterKnife.bind(this, rootView);

        EventBus.getDefault().register(this);

        // mActivity must be set before initView, which reads the device type from it. The cast
        // requires a DeviceSettingsActivity host.
        mActivity = (DeviceSettingsActivity) getActivity();
        mApplication = (MyApplication) mActivity.getApplication();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        Object data = eventCenter.getData();
        switch (eventCode) {
            case 44:
                // Each case casts the data to the type it expects, ResultModel for 44 and Byte for
                // 126, so a wrong payload throws here.
                ResultModel resultModel = (ResultModel) data;
                modifyWifiHz(resultModel);
                break;
            case 126:
                isupport5G((Byte) data);
                break;
            case 400:
                // The guard makes a repeated 400 a no-op. Locking dims the spinner to 0.7 alpha
                // and stops input.
                if (!mIsRCMode) {
                    mIsRCMode = true;
                    mSpinnerSingnal.setSelected(false);
                    mSpinnerSingnal.setEnabled(false);
                    mSpinnerSingnal.setAlpha(0.7f);
                }
                break;
            case 401:
                if (mIsRCMode) {
                    mIsRCMode = false;
                    // The spinner is re-enabled only for device type 2 with
                    // DroneConfig.isDroneLinked. Otherwise it stays disabled even though
                    // mIsRCMode is cleared.
                    if (mActivity.getDeviceType() == 2 &&
                            DroneConfig.isDroneLinked) {
                        mSpinnerSingnal.setSelected(true);
                        mSpinnerSingnal.setEnabled(true);
                        mSpinnerSingnal.setAlpha(1f);
                    }
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show. The name is refreshed only when connected and linked and the
        // stored name is non-empty.
        if (AppConstants.isConnected && DroneConfig.isDroneLinked && !"".equals(AppConstants.currentFileName)) {
            mTextDroneWifi.setText(AppConstants.currentFileName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        mActivity.onPageShown();
    }

    private void initLocal() {
        // The stored value must be an Integer; if none is stored it reads as 1. Values 1 and 2 map
        // to positions 0 and 1, and any other value leaves the position initView set.
        selectSignal = (Integer) SpHelper.get(getActivity(), "signal_value", Integer.valueOf(1));
        switch (selectSignal) {
            case 1:
                mSpinnerSingnal.setSelection(0);
                break;
            case 2:
                mSpinnerSingnal.setSelection(1);
                break;
        }
    }

    private void initView() {
        mLayoutSettingDroneWifi.setOnClickListener(this);
        mLayoutSettingRCWifi.setOnClickListener(this);
        mLayoutConnectRCWifi.setOnClickListener(this);
        // Entries come from the singnal string array; positions 0 and 1 are the two bands handled
        // in onSingnalSelected.
        singnalAdapter = new SelectableStringAdapter(getActivity(),
                UiUtils.getResources2().getStringArray(R.array.singnal));
        mSpinnerSingnal.setAdapter(singnalAdapter);
        mSpinnerSingnal.setSelection(0);

        // The band row is made visible here only for device type 2.
        if (mActivity.getDeviceType() == 2) {
            mLayoutSettingSingnal.setVisibility(View.VISIBLE);
        }

        mSpinnerSingnal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onSingnalSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // initLocal runs after the listener is set. If its selection reaches onSingnalSelected, it
        // matches selectSignal and returns early once the link check passes.
        initLocal();

        // When connected, the Wi-Fi info is requested and the spinner starts locked until event
        // 401 unlocks it.
        if (AppConstants.isConnected) {
            MyApplication.getInstance().uavParaManager.requestWifiInfo();
            if (DroneConfig.isDroneLinked && !"".equals(AppConstants.currentFileName)) {
                mTextDroneWifi.setText(AppConstants.currentFileName);
            }

            mIsRCMode = true;
            mSpinnerSingnal.setSelected(false);
            mSpinnerSingnal.setEnabled(false);
            mSpinnerSingnal.setAlpha(0.7f);
        }
    }

    public void onSingnalSelected(int position) {
        switch (position) {
            case 0:
                // Each position first needs a link, then returns if it is already the current
                // band. With DroneConfig.isTakeoffReady set, the user must agree to a warning
                // dialog before the confirm dialog appears.
                if (checkNet()) {
                    if (selectSignal == 1) {
                        return;
                    }
                    //切换到2.4G,是否要中断实时录制?
                    if (DroneConfig.isTakeoffReady) {
                        UiUtils.showOneButtonDialog(getActivity(),
                                R.string.ornotinterruptvideo,
                                R.string.agree, R.string.cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isHighToLowHz();
                                    }
                                });
                    } else {
                        isHighToLowHz();
                    }

                }
                break;
            // For example, picking position 1 while selectSignal is 1 and takeoff is not ready
            // goes straight to isNotSurpportHigh.
            case 1:
                if (checkNet()) {
                    if (selectSignal == 2) {
                        return;
                    }
                    //切换到5.8G,是否要中断实时录制?
                    if (DroneConfig.isTakeoffReady) {
                        UiUtils.showOneButtonDialog(getActivity(),
                                R.string.ornotinterruptvideo_signal,
                                R.string.agree, R.string.cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isNotSurpportHigh();
                                    }
                                });
                    } else {
                        isNotSurpportHigh();
                    }
                }
                break;
        }
    }

    private void isHighToLowHz() {
        // The dialog cannot be dismissed without a button. Agreeing commits band value 1: it
        // updates the adapter highlight, the field, the spinner and the preference, sets
        // "userforceswicth2g" to true and passes 0 to switchWifiBand. Cancelling moves the spinner
        // back to position 1.
        new MaterialDialogBuilderL(getActivity())
                .cancelable(false)
                .content(R.string.signal_swicth_hznote)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull final DialogAction which) {

                        singnalAdapter.setSelected(0);
                        selectSignal = 1;
                        mApplication.uavParaManager.sendParameter((byte) 0, (byte) 2);
                        mSpinnerSingnal.setSelection(0);
                        SpHelper.put(getActivity(), "signal_value", Integer.valueOf(1));
                        PrefsUtils.putPref(getActivity(), "userforceswicth2g", Boolean.valueOf(true));

                        mApplication.uavParaManager.switchWifiBand((byte) 0);
                        DroneConfig.isTakeoffReady = false;
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mSpinnerSingnal.setSelection(1);
                    }
                })
                .show();
    }

    private void isNotSurpportHigh() {
        // Mirrors isHighToLowHz for band value 2. Agreeing stores 2, sets "userforceswicth2g" to
        // false and sends band byte 1, without calling sendParameter or the adapter's setSelected.
        // Cancelling returns the spinner to position 0.
        new MaterialDialogBuilderL(getActivity())
                .cancelable(false)
                .content(R.string.signal_swicth_note)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        selectSignal = 2;
                        mSpinnerSingnal.setSelection(1);
                        SpHelper.put(getActivity(), "signal_value", Integer.valueOf(2));
                        PrefsUtils.putPref(getActivity(), "userforceswicth2g", Boolean.valueOf(false));

                        mApplication.uavParaManager.switchWifiBand((byte) 1);
                        DroneConfig.isTakeoffReady = false;
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mSpinnerSingnal.setSelection(0);
                    }
                })
                .show();
    }

    //获取无人机是否支持5.8G
    private void isupport5G(byte cameraState) {
        // Takes bit 4 of the byte, which survives sign extension. For 0x30 (48), 48 >> 4 = 3 and 3
        // & 1 = 1; for 0x20 the result is 0.
        isupport5G = (cameraState >> 4) & 1;
        // Only a change of the bit clears the spinner's selected state; isupport5G itself is only
        // stored here.
        if (mTag != isupport5G) {
            mTag = isupport5G;
            mSpinnerSingnal.setSelected(false);
        }
    }

    private boolean checkNet() {
        // Gate for both band choices: it shows a toast and returns false when no aircraft is
        // linked.
        if (!DroneConfig.isDroneLinked) {
            UiUtils.showToastById(R.string.please_connect_uav);
            return false;
        }

        return true;
    }

    /**
     * 处理修改Wifi频段的结果, 失败时回退本地保存的频段
     */
    private void modifyWifiHz(ResultModel resultModel) {
        // On failure the saved band is flipped, 1 becoming 2 and any other value becoming 1, while
        // selectSignal and the spinner keep their current values.
        if (resultModel.result) {
            UiUtils.showToastById(R.string.setting_wifi_hz_ok);
        } else {
            UiUtils.showToastById(R.string.setting_wifi_hz_erro);

            int signal = (Integer) SpHelper.get(getActivity(), "signal_value", Integer.valueOf(1));
            int temp;
            if (signal == 1) {
                temp = 2;
            } else {
                temp = 1;
            }

            SpHelper.put(getActivity(), "signal_value", Integer.valueOf(temp));
        }
    }
}
