/*
 * Shows each picture URL as a square ImageView of itemWidth pixels with center cropping. Views are
 * created in code, not inflated, and clicks are left to the enclosing grid.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;

/**
 * 日记图片九宫格：每格 itemWidth 见方，显示一张网络图片；点击由所在的 GridView 处理。
 */
public class AdapterDirayPics extends QTTBaseAdapter<String> {

	/**
	 * The side length in pixels, because AbsListView.LayoutParams takes pixels.
	 */
	private int itemWidth;

	public AdapterDirayPics(Context context, List<String> data, int itemWidth) {
		super(context, data);
		this.itemWidth = itemWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only a new view gets its scale type and size set. A recycled view already carries both.
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		}
		// The image is loaded on every bind, so a recycled cell switches to the URL of its new
		// position.
		ImageLoaderHelper.getInstance().displayImage(getItem(position), imageView);
		return imageView;
	}
}
