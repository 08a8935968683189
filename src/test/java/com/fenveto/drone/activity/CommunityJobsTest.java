/*
 * Drives the community screens end to end under Robolectric: each test seeds accounts, works,
 * comments and follows straight into the server's community store, logs in through the login
 * screen, then taps, types and swipes the app's own views. Outcomes are checked both on screen and
 * in the store, such as like, report and follow records and stored files served back over HTTP.
 * setUp must run first, so that the server and store fields are set and the URL constants are
 * confirmed to point at that server. The helpers at the bottom find views by their visible text,
 * climb to the list row holding them, and scroll the shown list. Because started activities are
 * only recorded, not launched, the helpers also hand activity results back by hand.
 */
package com.fenveto.drone.activity;

import static com.fenveto.drone.User.assertSeen;
import static com.fenveto.drone.User.awaitStarted;
import static com.fenveto.drone.User.awaitToast;
import static com.fenveto.drone.User.drag;
import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.idleFor;
import static com.fenveto.drone.User.logIn;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.User.tapItem;
import static com.fenveto.drone.User.type;
import static com.fenveto.drone.User.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.utils.Md5Utils;
import com.fenveto.drone.utils.SpHelper;
import com.mob.MobSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import javax.imageio.ImageIO;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

import stubs.api.ApiServer;
import stubs.api.CommunityApi;

/**
 * Community jobs B1-B15: each from the main screen after a log-in through the login screen, by the
 * app's own views, against the API server stand-in and its file store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, shadows = NumericAddressShadow.class)
public class CommunityJobsTest {

    /**
     * Set in setUp from ApiServer.shared(); each test adds accounts under numbers no other test
     * uses.
     */
    private ApiServer server;
    /**
     * The server's community store, where tests both seed works and read back likes, reports,
     * comments and follows.
     */
    private CommunityApi community;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.shared();
        community = server.community;
        // Marks external storage as mounted, since the avatar and publish tests write picture
        // files that the app then reads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // EndpointUrls.rootUrl must equal the server's base URL plus a trailing slash; if the
        // constant was fixed first, every request would go elsewhere, so each test stops here with
        // this message instead.
        assertEquals("URL constants fixed before the stand-in was set", server.baseUrl() + "/", EndpointUrls.rootUrl);
    }

    /** A real JPEG of the given size. */
    static byte[] jpeg(int w, int h) throws IOException {
        // A fresh BufferedImage is all black; ImageIO encodes it, so the bytes are a decodable
        // JPEG of w by h, e.g. 64 by 36.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    // B1 feed and paging, B2 picture and its original, B3 like, B4 favourite, B5 follow from the
    // card menu, B6 report (the server refuses an empty one), B8 share
    @Test
    public void feedCardActions() throws Exception {
        // A viewer who acts and an author whose works are acted on; acting on one's own works
        // would show a different card menu.
        server.addAccount("13900000101", "secret12", "Viewer");
        server.addAccount("13900000102", "secret12", "Author");
        byte[] picture = jpeg(64, 36);
        // Twenty-one works, one more than the first page of 20, so a second page must be
        // requested.
        for (int i = 1; i <= 21; i++) community.addWork("13900000102", 1, "work " + i, picture);
        // Index 20 of the 21 added works must be "work 21", since later steps tap that card and
        // check this id's counters.
        String newest = community.worksOf("13900000102").get(20).shareId;

        MainActivity main = logIn("13900000101", "secret12");
        tap(main, R.id.ll_skyline);
        RecyclerView feed = waitForFeed(main, 20);
        // Recommended shows a first page of 20 rows; scrolling to its end loads the 21st.
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        // Each poll idles 100 ms so the paging request and the adapter update can run before the
        // count is read.
        waitFor("second page", () -> {
            idleFor(100);
            return feed.getAdapter().getItemCount() >= 21 && feed.getAdapter().getItemCount() != 20;
        });

        // Back to the top, because cardOf only scrolls down while looking for a row.
        feed.scrollToPosition(0);
        tap(cardOf(main, "work 21").findViewById(R.id.fl_content_center));
        PicturePreviewActivity preview = follow(PicturePreviewActivity.class);
        // Opening the preview alone must raise the work's read count from 0 to 1 in the store.
        waitFor("read counted", () -> community.work(newest).readCount == 1);
        ImageView full = preview.findViewById(R.id.sdv_content);
        waitFor("picture shown", () -> full.getDrawable() != null && full.getDrawable().getIntrinsicWidth() > 0);
        // Asks for the original picture, which loads into a second image view.
        tap(preview, R.id.tv_check_origin_pic);
        ImageView original = preview.findViewById(R.id.sdv_content2);
        waitFor("original shown", () -> original.isShown() && original.getDrawable() != null);
        // The progress text hides once the original has loaded.
        waitFor("progress done", () -> !preview.findViewById(R.id.tv_check_origin_pic).isShown());

        tap(cardOf(main, "work 21").findViewById(R.id.ll_prefer));
        waitFor("like stored", () -> community.work(newest).likes.size() == 1);
        // The card is looked up again on each poll, since the like may rebind the row.
        waitFor("like shown", () -> "1".contentEquals(((TextView) cardOf(main, "work 21").findViewById(R.id.tv_prefer_count)).getText()));

        tap(cardOf(main, "work 21").findViewById(R.id.iv_more));
        // On someone else's work the first menu button is the favourite; on one's own work (see
        // videoCommentsAndDelete) it deletes.
        tap(latestDialog(), R.id.btn_first);
        waitFor("favourite stored", () -> community.work(newest).favourites.size() == 1);

        tap(cardOf(main, "work 21").findViewById(R.id.iv_more));
        tap(latestDialog(), R.id.btn_second);
        // The follow is checked as viewer following author, in that argument order.
        waitFor("follow stored", () -> community.follows("13900000101", "13900000102"));
        // the follow redraws the card
        waitFor("card again", () -> cardOf(main, "work 21").findViewById(R.id.iv_more).isShown());

        tap(cardOf(main, "work 21").findViewById(R.id.iv_more));
        tap(latestDialog(), R.id.btn_third);
        // Confirming a report with no text must be refused with a toast and leave the reports list
        // empty.
        tap(latestDialog(), R.id.btn_ok);
        awaitToast("please say what is wrong");
        assertTrue(community.work(newest).reports.isEmpty());
        // The report dialog is gone after the refusal, so the menu is opened again to reach a
        // fresh one.
        tap(cardOf(main, "work 21").findViewById(R.id.iv_more));
        tap(latestDialog(), R.id.btn_third);
        Dialog report = latestDialog();
        type(report, R.id.edit_content, "not a drone picture");
        tap(report, R.id.btn_ok);
        waitFor("report stored", () -> community.work(newest).reports.size() == 1);

        tap(cardOf(main, "work 21").findViewById(R.id.iv_share));
        // The share dialog fills its grid after showing, hence the wait before tapping the first
        // target.
        GridView targets = latestDialog().findViewById(R.id.share_gridview);
        waitFor("share targets", () -> targets.getChildCount() > 0);
        tap(targets.getChildAt(0));
        awaitToast(R.string.share_success);

        // B1 the Latest tab lists the newest work, the Following tab the followed author's; a
        // work posted meanwhile shows once the list is pulled down
        tap(find(main.getWindow().getDecorView(), main.getString(R.string.skyline_title_recent)));
        // The search is limited to the current page, so a matching row on another tab is not
        // taken.
        waitFor("latest", () -> find(currentPage(main), "work 21") != null);
        tap(find(main.getWindow().getDecorView(), main.getString(R.string.skyline_title_following)));
        waitFor("following", () -> find(currentPage(main), "work 21") != null);
        // Added after the Following list was loaded, so it can only appear through the pull-down
        // refresh.
        community.addWork("13900000102", 1, "work 22", picture);
        View pull = currentPage(main).findViewById(R.id.refresh_view);
        // A 600 px downward drag, from y 20 to y 620, from the middle of the refresh view.
        drag(pull, pull.getWidth() / 2f, 20, pull.getWidth() / 2f, 620);
        // the header's scroller posts itself until its time is up: the clock moves a frame a task
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A real-time deadline of 15 s bounds the loop below.
        long end = System.currentTimeMillis() + 15000;
        while (find(currentPage(main), "work 22") == null) {
            assertTrue("refreshed", System.currentTimeMillis() < end);
            // Moving the clock 16 ms per step lets the header's self-posting scroller reach its
            // end time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // When no main-thread task is queued, sleeping 5 ms gives the refresh request time to
            // answer on its own thread.
            if (!looper.isIdle()) looper.runOneTask();
            else Thread.sleep(5);
        }
    }

    /** The feed page of the tab chosen. */
    private static View currentPage(Activity a) {
        // Finds the pager that holds the feed tabs.
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Takes the fragment the adapter returns for the current index and returns its root view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    // B2 a video plays in the feed (play counted); B9 comments: a blank one is not sent, one is
    // posted, someone else's offers no delete, mine is deleted by swiping; B7 delete my own work,
    // while someone else's offers no delete
    @Test
    public void videoCommentsAndDelete() throws Exception {
        server.addAccount("13900000111", "secret12", "Writer");
        server.addAccount("13900000112", "secret12", "Neighbour");
        community.addWork("13900000112", 1, "their flight", jpeg(32, 18));
        // Added with kind 2 alongside MP4 bytes, where the pictures are added with kind 1.
        String video = community.addWork("13900000112", 2, "their video", PublishPickerTest.mp4(2));
        String id = community.addWork("13900000111", 1, "my flight", jpeg(32, 18));
        // A comment by someone else, so the comment screen holds one row that must offer no
        // delete.
        community.addComment("13900000112", id, "from a passer");

        MainActivity main = logIn("13900000111", "secret12");
        tap(main, R.id.ll_skyline);
        // Three seeded works, so the feed must show at least 3 rows.
        waitForFeed(main, 3);
        tap(cardOf(main, "their video").findViewById(R.id.fl_content_center));
        // Tapping the video's content area must raise its play count from 0 to 1.
        waitFor("play counted", () -> community.work(video).playCount == 1);
        tap(cardOf(main, "their flight").findViewById(R.id.iv_more));
        // On someone else's work the first menu button reads select_save, not delete.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_save),
                ((TextView) latestDialog().findViewById(R.id.btn_first)).getText().toString());
        // Dismissed so that latestDialog later returns the next menu rather than this one.
        latestDialog().dismiss();

        tap(cardOf(main, "my flight").findViewById(R.id.ll_message));
        CommentActivity comments = follow(CommentActivity.class);
        // A comment of only spaces must not be sent: after 500 ms the store still holds just the
        // seeded comment.
        type(comments, R.id.et_content, "   ");
        tap(comments, R.id.tv_send);
        idleFor(500);
        assertEquals(1, community.work(id).comments.size());
        type(comments, R.id.et_content, "nice light");
        tap(comments, R.id.tv_send);
        waitFor("comment stored", () -> community.work(id).comments.size() == 2);
        // The seeded comment belongs to someone else, so its delete view stays hidden.
        assertFalse(cardOf(comments, "from a passer").findViewById(R.id.tv_delete).isShown());
        View mine = cardOf(comments, "nice light");
        // Swiping the row left reveals its delete view, which is tapped next.
        swipeLeft(mine);
        tap(mine.findViewById(R.id.tv_delete));
        waitFor("comment deleted", () -> community.work(id).comments.size() == 1);
        // Only the seeded comment remains after the delete.
        assertEquals("from a passer", community.work(id).comments.get(0).content);
        // Returns to the main screen so the feed cards can be used again.
        tap(comments, R.id.iv_back);

        tap(cardOf(main, "my flight").findViewById(R.id.iv_more));
        // On one's own work the first menu button deletes it; the store then returns null for its
        // id.
        tap(latestDialog(), R.id.btn_first);
        waitFor("work deleted", () -> community.work(id) == null);
        awaitToast(R.string.delete_success);
    }

    // B10 another user's profile: header, works, follow from the header (B5), their following
    // list; my own profile: no follow button, a work's detail, a fan followed back (B5)
    @Test
    public void profile() throws Exception {
        server.addAccount("13900000121", "secret12", "Visitor");
        server.addAccount("13900000122", "secret12", "Owner");
        server.addAccount("13900000123", "secret12", "Friend");
        // Owner follows Friend, so Friend is listed on Owner's following tab.
        community.follow("13900000122", "13900000123");
        // Friend follows Visitor, so Friend is a fan of the logged-in Visitor.
        community.follow("13900000123", "13900000121");
        // One work each, so each user's card in the feed opens that user's profile.
        community.addWork("13900000122", 1, "owner work", jpeg(32, 18));
        community.addWork("13900000121", 1, "visitor work", jpeg(32, 18));

        MainActivity main = logIn("13900000121", "secret12");
        tap(main, R.id.ll_skyline);
        waitForFeed(main, 2);
        tap(cardOf(main, "owner work").findViewById(R.id.iv_head));
        // Tapping the avatar on the card opens the author's profile.
        HiGreatOtherListActivity other = follow(HiGreatOtherListActivity.class);
        waitFor("header", () -> "Owner".contentEquals(((TextView) other.findViewById(R.id.txt_username)).getText()));
        // Used as an assertion: cardOf fails if Owner's work is not listed.
        cardOf(other, "owner work");
        tap(other, R.id.btn_attention_or_cancel);
        waitFor("followed", () -> community.follows("13900000121", "13900000122"));
        // Tab 1 of the profile's tab row is expected to hold Owner's following list.
        tap(tabOf(other, 1));
        assertSeen(cardOf(other, "Friend"));
        // Back to the main feed to open Visitor's own profile next.
        tap(other, R.id.iv_navigation_left);

        // My own profile: no follow button; a work opens its detail; a fan is followed back.
        tap(cardOf(main, "visitor work").findViewById(R.id.iv_head));
        // Same screen as for another user, now showing the logged-in user's own profile.
        HiGreatOtherListActivity mine = follow(HiGreatOtherListActivity.class);
        tap(cardOf(mine, "visitor work").findViewById(R.id.fl_content_center));
        WorkDetailActivity detail = follow(WorkDetailActivity.class);
        assertSeen(cardOf(detail, "visitor work"));
        // Checked after returning from the detail screen: one's own profile has no follow button.
        assertFalse(mine.findViewById(R.id.btn_attention_or_cancel).isShown());
        // Tab 2 is expected to hold the fans, where Friend appears.
        tap(tabOf(mine, 2));
        tap(cardOf(mine, "Friend").findViewById(R.id.txt_focus));
        // Following the fan back stores Visitor following Friend.
        waitFor("followed back", () -> community.follows("13900000121", "13900000123"));
    }

    // B11 Me tab; B12 nickname (an empty one is refused), sex, country; B13 the avatar: a photo not
    // taken sends nothing, a taken one is cropped, PUT to the file store through the upload pass,
    // reported by the callback and served back
    @Test
    public void meTabAndProfileEdits() throws Exception {
        server.addAccount("13900000131", "secret12", "Pilot");
        MainActivity main = logIn("13900000131", "secret12");
        tap(main, R.id.ll_home);
        // The Me tab shows the nickname given at account creation and the account number.
        waitFor("name shown", () -> "Pilot".contentEquals(((TextView) main.findViewById(R.id.txt_name)).getText()));
        assertEquals("13900000131", ((TextView) main.findViewById(R.id.txt_account)).getText().toString());
        tap(main, R.id.ll_personal_information);
        MyZeroOtherListActivity data = follow(MyZeroOtherListActivity.class);

        tap(data, R.id.ll_nickname);
        EditNameActivity name = follow(EditNameActivity.class);
        // An empty nickname must be refused with a toast before anything is saved.
        type(name, R.id.mydata_edit_txt_nickname, "");
        tap(name, R.id.tv_right);
        awaitToast(R.string.myzero_nickname_not_null);
        type(name, R.id.mydata_edit_txt_nickname, "Sky Pilot");
        tap(name, R.id.tv_right);
        awaitToast(R.string.myzero_action_save_success);
        // The save is checked on the server, not just on screen.
        assertEquals("Sky Pilot", server.nickname("13900000131"));
        // The edit screen finished with a result; handing it back makes the data screen show the
        // new name.
        returnResult(data, name);
        assertEquals("Sky Pilot", text(data, R.id.mydata_edit_txt_nickname));

        tap(data, R.id.ll_sex);
        EditSexActivity sex = follow(EditSexActivity.class);
        // Row 2 of the list, checked below against entry 2 of the sex string array.
        tapItem(sex.findViewById(R.id.list_view), 2);
        awaitToast(R.string.myzero_action_save_success);
        returnResult(data, sex);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.sex)[2],
                text(data, R.id.mydata_tv_txt_sex));

        tap(data, R.id.rl_country);
        CountryActivity country = follow(CountryActivity.class);
        // Typing filters the country list; the first row shown is then picked.
        type(country, R.id.country_et_search, "Japan");
        ListView countries = country.findViewById(R.id.country_lv_list);
        waitFor("search result", () -> countries.getChildCount() > 0);
        tapItem(countries, 0);
        awaitToast(R.string.myzero_action_save_success);
        returnResult(data, country);
        assertEquals("Japan", text(data, R.id.tv_country));

        // The first avatar attempt goes through the head icon; the camera is then cancelled.
        tap(data, R.id.iv_head_icon);
        tap(latestDialog(), R.id.btn_take_photo);
        CropUtilsActivity pick = follow(CropUtilsActivity.class);
        // A cancelled capture must finish the pick screen and start no crop screen.
        shadowOf(pick).receiveResult(startedForResult(pick, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        assertTrue(pick.isFinishing());
        assertNull(startedForResultOrNull(pick, CropActivity.class.getName()));

        // The second attempt opens the same dialog through the header row.
        tap(data, R.id.layout_set_head);
        tap(latestDialog(), R.id.btn_take_photo);
        pick = follow(CropUtilsActivity.class);
        // The camera app writes its photo where it was asked to.
        Intent camera = startedForResult(pick, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), jpeg(64, 64));
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // After a successful capture the pick screen starts CropActivity for a result, matched
        // here by class name.
        Intent cropIntent = startedForResult(pick, CropActivity.class.getName());
        // Built by hand with the started intent, since starting it only recorded the intent.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        tap(crop, R.id.complete);
        waitFor("cropped", () -> shadowOf(crop).getResultCode() == Activity.RESULT_OK);
        // The crop result carries the cropped file's path under "path".
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
        // Handing the crop result back starts the upload; the toast marks its end.
        shadowOf(pick).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        awaitToast("saved");

        // The avatar URL is read from the app's preferences; an empty default keeps toString from
        // failing when the key is missing.
        String url = SpHelper.get(RuntimeEnvironment.getApplication(), "edit_data_avatar", "").toString();
        // The expected URL names the file by the MD5 of the cropped bytes, prefixed with A.
        assertEquals(server.baseUrl() + "/drone-user/avatar/A" + Md5Utils.md5OfFile(cropped) + ".jpg", url);
        try (InputStream in = new URL(url).openStream()) {
            // The bytes served back at the URL must equal the cropped file exactly.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    // B14 messages: the list shows each message's time as a date, and a message opens its detail
    @Test
    public void messages() throws Exception {
        server.addAccount("13900000141", "secret12", "Reader");
        server.addAccount("13900000142", "secret12", "Commenter");
        String id = community.addWork("13900000141", 1, "read me", jpeg(32, 18));
        // Minute precision, matching the time shown in the message list.
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The times are taken before and after the comment is added, so a minute boundary crossed
        // in between still passes.
        String before = minute.format(new Date());
        community.addComment("13900000142", id, "great shot");
        String after = minute.format(new Date());

        MainActivity main = logIn("13900000141", "secret12");
        tap(main, R.id.ll_home);
        tap(main, R.id.iv_message);
        MessageActivity messages = follow(MessageActivity.class);
        View row = cardOf(messages, "great shot");
        String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
        // The failure message shows the time actually displayed.
        assertTrue(time, time.equals(before) || time.equals(after));
        tap(row);
        MessageDetailActivity detail = follow(MessageDetailActivity.class);
        assertEquals("Commenter", text(detail, R.id.tv_title));
        assertEquals("great shot", text(detail, R.id.text_content));
    }

    // B14 alert types (list, delete by swiping). Nothing in the app opens this screen (H3), so it
    // is started as the system would start it.
    @Test
    public void alertTypes() throws Exception {
        server.addAccount("13900000143", "secret12", "Alerted");
        server.addAccount("13900000144", "secret12", "Other");
        String id = community.addWork("13900000143", 1, "noticed", jpeg(32, 18));
        community.addComment("13900000144", id, "seen it");
        // The returned screen is unused; the log-in only sets up the session the alert screen
        // reads.
        logIn("13900000143", "secret12");

        // Built directly with no intent, as the system would start it.
        AlertTypeActivity types = Robolectric.buildActivity(AlertTypeActivity.class).setup().get();
        View row = cardOf(types, "Comments");
        swipeLeft(row);
        tap(row.findViewById(R.id.tv_delete_message));
        // The store's alert count for this account under type 2 must fall to zero.
        waitFor("alert type deleted", () -> community.alertCount("13900000143", 2) == 0);
        awaitToast(R.string.deleted);
    }

    // B15 publish a drone photo from the Skyline "+": a photo gone before publishing is refused
    // with nothing sent; then the photo is PUT to the file store, the callback makes the work and
    // ShareActivity opens on it
    @Test
    public void publishPhoto() throws Exception {
        server.addAccount("13900000151", "secret12", "Publisher");
        // Empties the photo folder, so only the photo written below can be picked.
        PublishPickerTest.clear(DroneConfig.dronePhotoPath);
        File photo = new File(DroneConfig.dronePhotoPath, "20261201_1000.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), jpeg(32, 18));
        // Read back after writing, to compare with what the server later serves.
        byte[] bytes = Files.readAllBytes(photo.toPath());

        MainActivity main = logIn("13900000151", "secret12");
        // The picker flow is run with Wi-Fi connected.
        PublishPickerTest.connectWifi();
        // Opens the picker from the first button of the Skyline "+" dialog, then uses the prepared
        // photo, which yields the release screen.
        ReleaseActivity release = PublishPickerTest.use(
                PublishPickerTest.openPicker(main, R.id.btn_first, PhotoVideoSelectPublishActivity.class));
        // Renaming the photo away makes it missing at release time, while it can be restored for
        // the second attempt.
        File moved = new File(photo.getPath() + ".moved");
        assertTrue(photo.renameTo(moved));
        tap(release, R.id.btn_release);
        awaitToast(R.string.error_file_deleted);
        // The refused release must send nothing, so the account has no works.
        assertTrue(community.worksOf("13900000151").isEmpty());

        // Puts the photo back under its old name for the real publish.
        assertTrue(moved.renameTo(photo));
        type(release, R.id.et_message, "first light");
        tap(release, R.id.btn_release);
        ShareActivity share = follow(ShareActivity.class);
        // The only work of this account, made by the upload callback.
        CommunityApi.Work work = community.worksOf("13900000151").get(0);
        assertEquals("first light", work.content);
        String url = share.getIntent().getStringExtra("url");
        // The share URL is the server's base URL plus the work's file key, so the key must start
        // with a slash.
        assertEquals(server.baseUrl() + work.fileKey, url);
        try (InputStream in = new URL(url).openStream()) {
            // The stored file must equal the photo's bytes.
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertSeen(share.findViewById(R.id.share_later));

        // and shares it from its icon to the phone's signed-in Facebook app
        waitFor("share SDK", () -> MobSDK.getContext() == RuntimeEnvironment.getApplication());
        PackageInfo app = new PackageInfo();
        // Installs a package under this name in the shadow package manager, so a check for the
        // installed app finds it.
        app.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // Signs the share platform in before its icon is tapped.
        ShareSDK.getPlatform(Facebook.NAME).authorize();
        GridView icons = share.findViewById(R.id.share_gridview);
        waitFor("share icons", () -> icons.getChildCount() > 0);
        // The first icon of the share grid; success is confirmed by the toast.
        tap(icons.getChildAt(0));
        awaitToast(R.string.share_success);
    }

    // ---- finding things on the screen ----

    private static String text(Activity a, int id) {
        // Reads a TextView's text as a String; it fails with a ClassCastException if the id is not
        // a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity callee) {
        // Waits until the called screen has called finish, so its result code and intent are set.
        waitFor("result of " + callee.getClass().getSimpleName(), callee::isFinishing);
        // The intent the caller recorded when it started the callee, matched by class name.
        Intent started = startedForResult(caller, callee.getClass().getName());
        // Delivers the result to the caller's onActivityResult, as the system would.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Lets the work posted by the result handler run before the caller's views are checked.
        idleFor(0);
    }

    /** The next intent the activity started for a result whose action or class is the given one. */
    private static Intent startedForResult(Activity a, String actionOrClass) {
        // A one-element array lets the lambda store the found intent for return.
        final Intent[] found = new Intent[1];
        // Polls until a recorded start matches; waitFor fails the test if none ever does.
        waitFor("start for result of " + actionOrClass, () -> (found[0] = startedForResultOrNull(a, actionOrClass)) != null);
        return found[0];
    }

    private static Intent startedForResultOrNull(Activity a, String actionOrClass) {
        // Idles the main looper first, so starts that are still posted get recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        // Each call uses up the recorded starts it reads: any it skips are gone for later
        // searches.
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
            Intent i = next.intent;
            // Matches either the action, e.g. MediaStore.ACTION_IMAGE_CAPTURE, or the component
            // class name, e.g. CropActivity's.
            if (actionOrClass.equals(i.getAction())
                    || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        // Nothing matched among the recorded starts.
        return null;
    }

    /** Drags a swipe row from its right edge to its left. */
    private static void swipeLeft(View row) {
        // All three events share this down time; the move and the up follow 50 ms and 100 ms
        // later.
        long t = SystemClock.uptimeMillis();
        // Drags along the row's vertical middle.
        int w = row.getWidth(), y = row.getHeight() / 2;
        // Starts 10 px inside the right edge, crosses the middle and ends 10 px from the left
        // edge.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2f, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        // Gives the row 300 ms to settle open before its hidden button is tapped.
        idleFor(300);
    }

    private static RecyclerView waitForFeed(Activity a, int atLeast) {
        // The array carries the found list out of the lambda.
        final RecyclerView[] found = new RecyclerView[1];
        waitFor("feed rows", () -> {
            // Each poll idles 250 ms so loading and layout can progress.
            idleFor(250);
            found[0] = shownRecycler(a.getWindow().getDecorView());
            // Returns once the shown list has at least atLeast rows, e.g. 20 for a full first
            // page.
            return found[0] != null && found[0].getAdapter().getItemCount() >= atLeast;
        });
        return found[0];
    }

    private static RecyclerView shownRecycler(View v) {
        // Hidden subtrees are skipped, so lists on other tabs are never returned.
        if (!v.isShown()) return null;
        // A list counts only with an adapter, items and a laid-out width; an empty or not yet
        // measured list is passed over.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > 0 && v.getWidth() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            // Depth first, so the first such list in child order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        // No shown list with rows in this subtree.
        return null;
    }

    /** The tab of a TabLayout row at the position. */
    private static View tabOf(Activity a, int position) {
        // Child 0 of the TabLayout is the strip holding one view per tab, in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0);
        return strip.getChildAt(position);
    }

    /** The shown list row holding the text, scrolling the shown list to find it. */
    static View cardOf(Activity a, String content) {
        // The array carries the found row out of the lambda.
        final View[] card = new View[1];
        try {
            waitFor("row " + content, () -> {
                // Each poll idles 100 ms, then searches the whole window for the exact text.
                idleFor(100);
                card[0] = row(find(a.getWindow().getDecorView(), content));
                RecyclerView list = shownRecycler(a.getWindow().getDecorView());
                // When the row is not found, the shown list scrolls down 200 px so later rows get
                // bound.
                if (card[0] == null && list != null) list.scrollBy(0, 200);
                return card[0] != null;
            });
        } catch (AssertionError e) {
            // On timeout, the failure lists every text in the window, with hidden ones marked, to
            // show what was there instead.
            throw new AssertionError(e.getMessage() + " among " + texts(a.getWindow().getDecorView()));
        }
        return card[0];
    }

    /** The list row holding the view, or null where it is in none. */
    private static View row(View v) {
        // Climbs from the view until its parent is a RecyclerView or a ListView; that view is the
        // row.
        while (v != null && !(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof ListView)) {
            // Above the root the parent is no View, so the result is null; a null input also
            // yields null.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static String texts(View v) {
        // A TextView ends the recursion: its text in brackets, marked "(hidden)" when not shown.
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + (v.isShown() ? "" : "(hidden)") + "]";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Concatenates the texts of all children in order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static View find(View v, String text) {
        // Hidden views and their children are never matched.
        if (!v.isShown()) return null;
        // Matches the whole text exactly, not a part of it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth first: the first match in child order is returned.
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static Dialog latestDialog() {
        // Idles the main looper first, so a dialog whose show was posted exists before the latest
        // one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
