/*
 * Gathers small static helpers: network checks passed on to NetworkUtils with the app context,
 * reads of the AGPS file cut into two parts of AGPS_PART bytes, conversion of the drone's height
 * values to rounded metres, and lookups of the app's version, device identifier and last drone
 * type. Every AGPS getter rereads the whole file and slices it, so nothing is cached between calls
 * and each call sees the file as it is at that moment. No state is kept besides the constants.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.fenveto.drone.constants.DroneConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Network, version and drone-value helpers of the camera and settings screens. The AGPS data the
 * app passes to the drone is read from AGPS_FILE in two parts of at most 250 bytes each, the
 * drone taking them at offsets 0 and 250.
 */
public class NetworkUtils3 {
    /**
     * Same path OnlineGpsManager writes its download to; appExternalDir is joined with no
     * separator added.
     */
    public static final String AGPS_FILE = DroneConfig.appExternalDir + "agps/agps.dat";
    /**
     * Part 0 covers bytes 0 to 249 and part 1 bytes 250 to 499, so bytes past 500 are never
     * returned by any getter.
     */
    private static final int AGPS_PART = 250;

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(UiUtils.getAppContext());
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(UiUtils.getAppContext());
    }

    /**
     * Same result as isNetworkAvailable.
     */
    public static boolean checkNetwork() {
        return isNetworkAvailable();
    }

    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * Reads the whole file, then returns bytes [index*250, index*250+250) clipped to the file
     * length. Example: a 400-byte file gives 250 bytes for index 0 and 150 for index 1; a 200-byte
     * file gives an empty array for index 1.
     */
    private static byte[] agpsPart(int index) {
        File file = new File(AGPS_FILE);
        // A missing file has length 0, so the buffer is empty and the open below fails.
        byte[] all = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            // read may return fewer bytes than asked, so the loop repeats until the buffer is
            // full; if the file shrank, it stops at end of stream and the unread tail stays zero.
            while (n < all.length) {
                int r = in.read(all, n, all.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
        } catch (IOException e) {
            // A missing file throws FileNotFoundException, an IOException, so it also ends here
            // with an empty array.
            return new byte[0];
        }
        // Clamping the start keeps copyOfRange in bounds when the file is shorter than the part
        // asked for.
        int from = Math.min(index * AGPS_PART, all.length);
        return Arrays.copyOfRange(all, from, Math.min(from + AGPS_PART, all.length));
    }

    /**
     * getFirstCommand, buildPacketA, getAgpsData1 and getLocalIp all return part 0, and their
     * partners part 1; each call rereads the file.
     */
    public static byte[] getFirstCommand() {
        return agpsPart(0);
    }

    public static byte[] getSecondCommand() {
        return agpsPart(1);
    }

    public static byte[] buildPacketA() {
        return agpsPart(0);
    }

    public static byte[] buildPacketB() {
        return agpsPart(1);
    }

    public static byte[] getAgpsData1() {
        return agpsPart(0);
    }

    public static byte[] getAgpsData2() {
        return agpsPart(1);
    }

    public static byte[] getLocalIp() {
        return agpsPart(0);
    }

    public static byte[] getRemoteIp() {
        return agpsPart(1);
    }

    /** The drone reports height in tenths of a metre; this gives metres to one decimal. */
    public static double toMeters(int height) {
        // Example: 127 gives 12.7 metres.
        return round(height / 10.0, 1);
    }

    /**
     * Both aliases give exactly toMeters.
     */
    public static double convertHeight(int height) {
        return toMeters(height);
    }

    public static double formatHeight(int height) {
        return toMeters(height);
    }

    /**
     * new BigDecimal(double) takes the exact binary value, so a decimal that looks like a tie may
     * round down: 2.675 is stored slightly below it and gives 2.67 at scale 2.
     */
    public static double round(double value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** "yyyy-MM-dd HH:mm" of a time in milliseconds. */
    public static String formatTime(long millis) {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; the default time zone
        // applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** Length with a CJK or other non-ASCII character counted 1 and an ASCII one 0.5. */
    public static double getTextLength(String s) {
        // Example: "ab中" gives 0.5 + 0.5 + 1 = 2.0. It counts UTF-16 units, so a character outside
        // the BMP counts 2; a null string throws.
        double len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) > 0x7F ? 1 : 0.5;
        }
        return len;
    }

    /** Keeps the release notes of the latest app version (preference "updateRecords"). */
    public static void saveRecords(String records) {
        // A null is ignored, so the notes already stored stay.
        if (records != null) {
            SpHelper.put(UiUtils.getAppContext(), "updateRecords", records);
        }
    }

    /** The release notes as the update dialog shows them; none gives "". */
    public static String formatRecords(String records) {
        return records == null ? "" : records;
    }

    public static boolean isEmail(CharSequence s) {
        // s must not be null, as toString is called on it.
        return RegexUtils.isEmail(s.toString());
    }

    /**
     * Null when the package manager does not know the app's own package; the getters below turn
     * that into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getCurrentVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** The type of the drone last connected (DbUS1, DbUS2, HESPER or none). */
    public static String getDroneTypeName(Context context) {
        // The context is unused; the value is whatever DroneConfig.lastStatus holds at the time.
        return DroneConfig.lastStatus;
    }

    public static String getIdentifier(Context context) {
        // The ANDROID_ID value from Settings.Secure.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed to start an activity from a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
