package com.fenveto.drone.camera;

import static org.junit.Assert.assertTrue;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.bean.CameraBaseParamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * E4: the camera settings dialog sets a parameter on the drone and reads it back when it opens
 * again, through CameraPresenter and CameraSettingModelImpl over UDP to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.camera"})
public class CameraSettingsTest extends StandIns {

    private ActivityController<CameraSettingDialog> open() {
        ActivityController<CameraSettingDialog> c = Robolectric.buildActivity(CameraSettingDialog.class).setup();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        return c;
    }

    @Test
    public void modeRoundTrip() throws Exception {
        drone.photoModel = 0;
        ActivityController<CameraSettingDialog> c = open();
        CameraSettingDialog dialog = c.get();
        dialog.getFragmentManager().executePendingTransactions();
        // the mode tab opens first; burst mode puts the camera in its second mode
        dialog.findViewById(R.id.multi_photo).performClick();
        assertTrue("mode stored on the drone", waitUntil(() -> drone.photoModel == 1, 3000));
        c.pause().stop().destroy();

        CameraBaseParamModel.getInstance().photoModel = 0;
        open();
        assertTrue("mode read back", waitUntil(() -> CameraBaseParamModel.getInstance().photoModel == 1, 3000));
    }
}
