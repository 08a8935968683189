/*
 * Turns the rows of a query cursor into DlnaAudioInfo objects, each filled from its own row by the
 * inherited getInfo and marked as DLNA. The loop runs from the first row until the cursor is past
 * the last, so an empty cursor gives an empty list.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import android.database.Cursor;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存表Audio中的一行
 */
public class DlnaAudioInfo extends DlnaAVInfo
{
    private static final String TAG = "DlnaAudioInfo";

    /**
     * Builds one DlnaAudioInfo per row and closes the cursor. A null cursor gives an empty list.
     */
    public static List<DlnaAudioInfo> getAudios(Cursor cur)
    {
        List<DlnaAudioInfo> audios = new ArrayList<DlnaAudioInfo>();
        if (cur == null)
        {
            return audios;
        }
        try
        {
            cur.moveToFirst();
            while (!cur.isAfterLast())
            {
                DlnaAudioInfo info = new DlnaAudioInfo();
                info.getInfo(cur);
                info.setDlna(true);
                audios.add(info);
                cur.moveToNext();
            }
        }
        catch (Exception e)
        {
            // A failure partway through keeps the rows already added, and the method returns them.
            DebugLog.e(TAG, "getAudios happened Exception");
        }
        finally
        {
            cur.close();
        }
        return audios;
    }
}
