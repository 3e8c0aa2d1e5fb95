package com.belvaro.utop.pics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvaro.utop.util.ImageLoaderHelper;

/**
 * Full-screen popup showing one picture on black; a tap closes it.
 */
public class PicShowSign extends PopupWindow {

	private final ImageView imageView;

	public PicShowSign(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(imageView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.BLACK));
	}

	/**
	 * Loads the picture at uri (e.g. "file://" + path) into the popup.
	 */
	public void show(String uri) {
		ImageLoaderHelper.getInstance().displayImage(uri, imageView);
	}
}
