/*
 * Stores and reads system-announcement rows in the T_SystemAnnouncement table of the database that
 * SQLiteUtil opens under the name TESTDB; each row holds an ID, an announcementState integer and
 * an updateTime string. Every method fetches a handle into the shared db field, runs one insert,
 * query or update, and closes the handle before returning. No call depends on another having run
 * first. The list variants repeat the single-row methods, so each element opens and closes its own
 * handle.
 */
package com.belvaro.utop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utop.model.SystemAnnouncement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SystemAnnouncementOperator {
	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_SystemAnnouncement";
	private static final int VERSION = 1;
	private SQLiteUtil sqlite;
	/**
	 * Reassigned by every method and closed at its end, so it holds no open handle between calls.
	 */
	private SQLiteDatabase db;
	public SystemAnnouncementOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}
	// 增加关于
	public long add(SystemAnnouncement systemAnnouncement) {
		// Starts at -1, the same value SQLiteDatabase.insert returns on failure; on success it
		// holds the new row ID. The ID column is not supplied here.
		long row = -1;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("announcementState", systemAnnouncement.getAnnouncementState());
		values.put("updateTime", systemAnnouncement.getUpdateTime());
		row = db.insert(TABLENAME, null, values);
		db.close();
		return row;
	}
	//增加关于个list 集合
	public long add(List<SystemAnnouncement> systemAnnouncement){
		// Adds up the row IDs that each insert returns, so the result is not a count: rows 3 and 4
		// give 7, a failed insert adds -1, and an empty list gives 0.
		long row=0;
		for(SystemAnnouncement announcement:systemAnnouncement){
			row=row+add(announcement);
		}
		return row;
	}
	// 查询系统公告
	public List<SystemAnnouncement> select() {
		// Stays null when the table has no rows, so callers get null rather than an empty list.
		List<SystemAnnouncement> templist = null;
		SystemAnnouncement systemAnnouncement = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			if (templist == null) {
				templist = new ArrayList<SystemAnnouncement>();
			}
			systemAnnouncement = new SystemAnnouncement();
			systemAnnouncement.setID(cursor.getInt(cursor.getColumnIndex("ID")));
			systemAnnouncement.setAnnouncementState(cursor
					.getInt(cursor.getColumnIndex("announcementState")));
			systemAnnouncement.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updateTime")));
			templist.add(systemAnnouncement);
		}
		cursor.close();
		db.close();
		return templist;
	}

	/**
	 * Returns the row whose ID matches, or null when none does; the int is bound as its decimal
	 * string.
	 */
	public SystemAnnouncement select(int ID) {
		SystemAnnouncement systemAnnouncement = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, "ID=?",
				new String[] { ID + "" }, null, null, null);
		if (cursor.moveToNext()) {
			systemAnnouncement = new SystemAnnouncement();
			systemAnnouncement.setID(cursor.getInt(cursor.getColumnIndex("ID")));
			systemAnnouncement.setAnnouncementState(cursor
					.getInt(cursor.getColumnIndex("announcementState")));
			systemAnnouncement.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updateTime")));
		}
		cursor.close();
		db.close();
		return systemAnnouncement;
	}
	
	//查询最后一条数据
	public SystemAnnouncement selectLast() {
		SystemAnnouncement systemAnnouncement = null;
		db = sqlite.getReadableDatabase();
		// Sorting by ID descending puts the largest ID first, so reading only the first row yields
		// that row, or null on an empty table.
		Cursor cursor = db.query(TABLENAME, new String[]{"ID","announcementState","updateTime"}, null,
				null, null, null, "ID desc");
		if (cursor.moveToNext()) {
			systemAnnouncement = new SystemAnnouncement();
			systemAnnouncement.setID(cursor.getInt(cursor.getColumnIndex("ID")));
			systemAnnouncement.setAnnouncementState(cursor
					.getInt(cursor.getColumnIndex("announcementState")));
			systemAnnouncement.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updateTime")));
		}
		cursor.close();
		db.close();
		return systemAnnouncement;
	}

	// 修改关于参数
	public long update(SystemAnnouncement systemAnnouncement) {
		long row = -1;
		db = sqlite.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("updateTime", systemAnnouncement.getUpdateTime());
		cv.put("announcementState", systemAnnouncement.getAnnouncementState());
		
		// Returns the number of rows changed, which is 0 when no row has this ID.
		row = db.update(TABLENAME, cv, "ID=?",new String[]{systemAnnouncement.getID()+""});
		db.close();
		return row;
	}

	// 修改关于参数
	public long update(String ID,HashMap<String, String> values) {
		long row = -1;
		db = sqlite.getWritableDatabase();
		// Each map key is used as a column name, and its value is stored as a string.
		Set<String> set = values.keySet();
		ContentValues cv = new ContentValues();
		for (String str : set) {
			cv.put(str, values.get(str));
		}
		row = db.update(TABLENAME, cv, "ID=?", new String[] { ID});
		db.close();
		return row;
	}
	//修改多个
	public long update(List<SystemAnnouncement> systemAnnouncement){
		// Unlike the list form of add, this sum is a real count, because update returns affected
		// rows: two matched entries give 2.
		long row=0;
		for(SystemAnnouncement announcement:systemAnnouncement){
			row=row+update(announcement);
		}
		return row;
	}
	//修改状态
	public void updateAnnouncementState(int announcementState) {
		db = sqlite.getWritableDatabase();
		// There is no WHERE clause, so every row gets the same state; the int is concatenated into
		// the SQL text.
		db.execSQL("update T_SystemAnnouncement set announcementState="+announcementState);
		db.close();
	}
	//修改时间
	public void updateTime(String timeStamp) {
		db = sqlite.getWritableDatabase();
		// This also has no WHERE clause, so it sets updateTime on every row; the timestamp is
		// bound as a parameter.
		db.execSQL("update T_SystemAnnouncement set updateTime=?", new Object[] { timeStamp });
		db.close();
	}
}
