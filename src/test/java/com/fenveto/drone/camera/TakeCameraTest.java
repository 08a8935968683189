package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.utils.CameraNavigator;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The DbUS1 camera screen as the device tab opens it, linked to the stand-in drone on 127.0.0.1:
 * E2 take photo, E3 record start / stop and D2 take-off, each with the refusal its code checks.
 * The app opens one link a class loader, so the jobs run in one test in a sandbox of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.take"})
public class TakeCameraTest extends StandIns {

    /** A frame from the BLE remote as its service hands it on (event 161). */
    private static void bleFrame(byte... bytes) {
        Intent data = new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        data.putExtra("com.example.bluetooth.le.EXTRA_DATA", bytes);
        EventBus.getDefault().post(new EventCenter<>(161, data));
    }

    @Test
    public void photoRecordAndTakeOffFromTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        drone.rcOn = false;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraNavigator.openCamera(host, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TakeCameraActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<TakeCameraActivity> controller = Robolectric.buildActivity(TakeCameraActivity.class, opened).setup();
        TakeCameraActivity screen = controller.get();

        // linked: the screen takes the link-alive event and enables its controls
        assertTrue("linked", waitUntil(() -> DroneConfig.isReturningHome, 6000));
        idle(2500);
        assertTrue(screen.findViewById(R.id.camera_take_photo).isEnabled());

        // E2: the shutter takes a photo on the drone's card
        int free = drone.freeStorage;
        screen.findViewById(R.id.camera_take_photo).performClick();
        assertTrue("photo taken", waitUntil(() -> drone.freeStorage == free - 1, 3000));
        idle(1200);
        // a second photo asked by the remote within 2 s of the last one is refused
        bleFrame((byte) '$', (byte) 3, (byte) 1, (byte) '#');
        bleFrame((byte) '$', (byte) 3, (byte) 1, (byte) '#');
        idle(1500);
        assertEquals(free - 2, drone.freeStorage);

        // E3: record start and stop from the record button
        idle(2100);
        View record = screen.findViewById(R.id.video_recording);
        record.performClick();
        assertTrue("recording", waitUntil(() -> drone.recording, 3000));
        assertTrue(DroneConfig.isTakeoffReady);
        idle(2100);
        record.performClick();
        assertTrue("stopped", waitUntil(() -> !drone.recording, 3000));
        assertFalse(DroneConfig.isTakeoffReady);
        // with no storage left the drone refuses the start and the screen says so
        drone.freeStorage = 0;
        idle(2100);
        record.performClick();
        assertTrue("refusal shown", waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && app.getString(R.string.storage_full).equals(
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()), 3000));
        assertFalse(drone.recording);
        assertFalse(DroneConfig.isTakeoffReady);
        ShadowDialog.getLatestDialog().dismiss();

        // D2: take-off refused while the drone's IMU is not ready, then taken after the confirm
        drone.functionBits = 0;
        idle(1500);
        screen.findViewById(R.id.one_key_take_off).performClick();
        idle(300);
        assertEquals(app.getString(R.string.imu_preparing), ShadowToast.getTextOfLatestToast());
        assertEquals(1, drone.flyState);
        drone.functionBits = 0x20;
        idle(1500);
        screen.findViewById(R.id.one_key_take_off).performClick();
        idle(300);
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        assertNotNull(confirm);
        confirm.performClick();
        assertTrue("flying", waitUntil(() -> drone.flyState == 2, 3000));
        controller.pause().stop().destroy();
    }
}
