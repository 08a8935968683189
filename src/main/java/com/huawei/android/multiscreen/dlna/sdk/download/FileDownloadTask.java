/*
 * Runs one URL's download on a background thread that drives a FileDownloader, and turns the
 * downloader's Handler messages into status and progress for one listener. downloadFileToLocal
 * starts the worker. Pause and cancel go through stopWorker, which clears downloadFlag, tells the
 * downloader to stop, waits for the worker to exit, and then posts a STOPPED message.
 * continueDownloadFile sets the flag again and starts a new worker. downloadFlag, workerRunning
 * and downloader are shared between the caller, the worker and the handler thread.
 */
package com.huawei.android.multiscreen.dlna.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.concurrent.Semaphore;

public class FileDownloadTask implements IFileDownloadTask {
	private static final String TAG = "FileDownloadTask";

	private DownloadStatusListener downloadInfoListener;

	private Context context;

	private int downloadSize;
	private int totalSize;
	private EDownloadingStatus downloadStatus = EDownloadingStatus.INVALID;
	private DownloadingInfo downloadingInfo = new DownloadingInfo();

	private String url;
	private String downloadSaveDir;

	volatile boolean downloadFlag = true;
	private FileDownloader downloader;
	private Semaphore stoppedSemaphore;
	private volatile boolean workerRunning;

	private int threadNum = 3;

	public FileDownloadTask(Context context, String url, String downloadSaveDir) {
		this.context = context;
		this.url = url;
		this.downloadSaveDir = downloadSaveDir;
	}

	/**
	 * A Handler built with no arguments is bound to the Looper of the thread that creates the
	 * task, so handleMessage runs there. Message what 2 carries the downloaded size in arg1; what
	 * 1 carries an arg1 code that the switch maps to STOPPED, FINISHED or DOWNLOADING.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				downloadSize = msg.arg1;
				notifyDownloadInfoChanged();
				DebugLog.i("TAG", "totalSize " + totalSize + " downloadSize" + downloadSize + " per"
						+ (double) downloadSize / totalSize);
			} else if (msg.what == 1) {
				switch (msg.arg1) {
				case 11:
					downloadStatus = EDownloadingStatus.STOPPED;
					notifyDownloadInfoChanged();
					// Clearing the flag means a worker that is still looping does not start
					// another pass.
					downloadFlag = false;
					DebugLog.i("TAG", "downloading stopped!");
					break;
				case 12:
					downloadStatus = EDownloadingStatus.FINISHED;
					notifyDownloadInfoChanged();
					downloadFlag = false;
					DebugLog.i("TAG", "downloading finished!");
					break;
				case 13:
					downloadStatus = EDownloadingStatus.DOWNLOADING;
					notifyDownloadInfoChanged();
					DebugLog.i("TAG", "downloading now!");
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public boolean downloadFileToLocal() {
		Thread downloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A new downloader is built on each pass. The loop ends once download() returns or
				// the flag is cleared.
				while (downloadFlag) {
					// A fresh downloader with threadNum parts is built on each pass; stopWorker
					// reads this field from another thread.
					downloader = new FileDownloader(context, url, downloadSaveDir, threadNum, handler);

					// If setup fails, STOPPED is reported and the cleared flag makes the loop
					// exit.
					if (!downloader.initDownloaderInfo()) {
						downloadStatus = EDownloadingStatus.STOPPED;
						notifyDownloadInfoChanged();
						downloadFlag = false;
						continue;
					}
					totalSize = downloader.getFileSize();
					try {
						downloader.download();
						downloadFlag = false;
					} catch (Exception e) {
						DebugLog.i("TAG", "downloading exception!");
						downloadStatus = EDownloadingStatus.STOPPED;
						downloadFlag = false;
						notifyDownloadInfoChanged();
					}
				}
				// Synchronized with stopWorker: either stopWorker sees workerRunning false and
				// does not wait, or the semaphore already exists and gets released here.
				synchronized (FileDownloadTask.this) {
					workerRunning = false;
					if (stoppedSemaphore != null) {
						stoppedSemaphore.release();
					}
				}
			}
		});
		// Set before the thread starts, so a stop issued right after this call still waits for the
		// worker.
		workerRunning = true;
		downloadThread.start();

		return true;
	}

	public void addStatusListener(DownloadStatusListener interfaceDownloadStatus) {
		downloadInfoListener = interfaceDownloadStatus;
	}

	public void removeStatusListener() {
		downloadInfoListener = null;
	}

	@Override
	public synchronized void notifyDownloadInfoChanged() {
		double downloadProgress;
		if (totalSize != 0) {
			// For example, 512 of 2048 bytes gives 0.25; without the guard, a zero total would
			// give NaN or Infinity.
			downloadProgress = (double) downloadSize / totalSize;
		} else {
			downloadProgress = 0.0;
		}

		downloadingInfo.setDownlaodingProgress(downloadProgress);
		downloadingInfo.setDownloadingStatus(downloadStatus);

		// A listener removed by removeStatusListener just gets no further updates.
		if (downloadInfoListener != null)
			downloadInfoListener.onDownloadStatusChanged(url, downloadingInfo);
	}

	@Override
	public void cancelDowloadFile() {
		stopWorker(true);
	}

	@Override
	public void pauseDownloadFile() {
		stopWorker(false);
	}

	/**
	 * Cancels or pauses the downloader and waits for the worker to exit. The semaphore is created
	 * before the flag is cleared, so the exiting worker finds it to release. STOPPED is reported
	 * only after the worker has exited.
	 */
	private void stopWorker(boolean cancel) {
		boolean waitForWorker;
		synchronized (this) {
			stoppedSemaphore = new Semaphore(0);
			downloadFlag = false;
			waitForWorker = workerRunning;
		}
		if (downloader != null) {
			if (cancel) {
				downloader.cancelDownload();
			} else {
				downloader.pauseDownload();
			}
		}

		try {
			if (waitForWorker) {
				// Blocks the caller until the worker releases the semaphore on exit.
				stoppedSemaphore.acquire();
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// STOPPED is sent through the handler, so the status change happens on the handler's
		// thread like the downloader's own reports.
		Message message = Message.obtain();
		message.what = 1;
		message.arg1 = 11;
		handler.sendMessage(message);
	}

	@Override
	public void continueDownloadFile(Context context) {
		downloadFlag = true;
		// A context given at construction is kept; the new one is used only if none was set.
		if (this.context == null) {
			this.context = context;
		}
		downloadFileToLocal();
	}
}
