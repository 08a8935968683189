/*
 * Lets the user enter a new Wi-Fi name and password, checks them locally, and passes them to the
 * application's uavParaManager.modifyWifi. onCreateView inflates the layout, binds views,
 * registers for EventBus events and runs initView; onDestroyView undoes the registration and
 * binding. Main-thread events update isConnectNet and report the outcome of a change, closing the
 * top activity on success. wifi_confirm blocks submission when isConnectNet is false and asks for
 * confirmation first when DroneConfig.isTakeoffReady is set.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.ChineseLengthFilter;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsConnectWifiFragment extends Fragment {


    private MyApplication application ;
    @Bind(R.id.wifi_name)
    EditText wifiName;
    @Bind(R.id.wifi_new_key)
    EditText wifiNewKey;
    @Bind(R.id.seting_wifi_pw)
    TextView psAlert;
    @Bind(R.id.wifi_confirm)
    TextView wifiConfirm;
    /**
     * Starts true, so confirm is accepted before any event arrives; only event codes 2 and 8
     * change it.
     */
    private boolean isConnectNet = true;

    /**
     * Reads the bound views, so it must run after ButterKnife.bind.
     */
    private void initView() {
        application = (MyApplication) getActivity().getApplication();
        InputFilter[] filters = {new ChineseLengthFilter(16)};
        wifiName.setFilters(filters);
        wifiName.setHint("Wi-Fi");
        UiUtils.maskPassword(wifiNewKey);
        psAlert.setText(UiUtils.getStringById(R.string.Setting_wifi_pw));
    }

    @OnClick({R.id.delete_key})
    public void delete_key() {
        wifiNewKey.setText("");
    }

    @OnClick({R.id.delete_wifi_name})
    public void delete_wifi_name() {
        wifiName.setText("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.modify_wifi_info_new, container, false);
        // Binding comes before initView because initView dereferences wifiName, wifiNewKey and
        // psAlert.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in every onCreateView, so it must be undone here before the next
        // one registers again.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Null events are ignored, and codes other than 2, 8 and 33 fall through the switch with
        // no effect.
        if (eventCenter != null) {
            final int eventCode = eventCenter.getEventCode();
            Object data = eventCenter.getData();
            switch (eventCode) {
                case 2:
                    isConnectNet = true;
                    break;
                case 8:
                    isConnectNet = false;
                    break;
                case 33:
                    // Code 33 requires data to be a non-null ResultModel for this cast and field
                    // read to succeed.
                    if (((ResultModel) data).result) {
                        UiUtils.showToastById(R.string.wifi_success);
                        ActivityStack.getInstance().finishTopActivity();
                    } else {
                        UiUtils.showToastById(R.string.wifi_failed);
                    }
                    break;
            }
        }
    }


    @OnClick({R.id.wifi_confirm})
    public void wifi_confirm() {
        if (!isConnectNet) {
            UiUtils.showToastById(R.string.please_connect_uav);
            return;
        }
        // With isTakeoffReady set, modiwifiMethod runs only from the dialog's listener, and the
        // return stops it from also running directly.
        if (DroneConfig.isTakeoffReady) {
            UiUtils.showOneButtonDialog(getActivity(), R.string.Setting_RecordingNow_ModifyingWiFiSSID, R.string.agree, R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modiwifiMethod();
                }
            });
            return;
        }
        modiwifiMethod();
    }

    private void modiwifiMethod() {
        // The name is trimmed but the password is not, so a name of only spaces is treated as
        // empty, while spaces in the password count toward its length.
        final String ssid = wifiName.getText().toString().trim();
        String password = wifiNewKey.getText().toString();
        // The first failing check shows its toast and ends the method. For example, name "Home"
        // with password "abc123" (6 characters) stops at the length check, before either regex
        // runs.
        if (ssid.length() <= 0) {
            UiUtils.showToastById(R.string.password_name_erro);
        } else if (password.length() < 8 || password.equals("")) {
            UiUtils.showToastById(R.string.password_wrong);
        } else if (!RegexUtils.isValidSsid(ssid)){
            // 检测ssid是否含有特殊字符
            UiUtils.showToastById(R.string.wifi_ssid_regex_wrong_tips);
        } else if (!RegexUtils.isValidPassword(password)){
            //检测密码字符字符串
            UiUtils.showToastById(R.string.wifi_pwd_regex_wrong_tips);
        } else {
            // Reached only when all four checks pass; the input fields keep their text afterward.
            application.uavParaManager.modifyWifi(ssid, password);

        }
    }
}
