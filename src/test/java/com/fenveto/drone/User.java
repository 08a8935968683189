/*
 * Drives the app the way a person would. Each launch grants PERMISSIONS and builds the splash from
 * the launch intent, then follow() waits for the app's own startActivity and builds that activity
 * from the intent the app used. Taps first assert that the view is shown, sized, showing something
 * and enabled; they then wait out the app's one-second double-tap guard through the shared
 * lastTap. loadPage performs a WebView's fetch with a real HTTP request and feeds the result to
 * the app's clients. waitFor polls in real time for up to 15 s while running the main looper.
 */
package com.fenveto.drone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.activity.SplashActivity;
import com.fenveto.drone.activity.TakeCameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

/**
 * What a user does, for the job tests: starts the app from its launcher, logs in through the login
 * screen (or as a guest), follows the screens the app opens, and taps and types only into views
 * that are shown, have a size and show a word or an image.
 */
public final class User {

    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };

    /**
     * Wall-clock milliseconds of the last guarded tap, shared by every tap, touch, item tap and
     * launch in the JVM; at 0, the first tap does not wait.
     */
    private static long lastTap;

    private User() {
    }

    /** The launcher's start: the splash with its permissions granted, then the login screen. */
    public static LogInActivity launchToLogin() throws InterruptedException {
        launch();
        return follow(LogInActivity.class);
    }

    /** The launcher's start of a user who logged in before: the splash, then the main screen. */
    public static MainActivity launchToMain() throws InterruptedException {
        launch();
        return follow(MainActivity.class);
    }

    private static void launch() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Robolectric does not start the splash by itself; building it with the launch intent
        // stands in for the launcher's tap.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash's route shares the app's one-second double-tap guard.
        pauseForTapGuard();
        // Advancing the clock three seconds lets any delayed start from the splash run, so
        // follow() can find it.
        idleFor(3000);
    }

    /** Logs in with phone and password on the login screen and returns the main screen it opens. */
    public static MainActivity logIn(String phone, String password) throws InterruptedException {
        LogInActivity login = launchToLogin();
        type(login, R.id.et_get_phone_number, phone);
        type(login, R.id.et_getpwd, password);
        tap(login, R.id.tv_sign_in);
        return follow(MainActivity.class);
    }

    /** Continues as a guest from the login screen, agreeing to the guest dialog. */
    public static MainActivity asGuest() throws InterruptedException {
        LogInActivity login = launchToLogin();
        tap(login, R.id.tv_guest);
        // The guest choice opens a dialog; tap(Dialog) fails with "no dialog" if none was created.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        return follow(MainActivity.class);
    }

    /** A new account on the API stand-in, logged in through the login screen, on the device tab. */
    public static MainActivity toDeviceTab(String phone) throws Exception {
        ApiServer.shared().addAccount(phone, "secret12", "Pilot");
        MainActivity main = logIn(phone, "secret12");
        tap(main, R.id.ll_device);
        return main;
    }

    /** From the device tab, the model on page {@code page} (0 the DbUS1, 1 the DbUS2): its camera screen. */
    public static Activity openCamera(MainActivity main, int page) throws InterruptedException {
        // One swipe per page: page 0 swipes none, page 1 swipes once.
        for (int i = 0; i < page; i++) {
            swipeToNext(main.findViewById(R.id.viewPager));
        }
        tap(main, R.id.ls_btn_action);
        // Only page 0 leads to TakeCameraActivity; any other page is expected to open
        // MarkCameraActivity.
        return page == 0 ? follow(TakeCameraActivity.class) : follow(MarkCameraActivity.class);
    }

    /** Waits for the app to start the activity and brings it up with the intent the app used. */
    public static <T extends Activity> T follow(Class<T> cls) {
        // Robolectric only records starts; this builds a new instance with the app's intent and
        // runs it through resume.
        return Robolectric.buildActivity(cls, awaitStarted(cls)).setup().get();
    }

    /** The intent with which the app started the activity (earlier starts are passed over). */
    public static Intent awaitStarted(Class<? extends Activity> cls) {
        // A one-element array carries the matched intent out of the lambda.
        final Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent next;
            // Every intent read here is removed from the queue, so starts of other classes seen
            // before the match are dropped for good; starts after the match stay queued.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    public static void tap(Dialog dialog, int id) throws InterruptedException {
        assertNotNull("no dialog", dialog);
        tap(dialog.findViewById(id));
    }

    /**
     * A tap as a user makes it: on a view that is shown, has a size and shows a word or an image,
     * after what is left of the app's one-second double-tap guard.
     */
    public static void tap(View v) throws InterruptedException {
        // Running tasks that are due now brings the view's state up to date before it is checked.
        idleFor(0);
        assertUsable(v);
        pauseForTapGuard();
        v.performClick();
        // Idling after the click runs what the click posted, such as a dialog show or an activity
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list or grid: the row must be shown, sized and show something. */
    public static void tapItem(android.widget.AdapterView<?> list, int position) throws InterruptedException {
        idleFor(0);
        // getChildAt counts from the first visible row. With the first visible position at 3,
        // position 5 is child 2; a row that is off screen gives null and fails with "no such
        // view".
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertUsable(row);
        assertTrue("list not enabled: " + name(list), list.isEnabled());
        pauseForTapGuard();
        // The list's own enabled state is asserted as well, since performItemClick would not check
        // it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap as a finger makes it, down and up at the view's centre, for controls whose code reads
     * whether they are pressed; otherwise as {@link #tap(View)}.
     */
    public static void touch(View v) throws InterruptedException {
        idleFor(0);
        assertUsable(v);
        pauseForTapGuard();
        long now = SystemClock.uptimeMillis();
        // The event coordinates are local to the view, so the centre is half its width and half
        // its height.
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is timed 50 ms after the down, at the same point, so code that reads the
        // pressed state sees a press before the release.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn from right to left across the pager, as a user turns to the next page. */
    public static void swipeToNext(View pager) {
        float y = pager.getHeight() / 2f;
        // The drag runs from 90% to 10% of the width at mid-height; a 1000-pixel pager is dragged
        // from x 900 to x 100.
        drag(pager, pager.getWidth() * 0.9f, y, pager.getWidth() * 0.1f, y);
    }

    /** A finger drawn across the view from one point to another in ten moves. */
    public static void drag(View v, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Each step moves a tenth of the way, 20 ms apart. From 900 to 100, step 5 reaches x
            // 500 at down + 100 ms, and step 10 ends at x 100 at down + 200 ms.
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The up event comes at 220 ms, after the last move at 200 ms, so time keeps increasing
        // across the gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Types into a field that is shown, has a size and a hint or a text. */
    public static void type(Activity activity, int id, String text) {
        // A view that is not an EditText throws ClassCastException here; a missing id casts as
        // null and fails with "no such view".
        type((EditText) activity.findViewById(id), text);
    }

    public static void type(Dialog dialog, int id, String text) {
        assertNotNull("no dialog", dialog);
        type((EditText) dialog.findViewById(id), text);
    }

    public static void type(EditText field, String text) {
        idleFor(0);
        assertSeen(field);
        // The text is set in one step, with no key events, so only listeners on text changes see
        // it.
        field.setText(text);
    }

    /** Fails unless the view is shown, laid out with a size and shows a word or an image. */
    public static void assertSeen(View v) {
        assertNotNull("no such view", v);
        String name = name(v);
        assertTrue("not shown: " + name, v.isShown());
        assertTrue("no size: " + name, v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue("no word or image: " + name, showsSomething(v));
    }

    /** Fails unless the view is seen (as {@link #assertSeen}) and enabled, so that a finger can use it. */
    public static void assertUsable(View v) {
        assertSeen(v);
        assertTrue("not enabled: " + name(v), v.isEnabled());
    }

    private static boolean showsSomething(View v) {
        // The shown and size test is repeated because children are checked recursively, and a
        // hidden or zero-size child must not count.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Text or a hint counts; so does any compound drawable, such as an icon beside an
            // empty label.
            if (!TextUtils.isEmpty(t.getText()) || !TextUtils.isEmpty(t.getHint())) {
                return true;
            }
            for (Drawable d : t.getCompoundDrawables()) {
                if (d != null) return true;
            }
        }
        if (v instanceof CompoundButton && ((CompoundButton) v).getButtonDrawable() != null) {
            return true;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        // A plain ColorDrawable background counts as nothing shown; any other background drawable
        // counts as an image.
        if (v.getBackground() != null && !(v.getBackground() instanceof ColorDrawable)) {
            return true;
        }
        // A group counts if any descendant shows something on its own.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        try {
            // Views with no id, or an id with no entry, make this throw, and the fallback is the
            // view's toString.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.toString();
        }
    }

    /**
     * What the WebView's engine does with the page the app loaded last: fetches it, tells the
     * app's clients its title (the page's own, else its address) and its end, or the load error
     * when the host can't be reached. Returns the page's text as the user sees it ("" on error).
     */
    public static String loadPage(WebView view) {
        // The URL is the one the app passed to loadUrl most recently, as the shadow recorded it.
        String url = shadowOf(view).getLastLoadedUrl();
        WebViewClient client = shadowOf(view).getWebViewClient();
        String text;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            // A status of 400 or higher reads the error stream, which can be null; then the text
            // is "".
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any IOException, a timeout included, is reported as ERROR_HOST_LOOKUP, then the page
            // is finished, in the order the callbacks arrive on a device.
            client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, String.valueOf(e), url);
            client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
            idleFor(0);
            return "";
        }
        // The pattern is case-insensitive, its dot matches newlines, and it is lazy, so the first
        // title element is taken even if it spans lines.
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>").matcher(text);
        if (shadowOf(view).getWebChromeClient() != null) {
            // With no title found, the URL itself is sent as the title.
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.find() ? title.group(1).trim() : url);
        }
        client.onPageFinished(view, url);
        idleFor(0);
        return text;
    }

    public static void pauseForTapGuard() throws InterruptedException {
        // The app's guard is one second; 1050 ms adds a margin. A last tap at 10 000 ms with now
        // at 10 400 ms sleeps 650 ms.
        long left = lastTap + 1050 - System.currentTimeMillis();
        if (left > 0) {
            Thread.sleep(left);
        }
        // The stamp is taken after any sleep, so the next tap measures from this one.
        lastTap = System.currentTimeMillis();
    }

    public static void idleFor(long ms) {
        // The clock advances by ms and tasks due within it run; ms 0 runs only what is already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void awaitToast(int stringId) {
        awaitToast(RuntimeEnvironment.getApplication().getString(stringId));
    }

    public static void awaitToast(String text) {
        // Only the latest toast is compared, so a matching toast followed by another is missed,
        // while a match left over from earlier passes at once.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits up to 15 s in real time, running the main looper, and fails the test if it doesn't come. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is tested before each idle, so one that already holds returns without
        // running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure message includes the latest toast, which often shows why the
                // expected step never came.
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // BooleanSupplier callers declare no InterruptedException, so an interrupt is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
