/*
 * Binds each repair record to a row that reuses the refund row layout: shop logo and name, state,
 * order total to two decimals, update time, and one nested row per goods item. The refund label
 * and refund amount in that shared layout are hidden on every bind. getView recycles rows through
 * a ViewHolder kept in the tag and rebuilds the nested goods rows on each call with a second
 * inflater made in the constructor.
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
import com.belvaro.utop.model.GoodsRepaireBean;
import com.belvaro.utop.model.RefundGoodsInfo;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.view.CircleImageView;
import com.belvaro.utop.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RepaireListAdapter extends QTTBaseAdapter<GoodsRepaireBean> {

	/**
	 * Used only to inflate the nested goods rows; the outer row uses the inherited inflater.
	 */
	private LayoutInflater inflater2;
	/**
	 * Kept to resolve the money, time, colour, model and placeholder strings.
	 */
	private Context mContext;

	public RepaireListAdapter(Context cxt, List<GoodsRepaireBean> data) {
		super(cxt, data);
		this.inflater2 = LayoutInflater.from(cxt);
		mContext = cxt;
	}

	/**
	 * Caches one row's child views, including the refund label that this adapter hides.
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
		TextView refundStr;
		TextView goodDesc;
		TextView goodsGuige;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no view to recycle, a row is inflated and its holder stored as the tag for later
		// binds.
		if (convertView == null) {
			viewHolder = new ViewHolder();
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
			viewHolder.refundStr = (TextView) convertView
					.findViewById(R.id.refund_str);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Hidden on each bind, not only at inflation, so every row shown through this adapter has
		// them gone whichever path produced the view.
		viewHolder.refundStr.setVisibility(View.GONE);
		viewHolder.refundMoney.setVisibility(View.GONE);

		GoodsRepaireBean bean = data.get(position);
		ImageLoaderHelper.getInstance().displayImage(bean.getShopLogoPath(), viewHolder.shopIcon);
		viewHolder.shopName.setText(bean.getShopName());
		viewHolder.ordetState.setText(bean.getStateName() + "");
		// Two-decimal formatting, e.g. 99.9 shows as 99.90.
		viewHolder.orderMoney.setText(String.format(
				mContext.getString(R.string.order_money_str),
				new DecimalFormat("0.00").format(bean.getTotalMoney())));
		viewHolder.updateTime.setText(String.format(
				mContext.getString(R.string.update_date_str),
				bean.getUpdateTime()));
		// Removes the nested rows left by this view's previous item before new ones are added.
		viewHolder.goodsInfoLayout.removeAllViews();
		// Goods come from a different getter than the refund bean's, though the element type is
		// the same RefundGoodsInfo.
		List<RefundGoodsInfo> goodsGoodsInfos2 = bean
				.getShopGoodsBuyersVersionVoes();
		// With a null list the nested area stays empty after the clear above.
		if (goodsGoodsInfos2 != null) {
			for (int i = 0; i < goodsGoodsInfos2.size(); i++) {
				RefundGoodsInfo info = goodsGoodsInfos2.get(i);
				View view = inflater2.inflate(R.layout.goods_info_item, null);
				RoundImageView goodsIcon = (RoundImageView) view
						.findViewById(R.id.goods_icon);
				TextView goodDesc = (TextView) view
						.findViewById(R.id.goods_desc);
				TextView goodsGuige = (TextView) view
						.findViewById(R.id.goods_guige);
				TextView goodsColor = (TextView) view
						.findViewById(R.id.goods_color);
				LinearLayout moneyCountLayout = (LinearLayout) view
						.findViewById(R.id.money_count_layout);
				// The price and count part of each nested item stays hidden.
				moneyCountLayout.setVisibility(View.GONE);

				ImageLoaderHelper.getInstance().displayImage(
						info.getGoodsPicUrl(), goodsIcon);
				goodDesc.setText(info.getGoodsName());
				// An empty colour falls back to the none_str resource text.
				goodsColor
						.setText(String.format(
								mContext.getString(R.string.color_type_str),
								info.getGoodsColor().equals("") ? mContext.getString(R.string.none_str) : info
										.getGoodsColor()));
				// An empty model uses the same none_str fallback.
				goodsGuige.setText(String.format(
						mContext.getString(R.string.guige_str),
						info.getGoodsModel().equals("") ? mContext.getString(R.string.none_str) : info
								.getGoodsModel()));
				viewHolder.goodsInfoLayout.addView(view);
			}
			return convertView;
		} else {
			return convertView;
		}

	}

}
