/*
 * Builds and sends the app's command-style server requests from one shared object. Each method
 * packs a "header" JSON (userID, cmdID, deviceType, token and usually cityCode) and most also a
 * "body" JSON into an xUtils RequestParams, then hands it to a fresh HttpUtils; the response
 * reaches the caller's RequestCallBack. Header values come either from getReqeustHeader, which
 * reads stored login and location data through the application object, or from maps built inline
 * in the method. Methods that accept a caller-built RequestParams add only the header and leave
 * every other field to the caller. Every request method is synchronized on the instance and
 * returns 1 once the request is dispatched, so results arrive only through the callback.
 */
package com.belvaro.utop.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.controller.UmengUtils;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.GoodsCarBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP数据交互实现类
 */
public class HttpInterfaceImpl {
	/**
	 * The single shared object handed out by getInstance. The class keeps no per-instance data, so
	 * in practice the object serves only as the monitor that the synchronized request methods lock
	 * on. Two threads calling request methods on this one object therefore build and dispatch
	 * their requests one after the other, never interleaved.
	 */
	private static HttpInterfaceImpl instance;

	/**
	 * Private so that code outside the class cannot construct it and must go through getInstance.
	 * There are no fields to initialise here, because everything each request needs is read at
	 * call time from SharedPreferencesConfig, ProjectConfig or UILApplication.
	 */
	private HttpInterfaceImpl() {
	}

	public static HttpInterfaceImpl getInstance() {
		// The object is created on the first call only; every later call skips this branch and
		// returns the same reference. Callers can therefore cache the result or call getInstance
		// each time with the same effect.
		if (instance == null) {
			instance = new HttpInterfaceImpl();
		}
		return (instance);
	}
	
	/**
	 * ID0013 查询装修知识
	 * @param context
	 * @param knowledgeTypeID
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getKnowledge(Context context, int knowledgeTypeID, int currentPage, RequestCallBack<String> callBack){
		// The header carries empty strings for userID and token and has no cityCode key at all, so
		// this request does not depend on any stored login or location data. The body pages the
		// results with requestRow fixed at "10" and both int arguments converted to strings. For
		// example, knowledgeTypeID 3 and currentPage 2 serialize to
		// {"knowledgeTypeID":"3","requestRow":"10","currentPage":"2"}, with the key order set by
		// the HashMap.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", "");
		headParamsMap.put("cmdID", "ID0013");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token", "");

		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("knowledgeTypeID",String.valueOf(knowledgeTypeID));
		bodyMap.put("requestRow", "10");
		bodyMap.put("currentPage", String.valueOf(currentPage));
		
		// Each map becomes a JSON string and is attached under the fixed names "header" and
		// "body". This header/body pair recurs throughout the class. What varies between methods
		// is whether the pair is added to the query string or to the form body, and whether the
		// body map is built here or comes from the caller.
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		// A new HttpUtils is created for every request. The cache expiry is set on that fresh
		// instance just before send, and 10 is the value most plain requests in this class use.
		http.configCurrentHttpCacheExpiry(10L);
		// send hands the request to the library, and the server's reply or the error reaches
		// callBack later. Nothing keeps the value send returns, so callers get no handle to the
		// running request from this class.
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		// Every request method ends with this same constant. It does not reflect whether the
		// request succeeded, so callers must look at the callback to learn the outcome.
		return (1);
	}

	/**
	 * ID0265 设计师
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int getDesigner(Context context,Map<String, String> bodyMapParma, RequestCallBack<String> callBack){
		// Like getKnowledge, the header has empty userID and token, but it does add the stored
		// location city code read through the passed context. The body is the caller's map
		// serialized unchanged, so the caller alone decides which filter keys and paging values
		// are sent.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", "");
		headParamsMap.put("cmdID", "ID0265");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token", "");
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0040 广告
	 * @param context
	 * @param cityCode
	 * @param callBack
	 * @return
	 */
	public synchronized int getBanner(Context context, String cityCode,RequestCallBack<String> callBack){
		// The city code is an argument rather than the stored location, so a caller can query a
		// city other than the current one. The body map is left empty and serializes to {}, which
		// means every piece of information for this request travels in the header.
		RequestParams requestParams = new RequestParams();

		Map<String, String> headParamsMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headParamsMap.put("userID", "");
		headParamsMap.put("cmdID", "ID0040");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token", "");
		headParamsMap.put("cityCode", cityCode);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	/**
	 * ID0018 效果图
	 * @param context
	 * @param cityCode
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int getRenderingsList(Context context, String cityCode,Map<String,String> bodyMapParma,RequestCallBack<String> callBack){
		// cityCode comes from the argument, as in getBanner. All other parameters come from
		// bodyMapParma exactly as the caller filled it. userID and token are sent as empty
		// strings, so this request carries no login data.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", "");
		headParamsMap.put("cmdID", "ID0018");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token", "");
		headParamsMap.put("cityCode", cityCode);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	/**
	 * ID0021 设计师详情
	 * @param context
	 * @param designerID
	 * @param callBack
	 * @return
	 */
	public synchronized int getDesignerDetail(Context context,String designerID,RequestCallBack<String> callBack){
		// Unlike the lookups above, this header is filled from stored preferences (user ID, token
		// and location city code) read through the given context. deviceType is still the fixed
		// literal, not ProjectConfig's OS type.
		RequestParams requestParams = new RequestParams();

		Map<String, String> headParamsMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0021");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));

		// The id is copied into the body as given. A null or empty designerID is not checked here
		// and is passed straight to Gson.
		bodyMap.put("designerID", designerID);

		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0005 查询公告状态
	 * @param context
	 * @param timeStamp
	 * @param callBack
	 * @return
	 */
	public synchronized int getAnnouncementState(Context context,String timeStamp,RequestCallBack<String> callBack){
		// From this method on, most inline headers take deviceType from ProjectConfig.getOSType(),
		// the same source getReqeustHeader uses. The caller's timeStamp string goes into the body
		// unchanged; no format is parsed or checked.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0005");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		bodyMap.put("timeStamp", timeStamp);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	
	}
	
	/**
	 * ID0042 城市详情
	 * @param context
	 * @param cityCode
	 * @param callBack
	 * @return
	 */
	public synchronized int getCityByCode(Context context,String cityCode, RequestCallBack<String> callBack){
		// The header's cityCode is the argument, not the stored location, so the lookup is for the
		// city the caller names. The body is an empty map and serializes to {}.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0042");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",cityCode);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	/**
	 * ID0041 获取开通城市
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int getOnlineCitys(Context context, RequestCallBack<String> callBack){
		// Sends only the standard header built from stored data, plus an empty {} body; the
		// request has no parameters of its own.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0041");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	/**
	 * ID0011 登陆
	 * @param context
	 * @param loginName
	 * @param password
	 * @param callBack
	 * @return
	 */
	public synchronized int signIn(Context context,String loginName,String password,
			RequestCallBack<String> callBack){
		// Login is sent as POST with both header and body added through addBodyParameter. Both
		// therefore go in the request entity rather than the URL. The header still carries
		// whatever user ID and token were stored before this login.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		// Appending "" forces a String. If the stored ID were null, the header would contain the
		// text "null", whereas methods that put the value directly keep a null map entry.
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0011");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		// Despite its name, headParams holds the body fields. The same variable name is reused for
		// the body map in many methods further down.
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("loginName", loginName);
		headParams.put("password", password);
		// The registration ID is read from UmengUtils at the moment of the call, so the body
		// always carries the device's current value alongside the credentials.
		headParams.put("deviceToken", UmengUtils.getInstance(context).getRegistrationId());//友盟的deviceToken
		requestParams.addBodyParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0047 修改密码
	 * @param context
	 * @param oldPwd
	 * @param newPwd
	 * @param callBack
	 * @return
	 */
	public synchronized int updatePassword(Context context,String oldPwd,String newPwd,
			RequestCallBack<String> callBack){
		// The two password strings go into the POST form body, as in signIn. This two-String
		// overload sends cmdID ID0047. The Map overload of updatePassword further down sends
		// ID0024, so which command reaches the server depends on the argument types the caller
		// passes.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0047");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("oldPwd", oldPwd);
		headParams.put("newPwd", newPwd);
		requestParams.addBodyParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0015 意见反馈
	 * @param context
	 * @param moodID
	 * @param content
	 * @param contact
	 * @param callBack
	 * @return
	 */
	public synchronized int uploadFeedback(Context context,String moodID,String content,String contact,
			RequestCallBack<String> callBack){
		// The method is POST, but header and body are attached with addQueryStringParameter, so
		// both JSON strings travel in the URL query rather than the entity. feedType is the
		// constant "1" for every request built here.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0015");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("moodID", moodID);
		headParams.put("content", content);
		headParams.put("contact", contact);
		headParams.put("feedType", "1");
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	/**
	 * ID0019 上传日志
	 * @param context
	 * @param sendTLogs
	 * @param callBack
	 * @return
	 */
	public synchronized int uploadUserLogs(Context context,String sendTLogs,
			RequestCallBack<String> callBack){
		// sendTLogs is used as the body parameter verbatim and is not passed through Gson.
		// Whatever text the caller supplies is exactly what the server receives, so its format is
		// fixed by the caller.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0019");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",sendTLogs);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0004 评价
	 * @param context 请求上下文对象
	 * @param objectId 被评对象ID
	 * @param objectLevel 被评级别
	 * @param professionalLevel 专业等级
	 * @param customerServiceLevel 客服等级
	 * @param objectTypeId 对象类别ID
	 * @param objectString 被评对象标识
	 * @param callBack  http回调
	 * @return
	 */
	public synchronized int ratingOperation(Context context,String objectId,String objectLevel,String professionalLevel,String customerServiceLevel,String objectTypeId,String objectString,
			RequestCallBack<String> callBack){
		// All six rating fields are caller-supplied strings sent as-is. This text-only form shares
		// cmdID ID0004 with ratingPicOperation, which instead sends a RequestParams the caller has
		// filled.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0004");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("objectId", objectId);
		headParams.put("objectLevel", objectLevel);
		headParams.put("professionalLevel", professionalLevel);
		headParams.put("customerServiceLevel", customerServiceLevel);
		headParams.put("objectTypeId", objectTypeId);
		headParams.put("objectString", objectString);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	/**
	 * ID0004 评价  往评价后面加图片
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int ratingPicOperation(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		// Only the header is added, as a form-body parameter; every other field must already be in
		// requestParams. The caller's object is changed in place, so each call on the same object
		// adds one more header entry to it.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0004")));
		HttpUtils http = new HttpUtils();
		// 5000 replaces the usual 10 here. Several other caller-built requests, such as the diary
		// posts and commitGoodsPicComment, use the same value.
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	

	
	
	/**
	 * ID0043 获取广告
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int getAds(Context context,
			RequestCallBack<String> callBack){
		// GET with a header built from stored data. The map named headParams is the body and stays
		// empty, so it serializes to {}.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		Map<String, String> headParams = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0043");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0036
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int queryFBPhoneNumber(Context context,
			RequestCallBack<String> callBack){
		// The user ID goes through the +"" conversion as in signIn. The body map is created empty,
		// so only header fields reach the server.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0036");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();

		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0037 获取反馈列表 
	 * @param context
	 * @param objectId
	 * @param currentPage
	 * @param objectTypeId
	 * @param callBack
	 * @return
	 */
	public synchronized int queryROList(Context context,String objectId,String currentPage,String objectTypeId,
			RequestCallBack<String> callBack){
		// currentPage arrives as a String here, not as an int like most paged calls, and is
		// forwarded without conversion. requestRow is fixed at "10". objectId and objectTypeId use
		// camel-case "Id" spellings, which differ from pageViewUp's keys.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0037");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("objectId", objectId);
		headParams.put("objectTypeId", objectTypeId);
		headParams.put("currentPage", currentPage);
		headParams.put("requestRow", "10");

		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 *  ID0038 浏览量加1
	 * @param context
	 * @param objectId
	 * @param objectTypeId
	 * @param callBack
	 * @return
	 */
	public synchronized int pageViewUp(Context context,String objectId,String objectTypeId,
			RequestCallBack<String> callBack){
		// The body keys are objectID and objectTypeID with capital "ID", while queryROList sends
		// objectId and objectTypeId. Each command's keys are sent exactly as spelled here, so a
		// rename on either side changes what the server receives.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0038");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("objectID", objectId);
		headParams.put("objectTypeID", objectTypeId);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0039 点赞
	 * @param context
	 * @param objectId
	 * @param objectTypeId
	 * @param callBack
	 * @return
	 */
	public synchronized int collectionUp(Context context,String objectId,String objectTypeId,
			RequestCallBack<String> callBack){
		// Builds the same header and body as pageViewUp, with the same capital-"ID" keys. The two
		// methods differ only in the cmdID, ID0039 instead of ID0038.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0039");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("objectID", objectId);
		headParams.put("objectTypeID", objectTypeId);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0048 查询装修数量
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int queryRenovationCount(Context context,
			RequestCallBack<String> callBack){
		// POST carrying only the standard header in the query string and an empty {} body.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0048");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	/**
	 * ID0007 检查版本更新
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int checkVersion(Context context,
			RequestCallBack<String> callBack){
		// This request goes to ProjectConfig's update URL instead of the server URL. The body
		// reports the installed version name together with the fixed appID "utop". getCheckVersion
		// sends the same cmdID to the same URL, but as GET, with a different appID string and a
		// header from getReqeustHeader.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0007");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("version",  ProjectConfig.getInstence().getVersionName());
		headParams.put("appID","utop");
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getUpdateUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0140 订阅
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int book(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		
		// Only the header is added, as a form-body parameter, to the caller's RequestParams. The
		// fields this command needs must be placed there before the call. Because the object is
		// modified in place, reusing it adds a second header entry.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0140")));
		
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0106 获取订阅列表
	 * @param context
	 * @param type
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getSubscribeList(Context context,int type,int currentPage,
			RequestCallBack<String> callBack){
		// The int arguments become strings and requestRow is fixed at 15. For example, type 2 and
		// currentPage 3 give {"bookType":"2","requestRow":"15","currentPage":"3"}.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		Map<String, String> headParams = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0106");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		headParams.put("bookType", String.valueOf(type));
		headParams.put("requestRow", String.valueOf(15));
		headParams.put("currentPage", String.valueOf(currentPage));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0108 取消订阅
	 * @param context
	 * @param subScribeId
	 * @param callBack
	 * @return
	 */
	public synchronized int cancelSubscribe(Context context,String subScribeId,
			RequestCallBack<String> callBack){
		// The header comes from getReqeustHeader, which reads through the application instance
		// rather than the passed context. The subScribeId argument is sent under the body key
		// bookId.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("bookId", subScribeId);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0108")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0122 订单状态
	 * @param context
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int queryOrderNotice(Context context,int currentPage,
			RequestCallBack<String> callBack){
		// Pages with requestRow fixed at "15". For example, currentPage 1 yields
		// {"requestRow":"15","currentPage":"1"} as the body.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("requestRow",  "15");
		headParams.put("currentPage", String.valueOf(currentPage));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0122")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0266 查询工长
	 * @param context
	 * @param bodyMapParams
	 * @param callBack
	 * @return
	 */
	public synchronized int queryForeMan(Context context,Map<String,String> bodyMapParams,
			RequestCallBack<String> callBack){
		// Pure pass-through: a header from getReqeustHeader and the caller's map as the body, both
		// as query parameters on a GET. The keys the caller puts in the map are exactly what the
		// server sees.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0266")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMapParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0267 查询监理
	 * @param context
	 * @param bodyMapParams
	 * @param callBack
	 * @return
	 */
	public synchronized int querySupervisor(Context context,Map<String,String> bodyMapParams,
			RequestCallBack<String> callBack){
		// Built identically to queryForeMan; the only difference is cmdID ID0267.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0267")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMapParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	/**
	 * ID0305 工长和监理获取派单记录
	 * @param context
	 * @param type
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getOrderList(Context context,int type,int currentPage,
			RequestCallBack<String> callBack){
		// The body is Map<String, Object>, so the ints are boxed as Integer and Gson writes them
		// as JSON numbers. For example, type 2 and currentPage 1 give
		// {"orderType":2,"requestRow":15,"currentPage":1}, unquoted, unlike the string values in
		// getSubscribeList.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("orderType", type);
		headParams.put("requestRow", 15);
		headParams.put("currentPage", currentPage);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0305")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0113 签合同
	 * @param context
	 * @param bodyMapParams
	 * @param callBack
	 * @return
	 */
	public synchronized int confirmContract(Context context,Map<String,String> bodyMapParams,
			RequestCallBack<String> callBack){
		// POST with both the header and the caller's map in the query string. confirmContractTwo
		// further down sends cmdID ID0304 with an Object-valued body map instead.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0113")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMapParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0111 订单详细
	 * @param context
	 * @param orderCode
	 * @param callBack
	 * @return
	 */
	public synchronized int getOrderDetail(Context context,String orderCode,
			RequestCallBack<String> callBack){
		// The body is {"orderCode": value}. checkContract and refusePaying build the same body and
		// send it the same way, changing only the cmdID.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("orderCode", orderCode);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0111")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0112 查看合同
	 * @param context
	 * @param orderCode
	 * @param callBack
	 * @return
	 */
	public synchronized int checkContract(Context context,String orderCode,
			RequestCallBack<String> callBack){
		// Same request shape as getOrderDetail, with cmdID ID0112.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("orderCode", orderCode);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0112")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0315 申请售后
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int applyRefund(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		// Caller-built params receive only the header, in the form body. The cache expiry of 30000
		// is the largest value in the class and is shared only with applyGoodsRefund and
		// applyGoodsRepaire.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0315")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(30000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0316 取消申请
	 * @param context
	 * @param refundId
	 * @param callBack
	 * @return
	 */
	public synchronized int cancelRefund(Context context,int refundId,
			RequestCallBack<String> callBack){
		// refundId is an int in an Object map, so it is sent as a JSON number, e.g.
		// {"refundId":7}. getRefundDesc and cancelGoodsRefund send their refundId as a string
		// instead.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("refundId", refundId);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0316")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0118 拒绝付款
	 * @param context
	 * @param orderCode
	 * @param callBack
	 * @return
	 */
	public synchronized int refusePaying(Context context,String orderCode,
			RequestCallBack<String> callBack){
		// Same orderCode body as getOrderDetail, with cmdID ID0118, sent as POST with query
		// parameters.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("orderCode", orderCode);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0118")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0144 校验登陆密码
	 * @param context
	 * @param pswd
	 * @param callBack
	 * @return
	 */
	public synchronized int chekLognPwd(Context context,String pswd,
			RequestCallBack<String> callBack){
		// The password goes into the POST form body under the key password, so it is not written
		// into the URL.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("password", pswd);
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0144")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0009 校验支付密码
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int veriPassword(Context context,Map<String, String> bodyMap,
			RequestCallBack<String> callBack){
		// Both header and the caller's map go into the POST form body; the key names inside the
		// map are chosen by the caller.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0009")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0130 设置支付密码
	 * @param context
	 * @param pswd
	 * @param callBack
	 * @return
	 */
	public synchronized int setPassword(Context context,String pswd,
			RequestCallBack<String> callBack){
		// This overload, taking a single String, sends cmdID ID0130 with the key payPassword. The
		// Map overload below sends ID0010. Java chooses between them by the static type of the
		// second argument, so passing a Map or a String reaches different commands.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("payPassword", pswd);
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0130")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0023 获取验证码
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int reqRegSMScode(Context context,Map<String, String> bodyMap,
			RequestCallBack<String> callBack){
		// POST whose header and caller-built body both travel in the query string.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0023")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0325 申请售后
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int applyAftermarket(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		// Caller-built params receive the header in the form body. The expiry here is 10, unlike
		// the 30000 that applyRefund uses for a similar caller-built request.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0325")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0331 金融审核
	 * @param context
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getCustomerList(Context context,int currentPage,
			RequestCallBack<String> callBack){
		// A paged request sent entirely in the POST form body, with requestRow 15. For example,
		// currentPage 4 gives {"currentPage":"4","requestRow":"15"}.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("currentPage", String.valueOf(currentPage));
		headParams.put("requestRow", String.valueOf(15));
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0331")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0329 退货退款
	 * @param context
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getRefundList(Context context,int currentPage,
			RequestCallBack<String> callBack){
		// Same paging body and placement as getCustomerList, with cmdID ID0329.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("currentPage", String.valueOf(currentPage));
		headParams.put("requestRow", String.valueOf(15));
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0329")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0328 取消质保售后
	 * @param context
	 * @param csId
	 * @param callBack
	 * @return
	 */
	public synchronized int cancelAftermarket(Context context,int csId,
			RequestCallBack<String> callBack){
		// csId is an int in an Object map, so it is sent as a JSON number, e.g. {"csId":12}. The
		// header and body both go in the POST form body.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("csId", csId);
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0328")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0330 退货退款详细
	 * @param context
	 * @param refundId(orderinfoid)
	 * @param callBack
	 * @return
	 */
	public synchronized int getRefundInfo(Context context,int refundId,
			RequestCallBack<String> callBack){
		// refundId is sent as a JSON number in the POST form body, matching cancelRefund's
		// encoding.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("refundId", refundId);
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0330")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0332 金融审核详细
	 * @param context
	 * @param afterServiceId
	 * @param callBack
	 * @return
	 */
	public synchronized int getCustomerInfo(Context context,int afterServiceId,
			RequestCallBack<String> callBack){
		// The afterServiceId argument is sent under the key csId, the same key cancelAftermarket
		// uses, and as a JSON number.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("csId", afterServiceId);
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0332")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	
	/**
	 * ID0101 获取待托管订单列表
	 * @param context
	 * @param type
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getWaitingTrusteeshipList(Context context,int type,int currentPage,
			RequestCallBack<String> callBack){
		// The int type is sent as a string under the key orderStates, with requestRow fixed at 15
		// and the page number converted to a string.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("orderStates", String.valueOf(type));
		headParams.put("requestRow", String.valueOf(15));
		headParams.put("currentPage", String.valueOf(currentPage));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0101")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0100 获取动态列表
	 * @param context
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getDynamiction(Context context,int currentPage,
			RequestCallBack<String> callBack){
		// The body carries only paging values, requestRow 15 and the page number as a string. All
		// identity data comes from getReqeustHeader.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("requestRow", String.valueOf(15));
		headParams.put("currentPage", String.valueOf(currentPage));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0100")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	/**
	 * Shared header builder for most of the later methods. It reads user ID, token and location
	 * city code through UILApplication.getInstance() instead of a caller-supplied Context, so it
	 * reflects the application's stored values at the moment it is called. It returns a new
	 * HashMap with the same five keys as the full inline headers. Each call gets its own map, so
	 * callers never share or see each other's changes.
	 */
	public Map<String,String> getReqeustHeader( String commandId){
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",
				SharedPreferencesConfig.getUserID(UILApplication.getInstance()));
		headParamsMap.put("cmdID", commandId);
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token",
				SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headParamsMap.put("cityCode", SharedPreferencesConfig
				.getLocationCityCode(UILApplication.getInstance()));
		return headParamsMap;
	}

	/**
	 * ID0124 通过工长id查询工长详细信息
	 * @param context
	 * @param foremanId
	 * @param callBack
	 * @return
	 */
	public synchronized int showInfoChief(Context context,String foremanId,
			RequestCallBack<String> callBack){
		// The foremanId argument becomes the only body field and is sent with a getReqeustHeader
		// header as GET.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("foremanId", foremanId);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0124")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0127 监理详细
	 * @param context
	 * @param supervisorID
	 * @param callBack
	 * @return
	 */
	public synchronized int showInfoSupervisor(Context context,String supervisorID,
			RequestCallBack<String> callBack){
		// Same shape as showInfoChief, with the body key supervisorID and cmdID ID0127.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("supervisorID", supervisorID);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0127")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}  
	
	
	/**
	 * ID0125 预算邦邦详细 （点击定制预算、材料清单、房屋平面图、现场照片 跳转查看详细信息）
	 * @param context
	 * @param renderingId
	 * @param callBack
	 * @return
	 */
	public synchronized int getMutRenderingDetail(Context context,int renderingId,
			RequestCallBack<String> callBack){
		// The int renderingId becomes a string under the key id. For example, 42 gives
		// {"id":"42"}.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("id", String.valueOf(renderingId));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0125")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0121 预算邦邦列表
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getMutRenderings(Context context,Map<String, String> bodyMap,
			RequestCallBack<String> callBack){
		// Inline header with cmdID ID0121 and the caller's map as the body. The expiry of 3000 is
		// the value this class uses for several list and account requests.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0121");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0129 猜您喜欢
	 * @param context
	 * @param id
	 * @param callBack
	 * @return
	 */
	public synchronized int watchMutRendering(Context context, String id,RequestCallBack<String> callBack){
		// The body is just {"id": value}. keepMutRendering sends the same body and placement,
		// changing only the cmdID to ID0128.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0129");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("id", id);
		requestParams.addQueryStringParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),requestParams, callBack);
		return (1);
	}
	
	
	/**
	 * ID0128喜欢
	 * @param context
	 * @param id
	 * @param callBack
	 * @return
	 */
	public synchronized int keepMutRendering(Context context, String id,
			RequestCallBack<String> callBack){
		// Identical to watchMutRendering except for the cmdID.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID","ID0128");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("id", id);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0131 订单详细
	 * @param context
	 * @param businessID
	 * @param servantRoleId
	 * @param callBack
	 * @return
	 */
	public synchronized int getBookById(Context context, String businessID, String servantRoleId,
			RequestCallBack<String> callBack){
		// The two caller IDs are sent unchanged as the body fields businessID and servantRoleId.
		// The header is attached before the body map is even built; both are serialized before
		// send runs, so this order has no effect on what is sent.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0131")));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("businessID", businessID);
		headParams.put("servantRoleId", servantRoleId);
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	
	
	/**
	 * ID0006系统消息
	 * @param context
	 * @param pageNow
	 * @param callBack
	 * @return
	 */
	public synchronized int getSystemMsg(Context context,int pageNow,RequestCallBack<String> callBack){
		// This inline header has no cityCode key. The body map holds Object values, so Gson writes
		// ProjectConfig.ROW_COUNT with whatever runtime type it has and pageNow as a JSON number.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",
				SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0006");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token",
				SharedPreferencesConfig.getToken(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("requestRow",ProjectConfig.ROW_COUNT);
		headParams.put("currentPage", pageNow);
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
		
	}
	
	
	/**
	 * ID0254 获取访问接口的地址
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int getAccessInterfaceUrl(Context context,RequestCallBack<String> callBack){
		// Header plus an empty {} body, sent as GET to the server URL. Whatever the server replies
		// is handled only by the callback.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0254")));
		Map<String, String> headParams = new HashMap<String, String>();
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	
		
	}
	
	/**
	 * ID0025 获取操作类型 
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int getOperateType(Context context,RequestCallBack<String> callBack){
		// Same header-only request as getAccessInterfaceUrl, with cmdID ID0025.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0025")));
		Map<String, String> headParams = new HashMap<String, String>();
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
		
	}
	
	/**
	 * ID0003 城市热点、业务类型
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int getBusiness(Context context,RequestCallBack<String> callBack){
		// Same header-only request as getAccessInterfaceUrl, with cmdID ID0003.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0003")));
		Map<String, String> headParams = new HashMap<String, String>();
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0007 检查版本更新
	 * @param context
	 * @param appID
	 * @param callBack
	 * @return
	 */
	public synchronized int getCheckVersion(Context context,String appID,RequestCallBack<String> callBack){
		// Shares cmdID ID0007 and the update URL with checkVersion. It differs in being GET, in
		// taking its header from getReqeustHeader, and in putting the fixed appID "idec" into the
		// body.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0007")));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("version",  ProjectConfig.getInstence().getVersionName());
		headParams.put("appID","idec");
		requestParams.addQueryStringParameter("body", new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getUpdateUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0249 获取扫描二维码
	 * @param context
	 * @param rltString
	 * @param callBack
	 * @return
	 */
	public synchronized int sweepQrCode(Context context,String rltString,RequestCallBack<String> callBack){
		// The scanned text is forwarded as qrCode without parsing, so whatever the scanner
		// produced reaches the server as is.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0249")));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("qrCode", rltString);
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
		
	}

	/**
	 * ID0032 记录通话记录
	 * @param context
	 * @param calledPhone
	 * @param calledId
	 * @param workerOrForeman
	 * @param callBack
	 * @return
	 */
	public synchronized int getScoreState(Context context,String calledPhone,String calledId,String workerOrForeman, 
			RequestCallBack<String> callBack){
		// The body pairs caller data (calledPhone, calledId and the identity type) with values
		// looked up here: ProjectConfig's mobile UUID, the stored user ID as callingId, and the
		// stored loginName from the "userInfo" preferences as callingPhone.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0032")));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("calledPhone", calledPhone);
		headParams.put("calledId",calledId);
		headParams.put("mobileUUID",  ProjectConfig.getInstence().getMobileUUID());
		headParams.put("callingId", SharedPreferencesConfig.getUserID(context)+"");
		headParams.put("callingPhone", SharedPreferencesConfig.getSharedPreferencesValue(context,
				"userInfo", "loginName"));
		// The timestamp is taken when this request is built, so it records the time of sending,
		// not a time supplied by the caller.
		headParams.put("callingDate", DoDate.getLocalTime());
		headParams.put("calledIdenttityType", workerOrForeman);
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	
	/**
	 * ID0001 店铺列表
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int getListShop(Context context,Map<String, String> bodyMapParma,
			RequestCallBack<String> callBack){
		// POST with header and caller body in the query string and an expiry of 3000. The same
		// pattern is repeated by the next methods down to rLoad, with their own cmdIDs.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0001");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token",SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),requestParams, callBack);
		return (1);
	
		
	}
	
	/**
	 * ID0044 工长抢单
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int sendRenovationInfo(Context context,
			Map<String, String> bodyMapParma,RequestCallBack<String> callBack){
		// Same construction as getListShop, with cmdID ID0044; the body comes entirely from the
		// caller's map.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0044");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0031 监测有无待抢单
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int getListWorker(Context context,
			Map<String, String> bodyMapParma,RequestCallBack<String> callBack){
		// Same construction as getListShop, with cmdID ID0031.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",
				SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0031");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0045 查询装修详细订单
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int getListZXXX(Context context,
			Map<String,Object> bodyMapParma,RequestCallBack<String> callBack){
		// The body map is Map<String,Object>, so numbers the caller puts into it are sent as JSON
		// numbers rather than strings. The request is GET with an expiry of 3000.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0045");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0250 查询装修详细订单
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int getListMyZXXX(Context context,
			Map<String,Object> bodyMapParma,RequestCallBack<String> callBack){
		// The header map is typed Map<String,Object> but holds only strings, so its JSON has the
		// same form as the String-typed headers elsewhere.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParamsMap = new HashMap<String, Object>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0250");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0030 派单记录
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int getList_Worker(Context context,
			Map<String,Object> bodyMapParma,RequestCallBack<String> callBack){
		// Built like getListMyZXXX, with cmdID ID0030.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParamsMap = new HashMap<String, Object>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0030");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0028 工人服务范围
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int initJobScope(Context context,
			Map<String,String> bodyMapParma,RequestCallBack<String> callBack){
		// GET with the caller's String map as the body and an expiry of 3000.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0028");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0017 修改用户信息
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int updateUserInfo(Context context,
			Map<String,String> bodyMapParma, RequestCallBack<String> callBack){
		// Caller fields travel in the query string of a POST, with an expiry of 3000.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0017");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		requestParams.addQueryStringParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0008 使用限制——重载用户信息
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int rLoad(Context context,
			Map<String,String> bodyMapParma, RequestCallBack<String> callBack){
		// Same construction as updateUserInfo, with cmdID ID0008.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0008");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		requestParams.addQueryStringParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0010 设置密码....（创建账户）
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int setPassword(Context context,
			Map<String,String> bodyMapParma, RequestCallBack<String> callBack){
		// This Map overload sends cmdID ID0010 with header and body in the POST form body and an
		// expiry of 3000. The String overload above sends ID0130 with a 10 expiry.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0010");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		requestParams.addBodyParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addBodyParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0024 修改密码
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int updatePassword(Context context,
			Map<String,String> bodyMapParma, RequestCallBack<String> callBack){
		// This Map overload sends cmdID ID0024 in the POST form body. The two-String overload
		// sends ID0047.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0024");
		headParamsMap.put("deviceType",ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		
		requestParams.addBodyParameter("header",new Gson().toJson(headParamsMap));
		requestParams.addBodyParameter("body",new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	
	/**
	 * ID0210 退货列表
	 * @param context
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getRefundOrderList(Context context,int currentPage,
			RequestCallBack<String> callBack){
		// requestRow is "10" here, not the 15 used by the earlier order lists. For example,
		// currentPage 2 gives {"currentPage":"2","requestRow":"10"}.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("currentPage", String.valueOf(currentPage));
		headParams.put("requestRow",  String.valueOf(10));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0210")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0211 维修列表
	 * @param context
	 * @param currentPage
	 * @param callBack
	 * @return
	 */
	public synchronized int getRepaireOrderList(Context context,int currentPage,
			RequestCallBack<String> callBack){
		// Same paging body as getRefundOrderList, with cmdID ID0211.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("currentPage", String.valueOf(currentPage));
		headParams.put("requestRow",  String.valueOf(10));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0211")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	/**
	 * ID0201 订单列表
	 * @param context
	 * @param currentPage
	 * @param vType
	 * @param callBack
	 * @return
	 */
	public synchronized int getGoodsOrderList(Context context,int currentPage,int vType,
			RequestCallBack<String> callBack){
		// Adds selectType to the paging body. For example, currentPage 1 and vType 3 give
		// {"currentPage":"1","requestRow":"10","selectType":"3"}.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("currentPage", String.valueOf(currentPage));
		headParams.put("requestRow",  String.valueOf(10));
		headParams.put("selectType", String.valueOf(vType));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0201")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	/**
	 * ID0209 退货申请
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int applyGoodsRefund(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		// The header is added as a query-string parameter, while the caller's fields keep whatever
		// placement the caller chose. applyRefund instead adds its header to the form body. Expiry
		// is 30000.
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0209")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(30000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0208 维修申请
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int applyGoodsRepaire(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		// Same as applyGoodsRefund, with cmdID ID0208.
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0208")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(30000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0213 维修详情
	 * @param context
	 * @param afterServiceId
	 * @param callBack
	 * @return
	 */
	public synchronized int getRepaireDesc(Context context,String afterServiceId,
			RequestCallBack<String> callBack){
		// String.valueOf on a String returns it unchanged, and a null argument becomes the text
		// "null". The value is sent under the key afterSaleId.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("afterSaleId", String.valueOf(afterServiceId));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0213")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);

	}
	
	/**
	 * ID0212 退货详情
	 * @param context
	 * @param refundId
	 * @param callBack
	 * @return
	 */
	public synchronized int getRefundDesc(Context context,String refundId,
			RequestCallBack<String> callBack){
		// Same conversion as getRepaireDesc, so refundId is sent as a string, or as "null" when
		// null, with cmdID ID0212.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("refundId", String.valueOf(refundId));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0212")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0202 订单详情
	 * @param context
	 * @param orderId
	 * @param callBack
	 * @return
	 */
	public synchronized int getGoodsOrderDesc(Context context,String orderId,
			RequestCallBack<String> callBack){
		// orderId is sent as a string under orderId with cmdID ID0202. This is a GET, while the
		// older getOrderDetail uses POST.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("orderId", String.valueOf(orderId));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0202")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0214 取消退货申请
	 * @param context
	 * @param refundId
	 * @param callBack
	 * @return
	 */
	public synchronized int cancelGoodsRefund(Context context,String refundId,
			RequestCallBack<String> callBack){
		// Sends the refundId string in a String map as GET; compare cancelRefund, which sends a
		// numeric refundId by POST.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("refundId", String.valueOf(refundId));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0214")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0215 取消维修申请
	 * @param context
	 * @param repaireId
	 * @param callBack
	 * @return
	 */
	public synchronized int cancelGoodsRepaire(Context context,String repaireId,
			RequestCallBack<String> callBack){
		// The repaireId argument is sent under afterSaleId, the same key getRepaireDesc uses.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("afterSaleId", String.valueOf(repaireId));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0215")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	
	/**
	 * ID0220 新增收货地址
	 * @param context
	 * @param bodyParams
	 * @param callBack
	 * @return
	 */
	public synchronized int addAddressInfo(Context context,Map<String, String> bodyParams,
			RequestCallBack<String> callBack){
		// The caller's map travels in the query string of a GET. Every field and its spelling come
		// from the caller.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0220")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0221 修改收货地址
	 * @param context
	 * @param bodyParams
	 * @param callBack
	 * @return
	 */
	public synchronized int UpdateAddressInfo(Context context,Map<String, String> bodyParams,
			RequestCallBack<String> callBack){
		// Same construction as addAddressInfo, with cmdID ID0221.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0221")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0219 收货地址列表
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int getAddressList(Context context,
			RequestCallBack<String> callBack){
		// Header plus an empty {} body, so the list is chosen by the header's user and token
		// alone.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0219")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0252 投标邀请流程更改
	 * @param context
	 * @param Id
	 * @param callBack
	 * @return
	 */
	public synchronized int deleteTenderId(Context context,String Id,
			RequestCallBack<String> callBack){
		// The Id argument is sent under the key flowsId.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("flowsId" ,Id);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0252")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0222删除收货地址
	 * @param context
	 * @param Id
	 * @param callBack
	 * @return
	 */
	public synchronized int deleteAddressById(Context context,String Id,
			RequestCallBack<String> callBack){
		// The Id argument is sent under the key addressId.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("addressId" ,Id);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0222")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0216 购物车商品列表
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int getGoodsCarList(Context context,
			RequestCallBack<String> callBack){
		// The body map is empty, so the server gets only the header from getReqeustHeader.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0216")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0217 购物车删除
	 * @param context
	 * @param goodsId
	 * @param callBack
	 * @return
	 */
	public synchronized int deleteGoodsCarInfo(Context context,String goodsId,
			RequestCallBack<String> callBack){
		// The goodsId argument is sent under the key cartId.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		
		headParams.put("cartId",goodsId);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0217")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0218 订单确认
	 * @param context
	 * @param addressId
	 * @param info
	 * @param sucId
	 * @param callBack
	 * @return
	 */
	public synchronized int ConfirmOrderInfo(Context context,String addressId,List<GoodsCarBean> info,int sucId,
			RequestCallBack<String> callBack){
		// Builds an Object-valued body for the order confirmation.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> headParams = new HashMap<String, Object>();
		headParams.put("addressId", addressId);
		// The list is first turned into a JSON string, and that string becomes the map value. The
		// final body therefore holds it as an escaped string, e.g. {"orderInfo":"[{...}]"}, not as
		// a nested array. sucId stays a JSON number.
		headParams.put("orderInfo", new Gson().toJson(info));
		headParams.put("sucId", sucId);
		
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0218")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0223 获取下单默认地址
	 * @param context
	 * @param goodsIds
	 * @param goodsTotalMoneys
	 * @param callBack
	 * @return
	 */
	public synchronized int getDefalutAddressInfo(Context context,String goodsIds,String goodsTotalMoneys,
			RequestCallBack<String> callBack){
		// Both values are caller-formatted strings and are passed through without splitting or
		// conversion.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("goodsIds", goodsIds);
		headParams.put("goodsTotalMoneys", goodsTotalMoneys);
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0223")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0204 关闭订单
	 * @param context
	 * @param orderId
	 * @param callBack
	 * @return
	 */
	public synchronized int closeOrderById(Context context,String orderId,
			RequestCallBack<String> callBack){
		// The body map is filled after the header is attached. This is fine because the map is
		// serialized only on the following line.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0204")));
		headParams.put("orderId" ,orderId);
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0205 取消订单
	 * @param context
	 * @param orderId
	 * @param callBack
	 * @return
	 */
	public synchronized int cancelOrderById(Context context,String orderId,
			RequestCallBack<String> callBack){
		// Same construction as closeOrderById, with cmdID ID0205.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0205")));
		headParams.put("orderId" ,orderId);
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0091 0付款
	 * @param context
	 * @param orderCode
	 * @param callBack
	 * @return
	 */
	public synchronized int payZero(Context context,String orderCode,
			RequestCallBack<String> callBack){
		// Same orderCode body as the contract calls, sent by POST with cmdID ID0091.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParams = new HashMap<String, String>();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0091")));	
		headParams.put("orderCode" ,orderCode);
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		
		return (1);
		
	}
	
	/**
	 * ID0207 评分
	 * @param context
	 * @param shopId
	 * @param orderId
	 * @param goodsId
	 * @param goodsLeve
	 * @param commentContent
	 * @param callBack
	 * @return
	 */
	public synchronized int commitGoodsComment(Context context,String shopId,String orderId,String goodsId,float goodsLeve,
			String commentContent,RequestCallBack<String> callBack){
		// String.valueOf on the three String ids returns them unchanged, or "null" for null. The
		// float rating prints in Java's format: 4.5f becomes "4.5" and 4f becomes "4.0".
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0207")));
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("shopId", String.valueOf(shopId));
		headParams.put("shopOrderDetailId", String.valueOf(orderId));
		headParams.put("shopGoodsDetailId", String.valueOf(goodsId));
		headParams.put("commentLevel", String.valueOf(goodsLeve));
		headParams.put("content", commentContent);
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(headParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0206 确认收货
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int confirmDeliver(Context context,Map<String,String> bodyMap,
			RequestCallBack<String> callBack){
		// The caller's map is sent by POST in the query string, with the header from
		// getReqeustHeader.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0206")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0310 查验派单
	 * @param context
	 * @param bodyParams
	 * @param callBack
	 * @return
	 */
	public synchronized int checkOrder(Context context,Map<String,Object> bodyParams,
			RequestCallBack<String> callBack){
		// Header and the Object-valued body go in the POST form body, so numbers in bodyParams are
		// sent as JSON numbers.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0310")));
		requestParams.addBodyParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(), requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0260 发送工长开通申请
	 * @param context
	 * @param bodyMapParma
	 * @param callBack
	 * @return
	 */
	public synchronized int sendGDapplyInfo(Context context,
			Map<String, String> bodyMapParma,RequestCallBack<String> callBack){
		// Inline header, caller body, POST in the query string, with an expiry of 3000.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID", SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0260");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token", SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMapParma));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	
	/**
	 * ID0264  发送工长开通验证码
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getgdSMScode(Context context,Map<String, String> bodyMap,
			RequestCallBack<String> callBack){
		// The caller map is sent by POST in the query string, with a getReqeustHeader header.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0264")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0263   获取工长开通申请资质
	 * @param context
	 * @param foremanSitesId
	 * @param callBack
	 * @return
	 */
	public synchronized int getGDDetail(Context context,String foremanSitesId,
			RequestCallBack<String> callBack){
		// Like the early lookups, userID and token are empty and deviceType is the fixed literal,
		// while cityCode comes from the stored location.
		RequestParams requestParams = new RequestParams();

		Map<String, String> headParamsMap = new HashMap<String, String>();
		Map<String, String> bodyMap = new HashMap<String, String>();
		headParamsMap.put("userID", "");
		headParamsMap.put("cmdID", "ID0263");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token", "");
		headParamsMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));

		bodyMap.put("foremanSitesId", foremanSitesId);

		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	
	/**
	 * ID0273 验证账户信息
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getAccount(Context context,Map<String,String> bodyMap, 
			RequestCallBack<String> callBack){
			// Inline header and caller body sent by POST in the query string, with an expiry of
			// 3000. The account methods down to getAccountDetailsByOrderNo share this pattern.
			RequestParams requestParams = new RequestParams();
			Map<String, String> headParamsMap = new HashMap<String, String>();
			headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context)+"");
			headParamsMap.put("cmdID", "ID0273");
			headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
			headParamsMap.put("token",SharedPreferencesConfig.getToken(context));
			headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
	
			requestParams.addQueryStringParameter("header",
			new Gson().toJson(headParamsMap));
			requestParams.addQueryStringParameter("body",
			new Gson().toJson(bodyMap));
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(3000L);
			http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0274 充值
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int  rechargeAccount(Context context,Map<String,String> bodyMap, 
			RequestCallBack<String> callBack){
		 // Same construction as getAccount, with cmdID ID0274.
		 RequestParams requestParams = new RequestParams();
		 Map<String, String> headParamsMap = new HashMap<String, String>();
		 headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context)+"");
		 headParamsMap.put("cmdID", "ID0274");
		 headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		 headParamsMap.put("token",SharedPreferencesConfig.getToken(context));
		 headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));

		requestParams.addQueryStringParameter("header",
		new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
		new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		// Writes the target server URL to the log at error level before sending. It runs on every
		// call, whether or not the request later succeeds.
		Log.e("V31UtopCashier", "rechargeAccount=== " + ProjectConfig.getInstence().getServerUrl());
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),requestParams, callBack);
	
		return (1);
	
	}
	
	/**
	 * ID0277 余额支付
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int  balancePay(Context context,Map<String,Object> bodyMap, 
			RequestCallBack<String> callBack){
		// Same construction as getAccount, but the body is Object-valued, so numeric amounts the
		// caller supplies go out as JSON numbers.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0277");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token",SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));

		requestParams.addQueryStringParameter("header",
		new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
		new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),requestParams, callBack);
	
		return (1);
	
	}
	
	/**
	 * ID0275 账户明细
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getAccountDetails(Context context,Map<String, Object> bodyMap,RequestCallBack<String> callBack) {
		// Same account pattern, with an Object-valued body and cmdID ID0275.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0275");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token",SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));

		requestParams.addQueryStringParameter("header",
		new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
		new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),requestParams, callBack);
	
		return (1);

	}

	/**
	 * ID0276 按订单号查询账户明细
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getAccountDetailsByOrderNo(Context context, Map<String,String> bodyMap,RequestCallBack<String> callBack) {
		// Same account pattern, with a String body and cmdID ID0276.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context)+"");
		headParamsMap.put("cmdID", "ID0276");
		headParamsMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headParamsMap.put("token",SharedPreferencesConfig.getToken(context));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));

		requestParams.addQueryStringParameter("header",
		new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
		new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(3000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),requestParams, callBack);
	
		return (1);

	
       
	}
	
	/**
	 * ID0280 .装修日记列表
	 * @param context
	 * @param bodyParams
	 * @param callback
	 * @return
	 */
	public synchronized int getDecorDiarys(Context context, 
			Map<String,Object> bodyParams,RequestCallBack<String> callback){
		// The header mixes sources: user ID and city code are read through the passed context, the
		// token through UILApplication, and deviceType is the fixed literal. The diary reads that
		// follow use the same mix.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0280");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callback);
		return (1);
	}
	
	/**
	 * ID0281	.获取装修日记详情
	 * @param context
	 * @param bodyParams
	 * @param callback
	 * @return
	 */
	public synchronized int getDiarysDetail(Context context, Map<String,Object> bodyParams,
			RequestCallBack<String> callback){
		// Same header mix as getDecorDiarys, with cmdID ID0281 and the caller's body.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0281");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callback);
		return (1);
	}
	
	/**
	 * ID0279 追加一篇装修日记(日记主题、手机号、视频、图片、文字，选填)
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int augmentDecorDiarys(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		// Only the header is added, in the form body, to the caller's params, with an expiry of
		// 5000. The diary fields and any attachments are placed there by the caller.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0279")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0282.评论日记
	 * @param context
	 * @param bodyParams
	 * @param callback
	 * @return
	 */
	public synchronized int commentDiarys(Context context,Map<String,Object> bodyParams,
			RequestCallBack<String> callback){
		// Shares cmdID ID0282 with discussDecorDiarys. This variant sends a caller map as GET
		// query parameters, while discussDecorDiarys posts a caller-built RequestParams.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0282");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callback);
		return (1);
	}
	
	/**
	 * ID0282.评论日记
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int discussDecorDiarys(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		
		// POST counterpart of commentDiarys. Only the header is added to the caller's params.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0282")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	
	/**
	 * ID0283 回复（日记回复 文字 视频 图片）
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int replyComments(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){
		
		// Only the header is added, as a body parameter, with an expiry of 5000; the reply content
		// is supplied by the caller.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0283")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0285 查询用户点评的条数
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryUserDecorDiarys(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// Shares cmdID ID0285 with getOtherDecorDiarys. This version takes its header from
		// getReqeustHeader, while getOtherDecorDiarys builds it inline with the fixed deviceType.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0285")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}	
	
	/**
	 * ID0300 点赞
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int diaryPoint(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){

		// Only the header is added to the caller's params, in the form body, with an expiry of
		// 5000.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0300")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0288.获取我的日记
	 * @param context
	 * @param bodyParams
	 * @param callback
	 * @return
	 */
	public synchronized int getUserDecorDiarys(Context context, 
			Map<String,Object> bodyParams,RequestCallBack<String> callback){
		// Same header mix as getDecorDiarys, with cmdID ID0288.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0288");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callback);
		return (1);
	}
	
	/**
	 * ID0285.查看他人日记
	 * @param context
	 * @param bodyParams
	 * @param callback
	 * @return
	 */
	public synchronized int getOtherDecorDiarys(Context context, 
			Map<String,Object> bodyParams,RequestCallBack<String> callback){
		// Same header mix as getDecorDiarys, sending cmdID ID0285, the same command as
		// queryUserDecorDiarys.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0285");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callback);
		
		return (1);
	}
	
	/**
	 * ID0278	.删除装修日记
	 * @param context
	 * @param bodyParams
	 * @param callback
	 * @return
	 */
	public synchronized int deleteDecorDiarys(Context context, 
			Map<String,Object> bodyParams,RequestCallBack<String> callback){
		// Same header mix as getDecorDiarys, with cmdID ID0278, and sent as GET.
		RequestParams requestParams = new RequestParams();
		Map<String, String> headParamsMap = new HashMap<String, String>();
		headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
		headParamsMap.put("cmdID", "ID0278");
		headParamsMap.put("deviceType", "anz");
		headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(headParamsMap));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyParams));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callback);
		return (1);
	}
	

	/**
     * ID0284  查询用户消息
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int queryMyDiaryReplyList(Context context,Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// GET with a header from getReqeustHeader and the caller's map, with an expiry of
    		// 5000.
    		RequestParams requestParams = new RequestParams();
    		
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0284")));
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(5000L);
    		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    }
	
	/**
	 * ID0287 清空用户消息列表
	 * @param context
	 * @param requestParams
	 * @param callBack
	 * @return
	 */
	public synchronized int clearUserComment(Context context,RequestParams requestParams,
			RequestCallBack<String> callBack){

		// Only the header is added, as a body parameter, to the caller's params, with an expiry of
		// 5000.
		requestParams.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0287")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
		
	}
	
	/**
	 * ID0292 收藏接口
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int sendCollection(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// GET with a getReqeustHeader header and the caller's Object map as the body, with an
		// expiry of 5000. The collection queries that follow are built the same way and differ
		// only in cmdID.
		RequestParams requestParams = new RequestParams();
		
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0292")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0296 查看设计师的收藏
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getCollectionDesigner(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// Same construction as sendCollection, with cmdID ID0296.
		RequestParams requestParams = new RequestParams();
		
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0296")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0299 查看普通工人的收藏
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getCollectionWorker(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// Same construction as sendCollection, with cmdID ID0299.
		RequestParams requestParams = new RequestParams();
		
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0299")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	

	/**
	 * ID0297 查看工长收藏
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getCollectionForeman(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// Same construction as sendCollection, with cmdID ID0297.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0297")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	

	/**
	 * ID0298 查看监理收藏
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getCollectionSupervisor(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// Same construction as sendCollection, with cmdID ID0298.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0298")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
	 * ID0295 查看知识收藏
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getCollectionKnowledge(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// Same construction as sendCollection, with cmdID ID0295.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0295")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	
	/**
	 * ID0293 查看猜您喜欢
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getCollectionRendering(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// Same construction as sendCollection, with cmdID ID0293.
		RequestParams requestParams = new RequestParams();
		
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0293")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	
	
	/**
	 * ID0294 查看图纸收藏
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int getCollectionDrawing(Context context,Map<String,Object> bodyMap,
			RequestCallBack<String> callBack){
		// Same construction as sendCollection, with cmdID ID0294.
		RequestParams requestParams = new RequestParams();
		
		requestParams.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0294")));
		requestParams.addQueryStringParameter("body",
				new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				requestParams, callBack);
		return (1);
	}
	
	/**
     * ID0304 执行签合同操作
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int confirmContractTwo(Context context,Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// POST with the header and the caller's Object map in the query string, with an expiry
    		// of 10. The phase-order calls below follow the same pattern.
    		RequestParams requestParams = new RequestParams();
    		
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0304")));
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    	
    		return (1);
    }
    
    /**
     * ID0307 获取阶段订单详细信息
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int getOrderPhaseDetail(Context context,Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// Same construction as confirmContractTwo, with cmdID ID0307.
    		RequestParams requestParams = new RequestParams();
    		
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0307")));
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    }
    
    /**
     * ID0308 查看合同列表
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int getContractOrder(Context context,Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// Same construction as confirmContractTwo, with cmdID ID0308.
    		RequestParams requestParams = new RequestParams();
    		
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0308")));
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    		
    }
    
    /**
     * ID0326 立即付款
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int paymentManage(Context context, Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// Shares cmdID ID0326 with canelPayment. This version forwards the caller's whole map,
    		// while canelPayment builds a body holding only phaseOrderCode.
    		RequestParams requestParams = new RequestParams();
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0326")));	
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		
    		return (1);
    		
    }
    
    /**
     * ID0336 关闭订单
     * @param context
     * @param orderId
     * @param callBack
     * @return
     */
    public synchronized int closeAppliOrderById(Context context,String orderId,
    		RequestCallBack<String> callBack){
    		// Same construction as closeOrderById, but with cmdID ID0336.
    		RequestParams requestParams = new RequestParams();
    		Map<String, String> headParams = new HashMap<String, String>();
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0336")));
    		headParams.put("orderId" ,orderId);
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(headParams));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    		
    }
    
    /**
     * ID0335 校验支付密码
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int checkPayPassword(Context context,Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// Header and the caller map go in the POST form body, so the payment password the
    		// caller supplies stays out of the URL.
    		RequestParams requestParams = new RequestParams();
    		
    		requestParams.addBodyParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0335")));
    		requestParams.addBodyParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack); 
    		return (1);
    		
    }
    
    /**
     * ID0337 提交订单评价
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int submitOrderLevel(Context context,Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// POST with the header and the caller's Object map in the query string.
    		RequestParams requestParams = new RequestParams();
    		
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0337")));
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack); 
    		return (1);
    		
    }
    
    /**
     * ID0326 取消阶段订单
     * @param context
     * @param orderCode
     * @param callBack
     * @return
     */
    public synchronized int canelPayment(Context context, String orderCode,
    		RequestCallBack<String> callBack){
    		// The orderCode argument is sent under the key phaseOrderCode, with the same cmdID as
    		// paymentManage.
    		RequestParams requestParams = new RequestParams();
    		Map<String, String> headParams = new HashMap<String, String>();
    		headParams.put("phaseOrderCode", orderCode);
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0326")));	
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(headParams));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		
    		return (1);
    		
    }
    
    /**
     * ID0339 查验最后一个阶段订单
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int checkLastOrderPhase(Context context,Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// Same construction as confirmContractTwo, with cmdID ID0339.
    		RequestParams requestParams = new RequestParams();
    		
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0339")));
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    		
    }
    
    /**
     * ID0340 查验是否可以申请质量验收
     * @param context
     * @param requestParams
     * @param callBack
     * @return
     */
    public synchronized int checkApplyCustomer(Context context,RequestParams requestParams,
    		RequestCallBack<String> callBack){
    		
    		// Only the header is added, as a form-body parameter, to the caller's params, with an
    		// expiry of 10.
    		requestParams.addBodyParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0340")));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(10L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    		
    }
    
    /**
     * ID0342 查询上期实时动态
     * @param context
     * @param callBack
     * @return
     */
    public synchronized int queryDynamicInfo(Context context,
    		RequestCallBack<String> callBack){
    		// No body parameter is added at all, so the request carries only the header query
    		// parameter.
    		RequestParams requestParams = new RequestParams();
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0342")));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(5000L);
    		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    }
    
    /**
     * ID0343 查询首页推荐的信息
     * @param context
     * @param callBack
     * @return
     */
    public synchronized int queryIndexRecommendInfo(Context context,
    		RequestCallBack<String> callBack){
    		// Like queryDynamicInfo, this sends only the header, with cmdID ID0343.
    		RequestParams requestParams = new RequestParams();
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0343")));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(5000L);
    		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    		
    }
    
    /**
     * ID0344 首页根据推荐id查询详细信息
     * @param context
     * @param bodyMap
     * @param callBack
     * @return
     */
    public synchronized int queryRecommendInfoDetail(Context context,Map<String,Object> bodyMap,
    		RequestCallBack<String> callBack){
    		// The caller's map is the body. cmdID ID0344 is also sent by checkNewDercorDiary,
    		// which builds its header inline.
    		RequestParams requestParams = new RequestParams();
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0344")));
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(5000L);
    		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    		
    }
    
    /**
     * ID0207 提交商品评论 带图片
     * @param context
     * @param requestParams
     * @param callBack
     * @return
     */
    public synchronized int commitGoodsPicComment(Context context,RequestParams requestParams,
    		RequestCallBack<String> callBack){
    		// Picture-comment counterpart of commitGoodsComment on the same cmdID. Only the header
    		// is added to the caller-built params.
    		requestParams.addBodyParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0207")));
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(5000L);
    		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    }
    
    /**
     * ID0346 用户获取自己的代金券列表
     * @param context
     * @param bodyParams
     * @param callback
     * @return
     */
    public synchronized int getSelfCoupon(Context context, Map<String,Object> bodyParams,RequestCallBack<String> callback){
    	// The header uses the same mix as the diary calls: token through UILApplication and the
    	// fixed deviceType. The caller's map is sent as GET.
    	RequestParams requestParams = new RequestParams();
    	Map<String, String> headParamsMap = new HashMap<String, String>();
    	headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
    	headParamsMap.put("cmdID", "ID0346");
    	headParamsMap.put("deviceType", "anz");
    	headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
    	headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
    	requestParams.addQueryStringParameter("header",
    			new Gson().toJson(headParamsMap));
    	requestParams.addQueryStringParameter("body",
    			new Gson().toJson(bodyParams));
    	HttpUtils http = new HttpUtils();
    	http.configCurrentHttpCacheExpiry(10L);
    	http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
    			requestParams, callback);
    	return (1);
    }
    
    /**
     * ID0348 兑换代金券
     * @param context
     * @param bodyParams
     * @param callback
     * @return
     */
    public synchronized int exchangeCoupon(Context context, Map<String,String> bodyParams,RequestCallBack<String> callback){
    	// Same header mix as getSelfCoupon, but sent as POST with a String-valued body.
    	RequestParams requestParams = new RequestParams();
    	Map<String, String> headParamsMap = new HashMap<String, String>();
    	headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
    	headParamsMap.put("cmdID", "ID0348");
    	headParamsMap.put("deviceType", "anz");
    	headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
    	headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
    	requestParams.addQueryStringParameter("header",
    			new Gson().toJson(headParamsMap));
    	requestParams.addQueryStringParameter("body",
    			new Gson().toJson(bodyParams));
    	HttpUtils http = new HttpUtils();
    	http.configCurrentHttpCacheExpiry(10L);
    	http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    			requestParams, callback);
    	return (1);
    }
    
    /**
     * ID0347 领取赠送的优惠券
     * @param context
     * @param sucId
     * @param callback
     * @return
     */
    public synchronized int receiveGifts(Context context, int sucId, RequestCallBack<String> callback){
    	// sucId is an int in an Object map, so it is sent as a JSON number, e.g. {"sucId":5}.
    	RequestParams requestParams = new RequestParams();
    	Map<String, String> headParamsMap = new HashMap<String, String>();
    	headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
    	headParamsMap.put("cmdID", "ID0347");
    	headParamsMap.put("deviceType", "anz");
    	headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
    	headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
    	requestParams.addQueryStringParameter("header",
    			new Gson().toJson(headParamsMap));
    	Map<String, Object> bodyParams = new HashMap<String, Object>();
    	bodyParams.put("sucId", sucId);
    	requestParams.addQueryStringParameter("body",
    			new Gson().toJson(bodyParams));
    	HttpUtils http = new HttpUtils();
    	http.configCurrentHttpCacheExpiry(10L);
    	http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
    			requestParams, callback);
    	return (1);
    }
    
    /**
     * ID0344 查询是否有最新的日记消息
     * @param context
     * @param bodyParams
     * @param callback
     * @return
     */
    public synchronized int checkNewDercorDiary(Context context, Map<String,Object> bodyParams,RequestCallBack<String> callback){
    	// Inline header with the diary-style mix and cmdID ID0344, the same command
    	// queryRecommendInfoDetail sends.
    	RequestParams requestParams = new RequestParams();
    	Map<String, String> headParamsMap = new HashMap<String, String>();
    	headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
    	headParamsMap.put("cmdID", "ID0344");
    	headParamsMap.put("deviceType", "anz");
    	headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
    	headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
    	requestParams.addQueryStringParameter("header",
    			new Gson().toJson(headParamsMap));
    	requestParams.addQueryStringParameter("body",
    			new Gson().toJson(bodyParams));
    	HttpUtils http = new HttpUtils();
    	http.configCurrentHttpCacheExpiry(10L);
    	http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
    			requestParams, callback);
    	return (1);
    }
    
    /**
     * ID0345 跳转到日记编辑页获取日记信息
     * @param context
     * @param diaryId
     * @param roleId
     * @param callBack
     * @return
     */
    public synchronized int queryEditDecorDiarysDetail(Context context,int diaryId, int roleId,
    		RequestCallBack<String> callBack){
    		// Both ints go into an Object map, so they are sent as JSON numbers. For example,
    		// diaryId 10 and roleId 2 give {"diaryId":10,"roleId":2}.
    		RequestParams requestParams = new RequestParams();
    		
    		requestParams.addQueryStringParameter("header",
    				new Gson().toJson(getReqeustHeader("ID0345")));
    		Map<String, Object> bodyMap = new HashMap<String, Object>();
    		bodyMap.put("diaryId", diaryId);
    		bodyMap.put("roleId", roleId);
    		requestParams.addQueryStringParameter("body",
    				new Gson().toJson(bodyMap));
    		
    		HttpUtils http = new HttpUtils();
    		http.configCurrentHttpCacheExpiry(5000L);
    		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
    				requestParams, callBack);
    		return (1);
    }
    
    /**
     * ID0349 判断代金券是否可用
     * @param context
     * @param bodyParams
     * @param callback
     * @return
     */
    public synchronized int isAvailableCoupon(Context context, Map<String,Object> bodyParams,RequestCallBack<String> callback){
    	// Same header mix and GET placement as getSelfCoupon, with cmdID ID0349 and the caller's
    	// map as the body.
    	RequestParams requestParams = new RequestParams();
    	Map<String, String> headParamsMap = new HashMap<String, String>();
    	headParamsMap.put("userID",SharedPreferencesConfig.getUserID(context));
    	headParamsMap.put("cmdID", "ID0349");
    	headParamsMap.put("deviceType", "anz");
    	headParamsMap.put("token",SharedPreferencesConfig.getToken(UILApplication.getInstance()));
    	headParamsMap.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
    	requestParams.addQueryStringParameter("header",
    			new Gson().toJson(headParamsMap));
    	requestParams.addQueryStringParameter("body",
    			new Gson().toJson(bodyParams));
    	HttpUtils http = new HttpUtils();
    	http.configCurrentHttpCacheExpiry(10L);
    	http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
    			requestParams, callback);
    	return (1);
    }
}
