/*
 * Persists Knowledge entries in the T_MyKnowLedge table, one column per field, and reads them back
 * either all at once or by knowledgeID. Each method opens a database through SQLiteUtil, runs one
 * statement and closes it before returning. The list query returns null for an empty table, and
 * the ID lookup returns null when no row matches.
 */
package com.belvaro.utop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utop.model.Knowledge;

import java.util.ArrayList;
import java.util.List;

public class T_MyKnowLedge {
	private static final String DBNAME = "TESTDB";
	private static final int VERSION = 1;
	private SQLiteUtil sqlite;
	private static final String TABLENAME = "T_MyKnowLedge";
	/**
	 * Overwritten at the start of each method and closed before it returns.
	 */
	private SQLiteDatabase db;

	public T_MyKnowLedge(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	/**
	 * 添加单个的数据
	 */
	public long add(Knowledge imageUrlEntity) {
		long row = 0;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("knowledgeID", imageUrlEntity.getKnowledgeID());
		values.put("knowledgeTitle", imageUrlEntity.getKnowledgeTitle());
		values.put("knowledgeDescription",
				imageUrlEntity.getKnowledgeDescription());
		values.put("knowledgeLogoPath", imageUrlEntity.getKnowledgeLogoPath());
		values.put("knowledgeInfoPath", imageUrlEntity.getKnowledgeInfoPath());
		// Returns the new row's ID, or -1 if SQLite rejects the insert.
		row = db.insert(TABLENAME, null, values);
		db.close();
		return row;

	}

	/**
	 * 批量添加数据
	 */
	public long add(List<Knowledge> entities) {
		long inserRow = 0l;
		for (Knowledge imageUrlEntity : entities) {
			// Adds up row IDs rather than counting inserts: rows receiving IDs 5 and 6 give 11,
			// not 2.
			inserRow = inserRow + add(imageUrlEntity);
		}
		return inserRow;
	}

	/**
	 * 查询所有
	 */
	public List<Knowledge> select() {
		// Stays null unless the cursor yields at least one row.
		List<Knowledge> lstEntities = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			if (lstEntities == null) {
				lstEntities = new ArrayList<Knowledge>();
			}
			Knowledge entity = new Knowledge();
			entity.setKnowledgeID(cursor.getInt(cursor
					.getColumnIndex("knowledgeID")));
			entity.setKnowledgeTitle(cursor.getString(cursor
					.getColumnIndex("knowledgeTitle")));
			entity.setKnowledgeDescription(cursor.getString(cursor
					.getColumnIndex("knowledgeDescription")));
			entity.setKnowledgeLogoPath(cursor.getString(cursor
					.getColumnIndex("knowledgeLogoPath")));
			entity.setKnowledgeInfoPath(cursor.getString(cursor
					.getColumnIndex("knowledgeInfoPath")));
			lstEntities.add(entity);
		}
		cursor.close();
		db.close();
		return lstEntities;
	}

	/**
	 * 根据知识ID查询获得具体的信息
	 */
	public Knowledge select(int knowledgeID) {
		Knowledge entity = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, "knowledgeID=?",
				new String[] { knowledgeID + "" }, null, null, null);
		// Only the first matching row is read. With no match, entity stays null.
		if (cursor.moveToNext()) {
			entity = new Knowledge();
			entity.setKnowledgeID(cursor.getInt(cursor
					.getColumnIndex("knowledgeID")));
			entity.setKnowledgeTitle(cursor.getString(cursor
					.getColumnIndex("knowledgeTitle")));
			entity.setKnowledgeDescription(cursor.getString(cursor
					.getColumnIndex("knowledgeDescription")));
			entity.setKnowledgeLogoPath(cursor.getString(cursor
					.getColumnIndex("knowledgeLogoPath")));
			entity.setKnowledgeInfoPath(cursor.getString(cursor
					.getColumnIndex("knowledgeInfoPath")));
		}
		cursor.close();
		db.close();
		return entity;
	}

	/**
	 * 根据知识ID 删除某一条数据
	 */
	public void deleteT_MyKnowLedgesById(int id) {
		db = sqlite.getWritableDatabase();
		// For example, id 3 gives delete from T_MyKnowLedge where knowledgeID=3. No row count
		// comes back.
		String sql = "delete from " + TABLENAME + " where knowledgeID=" + id;
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除所有数据
	 */
	public long deleteT_MyKnowLedges() {
		db = sqlite.getWritableDatabase();
		// A null where clause deletes all rows and returns how many were removed.
		long deleteRow = db.delete(TABLENAME, null, null);
		db.close();
		return deleteRow;
	}
}
