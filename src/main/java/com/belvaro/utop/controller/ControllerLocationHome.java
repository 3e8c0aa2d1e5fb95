/*
 * Decides which city the home screen shows by comparing the city saved in preferences with the
 * located city, and asks the user before switching. start loads the saved city, or saves the
 * default 成都市 with code 510100, and then starts location if GPS is on. The location callback calls
 * compareCity. When the cities differ, getOnlineCity fetches the open cities and shows either a
 * switch dialog or a notice that the default is used. Fields carry state between these
 * asynchronous steps, and textView is the label set at each end point.
 */
package com.belvaro.utop.controller;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.compare.CityComparator;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.City;
import com.belvaro.utop.model.RespOnlieCity;
import com.belvaro.utop.model.SimpleObject;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTLocationManager;

import java.util.Collections;
import java.util.List;

public class ControllerLocationHome implements View.OnClickListener {
	public static final String DEF_CITYCODE = "510100";
	public static final String DEF_CITYNAME = "成都市";
	public static final String SHARE_TXT = "DB_LOCATION";
	Context context;
	/** 提示是否更换城市 */
	private PopupWindow popWindow;
	/** 提示更换默认城市 */
	private PopupWindow defCityPopWindow;
	/**
	 * cityCode and cityName hold the saved city. locationCityName is the located city, and
	 * locationCityCode is set by containCity only when that city is open.
	 */
	private String cityCode, cityName, locationCityCode, locationCityName;
	private TextView textView;

	public ControllerLocationHome(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	/**
	 * 获取历史的数据
	 */
	protected String getHistoryCityName() {
		// Both saved values are also loaded into the fields, so a later compareCity can read them.
		// A name is returned only when both code and name are non-empty.
		cityCode = SharedPreferencesConfig.getSharedPreferencesValue(context,
				SHARE_TXT, "cityCode");
		cityName = SharedPreferencesConfig.getSharedPreferencesValue(context,
				SHARE_TXT, "cityName");
		if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName))
			return cityName;
		return null;
	}

	/**
	 * GPS是否开启
	 * 
	 */
	protected boolean gpsOpen() {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		return locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}

	/**
	 * gps定位
	 * 
	 */
	protected void getLocation() {
		QTTLocationManager.getInstance().startLocation(
				new QTTLocationManager.BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation bdLocation) {
						super.onReceiveLocation(bdLocation);
						// A null location or a blank city shows a failure toast, and exceptions
						// are swallowed. The finally block stops location after this first
						// callback either way.
						try {
							if (bdLocation != null
									&& !TextUtils.isEmpty(bdLocation.getCity())) {
								locationCityName = bdLocation.getCity();
								compareCity();
							} else {
								Toast.makeText(context, "定位失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						} finally {
							QTTLocationManager.getInstance().stopLocation();
						}
					}
				});
	}

	/**
	 * 获取线上开通的城市
	 * 
	 */
	protected void getOnlineCity() {
		HttpInterfaceImpl.getInstance().getOnlineCitys(context,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							RespOnlieCity onlieCity = gson.fromJson(
									responseInfo.result, RespOnlieCity.class);
							List<City> tempArray = onlieCity.getCityList();
							// The list is sorted first, so entries reach Screening.datas_city in
							// comparator order. Each call appends to that list and nothing here
							// clears it.
							Collections.sort(tempArray, new CityComparator());
							for (City city : tempArray) {
								Screening.datas_city.add(new SimpleObject(""+ city.getCityCode(), city.getCityName()));
								Log.e("ControllerLocationHome", "city.getCityCode()==="+city.getCityCode());
							}
							// 包含这个城市，提示用户是否切换城市
							if (containCity(tempArray)) {
								showChangeCityDialog();
							} else {
								// 不包括这个城市，默认切换到成都
								textView.setText("成都市");
								// When the located city is not open, the default code is saved
								// with the name, replacing any saved city without asking.
								SharedPreferencesConfig
										.saveLocationAddress(context,
												DEF_CITYCODE, "成都市");
								showChangeDefDialog();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On request failure the label falls back to the saved city name.
						textView.setText(cityName);
					}
				});
	}

	/**
	 * 显示提示切换默认城市对话框
	 */
	private void showChangeDefDialog() {
		// The popup view is inflated once and reused. Its message text is set only at that first
		// inflation.
		if (defCityPopWindow == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog3, null);
			((TextView) view.findViewById(R.id.txt_title)).setText("亲，定位到您当前城市为["
					+ locationCityName + "]尚未开通示例平台，默认切换到成都！");
			((Button) view.findViewById(R.id.btn_ok)).setText("确定");
			view.findViewById(R.id.btn_ok).setOnClickListener(defClickListener);
			defCityPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
		}
		// The popup is full-screen and focusable, anchored to the label's root view with a 10,10
		// offset from the bottom-right corner.
		defCityPopWindow.showAtLocation(textView.getRootView(), Gravity.BOTTOM | Gravity.RIGHT,
				10, 10);
	}

	private View.OnClickListener defClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (defCityPopWindow.isShowing()) {
				defCityPopWindow.dismiss();
			}
		}
	};

	/**
	 * 显示提示切换城市对话框
	 */
	private void showChangeCityDialog() {
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_dialog1, null);
			((TextView) view.findViewById(R.id.txt_title)).setText("已定位到您当前所在城市为【"
					+ locationCityName + "】，是否切换?");
			((Button) view.findViewById(R.id.btn_ok)).setText("是");
			((Button) view.findViewById(R.id.btn_cancel)).setText("否");
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		popWindow.showAtLocation(textView.getRootView(), Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
	}

	/**
	 * 判断是否开通这个城市
	 */
	private boolean containCity(List<City> array) {
		for (City item : array) {
			// Matches the located name exactly against the server names. The first match's code is
			// kept for onClick to save.
			if (locationCityName.equals(item.getCityName())) {
				locationCityCode = item.getCityCode();
				return true;
			}
		}
		return false;
	}

	public void start() {
		String mCityName = getHistoryCityName();
		// When there is no complete saved city, the default is used and saved. This makes cityName
		// non-null before any location result reaches compareCity.
		if (TextUtils.isEmpty(mCityName)) {
			cityCode = DEF_CITYCODE;
			cityName = DEF_CITYNAME;
			SharedPreferencesConfig.saveLocationAddress(context, DEF_CITYCODE,
					DEF_CITYNAME);
		}
		if (!gpsOpen()) {
			Toast.makeText(context, "GPS未开启", Toast.LENGTH_SHORT).show();
		} else {
			getLocation();
		}
	}

	/**
	 * 比较历史城市和定位城市是否一样
	 */
	private void compareCity() {
		// Relies on start having set cityName. Equal names just show the saved city, with no
		// network call.
		if (cityName.equals(locationCityName)) {
			// 没有切换城市
			textView.setText(cityName);
		} else {
			// 询问是否切换城市
			getOnlineCity();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Yes saves the located code and name, using the code found by containCity, then closes
		// the popup. No closes it without changes.
		case R.id.btn_ok:
			textView.setText(locationCityName);
			SharedPreferencesConfig.saveLocationAddress(context,
					locationCityCode, locationCityName);
			popWindow.dismiss();
			break;
		case R.id.btn_cancel:
			popWindow.dismiss();
			break;
		}
	}
	
	/**
	 * Fetches the open cities only to fill Screening.datas_city, skipping code 000000. It shows no
	 * dialog and changes no saved city.
	 */
	public void getMOnlineCity() {
		HttpInterfaceImpl.getInstance().getOnlineCitys(context, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Gson gson = new Gson();
					RespOnlieCity onlieCity = gson.fromJson(responseInfo.result, RespOnlieCity.class);
					List<City> tempArray = onlieCity.getCityList();
					Collections.sort(tempArray, new CityComparator());
					for (City city : tempArray) {
						if (city.getCityCode() != null && city.getCityCode().equals("000000")) {
							continue;
						}
						Screening.datas_city.add(new SimpleObject(""+ city.getCityCode(), city.getCityName()));
					}
				} catch (Exception e) {
					Log.e("ControllerLocationHome", "msg==="+e.getMessage());
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("ControllerLocationHome", "msg==="+msg);
			}
		});
	}
}
