/*
 * Shows a row of images, each loaded from the rendreingsPath value of its map, and opens a
 * full-screen pager at the tapped image. The pager receives every item's path in list order, so it
 * can swipe across all of them, along with the objectTypeID given to the constructor.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HorizontalScrollViewAdapter extends QTTBaseAdapter<Map<String,String>> {

	private String objectTypeID;
	
	/**
	 * The same placeholder is shown for an empty uri and for a failed load. Images are cached in
	 * memory and on disk, decoded as RGB_565, which uses two bytes per pixel, and rotated by their
	 * EXIF data.
	 */
	private DisplayImageOptions imageOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_morentu_xq2x)
			.showImageOnFail(R.drawable.bg_morentu_xq2x)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	
	public HorizontalScrollViewAdapter(Context context, List<Map<String, String>> mData,String objectTypeID) {
		super(context, mData);
		this.objectTypeID=objectTypeID;
	}

	class ViewHolder {
		ImageView imgView;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gallery_item, parent, false);

			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.gallery_item_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null map skips loading, so a recycled view keeps the image it showed before.
		if(getItem(position)!=null){
			ImageLoaderHelper.getInstance().displayImage(getItem(position).get("rendreingsPath"),viewHolder.imgView,imageOptions);
		}


		// A new listener is attached on every bind so that a recycled view opens the gallery at
		// its current position.
		convertView.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}
	
	/**
	 *  点击图片 跳到大图
	 */
	private void forwardGallery(int position){
		Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("title", "");
		//将imgUrl全部放进去，大图就可以左右滑动
		List<String>  imgUrls =new ArrayList<String>();
		for(Map<String, String> map:data){
			imgUrls.add(map.get("rendreingsPath"));
		}	
		intent.putExtra("imageUrls", imgUrls.toArray(new String[imgUrls.size()]));
		intent.putExtra("objectTypeID", objectTypeID);
		context.startActivity(intent);
	}
	
	/**
	 * Holds the position captured at bind time and forwards it to forwardGallery when the view is
	 * tapped.
	 */
	private class MyOnClickListener implements android.view.View.OnClickListener{
		
		public MyOnClickListener(int position) {
			this.position=position;
		}
		int position;
		@Override
		public void onClick(View v) {
			forwardGallery(position);
		}
	}
}
