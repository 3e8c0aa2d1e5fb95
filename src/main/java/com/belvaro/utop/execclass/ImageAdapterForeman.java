/*
 * List adapter for foreman search results, built on QTTBaseAdapter. Each row shows a circular
 * avatar, the nickname and the experience, then either a rating bar or browse and collect counts
 * depending on isHot. setHot only changes the flag; rows already on screen keep their mode until
 * getView runs again, e.g. after notifyDataSetChanged.
 */
package com.belvaro.utop.execclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.adapter.QTTBaseAdapter;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;

/**
 * 工长搜索结果：头像、姓名、经验；星级页显示等级，热门页显示浏览量/收藏量
 */
public class ImageAdapterForeman extends QTTBaseAdapter<Foreman> {

	private boolean isHot = false;

	public ImageAdapterForeman(Context context, List<Foreman> data) {
		super(context, data);
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and every field is set again below, so no row keeps another
		// foreman's data.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.b_item_foreman, parent, false);
		}
		Foreman item = getItem(position);
		ImageLoaderHelper.getInstance().displayCircleImage(item.getForemanIconPath(),
				(ImageView) convertView.findViewById(R.id.b_img));
		((TextView) convertView.findViewById(R.id.b_txt_name)).setText(item.getNickName());
		((TextView) convertView.findViewById(R.id.b_txt_desc)).setText(item.getForemanExperience());
		RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.b_rating);
		ratingBar.setRating(item.getForemanLevel());
		TextView txtNum = (TextView) convertView.findViewById(R.id.b_txt_num);
		txtNum.setText("浏览 " + item.getBrowsePoints() + "  收藏 " + item.getCollectPoints());
		// Both widgets are filled on every call and only their visibility changes; e.g. with isHot
		// true the rating bar is hidden and the "浏览 x  收藏 y" text is shown.
		ratingBar.setVisibility(isHot ? View.GONE : View.VISIBLE);
		txtNum.setVisibility(isHot ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
