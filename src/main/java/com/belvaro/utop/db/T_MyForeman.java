/*
 * Stores Foreman objects as rows of the T_MyForeman table and rebuilds them from those rows. Each
 * public method gets a database from the SQLiteUtil made in the constructor, runs one insert,
 * query or delete, and closes that database before returning. Calls therefore need no set order
 * once the object is built. Scalar fields map one-to-one to columns, while the three list fields
 * are written as Gson JSON text and parsed back with TypeTokens. Both reads return null rather
 * than an empty result when no row matches.
 */
package com.belvaro.utop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.model.ForemanSites;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class T_MyForeman {
	/**
	 * Passed to SQLiteUtil as the database name; T_MyKnowLedge and T_MyRendering pass the same
	 * name, so all three reach their tables through it.
	 */
	private static final String DBNAME = "TESTDB";
	private static final int VERSION = 1;
	private SQLiteUtil sqlite;
	private static final String TABLENAME = "T_MyForeman";
	/**
	 * Holds only the database of the call in progress: each method overwrites it on entry and
	 * closes it before returning.
	 */
	private SQLiteDatabase db;
	
	public T_MyForeman(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	/**
	 * 添加单个的数据
	 */
	public long add(Foreman imageUrlEntity) {
		// Ends up holding what SQLiteDatabase.insert returns: the new row's ID, or -1 if the
		// insert fails.
		long row = 0;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("foremanId", imageUrlEntity.getForemanId());
		values.put("nickName", imageUrlEntity.getNickName());
		values.put("foremanIconPath", imageUrlEntity.getForemanIconPath());
		values.put("foremanExperience", imageUrlEntity.getForemanExperience());
		values.put("address", imageUrlEntity.getAddress());
		values.put("foremanLevel", imageUrlEntity.getForemanLevel());
		// The three list fields are stored as JSON text. Gson writes a null list as the text null,
		// which the select methods later parse back to a null list.
		values.put("foremanAuthzs", new Gson().toJson(imageUrlEntity
				.getForemanAuthzs()));
		values.put("foremanDesc", imageUrlEntity.getForemanDesc());
		values.put("foremanImagesPath", new Gson().toJson(imageUrlEntity
				.getForemanImagesPath()));
		values.put("foremanSiteses", new Gson().toJson(imageUrlEntity
				.getForemanSiteses()));
		values.put("collectPoints", imageUrlEntity.getCollectPoints());
		values.put("browsePoints", imageUrlEntity.getBrowsePoints());
		values.put("foremanMobile", imageUrlEntity.getForemanMobile());
		values.put("appointmentNum",imageUrlEntity.getAppointmentNum());
		values.put("priceMin", imageUrlEntity.getPriceMin());
		values.put("priceMax", imageUrlEntity.getPriceMax());

		values.put("sitesNum", imageUrlEntity.getSitesNum());
		values.put("waterElectrianNum", imageUrlEntity.getWaterElectrianNum());
		values.put("bricklayerNum", imageUrlEntity.getBricklayerNum());
		values.put("carpenterNum", imageUrlEntity.getCarpenterNum());
		values.put("painterNum", imageUrlEntity.getPainterNum());
		values.put("otherNum", imageUrlEntity.getOtherNum());
		values.put("teamMemberNum", imageUrlEntity.getTeamMemberNum());
		values.put("popularityLevel", imageUrlEntity.getPopularityLevel());
		row = db.insert(TABLENAME, null, values);
		// Logged at error level under the tag T_UTopForeman, with the insert result and three of
		// the count fields.
		Log.e("T_UTopForeman", "add=row===" + row
				+ "foreman.getTeamMemberNum()===" + imageUrlEntity.getTeamMemberNum()
				+ "bricklayerNum==" + imageUrlEntity.getBricklayerNum()
				+ "foreman.getSitesNum()==" + imageUrlEntity.getSitesNum());
		db.close();
		return row;
	}

	/**
	 * 批量添加数据
	 */
	public long add(List<Foreman> entities) {
		// Sums what each single add returns, and those values are row IDs or -1, not counts. For
		// example, two rows that receive IDs 1 and 2 give 3, and each failed insert subtracts 1.
		// Each element opens and closes the database on its own.
		long inserRow = 0l;
		for (Foreman imageUrlEntity : entities) {
			inserRow = inserRow + add(imageUrlEntity);
		}
		return inserRow;
	}

	/**
	 * 查询所有
	 */
	public List<Foreman> select() {
		// Created only when the cursor yields a first row, so an empty table gives null rather
		// than an empty list.
		List<Foreman> lstEntities = null;
		db = sqlite.getReadableDatabase();
		// No selection, grouping or ordering, so every row comes back in the order SQLite returns
		// it.
		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			if (lstEntities == null) {
				lstEntities = new ArrayList<Foreman>();
			}
			Foreman entity = new Foreman();
			// Each name must be a column of the table. getColumnIndex returns -1 for an unknown
			// name, and the getter then throws.
			entity.setForemanId(cursor.getInt(cursor
					.getColumnIndex("foremanId")));
			entity.setNickName(cursor.getString(cursor
					.getColumnIndex("nickName")));
			entity.setForemanIconPath(cursor.getString(cursor
					.getColumnIndex("foremanIconPath")));
			entity.setForemanExperience(cursor.getString(cursor
					.getColumnIndex("foremanExperience")));
			entity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			entity.setForemanLevel(cursor.getFloat(cursor
					.getColumnIndex("foremanLevel")));
			// The TypeToken keeps the generic types that erasure would drop, so Gson builds maps
			// with Integer values rather than its default Double for bare numbers.
			List<Map<String, Integer>> lst = new Gson().fromJson(cursor
					.getString(cursor.getColumnIndex("foremanAuthzs")),
					new TypeToken<List<Map<String, Integer>>>() {
					}.getType());
			entity.setForemanAuthzs(lst);
			entity.setForemanDesc(cursor.getString(cursor
					.getColumnIndex("foremanDesc")));
			List<Map<String, String>> lstPath = new Gson().fromJson(cursor
					.getString(cursor.getColumnIndex("foremanImagesPath")),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			entity.setForemanImagesPath(lstPath);
			List<ForemanSites> lstSites = new Gson().fromJson(
					cursor.getString(cursor.getColumnIndex("foremanSiteses")),
					new TypeToken<List<ForemanSites>>() {
					}.getType());
			entity.setForemanSiteses(lstSites);
			entity.setCollectPoints(cursor.getInt(cursor
					.getColumnIndex("collectPoints")));
			entity.setBrowsePoints(cursor.getInt(cursor
					.getColumnIndex("browsePoints")));
			entity.setForemanMobile(cursor.getString(cursor
					.getColumnIndex("foremanMobile")));
			entity.setAppointmentNum(cursor.getInt(cursor
					.getColumnIndex("appointmentNum")));
			entity.setPriceMin(cursor
					.getFloat(cursor.getColumnIndex("priceMin")));
			entity.setPriceMax(cursor
					.getFloat(cursor.getColumnIndex("priceMax")));
			entity.setSitesNum(cursor.getInt(cursor
					.getColumnIndex("sitesNum")));

			entity.setWaterElectrianNum(cursor.getInt(cursor
					.getColumnIndex("waterElectrianNum")));
			entity.setBricklayerNum(cursor.getInt(cursor
					.getColumnIndex("bricklayerNum")));
			entity.setCarpenterNum(cursor.getInt(cursor
					.getColumnIndex("carpenterNum")));
			entity.setPainterNum(cursor.getInt(cursor
					.getColumnIndex("painterNum")));
			entity.setOtherNum(cursor.getInt(cursor.getColumnIndex("otherNum")));
			entity.setTeamMemberNum(cursor.getInt(cursor
					.getColumnIndex("teamMemberNum")));
			entity.setPopularityLevel(cursor.getFloat(cursor
					.getColumnIndex("popularityLevel")));
			// Only this list query sets state to 2; the by-ID select does not set state at all.
			entity.setState(2);
			lstEntities.add(entity);
		}
		// The cursor is closed before its database so that no open cursor is left on a closed
		// connection.
		cursor.close();
		db.close();
		return lstEntities;
	}

	/**
	 * 根据工长ID查询获得具体的信息
	 */
	public Foreman select(int foremanId) {
		Foreman entity = null;
		db = sqlite.getReadableDatabase();
		// The int ID fills the ? placeholder as its decimal string; for example, 42 becomes "42".
		Cursor cursor = db.query(TABLENAME, null, "foremanId=?",
				new String[] { foremanId + "" }, null, null, null);
		// Reads only the first matching row. If several rows share the foremanId, the rest are
		// ignored, and if none match, the method returns null.
		if (cursor.moveToNext()) {
			entity = new Foreman();
			entity.setForemanId(cursor.getInt(cursor
					.getColumnIndex("foremanId")));
			entity.setNickName(cursor.getString(cursor
					.getColumnIndex("nickName")));
			entity.setForemanIconPath(cursor.getString(cursor
					.getColumnIndex("foremanIconPath")));
			entity.setForemanExperience(cursor.getString(cursor
					.getColumnIndex("foremanExperience")));
			entity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			entity.setForemanLevel(cursor.getFloat(cursor
					.getColumnIndex("foremanLevel")));
			List<Map<String, Integer>> lst = new Gson().fromJson(cursor
					.getString(cursor.getColumnIndex("foremanAuthzs")),
					new TypeToken<List<Map<String, Integer>>>() {
					}.getType());
			entity.setForemanAuthzs(lst);
			entity.setForemanDesc(cursor.getString(cursor
					.getColumnIndex("foremanDesc")));
			List<Map<String, String>> lstPath = new Gson().fromJson(cursor
					.getString(cursor.getColumnIndex("foremanImagesPath")),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			entity.setForemanImagesPath(lstPath);
			List<ForemanSites> lstSites = new Gson().fromJson(
					cursor.getString(cursor.getColumnIndex("foremanSiteses")),
					new TypeToken<List<ForemanSites>>() {
					}.getType());
			entity.setForemanSiteses(lstSites);
			entity.setCollectPoints(cursor.getInt(cursor
					.getColumnIndex("collectPoints")));
			entity.setBrowsePoints(cursor.getInt(cursor
					.getColumnIndex("browsePoints")));
			entity.setForemanMobile(cursor.getString(cursor
					.getColumnIndex("foremanMobile")));
			entity.setAppointmentNum(cursor.getInt(cursor
					.getColumnIndex("appointmentNum")));
			entity.setPriceMin(cursor
					.getFloat(cursor.getColumnIndex("priceMin")));
			entity.setPriceMax(cursor
					.getFloat(cursor.getColumnIndex("priceMax")));
			entity.setSitesNum(cursor.getInt(cursor
					.getColumnIndex("sitesNum")));

			entity.setWaterElectrianNum(cursor.getInt(cursor
					.getColumnIndex("waterElectrianNum")));
			entity.setBricklayerNum(cursor.getInt(cursor
					.getColumnIndex("bricklayerNum")));
			entity.setCarpenterNum(cursor.getInt(cursor
					.getColumnIndex("carpenterNum")));
			entity.setPainterNum(cursor.getInt(cursor
					.getColumnIndex("painterNum")));
			entity.setOtherNum(cursor.getInt(cursor.getColumnIndex("otherNum")));
			entity.setPopularityLevel(cursor.getFloat(cursor
					.getColumnIndex("popularityLevel")));
			entity.setTeamMemberNum(cursor.getInt(cursor
					.getColumnIndex("teamMemberNum")));
		}
		cursor.close();
		db.close();
		return entity;
	}

	/**
	 * 根据ID 删除某一条数据
	 */
	public void deleteT_MyForemanById(int id) {
		db = sqlite.getWritableDatabase();
		// The int is concatenated straight into the statement; for example, id 7 gives delete from
		// T_MyForeman where foremanId=7. execSQL returns nothing, so the number of rows removed is
		// not reported.
		String sql = "delete from " + TABLENAME + " where foremanId=" + id;
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除所有数据
	 */
	public long deleteT_MyForeman() {
		db = sqlite.getWritableDatabase();
		// A null where clause removes every row, and delete then returns how many were removed, 0
		// for an empty table.
		long deleteRow = db.delete(TABLENAME, null, null);
		db.close();
		return deleteRow;
	}
}
