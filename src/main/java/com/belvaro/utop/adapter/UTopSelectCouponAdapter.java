/*
 * Binds each Coupon into a reusable row of a coupon picker. getView inflates utop_item_coupon only
 * when no recycled view is given, caches its child views in a ViewHolder, then fills the title,
 * description, validity dates and value. A row is marked as selected when the coupon's getSucId()
 * equals selectId, which callers change through setSelectId; the marks change only when rows are
 * bound again. getCouponType() picks one of two value layouts and getCouponState() picks a usable
 * or greyed style. Both use colors and layout params that the constructor resolves once and that
 * every row shares.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.Coupon;
import com.belvaro.utop.util.DipAndPx;
import com.belvaro.utop.util.DoDate;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 优惠券选择
 */
public class UTopSelectCouponAdapter extends QTTBaseAdapter<Coupon> implements View.OnClickListener{
	/**
	 * The four colors below start at 0 and are filled from resources in the constructor; getView
	 * only reads them.
	 */
	private int colorShowTitle = 0;
	private int colorShowDesc = 0;
	private int colorNo = 0;
	private int colorNoDate = 0;
	/**
	 * Passed to DoDate.getFormatDate for both the begin and end dates, so one instance serves
	 * every row.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

	/**
	 *  图片显示选项
	 */
	public DisplayImageOptions options_circle;

	/**
	 *  布局参数
	 */
	private LinearLayout.LayoutParams ll = null,ll2=null;

	/**
	 *  选择id
	 */
	private int selectId = 0;

	public UTopSelectCouponAdapter(Context context, List<Coupon> data) {
		super(context, data);
		colorShowTitle = context.getResources()
				.getColor(R.color.item_booke_selected);
		colorShowDesc = context.getResources().getColor(
				R.color.comment_color);
		colorNo = context.getResources().getColor(
				R.color.content_normal);
		colorNoDate = context.getResources().getColor(
				R.color.white);

		// ll gives the value text a right margin of 20dp, converted to pixels for the current
		// screen, and is used by coupon type 0; ll2 has zero margins and is used by type 1.
		ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setMargins(0, 0, DipAndPx.dip2px(context, 20), 0);
		ll2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll2.setMargins(0, 0, 0, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when there is no recycled view; otherwise the holder stored in
		// the tag is reused. Because a recycled row keeps its old settings, every property that
		// any branch below sets must be set again for each item.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_coupon, parent, false);
			viewHolder.ll_main = (LinearLayout) convertView
					.findViewById(R.id.ll_main);
			viewHolder.ll_youhuiquan = (LinearLayout) convertView
					.findViewById(R.id.ll_youhuiquan);
			viewHolder.ll_goods = (LinearLayout) convertView
					.findViewById(R.id.ll_goods);

			viewHolder.unCanRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.unCanRelativeLayout);
			viewHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.txt_desc = (TextView) convertView
					.findViewById(R.id.txt_desc);
			viewHolder.txt_zk = (TextView) convertView
					.findViewById(R.id.txt_zk);
			viewHolder.endDateTxt = (TextView) convertView
					.findViewById(R.id.endDateTxt);
			viewHolder.img_state = (ImageView) convertView
					.findViewById(R.id.img_state);
			viewHolder.txt_zk_l1 = (TextView) convertView
					.findViewById(R.id.txt_zk_l1);
			viewHolder.txt_zk_l2 = (TextView) convertView
					.findViewById(R.id.txt_zk_l2);
			viewHolder.img_select = (ImageView) convertView
					.findViewById(R.id.img_select);

			viewHolder.txt_title_goods = (TextView) convertView
					.findViewById(R.id.txt_title_goods);
			viewHolder.txt_desc_goods = (TextView) convertView
					.findViewById(R.id.txt_desc_goods);
			viewHolder.txt_ljyy = (TextView) convertView
					.findViewById(R.id.txt_ljyy);
			viewHolder.img_goods = (ImageView) convertView
					.findViewById(R.id.img_goods);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Coupon coupon = getItem(position);
		viewHolder.txt_title.setText(coupon.getCouponsName());
		viewHolder.txt_desc.setText(coupon.getCouponDesc());


		// The select icon is always visible and only its image changes. selectId starts at 0, so
		// until setSelectId is called, a coupon whose getSucId() is 0 appears selected.
		viewHolder.img_select.setVisibility(View.VISIBLE);
			if (coupon.getSucId() == this.getSelectId()) {
				viewHolder.img_select.setImageResource(R.drawable.ic_xuanze);
			} else {
				viewHolder.img_select.setImageResource(R.drawable.ic_xuanze_nor);
			}

		// Builds the 有效期 label from whichever dates are positive. With both dates it reads
		// begin-end. With only an end date, the label is followed directly by that date with no
		// dash. With neither date, the bare label remains. Zero or negative values count as
		// absent.
		StringBuilder dateShow = new StringBuilder();
		dateShow.append("有效期");
		if(coupon.getBeginDate()>0){
			dateShow.append(DoDate.getFormatDate(coupon.getBeginDate(),df));
		}
		if(coupon.getEndDate()>0){
			if(coupon.getBeginDate()>0){
				dateShow.append("-");
			}
			dateShow.append(DoDate.getFormatDate(coupon.getEndDate(),df));
		}

		viewHolder.endDateTxt.setText(dateShow.toString());


		// Type 0 shows txt_zk_l1 beside the value and uses the 20dp margin; type 1 shows txt_zk_l2
		// with no margin. Any other type skips the whole block, so the value, visibility and
		// colors stay as the recycled row last had them.
		switch (coupon.getCouponType()) {
			case 0:
				viewHolder.txt_zk.setText(coupon.getCouponValue());
				viewHolder.txt_zk.setLayoutParams(ll);
				viewHolder.ll_youhuiquan.setVisibility(View.VISIBLE);
				viewHolder.ll_goods.setVisibility(View.GONE);
				viewHolder.txt_zk_l1.setVisibility(View.VISIBLE);
				// txt_zk_l1 is reset to the title color before the state check, so a recycled
				// greyed row does not keep colorNo when this coupon is usable.
				viewHolder.txt_zk_l1.setTextColor(colorShowTitle);
				viewHolder.txt_zk_l2.setVisibility(View.GONE);
				// State 1 is the usable style. States 2 and 3 both grey the texts and show
				// unCanRelativeLayout, and they differ only in the img_state drawable. A state
				// outside 1 to 3 changes none of these, leaving the recycled row's styling in
				// place.
				if (coupon.getCouponState() == 1) {
					viewHolder.ll_main
							.setBackgroundResource(R.drawable.xbg_youhuiquan);
					viewHolder.unCanRelativeLayout.setVisibility(View.GONE);
					viewHolder.txt_title.setTextColor(colorShowTitle);
					viewHolder.txt_desc.setTextColor(colorShowDesc);
					viewHolder.txt_zk.setTextColor(colorShowTitle);
					viewHolder.endDateTxt.setTextColor(colorShowDesc);
				} else if (coupon.getCouponState() == 2) {
					viewHolder.ll_main
							.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
					viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
					viewHolder.txt_title.setTextColor(colorNo);
					viewHolder.txt_desc.setTextColor(colorNo);
					viewHolder.txt_zk.setTextColor(colorNo);
					// In the greyed states the date text takes the R.color.white color rather than
					// colorNo.
					viewHolder.endDateTxt.setTextColor(colorNoDate);
					viewHolder.txt_zk_l1.setTextColor(colorNo);
					viewHolder.img_state
							.setImageResource(R.drawable.ic_yishiyong);
				} else if (coupon.getCouponState() == 3) {
					viewHolder.ll_main
							.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
					viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
					viewHolder.txt_title.setTextColor(colorNo);
					viewHolder.txt_desc.setTextColor(colorNo);
					viewHolder.txt_zk.setTextColor(colorNo);
					viewHolder.endDateTxt.setTextColor(colorNoDate);
					viewHolder.txt_zk_l1.setTextColor(colorNo);
					viewHolder.img_state
							.setImageResource(R.drawable.ic_yiguoqi);
				}
				break;
			case 1:
				viewHolder.txt_zk.setText(coupon.getCouponValue());
				viewHolder.txt_zk.setLayoutParams(ll2);
				viewHolder.ll_youhuiquan.setVisibility(View.VISIBLE);
				viewHolder.ll_goods.setVisibility(View.GONE);
				viewHolder.txt_zk_l1.setVisibility(View.GONE);
				viewHolder.txt_zk_l2.setVisibility(View.VISIBLE);

				// Reset before the state check for the same reason as txt_zk_l1 in type 0: a
				// usable coupon must not inherit colorNo from a recycled row.
				viewHolder.txt_zk_l2.setTextColor(colorShowTitle);
				if (coupon.getCouponState() == 1) {
					viewHolder.ll_main
							.setBackgroundResource(R.drawable.xbg_youhuiquan);
					viewHolder.unCanRelativeLayout.setVisibility(View.GONE);
					viewHolder.txt_title.setTextColor(colorShowTitle);
					viewHolder.txt_desc.setTextColor(colorShowDesc);
					viewHolder.txt_zk.setTextColor(colorShowTitle);
					viewHolder.endDateTxt.setTextColor(colorShowDesc);
				} else if (coupon.getCouponState() == 2) {
					viewHolder.ll_main
							.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
					viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
					viewHolder.txt_title.setTextColor(colorNo);
					viewHolder.txt_desc.setTextColor(colorNo);
					viewHolder.txt_zk.setTextColor(colorNo);
					viewHolder.endDateTxt.setTextColor(colorNoDate);
					viewHolder.txt_zk_l2.setTextColor(colorNo);
					viewHolder.img_state
							.setImageResource(R.drawable.ic_yishiyong);
				} else if (coupon.getCouponState() == 3) {
					viewHolder.ll_main
							.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
					viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
					viewHolder.txt_title.setTextColor(colorNo);
					viewHolder.txt_desc.setTextColor(colorNo);
					viewHolder.txt_zk.setTextColor(colorNo);
					viewHolder.endDateTxt.setTextColor(colorNoDate);
					viewHolder.txt_zk_l2.setTextColor(colorNo);
					viewHolder.img_state
							.setImageResource(R.drawable.ic_yiguoqi);
				}
				break;
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// No view ids are matched, so every click falls to default and nothing happens.
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Caches the child views found at inflation so that rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		LinearLayout ll_main, ll_youhuiquan, ll_goods;
		TextView txt_title, txt_desc,txt_zk, endDateTxt,txt_zk_l1, txt_zk_l2, txt_title_goods,
				txt_desc_goods,txt_ljyy;
		ImageView img_state, img_goods, img_select;
		RelativeLayout unCanRelativeLayout,relativeLayout_delete;
	}

	public int getSelectId() {
		return selectId;
	}

	/**
	 * getView reads this for every row, so a new value shows only after the rows are rebound.
	 */
	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}
}
