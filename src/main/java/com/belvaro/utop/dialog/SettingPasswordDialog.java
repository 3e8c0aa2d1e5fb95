/*
 * Last step of registration or password reset. setPassword checks that the password is 6 to 16
 * characters, passes the letters-and-numbers check and matches the repeat. It then sends the phone
 * and the MD5 of the password through setPassword for type 0 or updatePassword otherwise. The
 * expected success code depends on type. On success the dialog closes and LoginDialog opens; any
 * other code or a network failure shows a toast.
 */
package com.belvaro.utop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.ClassRegex;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.MD5Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证后设置登录密码(MD5)：type 0 注册新账户(ID0010)，否则重设密码(ID0024)，成功后打开登录框
 */
public class SettingPasswordDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private EditText passwordEdit, passwordAgainEdit;
	private int type;
	private String phoneNum;

	public SettingPasswordDialog(Context context, int type, String phone) {
		super(context, R.style.MyDialog);
		mContext = context;
		this.type = type;
		phoneNum = phone;
		View v = LayoutInflater.from(mContext).inflate(R.layout.tab_dialog_setpassword, null);
		((TextView) v.findViewById(R.id.txt_title)).setText(type == 0 ? "设置密码" : "重设密码");
		passwordEdit = (EditText) v.findViewById(R.id.edit_pwd);
		passwordAgainEdit = (EditText) v.findViewById(R.id.edit_pwd_again);
		v.findViewById(R.id.btn_back).setOnClickListener(this);
		v.findViewById(R.id.btn_next).setOnClickListener(this);
		setContentView(v);
		setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// As in RegistDialog, the context must be an Activity, and the width is set to 90% of the
		// display.
		Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		lp.width = (int) (0.9 * d.getWidth());
		getWindow().setAttributes(lp);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			dismiss();
			break;
		case R.id.btn_next:
			setPassword();
			break;
		}
	}

	private void setPassword() {
		// Both fields are trimmed, so leading and trailing spaces never count as part of the
		// password.
		String password = passwordEdit.getText().toString().trim();
		// E.g. "abc12" has 5 characters and fails the length check before the regex runs.
		if (password.length() < 6 || password.length() > 16 || !ClassRegex.getPatternLettersAndNumbers(password)) {
			Util.toastMessage(mContext, mContext.getString(R.string.input_right_ps));
			return;
		}
		if (!password.equals(passwordAgainEdit.getText().toString().trim())) {
			Util.toastMessage(mContext, "两次输入的密码不一致.");
			return;
		}
		Util.showProgressDialog(mContext, "提示", "正在提交,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("userMobile", phoneNum);
		// Only the MD5 digest of the password is put into the request body.
		params_body.put("password", MD5Util.getMD5(password));
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					int resCode = new JSONObject(responseInfo.result).getInt("resCode");
					// Type 0 expects 10111 and any other type expects 10241; e.g. a reset answered
					// with 10111 counts as a failure.
					if (resCode == (type == 0 ? 10111 : 10241)) {
						dismiss();
						Util.toastMessage(mContext, type == 0 ? "注册成功,请登录." : "密码已重设,请登录.");
						new LoginDialog(mContext, null, null).show();
					} else {
						Util.toastMessage(mContext, "操作失败.");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(mContext, "请求失败,请检查网络.");
			}
		};
		if (type == 0) {
			HttpInterfaceImpl.getInstance().setPassword(mContext, params_body, callBack);
		} else {
			HttpInterfaceImpl.getInstance().updatePassword(mContext, params_body, callBack);
		}
	}
}
