/*
 * Shows each job scope's jobscopeName in the shared row layout and draws the row at selectItem in
 * top_bg, the rest in content_normal.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.JobScope;

import java.util.List;

/**
 * 工人筛选-供职范围列表，选中项用主题色
 */
public class V30SearchMoreAdapterJobScope extends QTTBaseAdapter<JobScope> {

	/**
	 * 0 by default, so the first scope is highlighted until setSelectItem is called and the list
	 * is refreshed.
	 */
	private int selectItem = 0;

	public V30SearchMoreAdapterJobScope(Context context, List<JobScope> data) {
		super(context, data);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.b_simple_item, parent, false);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.b_txt_item);
		txt.setText(getItem(position).getJobscopeName());
		// The color is set on every bind so a recycled row does not keep the highlight of the row
		// it showed before.
		txt.setTextColor(context.getResources().getColor(
				position == selectItem ? R.color.top_bg : R.color.content_normal));
		return convertView;
	}
}
