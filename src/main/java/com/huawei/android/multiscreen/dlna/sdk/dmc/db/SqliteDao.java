/*
 * Static helper over one shared SQLiteDatabase handle to the stack's media cache. Every call goes
 * through getDatabase, which reopens the file whenever the DlnaManager context's database path
 * changes or the handle was closed. It returns null while the context is missing or the file does
 * not exist yet. On a null handle, query returns null, insert returns -1, delete returns 0 and the
 * batch calls do nothing, so callers must read those values as no cache.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.io.File;
import java.util.List;

/**
 * 访问DLNA协议栈的媒体缓存库。库文件由协议栈在启动时于应用的databases目录下创建。
 */
public final class SqliteDao
{
    private static final String TAG = "SqliteDao";

    /**
     * 协议栈创建的缓存库文件名
     */
    public static final String DB_NAME = "dlna_media.db";

    /**
     * Shared by every caller. Only getDatabase and close replace it, and both are synchronized on
     * the class.
     */
    private static SQLiteDatabase database;

    private SqliteDao()
    {
    }

    /**
     * The cache of the context DlnaManager holds now; null until the stack has created it.
     */
    private static synchronized SQLiteDatabase getDatabase()
    {
        Context context = DlnaManager.getInstance().getContext();
        if (context == null)
        {
            return null;
        }
        File dbFile = context.getDatabasePath(DB_NAME);
        // Reuse requires the same absolute path, so a context whose databases directory differs
        // forces a reopen.
        if (database != null && database.isOpen() && database.getPath().equals(dbFile.getAbsolutePath()))
        {
            return database;
        }
        // Closes the old handle first, so the single field never leaves a connection open to a
        // previous file.
        close();
        if (!dbFile.exists())
        {
            DebugLog.w(TAG, "media cache not created, is the stack started?");
            return null;
        }
        // Opens with OPEN_READWRITE without a create flag, so this call never creates the file,
        // which matches the existence check above.
        database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        return database;
    }

    public static Cursor query(String sql, String[] args)
    {
        SQLiteDatabase db = getDatabase();
        if (db == null)
        {
            return null;
        }
        // The returned Cursor stays open; the caller must close it.
        return db.rawQuery(sql, args);
    }

    public static void batchExecSQL(List<String> sqlList, List<String[]> argsList)
    {
        SQLiteDatabase db = getDatabase();
        if (db == null)
        {
            return;
        }
        // Commits all statements together or none: setTransactionSuccessful is reached only if
        // every statement succeeds, and otherwise endTransaction rolls back. sqlList and argsList
        // are paired by index, and a null args entry becomes an empty array.
        db.beginTransaction();
        try
        {
            for (int i = 0; i < sqlList.size(); i++)
            {
                db.execSQL(sqlList.get(i), argsList.get(i) == null ? new String[0] : argsList.get(i));
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public static void batchExecInsert(List<String> sqlList, List<String[]> argsList)
    {
        SQLiteDatabase db = getDatabase();
        if (db == null)
        {
            return;
        }
        db.beginTransaction();
        try
        {
            for (int i = 0; i < sqlList.size(); i++)
            {
                SQLiteStatement statement = db.compileStatement(sqlList.get(i));
                // A null args entry binds nothing, leaving the statement to run without
                // parameters.
                if (argsList.get(i) != null)
                {
                    statement.bindAllArgsAsStrings(argsList.get(i));
                }
                statement.executeInsert();
                statement.close();
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public static int delete(String sql, String[] args)
    {
        SQLiteDatabase db = getDatabase();
        if (db == null)
        {
            return 0;
        }
        SQLiteStatement statement = db.compileStatement(sql);
        try
        {
            if (args != null)
            {
                statement.bindAllArgsAsStrings(args);
            }
            // Returns the number of rows the statement changed.
            return statement.executeUpdateDelete();
        }
        finally
        {
            statement.close();
        }
    }

    public static long insert(String sql, String[] args)
    {
        SQLiteDatabase db = getDatabase();
        if (db == null)
        {
            return -1;
        }
        SQLiteStatement statement = db.compileStatement(sql);
        try
        {
            if (args != null)
            {
                statement.bindAllArgsAsStrings(args);
            }
            // Returns the new row ID, or -1 when executeInsert reports that nothing was inserted.
            return statement.executeInsert();
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * 协议栈销毁后关闭缓存库
     */
    public static synchronized void close()
    {
        // A repeated call finds null and does nothing, and the next getDatabase opens the file
        // again.
        if (database != null)
        {
            database.close();
            database = null;
        }
    }
}
