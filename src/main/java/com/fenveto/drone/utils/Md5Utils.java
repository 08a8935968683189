/*
 * Two MD5 helpers: one hashes a file into 32 lowercase hex characters, the other hashes a string
 * into 32 uppercase hex characters.
 */
package com.fenveto.drone.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils
{

    /**
     * 获取文件md5
     *
     * @param file f
     * @return 返回md5
     */
    public static String md5OfFile(File file) {
        // A missing path or a directory returns null; open and read failures are logged and also
        // return null.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            LogUtils.logMessage(e.getMessage());
            return null;
        }
        // Signum 1 keeps the value non-negative, and %032x pads leading zeros, so a digest
        // starting with byte 0x00 still yields 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    //16进制
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final String md5Hex(String s) {
        try {
            // Uses the platform default charset. A null argument throws inside the try, so it is
            // logged and null is returned.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The mask drops the bits the shift brings in from sign extension. For example,
                // byte 0xA7 (-89) gives 'A' then '7'.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            LogUtils.logMessage(e.getMessage());
            return null;
        }
    }

}
