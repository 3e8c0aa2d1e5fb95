/*
 * Manages the app's local SQLite database through the platform open helper. When the file is first
 * created it builds fourteen tables. When the stored version is older than the requested one, it
 * drops all fourteen and rebuilds them, so stored rows do not survive an upgrade. The database
 * handed to onCreate or onOpen is kept in the field db, and Query, ExcSQL, getData and getNumber
 * all go through that field. Callers must open the database once through getReadableDatabase or
 * getWritableDatabase before using these helpers, because until then db is null.
 */
package com.belvaro.utop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteUtil extends SQLiteOpenHelper {
    /**
     * This field is set only by onCreate and onOpen, and it stays null until the helper has opened
     * the database.
     */
    SQLiteDatabase db;
    /**
     * The name-only constructor uses this version. Raising it makes the helper call onUpgrade on
     * existing installs, which wipes every table.
     */
    private static final int VERSION = 45;
    /**
     * A null factory gives the default cursor type.
     */
    public SQLiteUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    public SQLiteUtil(Context context, String name, int version) {
        this(context, name, null, version);
    }
    public SQLiteUtil(Context context, String name) {
        this(context, name, VERSION);
    }
    /**
     * This runs only when the database file does not exist yet, and the helper wraps it in a
     * transaction. The statements run in order, and a failing CREATE aborts the whole creation.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
    	String CreateUserInfoTable = "CREATE TABLE T_UserInfo (userID INTEGER PRIMARY KEY  NOT NULL," +
				"loginName VARCHAR," +
				"password VARCHAR," +
				"userLogo TEXT ,"+
				"nickName VARCHAR," +
				"sex VARCHAR," +
				"villageName VARCHAR," +
				"userAddress VARCHAR," +
				"provinceName VARCHAR," +
				"cityName VARCHAR," +
				"areaName VARCHAR," +
				"provinceCode VARCHAR," + 
				"cityCode VARCHAR," + 
				"areaCode VARCHAR," +
				"userMobile VARCHAR," + 
				"token VARCHAR" +
				")";
    	String CreateSystemAnnouncement = "CREATE TABLE T_SystemAnnouncement (" +
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				"updateTime VARCHAR," +
				"announcementState INTEGER" +
				")";
    	String CreateLog = "CREATE TABLE T_Log (" +
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				"message VARCHAR," +
				"operateType VARCHAR," +
				"createDate VARCHAR" +
				")";
    	String CreateOperateType = "CREATE TABLE T_OperateType (" +
				"ID INTEGER PRIMARY KEY  NOT NULL , " +
				"name VARCHAR" +
				")";
    	String CreateMyHouseRecord = "CREATE TABLE T_MyHouseRecord (" +
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				"theAcre FLOAT," +
				"theType INTEGET DEFAULT (null) , " +
				"theDesc VARCHAR" +
				")";
    	String CreateMyPointRecord = "CREATE TABLE T_MyPointRecord (" +
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				"recordID INTEGER," +
				"theType INTEGET DEFAULT (null)" +
				")";
    	// This table and the seven after it (shop, renderings, designer, foreman, supervisor,
    	// worker) have no primary key, so identical rows can be inserted repeatedly. Callers must
    	// handle duplicates themselves.
    	String CreateMyKnowledge = "CREATE TABLE T_MyKnowLedge (" +
				"knowledgeID INTEGER," +
				"knowledgeTitle VARCHAR," +
				"knowledgeDescription VARCHAR," +
				"knowledgeLogoPath VARCHAR , " +
				"knowledgeInfoPath VARCHAR" +
				")";
    	String CreateMyShop = "CREATE TABLE T_MyShop (" +
				"shopId INTEGER," +
				"shopLevel float," +
				"shopLongitude float," +
				"shopLatitude float," +
				"shopName VARCHAR," +
				"shopIdentificationType VARCHAR," +
				"shopLogoPath VARCHAR," +
				"shopAddress VARCHAR," +
				"shopDescription VARCHAR," +
				"shopBusinessType VARCHAR," +
				"shopImgPath VARCHAR," +
				"shopLitimgPath VARCHAR," +
				"shopPhone VARCHAR," +
				"shopMobile VARCHAR," +
				"shopContact VARCHAR," +
				"distance FLOAT," +
				"browsePoints INTEGER," +
				"collectPoints INTEGER" +
				")";
    	String CreateMyRenderings = "CREATE TABLE T_MyRenderings (" +
				"id INTEGER," +
				"rendreingsPath VARCHAR," +
				"imagePath VARCHAR," +
				"designerName VARCHAR," +
				"designerImagePath VARCHAR," +
				"rendreingsHeight INTEGER," +
				"designerID INTEGER," +
				"browserNum INTEGER," +
				"collectionNum INTEGER," +
				"choiceType INTEGER," +
				"collectionName VARCHAR," +
				"doorModel VARCHAR," +
				"buildingArea float," +
				"price float," +
				"frameName VARCHAR," +
				"description VARCHAR," +
				"shareUrl VARCHAR" +
			    ")";
    	String CreateMyDesigner = "CREATE TABLE T_MyDesigner (" +
				"designerID INTEGER," +
				"designerIconPath VARCHAR," +
				"designerName VARCHAR," +
				"designerIsAuthent VARCHAR," +
				"designerExperience VARCHAR," +
				"designerAddress VARCHAR," +
				"designerDesc VARCHAR," +
				"designerImagesPath VARCHAR," +
				"designerCollectivePics VARCHAR," +
				"designerPhoneNum VARCHAR," +
				"designerMobileNum VARCHAR," +
				"designerWorks VARCHAR," +
				"designerLevel VARCHAR," +
				"browsePoints INTEGER," +
				"collectPoints INTEGER," +
				"state INTEGER ," +
				"priceMin float," +
				"qualificationRating VARCHAR, "+
				"appointmentNum INTEGER , " +
				" priceMax float , " +
				"communicateLevel  INTEGER ," +
				"personalHonor VARCHAR, " +
				"specialtys VARCHAR, " +
				"spaces VARCHAR, "+
				"specialtyFeatures VARCHAR" +
				")";
    	String CreateMyForeman = "CREATE TABLE T_MyForeman (" +
				"foremanId INTEGER," +
				"nickName VARCHAR," +
				"foremanIconPath VARCHAR," +
				"foremanExperience VARCHAR," +
				"address VARCHAR," +
				"foremanLevel float, " +
				"popularityLevel float, " +
				"foremanAuthzs VARCHAR," +
				"foremanDesc VARCHAR," +
				"foremanImagesPath VARCHAR," +
				"collectPoints INTEGER," + 
				"browsePoints INTEGER," + 
				"foremanMobile VARCHAR , " +
				"appointmentNum INTEGER ," +
				"priceMin float, " +
				"priceMax float, " +
				"sitesNum INTEGER , " +
				"waterElectrianNum INTEGER," +
				"bricklayerNum INTEGER," +
				"carpenterNum INTEGER," +
				"painterNum INTEGER," +
				"otherNum INTEGER," +
				" teamMemberNum INTEGER ," +
				"foremanSiteses  VARCHAR" +
				")";
    	String CreateMySupervisor = "CREATE TABLE T_MySupervisor (" +
				"supervisorId INTEGER," +
				"supervisorLogoUrl VARCHAR," +
				"nickName VARCHAR," +
				"authzs VARCHAR," +
				"experience VARCHAR," +
				"address VARCHAR," +
				"supervisorLevel float," +
				"collectPoints INTEGER," + 
				"browsePoints INTEGER," + 
				"description VARCHAR," +
				"phoneNo VARCHAR," +
				"mobileNo VARCHAR," +
				"supervisorImagesPath VARCHAR," +
				"supervisorWorks VARCHAR," +
				"state INTEGER, " +
				"appointmentNum INTEGER, " +
				"priceMin INTEGER, " +
				"priceMax INTEGER, " +
				"qualificationRating VARCHAR, " +
				"specialtyFeatureIds VARCHAR" +
				")";
    	String CreateMyWorker = "CREATE TABLE T_MyWorker (" +
				"workerId INTEGER," +
				"nickName VARCHAR," +
				"workerIconPath VARCHAR," +
				"workerLevel FLOAT," +
				"authentication VARCHAR," +
				"workingInfo VARCHAR," +
				"address VARCHAR," +
				"phoneNumber VARCHAR," +
				"jobScopeName VARCHAR," +
				"workerImgPath VARCHAR," +
				"workerLongitude FLOAT," +
				"workerLatitude FLOAT," +
				"distance DOUBLE," +
				"browsePoints INTEGER," + 
				"collectPoints INTEGER" +
				")";
    	// T_MySearchKey is keyed by keyId, and keyId cannot be null.
    	String CreateSearchKey = "CREATE TABLE T_MySearchKey (" +
				"keyId INTEGER PRIMARY KEY NOT NULL," +
				"keyword VARCHAR," +
				"orderId INTEGER" +
				")";
        // The order of these statements does not matter, because no table references another.
        db.execSQL(CreateUserInfoTable);
        db.execSQL(CreateSystemAnnouncement);
        db.execSQL(CreateLog);
        db.execSQL(CreateOperateType);
        db.execSQL(CreateMyHouseRecord);
        db.execSQL(CreateMyPointRecord);
        db.execSQL(CreateMyKnowledge);
        db.execSQL(CreateMyShop);
        db.execSQL(CreateMyDesigner);
        db.execSQL(CreateMyRenderings);
        db.execSQL(CreateMySupervisor);
        db.execSQL(CreateMyForeman);
        db.execSQL(CreateMyWorker);
        db.execSQL(CreateSearchKey);
      // Keeping the handle here lets the helpers work right after first creation. On later opens,
      // onOpen sets it instead.
      this.db = db;
    }
    /**
     * Both version numbers are ignored, so any upgrade, for example 44 to 45, loses every row. IF
     * EXISTS keeps a missing table from failing the drop. The drop list must name every table that
     * onCreate makes, because a table left in place would make its CREATE fail.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerison, int newVerison) {
        db.execSQL("DROP TABLE IF EXISTS T_UserInfo");
        db.execSQL("DROP TABLE IF EXISTS T_SystemAnnouncement");
        db.execSQL("DROP TABLE IF EXISTS T_Log");
        db.execSQL("DROP TABLE IF EXISTS T_OperateType");
        db.execSQL("DROP TABLE IF EXISTS T_MyHouseRecord");
        db.execSQL("DROP TABLE IF EXISTS T_MyPointRecord");
        db.execSQL("DROP TABLE IF EXISTS T_MyKnowLedge");
        db.execSQL("DROP TABLE IF EXISTS T_MyShop");
        db.execSQL("DROP TABLE IF EXISTS T_MyRenderings");
        db.execSQL("DROP TABLE IF EXISTS T_MyDesigner");
        db.execSQL("DROP TABLE IF EXISTS T_MyForeman");
        db.execSQL("DROP TABLE IF EXISTS T_MySupervisor");
        db.execSQL("DROP TABLE IF EXISTS T_MyWorker");
        db.execSQL("DROP TABLE IF EXISTS T_MySearchKey");
        onCreate(db);
    }
    /**
     * The helper calls this on every open, after any create or upgrade, which refreshes the handle
     * used by the helpers.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        this.db = db;
    }

    /**
     * The field db keeps the closed handle, so the raw-SQL helpers throw until the helper opens
     * the database again.
     */
    @Override
    public synchronized void close() {
        super.close();
    }
    /**
     * The cursor is returned open, and the caller must close it.
     */
    public Cursor Query(String sqltxt){
		Cursor cur = db.rawQuery(sqltxt, null);
		return cur;
    }

    /**
     * This is for statements with no result set. SQL errors surface as SQLException.
     */
    public void ExcSQL(String sqltxt){
    	db.execSQL(sqltxt);
    }
	/**
	 * Only the first column of the first row is read. An empty result gives "", and a NULL column
	 * gives null.
	 */
	public String getData(String sqltxt){
		String rlt = "";
		Cursor cursor = db.rawQuery(sqltxt, null);
		if(cursor.moveToFirst()){
			rlt = cursor.getString(0);
		}
		cursor.close();
		return rlt;
	}
	/**
	 * For example, "7" gives 7, while "" or null gives 0. Non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	public int getNumber(String sqltxt){
		String rlt = getData(sqltxt);
		if(rlt == null || "".equals(rlt))
			return 0;
		else
			return Integer.parseInt(rlt);
	}
}
