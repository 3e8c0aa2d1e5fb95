/*
 * Shows each city's name in a row and hands the tapped row's index in data to the CallBack.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.City;

import java.util.List;

/**
 * 城市搜索结果列表，点一行把位置交给 CallBack
 */
public class UTopFindCityAdapter extends QTTBaseAdapter<City> {

	private CallBack callBack;

	public UTopFindCityAdapter(Context context, List<City> data, CallBack callBack) {
		super(context, data);
		this.callBack = callBack;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.utop_city_child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.city_child)).setText(getItem(position).getCityName());
		// Setting the listener again on each bind keeps the captured position correct for recycled
		// rows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.update(position);
			}
		});
		return convertView;
	}

	/**
	 * update receives the index into the adapter's data list, not a city id.
	 */
	public interface CallBack {
		void update(int index);
	}
}
