/*
 * Writes to one fixed file through a lazily made singleton. Each line holds the time, the tag and
 * the message, joined by spaces.
 */
package com.fenveto.drone.utils;

import com.fenveto.drone.constants.DroneConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends timestamped debug lines to log/debug.log in the app's storage.
 */
public class FileLogger {
    private static FileLogger instance;
    private final File file = new File(DroneConfig.appExternalDir + "log/debug.log");

    public static synchronized FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();
        }
        return instance;
    }

    public synchronized void write(String tag, String message) {
        // The folder is made on every call, so logging still works after the folder has been
        // deleted.
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The file is opened in append mode and closed after each line, so nothing stays open
        // between writes. A failure is only logged.
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(time + " " + tag + " " + message + "\n");
        } catch (IOException e) {
            LogUtils.e("FileLogger", e.getMessage());
        }
    }
}
