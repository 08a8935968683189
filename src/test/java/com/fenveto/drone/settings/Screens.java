package com.fenveto.drone.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import butterknife.internal.DebouncingOnClickListener;

import android.os.Looper;
import android.view.View;

import com.fenveto.drone.utils.UserConfig;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import stubs.api.ApiServer;

/** What the settings and service tests share: waiting on the main looper, a signed-in user, exits. */
final class Screens {

    private Screens() {
    }

    /**
     * ButterKnife's click listeners ignore clicks until a runnable on the main looper enables them
     * again; the looper is reset between tests, so a test starts with clicks enabled.
     */
    static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap, and what the main looper does right after it. */
    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** An account on the stand-in, signed in as the login screen leaves it (session kept by UserConfig). */
    static void signIn(String phone) throws Exception {
        ApiServer api = ApiServer.shared();
        api.addAccount(phone, "secret1", "Pilot");
        HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + "/sign/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + phone + "&password=secret1").getBytes(StandardCharsets.UTF_8));
        }
        String header = c.getHeaderField("sessid");
        c.getInputStream().close();
        UserConfig.setAccount(header.substring(header.indexOf(':') + 2, header.length() - 2));
    }

    /** Runs a click that ends the process (System.exit) and returns when it tried to. */
    static void clickEndingProcess(Runnable click) {
        SecurityManager old = System.getSecurityManager();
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
            click.run();
            throw new AssertionError("the process was not ended");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(old);
        }
    }
}
