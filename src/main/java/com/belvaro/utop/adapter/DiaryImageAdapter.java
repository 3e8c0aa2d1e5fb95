/*
 * Shows a list of picture URLs as image cells, using either a default layout or one passed to the
 * constructor. getView reuses a Holder kept in the recycled view's tag and lets the shared image
 * loader fill the image view for each position.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;

public class DiaryImageAdapter extends BaseAdapter {
	private Context mContext;
	private int position = 0;
	/**
	 * Any layout passed in must contain a view with id gallery_item_image, because getView looks
	 * it up and casts it to ImageView.
	 */
	private int layout = R.layout.diray_image_item;// 默认图片里面的视图
	private List<String> picList;
	
	public DiaryImageAdapter(Context context,List<String> picList) {
		this.mContext = context;
		this.picList = picList;
	}
	public DiaryImageAdapter(Context context,List<String> picList, int layout) {
		this.mContext = context;
		this.picList = picList;
		this.layout = layout;
	}

	public int getCount() {
		return picList.size();
	}

	public Object getItem(int position) {
		return picList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		if (convertView == null) {
			viewHolder = new Holder();
			// Inflated without a parent, so layout params declared on the root of the layout file
			// are not applied.
			convertView = View.inflate(mContext, layout, null);
			viewHolder.gallery_item_image = (ImageView) convertView
					.findViewById(R.id.gallery_item_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}

		// The image is requested again on every bind, so a recycled cell gets the picture for its
		// new position.
		ImageLoaderHelper.getInstance().displayImage(picList.get(position), viewHolder.gallery_item_image);

		return convertView;
	}

	private static class Holder {
		LinearLayout layout;
		ImageView gallery_item_image;
	}

	public void setSelectItem(int position) {
		this.position = position;
	}

}
