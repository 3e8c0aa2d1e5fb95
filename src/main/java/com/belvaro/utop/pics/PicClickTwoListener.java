package com.belvaro.utop.pics;

import android.content.Context;

import java.util.Arrays;

/**
 * PicClickListener for pictures given as an array.
 */
public class PicClickTwoListener extends PicClickListener {

	public PicClickTwoListener(Context context, String[] urls, int position) {
		super(context, Arrays.asList(urls), position);
	}
}
