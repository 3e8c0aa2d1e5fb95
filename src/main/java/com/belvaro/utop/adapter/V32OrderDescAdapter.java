/*
 * Shows each PhaseOrder as a detail row with its name, its state name and its fee, formatted
 * through TextViewUtil.doubletobigDecimal after a yen sign.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.PhaseOrder;
import com.belvaro.utop.util.TextViewUtil;

import java.util.List;

/**
 * 订单详情列表
 * 
 */
public class V32OrderDescAdapter extends QTTBaseAdapter<PhaseOrder> {

	public V32OrderDescAdapter(Context context, List<PhaseOrder> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// The three TextViews are looked up only when a row is first inflated; recycled rows reuse
		// the holder kept in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.v32_order_desc_item, parent, false);
			viewHolder.txtPhaseName = (TextView) convertView.findViewById(R.id.txt_phaseName);

			viewHolder.txt_statePrice = (TextView) convertView.findViewById(R.id.txt_statePrice);
			viewHolder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PhaseOrder phaseOrder = getItem(position);
		viewHolder.txtPhaseName.setText(phaseOrder.getPhaseOrderName());
		viewHolder.txt_state.setText(phaseOrder.getPhaseOrderStateName());
		// The fee passes through doubletobigDecimal first, so how it is formatted depends on that
		// helper.
		viewHolder.txt_statePrice.setText(String.format("￥%1$s",TextViewUtil.doubletobigDecimal(phaseOrder.getPhaseOrderFee())));

		return convertView;
	}

	class ViewHolder {
		TextView txtPhaseName;
		TextView txt_statePrice;
		TextView txt_state;
		ImageView imageView_state;
	}
}
