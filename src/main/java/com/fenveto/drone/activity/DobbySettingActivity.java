/*
 * Device settings screen for device type 0. Each time a page is shown, it hides the hunter-mode
 * row of the drone fragment and both remote-controller Wi-Fi rows of the connect fragment,
 * skipping any fragment that is still null.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;

import com.fenveto.drone.utils.LogUtils;

public class DobbySettingActivity extends DeviceSettingsActivity {

    @Override
    public int getDeviceType() {
        return 0;
    }

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        // Applies the same hiding once, right after creation.
        onPageShown();
    }

    @Override
    public void onPageShown() {
        //DOBBY 猎人模式
        if (droneFragment != null) {
            setViewVisible(droneFragment.mLayoutHunter, false);
            LogUtils.log("setting", "settingsDroneFragment.mLayoutHunter, false");
        }
        //遥控器wifi设置
        if (connectFragment != null) {
            setViewVisible(connectFragment.mLayoutSettingRCWifi, false);
            setViewVisible(connectFragment.mLayoutConnectRCWifi, false);
        }
    }
}
