/*
 * Opens the app's SQLite database through one lazily created shared helper and, when the database
 * is first created, runs the statements from SqlScripts to build the schema.
 */
package com.zennevio.corelibrary.datastore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennevio.corelibrary.datastore.SqlScripts;

import java.util.List;

public class ProgramDbHelper extends SQLiteOpenHelper {  
	
	private static ProgramDbHelper instance;
	
	private ProgramDbHelper(Context context) {  
        super(context, "Program_db", null, 1);  
    }  
	
	/**
	 * 双重检查单例
	 * 
	 */
	public static ProgramDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (ProgramDbHelper.class) {
				if (instance == null) {
					// The first caller's context is the one kept; later calls reuse this instance
					// whatever context they pass.
					instance = new ProgramDbHelper(context);
				}
			}
		}
		return instance;
	}

	@Override  
    public void onCreate(SQLiteDatabase db) {  
        SqlScripts sqlScripts = new SqlScripts();
        List<String> sqlStmts = sqlScripts.getCreateSql();  
        
        // Runs the statements last to first; with the single User statement the order makes no
        // difference.
        for (int i = sqlStmts.size()-1; i >= 0 ; i--) {  
            db.execSQL(sqlStmts.get(i));  
        }  
    }  
  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
    }  
  
}
