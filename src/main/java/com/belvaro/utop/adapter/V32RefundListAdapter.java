/*
 * Shows each refund record as a list row: user name, refund state, phase order code and name,
 * refund amount, update time and a round avatar. The row's action area goes to a refund
 * controller, built again on every bind, with this adapter as its callback. When the controller
 * calls refresh, message 1 goes to the handler passed in, so the list owner can reload.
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
import com.belvaro.utop.controller.V32ControllerRefundFragment;
import com.belvaro.utop.model.V32RefundBean;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.TextViewUtil;

import java.util.List;

/**
 * 退款列表
 * 
 */
public class V32RefundListAdapter extends QTTBaseAdapter<V32RefundBean> implements V32ControllerRefundFragment.CallBack {
	private Handler handler;
	/**
	 * Avatar options: the default avatar drawable appears for an empty URI and when loading fails,
	 * images are cached in memory and on disk, decoded as RGB_565 with EXIF orientation applied,
	 * and drawn by CircleBitmapDisplayer.
	 */
	public DisplayImageOptions options_circle = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new CircleBitmapDisplayer()).build();

	public V32RefundListAdapter(Context context, List<V32RefundBean> mDatas) {
		super(context, mDatas);
	}

	public V32RefundListAdapter(Context context, List<V32RefundBean> mDatas, Handler handler) {
		this(context, mDatas);
		this.handler = handler;
		// Builds options_circle again with the same settings, replacing the instance made when the
		// field was set.
		options_circle = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// View lookups run only when a row is first inflated; after that the holder comes back
		// from the tag, so every bound field is set again below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v32utop_item_refundlist, parent, false);
			viewHolder.txt_nick = (TextView) convertView.findViewById(R.id.txt_nick); // 昵称
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus); // 退款状态
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);// 姓名
			viewHolder.txtType = (TextView) convertView.findViewById(R.id.txtType); // 订单名称
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.foremanIcon); // 头像
			viewHolder.txtOrderFree = (TextView) convertView.findViewById(R.id.txtOrderFree); // 退款金额
			viewHolder.txtOrderCode = (TextView) convertView.findViewById(R.id.txtOrderCode); // 订单编号
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime); // 时间
			viewHolder.actLayer = (LinearLayout) convertView.findViewById(R.id.actLayer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		V32RefundBean refundBean = getItem(position);
		viewHolder.txt_nick.setText(refundBean.getUserName());// 昵称
		viewHolder.txtStatus.setText(refundBean.getRefundStateName());
		viewHolder.txtOrderCode.setText(String.format("订单编号： %1$s", refundBean.getPhaseOrderCode()));
		viewHolder.txtType.setText(String.format("订单名称： %1$s", refundBean.getPhaseOrderName()));
		// The refund fee is formatted through doubletobigDecimal and shown after a yen sign.
		viewHolder.txtOrderFree.setText(String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(refundBean.getRefundFee())));
		viewHolder.txtTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(refundBean.getUpdateDate())));
		// Universal Image Loader loads the avatar into imgView with the round options above,
		// falling back to the default avatar for an empty URI or a failed load.
		ImageLoaderHelper.getInstance().displayImage(refundBean.getUserLogo(), viewHolder.imgView, options_circle);
		// A new controller is built for this row's actLayer on every bind and filled from the
		// current refund bean.
		new V32ControllerRefundFragment(context, viewHolder.actLayer).buildRefundInfo(refundBean).buildCallBack(this).update();

		return convertView;
	}

	class ViewHolder {
		TextView txtName, txtType, txtOrderFree, txtOrderCode, txtStatus, txt_nick, txtTime;
		ImageView imgView;
		LinearLayout actLayer;
	}

	@Override
	public void refresh() {// 回调刷新
		// Posts message 1 at once, with no delay.
		handler.sendEmptyMessage(1);
	}

}
