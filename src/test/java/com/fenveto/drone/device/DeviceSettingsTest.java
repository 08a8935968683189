package com.fenveto.drone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.fragment.devicefagment.SettingsModifyWifiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The device settings jobs (F1, F2) through the settings screen the camera screens open, over real
 * UDP to the stand-in drone (127.0.0.1) and remote controller (127.0.0.2); one link a class
 * loader, so the jobs run in one test in a sandbox of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone"})
public class DeviceSettingsTest extends StandIns {

    @Test
    public void wifiSettings() throws Exception {
        DroneConfig.isRunning = false;
        HesperSettingActivity activity = Robolectric.buildActivity(HesperSettingActivity.class).setup().get();

        // F1 drone Wi-Fi: the connect tab, the drone Wi-Fi row, name and password, confirm
        activity.findViewById(R.id.rb_settings_new_connect).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.setting_drone_wifi).performClick();
        ShadowLooper.idleMainLooper();
        View page = null;
        for (Fragment fr : activity.getFragmentManager().getFragments()) {
            if (fr instanceof SettingsModifyWifiFragment) {
                page = fr.getView();
            }
        }
        EditText name = page.findViewById(R.id.wifi_name);
        EditText key = page.findViewById(R.id.wifi_new_key);
        name.setText("sky-01");
        key.setText("1234567");
        page.findViewById(R.id.wifi_confirm).performClick();
        assertEquals(activity.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(drone.lastFrame(0xA0, 20, 0xE0, 0xC3));
        key.setText("12345678");
        page.findViewById(R.id.wifi_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // with the video link up the screen first asks whether to interrupt the video
        if (ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }
        // E0 C3: sequence, then the name and the password
        assertTrue("drone wifi frame", waitUntil(() -> drone.lastFrame(0xA0, 21, 0xE0, 0xC3) != null, 3000));
        byte[] f = drone.lastFrame(0xA0, 21, 0xE0, 0xC3);
        assertEquals("sky-0112345678", new String(f, 6, 14, "UTF-8"));
        assertEquals("sky-0112345678", drone.droneWifi);

        // F2 remote controller Wi-Fi: back to the connect page, the RC Wi-Fi row; a blank name is refused
        activity.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.setting_rc_wifi).performClick();
        ShadowLooper.idleMainLooper();
        View rcPage = null;
        for (Fragment fr : activity.getFragmentManager().getFragments()) {
            if (fr instanceof SettingsModifyWifiFragment && fr.isVisible() && fr.getView() != page) {
                rcPage = fr.getView();
            }
        }
        EditText rcName = rcPage.findViewById(R.id.wifi_name);
        EditText rcKey = rcPage.findViewById(R.id.wifi_new_key);
        rcName.setText("  ");
        rcKey.setText("87654321");
        rcPage.findViewById(R.id.wifi_confirm).performClick();
        assertEquals(activity.getString(R.string.password_name_erro), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        rcName.setText("rc-02");
        rcPage.findViewById(R.id.wifi_confirm).performClick();
        assertTrue("rc ssid", waitUntil(() -> "rc-02".equals(drone.rcSsid) && "87654321".equals(drone.rcPassword), 3000));
    }
}
