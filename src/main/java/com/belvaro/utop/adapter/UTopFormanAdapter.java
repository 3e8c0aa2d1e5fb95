/*
 * Binds a list of Foreman records into rows of a booking list, and handles the booking, popup and
 * delete clicks from those rows. getView fills each recycled row from its item: the call button
 * shows only when the item's state is 1, the delete layer only while isUpdate is set, and the
 * rating only when isHot is false. A call-button click either opens a login dialog or asks the
 * server for the foreman's booking status. The status code then opens the booking screen, shows a
 * reusable "already booked" popup, or shows a toast. The popup's two buttons are handled by the
 * adapter's own onClick, and the delete icon reports the row position by broadcast.
 */
package com.belvaro.utop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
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
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 施工队帮工adapter
 */
public class UTopFormanAdapter extends QTTBaseAdapter<Foreman> implements
		android.view.View.OnClickListener {

	/**
	 * When true, every bound row shows its delete layer, and the delete icon broadcasts the row
	 * position; changing it through setUpdate affects only rows bound after the change.
	 */
	private boolean isUpdate;

	private boolean isHot = false;// 区别显示是否为较热的施工队（较热时不显示星级评分）
	/**
	 * Created once on the first makeSureDialog call and reused afterwards; onClick dismisses this
	 * same instance.
	 */
	private PopupWindow popWindow;

	/**
	 * Intent action of the broadcast sent by OneItemCilck; a receiver must register for exactly
	 * this string to get delete requests.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";

	/**
	 * The image options give avatars a circular display, the default head icon for an empty or
	 * failed URI, memory and disk caching, and RGB_565 bitmaps to halve pixel memory.
	 */
	public UTopFormanAdapter(Context context, List<Foreman> datas, boolean isHot) {
		super(context, datas);
		this.isHot = isHot;
		this.options_circle = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ico_touxiang3x)
				.showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	/**
	 * Builds the same avatar options but leaves isHot false, so every row shows its rating bar.
	 */
	public UTopFormanAdapter(Context context, List<Foreman> datas) {
		super(context, datas);

		this.options_circle = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ico_touxiang3x)
				.showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	public boolean isHot() {
		return isHot;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	/**
	 * Assigned by both constructors and passed to the image loader for each row's avatar.
	 */
	public DisplayImageOptions options_circle;

	/**
	 * Inflates a row only when none is recycled and caches its views in a ViewHolder stored as the
	 * tag. Every branch below sets both the shown and hidden case, because a recycled row still
	 * carries the previous item's visibility, listeners and badge views.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vHolder = null;

		if (convertView == null) {
			vHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.utop_item_two_designer,
					parent, false);
			vHolder.imgView = (ImageView) convertView
					.findViewById(R.id.foremanIcon);
			vHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_title);

			vHolder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_content);

			vHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			vHolder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_rz);

			vHolder.hotLayer = (LinearLayout) convertView
					.findViewById(R.id.hotLayer);
			vHolder.txtSC = (TextView) convertView
					.findViewById(R.id.designerSC);
			vHolder.txtLL = (TextView) convertView
					.findViewById(R.id.designerLL);

			vHolder.txt_offer = (TextView) convertView
					.findViewById(R.id.txt_offer);

			vHolder.team_tv = (TextView) convertView
					.findViewById(R.id.team_tv);
			
			vHolder.twoTextView = (TextView) convertView.findViewById(R.id.mytwo_tv);

			vHolder.siteNum_tv = (TextView) convertView
					.findViewById(R.id.browse_count_tv);

			vHolder.collect_count_Tv = (TextView) convertView
					.findViewById(R.id.collect_count_Tv);

			vHolder.two_tv = (TextView) convertView.findViewById(R.id.two_tv);

			vHolder.txt_appointmentNum = (TextView) convertView
					.findViewById(R.id.txt_appointmentNum);
			vHolder.callBtn = (TextView) convertView
					.findViewById(R.id.imageButton_phone);
			vHolder.relativeLayout_call = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_call);
			vHolder.linearLayout_zl = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_zl);
			vHolder.relativeLayout_delete = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_delete);
			vHolder.update_imageV = (ImageView) convertView.findViewById(R.id.update_imageV);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Fixed labels are set on each bind instead of once, so the row text does not depend on
		// whether the row was freshly inflated.
		vHolder.two_tv.setText("工地数 ");
		vHolder.twoTextView.setText("经验");

		final Foreman item = getItem(position);
		Log.e("utopFormanAdapter", "item.getState()===" + item.getState());
		// INVISIBLE rather than GONE keeps the button's space, so rows stay aligned whether or not
		// the foreman can be booked; the listener captures this position.
		if (item.getState()==1) {//工长可以被预约
			vHolder.callBtn.setVisibility(View.VISIBLE);
			vHolder.callBtn.setOnClickListener(new ItemClick(position));
		} else {
			vHolder.callBtn.setVisibility(View.INVISIBLE);
		}
		
		// The delete icon's listener is replaced on each bind, so a recycled row reports its
		// current position rather than its old one.
		if (isUpdate){
			vHolder.relativeLayout_delete.setVisibility(View.VISIBLE);
			vHolder.update_imageV.setOnClickListener(new OneItemCilck(position));
		} else {
			vHolder.relativeLayout_delete.setVisibility(View.GONE);
		}

		vHolder.ratingBar.setVisibility(isHot ? View.GONE : View.VISIBLE);// 根据条件控制星级显示

		// Both branches clear the container first; without this a recycled row would keep the
		// previous item's badges and add new ones. A null or empty list leaves the container
		// empty.
		List<Map<String, Integer>> listAuthzs = item.getForemanAuthzs();
		if (null != listAuthzs && listAuthzs.size() != 0) {
			vHolder.linearLayout.removeAllViews();
			new InitAuthz(context).initAuthzs(listAuthzs, vHolder.linearLayout);
		} else {
			vHolder.linearLayout.removeAllViews();
		}

		// The qualification badges follow the same clear-then-fill rule, in their own container.
		List<Map<String, Integer>> listQualificationRating = item
				.getQualificationRating();
		if (null != listQualificationRating
				&& listQualificationRating.size() != 0) {
			vHolder.linearLayout_zl.removeAllViews();
			new InitAuthz(context).initQualifications(listQualificationRating,
					vHolder.linearLayout_zl, "4");
		} else {
			vHolder.linearLayout_zl.removeAllViews();
		}

		vHolder.team_tv.setText("成员");
		vHolder.txtTitle.setText(item.getNickName()); // 姓名
		// The member count is shown followed by the "人" suffix; for example, 5 becomes "5人".
		vHolder.txtContent.setText(item.getTeamMemberNum() + "人"); // 成员人数
		vHolder.ratingBar.setRating(item.getPopularityLevel()); // 人气等级
		vHolder.txt_offer.setText(item.getForemanExperience());
		// Collect, site and appointment counts all pass through NumberUnits.numberFormat before
		// display.
		vHolder.collect_count_Tv.setText(NumberUnits.numberFormat(item
				.getCollectPoints()));
		vHolder.siteNum_tv.setText(NumberUnits.numberFormat(item.getSitesNum()));
		vHolder.txt_appointmentNum.setText(NumberUnits.numberFormat(item
				.getAppointmentNum()));

		ImageLoaderHelper.getInstance().displayImage(
				item.getForemanIconPath(), vHolder.imgView, options_circle);

		return convertView;
	}

	/**
	 * 已预约提醒框
	 */
	private void makeSureDialog(View v) {
		// The first call inflates the dialog layout, sets its title and button texts, and
		// registers the adapter as the click listener. The popup fills the screen and takes focus;
		// later calls only show it again.
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_dialog1, null);
			((TextView) view.findViewById(R.id.txt_title))
					.setText("亲，你已预约该师傅！");
			((Button) view.findViewById(R.id.btn_ok)).setText("关闭");
			((Button) view.findViewById(R.id.btn_cancel)).setText("查看预约");
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
		}
		popWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 10, 10);
	}

	// 每条item点击事件块
	class ItemClick implements View.OnClickListener {

		/**
		 * The position is captured at bind time, and getItem(i) is looked up again when the click
		 * happens.
		 */
		int i;

		public ItemClick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			// Only the booking button is handled; clicks from any other view id do nothing.
			switch (v.getId()) {
			case R.id.imageButton_phone:
				// Without a login, a login dialog gets the foreman id and type "4", CurrentClick
				// is set, and no booking request is sent.
				if (!ProjectConfig.getInstence().isLogin()) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("businessID",
							String.valueOf(getItem(i).getForemanId()));
					param.put("type", "4");
					ProjectConfig.CurrentClick = ProjectConfig.LoginToYY;
					LoginDialog loginDialog = new LoginDialog(context, param,
							null);
					loginDialog.show();
					return;
				}

				// Logged in: asks the server for the booking status of this foreman id with type
				// "4", and the callback decides the next screen.
				HttpInterfaceImpl.getInstance().getBookById(context,
						String.valueOf(getItem(i).getForemanId()), "4",
						new QTTRequestCallBack(context) {
							@Override
							public void onSuccess(ResponseInfo<String> arg) {
								// The base callback runs first, then the progress dialog is
								// dismissed before the response is parsed.
								super.onSuccess(arg);
								try {
									Util.dismissDialog();
									JSONObject json = new JSONObject(
											arg.result);
									int code = json.getInt("resCode");
									// Code 101311 opens V12UtopBook with the same businessID and
									// type extras, and 101312 shows the already-booked popup over
									// the clicked view. Any other code shows a toast, which needs
									// the context to be an Activity. Any exception while parsing
									// is caught, and nothing is shown.
									if (code == 101311) {
										Intent intent = new Intent(context,
												V12UtopBook.class);
										intent.putExtra("businessID",
												String.valueOf(getItem(i)
														.getForemanId()));
										intent.putExtra("type", "4");
										context.startActivity(intent);
									} else if (code == 101312) {
										makeSureDialog(v);
									} else {
										Util.toastMessage(
												(Activity) context,
												"操作失败,请尝试重新登录.");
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
	 * Handles the popup's buttons: btn_ok only closes it, while btn_cancel closes it and opens
	 * V12UtopBookList.
	 */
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
		}
	}
	
	/**
	 * Sends the row position, not the item, so the receiver must map the position onto the same
	 * list that this adapter shows.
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
	 * Holds the views found once per inflated row, so rebinding skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView imgView;
		TextView txtTitle;
		TextView txtContent;
		RatingBar ratingBar;
		LinearLayout linearLayout;
		LinearLayout hotLayer;
		TextView txtSC;
		TextView txtLL;
		TextView txt_offer;
		TextView team_tv;
		
		TextView twoTextView;

		TextView siteNum_tv;
		TextView collect_count_Tv;
		TextView imageButton_phone;
		TextView two_tv;
		TextView txt_appointmentNum;
		TextView callBtn;
		RelativeLayout relativeLayout_call;
		LinearLayout linearLayout_zl;
		RelativeLayout relativeLayout_delete;
		ImageView update_imageV;
	}
}
