/*
 * Password management screen that routes to the login-password and pay-password screens.
 * ViewUtils.inject sets the layout from @ContentView and wires the @OnClick methods, so it runs in
 * onCreate right after super. The static mActivity exposes the live instance to other code.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 密码管理  二级界面
 * @ClassName: V12PswdManager 
 */
@ContentView(R.layout.v12utop_pswdmanager)
public class V12PswdManager extends BaseActivity {

	public static Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mActivity = this;
	}
	
	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this instance, so destroying an older screen
		// leaves a newer one's reference intact.
		if (mActivity == this) {
			mActivity = null;
		}
		super.onDestroy();
	}
	
	@OnClick(R.id.imageView_back)
	public void goBack(final View view) {
		finish();
	}
	
	/**
	 * 登录密码修改 
	 */
	@OnClick(R.id.UtopUpdatePassword)
	public void toUTopUpdatePasswordActivity(final View view) {
		Intent intent = new Intent(V12PswdManager.this, UTopUpdatePassword.class);
		startActivity(intent);
	}
	
	/**
	 * 设置/重置密码
	 */
	@OnClick(R.id.SetingPayPswd)
	public void toSetPayPswd(final View view) {
		Intent intent = new Intent(V12PswdManager.this, V12SetingPayPswd.class);
		startActivity(intent);
	}

}
