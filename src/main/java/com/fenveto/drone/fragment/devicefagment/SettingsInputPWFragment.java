/*
 * Takes a new Wi-Fi password and asks application.uavParaManager to connect the remote controller
 * to the drone's Wi-Fi, using the SSID given through setWifiSsid. A confirm click checks the key,
 * shows a progress dialog and starts a one-second handler loop as a timeout. EventBus events then
 * move the flow on: code 404 switches to a second, longer timeout, and a later code 2 received
 * while isConnectUdp is false ends it with a success toast and finishes the activity. Both
 * timeouts share count and the dialog, and onDestroyView cancels them.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.dialog.RCConnectDialog;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsInputPWFragment extends Fragment {

    @Bind(R.id.wifi_new_key)
    EditText wifiNewKey;

    private MyApplication application;
    private String mSsid;
    /**
     * Counts the ticks of whichever timeout loop is running; it is reset to 0 before each loop
     * starts.
     */
    int count;
    /**
     * Event code 2 sets this and code 8 clears it; success is reported only on a code 2 that
     * arrives while it is false.
     */
    boolean isConnectUdp;
    /**
     * Set to true by event 404 and back to false on success; it gates the success path in
     * onEventMainThread.
     */
    @SuppressLint("HandlerLeak")
    boolean  IsStartConnectRC = false;
    RCConnectDialog rcDialog;


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// This is the first timeout. With count at 0 and the first message sent after 1 s, the
			// check fails on the tenth delivery (count 9), about 10 s after confirm, unless event
			// 404 removes the message first.
			case 100:
				if (count > 8) {
					if (rcDialog != null) {
						rcDialog.dismiss();
					}
					UiUtils.showToastById(R.string.rc_drone_connect_failed);
					mHandler.removeMessages(100);
					return;
				}
				count++;
				mHandler.sendEmptyMessageDelayed(100,
						1000);
				break;
			// This is the second timeout, which event 404 starts with no delay. It fails on the
			// 22nd delivery (count 21), about 21 s later, unless success removes it first.
			case 101:
				if (count > 20) {
					if (rcDialog != null) {
						rcDialog.dismiss();
					}
					UiUtils.showToastById(R.string.rc_drone_connect_failed);
					mHandler.removeMessages(101);
					return;
				}
				count++;
				mHandler.sendEmptyMessageDelayed(101,
						1000);
				break;
				
			}

		};
	};

    private void initView() {
        application = (MyApplication) getActivity().getApplication();
        UiUtils.maskPassword(wifiNewKey);
    }

    /**
     * 修改WIFI密码
     */
    private void modiwifiMethod() {
        String key;
        key = wifiNewKey.getText().toString();
        if (key.length() < 8 || key.equals("")){
        	UiUtils.showToastById(R.string.password_wrong);
            return;
        }
        if (RegexUtils.isValidWifiPassword(key)) {
        	if (rcDialog == null) {
				rcDialog = new RCConnectDialog(getActivity());
			}
        	rcDialog.show();
        	// Reset so the timeout counts from this attempt; the same dialog is reused across
        	// attempts.
        	count = 0;
        	mHandler.sendEmptyMessageDelayed(100, 1000);
            // mSsid comes from setWifiSsid and is passed as is, so the caller must set it before
            // the user can confirm.
            application.uavParaManager.connectRcToDroneWifi(mSsid, key);
        } else {
            UiUtils.showToastById(R.string.wifi_pwd_regex_wrong_tips);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View rootView = ViewInflater.inflate(R.layout.layout_setting_input_pw, container, false);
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
        // Without this, pending timeout messages would still fire after the view is gone and show
        // the failure toast.
        mHandler.removeMessages(100);
        mHandler.removeMessages(101);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {

        if (event != null) {
            int eventCode = event.getEventCode();
            Object data = event.getData();

            switch (eventCode) {
	             case 2:
                	if (!isConnectUdp) {
                		if (IsStartConnectRC) {
                			if (rcDialog != null) {
                				rcDialog.dismiss();
							}
                			IsStartConnectRC = false;
                			mHandler.removeMessages(101);
                        	UiUtils.showToastById(R.string.rc_drone_connect_success);
                        	if (getActivity() != null) {
                        		getActivity().finish();
    						}
						}
                	}
      	        	isConnectUdp = true;
      	        	break;
      	        case 8:
      	        	isConnectUdp = false;
      	        	break;
                case 404:
                	ResultModel rs = (ResultModel) data;
                	// Stops the first timeout and hands over to the second; sendEmptyMessage
                	// delivers its first tick right away.
                	mHandler.removeMessages(100);
                	IsStartConnectRC = true;
                	count = 0;
                	mHandler.sendEmptyMessage(101);
                	break;
            }
        }
    }

    public void setWifiSsid(String ssid){
        this.mSsid = ssid;
    }

    @OnClick(R.id.wifi_confirm)
    public void wifi_confirm() {
        modiwifiMethod();
    }

    @OnClick(R.id.delete_key)
    public void delete_key() {
        wifiNewKey.setText("");
    }
}
