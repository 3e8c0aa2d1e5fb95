/*
 * Shows one image at full size. newInstance stores the URL in the fragment arguments, and
 * onCreateView builds a plain ImageView and hands it and that URL to ImageLoaderHelper.
 */
package com.belvaro.utop.changeview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaro.utop.util.ImageLoaderHelper;

/**
 * 一页大图：图片地址放在 arguments 的 "url" 里，重建时也能取回。
 */
public class ImageDetailFragment extends Fragment {

	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		// FIT_CENTER scales the whole image into the view and keeps its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// If the fragment has no arguments, null is passed to the loader as the URL.
		String url = getArguments() != null ? getArguments().getString("url") : null;
		ImageLoaderHelper.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
