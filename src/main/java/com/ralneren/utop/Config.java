/*
 * Holds static final constants: the WeChat app id and secret, an action string, and a group of
 * method-name strings. MainApplication reads AppId both when creating the WeChat API and when
 * registering it. None of these values carry any logic of their own.
 */
package com.ralneren.utop;

public class Config {
    //wx
    public static final String AppId = "YOUR_WECHAT_APP_ID";
    public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";
    public static final String WECHAT_ACTION = "com.ralneren.action.WXEntryActivity";

    public static final String METHOD_PAY_ALI = "aliPay";
    public static final String METHOD_PAY_WECHAT = "wechatPay";
    public static final String METHOD_SHARE = "share";
    public static final String METHOD_LOGIN_WECHAT = "loginWechat";
    public static final String METHOD_UP_TOKEN = "uploadToken";
    public static final String METHOD_UPDATE = "checkUpdate";
    public static final String METHOD_SHOW_PROGRESS = "showProgress";
    public static final String METHOD_HIDE_PROGRESS = "hideProgress";
    public static final String METHOD_REPORT_EXCEPTION = "reportException";
    public static final String METHOD_NATIVE_PAGE = "showNativePage";
}
