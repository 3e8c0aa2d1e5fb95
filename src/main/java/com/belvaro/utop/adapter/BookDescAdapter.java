/*
 * Shows flow phases as expandable rows: the phase name always appears, and the description appears
 * only while the phase's selected flag is 1, with an arrow drawable that matches the state.
 * Tapping a row flips that flag in the shared data list and refreshes the adapter, so getView
 * redraws the row expanded or collapsed. Several rows can be open at once because a tap changes
 * only its own item.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.FlowPhases;

import java.util.List;

public class BookDescAdapter extends QTTBaseAdapter<FlowPhases> {

	public BookDescAdapter(Context context, List<FlowPhases> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_book_desc_item, parent,false);
			
			viewHolder.txt_phaseName = (TextView) convertView.findViewById(R.id.txt_phaseName);
			viewHolder.txt_phaseDesc = (TextView) convertView.findViewById(R.id.txt_phaseDesc);
			viewHolder.openImageview = (ImageView)convertView.findViewById(R.id.open_imageview);
			viewHolder.view1 =  convertView.findViewById(R.id.view1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FlowPhases bean = getItem(position);
		viewHolder.txt_phaseName.setText(bean.getPhaseName());
		
		// 1 means expanded; any other value collapses the row, e.g. 0 hides the description.
		if (bean.getIsSelected() == 1) {
			viewHolder.txt_phaseDesc.setVisibility(View.VISIBLE);
			viewHolder.openImageview.setImageResource(R.drawable.ic_jiantou_lb_down3x);
		}else{
			viewHolder.txt_phaseDesc.setVisibility(View.GONE);
			viewHolder.openImageview.setImageResource(R.drawable.ic_jiantou_lb3x);
		}
		// A fresh listener on each bind captures the current position, so a recycled row never
		// toggles the item it showed before.
		convertView.setOnClickListener(new BookItemCilck(position));
		viewHolder.txt_phaseDesc.setText(bean.getPhaseDesc());
		return convertView;
	}

	class ViewHolder {
		TextView txt_phaseName;
		TextView txt_phaseDesc;
		TextView txtNum;
		TextView txt_phaseStep;
		ImageView openImageview;
		View view1;
	}
	
	class BookItemCilck implements View.OnClickListener{
		private int position;
		public BookItemCilck(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Log.e("BookItemCilck", "getView onClick====");
			if(data != null  && data.size() >0){
				// Only the index equal to position changes; the loop leaves all other items
				// untouched.
				for(int i = 0;i < data.size(); i++){
					if(position == i){
						if (data.get(i).getIsSelected() == 1) {
							data.get(i).setIsSelected(0);
						}else {
							data.get(i).setIsSelected(1);
						}
					}
				}
				// Refresh so getView re-reads the flipped flag and swaps the arrow.
				notifyDataSetChanged();
			}
		
		}

	}
	
	
}
