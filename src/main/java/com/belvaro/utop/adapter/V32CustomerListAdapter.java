/*
 * Lists customer service orders, filling each row with the customer's name and avatar, state,
 * order code, order name, fee and last update time. The row's action area goes to a fresh
 * V32ControllerCustomerFragment built on every bind with the bean, this adapter as callback and
 * the current state. When that controller calls refresh(), the adapter posts message 1 to the
 * handler given to the three-argument constructor, leaving the reload to the handler's owner.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.controller.V32ControllerCustomerFragment;
import com.belvaro.utop.model.V32CustomerServiceBean;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.TextViewUtil;

import java.util.List;

public class V32CustomerListAdapter extends QTTBaseAdapter<V32CustomerServiceBean> implements V32ControllerCustomerFragment.CallBack{

	/**
	 * Set only by the three-argument constructor; refresh depends on it.
	 */
	private Handler handler;
	public V32CustomerListAdapter(Context context, List<V32CustomerServiceBean> data) {
		super(context, data);
	}
	public V32CustomerListAdapter(Context context, List<V32CustomerServiceBean> data,Handler handler) {
		this(context, data);
		this.handler = handler;
		// Rebuilds options_circle with the same settings as its field initializer, which has
		// already run by this point.
		options_circle = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v32utop_item_customerlist, parent, false);
			viewHolder.txt_nick = (TextView) convertView.findViewById(R.id.txt_nick);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtOrderFree = (TextView) convertView.findViewById(R.id.txtOrderFree);
			viewHolder.txtOrderCode = (TextView) convertView.findViewById(R.id.txtOrderCode);
			viewHolder.txtType = (TextView) convertView.findViewById(R.id.txtType);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.foremanIcon);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHolder.actLayer = (LinearLayout) convertView.findViewById(R.id.actLayer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		V32CustomerServiceBean bean = getItem(position);
		viewHolder.txt_nick.setText(bean.getUserName());
		viewHolder.txtStatus.setText(bean.getCsStateName());
		// Each text is a fixed label plus the bean value through %1$s; the fee goes through
		// TextViewUtil.stringToBigDecimal and the update date through DateTools before formatting.
		viewHolder.txtOrderCode.setText(String.format("订单编号：%1$s", bean.getPhaseOrderCode()));
		viewHolder.txtType.setText(String.format("订单名称：%1$s", bean.getPhaseOrderName()));
		viewHolder.txtOrderFree.setText(String.format("¥ %1$s", TextViewUtil.stringToBigDecimal(bean.getPhaseOrderFee())));
		viewHolder.txtTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(bean.getCsUpdateDate())));
		ImageLoaderHelper.getInstance().displayImage(bean.getUserLogo(), viewHolder.imgView, options_circle);
		// A new controller is built on every bind so the recycled actLayer is redrawn for this
		// bean's state, with this adapter as its callback.
		V32ControllerCustomerFragment controller = new V32ControllerCustomerFragment(context, viewHolder.actLayer);
		controller.buildOrderInfo(bean).buildCallBack(this).update(bean.getCsState());
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView imgView;
		TextView txt_nick;
		TextView txtStatus;
		TextView txtTime;
		TextView txtName;
		TextView txtOrderFree;
		TextView txtOrderCode;
		TextView txtType;
		LinearLayout actLayer;
	}
	
	/**
	 * Circular avatar options: default head icon for empty or failed URLs, memory and disk
	 * caching, and RGB_565 bitmaps.
	 */
	public DisplayImageOptions options_circle = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();
	@Override
	public void refresh() {
		handler.sendEmptyMessage(1);
	}


}
