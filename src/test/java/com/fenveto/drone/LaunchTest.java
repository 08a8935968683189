package com.fenveto.drone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.fenveto.drone.activity.SplashActivity;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A1: the app started from its launcher; the splash asks for five permissions, waits 2 s and
 * routes to the login screen of a new user or the main screen of a logged-in one; a denied
 * permission keeps the user on the splash with the Settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A launch is a fresh process, but Robolectric keeps the app's statics from test to test: the
     * splash's route goes through UiUtils' 1 s click guard, whose stamp is reset here as a new
     * process would have it.
     */
    @Before
    public void freshProcess() throws Exception {
        Field stamp = UiUtils.class.getDeclaredField("lastClickTimeShort");
        stamp.setAccessible(true);
        stamp.setLong(null, 0L);
    }

    /** The launcher's intent for the app, which must name the splash, and the started splash. */
    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The screen the splash started after the 2 s wait (nothing before it), or null. */
    private String routedAfterWait(Activity splash) {
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newUserGoesToLoginAfterTwoSeconds() {
        assertTrue(app instanceof MyApplication);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = launch();
        assertEquals("com.fenveto.drone.activity.LogInActivity", routedAfterWait(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserGoesToMain() {
        UserConfig.setUserType(1);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = launch();
        assertEquals("com.fenveto.drone.activity.MainActivity", routedAfterWait(splash));
    }

    @Test
    public void deniedPermissionShowsSettingsDialog() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        Activity splash = launch();
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(0, PERMISSIONS, results);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.settings),
                ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
