/*
 * Binds refund records to list rows showing servant name, refund state text, community name, phase
 * name, refund fee and creation time. Each bind builds a new ControllerRefundFragment over the
 * row's action layout and passes it the refund and this adapter as callback. Its update call takes
 * no state argument, so any state it needs comes from the refund given to buildRefundInfo. A
 * refresh from the controller is posted to the handler as message 1.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.controller.ControllerRefundFragment;
import com.belvaro.utop.controller.StaticOrderType;
import com.belvaro.utop.model.V12Refund;

import java.util.List;

public class V12RefundListAdapter extends QTTBaseAdapter<V12Refund> implements ControllerRefundFragment.CallBack{

	/**
	 * Set only by the constructor that takes a Handler; refresh sends to it.
	 */
	private Handler handler;
	public V12RefundListAdapter(Context c, List<V12Refund> data) {
		super(c, data);
	}	
	public V12RefundListAdapter(Context c, List<V12Refund> data,Handler handler) {
		this(c, data);
		this.handler =handler;
	}	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row inflates the refund layout and caches its child views in the tag; a recycled
		// row reuses them.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v12utop_item_refundlist, parent, false);
			viewHolder.txtServiceName = (TextView) convertView.findViewById(R.id.txtServiceName);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtVillage = (TextView) convertView.findViewById(R.id.txtVillage);
			viewHolder.txtArea = (TextView) convertView.findViewById(R.id.txtArea);
			viewHolder.txtAct = (TextView) convertView.findViewById(R.id.txtAct);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHolder.actLayer = (LinearLayout) convertView.findViewById(R.id.actLayer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		V12Refund bean = getItem(position);
		viewHolder.txtServiceName.setText(bean.getServantName());
		viewHolder.txtStatus.setText(bean.getRefundStateView());
		viewHolder.txtName.setText(bean.getUserCommunityName());
		viewHolder.txtArea.setText(bean.getPhaseName());
		// The refund fee goes through fen2YuanString, and the format puts the ￥ sign before it.
		viewHolder.txtVillage.setText(String.format("￥%1$s",StaticOrderType.fen2YuanString(bean.getRefundFee())));
		viewHolder.txtTime.setText(String.format("创建日期：%1$s",bean.getCreateAt()));
		/*** 操作 */
		new ControllerRefundFragment(context,viewHolder.actLayer)
		.buildRefundInfo(bean)
		.buildCallBack(this)
		.update();
		return convertView;
	}

	
	class ViewHolder {
		TextView txtServiceName;
		TextView txtStatus;
		TextView txtName;
		TextView txtVillage;
		TextView txtArea;
		TextView txtAct;
		TextView txtTime;
		LinearLayout actLayer;
	}
	@Override
	public void refresh() {
		// Sends message code 1 with no delay.
		handler.sendEmptyMessage(1);
	}

}
