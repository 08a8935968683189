/*
 * Keeps a single process-wide registry of download tasks keyed by remote URL.
 * downloadRemoteFileToLocal starts at most one FileDownloadTask per URL and subscribes itself.
 * Each task then pushes status through onDownloadStatusChanged into downloadInfoList. The pause,
 * continue and cancel methods read that latest status before acting on a task. When both maps are
 * locked, downloadTaskList is always taken first, while status callbacks lock only
 * downloadInfoList.
 */
package com.huawei.android.multiscreen.dlna.sdk.download;

import android.content.Context;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class FileDownloadManager implements DownloadStatusListener, IFileDowloadManager {
	private static final String TAG = "FileDownloadManager";
	
	private static FileDownloadManager fileDownloadManager;
	
	private Map<String, FileDownloadTask> downloadTaskList = new HashMap<String, FileDownloadTask>();
	private Map<String, DownloadingInfo> downloadInfoList = new HashMap<String, DownloadingInfo>();
	
	private static Context context;
	
	/**
	 * The stored context is replaced on every call, even when the instance already exists, so
	 * tasks created later use the latest one.
	 */
	public static synchronized FileDownloadManager getInstance(Context mContext) {
		context = mContext;
		if (fileDownloadManager == null) {
			fileDownloadManager = new FileDownloadManager();
		}
		
		return fileDownloadManager;
	}
	
	public void downloadRemoteFileToLocal(String remoteUrlPath, String localSaveDir) {
		synchronized (downloadTaskList) {
			// A URL already in the map is ignored; only cancelDownloadOneFile removes entries, so
			// only then can the same URL be requested again.
			if (downloadTaskList.get(remoteUrlPath) == null) {
				FileDownloadTask fileDownloadTask = new FileDownloadTask(context, remoteUrlPath, localSaveDir);
				fileDownloadTask.addStatusListener(this);
				
				// Returns at once, because the task runs its download on its own thread.
				fileDownloadTask.downloadFileToLocal();
				
				downloadTaskList.put(remoteUrlPath, fileDownloadTask);
			} else {
				DebugLog.i(TAG, "当前下载路径已经在下载列表中！");
			}
		}
	}

	@Override
	public void onDownloadStatusChanged(String urlPath, DownloadingInfo downloadingInfo) {
		synchronized (downloadInfoList) {
			// Each task always passes the same DownloadingInfo object, so this entry is that
			// task's live object rather than a snapshot.
			downloadInfoList.put(urlPath, downloadingInfo);
		}
	}

	@Override
	public DownloadingInfo getDownloadingInfo(String urlPath) {
		DownloadingInfo downloadingInfo = null;
		// An entry left in downloadInfoList after a cancel is never returned, because the task map
		// is checked first and the URL is no longer in it.
		synchronized (downloadTaskList) {
			FileDownloadTask fileDownloadTask = downloadTaskList.get(urlPath);
			if (fileDownloadTask != null) {
				synchronized (downloadInfoList) {
					downloadingInfo = downloadInfoList.get(urlPath);
				}
			} else {
				DebugLog.i(TAG, "当前下载路径不在下载路径中，无法获取到下载信息！");
			}
		}
		
		return downloadingInfo;
	}

	@Override
	public void cancelAllDownloadTask() {
		synchronized (downloadTaskList) {
			for (Map.Entry<String, FileDownloadTask> entry : downloadTaskList.entrySet()) {
				FileDownloadTask fileDownloadTask = entry.getValue();
				// Java monitors are reentrant, so taking the downloadTaskList lock again inside
				// this loop does not block.
				DownloadingInfo downloadingInfo = getDownloadingInfo(entry.getKey());
				// Cancels tasks that have reported nothing yet as well as unfinished ones; the
				// entries stay in the map.
				if (downloadingInfo == null || downloadingInfo.getDownloadingStatus() != EDownloadingStatus.FINISHED) {
					// Waits for that task's worker thread to exit, so tasks are stopped one after
					// another.
					fileDownloadTask.cancelDowloadFile();
				}
			}
		}
		
	}

	@Override
	public void pauseAllDownloadTask() {
		synchronized (downloadTaskList) {
			for (Map.Entry<String, FileDownloadTask> entry : downloadTaskList.entrySet()) {
				FileDownloadTask fileDownloadTask = entry.getValue();
				DownloadingInfo downloadingInfo = getDownloadingInfo(entry.getKey());
				if (downloadingInfo != null && downloadingInfo.getDownloadingStatus() == EDownloadingStatus.DOWNLOADING) {
					fileDownloadTask.pauseDownloadFile();
				}
			}
		}
	}

	@Override
	public void pauseDownloadOneFile(String urlPath) {
		synchronized (downloadTaskList) {
			FileDownloadTask fileDownloadTask = downloadTaskList.get(urlPath);
			if (fileDownloadTask != null) {
				DownloadingInfo downloadingInfo = getDownloadingInfo(urlPath);
				if (downloadingInfo != null && downloadingInfo.getDownloadingStatus() == EDownloadingStatus.DOWNLOADING) {
					fileDownloadTask.pauseDownloadFile();
				}
			}
		}
	}

	@Override
	public void continueDownloadOneFile(Context continueContext, String urlPath) {
		synchronized (downloadTaskList) {
			FileDownloadTask fileDownloadTask = downloadTaskList.get(urlPath);
			if (fileDownloadTask != null) {
				DownloadingInfo downloadingInfo = getDownloadingInfo(urlPath);
				// Only STOPPED tasks resume, which includes tasks stopped by a failed start or an
				// exception, not only paused ones.
				if (downloadingInfo != null && downloadingInfo.getDownloadingStatus() == EDownloadingStatus.STOPPED) {
					fileDownloadTask.continueDownloadFile(continueContext);
				}
			}
		}
	}

	@Override
	public void cancelDownloadOneFile(String urlPath) {
		synchronized (downloadTaskList) {
			FileDownloadTask fileDownloadTask = downloadTaskList.get(urlPath);
			if (fileDownloadTask != null) {
				fileDownloadTask.cancelDowloadFile();
				downloadTaskList.remove(urlPath);
			}
		}
	}

}
