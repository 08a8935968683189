/*
 * Maps the rows of a folder listing cursor to folder objects, and reads a parent folder id from
 * the first row of a cursor. Both static helpers close the cursor whatever happens, so callers
 * must not use it afterwards. Per-row fields come from getInfo, which fills the base id and device
 * id and then the name, parent id, folder id and operate type. The modification time, data and
 * mount path are set only through setters.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import android.database.Cursor;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class DlnaFolderInfo extends DlnaBaseInfo
{
    /**
     * Column names are matched exactly against the cursor's labels. DISPLAY_NAME and PARENT_ID
     * hold the same names as the media constants NAME and PARENT_ID.
     */
    public static final String DISPLAY_NAME = "_display_name";

    public static final String PARENT_ID = "parent_id";

    public static final String OPERATE_TYPE = "operateType";

    public static final String FOLDER_ID = "folder_id";

    /**
     * 返回文件列表
     * 
     * @param cursor
     *            cursor游标
     * @return 返回文件列表
     */
    public static List<DlnaFolderInfo> getFolders(Cursor cursor)
    {
        List<DlnaFolderInfo> folders = new ArrayList<DlnaFolderInfo>();
        DlnaFolderInfo folder = null;
        if (null != cursor)
        {
            try
            {
                // Walks from the first row until isAfterLast, so an empty cursor gives an empty
                // list; each folder is marked dlna = true.
                cursor.moveToFirst();
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    folder = new DlnaFolderInfo();
                    folder.getInfo(cursor);
                    folder.setDlna(true);
                    folders.add(folder);
                    cursor.moveToNext();
                }

            }
            catch (Exception e)
            {
                // An exception stops the walk and is only logged; folders already added are still
                // returned.
                DebugLog.e("DlnaFolderInfo","getFolders happened Exception");
            }finally
            {
                // Closing here makes the cursor unusable for the caller in every outcome,
                // including the empty and failed cases.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return folders;
    }

    /**
     * 返回父文件id
     * 
     * @param cursor
     *            游标
     * @return 父文件列表id
     */
    public static String getParentFolderId(Cursor cursor)
    {
        // Stays null when the cursor is null, when the parent_id column is missing or when the
        // read throws; only the first row is ever read.
        String s = null;

        if (null != cursor)
        {
            try
            {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(PARENT_ID);

                if (index >= 0)
                {
                    s = cursor.getString(index);
                }
            }
            catch (Exception e)
            {
                DebugLog.e("DlnaFolderInfo","getParentFolderId happened Exception");
            }finally
            {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return s;
    }

    /**
     * 父文件id
     */
    private String parentId;

    /**
     * 修改时间
     */
    private String lastmodifiedtime;

    /**
     * 文件id
     */
    private String folderId;

    /**
     * 文件名称
     */
    private String name;

    /**
     * 文件
     */
    private String data;

    /**
     * Read as an int, so it is -1 when the operateType column is missing.
     */
    private int operateType;

    /**
     * 文件挂载路径
     */
    private String mount_path = null;

    public String getData()
    {
        return data;
    }

    public String getFolderId()
    {
        return folderId;
    }

    public String getLastmodifiedtime()
    {
        return lastmodifiedtime;
    }

    public String getMount_path()
    {
        return mount_path;
    }

    public String getName()
    {
        return name;
    }

    public int getOperateType()
    {
        return operateType;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    @Override
    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setFolderId(String folderId)
    {
        this.folderId = folderId;
    }

    public void setLastmodifiedtime(String lastmodifiedtime)
    {
        this.lastmodifiedtime = lastmodifiedtime;
    }

    public void setMount_path(String mount_path)
    {
        this.mount_path = mount_path;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOperateType(int operateType)
    {
        this.operateType = operateType;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    @Override
    public void getInfo(Cursor cursor)
    {
        super.getInfo(cursor);
        if (null == cursor)
        {
            return;
        }

        // Missing string columns give "" rather than null, so a row without folder_id yields
        // folderId = "".
        this.name = getStringColumn(DISPLAY_NAME, cursor);
        this.parentId = getStringColumn(PARENT_ID, cursor);
        this.folderId = getStringColumn(FOLDER_ID, cursor);
        this.operateType = getIntColumn(OPERATE_TYPE, cursor);
    }

}
