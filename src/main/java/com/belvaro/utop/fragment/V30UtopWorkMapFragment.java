/*
 * Shows nearby workers as markers on a map and lets the user open a worker's details or dial them.
 * The view is built once, either in the Context constructor or in onCreateView. initMyLocation
 * checks the network and GPS, then starts a location client or recenters the map. The first fix
 * centres the map at zoom 17. Fixes, and every finished pan or zoom, call projectionResult. It
 * turns the view's corners into coordinates and asks the server for workers in that box. Results
 * become markers, and tapping one shows a popup. Shared flags (isFirstLoc, isFirstGetData,
 * isEnabled, isGpsOpen) decide when requests are sent.
 */
package com.belvaro.utop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.activity.BELVARODialog;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.V30UTopWorkerDesc;
import com.belvaro.utop.activity.circlemenu.JobScorePopupWindow;
import com.belvaro.utop.model.JobScope;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.Worker;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.SendPhoneRecords;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.JSONTools;
import com.belvaro.utop.util.NetState;
import com.belvaro.utop.util.PhoneConfig;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTLocationManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class V30UtopWorkMapFragment extends UIFragment implements View.OnClickListener {
	private Context mContext;
	private View mView;
	/*左侧的返回按钮*/
	ImageView mimageView_back;
	Button _btn_workerType;
	/*定位*/
	LocationClient mLocClient;
	LocationClientOption option;
	/*地图*/
	MapView mMapView;

	// UI相关
	BaiduMap mBaiduMap;

	RadioGroup.OnCheckedChangeListener radioButtonListener;

	/* 定位 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stays true until the first fix arrives. While it is true, updateMapState never disables
	 * queries, so a low zoom before centring is not rejected.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private MarkerOptions marker;
	/**
	 * Sent as the job filter on every request, so -1 goes out as "-1" until setJobScopeId changes
	 * it.
	 */
	int jobScopeId=-1;
	/**
	 * These four hold the top-left and bottom-right corners last computed by projectionResult.
	 * refreshData reuses them, and they are 0.0 until a projection has run.
	 */
	double userLatitudeLeft;
	double userLongitudeLeft;
	double userLatitudeRight;
	double userLongitudeRight;
	
	/**
	 * Replaced by each successful response. showOverLay looks up tapped markers here by worker id.
	 */
	private ArrayList<Worker> workerList;
	private String phoneNumber;
	private Activity mActivity;
	InfoWindow mInfoWindow;
	private String workerName;
	private  JobScorePopupWindow jobScorePopupWindow;
	
	Projection projection;
	
	/**
	 * Cleared by the first server reply, whether it succeeds or fails. Until then every location
	 * fix (one per second) sends another area request.
	 */
	boolean isFirstGetData = true;
	/**
	 * Set by updateMapState from the zoom level. When it is false, a finished pan or zoom sends no
	 * request.
	 */
	boolean isEnabled=true;
	/**
	 * Position of the first fix. initMyLocation recentres on it once the location client already
	 * exists.
	 */
	private LatLng latLng;
	/**
	 * Worker picked by the last marker tap. It is not reset between taps, and the popup's click
	 * handlers read it when they fire.
	 */
	private Worker worker = null;
	
	private ArrayList<JobScope> listJobScope;// 工作类型
	
	/**
	 * 打开GPS设置页面的请求码
	 */
	private static final int GPS_SETTING_FLAG = 10;
	private LocationManager mLocationManager;
	/**
	 * Gates the area request in projectionResult. It is kept in step by initMyLocation and by the
	 * settings observer.
	 */
	boolean isGpsOpen;

	private BELVARODialog.OnClickListener openGps = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Opens the system location settings. The observer below notices if the user turns GPS
			// on there.
			startActivityForResult(intent, GPS_SETTING_FLAG);
		}
	};
	
	

	@Override
	public void onAttach(Activity arg0) {
		super.onAttach(arg0);
		mActivity = arg0;
		mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		getActivity().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor);
	}

	/**
	 * Built with a main-thread Handler, so onChange arrives on the main thread, where the location
	 * client and dialog created in initMyLocation can be built.
	 */
	private final ContentObserver mGpsMonitor = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			boolean enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (enabled) {
				isGpsOpen = true;
				try {
					initMyLocation();
				} catch (Exception e) {
					Util.toastMessage(mContext, "抱歉,无法定位.");
					Log.e("utopMainActivity", "exception" + e.getMessage());
				}
			} else {
				isGpsOpen = false;
			}
		}
	};


	/**
	 * Used when the system re-creates the fragment. mView is then null, so onCreateView builds the
	 * view with getActivity() as context.
	 */
	public V30UtopWorkMapFragment() {}

	public V30UtopWorkMapFragment(Context context) {
		mContext = context;
		initView();
	}

	/**
	 * Records the page visit and inflates the map layout. It wires the back button, double-tap,
	 * map-status and marker listeners, starts locating and hides the zoom widgets.
	 */
	private void initView() {
		UILApplication.logOperator.add(new TLog("地图查看小工.", "25", DoDate.getLocalTime()));
		mView = LayoutInflater.from(mContext).inflate(R.layout.layout_workermap, null);
		mMapView = (MapView) mView.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mView.findViewById(R.id.back_begin_im).setOnClickListener(this);

		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
			
			@Override
			public void onMapDoubleClick(LatLng point) {
				// A double-tap only re-checks the zoom limit and sends no request. The map-status
				// finish callback below handles querying.
				updateMapState();
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Runs before the isEnabled check, so the decision uses the zoom just reached.
				updateMapState();
				if (isEnabled) {
					projectionResult();
				}
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * 
			 * @param marker
			 *            被点击的 marker
			 */
			@Override
			public boolean onMarkerClick(final Marker marker) {

				// Looks up the worker behind this marker and shows its popup.
				showOverLay(marker);

				return false;
			}
		});
		
		try{
			initMyLocation();
		} catch (Exception e) {
			Util.toastMessage(mContext, "抱歉,无法定位.");
		}
		// Hides the map's second child if it is an image or zoom widget. hideZoomContro then also
		// removes the first ZoomControls it finds.
		View child = mMapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		hideZoomContro();		

	}

	/**
	 * Blocks queries once the map is zoomed out past 13, but never before the first fix. For
	 * example, zoom 12.5 after the first fix sets isEnabled false, clears every marker and shows a
	 * toast. Zoom 14 sets it true again.
	 */
	private void updateMapState() {
		MapStatus ms = mBaiduMap.getMapStatus();
		if (ms != null) {
			if (ms.zoom < 13 && !isFirstLoc) {
				isEnabled = false;
				clearOverlay();
				Util.toastMessage(mContext, "比例尺已超过2公里,无法查询更多.");
			}else {
				isEnabled = true;
			}
		}
	}

	@Override
	public void onPause() {
		// Stops the one-second location updates while the page is hidden. onResume restarts them.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mBaiduMap != null) {
			mMapView.onPause();
		}
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
		// mMapView and mBaiduMap are both set in initView, so checking one guards calls on the
		// other.
		if (mBaiduMap != null) {
			mMapView.onResume();
		}
		if (mLocClient != null) {
			mLocClient.start();
		}
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onDestroy() {
		getActivity().getContentResolver().unregisterContentObserver(mGpsMonitor);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The back button reruns initMyLocation. Once the client exists, this animates the map
		// back to the first-fix position.
		switch (v.getId()) {
		case R.id.back_begin_im:
			try{
				initMyLocation();
			} catch (Exception e) {
				Util.toastMessage(mContext, "抱歉,无法定位.");
			}
			break;
		}
	}

	@Override
	public void loadData() {
		if (!hasCome) {
			refreshData();
		}
		hasCome = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mContext = getActivity();
			initView();
		}
		// mView is inflated once (in the constructor, or above for a fragment the system
		// re-creates) and reused. It must be detached from any earlier parent before being
		// returned, because a view can have only one parent.
		ViewGroup viewgroup = (ViewGroup) mView.getParent();
		if (viewgroup != null) {
			viewgroup.removeView(mView);
		}
		return mView;
	}

	@Override
	public void changeOrderState(int stateId, String stateName, String orderCode) {

	}

	/**
	 * 开始刷新数据
	 */
	private void refreshData() {
		// Empties the old list before the request replaces it with the new one.
		if (workerList!=null) {
			workerList.clear();
		}
		
		getListWorker(userLongitudeLeft, userLatitudeLeft, userLongitudeRight, userLatitudeRight);
	}

	private void initMyLocation() {
		// Needs Wi-Fi or mobile data first. With GPS off it shows a dialog that can open settings.
		// With GPS on it creates the location client only once, and later calls just recentre.
		if (NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState()) {
			// 检查GPS是否打开
			if (!PhoneConfig.isGPSOPen(mContext)) { // 如果系统GPS模块没有打开
				isGpsOpen = false;
				new BELVARODialog(mContext).ShowDialog(R.layout.layout_dialog1, "",
						mContext.getString(R.string.nolocation_open_gps), openGps);
			} else {
				isGpsOpen = true;
				if (mLocClient == null) {
					// 开启定位图层
					mBaiduMap.setMyLocationEnabled(true);
					// 定位初始化
					mLocClient = new LocationClient(mContext);
					mLocClient.registerLocationListener(myListener);
					option = new LocationClientOption();
					option.setOpenGps(true); // 打开gps
					option.setCoorType("bd09ll"); // 设置坐标类型
					// Asks for a fix every 1000 ms. Each fix goes to MyLocationListenner.
					option.setScanSpan(1000);
					mLocClient.setLocOption(option);
					mLocClient.start();
				}else {
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
					mBaiduMap.animateMapStatus(u);
				}
			}
			
		} else {
			Util.toastMessage(mContext, "无网络连接,请连接WIFI或者GPRS.");
		}
	}

	/**
	 * Converts the view's left/top and right/bottom pixels into the visible area's corner
	 * coordinates. It clears existing markers first, so only the new area's workers are shown. The
	 * corners are stored even when GPS is off, but a request is sent only when it is on.
	 */
	private void projectionResult() {
		if (mBaiduMap != null) {
			int b = mMapView.getBottom();
			int t = mMapView.getTop();
			int r = mMapView.getRight();
			int l = mMapView.getLeft();

			projection = mBaiduMap.getProjection();
			if (projection != null) {
				clearOverlay();
				LatLng lt = projection.fromScreenLocation(new Point(l, t));
				LatLng rb = projection.fromScreenLocation(new Point(r, b));
				userLongitudeLeft = lt.longitude;
				userLatitudeLeft = lt.latitude;
				userLongitudeRight = rb.longitude;
				userLatitudeRight = rb.latitude;
				if (isGpsOpen) {
					getListWorker(lt.longitude, lt.latitude, rb.longitude, rb.latitude);
				}
			}
		}
	}

	/**
	 * 通过地图可视区域四个点经纬度，获取在线小U列表
	 * @param userLongitudeLeft
	 * @param userLatitudeLeft
	 * @param userLongitudeRight
	 * @param userLatitudeRight
	 */
	private void getListWorker(double userLongitudeLeft, double userLatitudeLeft, double userLongitudeRight,
			double userLatitudeRight) {
		// Every value travels as a string, such as "-1" for an unset job scope.
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("jobScopeId", String.valueOf(jobScopeId));
		params_body.put("userLongitudeLeft", String.valueOf(userLongitudeLeft));
		params_body.put("userLatitudeLeft", String.valueOf(userLatitudeLeft));
		params_body.put("userLongitudeRight", String.valueOf(userLongitudeRight));
		params_body.put("userLatitudeRight", String.valueOf(userLatitudeRight));

		HttpInterfaceImpl.getInstance().getListWorker(mContext, params_body, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Stops location fixes from sending further area requests.
				isFirstGetData = false;
				String response = new String(responseInfo.result);
				try {
					JSONObject jObject = new JSONObject(response);
					int resCode = jObject.getInt("resCode");
					// Only 10311 loads the list and 10319 shows a failure toast. Any other code
					// leaves the map as it is.
					if (resCode == 10311) {
						JSONArray noticeList = jObject.getJSONArray("workersList");
						workerList = (ArrayList<Worker>) JSONTools.getJSONToList(noticeList, Worker.class);
						if (workerList != null && workerList.size() > 0) {
							addWorkerToMap(workerList);
						}else {
							Util.toastMessage(mContext, "当前地图视野内没有小工. ");
						}
					} else if (resCode == 10319) {
						Util.toastMessage(mContext, "操作失败,请检查网络. ");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Dismisses the loading dialog even when the JSON cannot be parsed.
					Util.dismissDialog();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(mContext, "请求失败,请检查网络... ");
				isFirstGetData = false;
			}
		});
	}
	
	/**
	 * Adds one marker per worker in list order.
	 */
	private void addWorkerToMap(ArrayList<Worker> list){
		for (Worker worker : list) {
			initOverlay(worker);
		}
	}
	private void initOverlay(Worker worker) {

		// The marker title carries the worker id as a decimal string. showOverLay parses it back
		// with Integer.parseInt to find the worker.
		LatLng point = new LatLng(worker.getWorkerLatitude(), worker.getWorkerLongitude());
		// 构建Marker图标
		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_gzdingwei);
		// 构建MarkerOption，用于在地图上添加Marker
		marker = new MarkerOptions().title(worker.getWorkerId() + "").position(point).icon(bdA).zIndex(9).draggable(true);
		mBaiduMap.addOverlay(marker);
	}
	
	/**
	 * Scans workerList linearly, and the last matching id wins. The popup shows the nickname and
	 * rating, and a call row appears only when the worker has a phone number.
	 */
	private void showOverLay(Marker clickedMarker) {

		String workerId = clickedMarker.getTitle();
		for (Worker worker : workerList) {
			if (Integer.parseInt(workerId) == worker.getWorkerId()) {
				this.worker = worker;
			}
		}
		if (this.worker != null) {
			workerName = this.worker.getNickName();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View shopmapwindow = inflater.inflate(R.layout.layout_workermapwindow, null);
			TextView textView = (TextView) shopmapwindow.findViewById(R.id.txt_shopName);
			RatingBar _ratingBar_worker = (RatingBar) shopmapwindow.findViewById(R.id.ratingBar_worker);
			textView.setText(workerName);
			_ratingBar_worker.setRating(this.worker.getWorkerLevel());
			// Tapping the popup opens the worker detail screen. The worker object is passed as a
			// Serializable extra under "worker".
			shopmapwindow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(mContext, V30UTopWorkerDesc.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("worker", worker);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			RelativeLayout callRelativeLayout = (RelativeLayout) shopmapwindow.findViewById(R.id.callRelativeLayout);
			callRelativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dials only when the selected worker has a phone number. It then records the
					// call through SendPhoneRecords.
					if (!TextUtils.isEmpty(worker.getPhoneNumber())){
						Intent intent = new Intent();  
						intent.setAction(Intent.ACTION_DIAL);  
						intent.setData(Uri.parse("tel:"+phoneNumber));  
						startActivity(intent);
						
						SendPhoneRecords sendPhoneRecords = new SendPhoneRecords(mContext);  //发送拨打电话的记录
						sendPhoneRecords.getScoreState(worker.getPhoneNumber(), worker.getWorkerId()+"", "3");
					}

				}
			});
			phoneNumber = worker.getPhoneNumber();
			if (phoneNumber != null && phoneNumber.length() > 0) {
				callRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				callRelativeLayout.setVisibility(View.GONE);
			}
			LatLng point = new LatLng(worker.getWorkerLatitude(), worker.getWorkerLongitude());
			// The popup is anchored at the worker's position, offset 87 pixels upward.
			mInfoWindow = new InfoWindow(shopmapwindow, point, -87);
			// A worker with an empty nickname gets no popup.
			if (workerName != null && workerName.length() > 0) {
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		}
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay() {
		// Removes every overlay, markers and any open popup alike.
		mBaiduMap.clear();
	}

	private void updateLocation() {
		// Asks QTTLocationManager for a single fix and stops it as soon as the first result
		// arrives.
		QTTLocationManager.getInstance().startLocation(new QTTLocationManager.BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				super.onReceiveLocation(bdLocation);
				QTTLocationManager.getInstance().stopLocation();
			}
		});
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				ProjectConfig.getInstence().setUserLatitude(location.getLatitude());
				ProjectConfig.getInstence().setUserLongitude(location.getLongitude());
				latLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(17f).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
			}
			// Until a server reply arrives, each fix requests the current visible area again.
			if (isFirstGetData) {
				projectionResult();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Hides the first ZoomControls child of the map view, if there is one.
	 */
	private void hideZoomContro() {
		int count = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		if (zoom != null) {
			zoom.setVisibility(View.GONE);
		}
	}
	
	public int getJobScopeId() {
		return jobScopeId;
	}

	/**
	 * The new filter applies to the next area request. Markers already shown stay as they are.
	 */
	public void setJobScopeId(int jobScopeId) {
		this.jobScopeId = jobScopeId;
	}

}
