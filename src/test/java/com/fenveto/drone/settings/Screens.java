/*
 * Static helpers shared by the settings and service tests. enableClicks must run before a test's
 * first tap. meTab creates an account on ApiServer, logs it in and opens the Me tab, and open then
 * taps one of its rows and follows to the screen that starts. tapEndingProcess runs a tap that
 * calls System.exit under a temporary SecurityManager, so the JVM keeps running.
 */
package com.fenveto.drone.settings;

import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.logIn;
import static com.fenveto.drone.User.tap;

import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.MainActivity;

import java.lang.reflect.Field;
import java.security.Permission;

import stubs.api.ApiServer;

/** What the settings and service tests share: a fresh process's clicks, the Me tab's rows, exits. */
public final class Screens {

    private Screens() {
    }

    /**
     * ButterKnife's click listeners ignore clicks until a runnable on the main looper enables them
     * again; the looper is reset between tests, so a test starts with clicks enabled, as a new
     * process does.
     */
    public static void enableClicks() throws Exception {
        // The flag is static, hence the null receiver; setAccessible lets the write through
        // whatever the field's access.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A new account on the stand-in, logged in through the login screen; the main screen's Me tab. */
    static MainActivity meTab(String phone) throws Exception {
        // ApiServer.shared() is one server for all tests, so each caller passes a different phone
        // number.
        ApiServer.shared().addAccount(phone, "secret1", "Pilot");
        MainActivity main = logIn(phone, "secret1");
        tap(main, R.id.ll_home);
        return main;
    }

    /** Taps a row or icon of the Me tab and returns the screen it opens. */
    static <T extends android.app.Activity> T open(MainActivity main, int row, Class<T> screen) throws InterruptedException {
        tap(main, row);
        return follow(screen);
    }

    /** Runs a tap that ends the process (System.exit) and returns when it tried to. */
    static void tapEndingProcess(android.view.View view) {
        SecurityManager old = System.getSecurityManager();
        // Every permission check is allowed, so the tap runs as usual; only checkExit throws,
        // which turns System.exit into the SecurityException caught below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(view);
            // Reached only when the tap returns without exiting. This AssertionError is not caught
            // here and propagates once the finally block has restored the old manager.
            throw new AssertionError("the process was not ended");
        } catch (SecurityException expected) {
            // System.exit was called
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setSecurityManager(old);
        }
    }
}
