/*
 * Starts the gesture-hand and flight-info screens with no intent and checks their first state. The
 * gesture screen marks the left hand until the right one is tapped, and that tap also makes
 * UavConfig.getGestureValues false. The info screen shows its control layout and the hd_fw_x field
 * and hides some_btn.
 */
package com.fenveto.drone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.fenveto.drone.activity.FlyInfoInputActivity;
import com.fenveto.drone.activity.GestureSwitchAcitivity;
import com.fenveto.drone.utils.UavConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gesture-hand and flight-info input screens, which nothing in the app opens, start from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

    @Test
    public void gestureAndFlyInfoInputScreensOpen() {
        // setup runs create, start and resume, so the layout is inflated before findViewById.
        GestureSwitchAcitivity gesture = Robolectric.buildActivity(GestureSwitchAcitivity.class).setup().get();
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.iv_left_hand).getVisibility());
        // performClick runs the click listener at once, so the checks after it see the switched
        // state.
        gesture.findViewById(R.id.rl_right_hand).performClick();
        assertFalse(UavConfig.getGestureValues());
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.iv_right_hand).getVisibility());
        assertEquals(View.GONE, gesture.findViewById(R.id.iv_left_hand).getVisibility());

        FlyInfoInputActivity info = Robolectric.buildActivity(FlyInfoInputActivity.class).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.controlLayout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.some_btn).getVisibility());
        assertEquals(View.VISIBLE, ((TextView) info.findViewById(R.id.hd_fw_x)).getVisibility());
    }
}
