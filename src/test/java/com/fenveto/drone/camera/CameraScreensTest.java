package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.VideoResolutionSwicthActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.HeartAliveModel;
import com.fenveto.drone.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.drone.DroneStandIn;

/**
 * E5: the video resolution switch, refused without the link to the stand-in drone and taken with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.resolution"})
public class CameraScreensTest {

    private static DroneStandIn drone;
    private final List<EventCenter> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        drone = new DroneStandIn();
        drone.start("127.0.0.1", "127.0.0.2");
    }

    @AfterClass
    public static void stopStandIn() {
        drone.stop();
    }

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event);
    }

    private boolean hasEvent(int code) {
        for (EventCenter e : events) {
            if (e.getEventCode() == code) {
                return true;
            }
        }
        return false;
    }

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
        assertTrue("link alive", CameraSettingsTest.waitUntil(() -> HeartAliveModel.mIsAlive, 5000));
        // let the link-alive event (2) reach the screen on the main thread
        CameraSettingsTest.waitUntil(() -> false, 300);
        high.performClick();
        assertEquals(2, SpHelper.get(screen, "video_value", 1));
        assertTrue("switch asked of the camera screen", hasEvent(74));
        EventBus.getDefault().unregister(this);
    }
}
