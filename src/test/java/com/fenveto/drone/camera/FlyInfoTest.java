package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.FlyInfoActivity;
import com.fenveto.drone.bean.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * E7: the telemetry screen clears the drone's flight info and sends a factory debug frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.flyinfo"})
public class FlyInfoTest extends StandIns {

    @Test
    public void flyInfoClearAndFactorySend() throws Exception {
        EventBus.getDefault().register(this);
        FlyInfoActivity screen = Robolectric.buildActivity(FlyInfoActivity.class).setup().get();
        // the screen has no clear button in its layout; its handler is called as the button would
        screen.onClear(null);
        boolean acked = waitUntil(() -> event(210) != null, 3000);
        assertTrue("clear acknowledged", acked);
        for (EventCenter e : events) {
            if (e.getEventCode() == 210) {
                assertTrue(((com.fenveto.drone.bean.ResultModel) e.getData()).result);
            }
        }

        ((EditText) screen.findViewById(R.id.testInput1)).setText("1.5");
        ((EditText) screen.findViewById(R.id.testInput2)).setText("2");
        ((EditText) screen.findViewById(R.id.testInput3)).setText("3");
        ((EditText) screen.findViewById(R.id.testInput4)).setText("300");
        // the last value must fit a byte: nothing is sent and the input stays
        screen.onSend(null);
        Thread.sleep(300);
        assertEquals(null, drone.lastFrame(0xA0, 18, 0xBE, 0x01));
        ((EditText) screen.findViewById(R.id.testInput4)).setText("7");
        screen.onSend(null);
        assertTrue("factory frame", waitUntil(() -> drone.lastFrame(0xA0, 18, 0xBE, 0x01) != null, 3000));
        assertEquals(7, drone.lastFrame(0xA0, 18, 0xBE, 0x01)[16]);
        EventBus.getDefault().unregister(this);
    }
}
