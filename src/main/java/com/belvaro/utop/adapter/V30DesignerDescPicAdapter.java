/*
 * Shows a designer's collective drawings as rows with a thumbnail, a name, a room layout tag and,
 * for some entries, a picture count. The flag on each item sets both the row's look and where a
 * click leads. Flagged entries open a plain image pager over their rendering URLs. Unflagged ones
 * open the gallery screen with the designer name and icon that callers set beforehand through the
 * two setters.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12UtopDescGalleryTwo;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.model.DesignerCollectivePic;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class V30DesignerDescPicAdapter extends QTTBaseAdapter<DesignerCollectivePic> {
	/**
	 * Passed to the gallery screen on click; null until its setter is called.
	 */
	private String designerName;
	private String designerIcon;

	public V30DesignerDescPicAdapter(Context context, List<DesignerCollectivePic> data) {
		super(context, data);
	}

	public void setDesignerIcon(String designerIcon) {
		this.designerIcon = designerIcon;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v30_item_designerdesc_pic, parent, false);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.currenCount = (TextView) convertView.findViewById(R.id.txt_tuku_currentNum);
			viewHolder.allcount = (TextView) convertView.findViewById(R.id.txt_tuku_allNum);
			viewHolder.textHx = (TextView) convertView.findViewById(R.id.textHx);
			viewHolder.countLayout = (RelativeLayout) convertView.findViewById(R.id.count_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DesignerCollectivePic item = getItem(position);
		// Unflagged items show the count box with the total, e.g. five renderings give "/5";
		// flagged items hide it.
		if (!item.getFlag()) {
			viewHolder.allcount.setText("/" + item.getRendreingsList().size());
			viewHolder.countLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.countLayout.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind, so a recycled row opens the item at its current
		// position.
		convertView.setOnClickListener(new ItemClick(position));
		viewHolder.textView.setText(item.getCollectiveDrawingName());
		// An empty bedroom or living room count shows as 0, e.g. "3" and "" give "#3室0厅".
		String bedRoom=item.getBedRoom().equals("")?"0":item.getBedRoom();
		String livingRoom=item.getLivingRoom().equals("")?"0":item.getLivingRoom();
		viewHolder.textHx.setText("#"+bedRoom+"室"+livingRoom+"厅");
		ImageLoaderHelper.getInstance().displayImage(item.getNarrowImgPath(), viewHolder.imgView);
		return convertView;
	}

	class ViewHolder {
		ImageView imgView;
		TextView textView;
		TextView currenCount;
		TextView allcount;
		TextView textHx;
		RelativeLayout countLayout;
	}

	class ItemClick implements View.OnClickListener {
		private int index;

		public ItemClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Flagged items open the pager at the first image, with an empty title and object type
			// "1".
			if (getItem(index).getFlag()) {
				Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("title", "");
				List<String> imgList = new ArrayList<String>();
				// Rendering URLs are copied into a list so they can go out as a String[] extra.
				for (String url : getItem(index).getRendreingsList()) {
					imgList.add(url);
				}
				intent.putExtra("imageUrls", (String[]) imgList.toArray(new String[imgList.size()]));
				intent.putExtra("objectTypeID", "1");
				context.startActivity(intent);
				return;
			}
			Intent intent = new Intent(context, V12UtopDescGalleryTwo.class);
			intent.putExtra("id", getItem(index).getCollectiveDrawingId());
			intent.putExtra("designerId", getItem(index).getDesignerId());
			intent.putExtra("designerName", designerName);
			intent.putExtra("designerIcon", designerIcon);
			intent.putExtra("rendreingsPath", data.get(index).getNarrowImgPath());
			intent.putExtra("browserNum", data.get(index).getBrowsePoints());
			intent.putExtra("enabled", false);
			// A null objId is sent as 0.
			intent.putExtra("objId", getItem(index).getObjId()!=null?getItem(index).getObjId():0);
			context.startActivity(intent);
		}
	}
}
