/*
 * Opens the camera screen from the device tab, then reads the renderer's private fields by
 * reflection to check that decoded pictures of the drone's stream reach it. It waits for the first
 * picture and lets a few more through. It then checks the picture size and the dark and bright
 * halves of the Y plane.
 */
package com.fenveto.drone.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;


/**
 * E1 live video: the camera screen, opened from the device tab, asks the stand-in drone for its
 * stream; the stream's pictures, decoded, are what the screen's renderer holds to draw. The app
 * opens one drone link a sandbox (its socket loops hold a fixed pool), so the package list, whose
 * "stubs.video" names no class, gives this test a sandbox of its own; RtpParserTest shares it, as
 * a native library loads into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.video"})
public class LiveVideoTest extends StandIns {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;

    @Test
    public void theStreamShowsOnTheCameraScreen() throws Exception {
        TakeCameraActivity camera = (TakeCameraActivity) User.openCamera(User.toDeviceTab("13900000404"), 0);
        assertTrue(camera.findViewById(R.id.glSurfaceView).isShown());

        // The renderer is a private field, so renaming it in TakeCameraActivity makes this test
        // fail with NoSuchFieldException.
        Field field = TakeCameraActivity.class.getDeclaredField("renderer");
        field.setAccessible(true);
        GLFrameRenderer renderer = (GLFrameRenderer) field.get(camera);
        assertTrue("a picture", waitUntil(() -> (Boolean) read(renderer, "mHasFrame"), 20000));
        // a few more pictures of the stream
        idle(1000);
        assertEquals(WIDTH, (int) (Integer) read(renderer, "mVideoWidth"));
        assertEquals(HEIGHT, (int) (Integer) read(renderer, "mVideoHeight"));
        // The stand-in draws a dark left half and a bright right half.
        ByteBuffer y = (ByteBuffer) read(renderer, "mY");
        // Only the outer quarters are sampled, columns 0 to 159 and 480 to 639, so whatever lies
        // near the boundary at column 320 does not sway either mean.
        assertTrue(meanLuma(y, 0, WIDTH / 4) < 80);
        assertTrue(meanLuma(y, WIDTH * 3 / 4, WIDTH) > 160);
    }

    /** What the renderer holds to draw on the screen. */
    private static Object read(GLFrameRenderer renderer, String name) throws Exception {
        Field f = GLFrameRenderer.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(renderer);
    }

    // Averages the luma of the columns from up to, but not including, to, over all rows. The plane
    // is read as rows of exactly WIDTH bytes, and & 0xFF turns each signed byte into 0 to 255. For
    // columns 0 to 160 the divisor is 360 × 160 = 57600 samples.
    private static int meanLuma(ByteBuffer frame, int from, int to) {
        long sum = 0;
        for (int row = 0; row < HEIGHT; row++) {
            for (int col = from; col < to; col++) {
                sum += frame.get(row * WIDTH + col) & 0xFF;
            }
        }
        return (int) (sum / ((long) HEIGHT * (to - from)));
    }
}
