package com.fenveto.drone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings a user changes on the DbUS2's settings screen, opened from its camera screen, over
 * real UDP to the stand-in drone (127.0.0.1) and remote controller (127.0.0.2): flight limits
 * (D16), lost-link action (D17), gesture photo (D14), stick mode (D9), drone and remote-controller
 * Wi-Fi (F1, F2), Wi-Fi band (F4). One link a class loader, so the jobs run in one test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone"})
public class DeviceSettingsTest extends StandIns {

    /** Touches the field, types, and presses the keyboard's Done. */
    private static void edit(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // A down and up at (5, 5), inside the field, so it is touched the way a user would before
        // the text goes in.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        User.type(a, id, text);
        // The Done action is sent directly, as the soft keyboard would send it, and the queued
        // main-thread work is then run before the caller checks the result.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        User.idleFor(0);
    }

    /** Types into the field of that id on the page shown. */
    private static void type(Activity a, int id, String text) {
        // The Wi-Fi pages share ids, so the field is taken from the page on screen, and its text
        // is set without any touch or Done.
        EditText field = (EditText) ToSettings.shown(a, id);
        User.assertSeen(field);
        field.setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsScreen() throws Exception {
        // Set before linking, so the app sees this model name from the drone.
        drone.productName = "DbUS2";
        MainActivity main = User.toDeviceTab("13900000501");
        Activity camera = User.openCamera(main, 1);
        idle(3000);
        HesperSettingActivity s = ToSettings.settings(camera);

        // D16 flight limits on the flight-control tab: accepted values reach the drone; a height
        // out of range goes back to the old value and nothing is sent
        User.tap(s, R.id.rb_settings_new_drone);
        edit(s, R.id.setting_et_hight, "25");
        waitUntil(() -> drone.heightLimit == 25);
        edit(s, R.id.setting_et_distance, "80");
        waitUntil(() -> drone.distanceLimit == 80);
        // The out-of-range height must leave the field showing the previous 25.
        edit(s, R.id.setting_et_hight, "200");
        assertEquals("25", text(s, R.id.setting_et_hight));
        idle(500);
        // No received frame may match this test's byte pattern at offsets 2 and 3 while carrying
        // 200 at offset 6.
        for (byte[] f : drone.received()) {
            assertFalse("200 m sent", f.length > 7 && f[2] == 0x51 && f[3] == 0x40 && (f[6] & 0xFF) == 200);
        }

        // D17 lost-link action: the switch sends the action, and back
        User.tap(s, R.id.iv_setting_disconnect_back);
        // Each tap flips the lost-link action, from 0 to 1 and back.
        waitUntil(() -> drone.lostLinkAction == 1);
        User.tap(s, R.id.iv_setting_disconnect_back);
        waitUntil(() -> drone.lostLinkAction == 0);

        // D14 gesture photo on the camera tab: the drone switches it and the screen says so
        User.tap(s, R.id.rb_settings_new_camera);
        User.tap(s, R.id.photo_mute);
        waitUntil(() -> drone.gesture == 1);
        User.awaitToast(R.string.gesture_open_success);
        User.tap(s, R.id.photo_mute);
        waitUntil(() -> drone.gesture == 0);
        User.awaitToast(R.string.gesture_close_success);
        // the app sends the switch four times, a second apart, and each answer says so again
        idle(4000);

        // D9 stick mode: flight mode row, joystick page, throttle on the left stick, save
        User.tap(s, R.id.rb_settings_new_drone);
        User.tap(s, R.id.setting_rc_mode);
        User.tap(s, R.id.rb_rc_rocker);
        // The page's own id for the throttle-left choice; after saving, the drone's rocker mode
        // must read 1.
        User.tap(ToSettings.shown(s, R.id.fl_roker_amerivan));
        User.tap(ToSettings.shown(s, R.id.rocker_mode_save));
        waitUntil(() -> drone.rcRockerMode == 1);
        User.tap(s, R.id.iv_back);

        // F1 drone Wi-Fi: with the remote controller off the phone is linked to the drone alone
        // and the row unlocks; a short password is refused, then name and password go to the drone
        drone.rcOn = false;
        User.tap(s, R.id.rb_settings_new_connect);
        waitUntil(() -> s.findViewById(R.id.setting_drone_wifi).isEnabled());
        User.tap(s, R.id.setting_drone_wifi);
        User.type(s, R.id.wifi_name, "sky-01");
        // Seven characters are refused with the password toast; the eight-character key that
        // follows is accepted.
        User.type(s, R.id.wifi_new_key, "1234567");
        User.tap(s, R.id.wifi_confirm);
        assertEquals(s.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        User.type(s, R.id.wifi_new_key, "12345678");
        User.tap(s, R.id.wifi_confirm);
        waitUntil(() -> "sky-0112345678".equals(drone.droneWifi));

        // F2 remote-controller Wi-Fi: back to the connect page, the remote controller switched on
        // unlocks its row; a blank name is refused
        User.tap(s, R.id.iv_back);
        drone.rcOn = true;
        waitUntil(() -> s.findViewById(R.id.setting_rc_wifi).isEnabled());
        User.tap(s, R.id.setting_rc_wifi);
        // A name of only spaces counts as blank and is refused.
        type(s, R.id.wifi_name, "  ");
        type(s, R.id.wifi_new_key, "87654321");
        User.tap(ToSettings.shown(s, R.id.wifi_confirm));
        assertEquals(s.getString(R.string.password_name_erro), ShadowToast.getTextOfLatestToast());
        type(s, R.id.wifi_name, "rc-02");
        User.tap(ToSettings.shown(s, R.id.wifi_confirm));
        waitUntil(() -> "rc-02".equals(drone.rcSsid) && "87654321".equals(drone.rcPassword));

        // F4 Wi-Fi band: with the remote controller off the phone is on the drone's own Wi-Fi,
        // the band row unlocks; 5.8 GHz, agreed in the note, reaches the drone
        User.tap(s, R.id.iv_back);
        drone.rcOn = false;
        Spinner band = s.findViewById(R.id.spinner_singnal_changed);
        waitUntil(band::isEnabled);
        User.assertSeen(band);
        // Index 1 is the 5.8 GHz choice; running the queue lets the selection listener open its
        // note.
        band.setSelection(1);
        User.idleFor(0);
        User.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // The band must read 1 on the drone, and the success toast must follow.
        waitUntil(() -> drone.wifiBand == 1);
        User.awaitToast(R.string.setting_wifi_hz_ok);
    }
}
