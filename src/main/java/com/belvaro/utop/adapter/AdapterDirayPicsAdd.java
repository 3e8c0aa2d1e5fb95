package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;

/**
 * Square grid cells of the pictures picked for a post: each entry is a local file path, and the
 * entry "-1" is the add-picture cell.
 */
public class AdapterDirayPicsAdd extends QTTBaseAdapter<String> {

	public AdapterDirayPicsAdd(Context context, List<String> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String path = getItem(position);
		ImageLoaderHelper.getInstance().displayImage("-1".equals(path) ? "drawable://" + R.drawable.ic_add2x
				: "file://" + path, imageView);
		return imageView;
	}
}
