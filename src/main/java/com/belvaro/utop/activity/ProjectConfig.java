/*
 * Process-wide settings holder reached through a lazily created singleton. Instance fields hold
 * server and web addresses, screen size, app and device details, login state, user location, an
 * admin area list and payment data, each behind a plain getter and setter with no checks. Static
 * members live outside the instance: CurrentClick and its code constants record which button
 * started a login, isRefresh is a shared flag, and two helpers format a price with a square-metre
 * unit as styled text.
 */
package com.belvaro.utop.activity;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.belvaro.utop.model.AdminAreasBean;

import java.util.ArrayList;

public class ProjectConfig {

    // 服务器地址
    private String serverUrl;
    // 更新的url
    private String updateUrl;
    /**
     * Every instance field starts at its Java default (null, 0, 0.0 or false) until its setter
     * runs, so readers must allow for unset values.
     */
    private double userLongitude;
    private double userLatitude;
    /**
     * Holds the single instance; it is created on the first getInstence call and kept while the
     * class stays loaded.
     */
    private static ProjectConfig projectConfig = null;
    // 登录状态
    private boolean isLogin;
    // 我的服务
    public static final int ORDERID_SHOP = 1;
    /**
     * Service kinds are numbered 1 to 5, one per role, and must stay distinct.
     */
    public static final int ORDERID_WORKER = 2;
    public static final int ORDERID_DESIGNER = 3;
    public static final int ORDERID_FOREMAN = 4;
    public static final int ORDERID_SUPERVISOR = 5;
    // 记录登录之前点击了哪个按钮
    public static int CurrentClick = 0;
    // 登录之前点击固定好的地点
    public static final int LoginToFeedBack = 10006;
    public static final int LoginOnly = 10000;
    public static final int LoginToComments = 1013;
    public static final int LoginToGoodsCart = 1012;
    public static final int LoginToAddressManager = 1011;
    public static final int LoginToPersonalCenter = 1009;
    /**
     * Derived codes add to LoginOnly: +3 gives 10003, +4 gives 10004, +5 gives 10005, +7 gives
     * 10007 and +8 gives 10008. With the literal codes, the set fills 10000 to 10008 and part of
     * 1009 to 1019, with no value repeated. A new code must avoid all of these so CurrentClick
     * still points to one button.
     */
    public static final int LoginToRenovationInfo = LoginOnly + 3;
    public static final int LoginToZXYS = LoginOnly + 4;
    public static final int LoginToGoodsDetail = 1010;
    public static final int LoginToMsg = LoginOnly + 5;
    public static final int LoginToUpdatePwd = LoginOnly + 7;
    public static final int LoginToUpdateUserInfo = LoginOnly + 8;
    public static final int LoginToYY = 1014;
    public static final int LoginToShopDetail = 1015;
    public static final int LoginToMymoneyCount = 1016;//关于我的资金
    //外部链接访问的地址
    private String xzxUrl;
    private String wapIndexUrl;
    private String wapShopUrl;
    private String wapGoodsUrl;
    private String wapCommentsUrl;
    private String webViewUrl;
    //手机实时尺寸
    private int width;
    private int height;
    //应用的信息
    private String appName;
    private int versionCode;
    private String versionName;
    //手机的型号标记
    private String OSTypeByLog;
    private String mobileUUID;
    //手机操作系统标记
    private String OSType;
    //手机的型号
    private String mobileModel;
    //手机操作系统版本号码
    private String OSVersion;
    public static final int LoginToDiarySquare = 1018;
    public static final int LoginToMyDiary = 1019;
    public static final int LoginToMain = 10001;
    public static final int LoginToShop = 10002;
    private ArrayList<AdminAreasBean> listAdminAreasBeans;
    private String notifyurl;
    private String payOrderCode;
    //单位转换
    private static String UNIT_M = "m<small><small><sup>2</small></small>";

    /**
     * synchronized makes concurrent first calls share one instance; without it, two threads could
     * each construct their own.
     */
    public static synchronized ProjectConfig getInstence() {
        if (projectConfig == null) {
            projectConfig = new ProjectConfig();
        }
        return projectConfig;
    }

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

    public String getWapCommentsUrl() {
        return wapCommentsUrl;
    }

    public void setWapCommentsUrl(String wapCommentsUrl) {
        this.wapCommentsUrl = wapCommentsUrl;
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

    /**
     * Reports only what setLogin last stored, which is false until it is called.
     */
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

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getPayOrderCode() {
        return payOrderCode;
    }

    public void setPayOrderCode(String payOrderCode) {
        this.payOrderCode = payOrderCode;
    }

    public void setUserLatitude(double userLatitude) {
        this.userLatitude = userLatitude;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every other holder
     * of the singleton.
     */
    public ArrayList<AdminAreasBean> getListAdminAreasBeans() {
        return listAdminAreasBeans;
    }

    public void setListAdminAreasBeans(ArrayList<AdminAreasBean> listAdminAreasBeans) {
        this.listAdminAreasBeans = listAdminAreasBeans;
    }

    /**
     * @param price 金额
     */
    public static Spanned getUnitYuan(String price) {
        // A null or empty price falls back to "0"; any other text is used as given, without a
        // number check. For example, "120" becomes "120元/" + UNIT_M, which Html.fromHtml renders
        // as 120元/m with a smaller raised 2, meaning yuan per square metre.
        String p = "0";
        if (!TextUtils.isEmpty(price)) {
            p = price;
        }
        return Html.fromHtml(p + "元/" + UNIT_M);
    }

    public static Spanned getUnit(String price) {
        // Same fallback as getUnitYuan, but with no currency part: "35" gives 35m² and null gives
        // 0m².
        String p = "0";
        if (!TextUtils.isEmpty(price)) {
            p = price;
        }
        return Html.fromHtml(p + UNIT_M);
    }

    /**
     * Static flag shared across screens. It starts false, and nothing in this class changes it.
     */
    public static boolean isRefresh = false;

}
