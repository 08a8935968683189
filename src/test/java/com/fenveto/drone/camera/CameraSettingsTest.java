/*
 * Drives the camera settings dialog from the camera screen and watches the drone's fields change.
 * Choosing burst mode moves photoModel from 0 to 1, and the second burst count sets photoNums to 3
 * and closes the dialog. A second dialog then sets a 3 s photo delay. The test shows that free
 * storage is unchanged 2 s after the shutter tap and drops afterwards.
 */
package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * E4: from the camera screen's settings button, the camera settings dialog's burst mode and
 * burst count reach the stand-in drone, and its photo delay holds the shutter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.camera"})
public class CameraSettingsTest extends StandIns {

    @Test
    public void burstModeAndCountReachTheDrone() throws Exception {
        // photoModel is reset to 0 first, so the later wait for 1 can only pass after the dialog's
        // tap.
        drone.photoModel = 0;
        TakeCameraActivity camera = (TakeCameraActivity) User.openCamera(User.toDeviceTab("13900000401"), 0);
        waitUntil(() -> camera.findViewById(R.id.camera_seeting).isEnabled());
        User.tap(camera, R.id.camera_seeting);
        CameraSettingDialog dialog = User.follow(CameraSettingDialog.class);
        User.tap(dialog, R.id.multi_photo);
        waitUntil(() -> drone.photoModel == 1);
        // the second count of the burst page: three photos
        User.tap(((ViewGroup) dialog.findViewById(R.id.rg_multi_photo)).getChildAt(1));
        waitUntil(() -> drone.photoNums == 3);
        // Choosing a count closes the dialog, which is why a fresh dialog is followed for the
        // delay.
        assertTrue(dialog.isFinishing());

        // the delay page's 3 s: the shutter waits them before the drone takes the photo
        User.tap(camera, R.id.camera_seeting);
        CameraSettingDialog delay = User.follow(CameraSettingDialog.class);
        User.tap(delay, R.id.ll_delay_photo);
        User.tap(delay, R.id.rb_3);
        int free = drone.freeStorage;
        User.tap(camera, R.id.camera_take_photo);
        // After 2 s the 3 s delay has not yet run out, so free storage must still equal the value
        // read before the tap.
        idle(2000);
        assertEquals(free, drone.freeStorage);
        waitUntil(() -> drone.freeStorage < free);
    }
}
