package com.fenveto.drone.camera;

import com.fenveto.drone.R;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.TakeCameraActivity;

import stubs.api.ApiServer;

/** The user's way to the first model's camera screen: log in, the device tab, its action button. */
final class CameraPath {

    private CameraPath() {
    }

    static TakeCameraActivity openTakeCamera(String phone) throws Exception {
        ApiServer.shared().addAccount(phone, "secret12", "Pilot");
        MainActivity main = User.logIn(phone, "secret12");
        User.tap(main, R.id.ll_device);
        User.tap(main, R.id.ls_btn_action);
        return User.follow(TakeCameraActivity.class);
    }
}
