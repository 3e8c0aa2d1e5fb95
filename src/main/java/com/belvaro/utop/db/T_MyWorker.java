package com.belvaro.utop.db;

import android.content.Context;

/**
 * Local store of workers (table T_MyWorker) in TESTDB, kept like T_MyForeman.
 */
public class T_MyWorker {
	private static final String DBNAME = "TESTDB";
	private SQLiteUtil sqlite;

	public T_MyWorker(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}
}
