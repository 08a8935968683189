/*
 * Supplies the shared base for rows read from Android database cursors: the row id, the device id
 * and a dlna flag, plus typed column readers that subclasses use to fill their own fields. Each
 * reader looks a column up by name. Instead of throwing, it returns a fixed default when the
 * cursor is null, the column is missing or the read fails, so subclasses can call the readers
 * freely inside getInfo.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

/**
 * Implementing BaseColumns exposes the _ID constant, which getInfo uses for the standard "_id"
 * column.
 */
public class DlnaBaseInfo implements BaseColumns
{

    public  static final String DEVICE_ID = "device_id";
    /**
     * Instance field used as the log tag by every reader; the message text says which reader
     * failed.
     */
    private String TAG="DLNAInfo#getStringColumn#Exception";
    /**
     * 设备id
     */
    protected int deviceId;

    /**
     * 数据库id
     */
    protected int id;

    /**
     * 是否经过DLNA
     */
    protected boolean dlna;

    public int getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * 获得id
     * 
     * @return id
     */
    public final int getId()
    {
        return id;
    }

    /**
     * 设置id
     * 
     * @param id
     *            id
     */
    public final void setId(int id)
    {
        this.id = id;
    }

    /**
     * 是否经过dlna
     * 
     * @return 是否经过dlna
     */
    public final boolean isDlna()
    {
        return dlna;
    }

    /**
     * 设置dlna
     * 
     * @param dlna
     *            dlna
     */
    public final void setDlna(boolean dlna)
    {
        this.dlna = dlna;
    }

    /**
     * 根据cursor里得到列名为column的string类型的值
     * 
     * @param column
     *            列名
     * @param cursor
     *            游标
     * @return string字符串
     */
    protected String getStringColumn(String column, Cursor cursor)
    {
        // Only a null cursor is screened here; the int and long readers also screen a closed
        // cursor.
        if (null == cursor)
        {
            return "";
        }

        try {
            int index = cursor.getColumnIndex(column);
            // getColumnIndex returns -1 for an unknown name, so a missing column falls through to
            // the "" default rather than throwing.
            if (index >= 0)
            {
                return cursor.getString(index);
            }
        }catch (Exception e)
        {
            DebugLog.e(TAG,"getStringColumn hapened Exception");
        }

        return "";
    }

    /**
     * 根据cursor里面的column得到int类型的值
     * 
     * @param column
     *            列名
     * @param cursor
     *            游标
     * @return int值
     */
    protected int getIntColumn(String column, Cursor cursor)
    {
        // -1 is the int sentinel for a null or closed cursor, a missing column or a failed read.
        // It cannot be told apart from a stored -1.
        if (null == cursor || cursor.isClosed())
        {
            return -1;
        }
        try {
            int index = cursor.getColumnIndex(column);
            if (index >= 0)
            {
                return cursor.getInt(index);
            }
        }catch (Exception e)
        {
            DebugLog.e(TAG,"getIntColumn happened Exception");
        }

        return -1;
    }

    /**
     * 根据cursor里面的column列名得到long类型的值
     * 
     * @param column
     *            列名
     * @param cursor
     *            游标
     * @return long类型的值
     */
    protected long getLongColumn(String column, Cursor cursor)
    {
        if (null == cursor || cursor.isClosed())
        {
            return -1;
        }
        try {
            int index = cursor.getColumnIndex(column);
            if (index >= 0)
            {
                return cursor.getLong(index);
            }
        }catch (Exception e)
        {
            DebugLog.e(TAG,"getLongColumn happened Exception");
        }


        return -1;
    }

    /**
     * 根据cursor里面的column列名得到double类型的值
     * 
     * @param column
     *            列名
     * @param cursor
     *            游标
     * @return double类型的值
     */
    protected double getDoubleColumn(String column, Cursor cursor)
    {
        if (null == cursor)
        {
            // Negative infinity is the double sentinel, used for the same cases as -1 in the int
            // and long readers, except that a closed cursor is not screened first.
            return Double.NEGATIVE_INFINITY;
        }

        try {

            int index = cursor.getColumnIndex(column);
            if (index >= 0)
            {
                return cursor.getDouble(index);
            }
        }catch (Exception e)
        {
            DebugLog.e(TAG,"getDoubleColumn happened Exception");
        }


        return Double.NEGATIVE_INFINITY;
    }

    /**
     * 获得基本信息
     * 
     * @param cursor
     *            游标
     */
    protected void getInfo(Cursor cursor)
    {
        // With a null cursor both fields become -1 and nothing throws, so subclasses call this
        // first and then return early on null.
        this.id = getIntColumn(_ID, cursor);
        this.deviceId = getIntColumn(DEVICE_ID, cursor);
    }
}
