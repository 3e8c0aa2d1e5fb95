/*
 * Renders booking records with provider, status text, village, role, decorated area, booking time
 * and an optional failure reason. Rows whose state id equals the new-booking state get a cancel
 * action. Tapping it logs the operation, sends the cancel request through HttpInterfaceImpl, and
 * on success sends message 1 to the handler given at construction so the owner can reload the
 * list. Only the three-argument constructor supplies that handler.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.config.BookState;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.model.BookBean;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.List;

public class BookListAdapter extends QTTBaseAdapter<BookBean> {

	private Handler handler;
	public BookListAdapter(Context context, List<BookBean> data) {
		super(context, data);
	}
	
	public BookListAdapter(Context context, List<BookBean> data,Handler handler) {
		this(context, data);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_book, parent,
					false);
			viewHolder.txtServiceName = (TextView) convertView
					.findViewById(R.id.txtServiceName);
			viewHolder.txtStatus = (TextView) convertView
					.findViewById(R.id.txtStatus);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtVillage = (TextView) convertView
					.findViewById(R.id.txtVillage);
			viewHolder.txtArea = (TextView) convertView
					.findViewById(R.id.txtArea);
			viewHolder.txtAct = (TextView) convertView
					.findViewById(R.id.txtAct);
			viewHolder.txtRemark = (TextView) convertView.findViewById(R.id.txtRemark);
			viewHolder.txtbookTime = (TextView) convertView.findViewById(R.id.txtbookTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BookBean bean = getItem(position);
		viewHolder.txtServiceName.setText(bean.getServiceProviderName());
		
		viewHolder.txtStatus.setText(bean.getBookState());
		viewHolder.txtName.setText(bean.getVillageName());
		viewHolder.txtVillage.setText(bean.getServantRoleName());
		// Html.fromHtml turns the markup into a smaller superscript 2, so an area of 90 shows as
		// 90 m².
		viewHolder.txtArea.setText(Html.fromHtml(bean.getDecorateArea()+
				"m<small><small><sup>2</small></small>"));
		
		// The booking date fills %1$s after the fixed label.
		viewHolder.txtbookTime.setText(String.format("预约时间：%1$s",bean.getBookDate()));
		
		// Null or empty remarks hide the line; the GONE branch keeps a recycled row from showing
		// an earlier row's reason.
		if(bean.getRemarks() != null && !bean.getRemarks().equals("")){
			viewHolder.txtRemark.setText("失败原因:"+bean.getRemarks());
			viewHolder.txtRemark.setVisibility(View.VISIBLE);
		}else{
			viewHolder.txtRemark.setVisibility(View.GONE);
		}
		
		
		// The state id is held as a string, and parseInt throws NumberFormatException on
		// non-numeric text. Other states hide the button, which also clears a cancel button left
		// on a recycled row.
		if (Integer.parseInt(bean.getBookStateId()) == BookState.BOOKING_NEW_STATE) {
			viewHolder.txtAct.setVisibility(View.VISIBLE);
			viewHolder.txtAct.setText("取消");
			viewHolder.txtAct.setOnClickListener(new ClickAct(bean,position));
		}else {
			viewHolder.txtAct.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtServiceName;
		TextView txtStatus;
		TextView txtName;
		TextView txtVillage;
		TextView txtArea;
		TextView txtAct;
		TextView txtRemark;
		TextView txtbookTime;
	}
	
	class ClickAct implements View.OnClickListener{
		BookBean bean;
		int pos;
		public ClickAct(BookBean bookBean, int pos) {
			this.bean = bookBean;
			this.pos = pos;
		}
		@Override
		public void onClick(View v) {
			// The state is checked again at click time against the bean captured when the row was
			// bound.
			if (Integer.parseInt(bean.getBookStateId()) == BookState.BOOKING_NEW_STATE) {
				// Records the cancel action in the application-wide operation log with the local
				// time.
				UILApplication.logOperator.add(new TLog("取消预约.","56",DoDate.getLocalTime()));
				HttpInterfaceImpl.getInstance().cancelSubscribe(context, bean.getId(), 
						new QTTRequestCallBack(context, "正在为您取消预约...") {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);
								// Message 1 tells the handler's owner that the cancellation
								// succeeded; the superclass callback runs first.
								handler.sendEmptyMessage(1);
							}
						});
			}
		}
	}

}
