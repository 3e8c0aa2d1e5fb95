/*
 * Shows one shop on a Baidu map and starts route planning from the user's position to that shop.
 * onCreate reads the shop's name, address, phone and coordinates from the launching Intent. It
 * builds the map only when Wi-Fi or mobile data is connected and GPS is on. initData then places
 * the shop marker and info window, centers on the shop and asks the GeoCoder for the user's
 * address. The user's coordinates live in the ProjectConfig singleton: MyLocationListenner writes
 * them on its first fix after the my-location button starts the LocationClient, and getGeoCoder
 * and toRoutePlanFragment read them. onGetReverseGeoCodeResult fills myLocation, which is passed
 * on to RoutePlanFragment together with the route type.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.NetState;
import com.belvaro.utop.util.PhoneConfig;
import com.belvaro.utop.util.ProjectConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 商家导航
 */
public class UTopShopMapActivity extends Activity implements View.OnClickListener,OnGetGeoCoderResultListener{


	/**我的位置*/
	private ImageView _btn_myLocation;

	/**驾车*/
	private ImageView _btn_jiache;

	/**步行*/
	private ImageView _btn_buxing;

	/**公交*/
	private ImageView _btn_gongjiao;

	/**返回图标*/
	private ImageView mimageView_back;

	/**
	 * The user's readable address, built by onGetReverseGeoCodeResult; it stays null until a
	 * reverse geocode succeeds and is passed to route planning as is.
	 */
	private String myLocation;
	private String shopAddress;
	/**
	 * Shop coordinates as strings from the Intent; onCreate parses them into point, and route
	 * planning receives them unparsed.
	 */
	private String shopLatitude;
	private String shopLongitude;
	private String shopName;
	private String shopPhone;

	/**
	 * 定位相关
	 *
	 */
	private LocationClient mLocClient;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Registered with mLocClient in setLocation; as an inner class it writes this activity's map
	 * and fields directly.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private TextView _txt_tuku_num;
	private RadioGroup.OnCheckedChangeListener radioButtonListener;

	/**
	 * Created in initData, so it stays null when the map was never built; onDestroy checks for
	 * that.
	 */
	private GeoCoder mSearch = null;

	/**
	 * 商家信息弹窗
	 */
	private InfoWindow mInfoWindow;
	MarkerOptions marker;
	
	/**
	 * User position from the first location fix; later taps on the my-location button recenter on
	 * it.
	 */
	LatLng ll;
	
	LocationClientOption option;

	Projection projection;
	private LatLng point; //商家坐标

	/**第一次定位*/
	boolean isFirstLoc = true;

	private Button requestLocButton;
	
	
	
	/**
	 * 点击InfoWindow拨打商家电话,无电话时为null
	 */
	InfoWindow.OnInfoWindowClickListener listener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_shopmap);
		
		UILApplication.logOperator.add(new TLog("商家地图.", "26", DoDate.getLocalTime()));

		shopName = getIntent().getStringExtra("shopName");
		// A missing address becomes the placeholder text, so the info window never shows null.
		shopAddress = getIntent().getStringExtra("shopAddress")==null?"暂无":getIntent().getStringExtra("shopAddress");
		shopPhone = getIntent().getStringExtra("shopPhone");
		shopLatitude = getIntent().getStringExtra("shopLatitude");
		shopLongitude = getIntent().getStringExtra("shopLongitude");
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);

		_btn_myLocation = (ImageView) findViewById(R.id.btn_myLocation);
		_btn_myLocation.setOnClickListener(this);

		_btn_jiache = (ImageView) findViewById(R.id.btn_jiache);
		_btn_jiache.setOnClickListener(this);

		_btn_buxing = (ImageView) findViewById(R.id.btn_buxing);
		_btn_buxing.setOnClickListener(this);

		_btn_gongjiao = (ImageView) findViewById(R.id.btn_gongjiao);
		_btn_gongjiao.setOnClickListener(this);

		try {
			// initData runs only when a network is up and GPS is on; otherwise mMapView and
			// mBaiduMap stay null, and the lifecycle methods skip the map.
			if (!NetState.getInstance().isWifiState()
					&& !NetState.getInstance().isGprsState()) {

				// 未连接
				Util.toastMessage(UTopShopMapActivity.this,
						"无网络连接,请连接WIFI或者GPRS.");

			} else {

				// 连接网络,查看gps是否开启

				if (PhoneConfig.isGPSOPen(UTopShopMapActivity.this) == false) {
					// gps 未开启
					Util.toastMessage(UTopShopMapActivity.this,
							"GPS未开启,无法定位.");

				} else {
					// gps已开启
					point = new LatLng(Double.valueOf(shopLatitude), Double.valueOf(shopLongitude));
					initData();

				}

			}

		} catch (Exception e) {
			// Reached when Double.valueOf throws, for example on a null or non-numeric shop
			// coordinate, or when map setup fails.
			Util.toastMessage(UTopShopMapActivity.this, "抱歉,无法定位.");
		}

	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 商家位置图标

		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_clhdw2x);

		marker = new MarkerOptions().position(point).icon(bdA).zIndex(9).draggable(true);  //置于上层,设置可拖拽

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View shopmapwindow = inflater.inflate(R.layout.layout_shopmapwindow,
				null);
		LinearLayout _linearLayout_shop = (LinearLayout) shopmapwindow
				.findViewById(R.id.relativeLayout_shop);
		ViewGroup.LayoutParams lp = _linearLayout_shop.getLayoutParams();
		// Size in pixels of the bubble layout, set before BitmapDescriptorFactory.fromView renders
		// the layout to a bitmap below.
		lp.width = 200;
		lp.height = 150;
		_linearLayout_shop.setLayoutParams(lp);

		TextView textView = (TextView) shopmapwindow
				.findViewById(R.id.txt_shopName);

		textView.setText(shopAddress+"    ");

		ImageButton _btn_call = (ImageButton) shopmapwindow.findViewById(R.id.btn_call);
		 // The call button shows only for a non-empty phone number. Dialing is handled by the
		 // InfoWindow click listener rather than by the button, because the window is displayed as
		 // a bitmap.
		 if(shopPhone !=null && shopPhone.length()>0){
			 _btn_call.setVisibility(View.VISIBLE);
			listener = new InfoWindow.OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick() {
					Intent intent=new Intent();  
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					intent.setAction(Intent.ACTION_DIAL);  
					intent.setData(Uri.parse("tel:"+shopPhone));  
					startActivity(intent); 
				}
			};
		 }else{
			 _btn_call.setVisibility(View.GONE);
			 listener = null;
		 }
		// A local that shadows the field ll and holds the shop position, not the user's; the -87
		// offset below places the window 87 pixels above that point.
		LatLng ll = marker.getPosition();

		// 创建InfoWindow展示的view
		mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(_linearLayout_shop), ll, -87,listener);

		// 显示InfoWindow

		if(shopName != null && shopName.length()>0){
			// The bubble appears only when a shop name was passed, even though it displays the
			// address.
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		mBaiduMap.addOverlay(marker);


		// Centers on the shop at zoom 17; the first user fix later moves the view to the user at
		// the same zoom.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17).build(); 
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus); 
		mBaiduMap.animateMapStatus(mMapStatusUpdate);

		// Reverse-geocodes the coordinates already stored in ProjectConfig; if none are stored
		// yet, it shows the failure toast.
		getGeoCoder();

	}

	@Override
	protected void onPause() {
		// mBaiduMap is set only by initData, so this skips a map view that was never set up.
		if (mBaiduMap != null) {
			mMapView.onPause();
		}

		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		if (mBaiduMap != null) {
			mMapView.onResume();
		}
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		if (mSearch != null)
			mSearch.destroy();
		// 关闭定位图层
		if (mBaiduMap != null) {

			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			// With the view nulled, the location listener ignores any fix that arrives after
			// destruction.
			mMapView = null;
		}

		super.onDestroy();
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Called for each fix, about every 1000 ms given the scan span set in setLocation. Every
		 * call moves the my-location dot, but only the first fix stores the coordinates and
		 * recenters the map.
		 */
		@Override
		public void onReceiveLocation(final BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// isFirstLoc is never reset, so later fixes only move the dot, and ProjectConfig and
			// ll keep the first position.
			if (isFirstLoc) {
				isFirstLoc = false;
				// Storing the fix here is what lets route planning and reverse geocoding proceed,
				// since both require positive coordinates.
				ProjectConfig.getInstence().setUserLatitude(
						location.getLatitude());

				ProjectConfig.getInstence().setUserLongitude(
						location.getLongitude());

				ll = new LatLng(location.getLatitude(),
						location.getLongitude());

				MapStatus mMapStatus = new MapStatus.Builder().target(ll)
						.zoom(17).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);

				mBaiduMap.animateMapStatus(mMapStatusUpdate);

				// Repeats the reverse geocode if the call from initData found no stored position
				// or did not return an address.
				if (myLocation == null || myLocation.length() == 0) {
					getGeoCoder();
				}

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView_back:
				finish();
				break;
			case R.id.btn_jiache:
				// 驾车
				toRoutePlanFragment(2, "路径规划");
				break;

			case R.id.btn_buxing:
				// 步行
				toRoutePlanFragment(3, "路径规划");
				break;

			case R.id.btn_gongjiao:
				// 公交
				toRoutePlanFragment(1, "路径规划");
				break;

			case R.id.btn_myLocation:
				// 我的位置
				setLocation();
				
				break;
		

		default:
			break;
		}

	}
	
	/**
	 * Requires a network and GPS, like onCreate. The first successful tap enables the my-location
	 * layer and starts a LocationClient that asks for GPS fixes in bd09ll coordinates every 1000
	 * ms; later taps only animate back to ll.
	 */
	private void setLocation(){
		if (NetState.getInstance().isWifiState()
				|| NetState.getInstance().isGprsState()) {

			// 连接网络,查看gps是否开启

			if (PhoneConfig.isGPSOPen(UTopShopMapActivity.this)) {
				// gps已开启

				try {

					if (mLocClient == null) {
						mBaiduMap.setMyLocationEnabled(true);

						mLocClient = new LocationClient(this);

						mLocClient.registerLocationListener(myListener); // 注册监听函数

						option = new LocationClientOption();

						option.setOpenGps(true);

						option.setCoorType("bd09ll"); // 设置返回值的坐标类型

						option.setScanSpan(1000);
						mLocClient.setLocOption(option);

						mLocClient.start();
					} else {

						// Centers on ll, the first fix, not on the latest position of the dot.
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(ll);

						// 动画的方式到中间
						mBaiduMap.animateMapStatus(u);

					}

				} catch (Exception e) {
					Util.toastMessage(UTopShopMapActivity.this,
							"暂时无法获取当前位置,请稍后再试.");
				}
			} else {
				// gps 未开启
				Util.toastMessage(UTopShopMapActivity.this, "GPS未开启,无法定位.");

			}

		} else {

			// 未连接
			Util.toastMessage(UTopShopMapActivity.this, "无网络连接,请连接WIFI或者GPRS.");
		}
		
	}

	/**
	 * 地图导航
	 * 
	 * @param routePlanID
	 *            1公交、2驾车、3步行
	 * @param title
	 */
	private void toRoutePlanFragment(int routePlanID, String title) {

		// A value of 0.0 or below on either axis counts as having no user position, so navigation
		// is refused.
		if (ProjectConfig.getInstence().getUserLatitude() > 0.0
				&& ProjectConfig.getInstence().getUserLongitude() > 0.0) {

			Intent intent = new Intent(UTopShopMapActivity.this,
					RoutePlanFragment.class);
		
			intent.putExtra("title", title);
			intent.putExtra("routePlanID", routePlanID);
			// May still be null if the reverse geocode has not returned or has failed.
			intent.putExtra("myLocation", myLocation);
			
			intent.putExtra("shopAddress", shopAddress);
			intent.putExtra("shopLatitude", shopLatitude);
			intent.putExtra("shopLongitude", shopLongitude);
			startActivity(intent);
		} else {

			Util.toastMessage(UTopShopMapActivity.this, "获取当前位置失败,请确保手机的GPS已打开并点击我的位置按钮重新获取.");
		}

	}

	/**
	 * 当前坐标反地理位置编码
	 */
	private void getGeoCoder() {

		// The request is asynchronous; its answer arrives in onGetReverseGeoCodeResult.
		if (ProjectConfig.getInstence().getUserLatitude() > 0.0
				&& ProjectConfig.getInstence().getUserLongitude() > 0.0) {

			LatLng _myLLAddr = new LatLng(ProjectConfig.getInstence()
					.getUserLatitude(), ProjectConfig.getInstence()
					.getUserLongitude());
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(_myLLAddr));
		} else {
			Util.toastMessage(UTopShopMapActivity.this, "获取当前位置失败,请确保手机的GPS已打开并点击我的位置按钮重新获取.");
		}

	}

	/**
	 * Forward geocoding is never requested here, so this callback stays empty.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// A null result or any error code leaves myLocation unchanged.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {

			// 没有结果
			Util.toastMessage(UTopShopMapActivity.this, "抱歉，未能找到结果.");

		} else {

			// 有结果
			myLocation = result.getAddressDetail().district
					+ result.getAddressDetail().street;
			// For example, district A, street B and number 12 give AB12, with no separators.
			myLocation += result.getAddressDetail().streetNumber;
		

		}
	}
}
