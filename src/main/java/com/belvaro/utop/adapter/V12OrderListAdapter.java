/*
 * Fills order list rows and picks the shown amount by order state. Each bind builds a
 * ControllerOrderFragment from the context, the stored fragment and the row's action layout. It
 * gives that controller the order and this adapter as callback, then calls update with the order
 * state. Rows reuse a cached ViewHolder, so every text field is rewritten on each bind. The
 * controller's refresh callback reaches the handler as message 1 after a 20 ms delay.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.controller.ControllerOrderFragment;
import com.belvaro.utop.controller.StaticOrderType;
import com.belvaro.utop.model.V12OrderBean;

import java.util.List;

public class V12OrderListAdapter extends QTTBaseAdapter<V12OrderBean> implements ControllerOrderFragment.CallBack{

	private Handler handler;
	/**
	 * Set only by the four-argument constructor and passed to every row controller; the other
	 * constructors leave it null.
	 */
	private Fragment fragment;
	public V12OrderListAdapter(Context c, List<V12OrderBean> data) {
		super(c, data);
	}	
	public V12OrderListAdapter(Context c, List<V12OrderBean> data,Handler handler) {
		this(c, data);
		this.handler =handler;
	}	
	
	/**
	 * Chains to the two-argument constructor so the base adapter receives context and data before
	 * the handler and fragment are stored.
	 */
	public V12OrderListAdapter(Context c, List<V12OrderBean> data,Fragment fragment,Handler handler) {
		this(c, data);
		this.handler =handler;
		this.fragment = fragment;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row inflates the shared order-list layout and caches its views in the tag; a
		// recycled row reads them back.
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
		//状态3、15、17显示订单总金额，其余显示阶段金额
		if (bean.getOrderState()==3 || bean.getOrderState()==15||bean.getOrderState()==17){
			viewHolder.txtVillage.setText(String.format("￥%1$s",StaticOrderType.fen2YuanString(bean.getOrderTotalFee())));
		}else {
			viewHolder.txtVillage.setText(String.format("￥%1$s",StaticOrderType.fen2YuanString(bean.getOrderPhraseFee())));
		}
		viewHolder.txtTime.setText(String.format("订单日期：%1$s",bean.getCreateTime()));
		/*** 操作 */
		new ControllerOrderFragment(context,fragment,viewHolder.actLayer)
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
		// Message 1 is posted with a 20 ms delay rather than at once.
		handler.sendEmptyMessageDelayed(1, 20);
	}

}
