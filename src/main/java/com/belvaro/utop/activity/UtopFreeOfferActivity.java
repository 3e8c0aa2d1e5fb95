/*
 * Lets the user request one of three services (serviceType 0, 1 or 3, taken from the launching
 * intent) by entering a Chinese name and choosing a province, city and district. findView reads
 * the intent and sets the title, button text and the numbered brief lines for that type. It also
 * installs a watcher that strips every non-Chinese character from the name. Tapping the city field
 * opens a wheel popup built from the inherited province data, and saving there stores the three
 * names and codes in fields. Submitting checks the name and area, then sends the form through
 * HttpInterfaceImpl when logged in, or opens a RegistDialog carrying the same values otherwise.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.dialog.RegistDialog;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.province.ProvinceActivity;
import com.belvaro.utop.util.ClassRegex;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.EditerUtils;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.SelectSSQPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费报价管理
 */
public class UtopFreeOfferActivity extends ProvinceActivity implements View.OnClickListener {
	/**
	 * Read from the "serviceType" intent extra with default 0. It chooses the texts in findView,
	 * the analytics event in sendContentInfo and the value sent with the request; any other value
	 * keeps only the generic brief lines and logs no event.
	 */
	private int serviceType = 0;//0验房,1报价,3贷款
	private Button btn_submit;
	private TextView txt_city;
	private EditText edit_realName;
	private String realname;
	private String oldAddress;
	/**
	 * These three codes, like the three names below, stay null until the popup's save button is
	 * pressed.
	 */
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	private Context mContext;
	private String provinceName;
	private String cityName;
	private String areaName;
	private TextView titleTextView;
	private TextView briefOneTextView;
	private TextView brief_two_textView;
	private TextView brief_Three_textView;
	private TextView brief_four_textView;
	public static final int TYPE_MINE = 1;
	public static final int TYPE_PUBLIE = 2;
	/**
	 * Created on the first tap of the city field and then reused, so later openings show the same
	 * instance.
	 */
	SelectSSQPopupWindow selectSSQPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_offer_layout);
		UILApplication.logOperator.add(new TLog("进入免费报价", "37", DoDate.getLocalTime()));
		mContext = this;
		findView();
		initData();
	}

	private void findView() {
		serviceType =getIntent().getIntExtra("serviceType", 0);
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));		//设置title

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// This is the same view given the intent's "title" text above, so for types 0, 1 and 3
		// that text is replaced by a string resource.
		titleTextView = (TextView) findViewById(R.id.txt_title);
		briefOneTextView = (TextView) findViewById(R.id.brief_one_textView);
		brief_two_textView = (TextView) findViewById(R.id.brief_two_textView);
		brief_Three_textView = (TextView) findViewById(R.id.brief_three_textView);
		brief_four_textView = (TextView) findViewById(R.id.brief_four_textView);
		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_city.setOnClickListener(this);
		edit_realName = (EditText) findViewById(R.id.edit_realName);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		// Generic texts for lines one and three are set first; the inspection and loan branches
		// overwrite them.
		briefOneTextView.setText(Html.fromHtml("1.资深工长"+"<font color=#D91917>"+"免费"+"</font>"+"上门验房报价，最高比装修公司"+"<font color=#FD3E40>"+"省50%"+"</font>"));
		brief_Three_textView.setText(Html.fromHtml("3.分阶段支付装修款，直到"+"<font color=#FD3E40>"+"装修满意再付款"+"</font>"));
		if (serviceType==0) {                  //验房
			titleTextView.setText(R.string.free_home_inspection);
			btn_submit.setText(R.string.home_inspe);
			briefOneTextView.setText(Html.fromHtml("1.在线预约"+"<font color=#D91917>"+"免费"+"</font>"+"上门验房报价"));
			brief_two_textView.setText(Html.fromHtml("2.专业验房师一对一贴心服务"));
			// Inspection shows only two brief lines, so the third is hidden.
			brief_Three_textView.setVisibility(View.GONE);
		} else if(serviceType==1){			  //报价
			titleTextView.setText(R.string.free_offer);
			btn_submit.setText(R.string.apply_quotation);
		}else if(serviceType ==3){		      //贷款
			titleTextView.setText(R.string.decoration_loan);
			brief_four_textView.setVisibility(View.VISIBLE);
			//装修贷款相关信息
			briefOneTextView.setText(Html.fromHtml("1.放款快，最快"+"<font color=#FD3E40>"+"7天"+"</font>"+"拿到钱"));
			brief_two_textView.setText(Html.fromHtml("2.额度高，最高可贷"+"<font color=#FD3E40>"+"500万"+"</font>"));
			brief_Three_textView.setText(Html.fromHtml("3.门槛低，只要"+"<font color=#FD3E40>"+"有房"+"</font>"+"就可贷"));
			brief_four_textView.setText(Html.fromHtml("4.年限长，最长可贷"+"<font color=#FD3E40>"+"5年"+"</font>"));
			brief_Three_textView.setVisibility(View.VISIBLE);
			btn_submit.setText(R.string.decoration_loan_btn);
		}


		
		// 姓名只保留中文字符
		edit_realName.addTextChangedListener(new TextWatcher() {
			// Holds the latest text; afterTextChanged replaces it with the filtered result before
			// comparing.
			String tmp = "";
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				Log.e("wdsun", "onTextChanged  arg0 ==" + arg0);
				tmp = arg0.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}

			@Override
			public void afterTextChanged(Editable arg0) {
				String str = arg0.toString();
				// Special characters are removed first, then only characters that
				// EditerUtils.isChinese accepts are kept, in their original order.
				String str2 = ClassRegex.getPatternSpecialChar(arg0.toString());
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < str2.length(); i++) {
					if (EditerUtils.isChinese(str2.charAt(i))) {
						sb.append(str2.charAt(i));
					}

				}
				tmp = sb.toString();
				// setText re-enters this watcher, and the second pass produces the same string,
				// which stops the loop. For example, typing "张a" filters to "张", which differs, so
				// setText("张") runs; the nested call then filters "张" to "张", finds it equal, and
				// stops.
				if (!str.equals(tmp)) {
					edit_realName.setText(tmp);
				}

			}
		});
	}

	private void initData() {
		// Called from onCreate before any click can happen, so the province data the popup is
		// built from is loaded before showSelectedWindow_ssq first runs.
		initProvinceDatas();
		oldAddress = SharedPreferencesConfig
				.getSharedPreferencesValue(this, "userAddress",
						"address");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit: //确认提交
			sendContentInfo();
			break;
		case R.id.txt_city: //城市
			hideInputWindow();
			showSelectedWindow_ssq(v);
			break;
		}
	}
	
	
	private void showSelectedWindow_ssq(View v) {
		if(selectSSQPopupWindow==null){
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq, this, mProvinceDatas, mCitisDatasMap,
					mDistrictDatasMap,mProvinceCodeDatasMap,mCitisCodeDatasMap,mDistrictCodeDatasMap,itemsOnClick_ssq);
		}
		// Anchored at the bottom, horizontally centered, with no offset.
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	
	/**
	 * Any click inside the popup dismisses it, but only btn_save copies the wheel's current names
	 * and codes. The field then shows the three names joined with no separator, for example
	 * province, city and district names run together.
	 */
	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;
				
				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;
				txt_city.setText(provinceName + cityName + areaName);
				break;
			default:
				break;
			}

			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}

	};
	
	/**
	 * 提交内容信息
	 */
	private void sendContentInfo() {
		realname = edit_realName.getText().toString();
		// Because the watcher keeps only Chinese characters, this accepts 2 to 4 of them; for
		// example "王" is rejected and "王小明" passes.
		if (realname != null && !realname.isEmpty() && realname.length() >= 2 && realname.length() <= 4) {
			// Only the displayed area text is checked, not the stored codes.
			if (txt_city.getText() != null && !txt_city.getText().toString().isEmpty()) {
				if (ProjectConfig.getInstence().isLogin()) { // 已登录
					// One analytics event per known type; other values send the request without an
					// event.
					switch (serviceType) {
						case 0:
							MobclickAgent.onEvent(mContext, "Click_yf_submit");
							break;
						case 1:
							MobclickAgent.onEvent(mContext, "Click_bj_submit");
							break;
						case 3:
							MobclickAgent.onEvent(mContext, "Click_dk_submit");
							break;
					}
					String userMobile = SharedPreferencesConfig.getUserMobile(mContext);
					Log.e("UtopFreeOfferActivity", " userMobile userMobile===" + userMobile);
					Map<String, String> params_body = new HashMap<String, String>();
					params_body.put("userName", realname);
					// Sent as a decimal string, for example 3 becomes "3".
					params_body.put("serviceType", new StringBuilder(String.valueOf(serviceType)).toString());
					params_body.put("userMobile", userMobile);
					params_body.put("provinceCode", provinceCode);
					params_body.put("cityCode", cityCode);
					params_body.put("areaCode", areaCode);
					HttpInterfaceImpl.getInstance().sendGDapplyInfo(mContext, params_body, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String messageString = new String(responseInfo.result);
							Log.e("UtopFreeOfferActivity", " sendContentInfo messageString===" + messageString);
							try {
								// resCode 102601 shows a success toast and closes the screen, and
								// 102609 shows a failure toast. Any other code does nothing
								// visible, and unparsable JSON is only printed. The finally block
								// dismisses the shared progress dialog in every case, just as
								// onFailure does.
								int resCode = new JSONObject(messageString).getInt("resCode");
								if (resCode == 102601) {
									Util.toastMessage(UtopFreeOfferActivity.this, "申请成功");
									finish();
								} else if (resCode == 102609) {
									Util.toastMessage(UtopFreeOfferActivity.this, "提交失败");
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
						}
					});

				} else {
					// Not logged in: the form values travel in a Bundle to RegistDialog so the
					// request can be made there.
					Bundle bundle = new Bundle();
					bundle.putString("provinceCode", provinceCode);
					bundle.putString("cityCode", cityCode);
					bundle.putString("areaCode", areaCode);
					bundle.putString("realname", realname);
					bundle.putInt("serviceType",serviceType);
					new RegistDialog(mContext, 2, "", false, bundle, this).show();
				}
			} else {
				Util.toastMessage(this, "请选择省市区.");
			}
		} else {
			Util.toastMessage(this, getString(R.string.input_name_notice));
		}
	}
	
}
