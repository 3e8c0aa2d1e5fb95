/*
 * Binds Worker records to list rows and handles two row actions. A call button opens the dialer
 * and records the call, and in edit mode a delete icon broadcasts the row's position. Rows are
 * recycled through a ViewHolder kept in the view tag. The isUpdate flag, toggled by setUpdate, and
 * the public sortType are both read on every getView call, so changing either one and then
 * redrawing applies it to all rows. The delete broadcast carries only the position; removing the
 * item is left to whatever receives that action.
 */
package com.belvaro.utop.execclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.config.InitAuthz;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.Worker;
import com.belvaro.utop.service.SendPhoneRecords;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;
import java.util.Map;

public class ImageAdapterWorker extends BaseAdapter {

	private Context context;
	private List<Worker> data;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	
	public int sortType;
	
	/**
	 * Defaults to false, so the delete control stays hidden until setUpdate(true) is called and
	 * the list redraws.
	 */
	private boolean isUpdate ;
	
	/**
	 * Action string of the broadcast sent by WorkerItemCilck.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";
	
	public ImageAdapterWorker(Context context, List<Worker> data,DisplayImageOptions options,int sortType) {
		super();
		this.context = context;
		this.data = data;
		this.options = options;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.inflater = ((Activity) this.context).getLayoutInflater();
		this.sortType = sortType;
	}
	
	
	public boolean isUpdate() {
		return isUpdate;
	}


	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.list_item_worker, null);
			holder = new ViewHolder();
			holder._imageView_worker = (ImageView) v.findViewById(R.id.workerIcon);
			holder._linearLayout_rz = (LinearLayout) v.findViewById(R.id.linearLayout_rz);
			holder.linearLayout_zl = (LinearLayout) v.findViewById(R.id.linearLayout_zl);
			holder.praise_LinearLayout =(LinearLayout) v.findViewById(R.id.praise_LinearLayout);
			holder._ratingBar_worker = (RatingBar) v.findViewById(R.id.ratingBar_worker);
			holder.mlinearLayout_rd = (LinearLayout) v.findViewById(R.id.linearLayout_rd);
			holder.mtxt_shoucangliang = (TextView) v
					.findViewById(R.id.txt_shoucangliang);
			holder.mtxt_liulanliang = (TextView) v
					.findViewById(R.id.txt_liulanliang);
			holder._txt_workerName = (TextView) v.findViewById(R.id.txt_title);
			holder._txt_juli = (TextView) v.findViewById(R.id.txt_juli);
			holder.mbtn_call = (ImageView)v.findViewById(R.id.btn_call);
			holder.relativeLayout_delete = (RelativeLayout) v.findViewById(R.id.relativeLayout_delete);
			holder.update_imageV = (ImageView) v.findViewById(R.id.update_imageV);
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();
	
		/**
		 * 这里的判断主要是用户点击uptop的编辑的管理收藏中，对里面的工人进行删除
		 */
		if(isUpdate){
			holder.relativeLayout_delete.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind so the click carries this row's position,
			// not the one the recycled view showed before.
			holder.update_imageV.setOnClickListener(new WorkerItemCilck(position));
		}else{
			holder.relativeLayout_delete.setVisibility(View.GONE);
		}
		
		/**
		 * 拨打电话点击事件
		 */
		holder.mbtn_call.setOnClickListener(new ItemClick(position, holder.mtxt_liulanliang));
		
		// The call listener above keeps only the position and looks up the worker when clicked, so
		// it reads the list as it is at click time.
		Worker item = (Worker) this.getItem(position);
		holder._txt_workerName.setText(item.getNickName());
		List<Map<String,Integer>> list_shenfen =item.getAuthentication();
		// The authentication strip is cleared in every branch; InitAuthz is asked to refill it
		// only when the list is non-null and non-empty.
		if (list_shenfen != null) {
			if(list_shenfen.size() != 0){
				holder._linearLayout_rz.removeAllViews();
				new InitAuthz(context).initAuthzs(list_shenfen, holder._linearLayout_rz);
			}else{
				holder._linearLayout_rz.removeAllViews();
			}
		}else{
			holder._linearLayout_rz.removeAllViews();
		}
		
		List<Map<String,Integer>> list_zige =item.getQualificationRating();
		// The qualification strip follows the same clear-then-refill rule, using the qualification
		// list.
		if (list_zige != null) {
			if(list_zige.size() != 0){
				holder.linearLayout_zl.removeAllViews();
				new InitAuthz(context).initQualifications(list_zige, holder.linearLayout_zl, "3");
			}else{
				holder.linearLayout_zl.removeAllViews();
			}
		}else{
			holder.linearLayout_zl.removeAllViews();
		}
		// -1 in either form shows the "unable to locate" label; any other value shows the number
		// followed by "km".
		holder._txt_juli.setText(((item.getDistance()==-1.0)||(String.valueOf(item.getDistance()).equals("-1")))?"无法定位":item.getDistance()+"km");
		String image_logo_url = item.getWorkerIconPath();
		ImageLoaderHelper.getInstance().displayImage(image_logo_url, holder._imageView_worker, options);
		holder._ratingBar_worker.setRating(item.getWorkerLevel());
		holder.mtxt_shoucangliang.setText(item.getCollectPoints()+"");
		holder.mtxt_liulanliang.setText(item.getBrowsePoints()+"");
		// A sortType of 3 hides the praise layout and shows the other one; any other value does
		// the reverse.
		if(sortType == 3){
			holder.praise_LinearLayout.setVisibility(View.GONE);
			holder.mlinearLayout_rd.setVisibility(View.VISIBLE);
		}else{
			holder.praise_LinearLayout.setVisibility(View.VISIBLE);
			holder.mlinearLayout_rd.setVisibility(View.GONE);
		}
		
		return v;
	}

	private class ViewHolder {
		ImageView _imageView_worker;
		TextView _txt_workerName;
		LinearLayout _linearLayout_rz;
		LinearLayout linearLayout_zl; //资质
		RatingBar _ratingBar_worker; //好评度
		TextView _txt_juli;
		LinearLayout praise_LinearLayout;//赞
		LinearLayout mlinearLayout_rd; //用来切换是否将赞取消
		
		TextView mtxt_liulanliang; //浏览量
		ImageView mbtn_call;
		TextView mtxt_shoucangliang; //收藏量
		RelativeLayout relativeLayout_delete; //删除
		ImageView update_imageV;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	
	/**
	 * Handles the call button for one row, identified by the position it was built with.
	 */
	class ItemClick implements View.OnClickListener {
		
		int i;
		TextView mtxt_liulanliang;

		public ItemClick(int i,TextView txt) {
		    super();
			this.i = i;
			this.mtxt_liulanliang = txt;
        }

		@Override
		public void onClick(View v) {
			
			Worker item = (Worker) getItem(i);
			Intent intent = new Intent();
			
			// Only the call button's id is acted on; clicks from any other view fall through and
			// do nothing.
			switch (v.getId()) {
			case R.id.btn_call:// 拨打电话
				
				// With a null or empty phone number nothing happens: no dialer, no log entry, no
				// record. ACTION_DIAL opens the dialer with the number filled in but does not
				// place the call. After that a log entry labelled "worker, dial phone." with code
				// "22" is appended to UILApplication.logOperator. Finally SendPhoneRecords
				// receives the number, the worker id as a string, and "3".
				if(!TextUtils.isEmpty(item.getPhoneNumber())){
				    intent.setAction(Intent.ACTION_DIAL);
				    intent.setData(Uri.parse("tel:" + item.getPhoneNumber()));
				    context.startActivity(intent);
				    UILApplication.logOperator.add(new TLog("小工,拨打电话.",
							"22", DoDate.getLocalTime()));
				    new SendPhoneRecords(context)
					.getScoreState(
							item.getPhoneNumber(),
							item.getWorkerId() + "", "3");
				}
				
				break;
			default:
				break;
			}
			
		}
		
	}	
	
    /* 
	  * 删除Worker的点击事件 
	  */
	class WorkerItemCilck implements View.OnClickListener {  
		/**
		 * The position is captured at bind time and is the only payload of the broadcast.
		 */
		private int position;

		public WorkerItemCilck(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the int extra "position" is sent, so the receiver has to map it back to its own
			// list.
			Intent intent = new Intent(COLLECT_DETE_ACTION);
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		} 
	} 
}
