/*
 * Helps tests get from a camera screen to the settings activity, and finds the visible one of
 * several views that share an id. shown searches the whole window depth-first and falls back to
 * findViewById.
 */
package com.fenveto.drone.device;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.HesperSettingActivity;

/**
 * The way a user takes from a camera screen to the device settings, and the views shown there.
 */
public final class ToSettings {

    private ToSettings() {
    }

    /** The view with the id that shows on the screen (pages kept hidden may hold the same ids). */
    static View shown(Activity a, int id) {
        // The search starts at the decor view, so it covers the whole window. The fallback may
        // still return a hidden view, or null if the id is absent.
        View found = find(a.getWindow().getDecorView(), id);
        return found != null ? found : a.findViewById(id);
    }

    private static View find(View v, int id) {
        // Pre-order depth-first: a parent is tested before its children, and the first shown match
        // in child order wins. isShown needs all ancestors visible, so views inside hidden
        // subtrees never match, though they are still walked.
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
    public static HesperSettingActivity settings(Activity camera) throws Exception {
        User.tap(camera, R.id.main_settings);
        // follow waits for the activity the button starts and returns it.
        return User.follow(HesperSettingActivity.class);
    }
}
