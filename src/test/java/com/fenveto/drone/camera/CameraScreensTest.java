/*
 * Follows two camera screens over one link. Opening the first model's camera screen makes the app
 * send a video-settings frame; the test finds it with drone.lastFrame and checks it byte by byte.
 * The test then backs out and renames the drone to the second model. Through that screen's
 * settings dialog it picks the second resolution option and waits for the drone's video field to
 * become 2.
 */
package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * E5: as the link comes up, the first model's camera screen sends the stand-in drone its video
 * settings: the stored resolution, frame rate, key-frame interval, bitrate and encoding. The
 * second model's camera settings switch the drone's video resolution.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.resolution"})
public class CameraScreensTest extends StandIns {

    @Test
    public void videoSettingsReachTheDrone() throws Exception {
        MainActivity main = User.toDeviceTab("13900000405");
        TakeCameraActivity take = (TakeCameraActivity) User.openCamera(main, 0);
        waitUntil(() -> drone.lastFrame(0xA0, 13, 0xE1, 0x0C) != null);
        // The checks below read indices 6 to 11 of the matched frame, one field per index except
        // the bitrate, which takes two.
        byte[] f = drone.lastFrame(0xA0, 13, 0xE1, 0x0C);
        assertEquals("resolution", 1, f[6]);
        assertEquals("frame rate", 30, f[7]);
        assertEquals("key-frame interval", 4, f[8]);
        // The bitrate spans two bytes, low byte first. 4000 is 0x0FA0, so f[9] holds 0xA0 and
        // f[10] holds 0x0F. Masking with 0xFF keeps Java's signed byte 0xA0 from becoming -96
        // before the shift and the OR.
        assertEquals("bitrate", 4000, (f[9] & 0xFF) | (f[10] & 0xFF) << 8);
        assertEquals("encoding", 0, f[11]);

        // back on the device tab, a swipe to the second model and its camera settings
        take.onBackPressed();
        // The name is changed before the second screen opens, so the link that screen starts sees
        // the new model.
        drone.productName = "DbUS2";
        MarkCameraActivity mark = (MarkCameraActivity) User.openCamera(main, 1);
        // enabled 2 s after the linked drone's video starts
        assertTrue("linked", waitUntil(() -> mark.findViewById(R.id.camera_seeting).isEnabled(), 8000));
        User.tap(mark, R.id.camera_seeting);
        CameraSettingDialog dialog = User.follow(CameraSettingDialog.class);
        User.tap(dialog, R.id.setting_paras);
        User.tap(dialog, R.id.rl_video_resolution);
        // Child 1 is the second option in the resolution group. Choosing it should move the
        // drone's video value to 2.
        User.touch(((ViewGroup) dialog.findViewById(R.id.rg_fpv)).getChildAt(1));
        waitUntil(() -> drone.video == 2);
    }
}
