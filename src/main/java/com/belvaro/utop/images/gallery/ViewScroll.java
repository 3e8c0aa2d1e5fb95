/*
 * Builds a screen-sized AbsoluteLayout holding one TouchView, loads the image at path into it with
 * the given ImageLoader, and hands the view's clicks to cb.
 */
package com.belvaro.utop.images.gallery;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utop.util.ProjectConfig;

/**
 * 
 * @ClassName: ViewScroll
 * @Description: 滚动控件
 * 
 */
public class ViewScroll extends AbsoluteLayout {

	private TouchView tv;/** 自定义控件 **/

	private int screenW;//屏幕宽

	private int screenH;//屏幕高

	public ViewScroll(Context context, String path, ImageLoader imageLoad, 
			final ViewScrollClick.OnClickListenerViewScroll cb) {
		super(context);
		//得到屏幕的宽度和高度
		screenW = ProjectConfig.getInstence().getWidth();
		screenH = ProjectConfig.getInstence().getHeight();
		tv = new TouchView(context,screenW,screenH);
		//设置缩放类型
		tv.setScaleType(ImageView.ScaleType.FIT_XY);
		tv.setLayoutParams(new LayoutParams(screenW, screenH, 0, 0));
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//回调
				cb.execute(null);
			}
		});
		imageLoad.displayImage(path, tv);
		addView(tv);
	}
}
