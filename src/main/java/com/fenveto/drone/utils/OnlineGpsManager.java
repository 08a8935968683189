/*
 * Keeps one shared instance that downloads the AGPS file on a cached pool thread and hands the
 * stored copy to GpsFileParser. The download and the send meet only through the file at
 * NetworkUtils3.AGPS_FILE, so sendOnlineGps does nothing until a download has written it. The
 * request in flight is kept in a volatile field so stop can cancel it from another thread.
 */
package com.fenveto.drone.utils;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.config.ServerConfig;
import com.fenveto.drone.manager.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The drone's GPS assistance (AGPS): downloadOnlineGps fetches the u-blox assistance file from the
 * API server (path /agps) into NetworkUtils3.AGPS_FILE; sendOnlineGps passes the stored file to
 * the drone message by message (GpsFileParser); stop ends both.
 */
public class OnlineGpsManager {
    private static final OnlineGpsManager instance = new OnlineGpsManager();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Last request started; written on the pool thread, read by stop.
     */
    private volatile Call call;

    public static OnlineGpsManager getInstance() {
        return instance;
    }

    /**
     * Returns at once; the request runs on the pool. A non-2xx response leaves any earlier file
     * untouched, and I/O failures are only logged.
     */
    public void downloadOnlineGps() {
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                call = client.newCall(new Request.Builder().url(ServerConfig.apiBaseUrl + "/agps").build());
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    File file = new File(NetworkUtils3.AGPS_FILE);
                    // Creates the agps directory on the first download.
                    file.getParentFile().mkdirs();
                    // Opening the stream truncates the earlier file before the new body is
                    // written.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                } catch (IOException e) {
                    // A cancel from stop also arrives here as an IOException.
                    LogUtils.e("OnlineGpsManager", e.getMessage());
                }
            }
        });
    }

    public void upload() {
        downloadOnlineGps();
    }

    public void sendOnlineGps(MyApplication app) {
        File file = new File(NetworkUtils3.AGPS_FILE);
        // isFile skips both a missing path and a directory.
        if (file.isFile()) {
            GpsFileParser.getInstance().loadFile(app, file);
        }
    }

    public void sendOnlineData(MyApplication app) {
        sendOnlineGps(app);
    }

    public void stop() {
        // Read once into a local so the null check and cancel use the same call even if the pool
        // thread replaces it.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        ThreadPoolManager.getInstance().shutdownScheduler();
    }
}
