/*
 * Gallery helpers shared with the other gallery tests, plus one test of picking clips in the local
 * gallery. aerialVideos names the recording folder, openGallery signs up and walks the menus to
 * the gallery, videoList waits for a row count, and tapRow scrolls until a row is wholly on screen
 * before tapping it. The test writes eleven clips one second apart in modification time. It then
 * taps every clip row and checks that only ten are kept and handed to the editor.
 */
package com.fenveto.drone.activity;

import static com.fenveto.drone.User.awaitStarted;
import static com.fenveto.drone.User.awaitToast;
import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.User.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveto.drone.MediaFiles;
import com.fenveto.drone.Mp4RetrieverShadow;
import com.fenveto.drone.R;
import com.fenveto.drone.User;
import com.fenveto.drone.meican.VideoEditMainActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import stubs.api.ApiServer;

/**
 * G2: from the Skyline tab's publish button, the local gallery lists the aerial clips the app
 * keeps (real MP4s) and picks up to ten of them for the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, shadows = {NumericAddressShadow.class, Mp4RetrieverShadow.class})
public class LocalGalleryTest {

    /** The folder the DbUS1 camera screen records into. */
    public static File aerialVideos() {
        // The path is resolved on each call against the current external storage directory, so it
        // follows whatever the environment reports in each test.
        return new File(Environment.getExternalStorageDirectory(), "dbus/DbUS1Video");
    }

    /** Opens the local gallery from the main screen as a user does: Skyline tab, publish, left choice. */
    public static LocalGalleryActivity openGallery(String phone) throws Exception {
        // Callers pass their own phone number, so accounts on the shared API server do not clash
        // between tests.
        ApiServer.shared().addAccount(phone, "secret12", "Editor");
        MainActivity main = User.logIn(phone, "secret12");
        tap(main, R.id.ll_skyline);
        tap(main, R.id.iv_publish);
        // ll_left is the left choice of the dialog that the publish button opens.
        tap(ShadowDialog.getLatestDialog(), R.id.ll_left);
        return follow(LocalGalleryActivity.class);
    }

    /** Waits for the aerial video tab to list rows (day headers and clips) and returns it. */
    public static RecyclerView videoList(LocalGalleryActivity gallery, int rows) {
        RecyclerView list = gallery.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        // A null adapter means the list is not loaded yet; the count includes the day headers as
        // well as the clips.
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Scrolls the row into view, as a user does, and taps it. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        waitFor("row " + position + " in view", () -> {
            // The scroll takes effect on a layout pass, which the idle lets run. The row counts as
            // in view only once it is laid out with a width and lies wholly between the list's top
            // and its height.
            list.scrollToPosition(position);
            User.idleFor(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return row != null && row.itemView.getWidth() > 0 && row.itemView.getTop() >= 0
                    && row.itemView.getBottom() <= list.getHeight();
        });
        // The holder is fetched again after the wait instead of being kept from the last poll.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void picksUpToTenClips() throws Exception {
        // Eleven clips, one more than the ten that can be picked.
        for (int i = 0; i < 11; i++) {
            File clip = MediaFiles.mp4(new File(aerialVideos(), "clip" + i + ".mp4"), 10, 5);
            // Each clip is one second newer than the one before, so clip10 is the newest and is
            // listed first.
            clip.setLastModified(1780000000000L + i * 1000L);
        }
        LocalGalleryActivity gallery = openGallery("13900000601");

        // Next with nothing picked gives the tip toast instead of moving on.
        tap(gallery, R.id.tv_next);
        awaitToast(R.string.videoedit_tip1);

        // each clip under the header of its time, with the thumbnail made from its middle frame
        RecyclerView list = videoList(gallery, 22);
        for (int position = 1; position < 22; position += 2) {
            tapRow(list, position);
        }
        // The eleventh tap, at row 21, is refused with this toast.
        awaitToast(R.string.videoedit_selected_tip1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dbus/LocalVideoPicThumb/clip0_thumb.jpg").length() > 0);
        assertEquals(10, ((ViewGroup) gallery.findViewById(R.id.select_edit_file)).getChildCount());
        // The label is the resource text followed by the count and a closing parenthesis, here
        // ending in "10)".
        assertEquals(gallery.getString(R.string.videoedit_selected) + "10)",
                ((TextView) gallery.findViewById(R.id.tv_select_count)).getText().toString());

        tap(gallery, R.id.tv_next);
        Intent edit = awaitStarted(VideoEditMainActivity.class);
        ArrayList<String> paths = edit.getStringArrayListExtra("editFilePath");
        assertEquals(10, paths.size());
        // The first path is clip10, the newest clip, tapped first at row 1.
        assertTrue(paths.get(0), paths.get(0).endsWith("clip10.mp4"));
    }
}
