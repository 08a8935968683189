package com.fenveto.drone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.Arrays;

import stubs.api.ApiServer;

/**
 * Compass calibration (F5), the remote controller's stick calibration (F6) and pairing the remote
 * controller with the drone's Wi-Fi from the phone's scan list (F3), on the DbUS1's settings
 * screen opened from its camera screen, over real UDP to the stand-in drone (127.0.0.1) and
 * remote controller (127.0.0.2), and the upload of the flight's record with the photo taken on
 * the camera screen (F11); one link a class
 * loader, so the jobs run in one test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.calibration"})
public class CalibrationBandPairingTest extends StandIns {

    @Test
    public void calibrationAndPairing() throws Exception {
        MainActivity main = User.toDeviceTab("13900000511");
        // F11 the phone's network comes up before any flight: there is nothing to upload yet
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity camera = User.openCamera(main, 0);
        idle(3000);
        // F11: one photo with the camera screen's shutter, on the drone's card, during the flight
        int free = drone.freeStorage;
        User.tap(camera, R.id.camera_take_photo);
        // Free space dropping below the snapshot shows that the photo reached the card.
        waitUntil(() -> drone.freeStorage < free);
        idle(1500);
        HesperSettingActivity s = ToSettings.settings(camera);

        // F5 compass: the first tap shows the note, the second starts; a failed calibration can
        // be started again, and the drone reports both turns and success
        User.tap(s, R.id.rb_settings_new_compass);
        TextView start = s.findViewById(R.id.start_fix_magnetic);
        User.tap(start);
        // The positive button dismisses the note that the first tap opened.
        User.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // With a result of 2 the next start fails; setting it to 1 afterwards lets the retry
        // succeed.
        drone.compassResult = 2;
        User.tap(start);
        waitUntil(() -> s.getString(R.string.compass_failed).equals(start.getText().toString()));
        drone.compassResult = 1;
        User.tap(start);
        waitUntil(() -> drone.lastFrame(0xA0, 5, 0x05, 1) != null);
        waitUntil(() -> s.getString(R.string.compass_succ).equals(start.getText().toString()));

        // F6 the remote controller's stick calibration: the page asks for the drone to be off
        drone.droneOn = false;
        User.tap(s, R.id.rb_remote_control);
        TextView go = s.findViewById(R.id.tv_start);
        idle(6000);
        User.tap(go);
        waitUntil(() -> drone.lastFrame(0xA0, 7, 0x46, 0x46, 0x46, 0x46) != null);
        // Moves the main looper's clock on 40 s without waiting in real time, so the calibration's
        // timed steps all run out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(s.getString(R.string.calibrate_complete), ((TextView) s.findViewById(R.id.tv_discription)).getText().toString());
        assertEquals(s.getString(R.string.calibrate_again), go.getText().toString());

        // F3 pair the remote controller with the drone's Wi-Fi: the drone has a new Wi-Fi name and
        // password, so it is out of reach until the remote controller joins it
        drone.droneSsid = "sky-77";
        drone.dronePassword = "pass7777";
        // Granted first, so the app can read the scan results set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        WifiManager wifi = (WifiManager) s.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Two networks are listed, and only the second matches the drone's new name, so the row
        // search has to skip the home network.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home-net", "00:11:22:33:44:01", "[WPA2]", -50, 5200),
                ShadowScanResult.newInstance(drone.droneSsid, "00:11:22:33:44:02", "[WPA2]", -40, 5180)));
        User.tap(s, R.id.rb_settings_new_connect);
        User.tap(s, R.id.setting_connect_rc_wifi);
        RecyclerView list = s.findViewById(R.id.recyclerView);
        View row = null;
        // Only rows the list has laid out are searched; if more than one matches, the last one
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ssid = list.getChildAt(i).findViewById(R.id.tv_wifi_list_ssid);
            if (ssid != null && drone.droneSsid.equals(ssid.getText().toString())) {
                row = list.getChildAt(i).findViewById(R.id.wifilist_item_layout);
            }
        }
        assertNotNull("drone row in the scan list", row);
        User.tap(row);
        // shown() picks the visible field, since hidden pages may use the same id.
        EditText key = (EditText) ToSettings.shown(s, R.id.wifi_new_key);
        User.assertSeen(key);
        key.setText(drone.dronePassword);
        User.tap(ToSettings.shown(s, R.id.wifi_confirm));
        User.awaitToast(R.string.rc_drone_connect_success);

        // F11 the flight's record (made as the drone named itself): once the phone has left the
        // drone for a network with the internet, the app uploads it for the user
        drone.droneOn = false;
        drone.rcOn = false;
        idle(6000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> !ApiServer.shared().flightData.uploads("13900000511").isEmpty());
        // Exactly one photo must be counted, the one taken on the camera screen.
        assertEquals(1, ApiServer.shared().flightData.total("13900000511", "photo"));
    }
}
