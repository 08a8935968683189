package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;

import com.fenveto.drone.StandIns;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * E5: as the link comes up, the camera screen sends the stand-in drone its video settings: the
 * stored resolution, frame rate, key-frame interval, bitrate and encoding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.resolution"})
public class CameraScreensTest extends StandIns {

    @Test
    public void videoSettingsReachTheDrone() throws Exception {
        CameraPath.openTakeCamera("13900000405");
        waitUntil(() -> drone.lastFrame(0xA0, 13, 0xE1, 0x0C) != null);
        byte[] f = drone.lastFrame(0xA0, 13, 0xE1, 0x0C);
        assertEquals("resolution", 1, f[6]);
        assertEquals("frame rate", 30, f[7]);
        assertEquals("key-frame interval", 4, f[8]);
        assertEquals("bitrate", 4000, (f[9] & 0xFF) | (f[10] & 0xFF) << 8);
        assertEquals("encoding", 0, f[11]);
    }
}
