/*
 * Lets the user edit the Wi-Fi name and password of either the drone or the remote controller,
 * chosen by the mode passed to setDeviceMode before the view is created. On creation the name
 * field is filled in from the phone's current connection or from AppConstants. A confirm click
 * then checks the connection flag and takeoff readiness, validates both inputs and sends them
 * through application.uavParaManager. The reply arrives over EventBus as code 405 or 33 and shows
 * a result toast, closing the top activity on success. Codes 2 and 8 track the flag that gates
 * confirming in drone mode.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.ChineseLengthFilter;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsModifyWifiFragment extends Fragment {

    @Bind(R.id.wifi_name)
    EditText wifiName;
    @Bind(R.id.wifi_new_key)
    EditText wifiNewKey;
    @Bind(R.id.wifi_confirm)
    TextView wifiConfirm;
    @Bind(R.id.delete_wifi_name)
    ImageView deleteWifiName;
    @Bind(R.id.delete_key)
    ImageView deleteKey;

    private MyApplication application;
    /**
     * Starts true; event 2 sets it and event 8 clears it. It gates both confirming and filling in
     * the name in drone mode.
     */
    private boolean isConnectNet = true;
    /**
     * Compared with droneMode (1) and rCMode (2); the default 0 matches neither, so nothing is
     * filled in or sent.
     */
    private int mDeviceMode;       //记录进入该页面的设备类型
    public int droneMode = 1;
    public int rCMode = 2;
    private WifiManager wifiManager = null;
    private WifiInfo wifiInfo = null;

    /**
     * 获取连接的WIFI的Name
     */
    @SuppressLint("WifiManagerLeak")
    private String getWifiInfo(){
        String ssid = "";
        //获取WifiManager
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        //获取wifi信息
        wifiInfo = wifiManager.getConnectionInfo();

        ssid = wifiInfo.getSSID();
        LogUtils.info("ssid", "ssid" + ssid);

        // getSSID wraps a name it can decode as text in double quotes, so "\"Home\"" becomes Home;
        // other values pass through unchanged.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private void initEditText(String wifiName) {
            LogUtils.debug("mDeviceMode","mDeviceMode:" +mDeviceMode);
            // Drone mode prefers AppConstants.currentFileName when AppConstants.isConnected is
            // true; otherwise it shows the phone's SSID only while isConnectNet holds. This runs
            // once from initView, so later connection events do not refill the field.
            if (mDeviceMode == droneMode) {
                if (AppConstants.isConnected == true) {
                    this.wifiName.setText(AppConstants.currentFileName);
                }else {
                    if (!isConnectNet) {
                        return;
                    }else{
                        this.wifiName.setText(wifiName);
                    }
                }
            } else if (mDeviceMode == rCMode) {
                this.wifiName.setText(wifiName);
            }

     }

    private void initView() {
        application = (MyApplication) getActivity().getApplication();
        //获取链接的wifiName
        String name = getWifiInfo();
        initEditText(name);
        //设置输入的最长长度
        InputFilter[] fileInputFilter = new InputFilter[]{new ChineseLengthFilter(17)};
        wifiName.setFilters(fileInputFilter);
        UiUtils.maskPassword(wifiNewKey);
    }

    /**
     * 修改WIFI名称与密码
     */
    private void modiwifiMethod() {
        String name;
        String key;
        // The name is trimmed before checking and sending, but the key is used exactly as typed.
        name = wifiName.getText().toString().trim();
        key = wifiNewKey.getText().toString();

        // The checks run in this order: empty name, key under eight characters, SSID pattern, then
        // password pattern. Each failure shows one toast and returns, so only the first problem is
        // reported.
        if (name.length() <= 0) {
            UiUtils.showToastById(R.string.password_name_erro);
            return;
        }
        if (key.length() < 8 || key.equals("")){
            UiUtils.showToastById(R.string.password_wrong);
            return;
        }

        boolean allow_ssid_chinese = RegexUtils.isValidWifiSsid(name);
        if (!allow_ssid_chinese){
			UiUtils.showToastById(R.string.wifi_ssid_regex_wrong_tips);
            return;
        }

        boolean allow_pwd_white_space = RegexUtils.isValidWifiPassword(key);
        if (!allow_pwd_white_space) {
            UiUtils.showToastById(R.string.wifi_pwd_regex_wrong_tips);
            return;
        }

        // 如果设备类型为无人机,则发送无人机的WiFi密码名称
        if (mDeviceMode == droneMode) {
        		application.uavParaManager.setDroneWifi(name, key);
		} else if (mDeviceMode == rCMode) {
        		//遥控器的WiFi密码名字设置
 		        application.uavParaManager.setRcWifi(name, key);
		}

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View rootView = ViewInflater.inflate(R.layout.modify_wifi_info_new, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {

        if (event != null) {
            int eventCode = event.getEventCode();
            Object data = event.getData();

            switch (eventCode) {
                // Both reply codes are handled alike: a true result finishes the top activity in
                // ActivityStack, and a false one only shows the failure toast.
                case 405:
                    ResultModel resultModel = (ResultModel) data;
                    if (resultModel.result){
                        UiUtils.showToastById(R.string.wifi_success);
                      ActivityStack.getInstance().finishTopActivity();
                        return;
                    }
                    UiUtils.showToastById(R.string.wifi_failed);
                    break;
                case 33:
                    ResultModel result = (ResultModel) data;
                    if (result.result) {
                        UiUtils.showToastById(R.string.wifi_success);
                        ActivityStack.getInstance().finishTopActivity();
                        return;
                    }
                    UiUtils.showToastById(R.string.wifi_failed);
                    break;
                case 2:
                    isConnectNet = true;
                    break;
                case 8:
                    isConnectNet = false;
                    break;
            }
        }
    }


    public void setDeviceMode(int mode){
        this.mDeviceMode = mode;
    }

    @OnClick(R.id.wifi_confirm)
    public void wifi_confirm() {
        // In drone mode, confirming is refused while isConnectNet is false; remote-controller mode
        // skips this check.
        if (mDeviceMode == droneMode) {
            if (!isConnectNet) {
                UiUtils.showToastById(R.string.please_connect_uav);
                return;
            }
        }

        // 修改WiFi前先确认是否中断视频
        if (DroneConfig.isTakeoffReady) {
            // While DroneConfig.isTakeoffReady is true, the change runs only from the dialog's
            // agree button; this listener is the only path to modiwifiMethod in that case.
            UiUtils.showOneButtonDialog(getActivity(), R.string.ornotinterruptvideo_wifi, R.string.agree, R.string.cancle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modiwifiMethod();
                }
            });
            return;
        } else {
            modiwifiMethod();
        }

    }

    @OnClick(R.id.delete_wifi_name)
    public void delete_wifi_name(){
        wifiName.setText("");
    }

    @OnClick(R.id.delete_key)
    public void delete_key(){
        wifiNewKey.setText("");
    }

}
