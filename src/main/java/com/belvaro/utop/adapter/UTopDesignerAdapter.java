/*
 * Binds a list of UTopDesigner records to rows of the utop_item_designer layout, reusing inflated
 * rows through a ViewHolder kept in each row's tag. Tapping a row's call area goes one of two
 * ways. If no one is logged in, it opens a LoginDialog. Otherwise it queries getBookById and uses
 * the returned resCode to open the booking screen, show a shared confirmation popup, or show a
 * toast. The adapter itself listens to that popup's two buttons. In edit mode the row's delete
 * button only broadcasts the row position, so the adapter never removes items from its own list.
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
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.UTopDesigner;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.DipAndPx;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UTopDesignerAdapter extends QTTBaseAdapter<UTopDesigner> implements OnClickListener {

	/**
	 * Edit-mode flag read on every getView, so a change shows only when rows are bound again.
	 */
	private boolean isUpdate;
	/**
	 * Chooses per row between the rating bar (false) and hotLayer (true); set by the constructor
	 * or setHot.
	 */
	private boolean isHot = false;
	/**
	 * Action of the broadcast sent by OneItemCilck; a receiver has to register for exactly this
	 * string.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";
	/**
	 * Built once per adapter. A missing or failed avatar falls back to ico_touxiang3x, and images
	 * are cached in memory and on disk, decoded as RGB_565 and drawn round by
	 * CircleBitmapDisplayer.
	 */
	public DisplayImageOptions				options_circle;
	public UTopDesignerAdapter(Context context, List<UTopDesigner> list, boolean isHot) {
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
	 * A row is inflated only when convertView is null; otherwise the holder stored in its tag is
	 * reused. Every visibility and child set below is written in both branches, because a recycled
	 * row still carries the previous item's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_designer, parent, false);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.foremanIcon);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_rz);
			viewHolder.hotLayer = (LinearLayout) convertView.findViewById(R.id.hotLayer);
			viewHolder.txtSC = (TextView) convertView.findViewById(R.id.designerSC);
			viewHolder.txtLL = (TextView) convertView.findViewById(R.id.designerLL);
			viewHolder.txt_appointmentNum = (TextView) convertView.findViewById(R.id.txt_appointmentNum);
			viewHolder.callBtn = (TextView) convertView.findViewById(R.id.imageButton_phone);
			viewHolder.relativeLayout_call = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_call);
			viewHolder.relativeLayout_delete = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_delete);
			viewHolder.update_imageV = (ImageView) convertView.findViewById(R.id.update_imageV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		UTopDesigner item = (UTopDesigner) getItem(position);
		
		// State 1 shows the call icon. Any other value uses INVISIBLE, which hides it but keeps
		// its space in the row.
		if(item.getState()==1){
			viewHolder.callBtn.setVisibility(View.VISIBLE);
		}else{
			viewHolder.callBtn.setVisibility(View.INVISIBLE);
		}
		
		// A new OneItemCilck is attached on each bind so a recycled delete button reports the
		// current position, not the one it was first bound with.
		if(isUpdate){
			viewHolder.relativeLayout_delete.setVisibility(View.VISIBLE);
			viewHolder.update_imageV.setOnClickListener(new OneItemCilck(position));
		}else{
			viewHolder.relativeLayout_delete.setVisibility(View.GONE);
		}
		
		// Rebound on every call so the captured position always matches the item now shown in this
		// row.
		viewHolder.relativeLayout_call.setOnClickListener(new ItemClick(position));
		
		viewHolder.ratingBar.setVisibility(isHot ? View.GONE : View.VISIBLE);
		viewHolder.hotLayer.setVisibility(isHot ? View.VISIBLE : View.GONE);
		List<Map<String, Integer>> listAuthzs = item.getDesignerIsAuthent();
		// The badge container is cleared before refilling and in the empty case, so no icons from
		// the previous item remain. Each map must hold "authzId", because unboxing a missing value
		// throws NullPointerException.
		if (listAuthzs != null && listAuthzs.size()!=0) {
			viewHolder.linearLayout.removeAllViews();
			for (int i = 0; i < listAuthzs.size(); i++) {
				int authzId = listAuthzs.get(i).get("authzId");
				ImageView imageView = new ImageView(context);
				// Each badge is 22dp square. Its left padding of 5 is in raw pixels, not dp.
				imageView.setLayoutParams(new LayoutParams(DipAndPx.dip2px(context, 22), DipAndPx.dip2px(context, 22)));
				imageView.setPadding(5, 0, 0, 0);
				// 动态获取资源id
				int resourceId = context.getResources().getIdentifier("icon_rz" + authzId, "drawable", context.getPackageName());
				imageView.setImageResource(resourceId);
				viewHolder.linearLayout.addView(imageView);
			}
		}else{
			viewHolder.linearLayout.removeAllViews();
		}
		viewHolder.txtTitle.setText(item.getDesignerName());
		viewHolder.txtContent.setText(String.format(context.getString(R.string.app_designer_experience), item.getDesignerExperience()));
		// getDesignerLevel must be numeric text. Float.parseFloat throws on null or non-numeric
		// input, and nothing here catches it.
		viewHolder.ratingBar.setRating(Float.parseFloat(item.getDesignerLevel()));
		// txtSC holds collect points and txtLL holds browse points, both formatted by
		// NumberUnits.numberFormat.
		viewHolder.txtSC.setText(NumberUnits.numberFormat(item.getCollectPoints()));
		viewHolder.txtLL.setText(NumberUnits.numberFormat(item.getBrowsePoints()));
		viewHolder.txt_appointmentNum.setText(context.getString(R.string.book_number)+NumberUnits.numberFormat(item.getAppointmentNum()));
		ImageLoaderHelper.getInstance().displayImage(item.getDesignerIconPath(), viewHolder.imgView, options_circle);
		return convertView;
	}

	/**
	 * Caches the view lookups of one row so findViewById runs only when the row is first inflated.
	 */
	static class ViewHolder {
		ImageView imgView;
		TextView  txtTitle;
		TextView  txtContent;
		RatingBar ratingBar;
		LinearLayout linearLayout;
		LinearLayout hotLayer;
		TextView txtSC;
		TextView txtLL;
		TextView txt_appointmentNum;
		TextView callBtn;
		RelativeLayout relativeLayout_call;
		RelativeLayout relativeLayout_delete;
		ImageView update_imageV;
	}

	/**
	 * Keeps only the bind-time position. getItem(position) is read again at click time and inside
	 * the async callback, so it yields whatever item sits at that position then.
	 */
	class ItemClick implements OnClickListener {

		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(final View v) {
			// Only clicks from relativeLayout_call are handled; any other id falls through to
			// default.
			switch (v.getId()) {
			case R.id.relativeLayout_call:
				// When logged out, CurrentClick is set to LoginToYY and the designer ID with type
				// "1" is handed to LoginDialog. The booking request below uses the same type "1".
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
							try {
								// The progress dialog is dismissed before parsing, so it closes
								// whichever branch follows.
								Util.dismissDialog();
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								int resCode = jsonObject.getInt("resCode");
								if (resCode == 101311) {//未预约
									Intent bookIntent = new Intent(context,V12UtopBook.class);
									bookIntent.putExtra("businessID", getItem(position).getDesignerID());
									bookIntent.putExtra("type", "1");
									context.startActivity(bookIntent);
								} else if(resCode == 101312){//已预约
									// The popup is anchored on the clicked view's root view.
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
	 * Sends the bind-time position as the "position" extra; this adapter's list is left unchanged.
	 */
	class OneItemCilck implements OnClickListener {
		private int position;
		public OneItemCilck(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Log.e("BookItemCilck", "getView onClick====");
			Intent changeIntent = new Intent(COLLECT_DETE_ACTION);
			changeIntent.putExtra("position", position);
			context.sendBroadcast(changeIntent);
		}
	}
	/**
	 * Created lazily on the first makeSureDialog and reused for every later call. Both buttons
	 * route to the adapter's own onClick.
	 */
	private PopupWindow popWindow;
	private void makeSureDialog(View v){
		if(popWindow==null){
			LayoutInflater inflater = LayoutInflater.from(context);
			View m = inflater.inflate(R.layout.layout_dialog1, null);
			((TextView)m.findViewById(R.id.txt_title)).setText("亲，你已预约该师傅！");
			((Button)m.findViewById(R.id.btn_ok)).setText("关闭");
			((Button)m.findViewById(R.id.btn_cancel)).setText("查看预约");
			m.findViewById(R.id.btn_ok).setOnClickListener(this);
			m.findViewById(R.id.btn_cancel).setOnClickListener(this);
			// Full-screen, and the final true makes it focusable so it takes input while shown.
			popWindow = new PopupWindow(m, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
		}
		popWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 10, 10);
	}

	/**
	 * Handles only the popup's buttons, which get this listener solely inside makeSureDialog, so
	 * popWindow already exists when they fire. btn_cancel also opens V12UtopBookList after
	 * dismissing.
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
		
	}
}
