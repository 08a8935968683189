/*
 * Adjusts the inherited device settings screen to the drone type and the connection state.
 * onPageShown runs from afterCreate: it shows or hides drone fragment rows by getDeviceType, and
 * then highlightCompassTab turns RC-mode and Wi-Fi rows on or off from AppConstants.isConnected
 * and DroneConfig.isDroneLinked. Bus events 2, 8, 400 and 401 rerun that state check. isSelected
 * lets code 2 act only once until a code 8 event re-arms it. Destroying the activity posts event
 * code 148.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class HesperSettingActivity extends DeviceSettingsActivity {
    /**
     * Starts true, so the first code 2 event is handled.
     */
    private boolean isSelected = true;

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        onPageShown();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleEvent(EventCenter event) {
        switch (event.getEventCode()) {
            case 2:
                // After one code 2 event, later code 2 events are ignored until code 8 sets this
                // flag back to true.
                if (!isSelected) {
                    return;
                }
                isSelected = false;
                highlightCompassTab();
                break;
            case 8:
                isSelected = true;
                highlightCompassTab();
                break;
            case 400:
                highlightCompassTab();
                break;
            case 401:
                highlightCompassTab();
                break;
        }
    }

    private void handleWifiBack() {
        if (rcModeFragment != null) {
            setViewActive(rcModeFragment.rbRcSensor, false);
            setViewActive(rcModeFragment.rbRcSafetyRocker, false);
        }

        if (connectFragment != null) {
            setViewActive(connectFragment.mLayoutSettingRCWifi, true);
            setViewActive(connectFragment.mLayoutSettingDroneWifi, false);
            setViewActive(connectFragment.mLayoutConnectRCWifi, true);
        }
    }

    private void handleFragmentBack() {
        if (rcModeFragment != null) {
            setViewActive(rcModeFragment.rbRcSensor, true);
            setViewActive(rcModeFragment.rbRcSafetyRocker, true);
        }

        if (connectFragment != null) {
            setViewActive(connectFragment.mLayoutSettingRCWifi, false);
            setViewActive(connectFragment.mLayoutSettingDroneWifi, false);
            setViewActive(connectFragment.mLayoutConnectRCWifi, false);
        }
    }

    private void handleExit() {
        if (rcModeFragment != null) {
            setViewActive(rcModeFragment.rbRcSensor, false);
            setViewActive(rcModeFragment.rbRcSafetyRocker, false);
        }
        if (connectFragment != null) {
            setViewActive(connectFragment.mLayoutSettingRCWifi, true);
            setViewActive(connectFragment.mLayoutSettingDroneWifi, false);
            setViewActive(connectFragment.mLayoutConnectRCWifi, true);
        }
    }

    private void initViews() {
        if (rcModeFragment != null) {
            setViewActive(rcModeFragment.rbRcSensor, true);
            setViewActive(rcModeFragment.rbRcSafetyRocker, true);
        }
        if (connectFragment != null) {
            setViewActive(connectFragment.mLayoutSettingRCWifi, false);
            setViewActive(connectFragment.mLayoutSettingDroneWifi, true);
            setViewActive(connectFragment.mLayoutConnectRCWifi, false);
        }
    }

    /**
     * Chooses one of four view setups from the two flags. isConnected alone decides the RC-mode
     * rows (off when connected) and both RC Wi-Fi rows (on when connected). The drone Wi-Fi row is
     * on only when the drone is linked and isConnected is false. handleExit and handleWifiBack
     * apply identical settings.
     */
    private void highlightCompassTab() {
        if (AppConstants.isConnected && DroneConfig.isDroneLinked) {
            handleExit();
        } else if (AppConstants.isConnected && !DroneConfig.isDroneLinked) {
            handleWifiBack();
        } else if (DroneConfig.isDroneLinked && !AppConstants.isConnected) {
            initViews();
        } else {
            handleFragmentBack();
        }
    }

    @Override
    public void onPageShown() {
        // If the drone fragment does not exist yet, the type-based rows are skipped and only the
        // connection check runs.
        if (droneFragment != null) {
            // Type 0 hides the hunter, back and cover rows. Type 2 shows the extra and cover rows
            // and hides the light row. Type 1 hides the back and cover rows.
            if (getDeviceType() == 0) {
                setViewVisible(droneFragment.mLayoutHunter, false);
                setViewVisible(droneFragment.setting_unconnect_back, false);
                setViewVisible(droneFragment.setting_protection_cover, false);
                setViewVisible(droneFragment.setting_protection_cover_tip, false);
            } else if (getDeviceType() == 2) {
                setViewVisible(droneFragment.hesper_extra_layout, true);
                setViewVisible(droneFragment.rl_setting_light, false);
                setViewVisible(droneFragment.setting_protection_cover, true);
                setViewVisible(droneFragment.setting_protection_cover_tip, true);
            } else if (getDeviceType() == 1) {
                setViewVisible(droneFragment.setting_unconnect_back, false);
                setViewVisible(droneFragment.setting_protection_cover, false);
                setViewVisible(droneFragment.setting_protection_cover_tip, false);
            }
            LogUtils.print("setting", "settingsDroneFragment.mLayoutHunter, false");
        }

        highlightCompassTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroy posts code 148 after the base class teardown has run.
        EventBus.getDefault().post(new EventCenter<>(148));
    }

    @Override
    public int getDeviceType() {
        // lastStatus must not be null, because equals is called on it. Any status other than the
        // three known strings falls back to 0, the same result as "DbUS1".
        if (DroneConfig.lastStatus.equals("DbUS1")) {
            return 0;
        }
        if (DroneConfig.lastStatus.equals("HESPER")) {
            return 1;
        }
        if (DroneConfig.lastStatus.equals("DbUS2")) {
            return 2;
        }
        return 0;
    }
}
