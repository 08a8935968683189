package com.fenveto.drone.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device jobs (D9, D14, D16, D17) through the manager the app builds at start, over
 * real UDP to the stand-in drone (127.0.0.1) and remote controller (127.0.0.2). The app opens one
 * link a class loader (its socket threads run in a fixed pool), so the jobs run in one test, in
 * the order a flight takes, in a sandbox of their own (the instrumented packages differ from the
 * other tests').
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs"})
public class DroneLinkTest extends StandIns {

    private EventCenter waitFor(int code, long ms) throws Exception {
        waitUntil(() -> event(code) != null, ms);
        return event(code);
    }

    @Test
    public void linkAndFlight() throws Exception {
        EventBus.getDefault().register(this);
        UavParaGetAndSendManager link = ((MyApplication) RuntimeEnvironment.getApplication()).uavParaManager;
        drone.rcOn = false;
        // the camera screen starts the keep-alive when it opens
        DroneConfig.isRunning = false;

        assertNotNull("link alive", waitFor(2, 4000));

        // D16 limits: accepted (147 with 1), out of range refused (147 with 0), old value kept
        events.clear();
        link.setFlightLimits(100, 300, 1, 30, 0);
        EventCenter ok = waitFor(147, 3000);
        assertEquals((byte) 1, ok.getData());
        events.clear();
        link.setFlightLimits(800, 300, 1, 30, 0);
        EventCenter refused = waitFor(147, 3000);
        assertEquals((byte) 0, refused.getData());
        assertEquals(100, drone.heightLimit);

        // D17 lost-link action
        link.sendTimeStamp74((byte) 2);
        assertTrue(waitUntil(() -> drone.lostLinkAction == 2, 2000));

        // D14 gesture switch: the drone reports the switch (171)
        link.setFlightMode((byte) 1);
        assertEquals((byte) 1, waitFor(171, 3000).getData());

        // D9 remote controller: link (400), stick mode, battery (406), take-off button (422)
        drone.rcOn = true;
        assertNotNull("rc link", waitFor(400, 4000));
        link.setRockerMode(1);
        assertTrue(waitUntil(() -> drone.rcRockerMode == 1, 2000));
        link.requestBatteryInfo();
        assertEquals((byte) 80, waitFor(406, 3000).getData());
        drone.pressRcButton(6);
        assertNotNull("rc take-off button", waitFor(422, 3000));

        EventBus.getDefault().unregister(this);
    }
}
