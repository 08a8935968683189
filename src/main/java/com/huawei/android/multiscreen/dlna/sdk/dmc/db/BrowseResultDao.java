/*
 * Builds and runs parameterized SQL for a local cache of browse results, kept in the Folder,
 * Video, Audio, Image and Tuner tables, plus a Device table, all keyed by device_id. getTableType
 * turns an item class string into one of the integer table codes. getTableName and getColumnName
 * turn that code and each raw key into table and column names. The create*Sql methods return a
 * two-row String[][] of {sql} and its args for the caller to execute. The delete and insert
 * methods build statement lists themselves and hand them to SqliteDao; most catch and log
 * exceptions, returning null or -1 where they return anything.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.db;

import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.constant.DLNAConst;
import com.huawei.android.multiscreen.dlna.sdk.constant.DLNAXMLConst;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.dlna.sdk.xml.ParseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览结果数据操作类
 */
public class BrowseResultDao
{

    private static final String TAG = "BrowseResultDao";

    /**
     * Table type codes shared by getTableName, getColumnName and getTableType; getTableType
     * returns -1 when no code fits.
     */
    public final static int FOLDER = 1;

    public final static int VIDEO = 2;

    public final static int AUDIO = 3;

    public final static int IMAGE = 4;

    public final static int TUNER = 5;

    /**
     * Eagerly created single instance, reached through getIntance; the private constructor keeps
     * other classes from making more.
     */
    private static BrowseResultDao instance = new BrowseResultDao();

    private BrowseResultDao()
    {

    }

    /**
     * 根据tableType获取key-column映射中的column
     *
     * @param key
     * @param tableType
     * @return
     */
    private String getColumnName(String key, int tableType)
    {
        // Resolves a raw key to a column through the map for the given table type. It returns null
        // for an empty key or an unknown table type, and the create*Sql callers skip any pair
        // whose column is null or blank. An exception thrown by a map lookup is logged and also
        // ends in null.
        try
        {
            if (TextUtils.isEmpty(key))
                return null;

            switch (tableType)
            {
                case FOLDER:
                    return DLNAConst.FOLDER_MAP.get(key);
                case VIDEO:
                    return DLNAConst.VIDEO_MAP.get(key);
                case AUDIO:
                    return DLNAConst.AUDIO_MAP.get(key);
                case IMAGE:
                    return DLNAConst.IMAGE_MAP.get(key);
                case TUNER:
                    return DLNAConst.TUNER_MAP.get(key);
                default:
                    return null;
            }
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "BrowseResultDao.getColumnName exception ", e);
        }

        return null;
    }

    public static BrowseResultDao getIntance()
    {
        return instance;
    }

    /**
     * 拼SQL语句：删除设备列表数据
     *
     * @param deviceId
     * @param lastDelList
     * @return
     */
    private String[][] getSqlFromLastDelList(int deviceId, List<String> lastDelList)
    {
        // Builds the placeholder list for an "item_id in" clause, one "?" per id. For three ids
        // the loop gives "?," at i=0 and i=1 and "? )" at i=2, so the fragment is "( ?,?,? )".
        StringBuffer itemSb = new StringBuffer();
        itemSb.append("( ");
        for (int i = 0; i < lastDelList.size(); i++)
        {
            if (i == lastDelList.size() - 1)
            {
                itemSb.append("? )");
            }
            else
            {
                itemSb.append("?,");
            }
        }
        List<String> argsList = new ArrayList<String>();
        // The device id goes first because callers put "device_id=?" before the in-list; the ids
        // follow in list order to match the placeholders.
        argsList.add(String.valueOf(deviceId));
        argsList.addAll(lastDelList);
        String sql = itemSb.toString();
        String[] args = argsList.toArray(new String[argsList.size()]);
        // Row 0 holds only the SQL fragment and row 1 the full argument array, the same layout as
        // the create*Sql results.
        return new String[][] {{sql}, args};
    }

    /**
     * Returns null for an unknown code; callers test the result with TextUtils.isEmpty and return
     * null in that case.
     */
    private String getTableName(int tableType)
    {
        switch (tableType)
        {
            case FOLDER:
                return "Folder";
            case VIDEO:
                return "Video";
            case AUDIO:
                return "Audio";
            case IMAGE:
                return "Image";
            case TUNER:
                return "Tuner";
            default:
                return null;
        }
    }

    /**
     * 注意：如果classValue是TUNER，则table类型为TUNER，否则适宜于视频则table类型为VIDEO，适宜于音频则table类型为AUDIO，适宜于图片则table类型为IMAGE,
     * 否则适宜于目录则table类型为FOLDER
     *
     * 其他情况视为不适宜，则table类型为-1
     *
     * @param classValue，ClassValue的值
     * @return Table类型，分别为5:Tuner，2:Video，3:Audio，4:Image，1:Folder，-1:不适用
     */
    public static int getTableType(String classValue)
    {
        // Checks run in the fixed order tuner, video, audio, image, folder, and the first hit
        // wins. Each step tries an exact match against the trimmed value, then a prefix fallback
        // for subclasses missing from the lists. A null class gives -1 without touching the lists.
        if (classValue == null)
        {
            return -1;
        }

        int size = DLNAXMLConst.TUNER_CLASS.size();
        for (int i = 0; i < size; i++)
        {
            String tunerClassi = DLNAXMLConst.TUNER_CLASS.get(i);
            if (classValue.trim().equals(tunerClassi))
            {
                return TUNER;
            }
        }

        // 由于ClassValue不够完整
        if (classValue.trim().startsWith("object.item.videoItem.videoBroadcast"))
        {
            return TUNER;
        }

        // 判断视频
        size = DLNAXMLConst.VIDEO_CLASS.size();
        for (int i = 0; i < size; i++)
        {
            String videoClasS = DLNAXMLConst.VIDEO_CLASS.get(i);
            if (classValue.trim().equals(videoClasS))
            {
                return VIDEO;
            }
        }

        // 由于vedioClass不够完整
        if (classValue.trim().startsWith("object.item.videoItem"))
        {
            return VIDEO;
        }


        // 判断音频
        size = DLNAXMLConst.AUDIO_CLASS.size();
        for (int i = 0; i < size; i++)
        {
            String audioClassi = DLNAXMLConst.AUDIO_CLASS.get(i);
            if (classValue.trim().equals(audioClassi))
            {
                return AUDIO;
            }
        }

        // Prefix fallback for audio subclasses that are not listed in AUDIO_CLASS.
        if (classValue.trim().startsWith("object.item.audioItem"))
        {
            return AUDIO;
        }


        // 判断图片
        size = DLNAXMLConst.IMAGE_CLASS.size();
        for (int i = 0; i < size; i++)
        {
            String imageClassi = DLNAXMLConst.IMAGE_CLASS.get(i);
            if (classValue.trim().equals(imageClassi))
            {
                return IMAGE;
            }
        }

        // Prefix fallback for image subclasses that are not listed in IMAGE_CLASS.
        if (classValue.trim().startsWith("object.item.imageItem"))
        {
            return IMAGE;
        }


        // 判断文件夹
        size = DLNAXMLConst.FOLDER_CLASS.size();
        for (int i = 0; i < size; i++)
        {
            String folderClassi = DLNAXMLConst.FOLDER_CLASS.get(i);
            if (classValue.trim().equals(folderClassi))
            {
                return FOLDER;
            }
        }

        // 由于folderClass不够完整
        if (classValue.trim().startsWith("object.container"))
        {
            return FOLDER;
        }

        // A value that matches no list and no prefix is treated as unsupported.
        return -1;
    }

    /**
     * 用于根据差异拼接删除差异数据的SQL，每项index为0表示key，index为1表示值
     *
     * @param changeDataList 数据源
     * @param tableType 表类型
     * @param deviceId 设备ID
     * @return String[][] SQL语句及对应参数 index=0时表示sql语句; index=1表示sql语句对应的参数值;
     */
    public String[][] createDelDataForLastChangeSql(List<String[]> changeDataList, int tableType, int deviceId)
    {
        // Scans the key/value pairs for the first one whose key maps to the column "item_id" with
        // a non-blank value, and returns a delete of that item for this device. Pairs after that
        // one are never read. If no pair qualifies, the result is null.
        if (changeDataList == null || changeDataList.isEmpty())
        {
            return null;
        }

        String tableName = getTableName(tableType);
        if (TextUtils.isEmpty(tableName))
        {
            return null;
        }

        try
        {
            String sql = null;
            String[] args = null;
            List<String> argList = new ArrayList<String>();

            int size = changeDataList.size();
            for (int i = 0; i < size; i++)
            {
                // Each entry must have at least two elements. A shorter array throws, and the
                // catch below logs it and returns null.
                String[] changeData = changeDataList.get(i);
                String key = changeData[0];
                String value = changeData[1];
                String column = getColumnName(key, tableType);
                if (column == null || value == null || column.trim().equals("") || value.trim().equals(""))
                {
                    continue;
                }

                if (column.equals("item_id"))
                {
                    // Arguments are added as value then device id, which matches the order of the
                    // two placeholders.
                    sql = "delete from " + tableName + " where item_id" + " = ? and device_id = ?";
                    argList.add(value);
                    argList.add(String.valueOf(deviceId));
                    args = argList.toArray(new String[argList.size()]);
                    return new String[][] {{sql}, args};
                }

            }
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "BrowseResultDao.createDelDataForLastChangeSql exception ", e);
        }

        return null;
    }

    /**
     * 用于拼接插入数据的SQL，每项index为0表示key，index为1表示值
     *
     * @param changeData 数据源
     * @param tableType 表类型
     * @param deviceId 设备ID
     * @return String[][] SQL语句及对应参数 index=0时表示sql语句; index=1表示sql语句对应的参数值;
     */
    public String[][] createInsertDataSql(List<String[]> changeData, int tableType, int deviceId)
    {
        // Collects one column and one "?" per mapped pair with a non-blank value, each followed by
        // a comma. On the last index it appends device_id and its placeholder, which uses up the
        // trailing comma. Example: pair 0 maps to column c with value "A", and pair 1 has an
        // unmapped key. Then i=0 gives "c," and "?,", and i=1 adds only device_id, so the fields
        // are "c,device_id", the values "?,?", and the args ["A","7"] for device 7.
        if (changeData == null || changeData.size() == 0)
        {
            return null;
        }

        String tableName = getTableName(tableType);
        if (TextUtils.isEmpty(tableName))
        {
            return null;
        }

        try
        {
            String sql = null;
            String[] args = null;
            List<String> argList = new ArrayList<String>();
            StringBuffer fieldsSb = new StringBuffer();
            StringBuffer paraSb = new StringBuffer();

            for (int i = 0; i < changeData.size(); i++)
            {
                String rawkey = changeData.get(i)[0];
                String rawvalue = changeData.get(i)[1];
                String column = getColumnName(rawkey, tableType);
                if (column == null || rawvalue == null || column.trim().equals("") || rawvalue.trim().equals(""))
                {

                }
                else
                {
                    // An item whose refID is set makes the whole method return null, so no insert
                    // is built for it.
                    if (rawkey.trim().equals("refID") && !TextUtils.isEmpty(rawvalue))
                    {
                        return null;
                    }
                    fieldsSb.append(column);
                    paraSb.append("?");
                    argList.add(rawvalue);
                    fieldsSb.append(",");
                    paraSb.append(",");
                }
                // This runs on the last index whether or not that pair was skipped, so device_id
                // is always the final column. If every pair was skipped, the statement inserts
                // device_id alone.
                if (i == changeData.size() - 1)
                {
                    // 因为以上判断中，需要一个非空值
                    fieldsSb.append("device_id");
                    paraSb.append("?");
                    argList.add(String.valueOf(deviceId));
                }
            }
            if (fieldsSb.length() <= 0 || paraSb.length() <= 0)
            {
                return null;
            }
            StringBuffer sb = new StringBuffer();
            // The final shape is "insert into T (c1,...,device_id) values(?,...,? )", with args in
            // the same order as the columns.
            sb.append("insert into " + tableName + " (");
            sb.append(fieldsSb.toString());
            sb.append(")");
            sb.append(" values");
            sb.append("(");
            sb.append(paraSb.toString());
            sb.append(" )");
            sql = sb.toString();
            args = argList.toArray(new String[argList.size()]);
            return new String[][] {{sql}, args};
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "BrowseResultDao.createInsertDataSql exception ", e);
        }
        return null;
    }

    /**
     * 删除设备
     *
     * @param deviceId
     */
    public void deleteDeviceData(int deviceId)
    {
        // Clears everything stored for one device, first the five media tables and then its Device
        // row. The six statements share one argument array because each has a single placeholder.
        try
        {
            List<String> sqlList = new ArrayList<String>();
            List<String[]> argsList = new ArrayList<String[]>();
            String[] argsa =
                    {
                            String.valueOf(deviceId)
                    };
            sqlList.add("delete from Image where device_id=?");
            argsList.add(argsa);
            sqlList.add("delete from Video where device_id=?");
            argsList.add(argsa);
            sqlList.add("delete from Audio where device_id=?");
            argsList.add(argsa);
            sqlList.add("delete from Tuner where device_id=?");
            argsList.add(argsa);
            sqlList.add("delete from Folder where device_id=?");
            argsList.add(argsa);
            sqlList.add("delete from Device where device_id=?");
            argsList.add(argsa);
            SqliteDao.batchExecSQL(sqlList, argsList);
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "BrowseResultDao.deleteFolder exception ", e);
        }
    }

    /**
     * 根据上次浏览删除列表
     *
     * @param deviceId
     * @param infoType 数据类型
     * @param lastDelList
     */
    public void deleteDeviceDataFromLastDel(int deviceId, EMediaInfoType infoType, List<String> lastDelList)
    {
        // A null id list returns at once. Otherwise one in-list fragment and one argument array
        // are built and reused for each statement the info type selects.
        if (lastDelList == null)
        {
            return;
        }
        try
        {
            List<String> sqlList = new ArrayList<String>();
            List<String[]> argsList = new ArrayList<String[]>();

            String[][] listSql = getSqlFromLastDelList(deviceId, lastDelList);

            switch (infoType)
            {
                case VIDEO:
                    sqlList.add("delete from Video where device_id=? and item_id in " + listSql[0][0]);
                    argsList.add(listSql[1]);
                    break;
                case AUDIO:
                    sqlList.add("delete from Audio where device_id=? and item_id in " + listSql[0][0]);
                    argsList.add(listSql[1]);
                    break;
                case IMAGE:
                    sqlList.add("delete from Image where device_id=? and item_id in " + listSql[0][0]);
                    argsList.add(listSql[1]);
                    break;
                // IMAGE_VIDEO removes the same ids from both Video and Image, because one list may
                // hold ids from either table.
                case IMAGE_VIDEO:
                    sqlList.add("delete from Video where device_id=? and item_id in " + listSql[0][0]);
                    argsList.add(listSql[1]);
                    sqlList.add("delete from Image where device_id=? and item_id in " + listSql[0][0]);
                    argsList.add(listSql[1]);
                    break;
                case TUNER:
                    sqlList.add("delete from Tuner where device_id=? and item_id in " + listSql[0][0]);
                    argsList.add(listSql[1]);
                    break;
                // Any other info type adds no statement, and Folder rows are never removed here.
                default:
                    break;
            }
            SqliteDao.batchExecSQL(sqlList, argsList);
            argsList.clear();
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "BrowseResultDao.deleteDeviceDataPartial exception ", e);
        }
    }

    /**
     * 根据infoType，删除不同类型列表
     *
     * @param deviceId
     * @param infoType 数据类型
     */
    public void deleteDeviceDataPartial(int deviceId, EMediaInfoType infoType)
    {
        // Works like deleteDeviceDataFromLastDel but clears every row of the chosen tables for the
        // device instead of a listed subset. IMAGE_VIDEO again covers both Video and Image.
        try
        {
            List<String> sqlList = new ArrayList<String>();
            List<String[]> argsList = new ArrayList<String[]>();
            String[] argsa =
                    {
                        String.valueOf(deviceId)
                    };
            switch (infoType)
            {
                case VIDEO:
                    sqlList.add("delete from Video where device_id=?");
                    argsList.add(argsa);
                    break;
                case AUDIO:
                    sqlList.add("delete from Audio where device_id=?");
                    argsList.add(argsa);
                    break;
                case IMAGE:
                    sqlList.add("delete from Image where device_id=?");
                    argsList.add(argsa);
                    break;
                case IMAGE_VIDEO:
                    sqlList.add("delete from Video where device_id=?");
                    argsList.add(argsa);
                    sqlList.add("delete from Image where device_id=?");
                    argsList.add(argsa);
                    break;
                case TUNER:
                    sqlList.add("delete from Tuner where device_id=?");
                    argsList.add(argsa);
                    break;
                default:
                    break;
            }
            SqliteDao.batchExecSQL(sqlList, argsList);
            argsList.clear();
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "BrowseResultDao.deleteDeviceDataPartial exception ", e);
        }
    }

    /**
     * 插入设备浏览数据
     *
     * @param parseResult 浏览数据解析结果数据结构
     */
    public void insertData(ParseResult parseResult)
    {
        // Statements and values are paired by index. If either list is missing or their sizes
        // differ, nothing is executed and no error is reported. A null parseResult also does
        // nothing.
        if (null != parseResult)
        {
            List<String> sqlList = parseResult.getSqls();
            List<String[]> argsList = parseResult.getValues();
            if (sqlList == null || argsList == null)
            {
                return;
            }
            if (sqlList.size() != argsList.size())
            {
                // 这里sql和对应参数不一致，不用执行sql语句
                return;
            }
            SqliteDao.batchExecInsert(sqlList, argsList);
        }
    }

    /**
     * 重新添加设备
     *
     * @param deviceId
     * @param deviceName
     * @param deviceType
     * @param udn
     * @return 若失败返回-1
     */
    public int insertDevice(int deviceId, String deviceName, int deviceType, String udn, int deviceProduct)
    {
        // Re-adding a device first removes its Folder rows and its Device row, so the new Device
        // row replaces the old one instead of sitting beside it.
        DebugLog.d(TAG,
                "BrowseResultDao.insertDevice deviceNetID=" + deviceId
                        + ",deviceName=" + deviceName
                        + ",udn=" + udn);

        try
        {
            // 删除Folder表数据
            SqliteDao.delete("delete from Folder where device_id=?", new String[] {String.valueOf(deviceId)});
            SqliteDao.delete("delete from Device where device_id=?", new String[] {String.valueOf(deviceId)});

            StringBuffer folderSB = new StringBuffer();
            folderSB.append("insert into Device");
            folderSB.append(" (_display_name,device_id,");
            folderSB.append("device_type");
            folderSB.append(",udn");
            folderSB.append(",device_product");
            folderSB.append(")");
            folderSB.append(" values(?,?,?,?,?)");
            Long folderId = 0L;
            {
                // Argument order must follow the column list: _display_name, device_id,
                // device_type, udn, then device_product.
                String[] args = new String[5];
                args[0] = deviceName;
                args[1] = String.valueOf(deviceId);
                args[2] = String.valueOf(deviceType);
                args[3] = udn;
                args[4] = String.valueOf(deviceProduct);
                folderId = SqliteDao.insert(folderSB.toString(), args);
                // The return sits inside the bare block, so the -1 below is reached only when an
                // exception is caught.
                return folderId.intValue();
            }
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "BrowseResultDao.insertDevice exception ", e);
        }

        return -1;
    }
}
