package com.fenveto.drone.camera;

import static com.fenveto.drone.User.assertSeen;
import static com.fenveto.drone.User.awaitToast;
import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.logIn;
import static com.fenveto.drone.User.swipeToNext;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.camera.TakeCameraTest.agree;
import static com.fenveto.drone.camera.TakeCameraTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.activity.MarkDroneInfoActivity;
import com.fenveto.drone.device.ToSettings;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.api.ApiServer;

/**
 * The DbUS2 camera screen, opened from the device tab (its pager swiped to the model) after a
 * log-in, linked to the stand-in drone on 127.0.0.1: E7 the warning strip's status grid; the
 * attack button; D2 take-off refused while the IMU is not ready, then taken; D7 tilt flying, set
 * on the settings' remote-control page, from accelerometer samples; D6 the sticks in modes 1 and
 * 2; D12 the oblique and long-lens shots from the advance menu; D11 a route recorded in flight and
 * flown; D10 orbit and spiral orbit, D13 a target track and the 360° turn from the screen's
 * buttons, landing from the turn's panel; D3 land; D5 return home, refused in
 * indoor mode; D9 the remote controller's link shown and its take-off button. The app opens one
 * link a class loader, so the jobs share one test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.mark"})
public class MarkCameraTest extends StandIns {

    /** One accelerometer sample (m/s^2) as the sensor service hands it to the registered listeners. */
    static void tilt(SensorManager sensors, Sensor accelerometer, double rollDeg, double pitchDeg) {
        float z = 9.0f;
        float x = (float) (z * Math.tan(Math.toRadians(pitchDeg)));
        float y = (float) (z * Math.tan(Math.toRadians(rollDeg)));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, z}).setTimestamp(SystemClock.uptimeMillis()).build());
    }

    /**
     * A short-video shot from the advance menu: the shot's row, its confirm and start, the record
     * button, which sends the shot (the drone's flags) and, tapped again, ends it.
     */
    private static void shoot(MarkCameraActivity screen, int shot, int flags) throws Exception {
        tap(screen, R.id.iv_advance_function);
        idle(600);
        tap(screen, R.id.one_key_video);
        idle(600);
        tap(screen, shot);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_start);
        tap(screen, R.id.tv_record_route1);
        assertTrue("shot " + flags, waitUntil(() -> drone.orbitFlags == flags, 3000));
        idle(1100);
        tap(screen, R.id.tv_record_route1);
    }

    /** The settings' remote-control page: the touch sticks in a stick mode (its frame), saved. */
    private static void saveSticks(MarkCameraActivity screen, int mode) throws Exception {
        HesperSettingActivity settings = ToSettings.settings(screen);
        tap(settings, R.id.rb_settings_new_drone);
        tap(settings, R.id.setting_rc_mode);
        tap(settings, R.id.rb_rc_rocker);
        tap(settings, mode);
        tap(settings, R.id.rocker_mode_save);
        tap(settings, R.id.device_setting_exit);
    }

    @Test
    public void takeOffShootLandAndReturnFromTheScreen() throws Exception {
        drone.rcOn = false;
        drone.productName = "DbUS2";
        // the phone: an accelerometer, and a good Wi-Fi signal
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-45);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ApiServer.shared().addAccount("13900000402", "secret12", "Mark Pilot");
        MainActivity main = logIn("13900000402", "secret12");
        swipeToNext(main.findViewById(R.id.viewPager));
        drone.droneOn = false;
        tap(main, R.id.ls_btn_action);
        MarkCameraActivity screen = follow(MarkCameraActivity.class);
        // the link comes up with no tap: no tracking or orbit-track frame (480 high) goes out
        idle(1500);
        drone.clearReceived();
        drone.droneOn = true;
        assertTrue("linked", waitUntil(() -> shows(screen, R.id.tv_uav_battery, "90%"), 8000));
        idle(2500);
        for (byte[] f : drone.received()) {
            assertFalse("tracking sent", f.length > 7 && (f[2] == 0x23 || f[2] == 0x51 && f[3] == 0x16 && (f[6] & 0xFF) == 0xE0));
        }
        assertFalse(screen.getString(R.string.target_lost).equals(ShadowToast.getTextOfLatestToast()));

        // E7: the warning strip opens the drone's status grid, whose exit goes back
        tap(screen, R.id.layout_warning);
        MarkDroneInfoActivity grid = follow(MarkDroneInfoActivity.class);
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        assertEquals(9, tiles.getAdapter().getItemCount());
        tap(grid, R.id.device_setting_exit);
        assertTrue(grid.isFinishing());

        // the attack button: the drone's attack link on, then off
        tap(screen, R.id.button_to_attack);
        assertTrue("attack on", waitUntil(() -> drone.lastFrame(0xA0, 0x08, 0x3B, 1) != null, 2000));
        drone.clearReceived();
        tap(screen, R.id.button_to_attack);
        assertTrue("attack off", waitUntil(() -> drone.lastFrame(0xA0, 0x08, 0x3B, 0) != null, 2000));

        // D7: the settings' remote-control page, tilt flying saved; back on the screen the tilt pad shows
        HesperSettingActivity settings = ToSettings.settings(screen);
        tap(settings, R.id.rb_settings_new_drone);
        tap(settings, R.id.setting_rc_mode);
        tap(settings, R.id.rb_rc_sensor);
        tap(settings, R.id.sensor_mode_save);
        awaitToast(R.string.set_gesture_success);
        tap(settings, R.id.device_setting_exit);
        assertTrue(settings.isFinishing());
        View pad = screen.findViewById(R.id.rl_sensor_mode_menu_area);
        assertTrue("tilt pad", waitUntil(pad::isShown, 2000));

        // D2: refused while the drone's IMU is not ready, then taken after the confirm
        drone.functionBits = 0;
        idle(1500);
        tap(screen, R.id.one_key_take_off);
        awaitToast(R.string.imu_preparing);
        assertEquals(1, drone.flyState);
        drone.functionBits = 0x20;
        idle(1500);
        tap(screen, R.id.one_key_take_off);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertTrue("hovering", waitUntil(() -> drone.flyState == 4, 6000));
        assertTrue("land shown", waitUntil(() -> screen.findViewById(R.id.land).isShown(), 2000));

        // D7: a finger on the tilt pad, a level sample as the baseline, then 10.5 deg roll and
        // 20.5 deg pitch: 1500 + 0.7 * 400 * (angle - 1) / 45 on each channel
        assertSeen(pad);
        TakeCameraTest.touch(pad, MotionEvent.ACTION_DOWN, 0, 0);
        tilt(sensors, accelerometer, 0, 0);
        tilt(sensors, accelerometer, 10.5, 20.5);
        assertTrue("tilt sticks", waitUntil(() -> drone.sticks[0] == 1558 && drone.sticks[1] == 1621, 3000));
        TakeCameraTest.touch(pad, MotionEvent.ACTION_UP, 0, 0);
        assertTrue("sticks centred", waitUntil(() -> drone.sticks[0] == 1500 && drone.sticks[1] == 1500, 3000));
        idle(1000);

        // D6: the sticks set on the same page; up on the left stick (throttle in stick mode 1)
        // gives below 1500 as on the DbUS1 screen, and the drone climbs
        saveSticks(screen, R.id.fl_roker_amerivan);
        View stick = screen.findViewById(R.id.rv_throttle_left);
        assertTrue("sticks", waitUntil(stick::isShown, 2000));
        int height = drone.height;
        TakeCameraTest.touch(stick, MotionEvent.ACTION_DOWN, 0, -stick.getHeight() / 3f);
        assertTrue("throttle up", waitUntil(() -> drone.sticks[2] < 1500, 2000));
        assertTrue("climbs", waitUntil(() -> drone.height > height, 2000));
        TakeCameraTest.touch(stick, MotionEvent.ACTION_UP, 0, 0);
        assertTrue("throttle centred", waitUntil(() -> drone.sticks[2] == 1500, 2000));
        // D6: stick mode 2 saved on the same page: up on the left stick is now pitch
        saveSticks(screen, R.id.fl_roker_japan);
        assertTrue("sticks", waitUntil(stick::isShown, 2000));
        TakeCameraTest.touch(stick, MotionEvent.ACTION_DOWN, 0, -stick.getHeight() / 3f);
        assertTrue("pitch", waitUntil(() -> drone.sticks[1] < 1500 && drone.sticks[2] == 1500, 2000));
        TakeCameraTest.touch(stick, MotionEvent.ACTION_UP, 0, 0);
        assertTrue("pitch centred", waitUntil(() -> drone.sticks[1] == 1500, 2000));
        idle(1000);

        // D12: advance menu, short video, oblique shot; its record button sends the shot once the
        // drone reports the free space
        shoot(screen, R.id.ll_stretch, 0x20);
        assertTrue("shot ended", waitUntil(() -> !screen.findViewById(R.id.tv_record_route1).isShown(), 3000));

        // D12: the long-lens shot from the same menu
        idle(1100);
        shoot(screen, R.id.ll_longLens, 0x40);

        // D11: record a route while flying: advance menu, route, new route, the guide; the record
        // button starts and stops the drone's route recording
        idle(1100);
        tap(screen, R.id.iv_advance_function);
        idle(600);
        tap(screen, R.id.ll_route);
        idle(600);
        tap(screen, R.id.ll_create_route);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_fly_create);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_orbit_guide_btn);
        tap(screen, R.id.tv_record_route);
        assertTrue("route recording", waitUntil(() -> drone.routeRecording, 3000));
        assertTrue("record time shown", waitUntil(() -> screen.findViewById(R.id.tv_record_time).isShown(), 3000));
        idle(2000);
        tap(screen, R.id.tv_record_route);
        assertTrue("route recorded", waitUntil(() -> !drone.routeRecording && drone.angle == 0f, 3000));
        assertTrue("saved note", waitUntil(() -> TakeCameraTest.latestPopup().findViewById(R.id.tv_execute) != null, 8000));
        // D11: fly it from the saved note; after the countdown the drone flies the route, and the
        // same button stops it
        tap(TakeCameraTest.latestPopup().findViewById(R.id.tv_execute));
        assertTrue("route flying", waitUntil(() -> drone.routeFlying, 8000));
        assertTrue(waitUntil(() -> shows(screen, R.id.tv_record_route, screen.getString(R.string.stop_execute)), 2000));
        tap(screen, R.id.tv_record_route);
        assertTrue("route stopped", waitUntil(() -> !drone.routeFlying && drone.flyState == 4, 3000));
        idle(1500);

        // D10: orbit and spiral orbit from the screen's buttons, outdoors; D13: a target track
        tap(screen, R.id.iv_outdoor);
        TakeCameraTest.orbit(screen, R.id.surround, false);
        idle(1500);
        TakeCameraTest.orbit(screen, R.id.iv_luoxuan_huanrao, true);
        idle(1500);
        TakeCameraTest.track(screen);
        idle(1100);
        // the 360° turn: right, start; the drone turns (fly mode 16), the panel's timer runs; stop
        // ends it; started again, the panel's land lands
        tap(screen, R.id.ll_360_view);
        View turn = TakeCameraTest.latestPopup();
        tap(turn.findViewById(R.id.iv_right_xuanzhuan));
        tap(turn.findViewById(R.id.tv_angle_queren));
        assertTrue("turn", waitUntil(() -> drone.orbitFlags == 0x20, 2000));
        assertEquals(0, drone.lastFrame(0xA0, 0x15, 0x51, 0x16)[6]);
        TextView time = turn.findViewById(R.id.tv_360_video_time);
        assertTrue("timed", waitUntil(() -> "0:01".contentEquals(time.getText()), 4000));
        tap(turn.findViewById(R.id.tv_angle_quxiao));
        assertTrue("turn stopped", waitUntil(() -> drone.orbitFlags == 0 && !turn.isShown(), 2000));
        idle(1100);
        tap(screen, R.id.ll_360_view);
        View again = TakeCameraTest.latestPopup();
        tap(again.findViewById(R.id.tv_angle_queren));
        assertTrue("turn again", waitUntil(() -> drone.orbitFlags == 0x20, 2000));
        tap(again.findViewById(R.id.land));
        assertTrue("landed from the turn", waitUntil(() -> drone.flyState == 1, 8000));
        tap(screen, R.id.iv_indoor);
        assertTrue("take-off shown", waitUntil(() -> screen.findViewById(R.id.one_key_take_off).isShown(), 2000));
        tap(screen, R.id.one_key_take_off);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertTrue("flying", waitUntil(() -> drone.flyState == 4, 6000));
        idle(1500);

        // D3: land from the screen
        tap(screen, R.id.land);
        agree();
        assertTrue("landed", waitUntil(() -> drone.flyState == 1, 8000));

        // D5: return home from the menu, refused in indoor mode, taken outdoors
        assertTrue("take-off shown", waitUntil(() -> screen.findViewById(R.id.one_key_take_off).isShown(), 2000));
        tap(screen, R.id.one_key_take_off);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertTrue("flying again", waitUntil(() -> drone.flyState == 4, 6000));
        drone.distance = 40;
        idle(1500);
        tap(screen, R.id.iv_yjfh);
        awaitToast(R.string.indoor_invalid);
        assertEquals(0, drone.backState);
        tap(screen, R.id.iv_outdoor);
        tap(screen, R.id.iv_yjfh);
        agree();
        assertTrue("returning", waitUntil(() -> drone.backState == 2, 3000));
        assertTrue("home", waitUntil(() -> drone.flyState == 1 && drone.distance == 0, 10000));
        assertNotNull(drone.lastFrame(0xA0, 0x0B, 0x51, 0x06));

        // D9: the remote controller comes on: the Wi-Fi icon shows its link and the tilt pad gives
        // way to its sticks; its take-off button takes off
        ImageView link = screen.findViewById(R.id.wifi_signal);
        assertTrue(link.getDrawable().getLevel() <= 100);
        drone.rcOn = true;
        assertTrue("rc link shown", waitUntil(() -> link.getDrawable().getLevel() > 120, 5000));
        assertSeen(link);
        assertFalse(pad.isShown());
        idle(1500);
        drone.pressRcButton(6);
        assertTrue("rc take-off", waitUntil(() -> drone.flyState == 4, 6000));
    }
}
