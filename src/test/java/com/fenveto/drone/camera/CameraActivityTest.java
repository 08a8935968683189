package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.CameraActivity;
import com.fenveto.drone.bluetooth.BleGattAttributes;
import com.fenveto.drone.bluetooth.BluetoothLeService;
import com.fenveto.drone.utils.UavConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * H3: CameraActivity, which no screen opens, shows its live view, shutter and the drone camera's
 * burst count. D8: the handheld BLE remote's '$ .. #' frames, as the service's GATT callback gets
 * them, drive take-off (refused while the IMU is not ready), sticks, a burst photo (counted in the
 * flight statistics), video and landing on the stand-in drone; when the drone goes out of range the
 * shooting controls are turned off. D7 on the same screen: tilt flying chosen, a finger on the tilt pad
 * and the phone tilted steer the drone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone"})
public class CameraActivityTest extends StandIns {

    private BluetoothLeService ble;

    @BeforeClass
    public static void handheldRemote() {
        // the handheld BLE remote flies instead of the Wi-Fi remote controller
        drone.rcOn = false;
    }

    /**
     * Opens the orphan screen and waits for the link: the drone's base info names the model and
     * the camera's burst count shows on the screen.
     */
    private CameraActivity open() throws Exception {
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TextView count = screen.findViewById(R.id.tv_ten);
        waitUntil(() -> "3".equals(count.getText().toString()));
        ble = Robolectric.setupService(BluetoothLeService.class);
        return screen;
    }

    /** A notification from the remote, handed to the service's own GATT callback. */
    private void frame(int... b) throws Exception {
        byte[] bytes = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            bytes[i] = (byte) b[i];
        }
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(BleGattAttributes.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(bytes);
        ble.gattCallback.onCharacteristicChanged(null, c);
    }

    /** Burst photos counted in the flight statistics file. */
    private static int burstsCounted(Context context) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("flight.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT SUM(continuous_shooting) FROM stats", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Test
    public void bleRemoteFliesAndShoots() throws Exception {
        drone.functionBits = 0x00;
        drone.photoModel = 1;
        drone.photoNums = 3;
        // D7 on this screen: tilt flying chosen, and the phone has an accelerometer
        UavConfig.setOperateMode(1);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        CameraActivity screen = open();
        assertTrue(screen.findViewById(R.id.glSurfaceView).isShown());
        User.assertSeen(screen.findViewById(R.id.camera_take_photo));

        // take-off is refused while the drone's IMU is not ready, then taken
        idle(1200);
        frame('$', 0x02, '#');
        idle(1000);
        assertEquals(1, drone.flyState);
        assertEquals(screen.getString(R.string.imu_preparing), ShadowToast.getTextOfLatestToast());
        drone.functionBits = 0x20;
        idle(1200);
        frame('$', 0x02, '#');
        assertTrue("took off", waitUntil(() -> drone.flyState == 2, 3000));

        // throttle 1500, roll 1200 and yaw 1300 mirrored around 1500, pitch 1700
        frame('$', 0x01, 150, 120, 170, 130, 0, 0, '#');
        assertTrue("sticks sent", waitUntil(
                () -> drone.sticks[0] == 1800 && drone.sticks[1] == 1700 && drone.sticks[3] == 1700, 3000));

        // a finger on the tilt pad, a level baseline, then 10.5 deg roll and 20.5 deg pitch
        View pad = screen.findViewById(R.id.rl_sensor_mode_menu_area);
        User.assertSeen(pad);
        TakeCameraTest.touch(pad, MotionEvent.ACTION_DOWN, 0, 0);
        MarkCameraTest.tilt(sensors, accelerometer, 0, 0);
        MarkCameraTest.tilt(sensors, accelerometer, 10.5, 20.5);
        assertTrue("tilt sticks", waitUntil(() -> drone.sticks[0] == 1558 && drone.sticks[1] == 1621, 3000));
        TakeCameraTest.touch(pad, MotionEvent.ACTION_UP, 0, 0);
        assertTrue("sticks centred", waitUntil(() -> drone.sticks[0] == 1500 && drone.sticks[1] == 1500, 3000));

        int free = drone.freeStorage;
        frame('$', 0x03, 0x01, '#');
        assertTrue("photo taken", waitUntil(() -> drone.freeStorage < free, 3000));
        // the camera is in burst mode: the flight statistics count a burst
        assertTrue("burst counted", waitUntil(() -> burstsCounted(screen) == 1, 3000));

        // the remote's shutter keys share a 2 s guard
        idle(2100);
        frame('$', 0x03, 0x10, '#');
        assertTrue("recording", waitUntil(() -> drone.recording, 3000));

        frame('$', 0x20, '#');
        assertTrue("landing", waitUntil(() -> drone.flyState != 2, 3000));

        // out of range: the shooting controls are turned off
        drone.droneOn = false;
        waitUntil(() -> !screen.findViewById(R.id.camera_take_photo).isEnabled(), 15000);
        assertFalse(screen.findViewById(R.id.camera_take_photo).isEnabled());
    }
}
