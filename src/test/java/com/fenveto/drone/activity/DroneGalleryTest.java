package com.fenveto.drone.activity;

import static com.fenveto.drone.User.awaitToast;
import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.User.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MediaFiles;
import com.fenveto.drone.Mp4RetrieverShadow;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.widgets.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.Color;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.io.File;
import java.nio.file.Files;

import stubs.api.ApiServer;
import stubs.drone.MediaServer;

/**
 * G1 and G6: the drone's media gallery, opened from the DbUS1 camera screen's gallery button with
 * the drone stand-in linked and its media server on the drone's address: the video list, the
 * phone's free-space and the size checks, download, play of the downloaded copy, the photo tab's
 * pager preview, a photo deleted on the drone and a downloaded video shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone"},
        shadows = {NumericAddressShadow.class, Mp4RetrieverShadow.class})
public class DroneGalleryTest extends StandIns {

    /** The phone's external storage with this many 4096-byte blocks free. */
    private static void freeBlocks(int blocks) {
        // The mount state is set first so external storage counts as present; the stats registered
        // below are then what StatFs reports for that directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are the path, total blocks, free blocks and available blocks. 262144
        // blocks of 4096 bytes is 1 GB in total; 10240 free blocks is 40 MB, and 262144 free is
        // the whole 1 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, blocks, blocks);
    }

    @Test
    public void listsDownloadsPlaysPreviewsAndDeletes() throws Exception {
        // MediaFiles writes the scratch files here and only their bytes are kept; clip's length
        // later tells when the download is complete.
        File scratch = new File(System.getProperty("java.io.tmpdir"), "drone-media");
        // A real MP4 rather than filler bytes, because its exact bytes are length-compared after
        // download and hashed for the share check at the end.
        byte[] clip = Files.readAllBytes(MediaFiles.mp4(new File(scratch, "a.mp4"), 10, 5).toPath());
        byte[] photo = Files.readAllBytes(MediaFiles.jpeg(new File(scratch, "p.jpg"), 64, 48, Color.BLUE).toPath());
        MediaServer media = new MediaServer();
        media.start("127.0.0.1", 80);
        try {
            // The times set the list order: a.mp4 is newer than b.mp4, so it sits at row 1 right
            // under the day header and b.mp4 at row 2.
            media.add("video", "a.mp4", clip, "2026-12-01 11:00:00");
            // b.mp4 serves only 16 bytes, but its listing reports 600,000,000. That is above the
            // 300 MB named by the refusal toast below, so the size check fires without sending
            // that much data.
            media.add("video", "b.mp4", new byte[16], "2026-12-01 10:00:00").reportedSize = 600_000_000L;
            media.add("pic", "p.jpg", photo, "2026-12-01 09:00:00");
            // 40 MB free: less than the 50 MB the gallery keeps free
            freeBlocks(10240);

            // The account must exist on the shared API server before the login walks through its
            // screens.
            ApiServer.shared().addAccount("13900000501", "secret12", "Pilot");
            MainActivity main = User.logIn("13900000501", "secret12");
            // The device tab and then its action button open the camera screen, which does the
            // drone linking.
            tap(main, R.id.ll_device);
            tap(main, R.id.ls_btn_action);
            TakeCameraActivity camera = follow(TakeCameraActivity.class);
            // The shutter is enabled only once the link is up; idling between polls lets the
            // looper run the linking callbacks.
            waitFor("drone linked", () -> {
                User.idleFor(100);
                return camera.findViewById(R.id.camera_take_photo).isEnabled();
            });
            // get_small_pic is the camera screen's gallery button.
            tap(camera, R.id.get_small_pic);
            SmallpicActivity gallery = follow(SmallpicActivity.class);

            // one day header and the two videos on the drone, newest first
            RecyclerView videos = gallery.videoContainer.findViewById(R.id.recyclerview_fragment_photo_gallery);
            // Three rows: index 0 is the day header, 1 is a.mp4 and 2 is b.mp4. The adapter can
            // still be null before the first listing arrives.
            waitFor("video list", () -> {
                User.idleFor(100);
                return videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3;
            });

            // playing a video not on the phone downloads it first: refused with too little space
            LocalGalleryTest.tapRow(videos, 1);
            // The refusal is the latest dialog; its negative button dismisses it, so the gallery
            // gets the taps that follow.
            MaterialDialog full = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(gallery.getString(R.string.phone_storage_full), full.getContentView().getText().toString());
            tap(full.getActionButton(DialogAction.NEGATIVE));

            // 1 GB free: the two picked videos download but the one over the size limit
            freeBlocks(262144);
            // image_select switches to select mode, where taps pick rows instead of playing them;
            // btn_take_gallery then downloads the picked rows.
            tap(gallery, R.id.image_select);
            LocalGalleryTest.tapRow(videos, 1);
            LocalGalleryTest.tapRow(videos, 2);
            tap(gallery, R.id.btn_take_gallery);
            // The toast is for b.mp4, the one whose reported size is over the limit.
            awaitToast(R.string.video_download_above_300m);
            // into the camera's video folder, where the local gallery finds it
            File copy = new File(LocalGalleryTest.aerialVideos(), "a.mp4");
            // A length equal to the served bytes means the whole clip arrived.
            waitFor("downloaded copy", () -> {
                User.idleFor(100);
                return copy.length() == clip.length;
            });
            // The refused clip is never written to the phone.
            assertFalse(new File(LocalGalleryTest.aerialVideos(), "b.mp4").exists());

            // out of select mode a tap plays the downloaded copy (G6, a local video)
            tap(gallery, R.id.image_select);
            LocalGalleryTest.tapRow(videos, 1);
            ZOPlayVideoActivity player = follow(ZOPlayVideoActivity.class);
            VideoView video = player.findViewById(R.id.video_view);
            // The player gets the local file path, not an address on the media server.
            assertEquals(copy.getAbsolutePath(), shadowOf(video).getVideoPath());
            assertTrue(video.isShown());

            // the photo tab: a tap opens the pager preview (G6); a picked photo is deleted on the drone
            tap(gallery, R.id.rb_local_img);
            // The photo list is read from the activity's field rather than looked up by id.
            RecyclerView photos = gallery.photoList;
            waitFor("photo list", () -> {
                User.idleFor(100);
                // Two rows: the day header and p.jpg.
                return photos.getAdapter().getItemCount() == 2;
            });
            LocalGalleryTest.tapRow(photos, 1);
            PreviewActivity preview = follow(PreviewActivity.class);
            ViewPager pages = preview.findViewById(R.id.id_viewpager);
            // The pager holds only the single photo on the drone.
            assertEquals(1, pages.getAdapter().getCount());
            assertTrue(pages.isShown());

            // Select mode again: p.jpg at row 1 is picked and tv_delete removes it on the drone.
            tap(gallery, R.id.image_select);
            LocalGalleryTest.tapRow(photos, 1);
            tap(gallery, R.id.tv_delete);
            // Both sides must agree: the server has no pic entries left and the list has emptied,
            // header included.
            waitFor("photo deleted", () -> {
                User.idleFor(100);
                return media.names("pic").isEmpty() && photos.getAdapter().getItemCount() == 0;
            });

            // a downloaded video shared: uploaded once (asked first on a mobile network), then the share choices
            tap(gallery, R.id.rb_local_video);
            tap(gallery, R.id.image_select);
            // Row 1 is a.mp4, the clip downloaded earlier.
            LocalGalleryTest.tapRow(videos, 1);
            tap(gallery, R.id.iv_share);
            // The latest dialog is the mobile-network question; its positive button lets the
            // upload go on.
            tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            waitFor("share choices", () -> {
                User.idleFor(100);
                return ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing();
            });
            // The server's key is "A" followed by the clip's MD5 as 32 lowercase hex digits. %032x
            // puts back the leading zeros that BigInteger drops, so a digest starting 0x0a still
            // gives "0a…" and not "a…".
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(clip)));
            assertTrue(ApiServer.shared().videoShared("A" + md5));
        } finally {
            // The server is stopped even when an assertion fails, so port 80 is released.
            media.stop();
        }
    }

    /** Lays a view out on a 1080x1920 screen (PublishPickerTest's lists). */
    static void layout(android.view.View view) {
        // EXACTLY specs force the full 1080x1920 size whatever the view asks for; layout then
        // places it at the origin, so its children get real bounds.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
