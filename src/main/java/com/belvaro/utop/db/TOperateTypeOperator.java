/*
 * Writes operation-type rows, each an explicit ID and a name, to T_OperateType in TESTDB, either
 * singly or as one batch transaction, and can clear the table; each method closes its handle
 * before returning.
 */
package com.belvaro.utop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utop.model.TOperateType;

import java.util.List;

public class TOperateTypeOperator {
	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_OperateType";
	private static final int VERSION = 1;
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;
	public TOperateTypeOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}
	// 增加操作类型
	public long add(TOperateType tOperateType) {
		// The ID comes from the object rather than being left out; the result is the new row ID or
		// -1.
		long row = -1;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", tOperateType.getID());
		values.put("name", tOperateType.getName());
		row = db.insert(TABLENAME, null, values);
		db.close();
		return row;
	}
	// 批量增加操作类型
	public void add(List<TOperateType> tOperateTypes) {
		db = sqlite.getWritableDatabase();
		// Either the whole batch is written or none of it is: if any execSQL throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back before the handle
		// closes.
		db.beginTransaction();
		try {
			for (TOperateType tOperateType : tOperateTypes) {
				db.execSQL("insert into T_OperateType(ID,name) values(?,?)",
						new Object[] { tOperateType.getID(), tOperateType.getName() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	// 删除全部操作类型
	public long deleteOperateType() {
		db = sqlite.getWritableDatabase();
		// A null where clause removes every row; the return value is how many were deleted.
		long row = db.delete(TABLENAME, null, null);
		db.close();
		return row;
	}

}
