/*
 * Binds each refund record to a list row showing the shop logo and name, the state, the order
 * total and refund amount to two decimals, an update date, and one nested row per refunded goods
 * item. getView reuses a recycled row through a ViewHolder kept in the view's tag, then rebuilds
 * the nested goods rows from scratch on every call. The row comes from the inherited inflater and
 * data list, while the nested goods rows use a second inflater made in the constructor.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.GoodsRefundBean;
import com.belvaro.utop.model.RefundGoodsInfo;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.view.CircleImageView;
import com.belvaro.utop.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RefundListAdapter extends QTTBaseAdapter<GoodsRefundBean> {

	/**
	 * Second inflater, used only for the nested goods rows; the outer row uses the inherited
	 * inflater.
	 */
	private LayoutInflater inflater2;
	/**
	 * Kept to resolve the format strings for money, dates, colour and model.
	 */
	private Context mContext;

	public RefundListAdapter(Context cxt, List<GoodsRefundBean> data) {
		super(cxt, data);
		this.inflater2 = LayoutInflater.from(cxt);
		mContext = cxt;
	}

	/**
	 * Caches the looked-up child views of one row so a recycled row skips the findViewById calls.
	 */
	class ViewHolder {
		CircleImageView shopIcon;
		TextView shopName;
		TextView ordetState;
		TextView orderMoney;
		LinearLayout goodsInfoLayout;
		TextView refundMoney;
		TextView updateTime;
		ImageView goodsIcon;
		TextView goodDesc;
		TextView goodsGuige;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row can be recycled, so one is inflated and its holder
		// stored as the tag; otherwise that same tag is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing parent with attachToRoot false gives the row the list's layout params
			// without adding it, since the list adds the row itself.
			convertView = inflater.inflate(R.layout.goods_refund_list_item,
					parent, false);
			viewHolder.shopIcon = (CircleImageView) convertView
					.findViewById(R.id.shop_icon);
			viewHolder.shopName = (TextView) convertView
					.findViewById(R.id.shop_name);
			viewHolder.ordetState = (TextView) convertView
					.findViewById(R.id.order_state);
			viewHolder.orderMoney = (TextView) convertView
					.findViewById(R.id.order_money);
			viewHolder.goodsInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.goods_info);
			viewHolder.refundMoney = (TextView) convertView
					.findViewById(R.id.refund_money);
			viewHolder.updateTime = (TextView) convertView
					.findViewById(R.id.update_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsRefundBean bean = data.get(position);
		ImageLoaderHelper.getInstance().displayImage(
				bean.getShopLogoPath(), viewHolder.shopIcon);
		viewHolder.shopName.setText(bean.getShopName());
		viewHolder.ordetState.setText(bean.getStateName() + "");
		// The 0.00 pattern always gives two decimal places, e.g. 12.5 becomes 12.50 and 3 becomes
		// 3.00, before it fills the format string.
		viewHolder.orderMoney.setText(String.format(
				mContext.getString(R.string.order_money_str),
				new DecimalFormat("0.00").format(bean.getOrderTotalMoney())));
		viewHolder.refundMoney.setText(String.format(
				mContext.getString(R.string.refund_moeny_str),
				new DecimalFormat("0.00").format(bean.getRefundMoney())));
		viewHolder.updateTime.setText(String.format(
				mContext.getString(R.string.update_date_str),
				bean.getUpdateDate()));
		// A recycled row still holds the goods views of the row it showed before, so without this
		// clear the items would pile up across binds.
		viewHolder.goodsInfoLayout.removeAllViews();
		List<RefundGoodsInfo> goodsGoodsInfos = bean.getShopGoods();
		// A null goods list leaves the nested area empty.
		if (goodsGoodsInfos != null) {
			for (int i = 0; i < goodsGoodsInfos.size(); i++) {
				RefundGoodsInfo info = goodsGoodsInfos.get(i);
				View view = inflater2.inflate(R.layout.goods_info_item,
						null);
				RoundImageView goodsIcon = (RoundImageView) view
						.findViewById(R.id.goods_icon);
				TextView goodDesc = (TextView) view
						.findViewById(R.id.goods_desc);
				TextView goodsGuige = (TextView) view
						.findViewById(R.id.goods_guige);
				LinearLayout moneyCountLayout = (LinearLayout) view
						.findViewById(R.id.money_count_layout);
				// Hides the price and count part of each nested item, so only the picture, name,
				// colour and model show.
				moneyCountLayout.setVisibility(View.GONE);
				TextView goodsColor = (TextView) view
						.findViewById(R.id.goods_color);
				ImageLoaderHelper.getInstance().displayImage(
						info.getGoodsPicUrl(), goodsIcon);
				goodDesc.setText(info.getGoodsName());
				// An empty colour shows the placeholder literal instead of a blank value.
				goodsColor
						.setText(String.format(
								mContext.getString(R.string.color_type_str),
								info.getGoodsColor().equals("") ? "无" : info
										.getGoodsColor()));
				// An empty model gets the same placeholder as the colour.
				goodsGuige.setText(String.format(
						mContext.getString(R.string.guige_str),
						info.getGoodsModel().equals("") ? "无" : info
								.getGoodsModel()));
				viewHolder.goodsInfoLayout.addView(view);
			}
			return convertView;
		} else {
			return convertView;
		}

	}
}
