/*
 * Shows each saved search keyword's name in a shared one-line row layout.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.UTopKeyWords;

import java.util.List;

/**
 * 搜索历史关键字列表
 */
public class UTopKeyWordsAdapter extends QTTBaseAdapter<UTopKeyWords> {

	public UTopKeyWordsAdapter(Context context, List<UTopKeyWords> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has none to recycle, and the name text is then set
		// on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.b_simple_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.b_txt_item)).setText(getItem(position).getName());
		return convertView;
	}
}
