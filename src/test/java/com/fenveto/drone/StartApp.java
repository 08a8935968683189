/*
 * Starts the app the way its launcher would and prints each screen it reaches, with the visible
 * texts on it. It grants the runtime permissions, resolves the launch intent from the manifest,
 * and builds that activity. It then advances the main looper two seconds and builds whatever
 * activity the splash started, using the intent the splash used. print walks the decor view tree
 * depth-first and writes the text of each visible TextView.
 */
package com.fenveto.drone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app from its launcher (with MyApplication), lets the splash pass and prints the screen
 * it lands on with its visible texts. Not part of the suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front means any permission check the launch screens make finds them
        // already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The launch activity is read from the manifest and loaded by class name, so no screen
        // class is fixed in this test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        print(splash);
        // Advancing the clock two seconds lets posts delayed up to that long, such as a splash
        // timer, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The activity's shadow records startActivity calls; null means nothing was started within
        // those two seconds.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash started no screen.");
            return;
        }
        // The next screen is built with the splash's own intent, so any extras it carries reach
        // it.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Running the tasks posted during setup lets late content appear before printing.
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The real text is shown if there is any; otherwise the hint, prefixed "(hint) ", is
            // shown; otherwise the view prints nothing. An empty field with hint "Phone" prints "
            // (hint) Phone".
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(hint) " + text.getHint();
            if (!shown.isEmpty()) System.out.println("   " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so texts come out in tree order, depth-first.
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i));
        }
    }
}
