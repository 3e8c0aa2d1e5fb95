/*
 * Binds each banner to a row showing an image loaded from its URL and its name. A ViewHolder
 * stored in the row's tag caches the two views.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.UTopBanner;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;

/**
 * 活动（banner）列表：图片与名称
 */
public class MainPromoAdapter extends QTTBaseAdapter<UTopBanner> {

	public MainPromoAdapter(Context context, List<UTopBanner> data) {
		super(context, data);
	}

	/**
	 * Holds the row's two views so later binds of a recycled row skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.c_promo_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.c_promo_image);
			holder.name = (TextView) convertView.findViewById(R.id.c_promo_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UTopBanner item = data.get(position);
		// The image is reloaded on each bind so a recycled row does not keep the previous banner's
		// picture.
		ImageLoaderHelper.getInstance().displayImage(item.getBannerUrl(), holder.image);
		holder.name.setText(item.getBannerName());
		return convertView;
	}
}
