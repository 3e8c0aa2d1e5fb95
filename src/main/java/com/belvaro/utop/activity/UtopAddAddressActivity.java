/*
 * Collects a delivery address in a form and saves it, either as a new address or as an update to
 * an existing one. onCreate sets the mode: with the edit flag it reads the passed AddressInfo and
 * fills every field. That non-null info then makes save call the update request with the address
 * id, and makes okCode expect the update's success code. On success the caller gets RESULT_OK with
 * isrefresh=true; otherwise a failure toast shows and the form stays open.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.model.AddressInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新增（ID0220）或修改（ID0221，extras edit=true 与 info）收货地址；保存成功后返回 isrefresh=true。
 */
public class UtopAddAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Non-null only in edit mode. It is the one switch between add and update in both save and
	 * okCode.
	 */
	private AddressInfo info;
	private EditText mName, mPhone, mZipCode, mProvince, mCity, mArea, mAddress;
	private CheckBox mDefault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_add_address);
		mName = (EditText) findViewById(R.id.c_buyer_name);
		mPhone = (EditText) findViewById(R.id.c_buyer_phone);
		mZipCode = (EditText) findViewById(R.id.c_zip_code);
		mProvince = (EditText) findViewById(R.id.c_province_name);
		mCity = (EditText) findViewById(R.id.c_city_name);
		mArea = (EditText) findViewById(R.id.c_area_name);
		mAddress = (EditText) findViewById(R.id.c_address);
		mDefault = (CheckBox) findViewById(R.id.c_default_flag);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.c_save_btn).setOnClickListener(this);
		if (getIntent().getBooleanExtra("edit", false)) {
			// Edit mode expects the info extra to be present, because every field below is read
			// from it.
			info = (AddressInfo) getIntent().getSerializableExtra("info");
			mName.setText(info.getBuyerName());
			mPhone.setText(info.getBuyerPhone());
			mZipCode.setText(info.getZipCode());
			mProvince.setText(info.getProvinceName());
			mCity.setText(info.getCityName());
			mArea.setText(info.getAreaName());
			mAddress.setText(info.getAddress());
			// A defaultFlag of 1 marks the default address, matching the "1"/"0" that save sends.
			mDefault.setChecked(info.getDefaultFlag() == 1);
		}
	}

	private void save() {
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("buyerName", mName.getText().toString().trim());
		bodyParams.put("buyerPhone", mPhone.getText().toString().trim());
		bodyParams.put("zipCode", mZipCode.getText().toString().trim());
		bodyParams.put("provinceName", mProvince.getText().toString().trim());
		bodyParams.put("cityName", mCity.getText().toString().trim());
		bodyParams.put("areaName", mArea.getText().toString().trim());
		bodyParams.put("address", mAddress.getText().toString().trim());
		// Every value is sent as a string, the checkbox flag included.
		bodyParams.put("defaultFlag", mDefault.isChecked() ? "1" : "0");
		// Only name, phone and address are required; the zip code and region fields may go out
		// empty.
		if (TextUtils.isEmpty(bodyParams.get("buyerName"))
				|| TextUtils.isEmpty(bodyParams.get("buyerPhone"))
				|| TextUtils.isEmpty(bodyParams.get("address"))) {
			Util.toastMessage(this, "请填写收货人、电话和地址");
			return;
		}
		QTTRequestCallBack callBack = new QTTRequestCallBack(this) {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				try {
					// The expected code depends on the mode, so an update that answers 102201 is
					// treated as a failure.
					if (new JSONObject(resp.result).getInt("resCode") == okCode()) {
						Intent intent = new Intent();
						intent.putExtra("isrefresh", true);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Util.toastMessage(UtopAddAddressActivity.this,
								getString(R.string.falier_str));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Placed in finally so it runs after a success code, a failure code or an
					// unparsable reply alike.
					Util.dismissDialog();
				}
			}
		};
		if (info == null) {
			HttpInterfaceImpl.getInstance().addAddressInfo(this, bodyParams, callBack);
		} else {
			// The update reuses the same map and adds the id of the address being edited.
			bodyParams.put("addressId", info.getId());
			HttpInterfaceImpl.getInstance().UpdateAddressInfo(this, bodyParams, callBack);
		}
	}

	/** ID0220 成功 102201，ID0221 成功 102211 */
	private int okCode() {
		return info == null ? 102201 : 102211;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.c_save_btn:
			save();
			break;
		default:
			break;
		}
	}
}
