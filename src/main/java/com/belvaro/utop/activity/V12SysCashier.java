/*
 * Shows a checkout screen for one order phase. Once the user enters a payment password and rates
 * three aspects, it verifies the password with the server and then submits the ratings as the
 * payment step. initData reads a ParseOrderBean from the "info" extra, builds the title and
 * amount, and picks the rating labels by order type. checkPayPassword validates the input locally
 * and hashes the password; on the success code it calls commentSubmit, which posts the ratings
 * and, on success, posts "updateOrder" through EventBus and closes the screen. A link opens
 * V12SetingPayPswd to set a payment password.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utop.controller.StaticOrderType;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.MD5Util;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@ContentView(value = R.layout.v12sys_cashier)
public class V12SysCashier extends V12BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.edPswd)
	private EditText edPswd;
	
	@ViewInject(R.id.setting_password)
	private TextView setting_password;
	
	@ViewInject(R.id.sytfwmc)
	private TextView sytfwmc;
	
	@ViewInject(R.id.sytzfje)
	private TextView sytzfje;

	@ViewInject(R.id.service_RatingBar)
	private RatingBar service_RatingBar;

	@ViewInject(R.id.txt_service)
	private TextView txt_service;

	@ViewInject(R.id.design_level_RatingBar)
	private RatingBar design_level_RatingBar;

	@ViewInject(R.id.txt_level)
	private TextView txt_level;

	@ViewInject(R.id.comm_skills_RatingBar)
	private RatingBar comm_skills_RatingBar;

	@ViewInject(R.id.txt_skills)
	private TextView txt_skills;

	/**
	 * The caller passes this order in; initData reads it, and commentSubmit reads it again for its
	 * phase code.
	 */
	ParseOrderBean info;
	/**
	 * This is set only when the intent carries the isFindCom extra, and the same check decides
	 * whether the make-up fee is added to the amount.
	 */
	private boolean isFindCom;

	String objectTypeId;  // 订单类型id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}
	
	private void initCommmentData() {
		// objectTypeId must be set before this runs, which initData does; any type other than 5, 4
		// or 6 leaves the label texts unchanged.
		if (objectTypeId.equals("5")) {
			txt_service.setText("服务态度");
			txt_level.setText("设计水平");
			txt_skills.setText("沟通能力");


		} else if (objectTypeId.equals("4")) {
			txt_service.setText("服务态度");
			txt_level.setText("施工质量");
			txt_skills.setText("进度控制");


		} else if (objectTypeId.equals("6")) {
			txt_service.setText("服务态度");
			txt_level.setText("专业技能");
			txt_skills.setText("沟通能力");

		}
	}
	
	private void initData() {
		setting_password.setOnClickListener(this);
		// The caller must supply "info", because every later line in this method reads it.
		info = (ParseOrderBean) getIntent().getSerializableExtra("info");
		// The title joins the order type name from StaticOrderType and the phase name with a
		// hyphen.
		sytfwmc.setText(String.format("%1$s-%2$s", StaticOrderType.matchOrderType(info.getOrderType()),info.getPhaseOrderName()));
		objectTypeId = String.valueOf(info.getOrderType());
		if (getIntent().hasExtra("isFindCom")) {
			isFindCom = getIntent().getBooleanExtra("isFindCom",false);
			// The make-up fee enters the sum through its double value; for example, fees of 50 and
			// 200 add up to 250.
			BigDecimal makeUpFreeBig = new BigDecimal(info.getMakeUpFee().doubleValue());
			BigDecimal phaseOrderFeeBig = new BigDecimal(info.getPhaseOrderFee());
			String totalMoney = TextViewUtil.bigDecimalAdd(makeUpFreeBig,phaseOrderFeeBig);
			sytzfje.setText(String.format("支付金额：￥%1$s", totalMoney));
		}else{
			// Without the extra, only the phase fee is shown.
			sytzfje.setText(String.format("支付金额：￥%1$s", info.getPhaseOrderFee()));
		}
		initCommmentData();
	}
	
	@OnClick(R.id.untbtnBack)
	public void goBack(View view) {
		finish();
	}

	@OnClick(R.id.tv_submit)
	public void submit(View view) {
		checkPayPassword();
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Any other click routed through this listener does nothing.
		case R.id.setting_password:
			Intent intent = new Intent(this, V12SetingPayPswd.class);
			startActivity(intent);
			break;		
		default:
			break;
		}
	}

	//验证支付密码  103351 成功 103355 密码错误
	private void checkPayPassword() {
		String payPassString = edPswd.getText().toString().trim();
		// Length is counted after trimming, and only 5 to 25 characters pass; for example, "1234"
		// is rejected before any request is made.
		if(TextUtils.isEmpty(payPassString)  || payPassString.length() < 5 || payPassString.length() > 25){
			Util.toastMessage(this, "请输入正确的支付密码");
			return;
		}else {

			// RatingBar returns a float, and passing it through its string keeps the value as
			// shown, so 3.5 becomes 3.5.
			Double objectLevel = Double.parseDouble(String.valueOf(service_RatingBar.getRating()));

			Double professionalLevel = Double.parseDouble(String.valueOf(design_level_RatingBar.getRating()));

			Double customerServiceLevel = Double.parseDouble(String.valueOf(comm_skills_RatingBar.getRating()));

			// Any bar left at 0 blocks the request, so the server is asked only when all three
			// aspects are rated.
			if(objectLevel <= 0 ||professionalLevel <= 0 || customerServiceLevel <= 0 ){
				Util.toastMessage(this, "请进行评分.");
				return;
			}

			Map<String, Object> bodyPramas = new HashMap<>();
			bodyPramas.put("payPassword", MD5Util.getMD5(payPassString));
			// The dialog is dismissed in finally on a reply and again in onFailure, so both paths
			// close it.
			Util.showProgressDialog(this,
					getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_upload));
			HttpInterfaceImpl.getInstance().checkPayPassword(V12SysCashier.this,
					bodyPramas, new QTTRequestCallBack(V12SysCashier.this) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								// getInt throws JSONException when resCode is missing or not a
								// number; the catch only prints the trace and no dialog is shown.
								int retCode = jsonObject.getInt("resCode");
								if (retCode == 103351) {
									// Payment goes ahead only through this branch; every other
									// code shows a message dialog and leaves the screen open.
									commentSubmit();
								} else if (retCode == 103355) {
									new BELVARODialog(V12SysCashier.this).
											ShowMessageDialog(R.layout.layout_message_dialog, getStringsValue(R.string.pay_ps_error));
								} else if (retCode == 103353) {
									new BELVARODialog(V12SysCashier.this).
											ShowMessageDialog(R.layout.layout_message_dialog, getStringsValue(R.string.pay_ps_error_five));
								} else if (retCode == 103354) {
									new BELVARODialog(V12SysCashier.this).
											ShowMessageDialog(R.layout.layout_message_dialog, getStringsValue(R.string.pay_no_ps));
								} else if (retCode == 103359) {
									new BELVARODialog(V12SysCashier.this).
											ShowMessageDialog(R.layout.layout_message_dialog, getStringsValue(R.string.pay_verify_fail));
								} else {
									new BELVARODialog(V12SysCashier.this).
											ShowMessageDialog(R.layout.layout_message_dialog, "验证异常失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(V12SysCashier.this,
									getStringsValue(R.string.request_error_failed));
						}
					});
		}
	}


	/**
	 * 上传评论数据
	 * */
	public void commentSubmit() {

		// The ratings are read and checked again here, because commentSubmit is public and does
		// not rely on the earlier check.
		Double objectLevel = Double.parseDouble(String.valueOf(service_RatingBar.getRating()));

		Double professionalLevel = Double.parseDouble(String.valueOf(design_level_RatingBar.getRating()));

		Double customerServiceLevel = Double.parseDouble(String.valueOf(comm_skills_RatingBar.getRating()));

		if(objectLevel <= 0 ||professionalLevel <= 0 || customerServiceLevel <= 0 ){
			Util.toastMessage(this, "请进行评分.");
			return;
		}

		Map<String, Object> bodyMap = new HashMap<>();
		bodyMap.put("phaseOrderCode", info.getPhaseOrderCode());

		// Each rating is sent as the string of its double value, so 4.0 is sent as "4.0".
		bodyMap.put("objLevel1", String.valueOf(objectLevel));

		bodyMap.put("objLevel2", String.valueOf(professionalLevel));

		bodyMap.put("objLevel3", String.valueOf(customerServiceLevel));

		HttpInterfaceImpl.getInstance().submitOrderLevel(this, bodyMap,
				new QTTRequestCallBack(this, "正在付款") {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						Log.e("V12SysCashier","responseInfo.result==="+responseInfo.result);
						Map<String, String> codeMap = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
						}.getType());
						// Unlike the password reply, this reply is parsed as a map of strings, so
						// resCode is compared as text.
						if ("103371".equals(codeMap.get("resCode"))) {
							showToast("付款成功");

							// An empty string is posted under the tag "updateOrder" for
							// subscribers of that tag, and then the cashier screen closes.
							EventBus.getDefault().post("", "updateOrder");
							V12SysCashier.this.finish();

						} else {
							showToast("付款失败");
						}
					}
				});
	}
}
