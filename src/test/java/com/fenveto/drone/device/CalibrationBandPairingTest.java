package com.fenveto.drone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.fragment.devicefagment.Remote_ControlFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsCompassFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsConnectFragment;
import com.fenveto.drone.fragment.devicefagment.SettingsInputPWFragment;
import com.fenveto.drone.utils.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * Compass calibration (F5), the calibration run of the remote-control tab (F6), the band switch
 * (F4) and pairing the remote controller with the drone's Wi-Fi from the scan list (F3), in the
 * settings screen over real UDP to the stand-in drone (127.0.0.1) and remote controller
 * (127.0.0.2); one link a class loader, so the jobs run in one test in a sandbox of their own.
 * The settings screen opens on its own, not from a camera screen, so the test sets that screen's
 * link-up flag (DroneConfig.isReturningHome) itself, down and up as each job needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.calibration"})
public class CalibrationBandPairingTest extends StandIns {

    private static <T extends Fragment> T fragment(HesperSettingActivity a, Class<T> type) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.getChildFragmentManager() != null) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) {
                        return type.cast(c);
                    }
                }
            }
        }
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f.getFragmentManager() != null) {
                for (Fragment c : f.getFragmentManager().getFragments()) {
                    if (type.isInstance(c)) {
                        return type.cast(c);
                    }
                }
            }
        }
        return null;
    }

    private static void confirmLatestDialog() {
        if (ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void calibrationBandAndPairing() throws Exception {
        DroneConfig.isRunning = false;
        DroneConfig.lastStatus = "DbUS1";
        DroneConfig.isReturningHome = false;
        HesperSettingActivity activity = Robolectric.buildActivity(HesperSettingActivity.class).setup().get();
        activity.findViewById(R.id.rb_settings_new_compass).performClick();
        ShadowLooper.idleMainLooper();

        // F5 compass: without the drone link the button only asks for it
        TextView start = fragment(activity, SettingsCompassFragment.class).getView().findViewById(R.id.start_fix_magnetic);
        start.performClick();
        assertEquals(activity.getString(R.string.please_connect_uav), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(drone.lastFrame(0xA0, 5, 0x05));
        // linked: the first tap shows the note, the second starts; the drone reports both turns and success
        DroneConfig.isReturningHome = true;
        start.performClick();
        ShadowLooper.idleMainLooper();
        confirmLatestDialog();
        start.performClick();
        assertTrue("compass frame", waitUntil(() -> drone.lastFrame(0xA0, 5, 0x05, 1) != null, 10000));
        assertTrue("compass done", waitUntil(() -> activity.getString(R.string.compass_succ).equals(start.getText().toString()), 5000));

        // F6 the calibration tab's remote-control run (the page asks for the drone to be off, so no
        // drone link): the drone is told, then the three steps
        DroneConfig.isReturningHome = false;
        assertTrue("rc link", waitUntil(() -> AppConstants.isConnected, 4000));
        fragment(activity, SettingsCompassFragment.class).getView().getRootView().findViewById(R.id.rb_remote_control).performClick();
        ShadowLooper.idleMainLooper();
        View rcPage = fragment(activity, Remote_ControlFragment.class).getView();
        TextView go = rcPage.findViewById(R.id.tv_start);
        go.performClick();
        assertTrue("calibration frame", waitUntil(() -> drone.lastFrame(0xA0, 7, 0x46, 0x46, 0x46, 0x46) != null, 10000));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(activity.getString(R.string.calibrate_complete),
                ((TextView) rcPage.findViewById(R.id.tv_discription)).getText().toString());
        assertEquals(activity.getString(R.string.calibrate_again), go.getText().toString());

        // F4 band switch (a DbUS2 shows the band row), with the phone on the drone's own Wi-Fi
        DroneConfig.isReturningHome = true;
        drone.rcOn = false;
        assertTrue("rc off", waitUntil(() -> !AppConstants.isConnected, 5000));
        DroneConfig.lastStatus = "DbUS2";
        SpHelper.put(activity, "signal_value", 1);
        activity.findViewById(R.id.rb_settings_new_connect).performClick();
        ShadowLooper.idleMainLooper();
        Spinner band = fragment(activity, SettingsConnectFragment.class).getView().findViewById(R.id.spinner_singnal_changed);
        assertTrue(band.isEnabled());
        band.setSelection(1);
        ShadowLooper.idleMainLooper();
        confirmLatestDialog();
        assertTrue("band frame", waitUntil(() -> drone.wifiBand == 1, 10000));
        assertTrue("band ok", waitUntil(() -> activity.getString(R.string.setting_wifi_hz_ok).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, (int) (Integer) SpHelper.get(activity, "signal_value", 1));

        // F3 pair the remote controller with the drone's Wi-Fi from the phone's scan list: the drone has
        // a new Wi-Fi name and password, so it is out of reach until the remote controller joins it
        drone.rcOn = true;
        drone.droneSsid = "sky-77";
        drone.dronePassword = "pass7777";
        drone.droneOn = false;
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home-net", "00:11:22:33:44:01", "[WPA2]", -50, 5200),
                ShadowScanResult.newInstance(drone.droneSsid, "00:11:22:33:44:02", "[WPA2]", -40, 5180)));
        activity.findViewById(R.id.setting_connect_rc_wifi).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ssid = list.getChildAt(i).findViewById(R.id.tv_wifi_list_ssid);
            if (ssid != null && drone.droneSsid.equals(ssid.getText().toString())) {
                row = list.getChildAt(i).findViewById(R.id.wifilist_item_layout);
            }
        }
        assertNotNull("drone row in the scan list: items " + list.getAdapter().getItemCount() + " children "
                + list.getChildCount() + " scan " + wifi.getScanResults().size() + " freq "
                + wifi.getConnectionInfo().getFrequency() + " rc on " + AppConstants.currentFileName, row);
        row.performClick();
        ShadowLooper.idleMainLooper();
        View pw = fragment(activity, SettingsInputPWFragment.class).getView();
        ((EditText) pw.findViewById(R.id.wifi_new_key)).setText(drone.dronePassword);
        pw.findViewById(R.id.wifi_confirm).performClick();
        assertTrue("paired", waitUntil(() -> activity.getString(R.string.rc_drone_connect_success)
                .equals(ShadowToast.getTextOfLatestToast()), 6000));
        assertTrue(activity.isFinishing());
    }
}
