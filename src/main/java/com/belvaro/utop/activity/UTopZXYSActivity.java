package com.belvaro.utop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.model.UserInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.ClassRegex;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装修预算(智能报价)：填写称呼和手机号，作为报价申请(serviceType 1)提交(ID0260)，地区取自用户资料和当前城市
 */
public class UTopZXYSActivity extends BaseActivity implements View.OnClickListener {
	private EditText edit_name, edit_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity_zxys);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) findViewById(R.id.txt_title)).setText(title);
		}
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_phone.setText(SharedPreferencesConfig.getUserMobile(context));
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = edit_name.getText().toString().trim();
		String phone = edit_phone.getText().toString().trim();
		if (name.length() == 0) {
			Util.toastMessage(context, "请填写您的称呼.");
			return;
		}
		if (phone.length() != 11 || !ClassRegex.getPatternCheckPhoneNum(phone)) {
			Util.toastMessage(context, getString(R.string.input_right_phone));
			return;
		}
		UserInfo userInfo = new UserInfoOperator(context).select(SharedPreferencesConfig.getUserID(context));
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("userName", name);
		params_body.put("serviceType", "1");
		params_body.put("userMobile", phone);
		params_body.put("provinceCode", userInfo == null ? "" : userInfo.getProvinceCode());
		params_body.put("cityCode", SharedPreferencesConfig.getLocationCityCode(context));
		params_body.put("areaCode", userInfo == null ? "" : userInfo.getAreaCode());
		Util.showProgressDialog(context, "提示", "正在提交,请稍后...");
		HttpInterfaceImpl.getInstance().sendGDapplyInfo(context, params_body, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Util.dismissDialog();
				try {
					int resCode = new JSONObject(responseInfo.result).getInt("resCode");
					if (resCode == 102601) {
						Util.toastMessage(context, "申请成功");
						finish();
					} else {
						Util.toastMessage(context, "提交失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(context, "请求失败,请检查网络.");
			}
		});
	}
}
