/*
 * Lists knowledge articles with title, description and a logo loaded through ImageLoaderHelper. In
 * update mode each row shows a delete icon. Tapping it broadcasts an intent carrying the row
 * position and leaves the actual removal to whichever receiver listens for that action. The
 * adapter never changes its own data on delete.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.Knowledge;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;

public class BrainTonicAdapter extends QTTBaseAdapter<Knowledge> {

	/**
	 * Edit-mode flag. setUpdate does not refresh the list, so callers call notifyDataSetChanged
	 * afterwards to show or hide the icons.
	 */
	private boolean isUpdate;
	/**
	 * The action a receiver must register for to get delete requests.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";
	public BrainTonicAdapter(Context context, List<Knowledge> data) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_braintonic, parent,false);
			viewHolder.knowledgeName = (TextView) convertView.findViewById(R.id.knowledgeName);
			viewHolder.knowledgeDesc = (TextView) convertView.findViewById(R.id.knowledgeDesc);
			viewHolder.knowledgePic = (ImageView) convertView.findViewById(R.id.knowledgePic);
			viewHolder.update_imageV = (ImageView)convertView.findViewById(R.id.update_imageV);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(isUpdate){
			viewHolder.update_imageV.setVisibility(View.VISIBLE);
			// A new listener on each bind makes the broadcast carry this row's position, not the
			// position of the row the view was recycled from.
			viewHolder.update_imageV.setOnClickListener(new BrainItemCilck(position));
		}else {
			// Outside update mode the icon is hidden; its old listener stays attached but cannot
			// be tapped while the icon is GONE.
			viewHolder.update_imageV.setVisibility(View.GONE);
		}

		Knowledge knowledge = data.get(position);
		viewHolder.knowledgeName.setText(knowledge.getKnowledgeTitle());
		viewHolder.knowledgeDesc.setText(knowledge.getKnowledgeDescription());
		ImageLoaderHelper.getInstance().displayImage(knowledge.getKnowledgeLogoPath(), viewHolder.knowledgePic);
		
		return convertView;
	}

	class ViewHolder {
		TextView knowledgeName;
		TextView knowledgeDesc;
		ImageView knowledgePic;
		ImageView tipMore;
		ImageView update_imageV;
	}
	
	class BrainItemCilck implements View.OnClickListener{
		private int position;
		public BrainItemCilck(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Log.e("BookItemCilck", "getView onClick====");
			Intent intent = new Intent(COLLECT_DETE_ACTION);
			// The receiver reads the "position" int extra to know which item to remove.
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}

	}
}
