package com.belvaro.utop.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Common base of the app's screens: the screen itself as {@code context}, its inflater, the
 * circular avatar image options, string lookup and hiding the soft keyboard.
 */
public class BaseActivity extends FragmentActivity {

	protected Context context;
	protected LayoutInflater inflater;

	// 圆形头像
	protected DisplayImageOptions options_circle = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new CircleBitmapDisplayer()).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(this);
	}

	public String getStringsValue(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * Hides the soft keyboard of the focused view; without a focused view nothing changes.
	 */
	public void hideInputWindow() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
