/*
 * Keeps a local copy of designer profiles in the T_MyDesigner table of TESTDB. add flattens a
 * UTopDesigner into one row, writing list-valued fields and the whole object as Gson JSON strings.
 * The two select methods rebuild UTopDesigner objects column by column and parse those JSON
 * columns back with TypeToken types that must match what add wrote. The collective pictures travel
 * only inside the full-object JSON in designerCollectivePics, so add and the selects must treat
 * that column alike. Every method opens a handle into the shared db field and closes it before
 * returning.
 */
package com.belvaro.utop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utop.model.UTopDesigner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class T_MyDesigner {

	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_MyDesigner";
	private static final int VERSION = 1;
	private SQLiteUtil sqlite;
	/**
	 * Reassigned by each method and closed at its end, so it holds no open handle between calls.
	 */
	private SQLiteDatabase db;

	public T_MyDesigner(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	// 增加常用设计师
	public long add(UTopDesigner uTopDesigner) {
		long row = -1;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Column names written here must match those read back in both select methods.
		values.put("designerID", uTopDesigner.getDesignerID());
		values.put("designerIconPath",uTopDesigner.getDesignerIconPath());
		values.put("designerName", uTopDesigner.getDesignerName());
		// This list is stored as JSON text, and both selects parse it back as a list of
		// string-to-integer maps.
		values.put("designerIsAuthent", new Gson().toJson(uTopDesigner.getDesignerIsAuthent()));
		values.put("designerExperience", uTopDesigner.getDesignerExperience());
		values.put("designerAddress", uTopDesigner.getDesignerAddress());
		values.put("designerDesc", uTopDesigner.getDesignerDesc());
		// Both selects read this column back as a list of string-to-string maps.
		values.put("designerImagesPath", new Gson().toJson(uTopDesigner.getDesignerImagesPath()));
		// the whole designer is stored here; select() reads the collective pictures back from it
		values.put("designerCollectivePics", new Gson().toJson(uTopDesigner));
		values.put("designerPhoneNum", uTopDesigner.getDesignerPhoneNum());
		values.put("designerMobileNum", uTopDesigner.getDesignerMobileNum());
		values.put("designerWorks", uTopDesigner.getDesignerWorks());
		values.put("designerLevel", uTopDesigner.getDesignerLevel());
		values.put("browsePoints", uTopDesigner.getBrowsePoints());
		
		
		values.put("collectPoints", uTopDesigner.getCollectPoints());
		values.put("state", uTopDesigner.getState());
		values.put("qualificationRating", uTopDesigner.getQualificationRating());
		values.put("appointmentNum", uTopDesigner.getAppointmentNum());
		// Logs both prices at error level; select() logs the stored values the same way after
		// reading them.
		Log.e("T_MyDesigner", "getPriceMin=="+uTopDesigner.getPriceMin()
				+"getPriceMax=="+uTopDesigner.getPriceMax());
		// Prices are read back with getFloat, so they return as float whatever the getters' type
		// is.
		values.put("priceMin", uTopDesigner.getPriceMin());
		values.put("priceMax", uTopDesigner.getPriceMax());
		values.put("communicateLevel", uTopDesigner.getCommunicateLevel());
		values.put("specialtys", uTopDesigner.getSpecialtys());
		values.put("personalHonor", uTopDesigner.getPersonalHonor());
		values.put("spaces", uTopDesigner.getSpaces());
		
		// This is parsed back as a list of string-to-integer maps, the same as designerIsAuthent.
		values.put("specialtyFeatures", new Gson().toJson(uTopDesigner.getSpecialtyFeatures()));
		// Returns the new row ID, or -1 when the insert fails.
		row = db.insert(TABLENAME, null, values);
		db
				.close();
		return row;
	}

	// 增加多个UTopDesigner集合
	public long add(List<UTopDesigner> uTopDesigner) {
		// This is a sum of row IDs, not a count: rows 5 and 6 return 11, a failed insert adds -1,
		// and an empty list returns 0.
		long row = 0;
		for (UTopDesigner designer : uTopDesigner) {
			row = row + add(designer);
		}

		return row;
	}

	// 查询
	public List<UTopDesigner> select() {
		// Stays null when the table is empty, so callers get null rather than an empty list.
		List<UTopDesigner> templist = null;
		UTopDesigner templist2 = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			if (templist == null) {
				templist = new ArrayList<UTopDesigner>();
			}
			templist2 = new UTopDesigner();
			templist2.setDesignerID((cursor.getString(cursor.getColumnIndex("designerID"))));
			templist2.setDesignerIconPath(cursor.getString(cursor.getColumnIndex("designerIconPath")));
			templist2.setDesignerName(cursor.getString(cursor.getColumnIndex("designerName")));
			// The anonymous TypeToken subclass keeps the generic list-of-maps type, which erasure
			// would otherwise hide from Gson.
			Gson g = new Gson();  
			List<Map<String, Integer>> dii = g.fromJson(cursor.getString(cursor.getColumnIndex("designerIsAuthent")), new TypeToken<List<Map<String, Integer>>>() {  
			}.getType());  
			templist2.setDesignerIsAuthent(dii);
			templist2.setDesignerAddress(cursor.getString(cursor.getColumnIndex("designerAddress")));
			templist2.setDesignerDesc(cursor.getString(cursor.getColumnIndex("designerDesc")));
			Gson g2 = new Gson();
			List<Map<String, String>> cList = g2.fromJson(cursor.getString(cursor.getColumnIndex("designerImagesPath")),
	                new TypeToken<List<Map<String, String>>>() {  
	        }.getType());
			templist2.setDesignerImagesPath(cList);
			// This column holds the whole designer as JSON, so the full object is parsed and only
			// its collective pictures are kept.
			String dCollectStr = cursor.getString(cursor.getColumnIndex("designerCollectivePics"));
			if (!TextUtils.isEmpty(dCollectStr)) {
				// Strings of 10 characters or fewer are skipped; a stored "{}" of length 2, for
				// example, leaves the collective pictures as a new UTopDesigner has them.
				if (dCollectStr.length() > 10) {
					Gson g3 = new Gson();
					UTopDesigner designer = g3.fromJson(cursor.getString(cursor.getColumnIndex("designerCollectivePics")), UTopDesigner.class);
					templist2.setDesignerCollectivePics(designer.getDesignerCollectivePics());
				}
				
			}
			templist2.setDesignerPhoneNum(cursor.getString(cursor.getColumnIndex("designerPhoneNum")));
			templist2.setDesignerMobileNum(cursor.getString(cursor.getColumnIndex("designerMobileNum")));
			templist2.setDesignerWorks(cursor.getString(cursor.getColumnIndex("designerWorks")));
			templist2.setDesignerLevel(cursor.getString(cursor.getColumnIndex("designerLevel")));
			
			// Counters are read with getInt, while designerID above is read as a string.
			templist2.setBrowsePoints(cursor.getInt(cursor.getColumnIndex("browsePoints")));
			
			
			templist2.setCollectPoints(cursor.getInt(cursor.getColumnIndex("collectPoints")));
			templist2.setState(cursor.getInt(cursor.getColumnIndex("state")));
			templist2.setDesignerExperience(cursor.getString(cursor.getColumnIndex("designerExperience")));
			
			templist2.setAppointmentNum(cursor.getInt(cursor.getColumnIndex("appointmentNum")));
			templist2.setPriceMin(cursor.getFloat(cursor.getColumnIndex("priceMin")));
			
			Log.e("T_MyDesigner", "getPriceMin select==" + cursor.getFloat(cursor.getColumnIndex("priceMin"))
					+"getPriceMax=="+cursor.getFloat(cursor.getColumnIndex("priceMax")));
			templist2.setPriceMax(cursor.getFloat(cursor.getColumnIndex("priceMax")));
			templist2.setCommunicateLevel(cursor.getInt(cursor.getColumnIndex("communicateLevel")));
			templist2.setSpecialtys(cursor.getString(cursor.getColumnIndex("specialtys")));
			templist2.setPersonalHonor(cursor.getString(cursor.getColumnIndex("personalHonor")));
			templist2.setSpaces(cursor.getString(cursor.getColumnIndex("spaces")));
			
			templist2.setQualificationRating(cursor.getString(cursor.getColumnIndex("qualificationRating")));
			Gson g4 = new Gson();
			List<Map<String, Integer>> specialtyFeaturesList = g4.fromJson(cursor.getString(cursor.getColumnIndex("specialtyFeatures")),
	                new TypeToken<List<Map<String, Integer>>>() {  
	        }.getType());
			templist2.setSpecialtyFeatures(specialtyFeaturesList);
			// templist was created on the first pass of the loop, so it is non-null here.
			templist.add(templist2);
		}
		cursor.close();
		db
				.close();
		return templist;
	}

	/**
	 * Returns the first row whose designerID matches, or null if none does; the int is bound as
	 * its decimal string. The object is rebuilt as in select(), without the price logging.
	 */
	public UTopDesigner select(int designerID) {
		UTopDesigner templist2 = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, "designerID=?",
				new String[] { designerID + "" }, null, null, null);
		if (cursor.moveToNext()) {
			templist2 = new UTopDesigner();
			templist2.setDesignerID((cursor.getString(cursor.getColumnIndex("designerID"))));
			templist2.setDesignerIconPath(cursor.getString(cursor.getColumnIndex("designerIconPath")));
			templist2.setDesignerName(cursor.getString(cursor.getColumnIndex("designerName")));
			Gson g = new Gson();  
			List<Map<String, Integer>> dii = g.fromJson(cursor.getString(cursor.getColumnIndex("designerIsAuthent")), new TypeToken<List<Map<String, Integer>>>() {  
			}.getType());  
			templist2.setDesignerIsAuthent(dii);
			templist2.setDesignerAddress(cursor.getString(cursor.getColumnIndex("designerAddress")));
			templist2.setDesignerDesc(cursor.getString(cursor.getColumnIndex("designerDesc")));
			Gson g2 = new Gson();
			List<Map<String, String>> cList = g2.fromJson(cursor.getString(cursor.getColumnIndex("designerImagesPath")),
	                new TypeToken<List<Map<String, String>>>() {  
	        }.getType());
			templist2.setDesignerImagesPath(cList);
			// The same rule as in select() applies: the full-object JSON is parsed only when it is
			// longer than 10 characters.
			String dCollectStr = cursor.getString(cursor.getColumnIndex("designerCollectivePics"));
			if (!TextUtils.isEmpty(dCollectStr)) {
				if (dCollectStr.length() > 10) {
					Gson g3 = new Gson();
					UTopDesigner designer = g3.fromJson(cursor.getString(cursor.getColumnIndex("designerCollectivePics")), UTopDesigner.class);
					templist2.setDesignerCollectivePics(designer.getDesignerCollectivePics());
				}
				
			}
			templist2.setDesignerPhoneNum(cursor.getString(cursor.getColumnIndex("designerPhoneNum")));
			templist2.setDesignerMobileNum(cursor.getString(cursor.getColumnIndex("designerMobileNum")));
			templist2.setDesignerWorks(cursor.getString(cursor.getColumnIndex("designerWorks")));
			templist2.setDesignerLevel(cursor.getString(cursor.getColumnIndex("designerLevel")));
			
			templist2.setBrowsePoints(cursor.getInt(cursor.getColumnIndex("browsePoints")));
			templist2.setCollectPoints(cursor.getInt(cursor.getColumnIndex("collectPoints")));
			templist2.setState(cursor.getInt(cursor.getColumnIndex("state")));
			templist2.setDesignerExperience(cursor.getString(cursor.getColumnIndex("designerExperience")));
			
			templist2.setAppointmentNum(cursor.getInt(cursor.getColumnIndex("appointmentNum")));
			templist2.setPriceMin(cursor.getFloat(cursor.getColumnIndex("priceMin")));
			templist2.setPriceMax(cursor.getFloat(cursor.getColumnIndex("priceMax")));
			templist2.setCommunicateLevel(cursor.getInt(cursor.getColumnIndex("communicateLevel")));
			templist2.setSpecialtys(cursor.getString(cursor.getColumnIndex("specialtys")));
			templist2.setPersonalHonor(cursor.getString(cursor.getColumnIndex("personalHonor")));
			templist2.setSpaces(cursor.getString(cursor.getColumnIndex("spaces")));
			templist2.setQualificationRating(cursor.getString(cursor.getColumnIndex("qualificationRating")));
						
			
			
			Gson g4 = new Gson();
			List<Map<String, Integer>> specialtyFeaturesList = g4.fromJson(cursor.getString(cursor.getColumnIndex("specialtyFeatures")),
	                new TypeToken<List<Map<String, Integer>>>() {  
	        }.getType());
			templist2.setSpecialtyFeatures(specialtyFeaturesList);
		}
		cursor.close();
		db.close();
		return templist2;
	}

	
	//删除常用设计师
	public void deleteT_MyDesignerById( int designerID) {
		db = sqlite.getWritableDatabase();
		// The int is concatenated into the SQL, and every row with that designerID is removed;
		// nothing is returned.
		db.execSQL("delete from T_MyDesigner where designerID=" + designerID);
		db.close();
	}
	// 删除全部常用设计师
	public long deleteT_MyDesigner() {
		db = sqlite.getWritableDatabase();
		// A null where clause deletes every row and returns how many were removed.
		long row = db.delete(TABLENAME, null, null);
		db.close();
		return row;
	}

}
