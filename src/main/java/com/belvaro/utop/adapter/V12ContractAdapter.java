/*
 * Binds each order phase to a list row showing its name, price, percentage share and a description
 * that expands or collapses on tap. getView fills the row from the item. ContractItemCilck flips
 * the item's isSelected flag between 1 and 0 and calls notifyDataSetChanged. The next getView pass
 * reads that flag to show or hide the description and order code and to pick the arrow icon. The
 * inherited data list is the shared state: clicks write to it and binds read from it.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.V12OrderPhases;
import com.belvaro.utop.util.TextViewUtil;

import java.util.List;

public class V12ContractAdapter extends QTTBaseAdapter<V12OrderPhases> {

	public V12ContractAdapter(Context c, List<V12OrderPhases> data) {
		super(c, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout once and caches its child views in a ViewHolder stored as
		// the tag. A recycled row takes that holder back from the tag instead of searching the
		// views again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v12_contract_item, parent, false);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_phaseName);
			viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txt_phaseDesc);
			viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			viewHolder.txt_phaseOrderCode = (TextView) convertView.findViewById(R.id.txt_phaseOrderCode);
			viewHolder.txt_Percentage = (TextView) convertView.findViewById(R.id.txt_Percentage);
			viewHolder.openImageview = (ImageView) convertView.findViewById(R.id.open_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		V12OrderPhases item = getItem(position);
		viewHolder.txt_price.setText(TextViewUtil.doubletobigDecimal(item.getPhaseOrderFee())+"元");
			viewHolder.txtDesc.setText(item.getPhaseDesc());
			viewHolder.txtName.setText(item.getPhaseOrderName());
		 // With payCent 30 the text is 占30%, of length 4. The span from index 1 to 4 colours only
		 // 30%, so the one-character prefix keeps the default colour.
		 String perentage="占"+item.getPayCent()+"%";
		 SpannableStringBuilder style_title = new SpannableStringBuilder(perentage);
		 ForegroundColorSpan spanUser = new ForegroundColorSpan(context.getResources().getColor(R.color.item_booke_selected));
		 style_title.setSpan(spanUser, 1, perentage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		 viewHolder.txt_Percentage .setText(style_title);
		
		// Any value other than 1 collapses the row. Every visibility and the icon are set in both
		// branches because a recycled row keeps whatever the previous item left.
		if (item.getIsSelected()==1) {
			viewHolder.txtDesc.setVisibility(View.VISIBLE);
			if (item.getPhaseOrderCode()!=null&&!item.getPhaseOrderCode().equals("")) {
				viewHolder.txt_phaseOrderCode.setText(String.format("订单编号：%1$s", item.getPhaseOrderCode()));
				viewHolder.txt_phaseOrderCode.setVisibility(View.VISIBLE);
			}else {
				viewHolder.txt_phaseOrderCode.setVisibility(View.GONE);
			}
			viewHolder.openImageview.setImageResource(R.drawable.ic_jiantou_lb_down3x);
		}else {
			viewHolder.txtDesc.setVisibility(View.GONE);
			viewHolder.txt_phaseOrderCode.setVisibility(View.GONE);
			viewHolder.openImageview.setImageResource(R.drawable.ic_jiantou_lb3x);
		}
		// A new listener on each bind captures the current position, so a recycled row toggles the
		// item it now shows.
		convertView.setOnClickListener(new ContractItemCilck(position));
		return convertView;
	}

	class ViewHolder {
		TextView txtNum;
		TextView txtName;
		TextView txtDesc;
		TextView txt_price;
		TextView txt_phaseOrderCode;
		TextView txt_Percentage;
		ImageView openImageview;
	}
	class ContractItemCilck implements View.OnClickListener{
		private int position;
		public ContractItemCilck(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			if(data!=null&&data.size()>0){
				// Only the entry at the clicked position is toggled and the others keep their
				// flag, so several rows can be open at once.
				for(int i=0;i<data.size();i++){
					if(position == i){
						if (data.get(i).getIsSelected()==1) {
							data.get(i).setIsSelected(0);
						}else {
							data.get(i).setIsSelected(1);
						}
					}
				}
				notifyDataSetChanged();
			}
			
		}
	}
}
