package com.fenveto.drone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.HesperCameraActivity;
import com.fenveto.drone.activity.LsDevChooseFragment;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.CameraNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Hesper camera screen as the device tab opens it, against the stand-in drone on 127.0.0.1:
 * with another model chosen on the device tab the screen refuses the link and asks to check the
 * controller (event 229 takes the tab to the Hesper page); with Hesper chosen it links and shows
 * the drone's battery and location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.hesper"})
public class HesperCameraTest extends StandIns {

    private static HesperCameraActivity open(Activity host) {
        CameraNavigator.openCamera(host, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HesperCameraActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(HesperCameraActivity.class, opened).setup().get();
    }

    @Test
    public void refusedForAnotherModelThenLinked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        drone.rcOn = false;
        drone.productName = "HESPER";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // DbUS2 chosen on the device tab: the Hesper screen drops the link and asks to check
        LsDevChooseFragment.deviceType = 3;
        HesperCameraActivity refused = open(host);
        assertTrue("asked to check", waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 6000));
        MaterialDialog check = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.check_hesper_control), check.getContentView().getText().toString());
        // the link is dropped: the keep-alive loop stands still
        assertTrue(DroneConfig.isRunning);
        assertFalse(DroneConfig.isReturningHome);
        check.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, event(229).getData());
        assertTrue(refused.isFinishing());

        // the tab turns to Hesper and opens the screen again: linked, battery and location shown
        LsDevChooseFragment.deviceType = 2;
        HesperCameraActivity screen = open(host);
        assertTrue("linked", waitUntil(() -> DroneConfig.isReturningHome, 6000));
        assertTrue("battery shown", waitUntil(
                () -> screen.findViewById(R.id.ll_uav_battery).getVisibility() == View.VISIBLE, 3000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_uav_loaction).getVisibility());
        EventBus.getDefault().unregister(this);
    }
}
