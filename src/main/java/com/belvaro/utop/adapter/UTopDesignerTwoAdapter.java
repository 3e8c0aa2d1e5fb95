/*
 * Binds UTopDesigner records to rows of the utop_item_two_designer layout, reusing inflated rows
 * through a ViewHolder in each row's tag. Each row shows authentication badges, a qualification
 * badge, a shortened name, a price range and counters. The phone icon is visible only for items in
 * state 1. Its click opens a LoginDialog when no one is logged in; otherwise it queries
 * getBookById and opens the booking screen, shows a shared popup, or shows a toast, depending on
 * resCode. The popup's buttons are handled by the adapter's own onClick. In edit mode the delete
 * button broadcasts the row position instead of removing the item.
 */
package com.belvaro.utop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.belvaro.utop.model.UTopDesigner;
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

public class UTopDesignerTwoAdapter extends QTTBaseAdapter<UTopDesigner> implements OnClickListener {

	/**
	 * Edit-mode flag read on each getView; rows reflect a change only after they are bound again.
	 */
	private boolean isUpdate;
	private boolean isHot = false;
	/**
	 * Action of the broadcast sent by OneItemCilck; receivers must register for exactly this
	 * string.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";
	/**
	 * Built once per adapter. Empty or failed avatar URIs show ico_touxiang3x, and images are
	 * cached in memory and on disk as RGB_565 and drawn round by CircleBitmapDisplayer.
	 */
	public DisplayImageOptions				options_circle;
	public UTopDesignerTwoAdapter(Context context, List<UTopDesigner> list, boolean isHot) {
		super(context, list);
		this.isHot = isHot;
		options_circle = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)				
		.considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();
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
	 * The row is inflated only when convertView is null; otherwise the holder from its tag is
	 * reused. The badge containers are cleared in every case, because a recycled row keeps the
	 * children added for the previous item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_two_designer, parent, false);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.foremanIcon);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_rz);
			viewHolder.hotLayer = (LinearLayout) convertView.findViewById(R.id.hotLayer);
			viewHolder.txtSC = (TextView) convertView.findViewById(R.id.designerSC);
			viewHolder.txtLL = (TextView) convertView.findViewById(R.id.designerLL);
			viewHolder.txt_offer = (TextView) convertView.findViewById(R.id.txt_offer);
			viewHolder.browse_count_tv = (TextView) convertView.findViewById(R.id.browse_count_tv);
			viewHolder.collect_count_Tv = (TextView) convertView.findViewById(R.id.collect_count_Tv);
			viewHolder.txt_appointmentNum = (TextView) convertView.findViewById(R.id.txt_appointmentNum);
			viewHolder.callBtn = (TextView) convertView.findViewById(R.id.imageButton_phone);
			viewHolder.relativeLayout_call = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_call);
			viewHolder.linearLayout_zl = (LinearLayout) convertView.findViewById(R.id.linearLayout_zl);
			viewHolder.relativeLayout_delete = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_delete);
			viewHolder.update_imageV = (ImageView) convertView.findViewById(R.id.update_imageV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		UTopDesigner item = (UTopDesigner) getItem(position);
		
		// The listener is attached only when the phone icon is shown. A state other than 1 hides
		// the icon with INVISIBLE, so it still keeps its space.
		if(item.getState()==1){
			viewHolder.callBtn.setVisibility(View.VISIBLE);
			viewHolder.callBtn.setOnClickListener(new ItemClick(position));
		}else{
			viewHolder.callBtn.setVisibility(View.INVISIBLE);
		}
		
		// Each edit-mode bind attaches a new OneItemCilck, so the delete button carries the
		// position of the item now in this row.
		if(isUpdate){
			viewHolder.relativeLayout_delete.setVisibility(View.VISIBLE);
			viewHolder.update_imageV.setOnClickListener(new OneItemCilck(position));
		}else{
			viewHolder.relativeLayout_delete.setVisibility(View.GONE);
		}
		
		List<Map<String, Integer>> listAuthzs = item.getDesignerIsAuthent();
		// Badge views are built by InitAuthz.initAuthzs into the cleared container; a null or
		// empty list just leaves it empty.
		if (listAuthzs != null && listAuthzs.size()!=0) {
			viewHolder.linearLayout.removeAllViews();
			InitAuthz initAuthz = new InitAuthz(context);
			initAuthz.initAuthzs(listAuthzs, viewHolder.linearLayout);
		}else{
			viewHolder.linearLayout.removeAllViews();
		}
		
		//头衔和资质
		String listQualificationRating = item.getQualificationRating();
		// The rating string becomes a one-entry map whose key is the string and whose value is its
		// integer; for example, "2" gives {"2": 2}. Integer.parseInt throws NumberFormatException
		// on non-numeric text. The map is passed to initQualifications with the flag "1".
		if (!TextUtils.isEmpty(listQualificationRating)) {
			viewHolder.linearLayout_zl.removeAllViews();
			List<Map<String, Integer>> listQualifications = new ArrayList<Map<String,Integer>>();
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put(listQualificationRating,Integer.parseInt(listQualificationRating));
			listQualifications.add(map);
			InitAuthz initAuthz = new InitAuthz(context);
			initAuthz.initQualifications(listQualifications, viewHolder.linearLayout_zl,"1");
		}else{
			viewHolder.linearLayout_zl.removeAllViews();
		}
		String dName = item.getDesignerName();
		// Names longer than 6 characters keep their first 6 and get "...": a 7-character name
		// shows 6 characters plus "...", and a 6-character name is shown whole. Null,
		// empty or short names pass through unchanged.
		if(!TextUtils.isEmpty(dName)&&dName.length()>6){
			dName = dName.substring(0, 6)+"...";
			viewHolder.txtTitle.setText(dName);
		}else{
			viewHolder.txtTitle.setText(item.getDesignerName());
		}
		// The experience text is shown as-is, with no format resource applied.
		viewHolder.txtContent.setText(item.getDesignerExperience());
		// getDesignerLevel must parse as a float; null or non-numeric text makes Float.parseFloat
		// throw, and this method does not catch it.
		viewHolder.ratingBar.setRating(Float.parseFloat(item.getDesignerLevel()));
		// Both prices are cast to int, which drops the fraction. For example, 120.9 and 300.0
		// become "120-300元/m" followed by a small superscript 2, which Html.fromHtml renders as
		// the area unit.
		viewHolder.txt_offer.setText(Html.fromHtml(((int)item.getPriceMin())+"-"+((int)item.getPriceMax())+"元/"+"m"+"<small><small><sup>2</small></small>"));
		viewHolder.collect_count_Tv.setText(NumberUnits.numberFormat(item.getCollectPoints()));
		viewHolder.browse_count_tv.setText(NumberUnits.numberFormat(item.getBrowsePoints()));
		// Unlike the collect and browse counters above, the appointment count is formatted by
		// NumberUnits.numberFormat with no label prefix.
		viewHolder.txt_appointmentNum.setText(NumberUnits.numberFormat(item.getAppointmentNum()));
		ImageLoaderHelper.getInstance().displayImage(item.getDesignerIconPath(), viewHolder.imgView, options_circle);
		return convertView;
	}

	/**
	 * Holds the view lookups of one row so findViewById runs only when that row is inflated.
	 */
	class ViewHolder {
		ImageView imgView;
		TextView  txtTitle;
		TextView  txtContent;
		RatingBar ratingBar;
		LinearLayout linearLayout;
		LinearLayout linearLayout_zl;
		LinearLayout hotLayer;
		TextView txtSC;
		TextView txtLL;
		TextView txt_appointmentNum;
		TextView txt_offer;
		TextView collect_count_Tv;
		TextView browse_count_tv;
		//设计师电话图标
		TextView callBtn;
		//电话
		TextView imageButton_phone;
		RelativeLayout relativeLayout_call;
		RelativeLayout relativeLayout_delete;
		ImageView update_imageV;
	}

	/**
	 * Attached to callBtn, whose view id is imageButton_phone, so that is the id the switch
	 * matches. The position is captured at bind time, and getItem(position) is read again at click
	 * time and in the callback.
	 */
	class ItemClick implements OnClickListener {

		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.imageButton_phone:
				// When logged out, CurrentClick is set to LoginToYY and the designer ID with type
				// "1" goes to LoginDialog. The booking query below sends the same type.
				if (!ProjectConfig.getInstence().isLogin()) {
					Map<String,String> params = new HashMap<String, String>();
					params.put("businessID", getItem(position).getDesignerID());
					params.put("type", "1");
					ProjectConfig.CurrentClick = ProjectConfig.LoginToYY;
					LoginDialog dialog = new LoginDialog(context,params,null);
					dialog.show();
				} else {
					HttpInterfaceImpl.getInstance().getBookById(context, getItem(position).getDesignerID(), "1", new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The parent callback runs first. Util.dismissDialog then closes the
							// progress dialog before the result is parsed.
							super.onSuccess(responseInfo);
							try {
								Util.dismissDialog();
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								int resCode = jsonObject.getInt("resCode");
								// Logs the raw server response before branching on resCode.
								Log.e("UTopDesignerTwoAdapter","responseInfo.result=="+responseInfo.result);
								if (resCode == 101311) {//未预约
									Intent bookIntent = new Intent(context,V12UtopBook.class);
									bookIntent.putExtra("businessID", getItem(position).getDesignerID());
									bookIntent.putExtra("type", "1");
									context.startActivity(bookIntent);
								} else if(resCode == 101312){//已预约
									// The popup is anchored on the root view of the tapped phone
									// icon.
									makeSureDialog(v);
								}else{
									Util.toastMessage(context, "操作失败,请尝试重新登录.");
								}
							} catch (Exception e) {
							}
						}
					});
				}

				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Broadcasts the bind-time position as the "position" extra; the adapter's list is not changed
	 * here.
	 */
	class OneItemCilck implements OnClickListener {
		private int position;
		public OneItemCilck(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Intent changeIntent = new Intent(COLLECT_DETE_ACTION);
			changeIntent.putExtra("position", position);
			context.sendBroadcast(changeIntent);
		}
	}
	/**
	 * Inflated on the first makeSureDialog call and kept for reuse. Both its buttons send clicks
	 * to this adapter's onClick.
	 */
	private PopupWindow popWindow;
	private void makeSureDialog(View v){
		if(popWindow==null){
			LayoutInflater inflater = LayoutInflater.from(context);
			View m = inflater.inflate(R.layout.layout_dialog1, null);
			((TextView)m.findViewById(R.id.txt_title)).setText("亲，你已预约该设计师！");
			((Button)m.findViewById(R.id.btn_ok)).setText("关闭");
			((Button)m.findViewById(R.id.btn_cancel)).setText("查看预约");
			m.findViewById(R.id.btn_ok).setOnClickListener(this);
			m.findViewById(R.id.btn_cancel).setOnClickListener(this);
			// Fills the screen, and the final true makes it focusable while shown.
			popWindow = new PopupWindow(m, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
		}
		// Centered on the window root; the 10,10 offsets are applied relative to that centered
		// position.
		popWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 10, 10);
	}

	/**
	 * Receives only the popup's btn_ok and btn_cancel, which are wired in makeSureDialog, so
	 * popWindow is non-null whenever this runs. btn_cancel dismisses the popup and then opens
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
			Intent intent =new Intent();
	        intent.setClass(context, V12UtopBookList.class);
	        context.startActivity(intent);
			break;
		default:
			break;
		}
		
	}}
