/*
 * Drives the camera screen end to end in one test: a new account logs in, the screen is opened
 * from the device tab, and each control is worked in the order a pilot would use it. After each
 * step the test checks the shared `drone` object from StandIns, which records the frames it
 * received and the flight state it simulates. The helpers turn taps and drags into MotionEvents,
 * read the newest popup or dialog, and poll with waitUntil until a condition holds or its time
 * runs out. The order is fixed: take-off comes before sticks, tracking and orbit; return home
 * lands the drone, so it is launched again before landing and the emergency stop; the low-battery
 * refusal runs last, on the ground.
 */
package com.fenveto.drone.camera;

import static com.fenveto.drone.User.assertSeen;
import static com.fenveto.drone.User.awaitStarted;
import static com.fenveto.drone.User.awaitToast;
import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.logIn;
import static com.fenveto.drone.User.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.ApiServer;

/**
 * The DbUS1 camera screen, opened from the device tab after a log-in, linked to the stand-in drone
 * on 127.0.0.1: D1 link, E2 photo, E3 record start / stop, D2 take-off, D6 stick flying, D13
 * target tracking, D10 orbit, D5 return home, D4 emergency stop, D3 land. The app opens one link a class loader,
 * so the jobs share one test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.take"})
public class TakeCameraTest extends StandIns {

    /** A finger pressed on (down) or lifted from (up) a view, at a point relative to its centre. */
    static void touch(View v, int action, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The point is the view's centre plus the offset, so on a 200 x 200 view dx 0, dy -40
        // lands at (100, 60). Down and up come from separate calls, so a press can be held across
        // idle time, as the stick check does.
        MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy, 0);
        v.dispatchTouchEvent(e);
        // The event came from obtain's shared pool and goes back to it once dispatched.
        e.recycle();
    }

    /** A finger drawn across a view from one point to another, with the frames drawn meanwhile. */
    static void drag(View v, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        // This is an offscreen bitmap the size of the view. Drawing into it after each move runs
        // the view's own drawing code on the gesture. createBitmap needs a non-zero size, which is
        // why orbit waits for the chart's height first.
        Canvas frame = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Five evenly split moves: going from x 0 to 60 gives 12, 24, 36, 48 and 60. They are
        // stamped 30 ms apart, and the final up at t + 200 comes after the last move at t + 150.
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5f, y0 + (y1 - y0) * i / 5f, 0));
            v.draw(frame);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** What the last popup the app opened shows. */
    static View latestPopup() {
        // This is the popup shown most recently, so a call made after a new popup opens sees the
        // new one. That is why orbit looks views up again after each step.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Whether the screen shows the text in the view. */
    static boolean shows(Activity screen, int id, String text) {
        TextView v = screen.findViewById(id);
        // isShown also needs every ancestor visible. contentEquals compares the characters of any
        // CharSequence, so spans in the text do not matter.
        return v.isShown() && text.contentEquals(v.getText());
    }

    // Confirms the newest MaterialDialog with its positive button; return home and land both use
    // it.
    static void agree() throws InterruptedException {
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /**
     * D10 from an orbit button: the drone reports the free space, the guide, the camera-angle
     * note, then the orbit is set on the drone; the prepare panel: Start waits until the drone is
     * 3 m or more from the centre; a finger on the (square) radius chart asks for 6 m, the drone
     * flies out and reports its radius; start, the left turn: the drone flies round the centre (a
     * spiral widening as it goes) until stopped.
     */
    static void orbit(Activity screen, int button, boolean spiral) throws Exception {
        // Clearing first means the lastFrame checks below match only frames sent after this tap,
        // not ones left from earlier jobs.
        drone.clearReceived();
        tap(screen, button);
        // waitUntil returns whether the condition held in time, and the assert fails with the
        // message if it did not.
        assertTrue("space asked", waitUntil(() -> drone.lastFrame(0xA0, 0x07, 0xE1, 0x0B) != null, 2000));
        assertTrue("guide", waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_orbit_guide_btn) != null, 3000));
        tap(ShadowDialog.getLatestDialog(), R.id.tv_orbit_guide_btn);
        assertTrue("orbit set", waitUntil(() -> drone.lastFrame(0xA0, 0x15, 0x51, 0x16) != null, 2000));
        // The note is left by its negative button; after that the prepare panel is the newest
        // popup.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        View start = latestPopup().findViewById(R.id.start_orbit);
        // Start has to go disabled at first, because the drone is not yet far enough from the
        // centre.
        assertTrue("start waits", waitUntil(() -> !start.isEnabled(), 2000));
        View chart = latestPopup().findViewById(R.id.oribit_area);
        assertTrue("chart", waitUntil(() -> chart.isShown() && chart.getHeight() > 0, 2000));
        // A horizontal drag along the middle, from the left edge to six tenths of the height; the
        // chart is square, so the height stands for the width. For a 300 px chart this goes from
        // (0, 150) to (180, 150).
        drag(chart, 0, chart.getHeight() / 2, chart.getHeight() * 6 / 10, chart.getHeight() / 2);
        // The reported radius has to be ten times the target, so a target of 6 reads 60.
        assertTrue("flown out", waitUntil(() -> start.isEnabled() && drone.orbitTarget > 3
                && drone.orbitRadius == drone.orbitTarget * 10, 6000));
        tap(start);
        // These values are taken before turning so the wait can compare against them; the lambda
        // needs effectively final copies.
        int radius = drone.orbitRadius;
        float angle = drone.orbitAngle;
        tap(latestPopup().findViewById(R.id.rl_orbit_rotate_left));
        // The drone must advance at least 20 in angle. In a spiral the radius also has to grow;
        // otherwise it must stay exactly where it was.
        assertTrue("orbiting", waitUntil(() -> drone.orbitAngle >= angle + 20
                && (spiral ? drone.orbitRadius > radius : drone.orbitRadius == radius), 3000));
        tap(latestPopup().findViewById(R.id.stop_orbit2));
        // All orbit flags cleared is what this test takes as stopped.
        assertTrue("orbit stopped", waitUntil(() -> drone.orbitFlags == 0, 2000));
    }

    /**
     * D13 from the tracking button: the note, a box drawn round the target on the picture, start;
     * the drone answers with the box it tracks; the same button stops it.
     */
    static void track(Activity screen) throws Exception {
        tap(screen, R.id.iv_mbzz);
        // Accepting the note brings up the overlay the box is drawn on.
        tap(latestPopup().findViewById(R.id.btn_ok));
        View overlay = screen.findViewById(R.id.overlay);
        assertTrue(overlay.isShown());
        // Draws a box from (100, 80) to (260, 200), which is 160 by 120 px on the overlay.
        drag(overlay, 100, 80, 260, 200);
        tap(screen, R.id.tv_start_track);
        // A frame of either of these two kinds counts as the app asking to track.
        assertTrue("track asked", waitUntil(() -> drone.lastFrame(0xA0, 0x16, 0x23) != null
                || drone.lastFrame(0xA0, 0x16, 0x25) != null, 3000));
        // The button's label switches to the stop text, and the same button then ends tracking.
        assertTrue("tracking shown", waitUntil(() -> screen.getString(R.string.stop_tracker).contentEquals(
                ((TextView) screen.findViewById(R.id.tv_start_track)).getText()), 3000));
        tap(screen, R.id.tv_start_track);
        assertTrue("tracking stopped", waitUntil(() -> screen.getString(R.string.start_tracker).contentEquals(
                ((TextView) screen.findViewById(R.id.tv_start_track)).getText()), 3000));
    }

    @Test
    public void flyAndShootFromTheScreen() throws Exception {
        drone.rcOn = false;
        ApiServer.shared().addAccount("13900000401", "secret12", "Take Pilot");
        MainActivity main = logIn("13900000401", "secret12");
        tap(main, R.id.ls_btn_action);
        // follow waits for the camera activity that the tap starts and returns it.
        TakeCameraActivity screen = follow(TakeCameraActivity.class);

        // D1: the heartbeat is answered, time and base info are asked, the screen shows the drone
        assertTrue("linked", waitUntil(() -> shows(screen, R.id.tv_uav_battery, "90%"), 8000));
        assertTrue("time sync", waitUntil(() -> drone.lastFrame(0xA0, 0x0F, 0xE0, 0xC2) != null, 3000));
        assertTrue("base info asked", waitUntil(() -> drone.lastFrame(0xA0, 0x07, 0xE0, 0xC4) != null, 3000));
        idle(2500);
        // the settings button opens the drone's settings once linked, before any photo
        tap(screen, R.id.main_settings);
        // Only checks that the settings activity was started; the test goes on working with
        // `screen` afterwards.
        awaitStarted(HesperSettingActivity.class);

        // E2: the shutter takes a photo on the drone's card
        int free = drone.freeStorage;
        tap(screen, R.id.camera_take_photo);
        assertTrue("photo taken", waitUntil(() -> drone.freeStorage < free, 3000));

        // E3: the video mode, then record start and stop
        idle(3100);
        tap(screen, R.id.take_video);
        tap(screen, R.id.video_recording);
        assertTrue("recording", waitUntil(() -> drone.recording, 3000));
        idle(2100);
        tap(screen, R.id.video_recording);
        assertTrue("stopped", waitUntil(() -> !drone.recording, 3000));

        // D2: take-off after the confirm; the drone climbs and hovers, the land button shows
        tap(screen, R.id.one_key_take_off);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        // flyState 4 is what this test reads as hovering, 3 as landing and 1 as on the ground.
        assertTrue("hovering", waitUntil(() -> drone.flyState == 4, 4000));
        assertTrue("land shown", waitUntil(() -> screen.findViewById(R.id.land).isShown(), 2000));

        // D6: a finger on the top of the left stick (throttle in stick mode 1); the 50 ms stick
        // frames carry it
        View left = screen.findViewById(R.id.rsv_left);
        assertSeen(left);
        // A third of the rocker width above the centre, because y grows downwards: a 150 px rocker
        // gives -50.
        float up = -left.getResources().getDimensionPixelSize(R.dimen.rocker_width) / 3f;
        touch(left, MotionEvent.ACTION_DOWN, 0, up);
        // 1234 is the value held while pressed; the wait after release expects 1500.
        assertTrue("throttle", waitUntil(() -> drone.sticks[2] == 1234, 2000));
        int frames = drone.stickFrames;
        idle(1000);
        // One second at 50 ms would be 20 frames; 15 leaves slack for timing, and the value must
        // still be held.
        assertTrue("every 50 ms", drone.stickFrames - frames >= 15 && drone.sticks[2] == 1234);
        touch(left, MotionEvent.ACTION_UP, 0, up);
        assertTrue("centred", waitUntil(() -> drone.sticks[2] == 1500, 2000));

        // D13: target tracking from the advance menu
        tap(screen, R.id.iv_advance_function);
        idle(600);
        track(screen);
        // the keep-alive runs again once tracking ends: stick frames every 50 ms
        frames = drone.stickFrames;
        idle(1000);
        assertTrue("keep-alive after tracking", drone.stickFrames - frames >= 15);
        idle(600);

        // D10: orbit from the advance menu
        tap(screen, R.id.iv_advance_function);
        idle(600);
        orbit(screen, R.id.iv_round_video, false);
        idle(1500);

        // D5: return home from the screen: the drone flies home and lands there; then off again
        drone.distance = 40;
        tap(screen, R.id.iv_yjfh);
        agree();
        // backState 2 is what this test reads as returning.
        assertTrue("returning", waitUntil(() -> drone.backState == 2, 3000));
        assertTrue("home", waitUntil(() -> drone.flyState == 1 && drone.distance == 0, 10000));
        assertTrue("take-off shown", waitUntil(() -> screen.findViewById(R.id.one_key_take_off).isShown(), 2000));
        tap(screen, R.id.one_key_take_off);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertTrue("hovering", waitUntil(() -> drone.flyState == 4, 4000));
        assertTrue("land shown", waitUntil(() -> screen.findViewById(R.id.land).isShown(), 2000));

        // D3 land, D4 the emergency stop while landing: the drone hovers again, then lands
        tap(screen, R.id.land);
        agree();
        assertTrue("landing", waitUntil(() -> drone.flyState == 3, 3000));
        assertTrue("stop shown", waitUntil(() -> screen.findViewById(R.id.emergency_hover).isShown(), 2000));
        tap(screen, R.id.emergency_hover);
        assertTrue("hovering again", waitUntil(() -> drone.flyState == 4, 3000));
        assertTrue("land shown again", waitUntil(() -> screen.findViewById(R.id.land).isShown(), 2000));
        tap(screen, R.id.land);
        agree();
        assertTrue("landed", waitUntil(() -> drone.flyState == 1, 6000));
        assertTrue("take-off shown", waitUntil(() -> screen.findViewById(R.id.one_key_take_off).isShown(), 2000));
        // After the landing the motors must be off.
        assertEquals(0, drone.motorState);

        // D2 refused: a low-battery warning in the drone's status keeps it on the ground
        drone.warnings = 1 << 3;
        idle(1500);
        tap(screen, R.id.one_key_take_off);
        awaitToast(R.string.low_battery_no_takeoff);
        idle(1500);
        // The drone stays on the ground after the refused take-off.
        assertEquals(1, drone.flyState);
    }
}
