/*
 * Computes a file's MD5 digest as lowercase hex and compares it with an expected value. computeMd5
 * streams the file through MessageDigest in 8 KB chunks and hands the 16 digest bytes to toHex,
 * which turns them into 32 characters. checkMd5 logs both values and compares them ignoring case,
 * so an uppercase expected hash still matches.
 */
package com.fenveto.drone.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5Utils {

    private static final String TAG = "SignUtils";

    /**
     * Returns null instead of throwing on any failure, such as a missing file, a read error or an
     * unavailable algorithm; the stream is closed in finally on every path.
     */
    public static String computeMd5(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[8192];
            int byteCount;
            // read returns -1 at end of stream, which ends the loop after the last partial chunk
            // has been fed to the digest.
            while ((byteCount = fis.read(bytes)) > 0) {
                digest.update(bytes, 0, byteCount);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            LogUtils.b(e.getMessage());
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtils.b(e.getMessage());
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        char[] hexArray = "0123456789abcdef".toCharArray();
        for (int j = 0, k = 0; k < bytes.length; k++) {
            // Masking with 0xFF maps a negative byte into 0..255, e.g. -1 becomes 255, which then
            // prints as "ff".
            int v = bytes[k] & 0xFF;
            // High nibble first, then low nibble, so byte 0x3A yields "3a" and byte 0x05 yields
            // "05".
            hexChars[j++] = hexArray[v >>> 4 & 0x0F];
            hexChars[j++] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static boolean checkMd5(File file, String md5) {
        // A null or empty expected hash throws rather than returning false.
        if (TextUtils.isEmpty(md5)) {
            throw new RuntimeException("md5 cannot be empty");
        }
        String fileMd5 = computeMd5(file);
        LogUtils.c(TAG, String.format("file's md5=%s, real md5=%s", fileMd5, md5));
        // Calling equalsIgnoreCase on the expected value means a null computed hash (read failure)
        // yields false instead of an exception.
        return md5.equalsIgnoreCase(fileMd5);
    }
}
