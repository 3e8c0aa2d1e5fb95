package com.belvaro.utop.pics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvaro.utop.changeview.ImagePagerByChangeActivity;

import java.util.List;

/**
 * Click on one of a row of pictures: opens the full-screen pager over all of them at that one.
 */
public class PicClickListener implements View.OnClickListener {

	private final Context context;
	private final List<String> urls;
	private final int position;

	public PicClickListener(Context context, List<String> urls, int position) {
		this.context = context;
		this.urls = urls;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("imageUrls", urls.toArray(new String[urls.size()]));
		context.startActivity(intent);
	}
}
