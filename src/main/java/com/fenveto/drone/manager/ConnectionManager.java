/*
 * Keeps a live count of FileDownloader tasks by acting as the library's global monitor. Each
 * task's begin raises the count and its end lowers it, and getTaskCount and isBusy read it from
 * any thread. Counting starts only after getInstance has first run, because that first call is
 * what registers the monitor.
 */
package com.fenveto.drone.manager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadMonitor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the file transfers running (every FileDownloader task from its start to its end), for
 * the task list and for the warnings that wait while a transfer runs; release pauses them all.
 */
public class ConnectionManager implements FileDownloadMonitor.IMonitor {
    private static ConnectionManager instance;
    private final AtomicInteger running = new AtomicInteger();

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
            // Registration happens inside the lazy creation, so tasks that began before the first
            // getInstance call are never counted.
            FileDownloadMonitor.setGlobalMonitor(instance);
        }
        return instance;
    }

    public int getTaskCount() {
        return running.get();
    }

    public boolean isBusy() {
        return running.get() > 0;
    }

    public void release() {
        FileDownloader.getImpl().pauseAll();
    }

    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {
    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {
    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {
        running.incrementAndGet();
    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {
    }

    @Override
    public void onTaskOver(BaseDownloadTask task) {
        // Clamped at zero so that an end event without a counted begin, such as one for a task
        // started before registration, cannot drive the count negative.
        running.updateAndGet(v -> Math.max(0, v - 1));
    }
}
