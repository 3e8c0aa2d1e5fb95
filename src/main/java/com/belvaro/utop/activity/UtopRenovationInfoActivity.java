/*
 * Renovation tender form. It collects a province/city/district from a wheel popup, a community
 * name, an area, a budget and one of three levels, then posts them once the user is logged in. The
 * region and community are prefilled from the saved "userAddress" preferences, or else from the
 * first stored user record. After a successful post the community and address are saved and the
 * user's own list opens. A separate query shows how many renovation entries exist, and tapping
 * that label opens the public list.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UserInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.province.ProvinceActivity;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.SelectSSQPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装修招标页面
 */

public class UtopRenovationInfoActivity extends ProvinceActivity implements View.OnClickListener {

	private Button btn_jjsy;
	private Button btn_zdzx;
	private Button btn_gdhh;
	private Button btn_submit;
	private TextView txt_city;
	private EditText txt_village;// 小区地址
	private EditText mTxt_renovationSquare;// 装修面积
	private EditText mEdit_jine;// 装修预算

	private int decorationLevel = 0;// 装修级别，0：经济适用,1：中低装修，2：高端豪华
	private Context mContext;
	private UserInfoOperator userInfoOperator;

	// 省市区
	private String provinceName;
	private String cityName;
	private String areaName;
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	/**
	 * Six comma-joined fields: province name, city name, area name, province code, city code, area
	 * code. The region picker builds it and initData parses it back.
	 */
	private String oldAddress;
	private String oldCellName;

	SelectSSQPopupWindow selectSSQPopupWindow;

	private TextView textView4;
	private TextView txt_toZXXX;

	public static final int TYPE_MINE = 1;
	public static final int TYPE_PUBLIE = 2;
	/**
	 * Starts at 1 and changes only when the count query answers with resCode 10481.
	 */
	private int renovationCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_dynamic);
		userInfoOperator = new UserInfoOperator(context);

		UILApplication.logOperator.add(new TLog("进入装修招标.", "37", DoDate.getLocalTime()));

		mContext = this;
		// findView must run before initData, which writes the saved region and community into the
		// views found here.
		findView();
		initData();
		initRenovationCount();
	}

	private void findView() {
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(getIntent().getStringExtra("title"));
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		txt_toZXXX = (TextView) findViewById(R.id.txt_toZXXX);
		txt_toZXXX.setOnClickListener(this);

		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_city.setOnClickListener(this);

		// 平方米图片形式显示
		textView4 = (TextView) findViewById(R.id.textView4);
		textView4.setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		txt_village = (EditText) findViewById(R.id.txt_village);

		txt_village.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, a blank name or one over 30 characters shows a toast and keeps
				// the old name. An unchanged name is skipped. Otherwise the new name is stored at
				// once through saveUserAddress.
				if (!hasFocus) {
					String newCellName = txt_village.getText().toString();
					if (TextUtils.isEmpty(newCellName) || newCellName.length() > 30) {
						Util.toastMessage(UtopRenovationInfoActivity.this, context.getString(R.string.input_right_district));
						return;
					}
					if (newCellName.equals(oldCellName)) {
						return;
					}
					oldCellName = newCellName;
					SharedPreferencesConfig.saveUserAddress(context, oldCellName, "");
				}
			}
		});
		mTxt_renovationSquare = (EditText) findViewById(R.id.txt_renovationSquare);
		mEdit_jine = (EditText) findViewById(R.id.edit_jine);

		btn_jjsy = (Button) findViewById(R.id.btn_jjsy);
		btn_jjsy.setOnClickListener(this);

		btn_zdzx = (Button) findViewById(R.id.btn_zdzx);
		btn_zdzx.setOnClickListener(this);

		btn_gdhh = (Button) findViewById(R.id.btn_gdhh);
		btn_gdhh.setOnClickListener(this);
		findViewById(R.id.imgBack).setOnClickListener(this);
	}

	private void initData() {
		// 初始化省市区
		this.initProvinceDatas();
		oldAddress = SharedPreferencesConfig.getSharedPreferencesValue(context, "userAddress", "address");
		oldCellName = SharedPreferencesConfig.getSharedPreferencesValue(context, "userAddress", "cellName");
		if (!TextUtils.isEmpty(oldAddress)) {

			if (oldAddress != null && oldAddress.length() > 0) {
				String proinfoAra[] = oldAddress.split(",");
				// Applied only when exactly six fields come back. For example,
				// "P,C,A,11,1101,110101" shows "PCA" and sets the codes 11, 1101 and 110101. Any
				// other count leaves the region fields null and the label as laid out.
				if (proinfoAra.length == 6) {
					provinceName = proinfoAra[0];
					cityName = proinfoAra[1];
					areaName = proinfoAra[2];
					provinceCode = proinfoAra[3];
					cityCode = proinfoAra[4];
					areaCode = proinfoAra[5];

					txt_city.setText(new StringBuilder(String.valueOf(provinceName)).append(cityName).append(areaName).toString());
				}
			}
			if (!TextUtils.isEmpty(oldCellName)) {
				txt_village.setText(oldCellName);
				txt_village.setSelection(oldCellName.length());
			}

		} else {
			// With no saved address, the first stored UserInfo record, if there is one, supplies
			// the region and community.
			List<UserInfo> list = userInfoOperator.select();
			if (list != null && list.size() > 0) {
				UserInfo userInfo = list.get(0);

				provinceName = userInfo.getProvinceName();
				cityName = userInfo.getCityName();
				areaName = userInfo.getAreaName();
				provinceCode = userInfo.getProvinceCode();
				cityCode = userInfo.getCityCode();
				areaCode = userInfo.getAreaCode();

				txt_city.setText(new StringBuilder(String.valueOf(provinceName)).append(cityName).append(areaName).toString());
				oldCellName = userInfo.getVillageName();
				txt_village.setText(oldCellName);
			}
		}
	}

	public void initRenovationCount() {

		// The reply only updates the link label. Parse errors and request failures are ignored, so
		// the label then keeps its layout text.
		HttpInterfaceImpl.getInstance().queryRenovationCount(this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					if (resCode == 10481) {
						renovationCount = jObject.getInt("renovationCount");
						txt_toZXXX.setText("已有" + renovationCount + "条装修信息>");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Submitting needs a logged-in user. Otherwise the login dialog opens with
			// CurrentClick set to LoginOnly and nothing is sent.
			if (ProjectConfig.getInstence().isLogin()) {
				sendRenovationInfo();
			} else {
				ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
				LoginDialog loginDialog = new LoginDialog(mContext, null, null);
				loginDialog.show();
				return;
			}
			break;
		case R.id.imgBack:
			finish();
			break;
		case R.id.txt_city:
			hideInputWindow();
			showSelectedWindow_ssq(v);

			break;
		case R.id.btn_jjsy:
			// Each level button sets decorationLevel, which is sent as renovationLevel. It gives
			// itself the pressed background and selected text colour, and the other two go back to
			// normal.
			decorationLevel = 0;
			btn_jjsy.setBackgroundResource(R.drawable.btn_design_pressed);
			btn_zdzx.setBackgroundResource(R.drawable.btn_zb_nomral);
			btn_gdhh.setBackgroundResource(R.drawable.btn_zb_nomral);
			btn_jjsy.setTextColor(getResources().getColor(R.color.design_style_slected));
			btn_zdzx.setTextColor(getResources().getColor(R.color.list_content));
			btn_gdhh.setTextColor(getResources().getColor(R.color.list_content));
			break;

		case R.id.btn_zdzx:
			decorationLevel = 1;
			btn_jjsy.setBackgroundResource(R.drawable.btn_zb_nomral);
			btn_zdzx.setBackgroundResource(R.drawable.btn_design_pressed);
			btn_gdhh.setBackgroundResource(R.drawable.btn_zb_nomral);
			btn_jjsy.setTextColor(getResources().getColor(R.color.list_content));
			btn_zdzx.setTextColor(getResources().getColor(R.color.design_style_slected));
			btn_gdhh.setTextColor(getResources().getColor(R.color.list_content));
			break;

		case R.id.btn_gdhh:
			decorationLevel = 2;
			btn_jjsy.setBackgroundResource(R.drawable.btn_zb_nomral);
			btn_zdzx.setBackgroundResource(R.drawable.btn_zb_nomral);
			btn_gdhh.setBackgroundResource(R.drawable.btn_design_pressed);
			btn_jjsy.setTextColor(getResources().getColor(R.color.list_content));
			btn_zdzx.setTextColor(getResources().getColor(R.color.list_content));
			btn_gdhh.setTextColor(getResources().getColor(R.color.design_style_slected));
			break;
		case R.id.txt_toZXXX:
			toUTopMyZXXXActivity(TYPE_PUBLIE);
			break;

		}
	}

	/**
	 * 显示城市选择对话框
	 */
	private void showSelectedWindow_ssq(View view) {

		// Built once on first use and reused, fed with the region lists and code maps that
		// initProvinceDatas loaded in initData.
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq, this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap,
					this.mProvinceCodeDatasMap, this.mCitisCodeDatasMap, this.mDistrictCodeDatasMap, itemsOnClick_ssq);
		}

		// 显示窗口
		selectSSQPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * 为城市选择设置监听事件
	 */
	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:

				// Only the save button copies the wheel's current names and codes. Every click,
				// save or not, dismisses the popup.
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;

				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;

				// 去除空格
				areaName = areaName.replaceAll("\\s*", "");
				txt_city.setText(new StringBuilder(String.valueOf(provinceName)).append(cityName).append(areaName).toString());

				// Rebuilt in the six-field form that initData parses, using the area name with
				// whitespace removed. It is saved to preferences only when a submit succeeds.
				oldAddress = new StringBuilder(String.valueOf(provinceName)).append(",").append(cityName).append(",").append(areaName).append(",").append(provinceCode).append(",").append(cityCode).append(",").append(areaCode).toString();

				break;

			default:
				break;
			}

			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}

	};

	private void sendRenovationInfo() {
		// Checks run in order and stop at the first failure with a toast: region set, community of
		// 1 to 20 characters, area and budget filled, each at most five characters, then each in 1
		// to 10000.
		if (txt_city.getText() == null || txt_city.getText().toString().isEmpty()) {
			Util.toastMessage(this, "请选择省市区.");
			return;
		}
		if (txt_village.getText() == null || txt_village.getText().toString().isEmpty() || txt_village.getText().toString().length() > 20) {
			Util.toastMessage(this, "请填写小区地址并且字符长度在20个汉字以内.");
			return;
		}
		if (mTxt_renovationSquare.getText() == null || mTxt_renovationSquare.getText().toString().isEmpty()) {
			Util.toastMessage(this, "请填写装修面积.");
			return;
		}
		if (mEdit_jine.getText() == null || mEdit_jine.getText().toString().isEmpty()) {
			Util.toastMessage(this, "请填写装修预算.");
			return;
		}

		if (TextUtils.isEmpty(mTxt_renovationSquare.getText().toString()) || mTxt_renovationSquare.getText().toString().length() > 5) {
			Util.toastMessage(this, "装修面积是1~10000的数字.");
			return;
		}

		if (TextUtils.isEmpty(mEdit_jine.getText().toString()) || mEdit_jine.getText().toString().length() > 5) {
			Util.toastMessage(this, "装修预算是1~10000的数字.");
			return;
		}

		// The five-character limit keeps these values well inside int range. For example, "10001"
		// passes the length check but fails the range check below, while "123456" already fails
		// the length check.
		int zxmj = Integer.parseInt(mTxt_renovationSquare.getText().toString());
		int zxys = Integer.parseInt(mEdit_jine.getText().toString());

		if (zxmj < 1 || zxmj > 10000) {
			Util.toastMessage(this, "装修面积是1~10000的数字.");
			return;
		}

		if (zxys < 1 || zxys > 10000) {
			Util.toastMessage(this, "装修预算是1~10000的数字.");
			return;
		}

		// Stays disabled until one of the callbacks re-enables it, so repeated taps send no second
		// request meanwhile.
		btn_submit.setEnabled(false);
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("provinceCode", provinceCode);
		params_body.put("cityCode", cityCode);
		params_body.put("areaCode", areaCode);
		params_body.put("communityName", txt_village.getText().toString()); // 小区名称
		params_body.put("renovationSquare", new StringBuilder(String.valueOf(zxmj)).toString()); // 装修面积
		params_body.put("renovationBudget", new StringBuilder(String.valueOf(zxys)).toString()); // 装修预算
		params_body.put("renovationLevel", new StringBuilder(String.valueOf(decorationLevel)).toString());
		HttpInterfaceImpl.getInstance().sendRenovationInfo(mContext, params_body, new QTTRequestCallBack(context) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// Community and address are saved before the reply is parsed, so they are stored
				// whatever resCode comes back.
				SharedPreferencesConfig.saveUserAddress(context, oldCellName, oldAddress);

				String messageString = new String(responseInfo.result);
				int resCode;
				try {
					JSONObject jObject;
					jObject = new JSONObject(messageString);
					resCode = jObject.getInt("resCode");
					// 10441 logs the post and opens the list with TYPE_MINE, and 10449 shows a
					// toast. Any other code shows nothing.
					if (resCode == 10441) { // 发布装修招标
						UILApplication.logOperator.add(new TLog("发布装修招标.", "38", DoDate.getLocalTime()));

						toUTopMyZXXXActivity(TYPE_MINE);
					}else if(resCode == 10449){
						Util.toastMessage(UtopRenovationInfoActivity.this, "发布装修信息失败,请检查所填信息是否完整.");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs after a parse error as well, so a successful reply always re-enables
					// the button and dismisses the dialog.
					btn_submit.setEnabled(true);
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				btn_submit.setEnabled(true);
				Util.dismissDialog();
			}
		});
	}

	private void toUTopMyZXXXActivity(int theType) {
		Intent intent = new Intent(this, UTopMyZXXXActivity.class);
		// The target reads "theType": TYPE_MINE after a post, TYPE_PUBLIE from the count link.
		intent.putExtra("theType", theType);
		startActivity(intent);
	}
}
