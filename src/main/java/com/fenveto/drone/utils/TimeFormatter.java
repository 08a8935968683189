/*
 * Turns epoch times and durations into display strings, each date built with a new
 * SimpleDateFormat in the default locale and time zone. formatTime guesses whether a value is
 * seconds or milliseconds, and getTimeFromPath prefers a time embedded in the file name over the
 * file's modification time.
 */
package com.fenveto.drone.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates and durations as the lists show them.
 */
public class TimeFormatter {

    private static String pattern(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in milliseconds. */
    public static String format(long millis) {
        return pattern("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * "yyyy-MM-dd HH:mm". The server sends seconds and files give milliseconds; a value below
     * 10^11 is taken as seconds.
     */
    public static String formatTime(long time) {
        // Example: 1700000000 is below 10^11, so it is taken as seconds and becomes 1700000000000
        // ms; any millisecond time more than about three years after the epoch passes unchanged.
        return pattern("yyyy-MM-dd HH:mm", time < 100000000000L ? time * 1000 : time);
    }

    /** "yyyy-MM-dd" of a time in milliseconds. */
    public static String formatTimestamp(long millis) {
        return pattern("yyyy-MM-dd", millis);
    }

    /** "mm:ss" of a duration in milliseconds, hours added in front when there are any. */
    public static String formatDuration(long millis) {
        // Truncates to whole seconds: 1999 ms gives "00:01".
        return formatSeconds((int) (millis / 1000));
    }

    /**
     * Example: 3725 gives h = 1, m = 2, s = 5, so "1:02:05"; 125 gives "02:05". Locale.US keeps
     * the digits ASCII.
     */
    public static String formatSeconds(int seconds) {
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The day the file was last changed, "yyyy-MM-dd". */
    public static String getFileDate(String path) {
        // lastModified is 0 for a missing file, which gives the epoch day.
        return formatTimestamp(new File(path).lastModified());
    }

    /**
     * The time in a file name such as 20240131_154500.jpg or 20240131154500.mp4 as
     * "yyyy-MM-dd HH:mm"; a name without one gives the file's modification time.
     */
    public static String getTimeFromPath(String path) {
        // Groups are year, month, day, then hour and minute after an optional '_'; seconds are
        // ignored. find() takes the first 12-digit run anywhere in the name, so any such run is
        // read as a time.
        Matcher m = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})_?(\\d{2})(\\d{2})").matcher(new File(path).getName());
        if (m.find()) {
            return m.group(1) + "-" + m.group(2) + "-" + m.group(3) + " " + m.group(4) + ":" + m.group(5);
        }
        // A missing file gives 0, below 10^11, so it is multiplied by 1000 and stays 0.
        return formatTime(new File(path).lastModified());
    }
}
