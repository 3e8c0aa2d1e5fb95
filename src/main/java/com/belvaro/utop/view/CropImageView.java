package com.belvaro.utop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture slot of an upload form. It keeps the path of the file saved for the slot (null or
 * empty while the slot is free); once a path is set the picture fills the slot centre-cropped,
 * until removeCrop puts back the scale type the slot started with.
 */
public class CropImageView extends ImageView {

	private final ScaleType startScaleType;
	private String savePath;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startScaleType = getScaleType();
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
		if (!TextUtils.isEmpty(savePath)) {
			setScaleType(ScaleType.CENTER_CROP);
		}
	}

	public void removeCrop() {
		setScaleType(startScaleType);
	}
}
