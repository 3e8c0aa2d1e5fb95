package com.belvaro.utop.db;

import android.content.Context;

/**
 * Local store of supervisors in TESTDB, kept like T_MyForeman.
 */
public class T_UTopSupervisor {
	private static final String DBNAME = "TESTDB";
	private SQLiteUtil sqlite;

	public T_UTopSupervisor(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}
}
