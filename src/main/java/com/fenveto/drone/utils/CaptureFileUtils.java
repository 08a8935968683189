/*
 * Keeps one open append stream for the flight log. The stream is opened on the first write, in the
 * folder of the drone type read from DroneConfig.lastStatus, and the file is named after the time
 * it opens. All access to the stream is synchronized on the class, so writes from several threads
 * don't interleave and don't race with closing.
 */
package com.fenveto.drone.utils;

import android.content.Context;

import com.fenveto.drone.constants.DroneConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The flight logs: data from and to the drone appended to a log file of the connected drone type
 * (1 DbUS1, 2 HESPER, 3 DbUS2), which the fault report zips. scanNewFile makes the next data go
 * to a new file; cleanup closes the current one.
 */
public class CaptureFileUtils {
    private static final String LOG_DIR = DroneConfig.appExternalDir + "flightlog/";
    /**
     * This is null while no log is open; appendData opens it, and cleanup closes it and sets it
     * back to null.
     */
    private static FileOutputStream out;

    public static String getFolderByType(int type) {
        switch (type) {
            case 2:
                return LOG_DIR + "hesper/";
            case 3:
                return LOG_DIR + "mark/";
            default:
                return LOG_DIR + "take/";
        }
    }

    public static File getTakeZipDir() {
        return zipDir("take");
    }

    public static File getHesperZipDir() {
        return zipDir("hesper");
    }

    public static File getMarkZipDir() {
        return zipDir("mark");
    }

    private static File zipDir(String name) {
        File dir = new File(LOG_DIR + "zip/" + name);
        dir.mkdirs();
        return dir;
    }

    private static int currentType() {
        // Any other status, null included, counts as type 1.
        if ("HESPER".equals(DroneConfig.lastStatus)) {
            return 2;
        }
        return "DbUS2".equals(DroneConfig.lastStatus) ? 3 : 1;
    }

    public static synchronized void appendData(Context context, byte[] data) {
        try {
            // The drone type is read only here, so after the type changes, writes reach the new
            // folder only once scanNewFile or cleanup has run.
            if (out == null) {
                File dir = new File(getFolderByType(currentType()));
                dir.mkdirs();
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
                // The file opens in append mode, so a second file opened within the same second
                // continues that file instead of replacing it.
                out = new FileOutputStream(new File(dir, name), true);
            }
            out.write(data);
            out.flush();
        } catch (IOException e) {
            // Errors are only logged, and the caller never learns that a write was lost.
            LogUtils.e("CaptureFileUtils", e.getMessage());
        }
    }

    public static void save(Context context, byte[] data) {
        appendData(context, data);
    }

    public static synchronized void scanNewFile() {
        cleanup();
    }

    public static synchronized void cleanup() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                LogUtils.e("CaptureFileUtils", e.getMessage());
            }
            out = null;
        }
    }
}
