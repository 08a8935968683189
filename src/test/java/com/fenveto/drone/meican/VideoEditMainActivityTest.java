package com.fenveto.drone.meican;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.meican.constants.VideoEditConstants;
import com.fenveto.drone.meican.widgets.NvsTimelineEditor;
import com.fenveto.drone.settings.ServiceTestApp;
import com.meicam.nvconvertorlib.Mp4v2Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.api.ApiServer;

import static com.fenveto.drone.StandIns.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video editor (jobs G3 and G4) on the engine stand-in, opened with clips as the local
 * gallery's "next" opens it, with the API server stand-in serving the materials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class VideoEditMainActivityTest {
    static {
        // Robolectric binds services the manifest declares (the material downloads' service) only when asked.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<File> earlier = listExportDir();

    private static List<File> listExportDir() {
        File[] files = new File(DroneConfig.videoEditDir).listFiles();
        return Arrays.asList(files == null ? new File[0] : files);
    }

    /** A clip file whose length the media framework reports. */
    private String clip(String name, long millis) throws IOException {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return file.getPath();
    }

    private VideoEditMainActivity open(String... paths) {
        Intent intent = new Intent(context, VideoEditMainActivity.class);
        intent.putStringArrayListExtra("editFilePath", new ArrayList<>(Arrays.asList(paths)));
        VideoEditMainActivity activity = Robolectric.buildActivity(VideoEditMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int clipCount(Activity activity) {
        return ((NvsTimelineEditor) activity.findViewById(R.id.timelineEditor)).getMultiThumbnailSequenceView()
                .getThumbnailSequenceDescArray().size();
    }

    private static void confirmExport(Activity activity) {
        click(activity, R.id.edit_compile);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn2).performClick();
    }

    /** Files in the export folder that weren't there when the test began. */
    private File[] exports() {
        File[] files = new File(DroneConfig.videoEditDir).listFiles();
        ArrayList<File> made = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            if (!earlier.contains(file)) {
                made.add(file);
            }
        }
        return made.toArray(new File[0]);
    }

    @Test
    public void splitAndCopyEditTheTimeline() throws IOException {
        String first = clip("a.mp4", 6000);
        String second = clip("b.mp4", 4000);
        VideoEditMainActivity activity = open(first, second, new File(context.getFilesDir(), "gone.mp4").getPath());
        // the path the engine can't read is left out
        assertEquals(2, clipCount(activity));
        assertEquals("00:10", text(activity, R.id.total_play_time));

        // a cut at the very start of a clip would leave a part under half a second
        click(activity, R.id.iv_cropping);
        assertEquals(context.getString(R.string.videoedit_split_tip1), ShadowToast.getTextOfLatestToast());
        assertEquals(2, clipCount(activity));

        click(activity, R.id.play_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        click(activity, R.id.iv_cropping);
        assertEquals(3, clipCount(activity));
        assertEquals("00:10", text(activity, R.id.total_play_time));

        // the copy of the selected first part (0-3 s) goes in front of it
        click(activity, R.id.iv_replication);
        assertEquals(4, clipCount(activity));
        assertEquals("00:13", text(activity, R.id.total_play_time));
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void captionMusicAndReverseFromTheTabs_exportHandsBackTheFile() throws Exception {
        String first = clip("a.mp4", 6000);
        String second = clip("b.mp4", 4000);
        VideoEditMainActivity activity = open(first, second);

        click(activity, R.id.edit_caption);
        click(activity, R.id.tv_add_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText("Hello");
        View confirm = null;
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && context.getString(R.string.confirm).contentEquals(((TextView) v).getText())) {
                confirm = v;
            }
        }
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the first bundled piece of music after "none"
        click(activity, R.id.edit_music);
        ((ViewGroup) activity.findViewById(R.id.music_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        click(activity, R.id.edit_speed);
        click(activity, R.id.run_backward);

        confirmExport(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", result.getStringExtra("type"));
        String path = result.getStringExtra("path");
        assertEquals(Arrays.asList(new File(path)), Arrays.asList(exports()));

        // played backwards: the last frame first, the captioned first frame last
        Mp4v2Helper reader = new Mp4v2Helper();
        assertTrue(reader.openRead(path));
        assertEquals(250, reader.getVideoSampleCount());
        String frame = StandardCharsets.UTF_8.decode(reader.readVideoSample(0)).toString();
        assertTrue(frame, frame.startsWith("t=9960000 clip=" + second + "@3960000"));
        assertFalse(frame, frame.contains("caption="));
        String last = StandardCharsets.UTF_8.decode(reader.readVideoSample(249)).toString();
        assertTrue(last, last.startsWith("t=0 clip=" + first + "@0"));
        assertTrue(last, last.contains("caption=") && last.contains("Hello"));
        assertTrue(last, last.contains(" audio=assets:/music/breeze.wav@0"));
        reader.close();
    }

    @Test
    public void themePanelListsTheServersThemesAndDownloadsOne() throws Exception {
        File theme = new File(VideoEditConstants.THEME_PATH + "/dawn.theme");
        File licence = new File(VideoEditConstants.THEME_PATH + "/dawn.lic");
        theme.delete();
        licence.delete();
        ApiServer.shared().addMaterial(1, "黎明", "Dawn", "#37b7f1", "dawn.theme", new byte[]{1, 2, 3, 4, 5}, new byte[]{9, 9});
        ApiServer.shared().addMaterial(6, "歌", "Song", "#ff8800", "song.mp3", new byte[]{1}, null);
        VideoEditMainActivity activity = open(clip("a.mp4", 6000));

        // the theme tab is hidden on this build (isOpenTheme); its handler opens the panel all the same
        click(activity, R.id.edit_theme);
        final RecyclerView themes = activity.findViewById(R.id.theme_recyclerView);
        // "none" and the one theme the server keeps
        waitUntil(() -> themes.getAdapter().getItemCount() == 2);
        tapRow(themes, 1);
        waitUntil(() -> theme.length() == 5 && licence.length() == 2);
    }

    @Test
    public void cancellingTheExportDeletesTheFileAndStays() throws IOException {
        VideoEditMainActivity activity = open(clip("a.mp4", 6000));
        confirmExport(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(1, exports().length);

        ShadowDialog.getLatestDialog().findViewById(R.id.complete_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.save_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(0, exports().length);
        assertFalse(activity.isFinishing());
    }
}
