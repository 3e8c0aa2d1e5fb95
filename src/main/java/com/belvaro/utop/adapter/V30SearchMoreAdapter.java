/*
 * Works directly on a String array through BaseAdapter instead of a List through QTTBaseAdapter.
 * It shows each sort option and draws the row at selectItem in top_bg and the others in
 * content_normal.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaro.utop.activity.R;

/**
 * 工人排序方式列表，选中项用主题色
 */
public class V30SearchMoreAdapter extends BaseAdapter {

	private Context context;
	private String[] data;
	/**
	 * Starts at 0, so the first sort option is highlighted by default, and the list must be
	 * refreshed after setSelectItem.
	 */
	private int selectItem = 0;

	public V30SearchMoreAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		// The array passed in must be non-null, because getCount reads its length directly.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No inflater is kept as a field, so one is obtained from the context each time a row
			// is inflated.
			convertView = LayoutInflater.from(context).inflate(R.layout.b_simple_item, parent, false);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.b_txt_item);
		txt.setText(data[position]);
		// The color is reset on each bind so a recycled row loses any earlier highlight.
		txt.setTextColor(context.getResources().getColor(
				position == selectItem ? R.color.top_bg : R.color.content_normal));
		return convertView;
	}
}
