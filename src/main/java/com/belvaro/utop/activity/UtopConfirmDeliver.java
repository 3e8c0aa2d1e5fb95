/*
 * Confirms receipt of an order with the payment password. It reads the order id, code and amount
 * from the intent and shows the amount. On submit it sends the order id, the order code and the
 * MD5 of the trimmed password to confirmDeliver. The reply is read as a string map. On the success
 * code the activity finishes with RESULT_OK and returns the new state. The other codes show a
 * toast and the page stays open. The header link opens the password-setting screen.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.MD5Util;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class UtopConfirmDeliver extends V12BaseActivity implements
		android.view.View.OnClickListener {

	private TextView mDesc;
	private TextView mMoney;
	private ImageView mBack;
	private Button submit;
	private TextView mSettingPassword;
	private TextView mTitleName;
	private EditText pwdEdit;

	private String orderId;
	private double totalMoney;
	private String orderCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v33sys_shop_cashier);
		mDesc = (TextView) findViewById(R.id.sytfwmc);
		mMoney = (TextView) findViewById(R.id.sytzfje);
		mBack = (ImageView) findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);
		mTitleName = (TextView) findViewById(R.id.title_name);
		mTitleName.setText("确认收货");
		mSettingPassword = (TextView) findViewById(R.id.setting_password);
		mSettingPassword.setVisibility(View.VISIBLE);
		mSettingPassword.setOnClickListener(this);
		pwdEdit = (EditText) findViewById(R.id.edPswd);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mDesc.setVisibility(View.GONE);
		orderId = getIntent().getStringExtra("orderId");
		// A missing extra defaults to 0. String.valueOf prints a double with a fractional part, so
		// 12 shows as "12.0" and 12.5 as "12.5".
		totalMoney = getIntent().getDoubleExtra("totalMoney", 0);
		orderCode = getIntent().getStringExtra("orderCode");
		mMoney.setText(String.format("支付金额：￥%1$s", String.valueOf(totalMoney)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		case R.id.setting_password:
			Intent intent = new Intent(this, V12SetingPayPswd.class);
			startActivity(intent);
			break;
		case R.id.submit: //确认
			// An empty or whitespace-only password blocks the request with a toast. The same
			// trimmed text is what gets hashed below.
			if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
				Toast.makeText(this, "请输入平台密码", Toast.LENGTH_SHORT).show();
			} else {

				Map<String, String> bodyMap = new HashMap<String, String>();
				bodyMap.put("orderId", orderId);
				bodyMap.put("orderCode", orderCode);
				bodyMap.put("secretKey",
						MD5Util.getMD5(pwdEdit.getText().toString().trim()));

				HttpInterfaceImpl.getInstance().confirmDeliver(this, bodyMap,
						new QTTRequestCallBack(this, "正在确认收货") {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);

								// The reply is parsed as a flat map of strings; Gson reads JSON
								// numbers here as their string form.
								Map<String, String> map = new Gson()
										.fromJson(
												responseInfo.result,
												new TypeToken<Map<String, String>>() {
												}.getType());

								String code = map.get("resCode");
								// Only "102061" takes the success path. The listed error codes and
								// any other value each show a toast, and the activity stays open.
								if ("102061"
										.equals(map.get("resCode"))) {
									showToast("确认成功");
									Intent vIntent = new Intent(
											UtopConfirmDeliver.this,
											UtopGoodsOrderDesc.class);
									String state = map.get("state");
									String stateName = map.get("stateName");
									vIntent.putExtra("orderId", orderId);
									// Integer.valueOf needs state to be a decimal integer string,
									// for example "3" gives 3; the extra is stored as an Integer.
									vIntent.putExtra("state", Integer.valueOf(state));
									vIntent.putExtra("stateName", stateName);
									// The intent names UtopGoodsOrderDesc but is only handed to
									// setResult, so the caller receives it in onActivityResult
									// instead of it being started here.
									setResult(Activity.RESULT_OK, vIntent);
									finish();
								} else if("102062".equals(code)){
									showToast("请输入支付密码");
								} else if("102065".equals(code)){
									showToast("支付密码错误");
								} else if("102066".equals(code)){
									showToast("已经连续5次错误");
								} else {
									showToast("服务器异常，确认失败");
								}
							}
						});
			}
			break;
		}
	}
}
