/*
 * Adds, reads and clears rows of the operation log table in the TESTDB database through
 * SQLiteUtil. Each synchronized method opens the database, runs one statement and closes it, so
 * calls on one instance never overlap.
 */
package com.belvaro.utop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utop.model.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作日志表 T_Log
 */
public class TLogOperator {
	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_Log";
	private SQLiteUtil sqlite;

	public TLogOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	// 增加日志
	public synchronized long add(TLog tLog) {
		SQLiteDatabase db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("message", tLog.getMessage());
		values.put("operateType", tLog.getOperateType());
		values.put("createDate", tLog.getCreateDate());
		// insert returns the new row id, or -1 when the insert fails.
		long row = db.insert(TABLENAME, null, values);
		db.close();
		return row;
	}

	// 查询全部日志
	public synchronized List<TLog> select() {
		List<TLog> list = new ArrayList<TLog>();
		SQLiteDatabase db = sqlite.getReadableDatabase();
		// Rows are ordered by ID. Columns are read back by position 0 to 2 in the order listed
		// here, which must match the TLog constructor's arguments.
		Cursor cursor = db.query(TABLENAME, new String[] { "message", "operateType", "createDate" }, null, null, null, null, "ID");
		while (cursor.moveToNext()) {
			list.add(new TLog(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		db.close();
		return list;
	}

	// 删除全部日志
	public synchronized long delete() {
		SQLiteDatabase db = sqlite.getWritableDatabase();
		// A null where clause deletes every row; the return value is the number of rows removed.
		long row = db.delete(TABLENAME, null, null);
		db.close();
		return row;
	}
}
