/*
 * Turns each row of an image query cursor into a DlnaImageInfo, filling it from that row through
 * the inherited getInfo and marking it as DLNA. Rows are read from first to past-last, so a cursor
 * with no rows gives an empty list.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import android.database.Cursor;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存表Image中的一行
 */
public class DlnaImageInfo extends DlnaMediaInfo
{
    private static final String TAG = "DlnaImageInfo";

    /**
     * Builds one DlnaImageInfo per row and closes the cursor. A null cursor gives an empty list.
     */
    public static List<DlnaImageInfo> getImages(Cursor cur)
    {
        List<DlnaImageInfo> images = new ArrayList<DlnaImageInfo>();
        if (cur == null)
        {
            return images;
        }
        try
        {
            cur.moveToFirst();
            while (!cur.isAfterLast())
            {
                DlnaImageInfo info = new DlnaImageInfo();
                info.getInfo(cur);
                info.setDlna(true);
                images.add(info);
                cur.moveToNext();
            }
        }
        catch (Exception e)
        {
            // If a row fails, the images built before it are still returned.
            DebugLog.e(TAG, "getImages happened Exception");
        }
        finally
        {
            cur.close();
        }
        return images;
    }
}
