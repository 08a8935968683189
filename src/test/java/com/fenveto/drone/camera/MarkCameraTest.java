package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.LsDevChooseFragment;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.CameraNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The DbUS2 camera screen as the device tab opens it, linked to the stand-in drone on 127.0.0.1:
 * D2 take-off refused while the status frame carries a low-battery warning, then taken; D7 tilt
 * flying from accelerometer samples handed to the screen's sensor listener; D3 land and D5 return
 * home from the screen, return refused while the menu is in indoor mode. The app opens one link a
 * class loader, so the jobs run in one test in a sandbox of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.mark"})
public class MarkCameraTest extends StandIns {

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** One accelerometer sample (m/s^2) as the sensor service hands it to the registered listeners. */
    private static void tilt(SensorManager sensors, Sensor accelerometer, double rollDeg, double pitchDeg) {
        float z = 9.0f;
        float x = (float) (z * Math.tan(Math.toRadians(pitchDeg)));
        float y = (float) (z * Math.tan(Math.toRadians(rollDeg)));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, z}).setTimestamp(SystemClock.uptimeMillis()).build());
    }

    private static void agree() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void takeOffTiltLandAndReturnFromTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        drone.rcOn = false;
        drone.productName = "DbUS2";
        LsDevChooseFragment.deviceType = 3;
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraNavigator.openCamera(host, 2);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MarkCameraActivity.class.getName(), opened.getComponent().getClassName());
        MarkCameraActivity screen = Robolectric.buildActivity(MarkCameraActivity.class, opened).setup().get();
        assertTrue("linked", waitUntil(() -> DroneConfig.isReturningHome, 6000));
        idle(2500);

        // D2: a low-battery warning in the 0x48 status keeps the drone on the ground
        drone.warnings = 1 << 3;
        idle(1500);
        screen.findViewById(R.id.one_key_take_off).performClick();
        idle(300);
        assertEquals(app.getString(R.string.low_battery_no_takeoff), ShadowToast.getTextOfLatestToast());
        assertEquals(1, drone.flyState);
        drone.warnings = 0;
        idle(1500);
        screen.findViewById(R.id.one_key_take_off).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue("flying", waitUntil(() -> drone.flyState == 2, 6000));

        // D7: a finger on the tilt pad, a level sample as the baseline, then 10.5 deg roll and
        // 20.5 deg pitch: 1500 + 0.7 * 400 * (angle - 1) / 45 on each channel
        View pad = screen.findViewById(R.id.rl_sensor_mode_menu_area);
        touch(pad, MotionEvent.ACTION_DOWN);
        tilt(sensors, accelerometer, 0, 0);
        tilt(sensors, accelerometer, 10.5, 20.5);
        assertTrue("tilt sticks", waitUntil(() -> drone.sticks[0] == 1558 && drone.sticks[1] == 1621, 3000));
        touch(pad, MotionEvent.ACTION_UP);
        assertTrue("sticks centred", waitUntil(() -> drone.sticks[0] == 1500 && drone.sticks[1] == 1500, 3000));

        // D3: land from the screen
        screen.findViewById(R.id.land).performClick();
        idle(300);
        agree();
        assertTrue("landed", waitUntil(() -> drone.flyState == 1, 6000));

        // D5: return home from the menu, refused in indoor mode, taken outdoors
        screen.findViewById(R.id.one_key_take_off).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue("flying again", waitUntil(() -> drone.flyState == 2, 6000));
        drone.distance = 40;
        idle(1500);
        screen.findViewById(R.id.iv_yjfh).performClick();
        idle(300);
        assertEquals(app.getString(R.string.indoor_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, drone.backState);
        screen.findViewById(R.id.iv_outdoor).performClick();
        screen.findViewById(R.id.iv_yjfh).performClick();
        idle(300);
        agree();
        assertTrue("returning", waitUntil(() -> drone.backState == 1, 3000));
        assertTrue("home", waitUntil(() -> drone.flyState == 1 && drone.distance == 0, 8000));
    }
}
