package com.fenveto.drone.activity;

import static com.fenveto.drone.StandIns.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.utils.Md5Utils;
import com.fenveto.drone.widgets.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.api.ApiServer;
import stubs.drone.MediaServer;

/**
 * G1: the drone media gallery, opened with the aircraft linked, against the media stand-in on the
 * drone's address (127.0.0.1, port 80) and the API server stand-in for sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone"})
public class DroneGalleryTest {

    private MediaServer media;

    @Before
    public void start() throws Exception {
        media = new MediaServer();
        media.start("127.0.0.1", 80);
        // 4096-byte blocks: 1 GB free, so only the size limit refuses a video.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        DroneConfig.isReturningHome = true;
        PublishPickerTest.clear(DroneConfig.dronePathB);
    }

    @After
    public void stop() {
        DroneConfig.isReturningHome = false;
        media.stop();
    }

    private static void click(RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsDownloadsPlaysAndDeletes_refusesVideoOverLimit() throws Exception {
        media.add("video", "a.mp4", new byte[4096], "2026-12-01 11:00:00");
        media.add("video", "b.mp4", new byte[16], "2026-12-01 10:00:00").reportedSize = 600_000_000L;
        media.add("pic", "p.jpg", new byte[64], "2026-12-01 09:00:00");

        final SmallpicActivity activity = Robolectric.buildActivity(SmallpicActivity.class).setup().get();
        final RecyclerView videos = activity.videoContainer.findViewById(R.id.recyclerview_fragment_photo_gallery);
        // one day header and the two videos, newest first
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3);

        activity.selectView.performClick();
        click(videos, 1);
        click(videos, 2);
        activity.downloadView.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_download_above_300m),
                ShadowToast.getTextOfLatestToast());
        final File copy = new File(DroneConfig.dronePathB + "/a.mp4");
        waitUntil(() -> copy.length() == 4096);
        assertTrue(!new File(DroneConfig.dronePathB + "/b.mp4").exists());

        // out of select mode a tap plays the downloaded copy
        activity.selectView.performClick();
        click(videos, 1);
        android.content.Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZOPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(copy.getAbsolutePath(), play.getStringExtra("path"));

        activity.tabPhoto.performClick();
        waitUntil(() -> activity.photoAdapter.getItemCount() == 2);
        activity.selectView.performClick();
        click(activity.photoList, 1);
        activity.deleteView.performClick();
        waitUntil(() -> media.names("pic").isEmpty() && activity.photoAdapter.getItemCount() == 0);
    }

    @Test
    @Config(shadows = NumericAddressShadow.class)
    public void sharesADownloadedVideo() throws Exception {
        ApiServer.shared().addAccount("13900000501", "secret12", "Pilot");
        ActivityController<LogInActivity> signIn = Robolectric.buildActivity(LogInActivity.class).setup();
        LogInActivity login = signIn.get();
        ((EditText) login.findViewById(R.id.et_get_phone_number)).setText("13900000501");
        ((EditText) login.findViewById(R.id.et_getpwd)).setText("secret12");
        Thread.sleep(1100);
        login.findViewById(R.id.tv_sign_in).performClick();
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        // signed in, the login screen closes; the aircraft is linked again
        signIn.pause().stop().destroy();
        DroneConfig.isReturningHome = true;

        byte[] video = new byte[4096];
        video[7] = 7;
        media.add("video", "a.mp4", video, "2026-12-01 11:00:00");
        final SmallpicActivity activity = Robolectric.buildActivity(SmallpicActivity.class).setup().get();
        final RecyclerView videos = activity.videoContainer.findViewById(R.id.recyclerview_fragment_photo_gallery);
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
        activity.selectView.performClick();
        click(videos, 1);
        activity.downloadView.performClick();
        final File copy = new File(DroneConfig.dronePathB + "/a.mp4");
        waitUntil(() -> copy.length() == 4096);

        activity.shareView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // on a mobile network the app asks before uploading
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        final String name = "A" + Md5Utils.md5OfFile(copy);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ApiServer.shared().videoShared(name));
    }
}
