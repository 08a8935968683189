package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.VideoResolutionSwicthActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.HeartAliveModel;
import com.fenveto.drone.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * E5: the video resolution switch, refused without the link to the stand-in drone and taken with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.resolution"})
public class CameraScreensTest extends StandIns {

    @Test
    public void resolutionSwitchNeedsTheLink() throws Exception {
        EventBus.getDefault().register(this);
        DroneConfig.isRunning = true;
        VideoResolutionSwicthActivity screen = Robolectric.buildActivity(VideoResolutionSwicthActivity.class).setup().get();
        View high = screen.findViewById(R.id.rl_video_high);
        // no link yet: refused, the stored choice stays the low one
        high.performClick();
        assertEquals(1, SpHelper.get(screen, "video_value", 1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_video_bad).getVisibility());

        DroneConfig.isRunning = false;
        assertTrue("link alive", waitUntil(() -> HeartAliveModel.mIsAlive, 5000));
        // let the link-alive event (2) reach the screen on the main thread
        idle(300);
        high.performClick();
        assertEquals(2, SpHelper.get(screen, "video_value", 1));
        assertTrue("switch asked of the camera screen", event(74) != null);
        EventBus.getDefault().unregister(this);
    }
}
