/*
 * Shows a list of image URLs with one picture per row and opens a full-screen gallery when a row
 * is tapped. getView loads the URL into the row's ImageView through ImageLoaderHelper. It then
 * attaches a new MyOnClickListener that carries the row position and the adapter's list. On a tap
 * the listener calls forwardGallery, which copies the list into a String array for
 * ImagePagerByChangeActivity, and then records a MobclickAgent event.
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
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UtopDiarydiscAdapter extends QTTBaseAdapter<String> {

	public UtopDiarydiscAdapter(Context context, List<String> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.diary_desc_item, parent, false);
			viewHolder.imgView=(ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderHelper.getInstance().displayImage(data.get(position),  viewHolder.imgView);
		// A new listener is set on every bind so that a recycled row does not keep the previous
		// position. The list is passed by reference, so the gallery gets its contents as of the
		// tap.
		convertView.setOnClickListener(new MyOnClickListener(position,data,""));
		return convertView;
	}
	
	/**
	 * 查看图片
	 *
	 * @param currPosition 当前点击的pos
	 * @param imageUrlList 图片url集合
	 */
	private void forwardGallery(int currPosition, List<String> imageUrlList, String phasePicDescription) {
		Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
		// The gallery opens at the tapped index. For example, tapping row 2 of five URLs starts it
		// on the third image, with an empty title and description and objectTypeID "4".
		intent.putExtra("position", currPosition);
		intent.putExtra("title", "");
		intent.putExtra("phasePicDescription", phasePicDescription);
		ArrayList<String> imgUrls = new ArrayList<String>();
		// Copies the URLs into a new list and then into a String array, the form in which the
		// imageUrls extra is sent.
		for (String url : imageUrlList) {
			imgUrls.add(url);
		}
 		intent.putExtra("imageUrls", imgUrls.toArray(new String[imgUrls.size()]));
 		intent.putExtra("objectTypeID", "4");
		context.startActivity(intent);
	}

	/**
	 * 图片点击事件
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int position;
		private List<String> imageUrlList;
		private String phasePicDescription;

		public MyOnClickListener(int position, List<String> imageUrlList, String phasePicDescription) {
			super();
			this.position = position;
			this.imageUrlList = imageUrlList;
			this.phasePicDescription = phasePicDescription;
		}

		@Override
		public void onClick(View v) {

			forwardGallery(position, imageUrlList, phasePicDescription);
			MobclickAgent.onEvent(context, "Click_gd_detail_tp");


		}
	}

	class ViewHolder {
		TextView villageName_tv, tv_buildingCost, tv_hx, tv_acreage;
		RelativeLayout countLayout;
		ImageView imgView;
	}
}
