package com.belvaro.utop.changeview;

import android.os.Bundle;

import com.ralneren.photoview.PhotoViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's name for the image pager ({@link PhotoViewPagerActivity}): callers pass "imageUrls"
 * as a String[], which the pager reads as a list; "position", "isDelete" and the "urls" result
 * are the pager's own.
 */
public class ImagePagerByChangeActivity extends PhotoViewPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String[] urls = getIntent().getStringArrayExtra("imageUrls");
		if (urls != null) {
			getIntent().putStringArrayListExtra("imageUrls", new ArrayList<String>(Arrays.asList(urls)));
		}
		super.onCreate(savedInstanceState);
	}
}
