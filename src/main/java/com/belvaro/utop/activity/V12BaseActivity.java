package com.belvaro.utop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Base of the V12 screens: adds the screen as {@code mActivity} and a short toast.
 */
public class V12BaseActivity extends BaseActivity {

	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
