/*
 * Tests the three publishing pickers reached from the Skyline tab's "+", each ending on the
 * release screen with the chosen file's path in its intent. The helpers prepare the phone:
 * mountStorage marks external storage mounted before each test, connectWifi sets the active
 * network, addMedia inserts media-store rows and writes their files, mp4 builds a small clip, and
 * clear empties the app's static folders. openPicker and use are package-visible, so other tests
 * reuse the walk to a picker and the hand-off to ReleaseActivity.
 */
package com.fenveto.drone.activity;

import static com.fenveto.drone.User.assertSeen;
import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.logIn;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.User.tapItem;
import static com.fenveto.drone.User.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.settings.ServiceTestApp;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.api.ApiServer;

/**
 * G5: from the Skyline "+", picking a phone photo (by album), a drone photo or a phone video to
 * publish, up to the release screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class PublishPickerTest {

    @Before
    public void mountStorage() {
        // This runs before each test because the media-store paths and the app's folders live on
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The app's folders are static, so files of an earlier test in this process are cleared. */
    static void clear(String path) {
        // listFiles returns null for a missing folder, so a first run with no folder does nothing;
        // the folder itself is kept.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // A subfolder is emptied before its own delete, since File.delete fails on a
                // directory that is not empty.
                if (file.isDirectory()) {
                    clear(file.getPath());
                }
                file.delete();
            }
        }
    }

    /** An MP4 of the given number of frames, 25 a second, made with jcodec. */
    static byte[] mp4(int frames) throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        // 25 frames a second, so mp4(10) is 0.4 s long.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 25);
        for (int i = 0; i < frames; i++) {
            Picture picture = Picture.create(64, 48, ColorSpace.RGB);
            // Plane 0 is filled with one value per frame so the frames differ: frame 0 gets -100,
            // frame 5 gets 0 and frame 9 gets 80.
            Arrays.fill(picture.getPlaneData(0), (byte) (i * 20 - 100));
            encoder.encodeNativeFrame(picture);
        }
        // finish completes the file, so it must run before the bytes are read back.
        encoder.finish();
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    /** The phone is on Wi-Fi (publishing on mobile data asks first). */
    static void connectWifi() {
        Context app = RuntimeEnvironment.getApplication();
        // The active network becomes a connected Wi-Fi NetworkInfo, so publishing does not ask
        // about mobile data first.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /** Skyline tab, its "+", the photo-or-video choice, then one of the four sources. */
    static <T extends Activity> T openPicker(MainActivity main, int source, Class<T> picker) throws Exception {
        tap(main, R.id.ll_skyline);
        tap(main, R.id.iv_publish);
        // ll_right is the photo-or-video choice; source then picks one of the four buttons in the
        // next dialog.
        tap(CommunityJobsTest.latestDialog(), R.id.ll_right);
        tap(CommunityJobsTest.latestDialog(), source);
        return follow(picker);
    }

    /** "Use" on a picker once its grid shows the media: the release screen it opens. */
    static ReleaseActivity use(Activity picker) throws Exception {
        GridView grid = picker.findViewById(R.id.id_gridView);
        // A child view in the grid means the adapter has loaded and a layout pass has run.
        waitFor("media in the grid", () -> grid.getChildCount() > 0);
        tap(picker, R.id.txt_use);
        return follow(ReleaseActivity.class);
    }

    private static MainActivity logInAnyone() throws Exception {
        // The same account is added in every test, before its login.
        ApiServer.shared().addAccount("13900000171", "secret12", "Picker");
        return logIn("13900000171", "secret12");
    }

    /** Adds a file to the phone's media store where the store puts it, with the given bytes. */
    private static File addMedia(Uri table, String name, String mime, String folder, byte[] bytes) throws Exception {
        ContentValues row = new ContentValues();
        // What the media scanner records of the file's folder.
        row.put(MediaStore.Images.Media.BUCKET_ID, (long) folder.hashCode());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        row.put(MediaStore.MediaColumns.SIZE, (long) bytes.length);
        // insert returns the row's uri; the DATA column then gives the path the store assigned
        // from the folder and name, so the file is written exactly there.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // The store only records the path, so the folders are made before the bytes are
            // written.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            return file;
        }
    }

    @Test
    public void picksPhoneAlbumPhoto() throws Exception {
        // Two JPEGs go in DCIM/Camera and one PNG in Pictures/Shots, so the album whose name
        // starts with Pictures holds exactly one photo.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "image/jpeg", "DCIM/Camera", CommunityJobsTest.jpeg(32, 18));
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.jpg", "image/jpeg", "DCIM/Camera", CommunityJobsTest.jpeg(32, 18));
        File png = File.createTempFile("shot", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        File shot = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "c.png", "image/png", "Pictures/Shots", Files.readAllBytes(png.toPath()));

        MainActivity main = logInAnyone();
        connectWifi();
        // btn_third is the phone-album source, which opens PhotoActivity.
        PhotoActivity photos = openPicker(main, R.id.btn_third, PhotoActivity.class);
        GridView grid = photos.findViewById(R.id.id_gridView);
        waitFor("album loaded", () -> grid.getChildCount() > 0);
        tap(photos, R.id.text_center);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The album list is in a popup; its content is either the ListView itself or a layout
        // whose first child is the ListView, and both cases are handled.
        ListView albums = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        waitFor("albums listed", () -> albums.getChildCount() > 0);
        int pictures = -1;
        // The last album whose label starts with "Pictures" is chosen; if none matches, pictures
        // stays -1.
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            if (albums.getAdapter().getItem(i).toString().startsWith("Pictures")) pictures = i;
        }
        tapItem(albums, pictures);
        // Both the adapter count and the visible children must drop to 1 before the grid counts as
        // showing the album.
        waitFor("album shown", () -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);

        ReleaseActivity release = use(photos);
        assertEquals(shot.getPath(), release.getIntent().getStringExtra("path"));
        assertSeen(release.findViewById(R.id.btn_release));
    }

    @Test
    public void picksDronePhoto_refusesUseWithNonePicked_thenPreviews() throws Exception {
        // The folder is emptied first so the empty state and the later count of two are exact.
        clear(DroneConfig.dronePhotoPath);
        MainActivity main = logInAnyone();
        connectWifi();
        // With no photo there is nothing to use or preview.
        PhotoVideoSelectPublishActivity empty = openPicker(main, R.id.btn_first, PhotoVideoSelectPublishActivity.class);
        waitFor("bottom bar hidden", () -> !empty.findViewById(R.id.rl_bottom).isShown());
        assertFalse(empty.findViewById(R.id.txt_use).isShown());
        // image_left leaves the empty picker, so the next openPicker starts fresh with the photos
        // in place.
        tap(empty, R.id.image_left);

        File dir = new File(DroneConfig.dronePhotoPath);
        dir.mkdirs();
        Files.write(new File(dir, "20261201_1000.jpg").toPath(), CommunityJobsTest.jpeg(32, 18));
        File second = new File(dir, "20261201_1100.jpg");
        Files.write(second.toPath(), CommunityJobsTest.jpeg(32, 18));
        PhotoVideoSelectPublishActivity picker = openPicker(main, R.id.btn_first, PhotoVideoSelectPublishActivity.class);
        GridView grid = picker.findViewById(R.id.id_gridView);
        waitFor("photos in the grid", () -> grid.getChildCount() == 2);
        View cell = null;
        // The grid order is not assumed. Child i shows adapter item getFirstVisiblePosition() + i,
        // and its model's path is matched against the second file.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (second.getPath().equals(((com.fenveto.drone.bean.MediaModel) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i)).getPath())) {
                cell = grid.getChildAt(i);
            }
        }
        // Tapping the cell's image picks the photo written second.
        tap(cell.findViewById(R.id.image_grid_item));
        tap(picker, R.id.txt_preview);
        PreviewActivity pager = follow(PreviewActivity.class);
        ViewPager pages = pager.findViewById(R.id.id_viewpager);
        // The preview pages through both photos in the folder, not only the one picked.
        assertEquals(2, pages.getAdapter().getCount());
        tap(pager, R.id.image_left);

        ReleaseActivity release = use(picker);
        assertEquals(second.getPath(), release.getIntent().getStringExtra("path"));
        // A drone photo reaches the release screen with type "1"; the phone video in
        // picksPhoneVideo comes with "2".
        assertEquals("1", release.getIntent().getStringExtra("type"));
    }

    @Test
    public void picksPhoneVideo() throws Exception {
        File clip = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "flight.mp4", "video/mp4", "Movies", mp4(10));
        MainActivity main = logInAnyone();
        connectWifi();
        // btn_fourth is the phone-video source, which opens the same picker activity as the drone
        // photos.
        PhotoVideoSelectPublishActivity picker = openPicker(main, R.id.btn_fourth, PhotoVideoSelectPublishActivity.class);
        ReleaseActivity release = use(picker);
        assertEquals(clip.getPath(), release.getIntent().getStringExtra("path"));
        assertEquals("2", release.getIntent().getStringExtra("type"));
        assertSeen(release.findViewById(R.id.ll_play));
        assertTrue(release.findViewById(R.id.btn_release).isShown());
    }
}
