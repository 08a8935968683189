/*
 * Holds the shared ProgramDbHelper singleton, fetched from the given context when the delegate is
 * constructed.
 */
package com.zennevio.corelibrary.datastore.database;

import android.content.Context;

public class DBDelegateImpl {
	
	private final Object lock = new Object();
	
	private ProgramDbHelper dbHelper = null;

	public DBDelegateImpl(Context mContext) {
		super();
		dbHelper = ProgramDbHelper.getInstance(mContext);
	}
	
	
	
}
