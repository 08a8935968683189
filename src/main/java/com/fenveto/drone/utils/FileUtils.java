/*
 * Finds, makes, scans and deletes the app's drone media folders and caches. The folder is chosen
 * from DroneConfig.lastStatus on every call, so the same method reaches another drone type's
 * folder after the status changes. Photo helpers skip names ending in .temp, while the size and
 * delete helpers walk folders recursively. Many public names only forward to a few private
 * workers: photoDir, videoDir, deleteTemp, scanDir and deleteFile.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.widgets.NetworkImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * File and directory helpers of the app's storage. Each drone type keeps its photos and videos
 * in its own folders (DbUS1Photo, HesperPhoto, DbUS2Photo and the Video ones); drone photos
 * being written carry the extension .temp until they are complete.
 */
public class FileUtils {

    /** Makes the directory and its parents if missing; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // isDirectory short-circuits, so an existing folder is never made again. If a plain file
        // sits at the path, the result is false because mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Shows the splash picture the server last sent, if any; otherwise the layout's own stays. */
    public static void loadSplashImage(NetworkImageView view) {
        String url = UavConfig.getSplashUrl();
        if (!TextUtils.isEmpty(url)) {
            view.loadImage(url);
        }
    }

    private static String typeName() {
        // Any other status, null included, picks the DbUS1 folders.
        if ("HESPER".equals(DroneConfig.lastStatus)) {
            return "Hesper";
        }
        return "DbUS2".equals(DroneConfig.lastStatus) ? "DbUS2" : "DbUS1";
    }

    /** The connected drone type's photo folder. */
    private static String photoDir() {
        return DroneConfig.buildDronePath(typeName() + "Photo");
    }

    private static String videoDir() {
        return DroneConfig.buildDroneFilePath(typeName() + "Video");
    }

    public static String formatPathA(String name) {
        // Uses DroneConfig.dronePathA whatever the drone type, unlike formatPathB, which follows
        // the connected type.
        return DroneConfig.dronePathA + "/" + name;
    }

    public static String formatPathB(String name) {
        return photoDir() + "/" + name;
    }

    public static String getPathForDbus1(String name) {
        return formatPathA(name);
    }

    public static String getPath(String name) {
        return formatPathB(name);
    }

    public static String resolveDronePath(String name) {
        return formatPathA(name);
    }

    public static String resolveDronePathAlt(String name) {
        return formatPathB(name);
    }

    public static String getMediaPath(String name) {
        return formatPathB(name);
    }

    public static void initPhotoDir(Context context) {
        createDir(photoDir());
    }

    public static void initVideoDir(Context context) {
        createDir(videoDir());
    }

    public static void prepareDirs(Context context) {
        initPhotoDir(context);
    }

    public static void prepareCaches(Context context) {
        initVideoDir(context);
    }

    private static void deleteTemp(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a folder that is missing or can't be read, and in that case
        // nothing is done.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().endsWith(".temp")) {
                // A failed delete is ignored, and the loop carries on.
                f.delete();
            }
        }
    }

    /** Removes the unfinished (.temp) photos of the connected drone type. */
    public static void clearPhotoCache(Context context) {
        deleteTemp(photoDir());
    }

    /** Removes the unfinished (.temp) videos of the connected drone type. */
    public static void clearVideoCache(Context context) {
        deleteTemp(videoDir());
    }

    public static void clearTempFiles(Context context) {
        clearPhotoCache(context);
    }

    public static void clearCacheFiles(Context context) {
        clearVideoCache(context);
    }

    public static void resetPhotoStore(Context context) {
        clearPhotoCache(context);
    }

    public static void resetVideoStore(Context context) {
        clearVideoCache(context);
    }

    private static void scanDir(Context context, String dir) {
        File[] files = new File(dir).listFiles();
        // A folder that is missing or empty leaves nothing to scan.
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // Every entry the folder lists is passed, with no MIME types and no completion callback.
        // The system runs the scan asynchronously.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    public static void scanPhotos(Context context) {
        scanDir(context, photoDir());
    }

    public static void scanVideos(Context context) {
        scanDir(context, videoDir());
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void notifyMediaScanner(Context context, File file) {
        scanFile(context, file);
    }

    /** The newest finished photo of the connected drone type, or null. */
    private static File latestPhoto() {
        File[] files = new File(photoDir()).listFiles();
        File latest = null;
        if (files != null) {
            for (File f : files) {
                // The strict > keeps the first file found when two share a modification time.
                // Folders and .temp files are never picked.
                if (f.isFile() && !f.getName().endsWith(".temp")
                        && (latest == null || f.lastModified() > latest.lastModified())) {
                    latest = f;
                }
            }
        }
        return latest;
    }

    public static void loadLatestThumbnail(NetworkImageView view) {
        File latest = latestPhoto();
        // When there is no finished photo, the view keeps what it already shows.
        if (latest != null) {
            view.loadImage(latest.getAbsolutePath());
        }
    }

    public static void loadThumbnail(NetworkImageView view) {
        loadLatestThumbnail(view);
    }

    public static void loadThumbnail(String path, NetworkImageView view) {
        view.loadImage(path);
    }

    public static File getImageDir() {
        File dir = new File(DroneConfig.imageDir);
        // The folder is made on every call so that callers can write into it at once; the result
        // of mkdirs is not checked.
        dir.mkdirs();
        return dir;
    }

    public static long getFileSize(File file) {
        // A path that doesn't exist is neither a file nor a listable folder, so it counts as 0
        // bytes.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /** Bytes as "0.00KB", "1.50MB" or "2.00GB". */
    public static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        // Each unit steps up at 1024 of the one below. For example, 1536 bytes is 1.5 KB and
        // prints "1.50KB", while 1572864 bytes is 1536 KB, so 1.5 MB and "1.50MB". Anything from 1
        // GB up prints in GB, however large.
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }

    public static String getAppCacheSize(Context context) {
        long size = getFileSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFileSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAppData(Context context) {
        // With deleteSelf false, the cache folders are emptied but the folders themselves stay.
        deleteFile(context.getCacheDir(), false);
        if (context.getExternalCacheDir() != null) {
            deleteFile(context.getExternalCacheDir(), false);
        }
    }

    /**
     * Deletes a file, or a folder with what it holds; with deleteSelf false a folder itself stays.
     * True when everything asked was deleted.
     */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        boolean ok = true;
        // Children are deleted first because a folder can only be deleted once it is empty. A
        // plain file lists null and skips the loop.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // &= keeps going after a failure, so one stuck file doesn't stop the rest, but the
                // final result is then false.
                ok &= deleteFile(f, true);
            }
        }
        // A plain file is deleted even when deleteSelf is false; only folders are kept.
        if (deleteSelf || file.isFile()) {
            // A path that is already gone counts as deleted, so deleting a missing file returns
            // true.
            ok &= !file.exists() || file.delete();
        }
        return ok;
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path), true);
    }

    public static boolean removeFile(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDir(File dir) {
        return deleteFile(dir, true);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir, true);
    }

    /** Deletes every file named in either list. */
    public static void deleteFiles(ArrayList<String> names, ArrayList<String> paths, boolean flag) {
        for (String p : names) {
            // The results are dropped, so a failed delete goes unreported.
            deleteFile(new File(p), true);
        }
        for (String p : paths) {
            deleteFile(new File(p), true);
        }
    }

    /** The file path of a picked content: or file: uri. */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file: uri already holds the path.
            return uri.getPath();
        }
        // A content uri is looked up through its DATA column. When the provider returns no cursor
        // or no row, the uri's own path is returned instead.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            // The finally block closes the cursor on both the found path and the fallback path.
            cursor.close();
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getFilePath(context, uri);
    }
}
