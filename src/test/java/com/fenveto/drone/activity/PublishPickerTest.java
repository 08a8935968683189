package com.fenveto.drone.activity;

import static com.fenveto.drone.StandIns.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * G5 and G6: picking a phone photo (albums) or a drone photo to publish, then the image pager and
 * the local video player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class)
public class PublishPickerTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The app's folders are static, so files of an earlier test in this process are cleared. */
    static void clear(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clear(file.getPath());
                }
                file.delete();
            }
        }
    }

    private static File image(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    private static void layout(View view) {
        DroneGalleryTest.layout(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksPhoneAlbumPhotoForRelease() throws Exception {
        // Robolectric's media store makes each file under its folder; the album is the top folder.
        String[][] photos = {{"a.jpg", "image/jpeg", "DCIM/Camera", "1"}, {"b.jpg", "image/jpeg", "DCIM/Camera", "1"},
                {"c.png", "image/png", "Pictures/Shots", "2"}};
        for (String[] photo : photos) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, photo[0]);
            row.put(MediaStore.Images.Media.MIME_TYPE, photo[1]);
            row.put(MediaStore.Images.Media.RELATIVE_PATH, photo[2]);
            row.put(MediaStore.Images.Media.SIZE, 4L);
            row.put(MediaStore.Images.Media.BUCKET_ID, Long.parseLong(photo[3]));
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                File file = new File(cursor.getString(0));
                image(file.getParentFile(), file.getName());
            }
        }

        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.id_gridView);
        waitUntil(() -> grid.getAdapter() != null);

        activity.findViewById(R.id.text_center).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView albums = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            if (albums.getAdapter().getItem(i).toString().startsWith("Pictures")) {
                albums.performItemClick(null, i, i);
            }
        }
        assertEquals(1, grid.getAdapter().getCount());
        layout(grid);

        activity.findViewById(R.id.txt_use).performClick();
        Intent release = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenveto.drone.activity.ReleaseActivity", release.getComponent().getClassName());
        assertTrue(release.getStringExtra("path").endsWith(".png"));
    }

    @Test
    public void picksDronePhoto_refusesUseWithNonePicked_thenPreviews() throws Exception {
        clear(DroneConfig.dronePhotoPath);
        PhotoVideoSelectPublishActivity empty = Robolectric.buildActivity(PhotoVideoSelectPublishActivity.class,
                new Intent().putExtra("media_type", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        empty.findViewById(R.id.txt_use).performClick();
        assertEquals(empty.getString(R.string.str_please_select_image), ShadowToast.getTextOfLatestToast());

        File photos = new File(DroneConfig.dronePhotoPath);
        image(photos, "20261201_1000.jpg");
        image(photos, "20261201_1100.jpg");
        PhotoVideoSelectPublishActivity activity = Robolectric.buildActivity(PhotoVideoSelectPublishActivity.class,
                new Intent().putExtra("media_type", 1)).setup().get();
        final GridView grid = activity.findViewById(R.id.id_gridView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.setSelection(1);
        layout(grid);
        grid.getChildAt(1 - grid.getFirstVisiblePosition()).findViewById(R.id.image_grid_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.txt_use).performClick();
        Intent release = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenveto.drone.activity.ReleaseActivity", release.getComponent().getClassName());

        activity.findViewById(R.id.txt_preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        PreviewActivity pager = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        ViewPager pages = pager.findViewById(R.id.id_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void playsPickedLocalVideo() throws Exception {
        clear(DroneConfig.droneVideoPath);
        File clip = image(new File(DroneConfig.droneVideoPath), "20261201_1000.mp4");
        PhotoVideoSelectPublishActivity activity = Robolectric.buildActivity(PhotoVideoSelectPublishActivity.class,
                new Intent().putExtra("media_type", 2)).setup().get();
        final GridView grid = activity.findViewById(R.id.id_gridView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        layout(grid);
        activity.findViewById(R.id.txt_preview).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        ZOPlayVideoActivity player = Robolectric.buildActivity(ZOPlayVideoActivity.class, play).setup().get();
        android.widget.VideoView video = player.findViewById(R.id.video_view);
        assertEquals(clip.getAbsolutePath(), shadowOf(video).getVideoPath());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
