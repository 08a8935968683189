package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.fragment.devicefagment.CameraAppMuteFragment;
import com.fenveto.drone.fragment.devicefagment.CameraOritationFragment;
import com.fenveto.drone.fragment.devicefagment.CameraTakePhotoVibrateFragment;
import com.fenveto.drone.fragment.devicefagment.VRModeSettingFragment;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UavConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * E6: the local camera preferences, each page shown as the settings screen shows it and its
 * control tapped; the choice is kept on the phone. An orientation picked but not saved is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class)
public class CameraPreferencesTest {

    private static Fragment show(Activity host, Fragment page) {
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void preferencesAreKept() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        show(host, new CameraAppMuteFragment()).getView().findViewById(R.id.photo_mute).performClick();
        assertEquals(true, SpHelper.get(host, "photomute", false));

        show(host, new CameraTakePhotoVibrateFragment()).getView().findViewById(R.id.photo_viberator).performClick();
        assertEquals(false, SpHelper.get(host, "VoicePrompts", true));

        show(host, new VRModeSettingFragment()).getView().findViewById(R.id.photo_mute).performClick();
        assertEquals(true, SpHelper.get(host, "vrmode", false));

        UavConfig.setFlyOrientationFan(false);
        Fragment orientation = show(host, new CameraOritationFragment());
        orientation.getView().findViewById(R.id.rl_uav_head).performClick();
        assertFalse("not saved yet", UavConfig.isFlyOrientationFan());
        orientation.getView().findViewById(R.id.save).performClick();
        assertTrue(UavConfig.isFlyOrientationFan());
    }
}
