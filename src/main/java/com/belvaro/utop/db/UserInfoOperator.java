/*
 * Stores user profiles in the T_UserInfo table of TESTDB. add writes all fourteen fields with
 * insert or replace. The two select methods rebuild UserInfo objects through toUserInfo, and
 * update writes only the given columns of one user. Each method opens the database and closes it
 * before returning; the db field is just reused and afterwards holds a closed handle. Unlike
 * TLogOperator, none of the methods is synchronized.
 */
package com.belvaro.utop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utop.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户信息表 T_UserInfo
 */
public class UserInfoOperator {
	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_UserInfo";
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;

	public UserInfoOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	// 保存用户，同一 userID 的旧记录被替换
	public void add(UserInfo userInfo) {
		db = sqlite.getWritableDatabase();
		// The fourteen placeholders take the array values in order, so a new column must be added
		// at the same position in both lists.
		db.execSQL("insert or replace into T_UserInfo(userID,loginName,userLogo,nickName,sex,villageName,"
				+ "userAddress,provinceName,cityName,areaName,provinceCode,cityCode,areaCode,userMobile)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { userInfo.getUserID(), userInfo.getLoginName(), userInfo.getUserLogo(),
						userInfo.getNickName(), userInfo.getSex(), userInfo.getVillageName(),
						userInfo.getUserAddress(), userInfo.getProvinceName(), userInfo.getCityName(),
						userInfo.getAreaName(), userInfo.getProvinceCode(), userInfo.getCityCode(),
						userInfo.getAreaCode(), userInfo.getUserMobile() });
		db.close();
	}

	// 查询全部用户
	public List<UserInfo> select() {
		List<UserInfo> list = new ArrayList<UserInfo>();
		db = sqlite.getReadableDatabase();
		// A null column list selects every column, which toUserInfo then reads by name.
		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			list.add(toUserInfo(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	// 按用户ID查询，没有时返回 null
	public UserInfo select(String userID) {
		UserInfo userInfo = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, "userID=?",
				new String[] { userID }, null, null, null);
		// Only the first matching row is read; if nothing matches, the method returns null.
		if (cursor.moveToNext()) {
			userInfo = toUserInfo(cursor);
		}
		cursor.close();
		db.close();
		return userInfo;
	}

	// 修改用户信息，键为列名
	public long update(String userID, HashMap<String, String> values) {
		db = sqlite.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Each key is used directly as a column name, so the keys must be existing columns of
		// T_UserInfo.
		for (String key : values.keySet()) {
			cv.put(key, values.get(key));
		}
		// Returns the number of rows changed, which is 0 when no row has this userID.
		long row = db.update(TABLENAME, cv, "userID=?", new String[] { userID });
		db.close();
		return row;
	}

	private UserInfo toUserInfo(Cursor cursor) {
		UserInfo userInfo = new UserInfo();
		// Columns are found by name, so their order in the table does not matter here.
		userInfo.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
		userInfo.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
		userInfo.setUserLogo(cursor.getString(cursor.getColumnIndex("userLogo")));
		userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
		userInfo.setSex(cursor.getString(cursor.getColumnIndex("sex")));
		userInfo.setVillageName(cursor.getString(cursor.getColumnIndex("villageName")));
		userInfo.setUserAddress(cursor.getString(cursor.getColumnIndex("userAddress")));
		userInfo.setProvinceName(cursor.getString(cursor.getColumnIndex("provinceName")));
		userInfo.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
		userInfo.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
		userInfo.setProvinceCode(cursor.getString(cursor.getColumnIndex("provinceCode")));
		userInfo.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
		userInfo.setAreaCode(cursor.getString(cursor.getColumnIndex("areaCode")));
		userInfo.setUserMobile(cursor.getString(cursor.getColumnIndex("userMobile")));
		return userInfo;
	}
}
