/*
 * A lazily created singleton holds two option sets built once. Both cache in memory and on disk,
 * respect EXIF rotation and decode as RGB_565, which uses 2 bytes per pixel and has no alpha.
 * Every call hands off to the library's ImageLoader singleton, which must already be configured.
 * The overload taking options lets callers bypass both sets.
 */
package com.belvaro.utop.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads pictures by URL into image views through the app's ImageLoader, cached in memory and on
 * disk; circle pictures for avatars.
 */
public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Copies every setting of options and only swaps in the circle displayer, so avatars are
	 * cached the same way.
	 */
	private final DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
			.cloneFrom(options).displayer(new CircleBitmapDisplayer()).build();

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public void displayImage(String url, ImageView imageView, DisplayImageOptions displayOptions) {
		ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
	}

	public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}

	public void displayCircleImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, circleOptions);
	}
}
