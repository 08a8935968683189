/*
 * Drives the splash under Robolectric. launch takes the launcher intent from the package manager
 * and builds the splash from it. routedAfterWait checks that nothing has started yet, then runs
 * the paused main looper 2 s ahead to see what did. Each test grants or denies permissions, or
 * logs an account in, before launching. The @Before reset runs ahead of each test so every launch
 * starts from the same guard state.
 */
package com.fenveto.drone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.fenveto.drone.activity.SplashActivity;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.utils.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.api.ApiServer;

/**
 * A1: the app started from its launcher; the splash asks for five permissions, waits 2 s and
 * routes to the login screen of a new user or the main screen of a logged-in one; a denied
 * permission keeps the user on the splash with the Settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A launch is a fresh process, but Robolectric keeps the app's statics from test to test: the
     * splash's route goes through UiUtils' 1 s click guard, whose stamp is reset here as a new
     * process would have it.
     */
    @Before
    public void freshProcess() throws Exception {
        // The static field is found by name through reflection and set with a null instance; if it
        // is renamed in UiUtils, every test here fails with NoSuchFieldException.
        Field stamp = UiUtils.class.getDeclaredField("lastClickTimeShort");
        stamp.setAccessible(true);
        stamp.setLong(null, 0L);
    }

    /** The launcher's intent for the app, which must name the splash, and the started splash. */
    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        // This fails if the manifest's launcher activity is anything other than SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The screen the splash started after the 2 s wait (nothing before it), or null. */
    private String routedAfterWait(Activity splash) {
        // Anything started before the wait, such as a permission request, fails this check.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // This runs the main-looper tasks that fall due within the next 2 s; the paused looper
        // would otherwise leave delayed posts unrun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newUserGoesToLoginAfterTwoSeconds() {
        assertTrue(app instanceof MyApplication);
        // With all of User.PERMISSIONS granted, no permission request may start before the wait,
        // which routedAfterWait checks.
        shadowOf(app).grantPermissions(User.PERMISSIONS);
        Activity splash = launch();
        assertEquals("com.fenveto.drone.activity.LogInActivity", routedAfterWait(splash));
        // The splash finishes itself after routing, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserGoesToMain() throws Exception {
        // The account is registered with the ApiServer stub and logged in before launch, so the
        // splash starts with a logged-in user.
        ApiServer.shared().addAccount("13900000001", "secret11", "Pilot One");
        User.logIn("13900000001", "secret11");
        // The splash's route shares the app's one-second double-tap guard with the log-in tap.
        User.pauseForTapGuard();
        Activity splash = launch();
        assertEquals("com.fenveto.drone.activity.MainActivity", routedAfterWait(splash));
    }

    @Test
    public void deniedPermissionShowsSettingsDialog() {
        shadowOf(app).denyPermissions(User.PERMISSIONS);
        Activity splash = launch();
        // Activity.requestPermissions starts an activity with this action, and the shadow records
        // it as the next started one.
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // There is one result per permission and only the fifth is denied; a single denial is
        // enough to bring up the dialog.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(0, User.PERMISSIONS, results);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The positive button must read the Settings string, and the message must be the help
        // text.
        assertEquals(app.getString(R.string.settings),
                ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.string_help_text),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // 3 s is past the 2 s wait, yet nothing starts, so a user who denied a permission stays on
        // the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
