/*
 * Shows after-sales customer records as list rows with servant name, state text, a role label from
 * StaticOrderType.matchOrderType and the creation date. Each bind hands the row's action layout to
 * a new ControllerCustomerFragment, together with the record and this adapter as callback, then
 * calls update with the after-service state. No field keeps that controller, so every bind builds
 * its own for the current record. When the controller calls back, refresh posts message 1 to the
 * handler given at construction, and whoever owns that handler does the reload.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.controller.ControllerCustomerFragment;
import com.belvaro.utop.controller.StaticOrderType;
import com.belvaro.utop.model.V12Customer;

import java.util.List;

public class V12CustomerListAdapter extends QTTBaseAdapter<V12Customer> implements ControllerCustomerFragment.CallBack{

	/**
	 * Set only by the constructor that takes a Handler; refresh posts to it.
	 */
	private Handler handler;
	public V12CustomerListAdapter(Context c, List<V12Customer> data) {
		super(c, data);
	}	
	public V12CustomerListAdapter(Context c, List<V12Customer> data,Handler handler) {
		this(c, data);
		this.handler =handler;
	}	
	/**
	 * Community name and total fee come from afterServiceOrderInfo and are cleared when that
	 * object is null. Service name, status, role text and date are written on every bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout and caches its child views in a ViewHolder tag; a recycled
		// row reuses that cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v12utop_item_customerlist, parent, false);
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
		V12Customer bean = getItem(position);
		viewHolder.txtServiceName.setText(bean.getServantName());
		viewHolder.txtStatus.setText(bean.getStateName());
		viewHolder.txtArea.setText(StaticOrderType.matchOrderType(bean.getServantRoleId()));
		if (bean.getAfterServiceOrderInfo()!=null) {
			viewHolder.txtName.setText(bean.getAfterServiceOrderInfo().getUserCommunityName());
			// The total fee goes through fen2YuanString before the ￥ sign is put in front of it by
			// the format.
			viewHolder.txtVillage.setText(String.format("￥%1$s",StaticOrderType.fen2YuanString(bean.getAfterServiceOrderInfo().getOrderTotalFee())));
		} else {
			viewHolder.txtName.setText("");
			viewHolder.txtVillage.setText("");
		}
		viewHolder.txtTime.setText(String.format("创建日期：%1$s",bean.getCreateTime()));
		/*** 操作 */
		new ControllerCustomerFragment(context,viewHolder.actLayer)
		.buildOrderInfo(bean)
		.buildCallBack(this)
		.update(bean.getAfterServiceState());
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
		// Sends message code 1 at once with no delay; what a refresh does is left to the handler.
		handler.sendEmptyMessage(1);
	}

}
