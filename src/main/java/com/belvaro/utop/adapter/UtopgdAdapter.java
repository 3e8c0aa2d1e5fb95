/*
 * Lists ForemanSites as rows showing the village name, area, cost, room layout and a picture, and
 * opens UTopgdDescActivity for the tapped site. getView binds the texts and image from the item at
 * the given position and attaches an ItemClick that holds only that position. On a tap, the item
 * is looked up again in the adapter's data and passed both as a Serializable and as its id string.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopgdDescActivity;
import com.belvaro.utop.model.ForemanSites;
import com.belvaro.utop.util.ConstantsUtils;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;

public class UtopgdAdapter extends QTTBaseAdapter<ForemanSites> {

	public UtopgdAdapter(Context context, List<ForemanSites> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gd_item, parent, false);

			viewHolder.villageName_tv = (TextView) convertView.findViewById(R.id.villageName_tv);
			viewHolder.tv_buildingCost = (TextView) convertView.findViewById(R.id.tv_buildingCost);
			viewHolder.tv_hx=(TextView) convertView.findViewById(R.id.tv_hx);
			viewHolder.tv_acreage=(TextView) convertView.findViewById(R.id.tv_acreage);
			viewHolder.imgView=(ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ForemanSites gdObject = getItem(position);
		viewHolder.villageName_tv.setText(gdObject.getVillageName());
		// The area text is parsed with Html.fromHtml, so any markup in ConstantsUtils.ACREAGEM or
		// in the acreage value is rendered rather than shown literally.
		viewHolder.tv_acreage.setText(Html.fromHtml("面积 "+gdObject.getAcreage()+ConstantsUtils.ACREAGEM));
		viewHolder.tv_buildingCost.setText("造价 "+gdObject.getBuildingCost()+"万元");
		ImageLoaderHelper.getInstance().displayImage(gdObject.getPicPath(), viewHolder.imgView);
		// Built from two counts; for example, 3 bedrooms and 2 living rooms give 户型 3室2厅.
		viewHolder.tv_hx.setText("户型 "+gdObject.getBedRoom()+"室"+gdObject.getLivingRoom()+"厅");
		// A new listener is set on every bind so that a recycled row opens the item it now shows.
		convertView.setOnClickListener(new ItemClick(position));
		return convertView;
	}

	class ItemClick implements View.OnClickListener {
		private int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The item is read from data at click time, so if the list changed after binding, the
			// site now at that index is the one opened.
			ForemanSites gdObject = UtopgdAdapter.this.data.get(position);
			Intent intent = new Intent();
			intent.setClass(UtopgdAdapter.this.context, UTopgdDescActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("foremanSites", gdObject);
			// The id is sent as a String by appending an empty string, next to the whole object
			// stored under foremanSites.
			bundle.putString("foremanSitesId",gdObject.getForemanSitesId()+"");
			intent.putExtras(bundle);
			UtopgdAdapter.this.context.startActivity(intent);
		}

	}

	class ViewHolder {
		TextView villageName_tv, tv_buildingCost,tv_hx,tv_acreage;
		RelativeLayout countLayout;
		ImageView imgView;
	}

}
