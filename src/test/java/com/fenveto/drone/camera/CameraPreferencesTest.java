package com.fenveto.drone.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenveto.drone.R;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.widgets.SwitchButtonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * E6: the camera screen's settings open on the camera page; the vibrate-on-photo and mute switches
 * turned on there are still on when the settings are opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class CameraPreferencesTest {

    @Test
    public void cameraPreferencesAreKept() throws Exception {
        TakeCameraActivity camera = CameraPath.openTakeCamera("13900000402");
        User.tap(camera, R.id.main_settings);
        HesperSettingActivity settings = User.follow(HesperSettingActivity.class);
        SwitchButtonView vibrate = settings.findViewById(R.id.photo_viberator);
        assertFalse(vibrate.isOpened());
        User.tap(vibrate);
        assertTrue(vibrate.isOpened());
        User.tap(settings, R.id.rb_app_mute);
        SwitchButtonView mute = settings.findViewById(R.id.photo_mute);
        User.tap(mute);
        assertTrue(mute.isOpened());

        User.tap(camera, R.id.main_settings);
        HesperSettingActivity again = User.follow(HesperSettingActivity.class);
        assertTrue(((SwitchButtonView) again.findViewById(R.id.photo_viberator)).isOpened());
        User.tap(again, R.id.rb_app_mute);
        assertTrue(((SwitchButtonView) again.findViewById(R.id.photo_mute)).isOpened());
    }
}
