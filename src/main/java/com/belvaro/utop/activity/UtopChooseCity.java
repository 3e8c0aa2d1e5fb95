/*
 * Shows a city picker made of a list of cities fetched from the server and a header row that shows
 * the device's located city. The server fetch and the Baidu location request run at the same time
 * and share the canCompare flag. Whichever callback finishes first sets the flag. The one that
 * finishes second checks whether the located name appears in netData, which sets containerFlag and
 * cityCode and marks the header text. Typing in the search box filters netData into the
 * FindCityPop popup. Choosing a city saves its code and name to shared preferences and returns the
 * name as the activity result.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.adapter.CityListAdapter;
import com.belvaro.utop.compare.CityComparator;
import com.belvaro.utop.controller.CharacterParser;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.City;
import com.belvaro.utop.model.RespOnlieCity;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTLocationManager;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.FindCityPop;
import com.belvaro.utop.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UtopChooseCity extends BaseActivity implements View.OnClickListener {

	private EditText editText;
	private ImageView localRefresh;
	private SideBar sideBar;
	private TextView textView;
	private ListView listView;
	private CityListAdapter cityListAdapter;
	private View headerView;
	/**
	 * This list is handed to CityListAdapter in initData and is never written directly here; rows
	 * reach the adapter through its addSeparatorItem, addAll and addItem calls.
	 */
	private List<City> data = new ArrayList<City>();
	/**
	 * Holds the flat, comparator-sorted server list. Each successful fetch appends to it.
	 * filterCity reads it for search, and isContainLocationCity reads it to match the located
	 * city.
	 */
	private List<City> netData = new ArrayList<City>();
	private Animation rotateAnim = null;
	private TextView localCity;
	private Intent intent;
	private FindCityPop findCityPop;
	private CharacterParser characterParser;

	/**
	 * True only when the located name exactly equals a fetched city's name; a tap on the header
	 * row returns a result only while it is true.
	 */
	private boolean containerFlag;
	/**
	 * Set by a successful location callback; stays null until the first one, which the header
	 * click treats as "no location yet".
	 */
	private String cityName = null;
	/**
	 * Written only by isContainLocationCity on a match, so on a miss it keeps any earlier value.
	 */
	private String cityCode = null;
	private LocationManager locationManager;
	private boolean canCompare = false; // 是否是可比较的状态

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before initData, which uses localCity, sideBar and listView. getCitys
		// runs last because its callback writes rows into the adapter that initData creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_choosecity);
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		intent = this.getIntent();
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_location_refresh);
		this.findCityPop = new FindCityPop(this);
		this.characterParser = CharacterParser.getInstance();
		findView();
		initData();
		this.getCitys();
	}

	/** 绑定组件 **/
	private void findView() {
		editText = (EditText) this.findViewById(R.id.searchContent);
		editText.setOnClickListener(this);
		editText.setOnEditorActionListener(this.actionListener);
		editText.addTextChangedListener(this.textWatcher);
		// Touches on the root layer close the search popup; see touchListener.
		this.findViewById(R.id.activity_layer).setOnTouchListener(this.touchListener);

		sideBar = (SideBar) this.findViewById(R.id.sideBar);

		textView = (TextView) this.findViewById(R.id.tipContent);
		listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(this.itemClickListener);

		// The header is inflated with no parent and added as a list header, so it takes list
		// position 0 and shifts every adapter row down by one.
		headerView = (View) LayoutInflater.from(this).inflate(R.layout.utop_choosecity_header, null);
		localCity = (TextView) headerView.findViewById(R.id.localCity);
		localRefresh = (ImageView) headerView.findViewById(R.id.localRefresh);
		localRefresh.setOnClickListener(this);
		listView.addHeaderView(headerView);

		this.findViewById(R.id.imgBack).setOnClickListener(this);
	}

	/**
	 * Empty text lists every fetched city. Otherwise a city is kept if its name contains the text,
	 * if its acronym starts with the text ignoring case, or if characterParser's spelling of the
	 * name starts with the text. Cities with an empty name are always skipped.
	 */
	private void filterCity(String filterStr) {

		if ("".equals(filterStr)) {
			findCityPop.clearData();
			findCityPop.addAll(netData);
		} else {
			findCityPop.clearData();

			for (City item : netData) {
				String name = item.getCityName();
				if (!TextUtils.isEmpty(name)) {
					if (name.indexOf(filterStr.toString()) != -1 || startWithCapital(item, filterStr)
							|| this.characterParser.getSelling(name).startsWith(filterStr)) {
						findCityPop.addCity(item);
					}

				}
			}
		}

	}

	/**
	 * Tests whether filterStr is a case-insensitive prefix of the acronym, one character at a
	 * time. A filter longer than the acronym fails at once. Example: acronym "CDS" with filter
	 * "cd" gives len 2, both positions match ignoring case, so the result is true. With filter
	 * "cdsx" the length is 4, which is more than 3, so the result is false.
	 */
	private boolean startWithCapital(City item, String filterStr) {
		List<Boolean> bList = new ArrayList<Boolean>();

		String strCom = item.getCityAcronym();
		int len = 0;
		if (strCom.length() >= filterStr.length()) {
			len = filterStr.length();
		} else {
			return false;
		}

		for (int i = 0; i < len; i++) {
			bList.add(strCom.regionMatches(true, i, filterStr, i, 1));
		}

		if (bList.contains(false)) {
			return false;
		}
		return true;
	}

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning true marks the search key as handled by this listener; every other editor
			// action returns false and gets the default handling.
			return actionId == EditorInfo.IME_ACTION_SEARCH;
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Refilters on every edit from the trimmed text, so surrounding spaces do not affect
			// matching, and clearing the field lists all cities again.
			filterCity(s.toString().trim());
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The touch is consumed only when the popup was showing and the keyboard was actually
			// hidden; otherwise false lets the touch pass on.
			boolean flag = false;
			if (findCityPop.isShowing()) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				findCityPop.dismiss();
				flag = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			return flag;
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Position 0 is the header. An empty cityName means no location has arrived yet. With
			// the GPS provider on, only a toast is shown. With it off, the refresh button is
			// re-enabled and a dialog offers the location settings.
			if (position == 0) {
				if (TextUtils.isEmpty(cityName)) {
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						Toast.makeText(getBaseContext(), "正在为您获取位置信息.", Toast.LENGTH_SHORT).show();
					} else {
						localRefresh.setClickable(true);
						new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "",
								context.getString(R.string.nolocation_open_gps), openGps);
					}
				} else {
					// A located city that is missing from the fetched list is refused with a
					// toast. A matched one is saved using the cityCode that isContainLocationCity
					// set.
					if (!containerFlag) {
						Toast.makeText(getBaseContext(), "当前城市尚未开通.", Toast.LENGTH_SHORT).show();
					} else {
						SharedPreferencesConfig.saveLocationAddress(getBaseContext(), cityCode, cityName);
						intent.putExtra("cityName", cityName);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			} else {
				// 分类标题项不可选
				if (cityListAdapter.getItemViewType(position - 1) == 1) {
					return;
				}
				// Subtracting 1 removes the header offset; for example, list position 3 reads
				// adapter item 2.
				City item = (City) cityListAdapter.getItem(position - 1);
				saveCity(item);
			}
		}
	};

	/**
	 * Persists the city's code and name, puts the name on the launching intent under "cityName"
	 * and finishes with RESULT_OK.
	 */
	public void saveCity(City item) {
		SharedPreferencesConfig.saveLocationAddress(getBaseContext(), item.getCityCode(), item.getCityName());
		intent.putExtra("cityName", item.getCityName());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Uses exact, case-sensitive name equality and stops at the first match, copying that city's
	 * code into cityCode.
	 */
	private boolean isContainLocationCity(String locationCityName) {
		for (City city : netData) {
			if (locationCityName.equals(city.getCityName())) {
				this.cityCode = city.getCityCode();
				return true;
			}
		}
		return false;
	}

	/** 获取历史缓存的城市名称 **/
	private String getHistoryCityName() {
		// Returns the saved name only when both the code and the name are stored and non-empty;
		// otherwise it returns null, and initData then shows its default label.
		String cityCode = SharedPreferencesConfig.getSharedPreferencesValue(this, "DB_LOCATION", "cityCode");
		String cityName = SharedPreferencesConfig.getSharedPreferencesValue(this, "DB_LOCATION", "cityName");
		if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)) {

		} else {
			cityName = null;
		}
		return cityName;
	}

	/** 定位显示城市文本设置 **/
	private void initData() {
		String cityName = getHistoryCityName();
		localCity.setText(TextUtils.isEmpty(cityName) ? "成都市" : cityName);

		sideBar.setTextView(textView);

		sideBar.setOnTouchingLetterChangedListener(this.onTouchingLetterChangedListener);
		cityListAdapter = new CityListAdapter(this, data);
		listView.setAdapter(cityListAdapter);

		// The refresh button stays disabled and spinning while location runs; it is re-enabled by
		// the location callback, or at once if startLocation returns -1.
		localRefresh.setClickable(false);
		localRefresh.startAnimation(rotateAnim);
		updateLocation();// 定位
	}

	private void getCitys() {
		// On success the callback parses the JSON, sorts the cities with CityComparator, appends
		// them to netData, compares the located city if location already arrived, and then builds
		// the adapter rows. If any step throws, the catch ends the callback, and the steps after
		// the failing one do not run.
		HttpInterfaceImpl.getInstance().getOnlineCitys(this, new QTTRequestCallBack(this) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					Gson gson = new Gson();
					RespOnlieCity resp = gson.fromJson(responseInfo.result, RespOnlieCity.class);
					List<City> temp = resp.getCityList();

					Collections.sort(temp, new CityComparator());

					netData.addAll(temp);

					if (canCompare) {
						containerFlag = isContainLocationCity(cityName);
						localCity.setText(containerFlag ? cityName : (cityName + "[尚未开通]"));
					}
					// This is set after the check so that whichever callback runs second sees true
					// and does the comparison.
					canCompare = true;
					sort(temp);
				} catch (Exception e) {
				}
			}
		});
	}

	/** 排序 **/
	private void sort(List<City> temp) {
		// Builds the rows from the already sorted list. First comes one separator and side-bar
		// entry for the hot-city group, holding every city whose getIsHotCity is 1. Then each city
		// with a non-empty acronym follows a separator titled with the acronym's first character,
		// and that character is added to the side bar. A hot city with an acronym therefore
		// appears twice. A city with no acronym appears only if it is hot.
		List<City> hotCities = new ArrayList<City>();
		for (City item : temp) {
			if (item.getIsHotCity() == 1) {
				hotCities.add(item);
			}
		}

		if (hotCities.size() != 0) {// 添加热门城市
			cityListAdapter.addSeparatorItem(new City("热门"));
			cityListAdapter.addAll(hotCities);
			sideBar.addLetter("热门");
		}
		for (City item : temp) {

			if (item.getCityAcronym() != null && item.getCityAcronym().length() > 0) {
				cityListAdapter.addSeparatorItem(new City(String.valueOf((item.getCityAcronym().charAt(0)))));// 添加分类描述
				cityListAdapter.addItem(item);
				sideBar.addLetter(String.valueOf((item.getCityAcronym().charAt(0))));
			}

		}
	}

	/** 百度定位 **/
	private void updateLocation() {
		// A return of -1 is treated as "not started", so the spinner is stopped and the button
		// re-enabled immediately below.
		int i = QTTLocationManager.getInstance().startLocation(new QTTLocationManager.BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				super.onReceiveLocation(bdLocation);
				try {
					// A null location or an empty city name counts as failure and leaves cityName
					// and canCompare unchanged.
					if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getCity())) { // 定位成功
						cityName = bdLocation.getCity();
						if (canCompare) {
							containerFlag = isContainLocationCity(cityName);
							localCity.setText(containerFlag ? cityName : (cityName + "[尚未开通]"));
						}
						canCompare = true;
					} else { // 定位失败
						Toast.makeText(getBaseContext(), "定位失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					return;
				} finally {
					localRefresh.setClickable(true);
					localRefresh.clearAnimation();
					QTTLocationManager.getInstance().stopLocation();
				}
			}
		});

		if (i == -1) {
			localRefresh.setClickable(true);
			localRefresh.clearAnimation();
		}
	}

	/** 右侧滑动控件值改变监听 **/
	private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
		@Override
		public void onTouchingLetterChanged(String s) {
			// The adapter is looked up by the first character of the touched label; -1 means it
			// has no such section, and the list does not move.
			int position = cityListAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				listView.setSelection(position);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		case R.id.searchContent:
			if(!findCityPop.isShowing()){
				findCityPop.showPopupWindow(v);
			}
			break;
		case R.id.localRefresh:// 刷新定位
			// The button is disabled first so repeated taps cannot start a second location
			// request. If GPS is off it is re-enabled right away and the settings dialog is shown
			// instead.
			localRefresh.setClickable(false);
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				localRefresh.startAnimation(rotateAnim);
				updateLocation();// 定位
			} else {
				localRefresh.setClickable(true);
				new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "",
						this.getString(R.string.nolocation_open_gps), openGps);
			}
			break;
		}
	}

	private BELVARODialog.OnClickListener openGps = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			// Opens the system location-source settings screen with request code 0.
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 0);
		}
	};
}
