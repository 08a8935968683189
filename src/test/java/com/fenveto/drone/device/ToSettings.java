package com.fenveto.drone.device;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.activity.TakeCameraActivity;

import stubs.api.ApiServer;

/**
 * The way a user takes to the device settings: log in, the device tab, the model's page of the
 * pager, its start button, and the camera screen's settings button.
 */
final class ToSettings {

    private ToSettings() {
    }

    /** Logs in a new account and opens the device tab. */
    static MainActivity deviceTab(String phone) throws Exception {
        ApiServer.shared().addAccount(phone, "secret12", "Pilot");
        MainActivity main = User.logIn(phone, "secret12");
        User.tap(main, R.id.ll_device);
        return main;
    }

    /** From the device tab, the model on page {@code page} (0 the DbUS1, 1 the DbUS2): its camera screen. */
    static Activity camera(MainActivity main, int page) throws Exception {
        for (int i = 0; i < page; i++) {
            User.swipeToNext(main.findViewById(R.id.viewPager));
        }
        User.tap(main, R.id.ls_btn_action);
        return page == 0 ? User.follow(TakeCameraActivity.class) : User.follow(MarkCameraActivity.class);
    }

    /** The view with the id that shows on the screen (pages kept hidden may hold the same ids). */
    static View shown(Activity a, int id) {
        View found = find(a.getWindow().getDecorView(), id);
        return found != null ? found : a.findViewById(id);
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The camera screen's settings button. */
    static HesperSettingActivity settings(Activity camera) throws Exception {
        User.tap(camera, R.id.main_settings);
        return User.follow(HesperSettingActivity.class);
    }
}
