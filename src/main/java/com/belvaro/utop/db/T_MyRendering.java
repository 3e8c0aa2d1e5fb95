/*
 * Persists MyRenderings records in the T_MyRenderings table and reads them back either filtered by
 * choiceType or by id. Each method opens a database through SQLiteUtil, runs a single statement
 * and closes the database before returning. The list query builds its list lazily, so it returns
 * null when no row has the requested type. The ID lookup reads only the first matching row and
 * returns null when there is none.
 */
package com.belvaro.utop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utop.model.MyRenderings;

import java.util.ArrayList;
import java.util.List;

public class T_MyRendering {
	private static final String DBNAME = "TESTDB";
	private static final int VERSION = 1;
	private SQLiteUtil sqlite;
	private static final String TABLENAME = "T_MyRenderings";
	/**
	 * Overwritten on entry to every method and closed on exit.
	 */
	private SQLiteDatabase db;

	public T_MyRendering(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	/**
	 * 添加单个的数据
	 */
	public long add(MyRenderings imageUrlEntity) {
		long row = 0;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Each key, including the spellings rendreingsPath and rendreingsHeight, must match both a
		// table column and the name the select methods read back.
		values.put("id", imageUrlEntity.getId());
		values.put("rendreingsPath", imageUrlEntity.getRendreingsPath());
		values.put("imagePath", imageUrlEntity.getImagePath());
		values.put("designerName", imageUrlEntity.getDesignerName());
		values.put("designerImagePath",
				imageUrlEntity.getDesignerImagePath());
		values.put("rendreingsHeight",
				imageUrlEntity.getRendreingsHeight());
		values.put("designerID", imageUrlEntity.getDesignerID());
		values.put("collectionNum", imageUrlEntity.getCollectionNum());
		values.put("browserNum", imageUrlEntity.getBrowserNum());
		values.put("choiceType", imageUrlEntity.getChoiceType());

		values.put("collectionName", imageUrlEntity.getCollectionName());
		values.put("doorModel", imageUrlEntity.getDoorModel());
		values.put("buildingArea", imageUrlEntity.getBuildingArea());
		values.put("price", imageUrlEntity.getPrice());
		values.put("frameName", imageUrlEntity.getFrameName());
		values.put("description", imageUrlEntity.getDescription());
		values.put("shareUrl", imageUrlEntity.getShareUrl());
		// ContentValues keeps one value per key, so these repeated puts replace the earlier
		// doorModel, price and buildingArea entries with the same values. The inserted row still
		// gets one value per column.
		values.put("doorModel", imageUrlEntity.getDoorModel());
		values.put("price", imageUrlEntity.getPrice());
		values.put("buildingArea", imageUrlEntity.getBuildingArea());

		// Returns the new row's ID, or -1 when the insert fails.
		row = db.insert(TABLENAME, null, values);
		db.close();
		return row;

	}

	/**
	 * 批量添加数据
	 */
	public long add(List<MyRenderings> entities) {
		long inserRow = 0l;
		for (MyRenderings imageUrlEntity : entities) {
			// The total is a sum of row IDs or -1 values; for example, IDs 10 and 11 give 21.
			inserRow = inserRow + add(imageUrlEntity);
		}
		return inserRow;
	}

	/**
	 * 根据类型查询
	 */
	public List<MyRenderings> select(String choiceType) {
		// Left null when no row matches, so callers must check for null rather than for an empty
		// list.
		List<MyRenderings> lstEntities = null;
		db = sqlite.getReadableDatabase();
		// The choiceType string fills the ? placeholder as given, and the matching rows come back
		// in the order SQLite returns them.
		Cursor cursor = db.query(TABLENAME, null, "choiceType=?",
				new String[]{choiceType}, null, null, null);
		while (cursor.moveToNext()) {
			if (lstEntities == null) {
				lstEntities = new ArrayList<MyRenderings>();
			}
			MyRenderings entity = new MyRenderings();
			entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
			entity.setRendreingsPath(cursor
					.getString(cursor.getColumnIndex("rendreingsPath")));
			entity.setImagePath(cursor
					.getString(cursor.getColumnIndex("imagePath")));
			entity.setDesignerName(cursor
					.getString(cursor.getColumnIndex("designerName")));
			entity.setDesignerImagePath(cursor.getString(cursor
					.getColumnIndex("designerImagePath")));
			entity.setRendreingsHeight(cursor.getInt(cursor
					.getColumnIndex("rendreingsHeight")));
			entity.setDesignerID(cursor.getInt(cursor
					.getColumnIndex("designerID")));
			entity.setBrowserNum(cursor.getInt(cursor
					.getColumnIndex("browserNum")));
			entity.setCollectionNum(cursor.getInt(cursor
					.getColumnIndex("collectionNum")));
			// Written by add from getChoiceType and read back here as an int, while the filter
			// above takes it as text.
			entity.setChoiceType(cursor.getInt(cursor
					.getColumnIndex("choiceType")));
		
			String collection = cursor.getString(cursor
					.getColumnIndex("collectionName"));
			entity.setCollectionName(collection);
			entity.setDoorModel(cursor.getString(cursor
					.getColumnIndex("doorModel")));
			entity.setBuildingArea(cursor.getFloat(cursor
					.getColumnIndex("buildingArea")));
			entity.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
			entity.setFrameName(cursor
					.getString(cursor.getColumnIndex("frameName")));
			entity.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			entity.setShareUrl(cursor.getString(cursor
					.getColumnIndex("shareUrl")));
			lstEntities.add(entity);
		}
		cursor.close();
		db.close();
		return lstEntities;
	}

	/**
	 * 根据效果图ID查询获得具体的信息
	 */
	public MyRenderings select(int id) {
		MyRenderings entity = null;
		db = sqlite.getReadableDatabase();
		// The int ID is turned into its decimal string for the placeholder; for example, 12
		// becomes "12".
		Cursor cursor = db.query(TABLENAME, null, "id=?",
				new String[] { id + "" }, null, null, null);
		// Only the first row is used. If no row has this id, entity stays null and null is
		// returned.
		if (cursor.moveToNext()) {
			entity = new MyRenderings();
			entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
			entity.setRendreingsPath(cursor
					.getString(cursor.getColumnIndex("rendreingsPath")));
			entity.setImagePath(cursor
					.getString(cursor.getColumnIndex("imagePath")));
			entity.setDesignerName(cursor
					.getString(cursor.getColumnIndex("designerName")));
			entity.setDesignerImagePath(cursor.getString(cursor
					.getColumnIndex("designerImagePath")));
			entity.setRendreingsHeight(cursor.getInt(cursor
					.getColumnIndex("rendreingsHeight")));
			entity.setDesignerID(cursor.getInt(cursor
					.getColumnIndex("designerID")));
			entity.setBrowserNum(cursor.getInt(cursor
					.getColumnIndex("browserNum")));
			entity.setCollectionNum(cursor.getInt(cursor
					.getColumnIndex("collectionNum")));
			entity.setChoiceType(cursor.getInt(cursor
					.getColumnIndex("choiceType")));
			entity.setCollectionName(cursor.getString(cursor
					.getColumnIndex("collectionName")));
			entity.setDoorModel(cursor.getString(cursor
					.getColumnIndex("doorModel")));
			entity.setBuildingArea(cursor.getFloat(cursor
					.getColumnIndex("buildingArea")));
			entity.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
			entity.setFrameName(cursor
					.getString(cursor.getColumnIndex("frameName")));
			entity.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			entity.setShareUrl(cursor.getString(cursor
					.getColumnIndex("shareUrl")));
		}
		cursor.close();
		db.close();
		return entity;
	}

	/**
	 * 根据效果图ID 删除某一条数据
	 */
	public void deleteT_MyRenderingsById(int id) {
		db = sqlite.getWritableDatabase();
		// For example, id 12 gives delete from T_MyRenderings where id=12. execSQL reports no row
		// count.
		String sql = "delete from " + TABLENAME + " where id=" + id;
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除所有数据
	 */
	public long deleteT_MyRenderings() {
		db = sqlite.getWritableDatabase();
		// With no where clause, every row is removed and delete returns that count, 0 when the
		// table is already empty.
		long deleteRow = db.delete(TABLENAME, null, null);
		db.close();
		return deleteRow;
	}
}
