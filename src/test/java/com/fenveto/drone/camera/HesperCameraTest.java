/*
 * Checks how the app moves from the DbUS1 camera screen to the Hesper screen when the linked drone
 * names itself HESPER. The refused screen shows a MaterialDialog whose content matches the
 * check-controller string. Tapping its positive button finishes that screen, and after the device
 * tab's delay the Hesper screen is followed. That screen counts as linked once it shows a 90%
 * battery and its location view. The test then takes off, waits for flyState 4, switches to
 * outdoor mode and passes the orbit check to TakeCameraTest.orbit with its last argument false.
 */
package com.fenveto.drone.camera;

import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.logIn;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.camera.TakeCameraTest.shows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.HesperCameraActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.ApiServer;

/**
 * The Hesper camera screen as the app reaches it: with a Hesper drone on the link, the DbUS1
 * screen chosen on the device tab drops the link and asks to check the controller; its button
 * takes the device tab to Hesper, which opens the Hesper screen, linked, with the drone's battery
 * and location shown; taken off, its orbit button flies an orbit (D10).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.hesper"})
public class HesperCameraTest extends StandIns {

    @Test
    public void refusedForAnotherModelThenLinked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The remote controller is kept off and the product name set before log-in, so the first
        // link already reports the Hesper model.
        drone.rcOn = false;
        drone.productName = "HESPER";
        ApiServer.shared().addAccount("13900000403", "secret12", "Hesper Pilot");
        MainActivity main = logIn("13900000403", "secret12");
        tap(main, R.id.ls_btn_action);
        TakeCameraActivity refused = follow(TakeCameraActivity.class);

        String askToCheck = app.getString(R.string.check_hesper_control);
        // Both the dialog's type and its content text are checked, so only the check-controller
        // dialog ends the wait. Polling runs for up to 8 s while the link comes up.
        assertTrue("asked to check", waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && askToCheck.contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()), 8000));
        MaterialDialog check = (MaterialDialog) ShadowDialog.getLatestDialog();
        tap(check.getActionButton(DialogAction.POSITIVE));
        // The refused DbUS1 screen must be finishing as soon as the positive button is tapped.
        assertTrue(refused.isFinishing());
        // the device tab turns to Hesper and opens its screen 800 ms later
        idle(1000);

        HesperCameraActivity screen = follow(HesperCameraActivity.class);
        assertTrue("battery shown", waitUntil(() -> shows(screen, R.id.tv_uav_battery, "90%"), 8000));
        assertTrue(screen.findViewById(R.id.ll_uav_loaction).isShown());

        // D10: taken off, outdoors, the orbit from the Hesper screen's own orbit button
        idle(2500);
        tap(screen, R.id.one_key_take_off);
        // Take-off waits for the confirm in the latest dialog before the drone is asked to fly.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        // flyState 4 is the hovering state that the orbit below needs, reached within 6 s.
        assertTrue("hovering", waitUntil(() -> drone.flyState == 4, 6000));
        idle(1500);
        tap(screen, R.id.iv_outdoor);
        TakeCameraTest.orbit(screen, R.id.iv_round_video, false);
    }
}
