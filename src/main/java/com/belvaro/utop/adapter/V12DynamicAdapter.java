/*
 * Binds order records to list rows showing servant name, state, community name, phase name, phase
 * fee and order date. Rows reuse a cached ViewHolder. Each bind builds a new
 * ControllerOrderActivity on the row's action layout, passes it the order and this adapter as
 * callback, and calls update with the order state. The controller's refresh callback is forwarded
 * as message 1 to the handler given at construction.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.controller.ControllerOrderActivity;
import com.belvaro.utop.controller.StaticOrderType;
import com.belvaro.utop.model.V12OrderBean;

import java.util.List;

public class V12DynamicAdapter extends QTTBaseAdapter<V12OrderBean> implements ControllerOrderActivity.CallBack{

	/**
	 * Set only by the constructor that takes a Handler and read only by refresh.
	 */
	private Handler handler;
	public V12DynamicAdapter(Context c, List<V12OrderBean> data) {
		super(c, data);
	}
	public V12DynamicAdapter(Context c, List<V12OrderBean> data,Handler handler) {
		this(c, data);
		this.handler = handler;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookups happen only for a fresh row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v12utop_item_orderlist, parent, false);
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
		V12OrderBean bean = getItem(position);
		viewHolder.txtServiceName.setText(bean.getServantName());
		viewHolder.txtStatus.setText(bean.getStateName());
		viewHolder.txtName.setText(bean.getUserCommunityName());
		viewHolder.txtArea.setText(bean.getOrderPhraseName());
		// Always shows the phase fee, whatever the order state. The fee passes through
		// fen2YuanString, and the format puts the ￥ sign in front.
		viewHolder.txtVillage.setText(String.format("￥%1$s",StaticOrderType.fen2YuanString(bean.getOrderPhraseFee())));
		viewHolder.txtTime.setText(String.format("订单日期：%1$s",bean.getCreateTime()));
		/*** 操作 */
		new ControllerOrderActivity(context,viewHolder.actLayer)
		.buildOrderInfo(bean)
		.buildCallBack(this)
		.update(bean.getOrderState());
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
		// Posts message 1 immediately for the handler's owner to act on.
		handler.sendEmptyMessage(1);
	}
	

}
