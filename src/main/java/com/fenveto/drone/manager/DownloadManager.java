/*
 * Eagerly created singleton whose only action, release, asks FileDownloader to pause every task it
 * is running.
 */
package com.fenveto.drone.manager;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app's file downloads (FileDownloader); release pauses every one still running.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void release() {
        FileDownloader.getImpl().pauseAll();
    }
}
