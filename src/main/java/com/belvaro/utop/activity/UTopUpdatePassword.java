/*
 * Lets the user change their password. onCreate binds the views, and the submit button runs
 * updatePassword only when Wi-Fi or mobile data is available. updatePassword checks the three
 * trimmed inputs on the device, hashes the old and new passwords with MD5, and sends them through
 * HttpInterfaceImpl. The response callback reads resCode and either saves the new login info or
 * shows an error toast. The password fields are instance state: updatePassword writes them, and
 * the callback reads them again later.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.ClassRegex;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.MD5Util;
import com.belvaro.utop.util.NetState;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UTopUpdatePassword extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Hold the trimmed inputs. Before the request, passwordOld and password are overwritten with
	 * their MD5 hashes, so the callback sees the hashed values.
	 */
	String passwordOld;// 旧密码
	String password; // 新密码
	String passwordAgain; // 再输入一次新密码
	EditText editPassword, editPasswordAgain, meditPasswordOld;
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_activity_updatepassword);
		initView();// 绑定控件
	}

	TextView txtTitle;// 标题
	ImageView mimageView_back;// 返回按钮

	/**
	 * Must run after setContentView, because every lookup uses the inflated layout. Both the back
	 * icon and the submit button are handled by onClick.
	 */
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText(R.string.update_password);
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		meditPasswordOld = (EditText) findViewById(R.id.edit_passwordOld);
		editPassword = (EditText) findViewById(R.id.edit_password);
		editPasswordAgain = (EditText) findViewById(R.id.edit_passwordAgain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit:
			// Without Wi-Fi or mobile data, no validation or request happens and only a toast is
			// shown.
			if (NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState()) {
				updatePassword();// 更新密码
			} else {
				Util.toastMessage(UTopUpdatePassword.this,context.getString(R.string.no_network));
			}
			
			break;
		default:
			break;
		}
	}

	// 更新密码
	private void updatePassword() {
		// Checks run in order: old password, then new, then the repeat, then the match and
		// difference rules. Each must be 6 to 16 characters after trimming and pass
		// getPatternLettersAndNumbers, so "  abc123 " counts as 6 characters.
		passwordOld = meditPasswordOld.getText().toString().trim();
		password = editPassword.getText().toString().trim();
		passwordAgain = editPasswordAgain.getText().toString().trim();
		if (passwordOld.length() >= 6 && passwordOld.length() <= 16 && ClassRegex.getPatternLettersAndNumbers(passwordOld)) {
			if (password.length() >= 6 && passwordAgain.length() >= 6 && password.length() <= 16 && ClassRegex.getPatternLettersAndNumbers(password)) {				
				if (passwordAgain.length() >= 6 && passwordAgain.length() <= 16 && ClassRegex.getPatternLettersAndNumbers(passwordAgain) && passwordAgain.length() >= 6) {
					// Both comparisons use plain text before hashing, so a mismatched repeat is
					// rejected first, and then a new password identical to the old one.
					if (!password.equals(passwordAgain)) {
						Util.toastMessage(UTopUpdatePassword.this,context.getString(R.string.nesps_same_againnewps));
					} else if (password.equals(passwordOld)) {
						Util.toastMessage(UTopUpdatePassword.this,context.getString(R.string.nesps_same_oldps));
					} else {
						// Shown before the request and closed again in both callback paths.
						Util.showProgressDialog(UTopUpdatePassword.this, "提示", "正在验证数据,请稍后...");
						// 旧密码md5加密
						passwordOld = MD5Util.getMD5(passwordOld);
						// 新密码md5加密
						password = MD5Util.getMD5(password);

						HttpInterfaceImpl.getInstance().updatePassword(
								context,passwordOld, password,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										try {
											// A response that is not valid JSON, or that lacks a
											// field read below, goes to the catch block with no
											// toast. The finally block still closes the progress
											// dialog.
											JSONObject jObject = new JSONObject(
													responseInfo.result);
											int resCode = jObject
													.getInt("resCode");
											if (resCode == 10471) {// 更改密码成功						
												String userID = jObject.getString("userID");
												String token = jObject.getString("token");
												// By now password holds the MD5 hash, so the stored
												// login info has the hashed new password together
												// with the returned userID and token, the saved
												// loginName and the city code.
												SharedPreferencesConfig.saveLoginInfo(UTopUpdatePassword.this, userID, SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "loginName"), password,token,SharedPreferencesConfig.getLocationCityCode(UTopUpdatePassword.this.getBaseContext()));
												Util.toastMessage(UTopUpdatePassword.this, "重置密码成功!");
												// After saving, a login dialog opens on
												// V12PswdManager.mActivity and this screen closes.
												LoginDialog loginDialog = new LoginDialog(V12PswdManager.mActivity, null, null);
												loginDialog.show();													
												finish();
											}else if(10472 == resCode){
												Util.toastMessage(UTopUpdatePassword.this, "重置密码失败,旧密码错误.");											
											}else if(10473 == resCode){
												Util.toastMessage(UTopUpdatePassword.this, "重置密码失败,密码格式不符合要求.");											
											}else{
												// Any resCode other than the three handled values
												// gets this generic message.
												Util.toastMessage(UTopUpdatePassword.this, "重置密码失败,请检查网络.");	
											}
										} catch (JSONException e) {
											e.printStackTrace();
										} finally {
											Util.dismissDialog();
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// A transport failure only closes the dialog, and the user
										// sees no message.
										Util.dismissDialog();
									}
								});
					}

				} else {
					Util.toastMessage(UTopUpdatePassword.this,context.getString(R.string.input_right_nesps));
				}
 
			} else {
				Util.toastMessage(UTopUpdatePassword.this,context.getString(R.string.input_right_nesps));
			}
		} else {
			Util.toastMessage(UTopUpdatePassword.this,context.getString(R.string.input_old_ps));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
