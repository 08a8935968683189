/*
 * Drives the video editor end to end inside Robolectric. It writes two MP4 files into the aerial
 * video folder, selects them in the local gallery and follows the tap on next into the editor. It
 * then applies a rotation, reverse playback, a caption, a music track and a caption style, and
 * starts and confirms the export. The editor's result is handed back to the gallery by hand, and
 * the gallery must open the publish screen, whose intent carries the exported path. The file is
 * then opened with Mp4v2Helper, and its video samples, which decode as readable text, are checked
 * for order, rotation, caption and audio.
 */
package com.fenveto.drone.meican;

import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.User.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveto.drone.MediaFiles;
import com.fenveto.drone.Mp4RetrieverShadow;
import com.fenveto.drone.R;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.LocalGalleryActivity;
import com.fenveto.drone.activity.LocalGalleryTest;
import com.fenveto.drone.activity.NumericAddressShadow;
import com.fenveto.drone.activity.ReleaseActivity;
import com.fenveto.drone.settings.ServiceTestApp;
import com.meicam.nvconvertorlib.Mp4v2Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * G3 and G4: two real MP4s picked in the local gallery load into the editor with their lengths;
 * turned, played backwards, captioned and set to music, the export goes back to the gallery, which hands it to the
 * publish screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, shadows = {NumericAddressShadow.class, Mp4RetrieverShadow.class})
public class VideoEditMainActivityTest {

    // Reads a view's current text. It throws ClassCastException if the id is not a TextView or a
    // subclass, and NullPointerException if the activity has no such view.
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of the type in the dialog whose text (or none, for null) matches. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth first with the parent before its children, so the first match in layout
        // order wins. With a non-null text the view is cast to TextView, so the type must then be
        // TextView or a subclass; a null text matches any view of the type.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in this subtree matches.
        return null;
    }

    @Test
    public void editsTwoClipsAndHandsTheExportOn() throws Exception {
        // a 2 s clip recorded after an 8 s one, 5 frames a second
        File first = MediaFiles.mp4(new File(LocalGalleryTest.aerialVideos(), "a.mp4"), 10, 5);
        // 10 frames at 5 per second make the first clip 2 s, and 40 frames make the second 8 s.
        File second = MediaFiles.mp4(new File(LocalGalleryTest.aerialVideos(), "b.mp4"), 40, 5);
        // The first file's modification time is 60 000 ms after the second's, which makes it the
        // later recording.
        first.setLastModified(1780000060000L);
        second.setLastModified(1780000000000L);
        LocalGalleryActivity gallery = LocalGalleryTest.openGallery("13900000602");
        RecyclerView list = LocalGalleryTest.videoList(gallery, 4);
        LocalGalleryTest.tapRow(list, 1);
        LocalGalleryTest.tapRow(list, 3);
        tap(gallery, R.id.tv_next);
        VideoEditMainActivity editor = follow(VideoEditMainActivity.class);
        waitFor("both clips", () -> {
            User.idleFor(100);
            // The total reads 2 s + 8 s = 00:10 only once both clips are loaded; each poll idles
            // 100 ms first.
            return "00:10".equals(text(editor, R.id.total_play_time));
        });

        // G3: the first clip turned a step clockwise, backwards from the speed panel, a caption
        // from the caption panel
        tap(editor, R.id.clockwise);
        tap(editor, R.id.edit_speed);
        tap(editor, R.id.run_backward);
        tap(editor, R.id.edit_caption);
        tap(editor, R.id.tv_add_text);
        Dialog input = ShadowDialog.getLatestDialog();
        // The caption input is the latest dialog, and its first EditText, searched from the
        // window's decor view, takes the caption text.
        EditText field = find(input.getWindow().getDecorView(), EditText.class, null);
        User.assertSeen(field);
        field.setText("Hello");
        // The button is found by the app's own confirm string, the label a user sees.
        tap(find(input.getWindow().getDecorView(), Button.class, editor.getString(R.string.confirm)));
        // the first piece of music the app brings, after "none"
        tap(editor, R.id.edit_music);
        tap(((android.view.ViewGroup) editor.findViewById(R.id.music_layout)).getChildAt(1));

        // G4: a caption style previewed (the caption's 5 s), then at once the export, confirmed
        // in the dialog
        tap(editor, R.id.edit_caption);
        tap(editor, R.id.edit_caption_btn);
        tap(find(editor.findViewById(R.id.edit_caption_tab), TextView.class, "1"));
        tap(find(editor.findViewById(R.id.edit_caption_tab), TextView.class, "\u2713"));
        tap(editor, R.id.edit_compile);
        // dialog_btn2 confirms the export, and the editor finishes when the export is done.
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_btn2);
        waitFor("export", () -> {
            User.idleFor(100);
            return editor.isFinishing();
        });
        // Robolectric does not pass a finished activity's result to its caller, so the gallery
        // receives it by hand below, with the editor's starting intent as the request.
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(gallery).receiveResult(editor.getIntent(), Activity.RESULT_OK, result);
        ReleaseActivity release = follow(ReleaseActivity.class);
        String path = release.getIntent().getStringExtra("path");
        assertEquals("2", release.getIntent().getStringExtra("type"));

        // the whole 10 s at 25 frames a second, backwards: the second clip's last frame first,
        // with the music, the captioned first frame of the first clip last
        Mp4v2Helper reader = new Mp4v2Helper();
        assertTrue(path, reader.openRead(path));
        // 10 s at 25 frames a second is 250 samples, whatever the clips' own rate of 5 frames a
        // second.
        assertEquals(250, reader.getVideoSampleCount());
        String firstFrame = StandardCharsets.UTF_8.decode(reader.readVideoSample(0)).toString();
        // Played backwards, sample 0 is the second clip's last output moment: 8 s minus one 40 ms
        // frame is 7 960 000 µs, which falls in source frame 39 (7.96 × 5 = 39.8), the 40th and
        // last.
        assertTrue(firstFrame, firstFrame.contains(" clip=" + second.getPath() + "@7960000 frame=39"));
        assertTrue(firstFrame, firstFrame.contains(" audio=assets:/music/"));
        String lastFrame = StandardCharsets.UTF_8.decode(reader.readVideoSample(249)).toString();
        // Sample 249, the last of the 250, is the first clip at time 0, carrying the rotation from
        // the clockwise tap and the caption.
        assertTrue(lastFrame, lastFrame.startsWith("t=0 clip=" + first.getPath() + "@0 frame=0 rot=45"));
        assertTrue(lastFrame, lastFrame.contains("Hello"));
        assertTrue(lastFrame, lastFrame.contains(" audio=assets:/music/"));
        reader.close();
    }
}
