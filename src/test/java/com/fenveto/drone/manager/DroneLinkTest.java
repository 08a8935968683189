package com.fenveto.drone.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.UavConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The link and flight jobs (D1-D6, D9-D17) through the manager the app builds at start, over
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

        // D1 connect: heartbeat answered -> link alive (2), time sync sent, base info and serial
        assertNotNull("link alive", waitFor(2, 4000));
        assertTrue("time sync", waitUntil(() -> drone.lastFrame(0xA0, 0x0F, 0xE0, 0xC2) != null, 3000));
        link.requestBaseInfo();
        assertNotNull("base info", waitFor(73, 3000));
        assertEquals("DbUS1", UavConfig.getProductName());
        link.requestDeviceInfo();
        assertTrue("serial", waitUntil(() -> drone.serial.equals(UavConfig.getUavSnCopy()), 3000));

        // D2 take-off: refused by the drone while its IMU is not ready, then accepted (51)
        drone.functionBits = 0;
        link.takeOff();
        Thread.sleep(1200);
        assertEquals(1, drone.flyState);
        assertTrue(waitFor(51, 10) == null);
        drone.functionBits = 0x20;
        link.takeOff();
        assertNotNull("take-off ack", waitFor(51, 3000));
        assertEquals(2, drone.flyState);

        // D6 virtual sticks: 50 ms RC frames carry the stick values while flying
        link.setRcThrottle(1700);
        assertTrue("sticks", waitUntil(() -> drone.sticks[2] == 1700, 3000));
        link.resetSticks();

        // D4 hover / stop (158), D3 land (157) and back on the ground
        link.stopCurrentAction();
        assertNotNull("hover ack", waitFor(158, 3000));
        link.land();
        assertNotNull("land ack", waitFor(157, 3000));
        assertTrue("landed", waitUntil(() -> drone.flyState == 1, 5000));

        // D5 return home: refused on the ground, accepted in the air (156)
        link.returnHome();
        Thread.sleep(1200);
        assertTrue(waitFor(156, 10) == null);
        link.takeOff();
        assertTrue(waitUntil(() -> drone.flyState == 2, 3000));
        link.returnHome();
        assertNotNull("return ack", waitFor(156, 3000));
        assertEquals(1, drone.backState);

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

        // D10 orbit, D12 short video, D11 route angle, D15 stabilization
        link.startOrbitFlight();
        assertTrue(waitUntil(() -> drone.orbitFlags == 0x80, 2000));
        link.sendStretchCommand(10, 30);
        assertTrue(waitUntil(() -> drone.orbitFlags == 0x20, 2000));
        link.sendRouteCommand(45.0F);
        assertTrue(waitUntil(() -> drone.angle == 45.0F, 2000));
        link.setStabilizationSwitch((byte) 1);
        assertTrue(waitUntil(() -> drone.eis == 1, 2000));

        // D13 target tracking: the drone answers with the tracked box (207)
        assertFalse("empty box refused", link.startTracking(new Rect(10, 10, 10, 10), new Rect(0, 0, 0, 0)));
        assertTrue(link.startTracking(new Rect(100, 100, 300, 200), new Rect(0, 0, 1280, 960)));
        assertNotNull("track reply", waitFor(207, 3000));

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

        // D1 link lost: no heartbeat answers for 4 s -> disconnected (8)
        events.clear();
        drone.droneOn = false;
        assertNotNull("link lost", waitFor(8, 7000));
        EventBus.getDefault().unregister(this);
    }
}
