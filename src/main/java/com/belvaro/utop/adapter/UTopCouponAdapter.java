/*
 * Binds a list of Coupon items to rows of a single layout, showing one of two panels by coupon
 * type and colouring each row by its state. getView recycles rows through a ViewHolder kept in the
 * view tag, reusing colours and layout params that the constructor resolves once. For type 2 rows,
 * a button opens a confirmation dialog that carries the item's sucId. The shared config_goods
 * listener then sends receiveGifts, and on success changeState writes the returned state into the
 * list and redraws it.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.BELVARODialog;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V36MyCouponActivity;
import com.belvaro.utop.model.Coupon;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DipAndPx;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class UTopCouponAdapter extends QTTBaseAdapter<Coupon> implements View.OnClickListener{

	private boolean isUpdate;
	/**
	 * Resolved once in the constructor; the colorShow values style state-1 rows, while colorNo and
	 * colorNoDate style state-2 and state-3 rows.
	 */
	private int colorShowTitle = 0;
	private int colorShowDesc = 0;
	private int colorNo = 0;
	private int colorNoDate = 0; 
	public DisplayImageOptions options_circle ;

	/**
	 * Both dates in a row are rendered through this one pattern, so each appears as year.month.day
	 * with dots.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * Not changed after the constructor, so one instance can be shared by the txt_zk view of every
	 * type-0 row; ll2 plays the same role for type-1 rows.
	 */
	private LinearLayout.LayoutParams ll = null;
	private LinearLayout.LayoutParams ll2 = null;

	/**
	 * Reads colours from the context's resources and builds both LayoutParams up front, so getView
	 * never resolves resources or allocates params per row.
	 */
	public UTopCouponAdapter(Context context, List<Coupon> data) {
		super(context, data);
		colorShowTitle = context.getResources().getColor(R.color.item_booke_selected);
		colorShowDesc = context.getResources().getColor(R.color.comment_color);
		colorNo = context.getResources().getColor(R.color.content_normal);
		colorNoDate = context.getResources().getColor(R.color.white);

		ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// dip2px converts 20 dp for this context's screen density, giving type-0 values a right
		// margin that ll2 (all zero margins) lacks.
		ll.setMargins(0, 0, DipAndPx.dip2px(context, 20), 0);

		ll2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll2.setMargins(0, 0, 0, 0);
	}


	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * Holds every view getView writes, so a recycled row skips findViewById. relativeLayout_delete
	 * is never looked up and stays null.
	 */
	class ViewHolder {
		LinearLayout ll_main;
		LinearLayout ll_youhuiquan;
		LinearLayout ll_goods;
		RelativeLayout unCanRelativeLayout;
		RelativeLayout relativeLayout_delete;
		
		TextView txt_title;
		TextView txt_desc;
		TextView txt_zk;
		TextView endDateTxt;
		ImageView img_state;
		
		TextView txt_zk_l1;
		TextView txt_zk_l2;

		TextView txt_title_goods;
		TextView txt_desc_goods;
		TextView txt_ljyy;
		ImageView img_goods;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with the parent but attachToRoot false lets the row's layout params come
			// from the parent while the ListView still owns attaching it.
			convertView = inflater.inflate(R.layout.utop_item_coupon, parent, false);
			
			viewHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
			viewHolder.ll_youhuiquan = (LinearLayout) convertView.findViewById(R.id.ll_youhuiquan);
			viewHolder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
			viewHolder.unCanRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.unCanRelativeLayout);
			viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
			viewHolder.txt_zk = (TextView) convertView.findViewById(R.id.txt_zk);
			viewHolder.endDateTxt = (TextView) convertView.findViewById(R.id.endDateTxt);
			viewHolder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
			
			viewHolder.txt_zk_l1 = (TextView) convertView.findViewById(R.id.txt_zk_l1);
			viewHolder.txt_zk_l2 = (TextView) convertView.findViewById(R.id.txt_zk_l2);
			
			viewHolder.txt_title_goods = (TextView) convertView.findViewById(R.id.txt_title_goods);
			viewHolder.txt_desc_goods = (TextView) convertView.findViewById(R.id.txt_desc_goods);
			viewHolder.txt_ljyy = (TextView) convertView.findViewById(R.id.txt_ljyy);
			viewHolder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
			
			// The tag is the only link from a recycled convertView back to its holder; the else
			// branch relies on it being set here.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Coupon item = getItem(position);
		viewHolder.txt_title.setText(item.getCouponsName());
		viewHolder.txt_desc.setText(item.getCouponDesc());

		// Zero or negative dates are skipped. With both set, the text is the prefix, begin, a
		// dash, then end. With only the end set, there is no dash. With neither set, only the
		// prefix remains.
		StringBuilder dateShow = new StringBuilder();
		dateShow.append("有效期");
		if(item.getBeginDate() > 0)
			dateShow.append(DoDate.getFormatDate(item.getBeginDate(), df));
		if(item.getEndDate() > 0){
			if(item.getBeginDate() > 0)
				dateShow.append("-");
			dateShow.append(DoDate.getFormatDate(item.getEndDate(), df));
		}

		viewHolder.endDateTxt.setText(dateShow.toString());

		// Because rows are recycled, each branch must set every property it uses, or values from
		// the previous item stay. A type outside 0 to 2 changes nothing below, so such a row keeps
		// the previous item's panels and colours.
		switch(item.getCouponType()){
		case (0):
			viewHolder.txt_zk.setText(item.getCouponValue());
			// Swapping params on every bind is needed because a recycled view may last have held a
			// type-1 row with zero margins.
			viewHolder.txt_zk.setLayoutParams(ll);
			
			viewHolder.ll_youhuiquan.setVisibility(View.VISIBLE);
			viewHolder.ll_goods.setVisibility(View.GONE);
			
			viewHolder.txt_zk_l1.setVisibility(View.VISIBLE);
			viewHolder.txt_zk_l1.setTextColor(colorShowTitle);
			viewHolder.txt_zk_l2.setVisibility(View.GONE);
		
			// States 1, 2 and 3 each get their own styling. Any other state leaves the colours and
			// background from whatever item the row last showed.
			if(item.getCouponState() == 1) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan);
				viewHolder.unCanRelativeLayout.setVisibility(View.GONE);
				viewHolder.txt_title.setTextColor(colorShowTitle);
				viewHolder.txt_desc.setTextColor(colorShowDesc);
				viewHolder.txt_zk.setTextColor(colorShowTitle);
				viewHolder.endDateTxt.setTextColor(colorShowDesc);
			}else if(item.getCouponState() == 2) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
				viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.txt_title.setTextColor(colorNo);
				viewHolder.txt_desc.setTextColor(colorNo);
				viewHolder.txt_zk.setTextColor(colorNo);
				viewHolder.endDateTxt.setTextColor(colorNoDate);	
				viewHolder.txt_zk_l1.setTextColor(colorNo);
				
				// img_state is only set in states 2 and 3, and it is only seen then, since
				// unCanRelativeLayout is hidden in state 1.
				viewHolder.img_state.setImageResource(R.drawable.ic_yishiyong);
			}else if(item.getCouponState() == 3) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
				viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.txt_title.setTextColor(colorNo);
				viewHolder.txt_desc.setTextColor(colorNo);
				viewHolder.txt_zk.setTextColor(colorNo);
				viewHolder.endDateTxt.setTextColor(colorNoDate);	
				viewHolder.txt_zk_l1.setTextColor(colorNo);
				
				viewHolder.img_state.setImageResource(R.drawable.ic_yiguoqi);
			}
			break;
		case (1):
			viewHolder.txt_zk.setText(item.getCouponValue());
			// Type 1 mirrors type 0 but uses zero-margin params and the second label view,
			// txt_zk_l2, instead of txt_zk_l1.
			viewHolder.txt_zk.setLayoutParams(ll2);
			
			viewHolder.ll_youhuiquan.setVisibility(View.VISIBLE);
			viewHolder.ll_goods.setVisibility(View.GONE);

			viewHolder.txt_zk_l1.setVisibility(View.GONE);
			viewHolder.txt_zk_l2.setVisibility(View.VISIBLE);
			viewHolder.txt_zk_l2.setTextColor(colorShowTitle);

			if(item.getCouponState() == 1) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan);
				viewHolder.unCanRelativeLayout.setVisibility(View.GONE);
				viewHolder.txt_title.setTextColor(colorShowTitle);
				viewHolder.txt_desc.setTextColor(colorShowDesc);
				viewHolder.txt_zk.setTextColor(colorShowTitle);
				viewHolder.endDateTxt.setTextColor(colorShowDesc);
			}else if(item.getCouponState() == 2) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
				viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.txt_title.setTextColor(colorNo);
				viewHolder.txt_desc.setTextColor(colorNo);
				viewHolder.txt_zk.setTextColor(colorNo);
				viewHolder.endDateTxt.setTextColor(colorNoDate);	
				viewHolder.txt_zk_l2.setTextColor(colorNo);		
				
				viewHolder.img_state.setImageResource(R.drawable.ic_yishiyong);
			}else if(item.getCouponState() == 3) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
				viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.txt_title.setTextColor(colorNo);
				viewHolder.txt_desc.setTextColor(colorNo);
				viewHolder.txt_zk.setTextColor(colorNo);
				viewHolder.endDateTxt.setTextColor(colorNoDate);	
				viewHolder.txt_zk_l2.setTextColor(colorNo);			
				
				viewHolder.img_state.setImageResource(R.drawable.ic_yiguoqi);
			}
			break;	
			
		case (2):
			//	2--商品
			viewHolder.ll_youhuiquan.setVisibility(View.GONE);
			// The goods panel has its own title and description views, so the txt_title and
			// txt_desc set above remain hidden in this case.
			viewHolder.ll_goods.setVisibility(View.VISIBLE);
			
			viewHolder.txt_title_goods.setText(item.getCouponsName());
			viewHolder.txt_desc_goods.setText(item.getCouponDesc());
			
			// A new listener is made on each bind so the position it captures always matches the
			// item now shown, even when the row has been recycled.
			viewHolder.txt_ljyy.setOnClickListener(new OneItemCilck(position));
			
			if(item.getCouponState() == 1) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan);
				viewHolder.unCanRelativeLayout.setVisibility(View.GONE);
				viewHolder.txt_title_goods.setTextColor(colorShowTitle);
				viewHolder.txt_desc_goods.setTextColor(colorShowDesc);
				viewHolder.endDateTxt.setTextColor(colorShowDesc);	
				
				// Only state 1 shows the txt_ljyy button; states 2 and 3 hide it, so the dialog
				// can only be opened for state-1 items.
				viewHolder.txt_ljyy.setVisibility(View.VISIBLE);		
				viewHolder.img_goods.setImageResource(R.drawable.ic_lipin2x);
			}else if(item.getCouponState() == 2) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
				viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.txt_title_goods.setTextColor(colorNo);
				viewHolder.txt_desc_goods.setTextColor(colorNo);
				viewHolder.endDateTxt.setTextColor(colorNoDate);	
				
				viewHolder.txt_ljyy.setVisibility(View.GONE);	
				
				viewHolder.img_goods.setImageResource(R.drawable.ic_lipin_no2x);
			}else if(item.getCouponState() == 3) {
				viewHolder.ll_main.setBackgroundResource(R.drawable.xbg_youhuiquan_n);
				viewHolder.unCanRelativeLayout.setVisibility(View.VISIBLE);			
				viewHolder.txt_title_goods.setTextColor(colorNo);
				viewHolder.txt_desc_goods.setTextColor(colorNo);
				viewHolder.endDateTxt.setTextColor(colorNoDate);	
				
				viewHolder.txt_ljyy.setVisibility(View.GONE);	
				
				viewHolder.img_goods.setImageResource(R.drawable.ic_lipin_no2x);
			}
			break;	
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Shared by every dialog opened from OneItemCilck. Its first argument must be a decimal
	 * integer string, which holds because OneItemCilck passes getSucId()+"".
	 */
	private BELVARODialog.OnDialogClickListener config_goods = new BELVARODialog.OnDialogClickListener() {
		@Override
		public void execute(String... strText) {
			// With no argument there is no id to send, so the generic failure dialog is shown and
			// no request is made.
			if(strText == null || strText.length <= 0){
				Util.showResultDialog(context, context.getString(R.string.request_error_failed), "");
				return;
			}
			// Kept final so the callback below can capture it and later pass it to changeState.
			final int sucId = Integer.parseInt(strText[0]);
			HttpInterfaceImpl.getInstance().receiveGifts(context, sucId,  new QTTRequestCallBack(context){

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					// The base callback runs first; the finally block then closes the progress
					// dialog on every path through the parse.
					super.onSuccess(resp);
					try {
						JSONObject jObject = new JSONObject(resp.result);
						int resCode = jObject.getInt("resCode");
						// Only this code changes data. The other known codes only show a toast,
						// and any unknown code falls to the failure dialog.
						if (103471 == resCode) {
							//成功                  
							int state = jObject.getInt("state");
							changeState(sucId, state);
							
							// The cast requires the adapter's context to be a V36MyCouponActivity;
							// otherwise it throws, and the catch below swallows it.
							Util.toastMessage((V36MyCouponActivity)context, "成功领取.");
						}else if (103472 == resCode){
							//该券不是礼品券                         
							Util.toastMessage((V36MyCouponActivity)context, "该券不是礼品券.");
						}else if (103473 == resCode){
							//该券已过期                         
							Util.toastMessage((V36MyCouponActivity)context, "该券已过期.");
						}else if (103474 == resCode){
							//该券已被使用                         
							Util.toastMessage((V36MyCouponActivity)context, "该券已被使用.");
						}else if (103475 == resCode){
							//该礼品尚未开始发放,请耐心等待                         
							Util.toastMessage((V36MyCouponActivity)context, "该礼品尚未开始发放,请耐心等待.");
						}else {
							Util.showResultDialog(context, context.getString(R.string.request_error_failed), "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Runs even when the JSON lacks resCode or state and getInt throws, so the
						// progress dialog never stays open.
						Util.dismissDialog();
					}
				}

				@Override
				public void onFailure(HttpException exception, String msg) {
					// On a network failure no state changes; the dialog is closed and the generic
					// failure message is shown.
					Util.dismissDialog();
					Util.showResultDialog(context, context.getString(R.string.request_error_failed), ""); 
				}
			});
		}
	};
	
	/**
	 * Stores a position rather than an item, so getItem(position) is read at click time from the
	 * adapter's current data.
	 */
	class OneItemCilck implements View.OnClickListener {
		private int position;

		public OneItemCilck(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "", "请商家点击[确定]完成礼品兑换!\n如未兑换请勿  误操作.", config_goods, getItem(position).getSucId()+"");

		}
	}
	
	/**
	 * Scans the whole list without stopping, so every item sharing the sucId takes the new state.
	 * If none matches, nothing changes, but the refresh below still runs.
	 */
	private void changeState(int sucId, int state){
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).getSucId() == sucId)
				data.get(i).setCouponState(state);
		}
		// Makes visible rows rebind, so getView picks up the new state and, for example, hides
		// txt_ljyy once state leaves 1.
		notifyDataSetChanged();
	}
}
