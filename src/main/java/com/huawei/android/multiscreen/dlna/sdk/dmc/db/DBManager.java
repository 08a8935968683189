/*
 * Static read-only lookups over the local SQLite tables audio, image, video, tuner and folder,
 * filtered by device, parent folder, row id or title text, plus row counts. Every query goes
 * through SqliteDao.query. List and single-item methods pass the returned Cursor straight to the
 * matching info class's static converter (getAudios, getImages, getVideos, getTuners, getFolders
 * or DlnaMediaInfo.getImagesAndVideos). Count methods read the one aggregate row themselves and
 * close their cursor. The combined image-and-video queries join two tables of different shape with
 * a column-aligned UNION, so one converter can read both kinds of row.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.db;

import android.database.Cursor;
import android.util.Log;

import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.DlnaAudioInfo;
import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.DlnaFolderInfo;
import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.DlnaImageInfo;
import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.DlnaMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.DlnaTunerInfo;
import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.DlnaVideoInfo;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state; every member is static, and LOG_TAG is the only field.
 */
public class DBManager {

    /**
     * Tag passed to Log.i by the combined media query and to DebugLog.e by the count methods when
     * they catch an exception.
     */
    private static final String LOG_TAG = "DBManager";

    /**
     * Reads every audio row with no WHERE or ORDER BY, so row order is whatever SQLite returns.
     * The empty list created first is always replaced by the converter's result.
     */
    public static List<DlnaAudioInfo> getAllAudios() {
        List<DlnaAudioInfo> audios = new ArrayList<DlnaAudioInfo>();
        String sqlStatement = "select * from audio";
        Cursor cursor = SqliteDao.query(sqlStatement, null);
        audios = DlnaAudioInfo.getAudios(cursor);
        return audios;
    }

    public static List<DlnaImageInfo> getAllImages() {
        List<DlnaImageInfo> images = new ArrayList<DlnaImageInfo>();
        String sqlStatement = "select * from image";
        Cursor cursor = SqliteDao.query(sqlStatement, null);
        images = DlnaImageInfo.getImages(cursor);
        return images;
    }

    /**
     * Unlike the paginated variants, this union does not select _id, so rows built from this
     * cursor carry no row id column.
     */
    public static List<DlnaMediaInfo> getAllImagesAndVideos() {
        Log.i(LOG_TAG, "getAllImagesAndVideos");
        List<DlnaMediaInfo> medias = new ArrayList<DlnaMediaInfo>();
        // 视频、图片取出特有及匹配字段后使用"union"进行拼接
        StringBuffer sqlStatement = new StringBuffer();
        sqlStatement.append("select item_id, _data, _size, _display_name, mime_type, title, date_created,");
        sqlStatement.append("date_added, date_modified, description,parent_id,device_id,ref_id,albumart_uri,upnp_class,");
        sqlStatement.append("isprivate,latitude,longitude,datetaken,bucket_id,bucket_display_name,mini_thumb_magic,duration,");
        sqlStatement.append("artist,album,resolution,tags,category,language,mini_thumb_data,bookmark,");
        // picasa_id and orientation exist only on image rows, so the video branch supplies NULL
        // under those names to keep the last two positions aligned with the image branch.
        sqlStatement.append("NULL as picasa_id, ");
        sqlStatement.append("NULL as orientation ");
        sqlStatement.append("from video ");
        // Plain UNION (not UNION ALL) also removes rows that are identical across every selected
        // column. A video and an image can only collapse into one row if all their values match,
        // including the NULL placeholders.
        sqlStatement.append("union ");
        sqlStatement.append("select item_id, _data, _size, _display_name, mime_type, title, date_created,");
        sqlStatement.append("date_added, date_modified, description,parent_id,device_id,ref_id,albumart_uri,upnp_class,");
        sqlStatement.append("isprivate,latitude,longitude,datetaken,bucket_id,bucket_display_name,mini_thumb_magic,");
        // Nine video-only columns (duration through bookmark) become NULL here, in the same order
        // the video branch selects them.
        sqlStatement.append("NULL as duration,NULL as artist,NULL as album,NULL as resolution,NULL as tags,NULL as category,");
        sqlStatement.append("NULL as language,NULL as mini_thumb_data,NULL as bookmark, ");
        sqlStatement.append("picasa_id,orientation ");
        sqlStatement.append("from image ");
        // A trailing ORDER BY applies to the whole union result, so videos and images come back
        // interleaved, newest date_created first.
        sqlStatement.append("order by date_created desc");
        Log.i(LOG_TAG, sqlStatement.toString());
        Cursor cursor = SqliteDao.query(sqlStatement.toString(), null);
        medias = DlnaMediaInfo.getImagesAndVideos(cursor);
        return medias;
    }

    public static List<DlnaTunerInfo> getAllTuners() {
        List<DlnaTunerInfo> tuners = new ArrayList<DlnaTunerInfo>();
        String sqlStatement = "select * from tuner";
        Cursor cursor = SqliteDao.query(sqlStatement, null);

        tuners = DlnaTunerInfo.getTuners(cursor);
        return tuners;
    }

    public static List<DlnaVideoInfo> getAllVideos() {
        List<DlnaVideoInfo> videos = new ArrayList<DlnaVideoInfo>();
        String sqlStatement = "select * from video";
        Cursor cursor = SqliteDao.query(sqlStatement, null);
        videos = DlnaVideoInfo.getVideos(cursor);
        return videos;
    }

    /**
     * Newest first by date_created, unlike the paginated variant, which orders by _id ascending.
     */
    public static List<DlnaAudioInfo> getAudioByDeviceId(int deviceId) {
        List<DlnaAudioInfo> audios = new ArrayList<DlnaAudioInfo>();
        String sqlStatement = "select * from audio where device_id=? order by date_created desc";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
        audios = DlnaAudioInfo.getAudios(cursor);
        return audios;
    }

    /**
     * SQLite reads LIMIT a,b as skip a rows and return at most b. For example, start 20 and num 10
     * returns the 21st to 30th audio rows of the device in _id order. The device id is bound as a
     * parameter, but the paging numbers are placed in the SQL text.
     */
    public static List<DlnaAudioInfo> getAudioByDeviceIdWithPagination(int deviceId, int start, int num) {
        List<DlnaAudioInfo> audios = new ArrayList<DlnaAudioInfo>();
        String sqlStatement = "select * from audio where device_id=? order by _id asc LIMIT " + start + "," + num;
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
        audios = DlnaAudioInfo.getAudios(cursor);
        return audios;
    }

    /**
     * 根据设备ID查询音频
     * 
     * @param deviceId 设备ID
     * @param searchTxt 查询字符串
     * @return
     */
    public static List<DlnaAudioInfo> getAudioBySearchQuery(int deviceId, String searchTxt) {
        List<DlnaAudioInfo> audios = new ArrayList<DlnaAudioInfo>();
        // Delegates the SQL to getMediasBySearchQuery with table name "Audio". A deviceId of -1
        // drops the device filter there.
        Cursor cursor = getMediasBySearchQuery(deviceId, "Audio", searchTxt);
        audios = DlnaAudioInfo.getAudios(cursor);
        return audios;
    }

    /**
     * 不根据设备ID查询音频
     * 
     * @param searchTxt 查询字符串
     * @return
     */
    public static List<DlnaAudioInfo> getAudioBySearchQuery(String searchTxt) {
        List<DlnaAudioInfo> audios = new ArrayList<DlnaAudioInfo>();
        // Same search as the overload above, with no device filter in the WHERE clause.
        Cursor cursor = getMediasBySearchQuery("Audio", searchTxt);
        audios = DlnaAudioInfo.getAudios(cursor);
        return audios;
    }

    /**
     * Returns the audio items whose parent_id equals folderId on this device. folderId is bound as
     * text, in the same form as the folder table's folder_id.
     */
    public static List<DlnaAudioInfo> getAudioChildrenByDeviceIdAndFolderId(int deviceId, String folderId) {
        List<DlnaAudioInfo> audios = new ArrayList<DlnaAudioInfo>();
        String sqlStatement = "select * from audio where device_id=? and parent_id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
        audios = DlnaAudioInfo.getAudios(cursor);
        return audios;
    }

    /**
     * Matches on both device and row _id. Returns the first converted row, or null when nothing
     * matches.
     */
    public static DlnaAudioInfo getAudioInfoById(int deviceId, int audioId) {
        DlnaAudioInfo audioInfo = null;
        String sqlStatement = "select * from audio where device_id=? and _id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), String.valueOf(audioId) });
        List<DlnaAudioInfo> audios = DlnaAudioInfo.getAudios(cursor);
        if (!audios.isEmpty()) {
            audioInfo = audios.get(0);
        }
        return audioInfo;
    }

    public static List<DlnaAudioInfo> getAudioWithPagination(int start, int num) {
        List<DlnaAudioInfo> audios = new ArrayList<DlnaAudioInfo>();
        // Pages over all devices' audio in _id order. For example, start 0 and num 50 gives the
        // first 50 rows.
        String sqlStatement = "select * from audio order by _id asc LIMIT " + start + "," + num;
        Cursor cursor = SqliteDao.query(sqlStatement, null);
        audios = DlnaAudioInfo.getAudios(cursor);
        return audios;
    }

    /**
     * Lists the subfolders directly under folderId. Combined with the image, audio, video and
     * tuner children queries, this gives the contents of one folder.
     */
    public static List<DlnaFolderInfo> getFolderChildrenByDeviceIdAndFolderId(int deviceId, String folderId) {
        List<DlnaFolderInfo> folders = new ArrayList<DlnaFolderInfo>();
        String sqlStatement = "select * from folder where device_id=? and parent_id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
        folders = DlnaFolderInfo.getFolders(cursor);
        return folders;
    }

    /**
     * Looks up by the folder_id text column. The next method looks up by the integer _id row key.
     * Both return the first match or null.
     */
    public static DlnaFolderInfo getFolderInfoByFolderId(int deviceId, String folderId) {
        DlnaFolderInfo folderInfo = null;
        String sqlStatement = "select * from folder where device_id=? and folder_id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
        List<DlnaFolderInfo> folders = DlnaFolderInfo.getFolders(cursor);
        if (!folders.isEmpty()) {
            folderInfo = folders.get(0);
        }
        return folderInfo;
    }

    /**
     * Integer row-id lookup. The id is bound as its decimal string.
     */
    public static DlnaFolderInfo getFolderInfoById(int deviceId, int folderId) {
        DlnaFolderInfo folderInfo = null;
        String sqlStatement = "select * from folder where device_id=? and _id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), String.valueOf(folderId) });
        List<DlnaFolderInfo> folders = DlnaFolderInfo.getFolders(cursor);
        if (!folders.isEmpty()) {
            folderInfo = folders.get(0);
        }
        return folderInfo;
    }

    /**
     * Escapes the two LIKE wildcards so they match literally. It is used together with the ESCAPE
     * clause built in getMediasBySearchQuery. Null input returns null.
     */
    private static String getFormatLike(String name) {
        if (null == name) {
            return null;
        }
        // For example, "50%_off" becomes "50\%\_off". The caller then wraps it as "%50\%\_off%",
        // which matches any title containing that literal text.
        name = name.replace("%", "\\%");
        name = name.replace("_", "\\_");
        return name;
    }

    /**
     * Same column-aligned union as getAllImagesAndVideos, with a device filter added to each
     * branch. The WHERE sits inside each SELECT, so both tables are filtered before the union is
     * taken.
     */
    public static List<DlnaMediaInfo> getImageAndVideoByDeviceId(int deviceId) {
        List<DlnaMediaInfo> medias = new ArrayList<DlnaMediaInfo>();
        // 视频、图片取出特有及匹配字段后使用"union"进行拼接
        StringBuffer sqlStatement = new StringBuffer();
        sqlStatement.append("select item_id, _data, _size, _display_name, mime_type, title, date_created,");
        sqlStatement.append("date_added, date_modified, description,parent_id,device_id,ref_id,albumart_uri,upnp_class,");
        sqlStatement.append("isprivate,latitude,longitude,datetaken,bucket_id,bucket_display_name,mini_thumb_magic,duration,");
        sqlStatement.append("artist,album,resolution,tags,category,language,mini_thumb_data,bookmark,");
        sqlStatement.append("NULL as picasa_id, ");

        sqlStatement.append("NULL as orientation ");
        sqlStatement.append("from video ");
        sqlStatement.append("where device_id=? ");
        sqlStatement.append("union ");
        sqlStatement.append("select item_id, _data, _size, _display_name, mime_type, title, date_created,");
        sqlStatement.append("date_added, date_modified, description,parent_id,device_id,ref_id,albumart_uri,upnp_class,");
        sqlStatement.append("isprivate,latitude,longitude,datetaken,bucket_id,bucket_display_name,mini_thumb_magic,");
        sqlStatement.append("NULL as duration,NULL as artist,NULL as album,NULL as resolution,NULL as tags,NULL as category,");
        sqlStatement.append("NULL as language,NULL as mini_thumb_data,NULL as bookmark, ");
        sqlStatement.append("picasa_id,orientation ");
        sqlStatement.append("from image ");
        sqlStatement.append("where device_id=? ");
        sqlStatement.append("order by date_created desc");
        // The SQL has two placeholders, one per branch, so the same device id is bound twice, in
        // branch order (video first, then image).
        Cursor cursor = SqliteDao.query(sqlStatement.toString(), new String[] { String.valueOf(deviceId), String.valueOf(deviceId) });
        medias = DlnaMediaInfo.getImagesAndVideos(cursor);
        return medias;
    }

    /**
     * Adds _id as the first column of both branches, so each returned row carries its own table's
     * row id. A video and an image may share the same _id value.
     */
    public static List<DlnaMediaInfo> getImageAndVideoByDeviceIdWithPagination(int deviceId, int start, int num) {
        List<DlnaMediaInfo> medias = new ArrayList<DlnaMediaInfo>();
        // 视频、图片取出特有及匹配字段后使用"union"进行拼接
        StringBuffer sqlStatement = new StringBuffer();
        sqlStatement.append("select _id, item_id, _data, _size, _display_name, mime_type, title, date_created,");
        sqlStatement.append("date_added, date_modified, description,parent_id,device_id,ref_id,albumart_uri,upnp_class,");
        sqlStatement.append("isprivate,latitude,longitude,datetaken,bucket_id,bucket_display_name,mini_thumb_magic,duration,");
        sqlStatement.append("artist,album,resolution,tags,category,language,mini_thumb_data,bookmark,");
        sqlStatement.append("NULL as picasa_id, ");
        sqlStatement.append("NULL as orientation ");
        sqlStatement.append("from video ");
        sqlStatement.append("where device_id=? ");
        sqlStatement.append("union ");
        sqlStatement.append("select _id, item_id, _data, _size, _display_name, mime_type, title, date_created,");
        sqlStatement.append("date_added, date_modified, description,parent_id,device_id,ref_id,albumart_uri,upnp_class,");
        sqlStatement.append("isprivate,latitude,longitude,datetaken,bucket_id,bucket_display_name,mini_thumb_magic,");
        sqlStatement.append("NULL as duration,NULL as artist,NULL as album,NULL as resolution,NULL as tags,NULL as category,");
        sqlStatement.append("NULL as language,NULL as mini_thumb_data,NULL as bookmark, ");
        sqlStatement.append("picasa_id,orientation ");
        sqlStatement.append("from image ");
        sqlStatement.append("where device_id=? ");
        // LIMIT follows the ORDER BY of the whole union. Paging therefore walks the mixed image
        // and video list newest first. For example, start 10 and num 10 gives the 11th to 20th
        // newest items across both tables.
        sqlStatement.append("order by date_created desc LIMIT ");
        sqlStatement.append(String.valueOf(start) + "," + num);
        Cursor cursor = SqliteDao.query(sqlStatement.toString(), new String[] { String.valueOf(deviceId), String.valueOf(deviceId) });
        medias = DlnaMediaInfo.getImagesAndVideos(cursor);
        return medias;
    }

    /**
     * Pages the combined image and video list across all devices. There are no placeholders, so
     * the selection args are null.
     */
    public static List<DlnaMediaInfo> getImageAndVideoWithPagination(int start, int num) {
        List<DlnaMediaInfo> medias = new ArrayList<DlnaMediaInfo>();
        // 视频、图片取出特有及匹配字段后使用"union"进行拼接
        StringBuffer sqlStatement = new StringBuffer();
        sqlStatement.append("select _id, item_id, _data, _size, _display_name, mime_type, title, date_created,");
        sqlStatement.append("date_added, date_modified, description,parent_id,device_id,ref_id,albumart_uri,upnp_class,");
        sqlStatement.append("isprivate,latitude,longitude,datetaken,bucket_id,bucket_display_name,mini_thumb_magic,duration,");
        sqlStatement.append("artist,album,resolution,tags,category,language,mini_thumb_data,bookmark,");
        sqlStatement.append("NULL as picasa_id, ");
        sqlStatement.append("NULL as orientation ");
        sqlStatement.append("from video ");
        sqlStatement.append("union ");
        sqlStatement.append("select _id, item_id, _data, _size, _display_name, mime_type, title, date_created,");
        sqlStatement.append("date_added, date_modified, description,parent_id,device_id,ref_id,albumart_uri,upnp_class,");
        sqlStatement.append("isprivate,latitude,longitude,datetaken,bucket_id,bucket_display_name,mini_thumb_magic,");
        sqlStatement.append("NULL as duration,NULL as artist,NULL as album,NULL as resolution,NULL as tags,NULL as category,");
        sqlStatement.append("NULL as language,NULL as mini_thumb_data,NULL as bookmark, ");
        sqlStatement.append("picasa_id,orientation ");
        sqlStatement.append("from image ");
        sqlStatement.append("order by date_created desc LIMIT ");
        sqlStatement.append(String.valueOf(start) + "," + num);
        Cursor cursor = SqliteDao.query(sqlStatement.toString(), null);
        medias = DlnaMediaInfo.getImagesAndVideos(cursor);
        return medias;
    }

    /**
     * 根据设备ID查询图片
     * 
     * @param deviceId 设备ID
     * @param searchTxt 查询字符串
     * @return
     */
    public static List<DlnaImageInfo> getImageBySearchQuery(int deviceId, String searchTxt) {
        List<DlnaImageInfo> images = new ArrayList<DlnaImageInfo>();
        // Delegates to the shared search helper with table name "Image".
        Cursor cursor = getMediasBySearchQuery(deviceId, "Image", searchTxt);
        images = DlnaImageInfo.getImages(cursor);
        return images;
    }

    /**
     * 不根据设备ID查询图片
     * 
     * @param searchTxt 查询字符串
     * @return
     */
    public static List<DlnaImageInfo> getImageBySearchQuery(String searchTxt) {
        List<DlnaImageInfo> images = new ArrayList<DlnaImageInfo>();
        Cursor cursor = getMediasBySearchQuery("Image", searchTxt);
        images = DlnaImageInfo.getImages(cursor);
        return images;
    }

    /**
     * Image items directly inside the given folder of the given device.
     */
    public static List<DlnaImageInfo> getImageChildrenByDeviceIdAndFolderId(int deviceId, String folderId) {
        List<DlnaImageInfo> images = new ArrayList<DlnaImageInfo>();
        String sqlStatement = "select * from image where device_id=? and parent_id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
        images = DlnaImageInfo.getImages(cursor);
        return images;
    }

    /**
     * Same first-row-or-null pattern as the other by-id lookups. size() > 0 here is equivalent to
     * !isEmpty().
     */
    public static DlnaImageInfo getImageInfoById(int deviceId, int imageId) {
        DlnaImageInfo imageInfo = null;
        String sqlStatement = "select * from image where device_id=? and _id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), String.valueOf(imageId) });
        List<DlnaImageInfo> images = DlnaImageInfo.getImages(cursor);
        if (images.size() > 0) {
            imageInfo = images.get(0);
        }
        return imageInfo;
    }

    /**
     * All images of a device, newest date_created first.
     */
    public static List<DlnaImageInfo> getImagesByDeviceId(int deviceId) {
        List<DlnaImageInfo> images = new ArrayList<DlnaImageInfo>();
        String sqlStatement = "select * from image where device_id=? order by date_created desc";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
        images = DlnaImageInfo.getImages(cursor);
        return images;
    }

    /**
     * Pages one device's images in _id order, not by date. Consecutive pages stay stable as long
     * as no rows are inserted with lower ids.
     */
    public static List<DlnaImageInfo> getImagesByDeviceIdWithPagination(int deviceId, int start, int num) {
        List<DlnaImageInfo> images = new ArrayList<DlnaImageInfo>();
        String sqlStatement = "select * from image where device_id=? order by _id asc LIMIT " + start + "," + num;
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
        images = DlnaImageInfo.getImages(cursor);
        return images;
    }

    /**
     * Pages all images in _id order, with the offset and count placed in the SQL text.
     */
    public static List<DlnaImageInfo> getImagesWithPagination(int start, int num) {
        List<DlnaImageInfo> images = new ArrayList<DlnaImageInfo>();
        String sqlStatement = "select * from image order by _id asc LIMIT " + start + "," + num;
        Cursor cursor = SqliteDao.query(sqlStatement, null);
        images = DlnaImageInfo.getImages(cursor);
        return images;
    }

    /**
     * 根据设备ID查询媒体信息
     * 
     * @param deviceId 设备ID
     * @param mediaType 媒体类型
     * @param searchTxt 查询字符串
     * @return
     */
    public static Cursor getMediasBySearchQuery(int deviceId, String mediaType, String searchTxt) {
        StringBuffer sqlStatement = new StringBuffer();
        String[] selectionArgs = null;

        // The SQL is only built when searchTxt is not the empty string. Otherwise the statement
        // stays empty and the selection args stay null when passed to SqliteDao.query.
        if (!"".equals(searchTxt)) {
            // mediaType is concatenated as the table name. Callers pass "Audio", "Image", "Video"
            // or "Tuner", and SQLite table names are case-insensitive, so these resolve to the
            // lower-case tables used elsewhere.
            sqlStatement.append("select * from " + mediaType + " where ");
            // -1 is the value that means any device. Any other id is written into the SQL as an
            // integer literal rather than bound.
            if (-1 != deviceId) {
                sqlStatement.append("device_id=" + deviceId + " and ");
            }
            sqlStatement.append("title like ?");
            // The Java literal "\\" yields one backslash, so the SQL reads ESCAPE '\'. This makes
            // the backslashes added by getFormatLike mark literal % and _.
            sqlStatement.append(" escape '\\'");
            // The escaped text is wrapped in % on both sides, giving a substring match on title.
            // For example, "sun" matches "Sunset" and "sun_01" under SQLite's default
            // case-insensitive LIKE for ASCII.
            selectionArgs = new String[] { "%" + getFormatLike(searchTxt) + "%" };
        }

        // Returns the raw cursor. The caller hands it to the matching converter, which turns it
        // into typed info objects.
        Cursor cursor = SqliteDao.query(sqlStatement.toString(), selectionArgs);
        return cursor;
    }

    /**
     * 不根据设备ID查询媒体信息
     * 
     * @param mediaType 媒体类型
     * @param searchTxt 查询字符串
     * @return
     */
    public static Cursor getMediasBySearchQuery(String mediaType, String searchTxt) {
        StringBuffer sqlStatement = new StringBuffer();
        String[] selectionArgs = null;

        // Same as the device-aware overload without the device_id condition. An empty searchTxt
        // likewise leaves the SQL empty and the args null.
        if (!"".equals(searchTxt)) {
            sqlStatement.append("select * from " + mediaType + " where ");
            sqlStatement.append("title like ?");
            sqlStatement.append(" escape '\\'");
            selectionArgs = new String[] { "%" + getFormatLike(searchTxt) + "%" };
        }

        Cursor cursor = SqliteDao.query(sqlStatement.toString(), selectionArgs);
        return cursor;
    }

    /**
     * Total audio rows over all devices. The other count methods for a single table follow the
     * same query, read, log and close steps.
     */
    public static int getTotalAudio() {
        int count = 0;
        String sqlStatement = "select count(_id) from audio ";
        Cursor cursor = null;
        try {
            cursor = SqliteDao.query(sqlStatement, null);
            // A null cursor from SqliteDao.query yields 0. The finally block still runs, but with
            // nothing to close.
            if (cursor == null) {
                return 0;
            }
            // count(_id) always returns exactly one row, so the first row's column 0 is the total.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    public static int getTotalAudioByDeviceId(int deviceId) {
        int count = 0;
        String sqlStatement = "select count(_id) from audio where device_id=?";
        Cursor cursor = null;
        try {
            cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
            if (cursor == null) {
                return 0;
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Counts every direct child of a folder: subfolders, images, audio and video, in that order.
     * Tuners are not included. For example, 2 subfolders, 5 images, 0 audio and 3 videos give 10.
     */
    public static int getTotalFolderByDeviceIdAndFolderId(int deviceId, String folderId) {
        int count = 0;
        try {
            String sqlStatement = "select count(_id) from folder where device_id=? and parent_id=?";
            Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
            // A null cursor skips that table's contribution instead of failing, so the total
            // covers only the tables that returned a cursor.
            if (null != cursor) {
                cursor.moveToFirst();
                count = count + cursor.getInt(0);
                cursor.close();
            }

            sqlStatement = "select count(_id) from image where device_id=? and parent_id=?";
            cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
            if (null != cursor) {
                cursor.moveToFirst();
                count = count + cursor.getInt(0);
                cursor.close();
            }

            sqlStatement = "select count(_id) from audio where device_id=? and parent_id=?";
            cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
            if (null != cursor) {
                cursor.moveToFirst();
                count = count + cursor.getInt(0);
                cursor.close();
            }

            sqlStatement = "select count(_id) from video where device_id=? and parent_id=?";
            cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
            if (null != cursor) {
                cursor.moveToFirst();
                count = count + cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        }
        return count;
    }

    public static int getTotalImage() {
        int count = 0;
        String sqlStatement = "select count(_id) from image";
        Cursor cursor = null;
        try {
            cursor = SqliteDao.query(sqlStatement, null);
            if (cursor == null) {
                return 0;
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Two separate queries summed. For example, 40 images and 12 videos give 52. This matches the
     * row count of the union query only when UNION drops no duplicate rows.
     */
    public static int getTotalImageAndVideo() {
        return (getTotalImage() + getTotalVideo());
    }

    /**
     * Per-device version of the sum above, built from the two per-device count methods.
     */
    public static int getTotalImageAndVideoByDeviceId(int deviceId) {
        return (getTotalImageByDeviceId(deviceId) + getTotalVideoByDeviceId(deviceId));
    }

    public static int getTotalImageByDeviceId(int deviceId) {
        int count = 0;
        String sqlStatement = "select count(_id) from image where device_id=?";
        Cursor cursor = null;
        try {
            cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
            if (cursor == null) {
                return 0;
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Total tuner rows over all devices, returning 0 on a null cursor or a caught exception.
     */
    public static int getTotalTuner() {
        int count = 0;
        String sqlStatement = "select count(_id) from tuner";
        Cursor cursor = null;
        try {
            cursor = SqliteDao.query(sqlStatement, null);
            if (cursor == null) {
                return 0;
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Tuner rows of a single device, bound by device id.
     */
    public static int getTotalTunerByDeviceId(int deviceId) {
        int count = 0;
        String sqlStatement = "select count(_id) from tuner where device_id=?";
        Cursor cursor = null;
        try {
            cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
            if (cursor == null) {
                return 0;
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    public static int getTotalVideo() {
        int count = 0;
        String sqlStatement = "select count(_id) from video ";
        Cursor cursor = null;
        try {
            cursor = SqliteDao.query(sqlStatement, null);
            if (cursor == null) {
                return 0;
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Video rows of a single device, returning 0 on a null cursor or a caught exception.
     */
    public static int getTotalVideoByDeviceId(int deviceId) {
        int count = 0;
        String sqlStatement = "select count(_id) from video where device_id=?";
        Cursor cursor = null;
        try {
            cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
            if (cursor == null) {
                return 0;
            }
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            DebugLog.e(LOG_TAG, e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Tuners are ordered by channel_nr ascending, not by date or _id.
     */
    public static List<DlnaTunerInfo> getTunerByDeviceId(int deviceId) {
        List<DlnaTunerInfo> tuners = new ArrayList<DlnaTunerInfo>();
        String sqlStatement = "select * from tuner where device_id=? order by channel_nr asc";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
        tuners = DlnaTunerInfo.getTuners(cursor);
        return tuners;
    }

    /**
     * Pages a device's tuners in channel order. For example, start 0 and num 5 returns the five
     * lowest channel numbers.
     */
    public static List<DlnaTunerInfo> getTunerByDeviceIdWithPagination(int deviceId, int start, int num) {
        List<DlnaTunerInfo> tuners = new ArrayList<DlnaTunerInfo>();
        String sqlStatement = "select * from tuner where device_id=? order by channel_nr asc LIMIT " + start + "," + num;
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
        tuners = DlnaTunerInfo.getTuners(cursor);
        return tuners;
    }

    /**
     * 根据设备ID查询电台信息
     * 
     * @param deviceId 设备ID
     * @param searchTxt 查询字符串
     * @return
     */
    public static List<DlnaTunerInfo> getTunerBySearchQuery(int deviceId, String searchTxt) {
        List<DlnaTunerInfo> tuners = new ArrayList<DlnaTunerInfo>();
        // Delegates to the shared search helper with table name "Tuner", matching on the title
        // column.
        Cursor cursor = getMediasBySearchQuery(deviceId, "Tuner", searchTxt);
        tuners = DlnaTunerInfo.getTuners(cursor);
        return tuners;
    }

    /**
     * 不根据设备ID查询电台信息
     * 
     * @param searchTxt 查询字符串
     * @return
     */
    public static List<DlnaTunerInfo> getTunerBySearchQuery(String searchTxt) {
        List<DlnaTunerInfo> tuners = new ArrayList<DlnaTunerInfo>();
        Cursor cursor = getMediasBySearchQuery("Tuner", searchTxt);
        tuners = DlnaTunerInfo.getTuners(cursor);
        return tuners;
    }

    /**
     * Tuner items directly inside the given folder of the given device.
     */
    public static List<DlnaTunerInfo> getTunerChildrenByDeviceIdAndFolderId(int deviceId, String folderId) {
        List<DlnaTunerInfo> tuners = new ArrayList<DlnaTunerInfo>();
        String sqlStatement = "select * from tuner where device_id=? and parent_id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
        tuners = DlnaTunerInfo.getTuners(cursor);
        return tuners;
    }

    /**
     * Returns the matching tuner or null when no row has this device id and _id.
     */
    public static DlnaTunerInfo getTunerInfoById(int deviceId, int tunerId) {
        DlnaTunerInfo tunerInfo = null;
        String sqlStatement = "select * from tuner where device_id=? and _id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), String.valueOf(tunerId) });
        List<DlnaTunerInfo> tuners = DlnaTunerInfo.getTuners(cursor);
        if (!tuners.isEmpty()) {
            tunerInfo = tuners.get(0);
        }
        return tunerInfo;
    }

    public static List<DlnaTunerInfo> getTunerWithPagination(int start, int num) {
        List<DlnaTunerInfo> tuners = new ArrayList<DlnaTunerInfo>();
        // The table name "Tuner" resolves to the same table as "tuner" in the other queries,
        // because SQLite identifiers are case-insensitive.
        String sqlStatement = "select * from Tuner order by channel_nr asc LIMIT " + start + "," + num;
        Cursor cursor = SqliteDao.query(sqlStatement, null);
        tuners = DlnaTunerInfo.getTuners(cursor);
        return tuners;
    }

    /**
     * Videos of one device, newest date_created first.
     */
    public static List<DlnaVideoInfo> getVideoByDeviceId(int deviceId) {
        List<DlnaVideoInfo> videos = new ArrayList<DlnaVideoInfo>();
        String sqlStatement = "select * from video where device_id=? order by date_created desc";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
        videos = DlnaVideoInfo.getVideos(cursor);
        return videos;
    }

    /**
     * Pages one device's videos in _id order, with offset and count in the SQL text.
     */
    public static List<DlnaVideoInfo> getVideoByDeviceIdWithPagination(int deviceId, int start, int num) {
        List<DlnaVideoInfo> videos = new ArrayList<DlnaVideoInfo>();
        String sqlStatement = "select * from video where device_id=? order by _id asc LIMIT " + start + "," + num;
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId) });
        videos = DlnaVideoInfo.getVideos(cursor);
        return videos;
    }

    /**
     * 根据设备ID查询视频信息
     * 
     * @param deviceId 设备ID
     * @param searchTxt 查询字符串
     * @return
     */
    public static List<DlnaVideoInfo> getVideoBySearchQuery(int deviceId, String searchTxt) {
        List<DlnaVideoInfo> videos = new ArrayList<DlnaVideoInfo>();
        // Delegates to the shared search helper with table name "Video".
        Cursor cursor = getMediasBySearchQuery(deviceId, "Video", searchTxt);
        videos = DlnaVideoInfo.getVideos(cursor);
        return videos;
    }

    /**
     * 不根据设备ID查询视频信息
     * 
     * @param searchTxt 查询字符串
     * @return
     */
    public static List<DlnaVideoInfo> getVideoBySearchQuery(String searchTxt) {
        List<DlnaVideoInfo> videos = new ArrayList<DlnaVideoInfo>();
        Cursor cursor = getMediasBySearchQuery("Video", searchTxt);
        videos = DlnaVideoInfo.getVideos(cursor);
        return videos;
    }

    /**
     * Video items directly inside the given folder of the given device.
     */
    public static List<DlnaVideoInfo> getVideoChildrenByDeviceIdAndFolderId(int deviceId, String folderId) {
        List<DlnaVideoInfo> videos = new ArrayList<DlnaVideoInfo>();
        String sqlStatement = "select * from video where device_id=? and parent_id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), folderId });
        videos = DlnaVideoInfo.getVideos(cursor);
        return videos;
    }

    /**
     * Returns the first matching video or null.
     */
    public static DlnaVideoInfo getVideoInfoById(int deviceId, int videoId) {
        DlnaVideoInfo videoInfo = null;
        String sqlStatement = "select * from video where device_id=? and _id=?";
        Cursor cursor = SqliteDao.query(sqlStatement, new String[] { String.valueOf(deviceId), String.valueOf(videoId) });
        List<DlnaVideoInfo> videos = DlnaVideoInfo.getVideos(cursor);
        if (!videos.isEmpty()) {
            videoInfo = videos.get(0);
        }
        return videoInfo;
    }

    /**
     * Pages all devices' videos in _id order. For example, start 30 and num 15 returns rows 31 to
     * 45.
     */
    public static List<DlnaVideoInfo> getVideoWithPagination(int start, int num) {
        List<DlnaVideoInfo> videos = new ArrayList<DlnaVideoInfo>();
        String sqlStatement = "select * from video order by _id asc LIMIT " + start + "," + num;
        Cursor cursor = SqliteDao.query(sqlStatement, null);
        videos = DlnaVideoInfo.getVideos(cursor);
        return videos;
    }
}
