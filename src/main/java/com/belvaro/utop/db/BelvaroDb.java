/*
 * Opens a SQLite database that ships as a raw resource. The constructor copies that resource into
 * a folder on external storage, overwriting any earlier copy, and then opens the copy. Query,
 * ExcSQL and getData run raw SQL only while isOpen is true, and getNumber goes through getData.
 * After close() sets isOpen to false, Query returns null, ExcSQL does nothing and getData returns
 * an empty string.
 */
package com.belvaro.utop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BelvaroDb {
	SQLiteDatabase db;
	public Boolean isOpen = false;
	private static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvaro";  
	private static String DATABASE_FILENAME = "db_idiaa_data.sqlite";
	private static int databaseId = 0; 
	public BelvaroDb(Context context, String dbname, int dbId) {
		// Both fields are static, so each new instance replaces the file name and resource id for
		// every instance.
		DATABASE_FILENAME = dbname;
		databaseId = dbId;
		if(!isOpen) {
			db = this.openDatabase(context);
		}
		isOpen = db==null?false:true;
	}
	protected void onDestroy() {
		db.close();
	}

	private SQLiteDatabase openDatabase(Context context) {
		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists())
				dir.mkdir();
			// 将数据库文件从raw资源拷贝到目标路径（每次都覆盖）
				InputStream is = context.getResources().openRawResource(databaseId);
				// The file is copied in 8 KB chunks. The nested finally blocks close the output
				// and then the input, even if a read or write throws.
				try {
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				try {
				byte[] buffer = new byte[8192];
				int count = 0;
				// 开始复制数据库文件
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				} finally {
				fos.close();
				}
				} finally {
				is.close();    
				}
			SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			isOpen = true;
			return database;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public Cursor Query(String sqltxt){
		if(isOpen)
			return db.rawQuery(sqltxt, null);
		else
			return null;
	}
	public void ExcSQL(String sqltxt){
		if(isOpen)
			db.execSQL(sqltxt);
	}
	public String getData(String sqltxt){
		if(!isOpen){
			return "";
		}
		String rlt = "";
		Cursor cursor = db.rawQuery(sqltxt, null);
		// Only the first column of the first row is read. With no rows the result stays "".
		if(cursor.moveToFirst()){
			rlt = cursor.getString(0);
		}
		cursor.close();
		return rlt;
	}
	public int getNumber(String sqltxt){
		String rlt = getData(sqltxt);
		// For example, "12" gives 12, while "" or a NULL column gives 0. Non-numeric text makes
		// parseInt throw NumberFormatException.
		if(rlt == null || "".equals(rlt))
			return 0;
		else
			return Integer.parseInt(rlt);
	}
	public void close(){
		if(isOpen)
			db.close();
		isOpen = false;
	}
}
