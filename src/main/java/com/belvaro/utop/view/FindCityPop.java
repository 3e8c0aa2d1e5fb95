/*
 * Shows a full-screen drop-down list of cities for a UtopChooseCity screen. The data list is
 * shared with the adapter; clearData, addCity and addAll change it and then notify the adapter. A
 * row tap reported through the adapter's CallBack hands the chosen City back to the screen via
 * saveCity.
 */
package com.belvaro.utop.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UtopChooseCity;
import com.belvaro.utop.adapter.UTopFindCityAdapter;
import com.belvaro.utop.model.City;
import com.belvaro.utop.util.DrawInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FindCityPop extends PopupWindow implements UTopFindCityAdapter.CallBack {

	private UtopChooseCity context;

	private LayoutInflater inflater;

	/**
	 * This is the same list instance handed to the adapter in init, so every change to it must be
	 * followed by notifyDataSetChanged.
	 */
	private List<City> data = new ArrayList<City>();

	public FindCityPop(UtopChooseCity context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		init();
	}

	private ListView listView;

	private UTopFindCityAdapter adapter;

	private void init() {

		adapter = new UTopFindCityAdapter(context, data, this);
		View contentView = inflater.inflate(R.layout.utop_pop_findcity, null);
		// -1 is MATCH_PARENT, so the popup spans the full width and height.
		setWidth(-1);
		setHeight(-1);
		// Non-focusable, so focus and key input stay with the underlying activity window while the
		// list is shown.
		setFocusable(false);

		listView = (ListView) contentView.findViewById(R.id.listView);
		// EmptyView's content is shown in place of the list while data is empty.
		listView.setEmptyView(new EmptyView(context).contentView);
		listView.setAdapter(adapter);

		setContentView(contentView);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

	// 清空
	public void clearData() {
		data.clear();
		adapter.notifyDataSetChanged();
	}

	public void addCity(City city) {
		data.add(city);
		adapter.notifyDataSetChanged();
	}

	public void addAll(Collection<City> datas) {
		data.addAll(datas);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Acts as a toggle: if hidden, the popup shows 8dp below parent; if already showing, it is
	 * dismissed.
	 */
	public void showPopupWindow(View parent) {
		if (!isShowing()) {
			showAsDropDown(parent, 0, DrawInfo.dip2px(8));
		} else {
			dismiss();
		}
	}

	// 点击事件：保存所选城市
	@Override
	public void update(int index) {
		// index is the adapter position, so getItem reads the matching entry of data.
		context.saveCity(adapter.getItem(index));
	}
}
