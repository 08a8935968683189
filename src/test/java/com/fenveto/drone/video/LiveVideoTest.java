package com.fenveto.drone.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.presenter.DataListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * E1 live video: the app asks the stand-in drone for its stream (StartRtp with the app's video
 * port), takes the SPS/PPS reply, and the RTP datagrams go through RtpReceiver, RtpVideoDecode and
 * H264Decoder to the GLFrameRenderer, joined as the camera screen joins them. The app opens one
 * drone link a sandbox (its socket loops hold a fixed pool), so the package list, whose
 * "stubs.video" names no class, gives this test a sandbox of its own; RtpParserTest shares it, as
 * a native library loads into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroneTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.video"})
public class LiveVideoTest extends StandIns {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;

    @Test
    public void framesOfTheStreamedSizeReachTheRenderer() throws Exception {
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        GLSurfaceView view = new GLSurfaceView(app);
        final List<int[]> sizes = new CopyOnWriteArrayList<>();
        final List<byte[]> frames = new CopyOnWriteArrayList<>();
        GLFrameRenderer renderer = new GLFrameRenderer(view) {
            @Override
            public void setPreviewFrameSize(int width, int height) {
                sizes.add(new int[]{width, height});
                super.setPreviewFrameSize(width, height);
            }

            @Override
            public void setData(byte[] data) {
                frames.add(data.clone());
                super.setData(data);
            }
        };
        view.setRenderer(renderer);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        final RtpVideoDecode decoder = app.videoDecoder;
        decoder.setRender(renderer);
        decoder.init(app);
        app.uavParaManager.setCallback(new DataListener() {
            @Override
            public void onData(byte[] pps, byte[] sps) {
                decoder.setPppsAndSps(pps, sps);
            }
        });
        // What the camera screen does as it opens (keep-alive on, event 80 on start), what its
        // presenter sets once the link is up, and its surface callback.
        DroneConfig.isRunning = false;
        DroneConfig.isRecording = true;
        EventBus.getDefault().post(new EventCenter<>(80));
        DroneConfig.isReturningHome = true;
        decoder.setSurfaceState(true, null);

        waitUntil(() -> frames.size() >= 5, 20000);
        decoder.stopThread();

        assertTrue("frames drawn: " + frames.size(), frames.size() >= 5);
        int[] size = sizes.get(sizes.size() - 1);
        assertEquals(WIDTH, size[0]);
        assertEquals(HEIGHT, size[1]);
        byte[] frame = frames.get(frames.size() - 1);
        assertEquals(WIDTH * HEIGHT * 3 / 2, frame.length);
        // The stand-in draws a dark left half and a bright right half.
        assertTrue(meanLuma(frame, 0, WIDTH / 4) < 80);
        assertTrue(meanLuma(frame, WIDTH * 3 / 4, WIDTH) > 160);
    }

    private static int meanLuma(byte[] frame, int from, int to) {
        long sum = 0;
        for (int row = 0; row < HEIGHT; row++) {
            for (int col = from; col < to; col++) {
                sum += frame[row * WIDTH + col] & 0xFF;
            }
        }
        return (int) (sum / ((long) HEIGHT * (to - from)));
    }
}
