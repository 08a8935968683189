/*
 * Builds and starts one FileDownloader task in a single chain. Progress, completion and errors
 * reach the given listener.
 */
package com.fenveto.drone.utils;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Downloads a file with FileDownloader, telling the listener of its progress.
 */
public class DownloadUtils {

    public static void download(String url, String path, FileDownloadListener listener) {
        FileDownloader.getImpl().create(url).setPath(path).setListener(listener).start();
    }
}
