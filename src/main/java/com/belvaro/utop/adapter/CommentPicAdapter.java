/*
 * Shows a list of picture paths as square image cells, and a tap on a cell opens a full-screen
 * pager over the whole list. getView reuses a Holder kept in each recycled view's tag and sets the
 * image to ItemWidth on both sides. It then hands loading to the shared image loader. Each bind
 * attaches a new click listener that holds the current position. The listener builds the pager
 * intent in forwardGallery and then logs an analytics event.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentPicAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> data;
	/**
	 * Side length in pixels of each square cell, used for both width and height in getView.
	 */
	private int ItemWidth;

	public CommentPicAdapter(Context context, List<String> data, int itemWidth) {
		this.context = context;
		this.data = data;
		this.ItemWidth = itemWidth;
		this.inflater = LayoutInflater.from(context);
	}

	public CommentPicAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_picture_comment,
					parent, false);
			h = new Holder();
			h.iv = (ImageView) convertView.findViewById(R.id.iv);

			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		String picPath = (String) getItem(position);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.ItemWidth,
				this.ItemWidth);
		h.iv.setLayoutParams(lp);
		ImageLoaderHelper.getInstance().displayImage(picPath, h.iv);

		// Replaced on every bind, because a listener kept from the row a recycled view showed
		// before would open the gallery at the wrong index. The description passed here is always
		// empty.
		convertView.setOnClickListener(new MyOnClickListener(position, data,""));
		return convertView;
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int position;
		private List<String> imageUrlList;
		private String phasePicDescription ;

		public MyOnClickListener(int position, List<String> imageUrlList,String phasePicDescription) {
			this.position = position;
			this.imageUrlList = imageUrlList;
			this.phasePicDescription =phasePicDescription;
		}

		@Override
		public void onClick(View v) {
			forwardGallery(position, imageUrlList,phasePicDescription);
			MobclickAgent.onEvent(context, "Click_gd_detail_tp");
		}
	}


	/**
	 * Copies the list into a String array for the intent extra, so the pager gets every URL and
	 * uses position as the starting index. For example, with three pictures and a tap on the
	 * second, it gets a length-3 array and position 1.
	 */
	private void forwardGallery(int position, List<String> imageUrlList,String phasePicDescription) {
		Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("title", "");
		intent.putExtra("phasePicDescription", phasePicDescription);
		ArrayList<String> imgUrls = new ArrayList<String>();

		for (String item : imageUrlList) {
			imgUrls.add(item);
		}
		intent.putExtra("imageUrls", imgUrls.toArray(new String[imgUrls.size()]));
		intent.putExtra("objectTypeID", "4");
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		// The count follows the backing list directly, so callers must call notifyDataSetChanged
		// after editing that list.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class Holder {
		ImageView iv;
	}

}
