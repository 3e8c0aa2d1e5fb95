/*
 * A popup of three NumberPicker wheels chained province to city to district. Every lookup goes by
 * name: a province name keys its city names and its code, a city name its district names and code,
 * and a district name its code. A change on a wheel refills each wheel below it at its first entry
 * and recomputes the public mCurrent* fields from the top down, so after any change they describe
 * the visible choice. Callers read those fields in their button listener, which runs after the
 * popup is dismissed.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.belvaro.utop.activity.R;

import java.util.Map;

/**
 * Bottom picker of province, city and district: three wheels (ids id_province, id_city,
 * id_district in the given layout) fed from the region maps of ProvinceActivity. Turning a wheel
 * refills the wheels below it and keeps the mCurrent* names and codes on the shown choice.
 * btn_save and btn_cancel close the picker and are handed to the caller's listener.
 */
public class SelectSSQPopupWindow extends PopupWindow implements NumberPicker.OnValueChangeListener {

	/**
	 * Public so the caller can read the current choice; a code is null when its map has no entry
	 * for the name.
	 */
	public String mCurrentProviceName;
	public String mCurrentCityName;
	public String mCurrentDistrictName;
	public String mCurrentProviceCode;
	public String mCurrentCityCode;
	public String mCurrentDistrictCode;

	private final Map<String, String[]> citisDatasMap;
	private final Map<String, String[]> districtDatasMap;
	private final Map<String, String> provinceCodeDatasMap;
	private final Map<String, String> citisCodeDatasMap;
	private final Map<String, String> districtCodeDatasMap;
	private final NumberPicker provinceWheel, cityWheel, districtWheel;
	private final String[] provinces;
	/**
	 * The arrays currently shown on the city and district wheels, so a wheel value indexes
	 * straight into them.
	 */
	private String[] cities, districts;

	public SelectSSQPopupWindow(int layoutId, Context context, String[] provinceDatas,
			Map<String, String[]> citisDatasMap, Map<String, String[]> districtDatasMap,
			Map<String, String> provinceCodeDatasMap, Map<String, String> citisCodeDatasMap,
			Map<String, String> districtCodeDatasMap, final View.OnClickListener itemsOnClick) {
		this.citisDatasMap = citisDatasMap;
		this.districtDatasMap = districtDatasMap;
		this.provinceCodeDatasMap = provinceCodeDatasMap;
		this.citisCodeDatasMap = citisCodeDatasMap;
		this.districtCodeDatasMap = districtCodeDatasMap;
		View contentView = LayoutInflater.from(context).inflate(layoutId, null);
		provinceWheel = (NumberPicker) contentView.findViewById(R.id.id_province);
		cityWheel = (NumberPicker) contentView.findViewById(R.id.id_city);
		districtWheel = (NumberPicker) contentView.findViewById(R.id.id_district);
		provinceWheel.setOnValueChangedListener(this);
		cityWheel.setOnValueChangedListener(this);
		districtWheel.setOnValueChangedListener(this);
		provinces = fill(provinceWheel, provinceDatas);
		// Fills the city and district wheels for the first province and sets all six mCurrent*
		// fields before the popup is shown.
		updateCities();

		View.OnClickListener buttonClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons dismiss first, then share the caller's listener, which tells them
				// apart by the view's id.
				dismiss();
				itemsOnClick.onClick(v);
			}
		};
		contentView.findViewById(R.id.btn_save).setOnClickListener(buttonClick);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(buttonClick);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is what lets outside touches and the back key dismiss a
		// PopupWindow on older platforms.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Only the changed wheel and those below it refresh; a district change just updates the
		// district name and code.
		if (picker == provinceWheel) {
			updateCities();
		} else if (picker == cityWheel) {
			updateDistricts();
		} else {
			updateDistrict();
		}
	}

	private void updateCities() {
		mCurrentProviceName = provinces[provinceWheel.getValue()];
		mCurrentProviceCode = provinceCodeDatasMap.get(mCurrentProviceName);
		// A province missing from citisDatasMap yields a single placeholder city, and that
		// placeholder name then keys the district lookup.
		cities = fill(cityWheel, citisDatasMap.get(mCurrentProviceName));
		updateDistricts();
	}

	private void updateDistricts() {
		// The wheel was filled from this array with minimum 0, so its value is a valid index.
		mCurrentCityName = cities[cityWheel.getValue()];
		mCurrentCityCode = citisCodeDatasMap.get(mCurrentCityName);
		districts = fill(districtWheel, districtDatasMap.get(mCurrentCityName));
		updateDistrict();
	}

	private void updateDistrict() {
		mCurrentDistrictName = districts[districtWheel.getValue()];
		mCurrentDistrictCode = districtCodeDatasMap.get(mCurrentDistrictName);
	}

	/**
	 * Puts the names on the wheel at its first entry. A region without parts (no names) shows one
	 * empty entry.
	 */
	private static String[] fill(NumberPicker wheel, String[] names) {
		// Keeps the maximum from dropping below the minimum, e.g. null or empty names give one
		// placeholder entry and a maximum of 0.
		if (names == null || names.length == 0) {
			names = new String[] { "" };
		}
		// The old names are cleared first so the range change is never checked or drawn against an
		// array of a different length.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(names.length - 1);
		wheel.setDisplayedValues(names);
		// setValue does not fire onValueChange, so the update methods continue the chain
		// themselves.
		wheel.setValue(0);
		// Set after the range, since whether the wheel can wrap depends on it.
		wheel.setWrapSelectorWheel(false);
		return names;
	}
}
