/*
 * Checks that the vibrate-on-photo and mute switches on the camera settings keep their state when
 * the settings are opened again, and that the vibrate switch decides whether a shutter tap
 * vibrates the phone. The test opens the camera screen and waits for the link. It turns both
 * switches on, leaves the settings and takes a photo through photoVibrates, which watches
 * Robolectric's vibrator shadow. It then reopens the settings, checks that both switches are still
 * on, turns vibration off and takes another photo. photoVibrates waits for the drone's free
 * storage to drop before it returns, because that drop is its only proof that a photo was taken.
 */
package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.device.ToSettings;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.widgets.SwitchButtonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

/**
 * E6: on the camera page of the camera screen's settings, with the vibrate-on-photo switch turned
 * on, a photo taken with the camera screen's shutter on the stand-in drone vibrates
 * the phone, and with it turned off again it doesn't; the switches stay as set when the settings
 * are opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.prefs"})
public class CameraPreferencesTest extends StandIns {

    /** Takes a photo with the shutter; whether the phone vibrated meanwhile. */
    private static boolean photoVibrates(TakeCameraActivity camera, ShadowVibrator vibrator) throws Exception {
        // Free storage is read before the tap because a drop below this value is the only sign the
        // helper uses that the drone took the photo.
        int free = drone.freeStorage;
        User.tap(camera, R.id.camera_take_photo);
        // Vibration is sampled first, within 1.5 s of the tap, because the shadow reports
        // isVibrating only while the buzz lasts. The result is returned rather than asserted, so
        // the same helper serves both the on case and the off case.
        boolean vibrated = waitUntil(vibrator::isVibrating, 1500);
        assertTrue("photo taken", waitUntil(() -> drone.freeStorage < free, 3000));
        // Idling 1 s outlasts the 500 ms vibration checked at the call site, so the next photo
        // starts with the vibrator quiet.
        idle(1000);
        return vibrated;
    }

    @Test
    public void cameraPreferencesAreKept() throws Exception {
        drone.rcOn = false;
        TakeCameraActivity camera = (TakeCameraActivity) User.openCamera(User.toDeviceTab("13900000402"), 0);
        assertTrue("linked", waitUntil(() -> TakeCameraTest.shows(camera, R.id.tv_uav_battery, "90%"), 8000));
        idle(2500);
        // The vibrator shadow is fetched once and reused for both photos. Its getMilliseconds
        // later reports the duration that was requested.
        ShadowVibrator vibrator = shadowOf((Vibrator) camera.getSystemService(Context.VIBRATOR_SERVICE));

        HesperSettingActivity settings = ToSettings.settings(camera);
        User.tap(settings, R.id.rb_settings_new_camera);
        SwitchButtonView vibrate = settings.findViewById(R.id.photo_viberator);
        // Vibration starts off, so the tap below is what turns it on.
        assertFalse(vibrate.isOpened());
        User.tap(vibrate);
        assertTrue(vibrate.isOpened());
        User.tap(settings, R.id.rb_app_mute);
        SwitchButtonView mute = settings.findViewById(R.id.photo_mute);
        User.tap(mute);
        assertTrue(mute.isOpened());
        User.tap(settings, R.id.device_setting_exit);
        assertTrue("vibrates", photoVibrates(camera, vibrator));
        assertEquals(500, vibrator.getMilliseconds());

        HesperSettingActivity again = ToSettings.settings(camera);
        User.tap(again, R.id.rb_settings_new_camera);
        SwitchButtonView vibrateAgain = again.findViewById(R.id.photo_viberator);
        // The reopened settings must still show vibration on, and mute is checked on its own page
        // below. Together these show that both switches were kept.
        assertTrue(vibrateAgain.isOpened());
        User.tap(vibrateAgain);
        assertFalse(vibrateAgain.isOpened());
        User.tap(again, R.id.rb_app_mute);
        assertTrue(((SwitchButtonView) again.findViewById(R.id.photo_mute)).isOpened());
        User.tap(again, R.id.device_setting_exit);
        assertFalse("vibrates while off", photoVibrates(camera, vibrator));
    }
}
