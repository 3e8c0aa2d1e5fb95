/*
 * Binds a list of RenovationItem records to list rows, keeping each inflated row's text views in a
 * Holder stored as the row's tag so recycled rows skip the lookups. getView fills those views from
 * the item at the given position. getCount and getItem read the list passed to the constructor, so
 * changes to that list appear on the next redraw. The type flag, fixed at construction, decides
 * whether the check-state text is shown.
 */
package com.belvaro.utop.execclass;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.RenovationItem;
import com.belvaro.utop.util.DoDate;

import java.util.List;

public class ImageAdapterRenovationItem extends BaseAdapter {

	private Context context;
	private List<RenovationItem> data;
	private LayoutInflater inflater;
	
	private int theType;

	public ImageAdapterRenovationItem(Context context, List<RenovationItem> data,int theType) {
		super();
		this.context = context;
		this.data = data;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.inflater = ((Activity) this.context).getLayoutInflater();
		this.theType = theType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		Holder holder;
		// Only a null convertView inflates a new row; a recycled row already carries its Holder in
		// the tag set below.
		if (convertView == null) {
			v = inflater.inflate(R.layout.list_item_renovation, null);
			holder = new Holder();
			holder.mtxt_area = (TextView) v
					.findViewById(R.id.txt_area);
			holder.txt_checkState = (TextView) v.findViewById(R.id.txt_checkState);
			holder.mtxt_address = (TextView) v
					.findViewById(R.id.txt_address);
			holder.mtxt_zxdc = (TextView) v.findViewById(R.id.txt_zxdc);
			holder.mtxt_zxmj = (TextView) v.findViewById(R.id.txt_zxmj);
			holder.mtxt_fbrq = (TextView) v.findViewById(R.id.txt_fbrq);
			holder.txt_remark =  (TextView) v.findViewById(R.id.txt_remark);
			v.setTag(holder);
		} else
			holder = (Holder) v.getTag();

		RenovationItem item = (RenovationItem) this.getItem(position);
		// Province, city and area names are joined with no separator.
		holder.mtxt_area.setText(item.getProvinceName()+item.getCityName()+item.getAreaName());
		holder.mtxt_address.setText(item.getBiotopeName());
		holder.txt_checkState.setText(item.getCheckState());
		
		// Visibility is set in both branches because a recycled row keeps whatever setting the
		// last item gave it.
		if(theType==1){
			holder.txt_checkState.setVisibility(View.VISIBLE);
		}else{
			holder.txt_checkState.setVisibility(View.GONE);
		}
		
		// The remark shows only when it is non-null and non-empty, prefixed with a label meaning
		// "failure reason:".
		if(item.getRemarks()!=null && !item.getRemarks().equals("")){
			holder.txt_remark.setText("失败原因:"+item.getRemarks());
			holder.txt_remark.setVisibility(View.VISIBLE);
		}else{
			holder.txt_remark.setVisibility(View.GONE);
		}
		
		// Only the level strings "0", "1" and "2" map to labels; any other value leaves the text
		// the view already had.
		if (item.getDecorateLevel().equals("0")) {
			holder.mtxt_zxdc.setText("经济适用");
		} else if (item.getDecorateLevel().equals("1")) {
			holder.mtxt_zxdc.setText("中档装修");
		} else if (item.getDecorateLevel().equals("2")) {
			holder.mtxt_zxdc.setText("高档豪华");
		}
		// The HTML draws the unit as "m" with a smaller superscript 2, so a floor space of 85
		// shows as 85 m².
		holder.mtxt_zxmj.setText(Html.fromHtml(item.getFloorSpace() + "m<small><small><sup>2</small></small>"));
		String date = DoDate.getFormatDate(item.getPublishDate());
		// A null formatted date is shown as empty text.
		holder.mtxt_fbrq.setText(date == null ? "" : date);
		return v;
	}

	private class Holder {

		TextView mtxt_area;
		TextView mtxt_address;
		TextView mtxt_zxdc;
		TextView mtxt_zxmj;
		TextView mtxt_fbrq;
		TextView txt_checkState;
		TextView txt_remark;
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

		// The row id is simply the position.
		return position;
	}

}
