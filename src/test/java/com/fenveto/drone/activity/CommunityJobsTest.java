package com.fenveto.drone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.utils.Md5Utils;
import com.fenveto.drone.utils.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.api.ApiServer;
import stubs.api.CommunityApi;

/**
 * Community jobs B1-B15 from the launcher, through the app's screens and its HTTP code, against the
 * API server stand-in and its file store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, shadows = NumericAddressShadow.class)
public class CommunityJobsTest {

    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};

    private ApiServer server;
    private CommunityApi community;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.shared();
        community = server.community;
        app = RuntimeEnvironment.getApplication();
        assertEquals("URL constants fixed before the stand-in was set", server.baseUrl() + "/", EndpointUrls.rootUrl);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    // B1 feed tabs and paging, B2 picture view and read count, B3 like, B4 favourite, B5 follow
    // from the card menu, B6 report (an empty report is refused), B8 share
    @Test
    public void feedCardActions() throws Exception {
        server.addAccount("13900000101", "secret12", "Viewer");
        server.addAccount("13900000102", "secret12", "Author");
        for (int i = 1; i <= 21; i++) community.addWork("13900000102", 1, "work " + i, JPEG);
        String newest = community.worksOf("13900000102").get(20).shareId;

        MainActivity main = logIn("13900000101");
        tap(main, R.id.ll_skyline);
        RecyclerView feed = waitForFeed(main, 20);
        // Recommended shows a first page of 20 rows; scrolling to its end loads the 21st.
        feed.smoothScrollToPosition(rows(feed) - 1);
        waitFor("second page", () -> {
            idleFor(100);
            return rows(feed) >= 22;
        });

        tap(cardOf(main, "work 21").findViewById(R.id.fl_content_center));
        Intent preview = awaitStarted(PicturePreviewActivity.class);
        assertEquals(server.baseUrl() + community.work(newest).fileKey, preview.getStringExtra("ImageUrlObj"));
        waitFor("read counted", () -> community.work(newest).readCount == 1);

        tap(cardOf(main, "work 21").findViewById(R.id.ll_prefer));
        waitFor("like stored", () -> community.work(newest).likes.size() == 1);
        waitFor("like shown", () -> "1".contentEquals(((TextView) cardOf(main, "work 21").findViewById(R.id.tv_prefer_count)).getText()));

        tap(cardOf(main, "work 21").findViewById(R.id.iv_more));
        tap(latestDialog().findViewById(R.id.btn_first));
        waitFor("favourite stored", () -> community.work(newest).favourites.size() == 1);

        tap(cardOf(main, "work 21").findViewById(R.id.iv_more));
        tap(latestDialog().findViewById(R.id.btn_second));
        waitFor("follow stored", () -> community.follows("13900000101", "13900000102"));

        tap(cardOf(main, "work 21").findViewById(R.id.iv_more));
        tap(latestDialog().findViewById(R.id.btn_third));
        Dialog report = latestDialog();
        tap(report.findViewById(R.id.btn_ok));
        awaitToast("please say what is wrong");
        assertTrue(community.work(newest).reports.isEmpty());
        tap(cardOf(main, "work 21").findViewById(R.id.iv_more));
        tap(latestDialog().findViewById(R.id.btn_third));
        report = latestDialog();
        ((EditText) report.findViewById(R.id.edit_content)).setText("not a drone picture");
        tap(report.findViewById(R.id.btn_ok));
        waitFor("report stored", () -> community.work(newest).reports.size() == 1);

        tap(cardOf(main, "work 21").findViewById(R.id.iv_share));
        android.widget.GridView targets = latestDialog().findViewById(R.id.share_gridview);
        idleFor(100);
        // The dialog's grid is not laid out under the test, so its first target's view is made by its adapter.
        targets.getAdapter().getView(0, null, targets).performClick();
        awaitToast(R.string.share_success);
    }

    // B2 a video plays in the feed (play counted); B7 delete my own work, someone else's work
    // offers no delete
    @Test
    public void playVideoAndDeleteOwnWork() throws Exception {
        server.addAccount("13900000111", "secret12", "Writer");
        server.addAccount("13900000112", "secret12", "Neighbour");
        community.addWork("13900000112", 1, "their flight", JPEG);
        String video = community.addWork("13900000112", 2, "their video", new byte[]{0, 0, 0, 24});
        String id = community.addWork("13900000111", 1, "my flight", JPEG);

        MainActivity main = logIn("13900000111");
        tap(main, R.id.ll_skyline);
        waitForFeed(main, 3);
        tap(cardOf(main, "their video").findViewById(R.id.fl_content_center));
        waitFor("play counted", () -> community.work(video).playCount == 1);
        tap(cardOf(main, "their flight").findViewById(R.id.iv_more));
        assertEquals(app.getString(R.string.select_save), ((TextView) latestDialog().findViewById(R.id.btn_first)).getText().toString());
        latestDialog().dismiss();

        tap(cardOf(main, "my flight").findViewById(R.id.iv_more));
        tap(latestDialog().findViewById(R.id.btn_first));
        waitFor("work deleted", () -> community.work(id) == null);
        awaitToast(R.string.delete_success);
    }

    // B9 comments: a blank comment is not sent; post one; someone else's comment offers no
    // delete; swiping my own shows its delete button, which deletes it
    @Test
    public void comments() throws Exception {
        server.addAccount("13900000113", "secret12", "Talker");
        server.addAccount("13900000114", "secret12", "Passer");
        String id = community.addWork("13900000113", 1, "talk about it", JPEG);
        community.addComment("13900000114", id, "from a passer");

        MainActivity main = logIn("13900000113");
        tap(main, R.id.ll_skyline);
        waitForFeed(main, 1);
        tap(cardOf(main, "talk about it").findViewById(R.id.ll_message));
        CommentActivity comments = follow(CommentActivity.class);
        ((EditText) comments.findViewById(R.id.et_content)).setText("   ");
        tap(comments, R.id.tv_send);
        idleFor(500);
        assertEquals(1, community.work(id).comments.size());

        ((EditText) comments.findViewById(R.id.et_content)).setText("nice light");
        tap(comments, R.id.tv_send);
        waitFor("comment stored", () -> community.work(id).comments.size() == 2);
        assertFalse(cardOf(comments, "from a passer").findViewById(R.id.tv_delete).isShown());
        View mine = cardOf(comments, "nice light");
        swipeLeft(mine);
        assertTrue(mine.findViewById(R.id.rl_item_root).getTranslationX() < 0);
        tap(mine.findViewById(R.id.tv_delete));
        waitFor("comment deleted", () -> community.work(id).comments.size() == 1);
        assertEquals("from a passer", community.work(id).comments.get(0).content);
    }

    // B10 another user's profile: header, works, follow from the header (B5); my own profile has
    // no follow button
    @Test
    public void profile() throws Exception {
        server.addAccount("13900000121", "secret12", "Visitor");
        server.addAccount("13900000122", "secret12", "Owner");
        community.addWork("13900000122", 1, "owner work", JPEG);
        community.addWork("13900000121", 1, "visitor work", JPEG);

        MainActivity main = logIn("13900000121");
        tap(main, R.id.ll_skyline);
        waitForFeed(main, 2);
        tap(cardOf(main, "owner work").findViewById(R.id.iv_head));
        HiGreatOtherListActivity other = follow(HiGreatOtherListActivity.class);
        waitFor("header", () -> "Owner".contentEquals(((TextView) other.findViewById(R.id.txt_username)).getText()));
        waitForFeed(other, 1);
        tap(other, R.id.btn_attention_or_cancel);
        waitFor("followed", () -> community.follows("13900000121", "13900000122"));

        tap(cardOf(main, "visitor work").findViewById(R.id.iv_head));
        HiGreatOtherListActivity mine = follow(HiGreatOtherListActivity.class);
        waitForFeed(mine, 1);
        assertFalse(mine.findViewById(R.id.btn_attention_or_cancel).isShown());
    }

    // B11 Me tab, B12 nickname (an empty one is refused)
    @Test
    public void meTabAndNickname() throws Exception {
        server.addAccount("13900000131", "secret12", "Pilot");
        MainActivity main = logIn("13900000131");
        tap(main, R.id.ll_home);
        waitFor("name shown", () -> "Pilot".contentEquals(((TextView) main.findViewById(R.id.txt_name)).getText()));
        assertEquals("13900000131", ((TextView) main.findViewById(R.id.txt_account)).getText().toString());

        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.mydata_edit_txt_nickname)).setText("");
        tap(edit, R.id.tv_right);
        awaitToast(R.string.myzero_nickname_not_null);
        ((EditText) edit.findViewById(R.id.mydata_edit_txt_nickname)).setText("Sky Pilot");
        tap(edit, R.id.tv_right);
        awaitToast(R.string.myzero_action_save_success);
        assertEquals("Sky Pilot", server.nickname("13900000131"));
    }

    // B14 messages list and detail; alert types (list, delete)
    @Test
    public void messagesAndAlerts() throws Exception {
        server.addAccount("13900000141", "secret12", "Reader");
        server.addAccount("13900000142", "secret12", "Commenter");
        String id = community.addWork("13900000141", 1, "read me", JPEG);
        community.addComment("13900000142", id, "great shot");

        MainActivity main = logIn("13900000141");
        tap(main, R.id.ll_home);
        tap(main, R.id.iv_message);
        MessageActivity messages = follow(MessageActivity.class);
        tap(cardOf(messages, "great shot"));
        Intent detail = awaitStarted(MessageDetailActivity.class);
        assertEquals("Commenter", detail.getStringExtra("title"));
        assertEquals("great shot", detail.getStringExtra("content"));

        AlertTypeActivity types = Robolectric.buildActivity(AlertTypeActivity.class).setup().get();
        View row = cardOf(types, "Comments");
        swipeLeft(row);
        tap(row.findViewById(R.id.tv_delete_message));
        waitFor("alert type deleted", () -> community.alertCount("13900000141", 2) == 0);
        awaitToast(R.string.deleted);
    }

    // B13 change the avatar: a photo not taken sends nothing; a taken one is cropped, PUT to the
    // file store through the upload pass, reported by the callback and served back
    @Test
    public void changeAvatar() throws Exception {
        server.addAccount("13900000161", "secret12", "Face");
        MainActivity main = logIn("13900000161");
        tap(main, R.id.ll_home);
        tap(main, R.id.ll_personal_information);
        MyZeroOtherListActivity data = follow(MyZeroOtherListActivity.class);

        tap(data, R.id.iv_head_icon);
        tap(latestDialog().findViewById(R.id.btn_take_photo));
        CropUtilsActivity pick = follow(CropUtilsActivity.class);
        shadowOf(pick).receiveResult(startedForResult(pick, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        assertTrue(pick.isFinishing());
        assertNull(startedForResultOrNull(pick, CropActivity.class.getName()));

        tap(data, R.id.layout_set_head);
        tap(latestDialog().findViewById(R.id.btn_take_photo));
        pick = follow(CropUtilsActivity.class);
        Intent camera = startedForResult(pick, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent cropIntent = startedForResult(pick, CropActivity.class.getName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        tap(crop, R.id.complete);
        waitFor("cropped", () -> shadowOf(crop).getResultCode() == Activity.RESULT_OK);
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
        shadowOf(pick).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        awaitToast("saved");

        String url = SpHelper.get(app, "edit_data_avatar", "").toString();
        assertEquals(server.baseUrl() + "/drone-user/avatar/A" + Md5Utils.md5OfFile(cropped) + ".jpg", url);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    // B15 publish a photo: an unlogged user is sent to log in, a file that is gone is refused
    // before anything is sent; then the photo is PUT to the file store, the callback makes the
    // work and ShareActivity opens on it
    @Test
    public void publishPhoto() throws Exception {
        server.addAccount("13900000151", "secret12", "Publisher");
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        File photo = new File(app.getCacheDir(), "flight.jpg");
        Intent intent = new Intent(app, ReleaseActivity.class).putExtra("path", photo.getPath()).putExtra("type", "1");
        ReleaseActivity unlogged = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        tap(unlogged, R.id.btn_release);
        awaitStarted(LogInActivity.class);

        logIn("13900000151");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        tap(release, R.id.btn_release);
        awaitToast(R.string.error_file_deleted);
        assertTrue(community.worksOf("13900000151").isEmpty());

        ImageIO.write(new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        ((EditText) release.findViewById(R.id.et_message)).setText("first light");
        tap(release, R.id.btn_release);
        Intent share = awaitStarted(ShareActivity.class);
        CommunityApi.Work work = community.worksOf("13900000151").get(0);
        assertEquals("first light", work.content);
        assertEquals(server.baseUrl() + work.fileKey, share.getStringExtra("url"));
        try (InputStream in = new URL(share.getStringExtra("url")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    // ---- the app's start and its screens ----

    private MainActivity logIn(String phone) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pauseForTapGuard();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(splash);
        LogInActivity login = follow(LogInActivity.class);
        ((EditText) login.findViewById(R.id.et_get_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_getpwd)).setText("secret12");
        tap(login, R.id.tv_sign_in);
        return follow(MainActivity.class);
    }

    /** The next intent the activity started for a result whose action or class is the given one. */
    private static Intent startedForResult(Activity a, String actionOrClass) {
        final Intent[] found = new Intent[1];
        waitFor("start for result of " + actionOrClass, () -> (found[0] = startedForResultOrNull(a, actionOrClass)) != null);
        return found[0];
    }

    private static Intent startedForResultOrNull(Activity a, String actionOrClass) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
            Intent i = next.intent;
            if (actionOrClass.equals(i.getAction())
                    || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        return null;
    }

    /** Drags a swipe row from its right edge to its left. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        int w = row.getWidth(), y = row.getHeight() / 2;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2f, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        idleFor(300);
    }

    private RecyclerView waitForFeed(Activity a, int atLeast) {
        final RecyclerView[] found = new RecyclerView[1];
        waitFor("feed rows", () -> {
            idleFor(250);
            found[0] = shownRecycler(a.getWindow().getDecorView());
            return found[0] != null && rows(found[0]) >= atLeast;
        });
        return found[0];
    }

    private static RecyclerView shownRecycler(View v) {
        if (!v.isShown()) return null;
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static int rows(RecyclerView r) {
        return r.getAdapter().getItemCount();
    }

    /** The shown card whose text is the work's content, scrolling the shown list to find it. */
    private View cardOf(Activity a, String content) {
        final View[] card = new View[1];
        try {
            waitFor("card " + content, () -> {
                idleFor(100);
                card[0] = row(find(a.getWindow().getDecorView(), content));
                RecyclerView list = shownRecycler(a.getWindow().getDecorView());
                if (card[0] == null && list != null) list.scrollBy(0, 200);
                return card[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " among " + texts(a.getWindow().getDecorView()));
        }
        return card[0];
    }

    /** The list row holding the view, or null where it is in none. */
    private static View row(View v) {
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static String texts(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + (v.isShown() ? "" : "(hidden)") + "]";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private <T extends Activity> T follow(Class<T> cls) {
        Intent intent = awaitStarted(cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Intent awaitStarted(Class<? extends Activity> cls) {
        final Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static long lastTap;

    private static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    /** Taps a view, after waiting out what is left of the app's one-second double-tap guard. */
    private static void tap(View v) throws InterruptedException {
        pauseForTapGuard();
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pauseForTapGuard() throws InterruptedException {
        long left = lastTap + 1050 - System.currentTimeMillis();
        if (left > 0) Thread.sleep(left);
        lastTap = System.currentTimeMillis();
    }

    private void awaitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void awaitToast(int stringId) {
        awaitToast(app.getString(stringId));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
