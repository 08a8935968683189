/*
 * Reports free bytes on primary external storage as available blocks times block size, e.g. 1000
 * blocks of 4096 bytes gives 4,096,000; returns -1 when that storage is not mounted.
 */
package com.fenveto.drone.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableSize() {
        if (isSdCardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // 获取SDCard上每个block的SIZE
            long blockSize = stat.getBlockSize();
            // 获取可供程序使用的Block的数量
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;

        }
        return -1;
    }

}
