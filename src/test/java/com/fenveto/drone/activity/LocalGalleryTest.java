package com.fenveto.drone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.fragment.gallery.DroneLocalVideoFragment;
import com.fenveto.drone.meican.VideoEditMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * G2: picking aerial clips in the local gallery for the editor, up to ten.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class)
public class LocalGalleryTest {

    @Test
    public void picksUpToTenClips_refusesEleventhAndEmptyNext() throws Exception {
        File folder = new File(DroneConfig.buildDroneFilePath("DbUS1Video"));
        PublishPickerTest.clear(folder.getPath());
        folder.mkdirs();
        new File(DroneConfig.dronePathC).mkdirs();
        for (int i = 0; i < 11; i++) {
            String name = "clip" + i;
            try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".mp4"))) {
                out.write(new byte[1024]);
            }
            // a thumbnail made earlier is reused
            try (FileOutputStream out = new FileOutputStream(new File(DroneConfig.dronePathC, name + "_thumb.jpg"))) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
        }

        LocalGalleryActivity activity = Robolectric.buildActivity(LocalGalleryActivity.class).setup().get();
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals(activity.getString(R.string.videoedit_tip1), ShadowToast.getTextOfLatestToast());

        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DroneLocalVideoFragment) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        long end = System.currentTimeMillis() + 10000;
        // one day header and eleven clips
        while (list.getAdapter() == null || list.getAdapter().getItemCount() != 12) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int position = 1; position <= 11; position++) {
            DroneGalleryTest.layout(list);
            list.scrollToPosition(position);
            DroneGalleryTest.layout(list);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.videoedit_selected_tip1), ShadowToast.getTextOfLatestToast());
        assertEquals(10, activity.getSelectedFiles().size());

        activity.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditMainActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> paths = next.getStringArrayListExtra("editFilePath");
        assertEquals(10, paths.size());
        assertTrue(paths.get(0).endsWith(".mp4"));
    }
}
