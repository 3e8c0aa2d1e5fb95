/*
 * Sends a booking request to one service provider. onCreate sets the screen title from userName
 * and binds five text fields. Any click other than back builds the request from the intent's
 * businessID and type plus the text of the fields, then posts it. A 101401 reply toasts success
 * and closes the screen; any other code toasts failure and keeps the form.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.RequestParams;
import com.belvaro.utop.model.UTopBaseResp;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Books the servant "businessID" of role "type" (1 designer, 4 foreman, 6 supervisor; "userName"
 * names it when given): the client's name, mobile, village, area and wishes go out through ID0140.
 */
public class V12UtopBook extends BaseActivity implements View.OnClickListener {

	private EditText edName, edMobile, edVillage, edArea, edDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_book);
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("userName"));
		edName = (EditText) findViewById(R.id.edName);
		edMobile = (EditText) findViewById(R.id.edMobile);
		edVillage = (EditText) findViewById(R.id.edVillage);
		edArea = (EditText) findViewById(R.id.edArea);
		edDesc = (EditText) findViewById(R.id.edDesc);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click that is not back falls through to the submit code below, so only these two
		// listeners are needed.
		if (v.getId() == R.id.imageView_back) {
			finish();
			return;
		}
		Map<String, String> body = new HashMap<String, String>();
		// The ids are read from the intent on each submit rather than stored, and type is sent as
		// servantRoleId.
		body.put("businessID", getIntent().getStringExtra("businessID"));
		body.put("servantRoleId", getIntent().getStringExtra("type"));
		// Field text is sent exactly as typed, without trimming.
		body.put("clientName", edName.getText().toString());
		body.put("clientMobile", edMobile.getText().toString());
		body.put("villageName", edVillage.getText().toString());
		body.put("decorateArea", edArea.getText().toString());
		body.put("description", edDesc.getText().toString());
		RequestParams requestParams = new RequestParams();
		// The map is sent as one JSON string in the body form field.
		requestParams.addBodyParameter("body", new Gson().toJson(body));
		HttpInterfaceImpl.getInstance().book(this, requestParams, new QTTRequestCallBack(this) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// Only 101401 counts as success.
				if (new Gson().fromJson(responseInfo.result, UTopBaseResp.class).getResCode() == 101401) {
					Util.toastMessage(V12UtopBook.this, getString(R.string.shared_book_done));
					finish();
				} else {
					Util.toastMessage(V12UtopBook.this, getString(R.string.shared_book_failed));
				}
			}
		});
	}
}
