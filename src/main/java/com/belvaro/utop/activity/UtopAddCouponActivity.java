/*
 * Lets the user type or scan a coupon code and sends it to the server's coupon exchange request,
 * then shows a message chosen by the reply's "resCode". Only a successful exchange sets isEdit,
 * and goBack reads that flag to decide whether the caller gets RESULT_OK before the activity
 * finishes. The scan button starts a capture activity with request code 1. When it returns, the
 * decoded text is placed in the field and submitted straight away. The three picker callbacks have
 * empty bodies.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.pics.PicWayPopByDismiss;
import com.belvaro.utop.province.ProvinceActivity;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.TextViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UtopAddCouponActivity extends ProvinceActivity implements
		View.OnClickListener, PicWayPopByDismiss.CallBack, PicWayPopByDismiss.DiyDismiss {

	private Context mContext;
	private Button btn_submit;
	private EditText edit_Code;
	
	/**
	 * Becomes true only after the server accepts the exchange. goBack checks it, so leaving
	 * without a successful exchange sets no result.
	 */
	private boolean isEdit = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_coupon_layout);
		mContext=this;
		findView();
	}

	private void findView() {
		((TextView) findViewById(R.id.txt_title)).setText("兑换优惠");
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		edit_Code = (EditText) findViewById(R.id.edit_Code);
		
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		// The header's right-hand image is reused as the scan button. Its icon is replaced and its
		// clicks open the scanner.
		ImageView img_kefu = (ImageView) findViewById(R.id.img_kefu);
		img_kefu.setImageResource(R.drawable.ic_saoyisao);
		img_kefu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			goBack();
			break;
		case R.id.btn_submit:
			uploadFeed();
			break;
		case R.id.img_kefu:
			// The scan result comes back through onActivityResult under SCANNIN_GREQUEST_CODE.
			Intent intentMessage = new Intent(context, MipcaActivityCapture.class);
			intentMessage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentMessage, SCANNIN_GREQUEST_CODE);
			break;
		}
	}
	
	/** 二维码请求码 */
	public static final int SCANNIN_GREQUEST_CODE = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The scanner's text is read from the "result" extra. An empty value shows a "not
				// a coupon code" toast and is never submitted. A cancelled scan, with any result
				// other than RESULT_OK, does nothing.
				String rltString = data.getExtras().getString("result");
				if(!TextUtils.isEmpty(rltString)){
					edit_Code.setText(rltString);
					// After the cursor is placed, the code is submitted at once, so a scan needs
					// no tap on the submit button.
					TextViewUtil.setSelection(edit_Code);
					uploadFeed();
				}else{
					Util.toastMessage(this, "该二维码不是优惠码.");
				}
			}
			break;
		}
	}

	@Override
	public void takePic() {

	}

	@Override
	public void findPic() {

	}

	@Override
	public void myDismiss() {

	}

	/**
	 * Empty input is rejected with a toast and nothing is sent. Otherwise the code goes out as the
	 * "couponCode" field while a progress dialog shows. The dialog is closed on every outcome: in
	 * the finally block after a reply, and directly on HTTP failure.
	 */
	private void uploadFeed() {
		String couponCode = edit_Code.getText().toString();
		if (TextUtils.isEmpty(couponCode)) {
			Util.toastMessage(this, "请填写优惠码");
		} else {
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("couponCode", couponCode);
			Util.showProgressDialog(this, "",
					getStringsValue(R.string.tips_request_upload));
			HttpInterfaceImpl.getInstance().exchangeCoupon(context, bodyMap,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								JSONObject job = new JSONObject(
										responseInfo.result);
								// A body that is not JSON, or one without "resCode", throws into
								// the catch below and shows the generic failure message.
								int resCode = job.getInt("resCode");
								// Only 103481 counts as success. 103482 to 103485 each map to
								// their own message, and any other code gets the generic failure
								// text.
								if (resCode == 103481) {
									isEdit = true;
									Util.toastMessage(UtopAddCouponActivity.this, "兑换成功.");
									goBack();
								}else if(resCode == 103482){
									Util.toastMessage(UtopAddCouponActivity.this, "你已兑换该优惠券.");
								}else if(resCode == 103483){
									Util.toastMessage(UtopAddCouponActivity.this, "该优惠券已被兑换完了.");
								}else if(resCode == 103484){
									Util.toastMessage(UtopAddCouponActivity.this, "该优惠码已过期(活动已结束).");
								}else if(resCode == 103485){
									Util.toastMessage(UtopAddCouponActivity.this, "错误的兑换码.");
								}else{
									Util.toastMessage(UtopAddCouponActivity.this, getString(R.string.request_error_failed));
								}
							} catch (Exception e) {
								Util.toastMessage(UtopAddCouponActivity.this, getString(R.string.request_error_failed));
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(UtopAddCouponActivity.this, getString(R.string.request_error_failed));
						}
					});
		}
	}
	
	/**
	 * Back, the back button and a successful exchange all end here. The result is set only when
	 * isEdit is true.
	 */
	private void goBack(){
		if(isEdit){
			setResult(RESULT_OK);
		}
		finish();
	}
}
