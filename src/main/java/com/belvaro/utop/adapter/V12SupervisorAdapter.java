/*
 * Binds supervisor records to list rows and runs the booking flow started from a row. getView
 * reuses a ViewHolder per recycled row and toggles edit-mode controls from isUpdate. It also
 * rebuilds the certification and rating badge strips and fills in price, rating, counters and a
 * circular avatar. Tapping the book button goes through ItemClick: a logged-out user gets a login
 * dialog, and otherwise the server is asked whether this supervisor can be booked, which leads to
 * the booking screen, the already-booked popup or a toast. The popup's two buttons come back to
 * the adapter's own onClick, and the edit-mode icon broadcasts the row position instead of
 * changing the list itself.
 */
package com.belvaro.utop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12UtopBook;
import com.belvaro.utop.activity.V12UtopBookList;
import com.belvaro.utop.config.InitAuthz;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.UTopSupervisor;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class V12SupervisorAdapter extends QTTBaseAdapter<UTopSupervisor> implements View.OnClickListener {
	/**
	 * Action string of the broadcast sent by OneItemCilck; a receiver has to register for this
	 * exact string to get the position.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";

	/**
	 * Edit-mode flag read on every bind, so rows already on screen change only once they are bound
	 * again.
	 */
	private boolean isUpdate;

	public V12SupervisorAdapter(Context context, List<UTopSupervisor> data) {
		super(context, data);
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up only for a fresh row; recycled rows reuse the holder kept in
		// the tag, so every field below is set on each bind or a value from another position would
		// show through.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_two_designer, parent, false);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.foremanIcon);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_rz);
			viewHolder.linearLayout_zl = (LinearLayout) convertView.findViewById(R.id.linearLayout_zl);
			viewHolder.txt_offer = (TextView) convertView.findViewById(R.id.txt_offer);
			viewHolder.browse_count_tv = (TextView) convertView.findViewById(R.id.browse_count_tv);
			viewHolder.collect_count_Tv = (TextView) convertView.findViewById(R.id.collect_count_Tv);
			viewHolder.txt_appointmentNum = (TextView) convertView.findViewById(R.id.txt_appointmentNum);
			viewHolder.imageButton_phone = (TextView) convertView.findViewById(R.id.imageButton_phone);
			viewHolder.update_imageV = (ImageView) convertView.findViewById(R.id.update_imageV);
			viewHolder.relativeLayout_delete = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// In edit mode the delete area and update icon are shown and the icon gets a listener for
		// this position; outside edit mode both are hidden.
		if (isUpdate) {
			viewHolder.relativeLayout_delete.setVisibility(View.VISIBLE);
			viewHolder.update_imageV.setVisibility(View.VISIBLE);
			viewHolder.update_imageV.setOnClickListener(new OneItemCilck(position));
		} else {
			viewHolder.relativeLayout_delete.setVisibility(View.GONE);
			viewHolder.update_imageV.setVisibility(View.GONE);
		}

		UTopSupervisor item = getItem(position);

		// Only state 1 shows the booking button; any other state hides it.
		if (item.getState() == 1) {
			viewHolder.imageButton_phone.setVisibility(View.VISIBLE);
			viewHolder.imageButton_phone.setBackgroundResource(R.drawable.btn_book);
			viewHolder.imageButton_phone.setOnClickListener(new ItemClick(position));
			viewHolder.imageButton_phone.setTextColor(context.getResources().getColor(R.color.item_booke_selected));
		} else {
			viewHolder.imageButton_phone.setVisibility(View.GONE);
		}

		List<Map<String, Integer>> listAuthzs = item.getAuthzs();
		// Both branches clear the strip because a recycled row may still hold badges from another
		// supervisor.
		if (listAuthzs == null || listAuthzs.size() == 0) {
			viewHolder.linearLayout.removeAllViews();
		} else {
			viewHolder.linearLayout.removeAllViews();
			InitAuthz initAuthz = new InitAuthz(context);
			initAuthz.initAuthzs(listAuthzs, viewHolder.linearLayout);
		}
		viewHolder.imageButton_phone.setOnClickListener(new ItemClick(position));
		// 资信等级
		String listQualificationRating = item.getQualificationRating();
		if (!TextUtils.isEmpty(listQualificationRating)) {
			viewHolder.linearLayout_zl.removeAllViews();
			List<Map<String, Integer>> lists = new ArrayList<Map<String, Integer>>();
			Map<String, Integer> map = new HashMap<String, Integer>();
			// The rating string is both key and value of a one-entry map, so it must be a decimal
			// integer or parseInt throws; e.g. "3" becomes {"3"=3}, passed on with category "6".
			map.put(listQualificationRating, Integer.parseInt(listQualificationRating));
			lists.add(map);
			InitAuthz initAuthz2 = new InitAuthz(context);
			initAuthz2.initQualifications(lists, viewHolder.linearLayout_zl, "6");
		} else {
			viewHolder.linearLayout_zl.removeAllViews();
		}
		viewHolder.txtTitle.setText(item.getNickName());
		viewHolder.txtContent.setText(item.getExperience());

		// Prices are truncated to whole numbers, e.g. 120.7 and 180.2 render as 120-180 per square
		// metre, with the HTML giving a small superscript 2.
		viewHolder.txt_offer.setText(Html.fromHtml((int) item.getPriceMin() + "-" + (int) item.getPriceMax() + "元/" + "m<small><small><sup>2</small></small>"));
		viewHolder.ratingBar.setRating(item.getSupervisorLevel());
		viewHolder.collect_count_Tv.setText(NumberUnits.numberFormat(item.getCollectPoints()));
		viewHolder.browse_count_tv.setText(NumberUnits.numberFormat(item.getBrowsePoints()));
		viewHolder.txt_appointmentNum.setText(NumberUnits.numberFormat(item.getAppointmentNum()));
		// A missing or failing avatar URL shows the default head icon set in options_circle.
		ImageLoaderHelper.getInstance().displayImage(item.getSupervisorLogoUrl(), viewHolder.imgView, options_circle);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			popWindow.dismiss();
			break;
		case R.id.btn_cancel:
			popWindow.dismiss();
			Intent intent = new Intent();
			intent.setClass(context, V12UtopBookList.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Edit-mode click handler that only reports its row position by broadcast, leaving any removal
	 * to the receiver.
	 */
	class OneItemCilck implements View.OnClickListener {

		private int position;

		public OneItemCilck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(COLLECT_DETE_ACTION);
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Child views cached once per inflated row and stored as that row's tag.
	 */
	class ViewHolder {
		ImageView imgView;
		TextView txtTitle;
		ImageView update_imageV;
		TextView txtContent;
		LinearLayout linearLayout;
		LinearLayout linearLayout_zl;
		RatingBar ratingBar;
		TextView collect_count_Tv;
		TextView browse_count_tv;
		TextView txt_offer;
		TextView txt_appointmentNum;
		TextView imageButton_phone;
		RelativeLayout relativeLayout_delete;
	}

	// 弹出窗口
	private PopupWindow popWindow;

	// 已预约监理的提示框
	private void makeSureDialog(View view) {
		// The popup is built once and reused, so its texts and listeners are set only on the first
		// call.
		if (popWindow == null) {
			View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog1, null);
			((TextView) inflate.findViewById(R.id.txt_title)).setText(context.getString(R.string.has_book_supervisor));
			((Button) inflate.findViewById(R.id.btn_ok)).setText("关闭");
			((Button) inflate.findViewById(R.id.btn_cancel)).setText("查看预约");
			inflate.findViewById(R.id.btn_ok).setOnClickListener(this);
			inflate.findViewById(R.id.btn_cancel).setOnClickListener(this);
			// Full-screen and focusable, so it takes input until one of its buttons dismisses it.
			popWindow = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		// Centered on the root view of the tapped view's window, offset by 10 pixels on each axis.
		popWindow.showAtLocation(view.getRootView(), Gravity.CENTER, 10, 10);
	}

	/**
	 * Booking button handler bound to one row position; getItem(position) is read at click and
	 * response time, so it reflects the list as it is then.
	 */
	class ItemClick implements View.OnClickListener {
		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(final View v) {

			switch (v.getId()) {
			case R.id.imageButton_phone:

				// Logged-out path: hands the login dialog the supervisor id with business type "6"
				// and marks the click as a booking login in ProjectConfig.CurrentClick, then
				// returns without querying the server.
				if (!ProjectConfig.getInstence().isLogin()) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("businessID", String.valueOf(getItem(position).getSupervisorId()));
					params.put("type", "6");
					ProjectConfig.CurrentClick = ProjectConfig.LoginToYY;
					LoginDialog dialog = new LoginDialog(context, params, null);
					dialog.show();
					return;
				}

				// Asks the server about booking this supervisor id under type "6"; onSuccess picks
				// the outcome from resCode.
				HttpInterfaceImpl.getInstance().getBookById(context, String.valueOf(getItem(position).getSupervisorId()), "6", new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							// Util.dismissDialog runs before parsing, so it is called whichever
							// branch follows.
							Util.dismissDialog();

							JSONObject json = new JSONObject(responseInfo.result);
							int resCode = json.getInt("resCode");
							// 101311: 可以预约, 101312: 已预约
							if (resCode == 101311) {
								// The booking screen gets the supervisor's name, mobile and id
								// plus type "6".
								Intent intent = new Intent(V12SupervisorAdapter.this.context, V12UtopBook.class);
								intent.putExtra("userName", String.valueOf(getItem(position).getNickName()));
								intent.putExtra("userMobile", String.valueOf(getItem(position).getMobileNo()));
								intent.putExtra("businessID", String.valueOf(getItem(position).getSupervisorId()));
								intent.putExtra("type", "6");
								V12SupervisorAdapter.this.context.startActivity(intent);
							} else if (resCode == 101312) {
								makeSureDialog(v);
							} else {
								// The context is cast to Activity here, so this branch needs the
								// adapter built with an Activity.
								Util.toastMessage((Activity) V12SupervisorAdapter.this.context, "操作失败,请尝试重新登录.");
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			}

		}
	}

	/**
	 * Circular avatar options: default head icon for empty or failed URLs, memory and disk
	 * caching, and RGB_565 bitmaps.
	 */
	public DisplayImageOptions options_circle = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();

}
