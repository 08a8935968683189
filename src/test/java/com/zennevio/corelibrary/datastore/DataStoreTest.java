/*
 * Checks the core library's datastore on Robolectric's SQLite and files. Building a DBDelegateImpl
 * must leave ProgramDbHelper's database with a User table. FileCacheUtils must count and delete
 * only the files named for a given user, leave other users' files alone, and take a missing folder
 * without failing.
 */
package com.zennevio.corelibrary.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennevio.corelibrary.datastore.database.DBDelegateImpl;
import com.zennevio.corelibrary.datastore.database.ProgramDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The core library's datastore on Robolectric's SQLite and files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStoreTest {

    @Test
    public void programDatabaseIsCreatedWithItsTables() {
        Context context = RuntimeEnvironment.getApplication();
        // Built only for what its constructor does to the database; the object itself is dropped.
        new DBDelegateImpl(context);
        SQLiteDatabase db = ProgramDbHelper.getInstance(context).getWritableDatabase();
        // sqlite_master lists every table, so a row for the name User means the table exists. The
        // bound argument keeps the name out of the SQL text.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {"User"});
        assertTrue(tables.moveToFirst());
        tables.close();
    }

    @Test
    public void countsAndClearsOnlyTheFilesNamedForTheUser() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        write(new File(dir, "u42_avatar.jpg"), 300);
        write(new File(dir, "u42_cover.jpg"), 200);
        write(new File(dir, "u7_avatar.jpg"), 50);

        // 300 + 200 bytes come from the two u42 files; the 50 bytes of u7_avatar.jpg are not
        // counted.
        assertEquals(500, FileCacheUtils.getCacheSize("u42", dir));
        FileCacheUtils.clearFiles("u42", dir);
        assertEquals(0, FileCacheUtils.getCacheSize("u42", dir));
        assertTrue(new File(dir, "u7_avatar.jpg").exists());
        assertFalse(new File(dir, "u42_cover.jpg").exists());
        // A folder that is not there is left alone.
        FileCacheUtils.clearFiles(null, new File(dir, "missing"));
        assertEquals(0, FileCacheUtils.getCacheSize(null, new File(dir, "missing")));
    }

    private static void write(File file, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Writes size zero bytes, so the file's length is exactly size.
        out.write(new byte[size]);
        out.close();
    }
}
