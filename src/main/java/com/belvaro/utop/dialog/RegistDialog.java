/*
 * Phone-number step of registration, password recovery or service-application verification.
 * getMessageCode checks that the number has 11 digits and passes ClassRegex, logs the action, and
 * asks for an SMS code through reqRegSMScode for type 1 or rLoad otherwise. A resCode of 10091 or
 * 10131 closes this dialog and opens MessageCodeDialog with the same phone and type, plus the
 * bundle and activity when a bundle was given. Other codes show a toast. Back dismisses the dialog
 * and, when backToLogin is set, opens LoginDialog.
 */
package com.belvaro.utop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.ClassRegex;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入手机号并获取短信验证码，成功后进入 MessageCodeDialog：未注册的手机号用 ID0008，忘记密码时
 * 已注册的手机号用 ID0023。
 * type 0 注册，1 忘记密码，2 提交服务申请(bundle 同 MessageCodeDialog，activity 在申请成功后关闭)
 */
public class RegistDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private EditText phoneEdit;
	private int type;
	private boolean backToLogin;
	private Bundle mBundle;
	private Activity mActivity;

	/**
	 * phone 预填的手机号；backToLogin 为 true 时返回键回到登录框
	 */
	public RegistDialog(Context context, int type, String phone, boolean backToLogin) {
		// The short form passes a null bundle and activity, so on success MessageCodeDialog is
		// opened without them.
		this(context, type, phone, backToLogin, null, null);
	}

	public RegistDialog(Context context, int type, String phone, boolean backToLogin, Bundle bundle,
			Activity activity) {
		super(context, R.style.MyDialog);
		mContext = context;
		this.type = type;
		this.backToLogin = backToLogin;
		mBundle = bundle;
		mActivity = activity;
		View v = LayoutInflater.from(mContext).inflate(R.layout.tab_dialog_regist, null);
		((TextView) v.findViewById(R.id.txt_title)).setText(type == 0 ? "注册" : type == 1 ? "找回密码" : "验证手机号");
		phoneEdit = (EditText) v.findViewById(R.id.edit_phone);
		phoneEdit.setText(phone);
		v.findViewById(R.id.btn_back).setOnClickListener(this);
		v.findViewById(R.id.btn_next).setOnClickListener(this);
		setContentView(v);
		setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The context must be an Activity, because of this cast. The dialog takes 90% of the
		// screen width, e.g. 648 px on a 720 px wide display.
		Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		lp.width = (int) (0.9 * d.getWidth());
		getWindow().setAttributes(lp);
		// ADJUST_RESIZE lets the window shrink so the keyboard does not cover the field and the
		// buttons.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			dismiss();
			if (backToLogin) {
				new LoginDialog(mContext, null, null).show();
			}
			break;
		case R.id.btn_next:
			getMessageCode();
			break;
		}
	}

	private void getMessageCode() {
		final String phone = phoneEdit.getText().toString().trim();
		// Both checks must pass; e.g. a 10-digit number is rejected here and no request is sent.
		if (phone.length() != 11 || !ClassRegex.getPatternCheckPhoneNum(phone)) {
			Util.toastMessage(mContext, mContext.getString(R.string.input_right_phone));
			return;
		}
		// The log row is written before the request, so it is recorded whatever the response.
		UILApplication.logOperator.add(new TLog("获取短信.", "3", DoDate.getLocalTime()));
		Util.showProgressDialog(mContext, "提示", "正在获取短信,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("userMobile", phone);
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					int resCode = new JSONObject(responseInfo.result).getInt("resCode");
					// Either success code opens the next step, whichever endpoint was called.
					if (resCode == 10091 || resCode == 10131) {
						dismiss();
						if (mBundle != null) {
							new MessageCodeDialog(mContext, phone, type, mBundle, mActivity).show();
						} else {
							new MessageCodeDialog(mContext, phone, type).show();
						}
					} else if (resCode == 10092) {
						Util.toastMessage(mContext, "手机号码已经被注册.");
					} else if (resCode == 10132) {
						Util.toastMessage(mContext, "手机号码未注册.");
					} else {
						Util.toastMessage(mContext, "请求失败,请检查网络.");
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
		// Only type 1 uses reqRegSMScode; types 0 and 2 both use rLoad.
		if (type == 1) {
			HttpInterfaceImpl.getInstance().reqRegSMScode(mContext, params_body, callBack);
		} else {
			HttpInterfaceImpl.getInstance().rLoad(mContext, params_body, callBack);
		}
	}
}
