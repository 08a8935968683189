/*
 * Covers the flight-info screen and the drone status grid. The test creates an account, logs in
 * and taps the About icon five times to reveal the flight-info button. It then opens the camera
 * screen from the device tab. On the flight-info screen it uses the factory and clear buttons and
 * makes two sends, the first with a value too large for a byte. Sent frames are matched with
 * drone.lastFrame. The grid check scrolls the RecyclerView until position 10 is laid out and then
 * reads that tile's state text.
 */
package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.AboutActivity;
import com.fenveto.drone.activity.FlyInfoActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.activity.ZODroneInfoActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.api.ApiServer;

/**
 * E7: five taps on the About screen's icon bring the flight info button onto the camera screen;
 * its screen clears the drone's flight info and sends a factory test frame to the stand-in drone.
 * The camera screen's warning bar opens the drone's status grid, which shows the drone's battery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.flyinfo"})
public class FlyInfoTest extends StandIns {

    @Test
    public void flyInfoClearAndFactorySend() throws Exception {
        ApiServer.shared().addAccount("13900000403", "secret12", "Pilot");
        MainActivity main = User.logIn("13900000403", "secret12");
        User.tap(main, R.id.ll_home);
        User.tap(main, R.id.ll_about);
        AboutActivity about = User.follow(AboutActivity.class);
        // Exactly five taps are made; only after them does the camera screen offer the flight-info
        // button that is tapped below.
        for (int i = 0; i < 5; i++) {
            User.tap(about, R.id.ibt_app_icon);
        }
        about.onBackPressed();

        User.tap(main, R.id.ll_device);
        User.tap(main, R.id.ls_btn_action);
        TakeCameraActivity camera = User.follow(TakeCameraActivity.class);
        User.tap(camera, R.id.button_to_flyinfo);
        FlyInfoActivity screen = User.follow(FlyInfoActivity.class);
        User.tap(screen, R.id.btn_fly_info_factory);

        User.tap(screen, R.id.btn_fly_info_clear);
        User.awaitToast(R.string.fly_info_clear_succ);

        User.type(screen, R.id.testInput1, "1.5");
        User.type(screen, R.id.testInput2, "2");
        User.type(screen, R.id.testInput3, "3");
        User.type(screen, R.id.testInput4, "300");
        // the last value must fit a byte: nothing is sent and the input stays
        User.tap(screen, R.id.btn_fly_info_send);
        // A short idle gives a frame time to arrive before the test asserts that none matched.
        idle(300);
        assertNull(drone.lastFrame(0xA0, 18, 0xBE, 0x01));
        User.type(screen, R.id.testInput4, "7");
        User.tap(screen, R.id.btn_fly_info_send);
        waitUntil(() -> drone.lastFrame(0xA0, 18, 0xBE, 0x01) != null);
        // Index 16 of the sent frame carries the fourth input's value, 7.
        assertEquals(7, drone.lastFrame(0xA0, 18, 0xBE, 0x01)[16]);

        // the camera screen's warning bar opens the drone's status grid
        screen.onBackPressed();
        User.tap(camera, R.id.layout_warning);
        ZODroneInfoActivity grid = User.follow(ZODroneInfoActivity.class);
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        // Twelve tiles are more than the grid shows at once, which is why position 10 is reached
        // only after the drags below.
        assertEquals(12, tiles.getAdapter().getItemCount());
        User.assertSeen(tiles.getChildAt(0));
        // the flight-state tile tells the landed drone's state (1) as the camera screens read it
        assertEquals("On the ground", ((TextView) tiles.getChildAt(0).findViewById(R.id.drone_info_state)).getText().toString());
        // the battery tile, three rows down the grid, shows the drone's battery
        for (int row = 0; row < 3; row++) {
            // Each drag pulls the list from 90% to 10% of its height, scrolling by about four
            // fifths of the view. The 500 ms idle lets the scroll settle before the next drag.
            User.drag(tiles, tiles.getWidth() / 2f, tiles.getHeight() * 0.9f, tiles.getWidth() / 2f, tiles.getHeight() * 0.1f);
            User.idleFor(500);
        }
        // findViewByPosition returns only views that are laid out, so this read depends on the
        // three drags having brought tile 10 onto the screen.
        TextView battery = tiles.getLayoutManager().findViewByPosition(10).findViewById(R.id.drone_info_state);
        User.assertSeen(battery);
        assertEquals("90%", battery.getText().toString());
    }
}
