/*
 * Wraps one Baidu LocationClient that requests address-bearing bd09ll fixes every 5000 ms with GPS
 * off; the client is built when the singleton is first requested. startLocation swaps in the
 * caller's listener and starts the client, and stopLocation unregisters it and stops the client.
 * Callers pass a subclass of the nested BDLocationListener, whose base onReceiveLocation copies
 * coordinates into ProjectConfig. A subclass that overrides it without calling super therefore
 * leaves ProjectConfig unchanged.
 */
package com.belvaro.utop.util;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvaro.utop.activity.UILApplication;

/***
 * 主要用于启动和停止定位服务，实际业务通过传入的 BDLocationListener 实现
 */
public class QTTLocationManager {

	private static QTTLocationManager instance = null;
	/**
	 * Holds the listener currently registered through this class. startLocation replaces it and
	 * stopLocation clears it, so at most one listener is registered here at a time.
	 */
	private com.belvaro.utop.util.QTTLocationManager.BDLocationListener listener;

	public static QTTLocationManager getInstance() {
		if (instance == null) {
			instance = new QTTLocationManager();
		}
		return instance;
	}

	/**
	 * Private, so instances come only from getInstance. The client is built with
	 * UILApplication.getInstance() as its context, which means the application object must already
	 * exist.
	 */
	private QTTLocationManager() {
		initWithContext();
	}

	private LocationClient locationClient = null;
	private LocationClientOption clientOption;

	private void initWithContext() {
		clientOption = new LocationClientOption();
		clientOption.setOpenGps(false);
		clientOption.setAddrType("all");// 返回的定位结果包含地址信息
		clientOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		clientOption.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms

		locationClient = new LocationClient(
				UILApplication.getInstance(), clientOption);
		locationClient.setLocOption(clientOption);

	}

	/** 启动定位服务 */
	public synchronized int startLocation(
			BDLocationListener bdLocationListener) {
		// Returns -1 with a toast when the GPS and network providers are both disabled. Otherwise it
		// returns 1, even when the client is already running; in that case the passed listener is not
		// registered.
		if (!gpsOpen()) {
			Toast.makeText(UILApplication.getInstance(),
					"GPS未开启;不能准确定位", Toast.LENGTH_SHORT).show();
			return -1;
		}
		if (locationClient != null && !locationClient.isStarted()) {
			// Removes any earlier listener before registering the new one, so fixes go only to the
			// latest caller.
			if (listener != null) {
				locationClient.unRegisterLocationListener(listener);
			}
			listener = bdLocationListener;
			locationClient.registerLocationListener(bdLocationListener);
			locationClient.start();
		}
		return 1;
	}

	/**
	 * Returns true when either the GPS or the network provider is enabled. Network-only location
	 * therefore still passes the check in startLocation.
	 */
	protected boolean gpsOpen() {
		final Context context = UILApplication.getInstance();
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		return gpsEnabled;
	}

	/** 停止定位服务 */
	public void stopLocation() {
		// Has no effect when the client is not running, so a second call does nothing further.
		if (locationClient != null && locationClient.isStarted()) {
			if (listener != null) {
				locationClient.unRegisterLocationListener(listener);
			}
			listener = null;
			locationClient.stop();
		}
	}

	/**
	 * The listener field and startLocation's parameter both use this nested type, so a plain Baidu
	 * listener cannot be passed in directly.
	 */
	public static abstract class BDLocationListener implements
			com.baidu.location.BDLocationListener {

		public BDLocationListener() {
		}

		/** 定位到城市时记录用户的经纬度 */
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Fixes that are null or lack a city are ignored, and ProjectConfig keeps its previous
			// coordinates in that case.
			if (bdLocation != null
					&& !TextUtils.isEmpty(bdLocation.getCity())) {
				ProjectConfig.getInstence().setUserLongitude(bdLocation.getLongitude());
				ProjectConfig.getInstence().setUserLatitude(bdLocation.getLatitude());
			}
		}

	}

}
