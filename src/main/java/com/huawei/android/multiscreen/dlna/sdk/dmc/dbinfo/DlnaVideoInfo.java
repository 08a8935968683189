/*
 * Wraps one row of a video media cursor as a DLNA video record and turns whole cursors into lists
 * of such records. The static getVideos methods walk a cursor from its first row and make a new
 * object per row. getInfo copies the shared columns through the parent and then the video columns
 * named by the constants below, and setDlna stamps each record with the isSafe flag. getVideos
 * closes the cursor on every path where it is not null, so callers hand it over and must not use
 * it afterwards. Fields not filled from the cursor, such as thumbnailsdata and isQuery, change
 * only through their setters.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import android.content.Context;
import android.database.Cursor;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class DlnaVideoInfo extends DlnaAVInfo
{
    private static final String TAG = "DLNAVideoInfo";

    // 视频媒体库支持的列******************************************
    public static final String BUCKET_ID = "bucket_id";

    public static final String BUCKET_NAME = "bucket_display_name";

    public static final String DESCRIPTION = "description";

    public static final String DATE_TAKEN = "datetaken";

    public static final String LATITUDE = "latitude";

    /**
     * Column name read into longitude by getInfo through getDoubleColumn, paired with LATITUDE for
     * latitude.
     */
    public static final String LONGTIGUDE = "longitude";

    public static final String TAGS = "tags";

    public static final String RESOLUTION = "resolution";

    public static final String LANGUAGE = "language";

    public static final String MINI_THUMB_DATA = "mini_thumb_data";

    public static final String MINI_THUMB_MAGIC = "mini_thumb_magic";

    public static final String IS_PRIVATE = "isprivate";

    public static final String CATEGORY = "category";

    public static final String ROOTID = "root_id";

    // 视频媒体库支持的列******************************************
    private String thumbnailsdata;

    private String bucketId;

    private String bucketName;

    /**
     * Only setQuery changes this flag, so a record built by getVideos keeps the default false.
     */
    private boolean isQuery;

    private String tags;

    private String resolution;

    private String category;

    private String description;

    private String language;

    private String miniThumbData;

    private int miniThumbMagic;

    private int dateTaken;

    private double latitude; // 纬度

    private double longitude; // 经度

    /**
     * Shorthand for getVideos(cur, true), so every record in the list is marked with
     * setDlna(true).
     */
    public static List<DlnaVideoInfo> getVideos(Cursor cur)
    {
        return getVideos(cur, true);
    }

    /**
     * Shorthand for the three-argument form with isSafe set to true.
     */
    public static List<DlnaVideoInfo> getVideos(Cursor cur, Context context)
    {
        return getVideos(cur, true, context);
    }

    /**
     * Returns one record per row, in cursor order, and a null cursor gives an empty list. If
     * reading a row throws, the exception is logged, the cursor is still closed, and the rows read
     * before the failure are returned. For example, a failure on row 3 of 5 yields a list of 2,
     * because the failing record is never added.
     */
    public static List<DlnaVideoInfo> getVideos(Cursor cur, boolean isSafe)
    {
        List<DlnaVideoInfo> dlnaVideoInfos = new ArrayList<DlnaVideoInfo>();
        try
        {
            if (cur != null)
            {
                cur.moveToFirst();
                cur.moveToFirst();
                // On a cursor with no rows isAfterLast is already true after moveToFirst, so the
                // loop makes no record and the result is empty.
                while (!cur.isAfterLast())
                {
                    DlnaVideoInfo info = new DlnaVideoInfo();
                    // getInfo reads the row the cursor points at now, so it must run before
                    // moveToNext moves to the next row.
                    info.getInfo(cur);
                    info.setDlna(isSafe);
                    dlnaVideoInfos.add(info);
                    cur.moveToNext();
                }
            }
            else
            {
                return dlnaVideoInfos;
            }
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "getVideos happened Exception");
        }
        finally
        {
            // This block also runs after the early return for a null cursor, where the check skips
            // close. A non-null cursor is closed whether the loop finished or threw.
            if (cur != null)
            {
                cur.close();
            }
        }

        return dlnaVideoInfos;
    }

    /**
     * Uses the same row walk as the two-argument form, but an exception is dropped without
     * logging. The partial list is still returned and the cursor is still closed.
     */
    public static List<DlnaVideoInfo> getVideos(Cursor cur, boolean isSafe,
            Context context)
    {
        List<DlnaVideoInfo> dlnaVideoInfos = new ArrayList<DlnaVideoInfo>();
        try
        {
            if (cur != null)
            {
                cur.moveToFirst();
                cur.moveToFirst();
                while (!cur.isAfterLast())
                {
                    DlnaVideoInfo info = new DlnaVideoInfo();
                    info.getInfo(cur);
                    info.setDlna(isSafe);
                    dlnaVideoInfos.add(info);
                    cur.moveToNext();
                }
            }
            else
            {
                return dlnaVideoInfos;
            }
        }
        catch (Exception e)
        {
            // 忽略异常，返回已读取的结果
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }

        return dlnaVideoInfos;
    }

    public String getBucketId()
    {
        return this.bucketId;
    }

    public String getBucketName()
    {
        return this.bucketName;
    }

    public String getCategory()
    {
        return this.category;
    }

    public int getDateTaken()
    {
        return this.dateTaken;
    }

    public String getDescription()
    {
        return this.description;
    }

    /**
     * Returns the inherited height field; none of the video column reads in getInfo below set it.
     */
    @Override
    public int getHeight()
    {
        return this.height;
    }

    /**
     * super.getInfo runs before the null check, so the parent also receives a null cursor. For a
     * non-null cursor, the video columns are then read from the current row into the matching
     * fields, with dateTaken and miniThumbMagic as ints and the coordinates as doubles.
     */
    @Override
    public void getInfo(Cursor cur)
    {
        super.getInfo(cur);
        if (cur == null)
        {
            return;
        }

        this.description = getStringColumn(DESCRIPTION, cur);
        this.bucketId = getStringColumn(BUCKET_ID, cur);
        this.bucketName = getStringColumn(BUCKET_NAME, cur);
        this.dateTaken = getIntColumn(DATE_TAKEN, cur);
        this.miniThumbMagic = getIntColumn(MINI_THUMB_MAGIC, cur);
        this.resolution = getStringColumn(RESOLUTION, cur);
        this.tags = getStringColumn(TAGS, cur);
        this.category = getStringColumn(CATEGORY, cur);
        this.language = getStringColumn(LANGUAGE, cur);
        this.miniThumbData = getStringColumn(MINI_THUMB_DATA, cur);
        this.longitude = getDoubleColumn(LONGTIGUDE, cur);
        this.latitude = getDoubleColumn(LATITUDE, cur);
    }

    public String getLanguage()
    {
        return this.language;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public String getMiniThumbData()
    {
        return this.miniThumbData;
    }

    public int getMiniThumbMagic()
    {
        return this.miniThumbMagic;
    }

    public String getResolution()
    {
        return this.resolution;
    }

    public String getTags()
    {
        return this.tags;
    }

    /**
     * thumbnailsdata is never read from the cursor, so this returns only what setThumbnailsdata
     * stored, or null until then.
     */
    public String getThumbnailsdata()
    {
        return this.thumbnailsdata;
    }

    /**
     * Returns the inherited width field; getInfo here reads no width column.
     */
    @Override
    public int getWidth()
    {
        return this.width;
    }

    public boolean isQuery()
    {
        return isQuery;
    }

    public void setBucketId(String bucketId)
    {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName)
    {
        this.bucketName = bucketName;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setDateTaken(int dateTaken)
    {
        this.dateTaken = dateTaken;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setMiniThumbData(String miniThumbData)
    {
        this.miniThumbData = miniThumbData;
    }

    public void setMiniThumbMagic(int miniThumbMagic)
    {
        this.miniThumbMagic = miniThumbMagic;
    }

    public void setQuery(boolean isQuery)
    {
        this.isQuery = isQuery;
    }

    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }

    public void setTags(String tags)
    {
        this.tags = tags;
    }

    public void setThumbnailsdata(String thumbnailsdata)
    {
        this.thumbnailsdata = thumbnailsdata;
    }

    @Override
    public void setWidth(int width)
    {
        this.width = width;
    }

}
