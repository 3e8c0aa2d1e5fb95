/*
 * Keeps app-wide settings and session state in one lazily created instance: screen size, app and
 * device identity strings, server and web-page URLs, the user's last known coordinates, the login
 * flag and a cached list of admin areas. Every instance field is a plain value read and written
 * through a getter and setter with no checks, so each one stays null, zero or false until some
 * caller sets it. The class also carries constants for order types and login destinations, plus
 * helpers that render prices with a square-metre unit as Spanned HTML.
 */
package com.belvaro.utop.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.belvaro.utop.model.AdminAreasBean;

import java.util.ArrayList;

/**
 * 项目的配置信息
 */
public class ProjectConfig {

	/**
	 * Created on the first getInstence call. Because getInstence is static and synchronized,
	 * concurrent first calls still get the same object.
	 */
	private static ProjectConfig projectConfig = null;
	/**
	 * Written by QTTLocationManager.BDLocationListener whenever a location fix includes a city
	 * name. The coordinates remain 0.0 until that happens.
	 */
	private double userLongitude;//用户经度
	private double userLatitude;//用户纬度
	
	/**
	 * Stored exactly as the setter receives them; nothing in this class derives or checks them.
	 */
	private int width;
	private int height;
	private String appName;
	private int versionCode;
	private String versionName;
	private String mobileUUID;
	private String OSType;
	private String mobileModel;
	private String OSVersion;
	private String OSTypeByLog;
	
	private String webViewUrl;
	
	public synchronized static ProjectConfig getInstence() {
		if (projectConfig == null) {
			projectConfig = new ProjectConfig();
		}
		return projectConfig;
	}	
	
	/**
	 * Returns a field declared further down with the other page URLs; where a field is declared
	 * does not affect its accessors in Java.
	 */
	public String getIndexRecommendUrl() {
		return indexRecommendUrl;
	}

	public void setIndexRecommendUrl(String indexRecommendUrl) {
		this.indexRecommendUrl = indexRecommendUrl;
	}

	//是不是从已选择进入商品详情
	private boolean isFromGoodCar;
	
	public boolean isFromGoodCar() {
		return isFromGoodCar;
	}

	public void setFromGoodCar(boolean isFromGoodCar) {
		this.isFromGoodCar = isFromGoodCar;
	}

	/**
	 * Only setLogin changes this flag. QTTRequestCallBack calls setLogin(false) when a response
	 * carries resCode 10002 or 10003.
	 */
	private boolean isLogin;
	
	/**
	 * The setter stores the caller's list reference and the getter returns that same list. Changes
	 * made through either reference are therefore seen by every reader, and the value is null
	 * until set.
	 */
	private ArrayList<AdminAreasBean> listAdminAreasBeans;
	
	
	/**
	 * Order type ids run from 1 to 5 and do not overlap either group of login codes below.
	 */
	public static final int ORDERID_SHOP=1;//店铺订单
	public static final int ORDERID_WORKER=2;//工人维修订单
	public static final int ORDERID_DESIGNER=3;//设计师设计订单
	public static final int ORDERID_FOREMAN=4;//监理和工长
	public static final int ORDERID_SUPERVISOR=5;//监督员
	
	
	 /**
	  * One group of login codes sits in the 10000 to 10008 range, with LoginOnly at 10000.
	  */
	 public static final int LoginToZXYS=10004;//登录到装修预算
     public static final int LoginToRenovationInfo=10003;//登录到装修资讯
     public static final int LoginToShop=10002;//登录到商城
     public static final int LoginToMain=10001;//登录到主页
     public static final int LoginToMsg=10005;//登录到个人信息
     public static final int LoginToFeedBack=10006;//登录到意见反馈界面
     public static final int LoginToUpdatePwd=10007;//登录到修改密码界面
     public static final int LoginToUpdateUserInfo=10008;//登录到修改个人信息界面
     
	 public static final int LoginOnly=10000;//只单纯的登录
	 
     /**
      * A second group of login codes uses 1009 to 1021 and skips 1017. These values overlap
      * neither the 10000 range nor the order ids.
      */
     public static final int LoginToPersonalCenter = 1009;//个人中心
     public static final int LoginToGoodsDetail = 1010;//商品详情
     public static final int LoginToAddressManager = 1011;//地址管理
     public static final int LoginToGoodsCart = 1012;//购物车
     public static final int LoginToComments = 1013;//评论
     
     public static final int LoginToYY = 1014;
     public static final int LoginToShopDetail = 1015;//商店详情
     public static final int LoginToMymoneyCount = 1016;//我的金豆
     public static final int LoginToDiarySquare = 1018;//日志
     
     public static final int LoginToMyDiary = 1019;//  查看我的日记  
     public static final int LoginToMyCoupon = 1020;//  我的优惠券
     public static final int LoginToDiaryAndQuestion = 1021;
     
	/**
	 * Like the other URLs, this is null until set and is returned unchanged.
	 */
	private String xzxUrl;
	private String wapIndexUrl;//微店主页
	private String wapShopUrl;//店铺页面   商城
	private String wapGoodsUrl;//商品详情
	private String wapBrandUrl;//品牌馆
	private String wapCommentsUrl;//评论
	private String indexRecommendUrl;//推荐评论
	
	public String getWapCommentsUrl() {
		return wapCommentsUrl;
	}

	public void setWapCommentsUrl(String wapCommentsUrl) {
		this.wapCommentsUrl = wapCommentsUrl;
	}

	private String projectGtUrl;//智能猜图url
	
	public String getProjectGtUrl() {
		return projectGtUrl;
	}

	public void setProjectGtUrl(String projectGtUrl) {
		this.projectGtUrl = projectGtUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}

	public String getOSTypeByLog() {
		return OSTypeByLog;
	}

	public void setOSTypeByLog(String oSTypeByLog) {
		OSTypeByLog = oSTypeByLog;
	}

	public String getMobileUUID() {
		return mobileUUID;
	}

	public void setMobileUUID(String mobileUUID) {
		this.mobileUUID = mobileUUID;
	}

	public String getOSType() {
		return OSType;
	}

	public void setOSType(String oSType) {
		OSType = oSType;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public void setOSVersion(String oSVersion) {
		OSVersion = oSVersion;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public double getUserLongitude() {
		return userLongitude;
	}

	public void setUserLongitude(double userLongitude) {
		this.userLongitude = userLongitude;
	}

	public double getUserLatitude() {
		return userLatitude;
	}
	
	private String notifyurl;

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}
	
	private String payOrderCode;
	
	public String getPayOrderCode() {
		return payOrderCode;
	}

	public void setPayOrderCode(String payOrderCode) {
		this.payOrderCode = payOrderCode;
	}

	public void setUserLatitude(double userLatitude) {
		this.userLatitude = userLatitude;
	}

	public ArrayList<AdminAreasBean> getListAdminAreasBeans() {
		return listAdminAreasBeans;
	}

	public void setListAdminAreasBeans(
			ArrayList<AdminAreasBean> listAdminAreasBeans) {
		this.listAdminAreasBeans = listAdminAreasBeans;
	}

	private String updateUrl;
	
	private String serverUrl;

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getXzxUrl() {
		return xzxUrl;
	}

	public void setXzxUrl(String xzxUrl) {
		this.xzxUrl = xzxUrl;
	}

	public String getWapIndexUrl() {
		return wapIndexUrl;
	}

	public void setWapIndexUrl(String wapIndexUrl) {
		this.wapIndexUrl = wapIndexUrl;
	}
    
	public String getWapShopUrl() {
		return wapShopUrl;
	}

	public void setWapShopUrl(String wapShopUrl) {
		this.wapShopUrl = wapShopUrl;
	}
	
	public String getWapGoodsUrl() {
		return wapGoodsUrl;
	}

	public void setWapGoodsUrl(String wapGoodsUrl) {
		this.wapGoodsUrl = wapGoodsUrl;
	}

	public String getWapBrandUrl() {
		return wapBrandUrl;
	}

	public void setWapBrandUrl(String wapBrandUrl) {
		this.wapBrandUrl = wapBrandUrl;
	}

	// 每页显示的行数
	public static int ROW_COUNT = 10;

	/**
	 * HTML for "m" followed by a superscript 2 inside two small tags, which Html.fromHtml renders
	 * as a reduced square-metre sign. The field is static and not final, so reassigning it changes
	 * the output of both unit helpers.
	 */
	public static String UNIT_M = "m<small><small><sup>2</small></small>";

	/**
	 * @param price
	 *            为字符串类型，为空时按 "0" 处理
	 */
	public static Spanned getUnitYuan(String price) {
		// A null or empty price becomes "0", so getUnitYuan(null) renders as 0元/m². A blank but
		// non-empty string such as " " is kept, because TextUtils.isEmpty does not trim.
		price = TextUtils.isEmpty(price) ? "0" : price;
		return Html.fromHtml(price + "元/" + UNIT_M);
	}

	public static Spanned getUnit(String price) {
		// Uses the same "0" default as getUnitYuan but without 元/, so "120" renders as 120m².
		price = TextUtils.isEmpty(price) ? "0" : price;
		return Html.fromHtml(price + UNIT_M);
	}
	
	/**
	 * Nothing in this class reads the static fields from here down. They start as "money_count", 0
	 * and false, and any class can reassign them.
	 */
	public static String MONEY_CHAI_COUNT="money_count";

	public static int CurrentClick = 0;

	public static boolean isRefresh = false;

}
