/*
 * Shows the personal center tab. When the view is created and whenever the tab is shown again,
 * initData fills the nickname from the local profile and asks the server for the asset total.
 * Every entry tap first checks login: a guest gets the login dialog, whose success re-runs
 * initData, while a logged-in user is sent to that entry's activity.
 */
package com.belvaro.utop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UtopGoodsOrderActivity;
import com.belvaro.utop.activity.V12UtopBookList;
import com.belvaro.utop.activity.V12UtopRefundCustomerPager;
import com.belvaro.utop.activity.V31UtopMyMoneyCount;
import com.belvaro.utop.activity.V32UtopOrderList;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.RespAccountDes;
import com.belvaro.utop.model.UserInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页第三个标签：个人中心。登录后显示昵称和资产总额(ID0273)，入口：预约、合同、退款售后、商城订单、钱包
 */
public class V12PersonalCenter extends Fragment implements View.OnClickListener {
	private TextView txt_nickName, txt_assets;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_personal_center, container, false);
		txt_nickName = (TextView) view.findViewById(R.id.txt_nickName);
		txt_assets = (TextView) view.findViewById(R.id.tab_txt_assets);
		view.findViewById(R.id.tab_pc_book).setOnClickListener(this);
		view.findViewById(R.id.tab_pc_contract).setOnClickListener(this);
		view.findViewById(R.id.tab_pc_refund).setOnClickListener(this);
		view.findViewById(R.id.tab_pc_goods_order).setOnClickListener(this);
		view.findViewById(R.id.tab_pc_wallet).setOnClickListener(this);
		initData();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			initData();
		}
	}

	private void initData() {
		// Guests get the guest label and a blank asset line, and no request is sent.
		if (!ProjectConfig.getInstence().isLogin()) {
			txt_nickName.setText(R.string.tab_pc_guest);
			txt_assets.setText("");
			return;
		}
		// The profile is read by the stored user id; with no record the nickname text is left
		// unchanged.
		UserInfo userInfo = new UserInfoOperator(getActivity()).select(SharedPreferencesConfig.getUserID(getActivity()));
		if (userInfo != null) {
			// An empty nickname falls back to the login name.
			txt_nickName.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getLoginName() : userInfo.getNickName());
		}
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The asset query is keyed by the stored mobile number.
		bodyMap.put("mobile", SharedPreferencesConfig.getUserMobile(getActivity()));
		HttpInterfaceImpl.getInstance().getAccount(getActivity(), bodyMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					RespAccountDes respAccountDes = new Gson().fromJson(responseInfo.result, RespAccountDes.class);
					// Only reply code 102731 updates the text, and isAdded stops the write if the
					// fragment has left its activity by the time the reply arrives.
					if (respAccountDes.getResCode() == 102731 && isAdded()) {
						txt_assets.setText("资产总额: " + respAccountDes.getTotalAssets() + "元");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A failed request keeps the previous asset text.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (!ProjectConfig.getInstence().isLogin()) {
			// Marks where the login came from before the dialog opens; the tapped entry itself is
			// not opened after login.
			ProjectConfig.CurrentClick = ProjectConfig.LoginToPersonalCenter;
			new LoginDialog(getActivity(), null, new LoginDialog.ExecuteByOk() {
				@Override
				public void execute() {
					initData();
				}
			}).show();
			return;
		}
		Class<?> cls;
		switch (v.getId()) {
		case R.id.tab_pc_book:
			cls = V12UtopBookList.class;
			break;
		case R.id.tab_pc_contract:
			cls = V32UtopOrderList.class;
			break;
		case R.id.tab_pc_refund:
			cls = V12UtopRefundCustomerPager.class;
			break;
		case R.id.tab_pc_goods_order:
			cls = UtopGoodsOrderActivity.class;
			break;
		// The wallet button falls through to the default case.
		default:
			cls = V31UtopMyMoneyCount.class;
			break;
		}
		startActivity(new Intent(getActivity(), cls));
	}
}
