/*
 * One shared volatile flag is cleared by upload and set by cancel. The background task reads the
 * flag once, before it scans.
 */
package com.fenveto.drone.utils;

import com.fenveto.drone.manager.ThreadPoolManager;

/**
 * Run when a camera screen's link is ready: adds the drone photos and videos saved on the phone
 * to the phone's media store in the background, so the gallery shows them; cancel drops a run
 * not started yet.
 */
public class ImageUploadUtils {
    private static volatile boolean cancelled;

    public static void upload() {
        cancelled = false;
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                // The flag is checked only before starting, so a cancel that comes after the photo
                // scan has begun stops neither that scan nor the video scan.
                if (!cancelled) {
                    FileUtils.scanPhotos(UiUtils.getAppContext());
                    FileUtils.scanVideos(UiUtils.getAppContext());
                }
            }
        });
    }

    public static void cancel() {
        cancelled = true;
    }
}
