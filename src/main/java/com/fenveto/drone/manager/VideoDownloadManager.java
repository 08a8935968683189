/*
 * download records each new video in the queued map and in the download table, then schedules one
 * pull per video on a single-thread executor. pull checks the map first, so a remove before it
 * starts skips it entirely. Afterwards it drops the map entry and the table row whatever the
 * outcome. The instance lock guards queued and the table updates, but network I/O runs outside the
 * lock, so download and remove never wait for a transfer.
 */
package com.fenveto.drone.manager;

import android.content.ContentValues;
import android.content.Context;

import com.fenveto.drone.db.FlightDatabase;
import com.fenveto.drone.bean.DownloadBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pulls the aircraft's videos (and their thumbnails) one at a time into DroneConfig.dronePathB.
 * Queued paths are kept in FlightDatabase's download table until they finish. Each item posts
 * event 313 when it starts and event 32 when its file is complete, both with a DownloadBean.
 */
public class VideoDownloadManager {
    private static VideoDownloadManager instance;
    /**
     * With a single worker thread, pulls run one at a time in queue order, and a slow file delays
     * every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Maps video URL to thumbnail URL in insertion order. An entry means the video is queued or in
     * progress.
     */
    private final Map<String, String> queued = new LinkedHashMap<>();
    /**
     * Set on the first download call; until then forget cannot touch the table.
     */
    private Context context;

    public static synchronized VideoDownloadManager getInstance() {
        if (instance == null) {
            instance = new VideoDownloadManager();
        }
        return instance;
    }

    /**
     * Queues each thumb -> video pair whose video is neither already on the phone nor queued.
     */
    public synchronized void download(Context context, LinkedHashMap<String, String> thumbToVideo) {
        this.context = context.getApplicationContext();
        for (Map.Entry<String, String> entry : thumbToVideo.entrySet()) {
            final String thumb = entry.getKey();
            final String url = entry.getValue();
            // Duplicates are detected by URL in the map or by the final file existing. A leftover
            // .temp file does not count, so an interrupted video is queued again.
            if (queued.containsKey(url) || new File(localPath(url)).exists()) {
                continue;
            }
            queued.put(url, thumb);
            ContentValues values = new ContentValues();
            values.put("path", url);
            // The row is written before the pull is scheduled, so a queued video stays in the
            // table until pull or remove deletes it.
            FlightDatabase.getInstance(this.context).getWritableDatabase().insert("download", null, values);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    pull(thumb, url);
                }
            });
        }
    }

    /**
     * Drops a queued video; one already being pulled is finished but not announced.
     */
    public synchronized void remove(String url) {
        queued.remove(url);
        forget(url);
    }

    private void pull(String thumb, String url) {
        synchronized (this) {
            // remove took the video out before the worker reached it, so the pull ends here with
            // no events and no network traffic.
            if (!queued.containsKey(url)) {
                return;
            }
        }
        DownloadBean start = new DownloadBean();
        start.ketTime = thumb;
        start.url = url;
        start.result = localPath(url);
        EventBus.getDefault().post(new EventCenter<>(313, start));
        // Only the video result decides success; a failed thumbnail still lets event 32 fire.
        boolean ok = fetch(url, localPath(url));
        if (thumb != null && thumb.length() > 0) {
            fetch(thumb, localPath(thumb));
        }
        synchronized (this) {
            // Checked after the transfer: if remove ran meanwhile, the file is kept but no
            // completion event is posted.
            boolean wanted = queued.remove(url) != null;
            forget(url);
            if (!ok || !wanted) {
                return;
            }
        }
        DownloadBean done = new DownloadBean();
        done.ketTime = thumb;
        done.url = url;
        done.result = localPath(url);
        EventBus.getDefault().post(new EventCenter<>(32, done));
    }

    /**
     * Writes to "<target>.temp" first and renames it when complete, so a broken pull leaves only
     * a .temp file that the local scan removes.
     */
    private boolean fetch(String url, String target) {
        File temp = new File(target + ".temp");
        // Creates the DroneConfig.dronePathB folder on first use; localPath always contains a "/",
        // so there is a parent.
        temp.getParentFile().mkdirs();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The rename is the last step, so the target name only appears once all bytes are
            // written. A failed rename returns false and leaves the .temp file.
            return temp.renameTo(new File(target));
        } catch (Exception e) {
            LogUtils.debug("download failed: " + url);
            temp.delete();
            return false;
        }
    }

    private void forget(String url) {
        if (context != null) {
            FlightDatabase.getInstance(context).getWritableDatabase().delete("download", "path = ?", new String[]{url});
        }
    }

    private static String localPath(String url) {
        // Every URL with the same base name maps to the same local file, and that file's existence
        // is what download checks.
        return DroneConfig.dronePathB + "/" + StringUtils.getFileBaseName(url);
    }
}
