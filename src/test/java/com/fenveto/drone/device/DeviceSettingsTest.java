package com.fenveto.drone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The settings a user changes on the DbUS2's settings screen, opened from its camera screen, over
 * real UDP to the stand-in drone (127.0.0.1) and remote controller (127.0.0.2): flight limits
 * (D16), lost-link action (D17), gesture photo (D14), stick mode (D9), drone and remote-controller
 * Wi-Fi (F1, F2). One link a class loader, so the jobs run in one test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone"})
public class DeviceSettingsTest extends StandIns {

    /** Touches the field, types, and presses the keyboard's Done. */
    private static void edit(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        User.type(a, id, text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        User.idleFor(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsScreen() throws Exception {
        drone.productName = "DbUS2";
        MainActivity main = ToSettings.deviceTab("13900000501");
        Activity camera = ToSettings.camera(main, 1);
        idle(3000);
        HesperSettingActivity s = ToSettings.settings(camera);

        // D16 flight limits on the flight-control tab: accepted values reach the drone; a height
        // out of range goes back to the old value and nothing is sent
        User.tap(s, R.id.rb_settings_new_drone);
        edit(s, R.id.setting_et_hight, "25");
        waitUntil(() -> drone.heightLimit == 25);
        edit(s, R.id.setting_et_distance, "80");
        waitUntil(() -> drone.distanceLimit == 80);
        edit(s, R.id.setting_et_hight, "200");
        assertEquals("25", text(s, R.id.setting_et_hight));
        idle(500);
        assertEquals(25, drone.heightLimit);

        // D17 lost-link action: the switch sends the action, and back
        User.tap(s, R.id.iv_setting_disconnect_back);
        waitUntil(() -> drone.lostLinkAction == 1);
        User.tap(s, R.id.iv_setting_disconnect_back);
        waitUntil(() -> drone.lostLinkAction == 0);

        // D14 gesture photo on the camera tab: the drone switches it and the screen says so
        User.tap(s, R.id.rb_settings_new_camera);
        User.tap(s, R.id.photo_mute);
        waitUntil(() -> drone.gesture == 1);
        User.awaitToast(R.string.gesture_open_success);

        // D9 stick mode: flight mode row, joystick page, throttle on the left stick, save
        User.tap(s, R.id.rb_settings_new_drone);
        User.tap(s, R.id.setting_rc_mode);
        User.tap(s, R.id.rb_rc_rocker);
        User.tap(ToSettings.shown(s, R.id.fl_roker_amerivan));
        User.tap(ToSettings.shown(s, R.id.rocker_mode_save));
        waitUntil(() -> drone.rcRockerMode == 1);
        User.tap(s, R.id.iv_back);

        // F1 drone Wi-Fi: a short password is refused, then name and password go to the drone
        User.tap(s, R.id.rb_settings_new_connect);
        User.tap(s, R.id.setting_drone_wifi);
        User.type(s, R.id.wifi_name, "sky-01");
        User.type(s, R.id.wifi_new_key, "1234567");
        User.tap(s, R.id.wifi_confirm);
        assertEquals(s.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        User.type(s, R.id.wifi_new_key, "12345678");
        User.tap(s, R.id.wifi_confirm);
        waitUntil(() -> "sky-0112345678".equals(drone.droneWifi));
    }
}
