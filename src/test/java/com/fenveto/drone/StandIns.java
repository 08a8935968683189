package com.fenveto.drone;

import static org.junit.Assert.assertTrue;

import com.fenveto.drone.bean.EventCenter;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubs.drone.DroneStandIn;

/**
 * Tests that fly the stand-in drone (127.0.0.1, remote controller 127.0.0.2) extend this: it runs
 * for the whole class, and a test registered on the app's event bus finds what was posted in
 * events. Its waits serve every test that waits on the app's threads.
 */
public abstract class StandIns {

    protected static DroneStandIn drone;

    @BeforeClass
    public static void startDrone() throws Exception {
        drone = new DroneStandIn();
        drone.start("127.0.0.1", "127.0.0.2");
    }

    @AfterClass
    public static void stopDrone() {
        drone.stop();
    }

    /**
     * Events may be added on the posting thread while the test thread scans; a copy-on-write list
     * lets event() iterate without a ConcurrentModificationException.
     */
    protected final List<EventCenter> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event);
    }

    /** The first event of the code posted so far, or null. */
    protected EventCenter event(int code) {
        // The list is scanned in arrival order, so the earliest event with the code wins.
        for (EventCenter e : events) {
            if (e.getEventCode() == code) {
                return e;
            }
        }
        return null;
    }

    /** Waits in real time while the main looper's clock keeps pace, so delayed posts run. */
    public static boolean waitUntil(Callable<Boolean> c, long ms) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + ms;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // The looper is advanced by exactly the real time elapsed since the last pass. For
            // example, passes about 50 ms apart idle about 50 ms each, so a post delayed 500 ms
            // runs after roughly half a second of real waiting.
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            // The condition is checked after idling, so work that became due this pass is visible
            // to it.
            if (c.call()) {
                return true;
            }
            // The sleep leaves real time for background threads, such as the drone's network
            // traffic, to progress.
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits up to ten seconds and fails the test if the condition doesn't come. */
    public static void waitUntil(Callable<Boolean> c) throws Exception {
        // A false result from the 10 000 ms wait turns into the assertion failure "timed out".
        assertTrue("timed out", waitUntil(c, 10000));
    }

    public static void idle(long ms) throws Exception {
        // The condition is never true, so this always spends the full ms advancing the looper and
        // returns false.
        waitUntil(() -> false, ms);
    }
}
