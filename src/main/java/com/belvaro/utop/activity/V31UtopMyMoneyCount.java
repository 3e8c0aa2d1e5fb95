/*
 * Shows the user's asset summary (total, wallet and loan amounts) fetched by mobile number and
 * parsed with Gson into RespAccountDes. The same initData reload runs at creation, on a broadcast
 * with RELOAD_WALLET_RECHARE, and on the "updateMyCount" event. The broadcast receiver and event
 * bus are registered in onCreate and released in onDestroy. Taps open account details, the loan
 * screen, or the cashier with a preset amount.
 */
package com.belvaro.utop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.RespAccountDes;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class V31UtopMyMoneyCount extends BaseActivity implements
		View.OnClickListener {
	private TextView total_my_tv,txt_title,wallet_count_tv,load_tv;
	/**
	 * Kept in a field so onDestroy can unregister the same instance.
	 */
	LoadCastReceiver receiver;
	/**
	 * Any broadcast with this action makes LoadCastReceiver reload the summary.
	 */
	public static final String RELOAD_WALLET_RECHARE = "reload_wallet_recharge";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_count);
		// Set before findView and initData, since the request and the Intents use it.
		context  = this;
		receiver = new LoadCastReceiver();
		IntentFilter  intentFilter  = new IntentFilter(RELOAD_WALLET_RECHARE);
		// Each registration here is paired with an unregister in onDestroy, in the same two kinds.
		registerReceiver(receiver, intentFilter);
		EventBus.getDefault().register(this);
		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.imageView_back).setOnClickListener(this);
		txt_title = (TextView)findViewById(R.id.txt_title);
		total_my_tv  = (TextView)findViewById(R.id.total_my_tv);
		wallet_count_tv = (TextView)findViewById(R.id.wallet_count_tv);
		load_tv = (TextView)findViewById(R.id.load_tv);
		txt_title.setText(R.string.my_money_count);
		findViewById(R.id.linearLayout_payment_wallet).setOnClickListener(this);
		findViewById(R.id.relativeLayout_total).setOnClickListener(this);
		findViewById(R.id.relativeLayout_loan).setOnClickListener(this);
		findViewById(R.id.one_fix_LinearLayout).setOnClickListener(this);		
		findViewById(R.id.two_fix_LinearLayout).setOnClickListener(this);
	}

	private void initData() {
		// The account is looked up by the mobile number stored in shared preferences.
		String mobile = SharedPreferencesConfig.getUserMobile(context);
		queryAccount(mobile);
	}

	private void setAccountDes(RespAccountDes respAccountDes) {
		// A null response leaves the amounts shown before unchanged.
		if(respAccountDes == null){
			return ;
		}
		// Each missing amount falls back to "0.0". Example: totalAssets "1200.5" with no wallet
		// value shows a total of 1200.5 and a wallet of 0.0.
		String total="0.0",wallet="0.0",load = "0.0";
		if(respAccountDes.getTotalAssets() == null){
			total = "0.0";
		}else{
			total= respAccountDes.getTotalAssets();
		}
		
		if(respAccountDes.getWalletAssets() == null){
			wallet = "0.0";
		}else{
			wallet = respAccountDes.getWalletAssets();
		}
		
		if(respAccountDes.getDecorationLoanAssets() == null){
			load = "0.0";
		}else{
			load = respAccountDes.getDecorationLoanAssets();
		}
		
		total_my_tv.setText("总资产: ￥"+total);
		wallet_count_tv.setText(" ￥"+wallet);
		load_tv.setText(" ￥"+load);
		
	}

	private void queryAccount(String mobile) {
		// The dialog opened here is closed in onSuccess's finally block.
		Util.showProgressDialog(context,"提示" ,"正在请求数据,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("mobile", mobile);
		HttpInterfaceImpl.getInstance().getAccount(context, params_body,new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						// Parse errors are logged and shown to the user, and the finally block still
						// dismisses the progress dialog.
						try{
							Log.e("V31UtopMyMoneyCount", "resp.result===="+resp.result);
							// setAccountDes checks for a null result, so an empty body leaves the
							// screen unchanged.
							RespAccountDes respAccountDes = new Gson().fromJson(resp.result, RespAccountDes.class);
							setAccountDes(respAccountDes);
						}catch(Exception e){
							Log.e("V31UtopMyMoneyCount", "parse account failed", e);
							Toast.makeText(V31UtopMyMoneyCount.this, "数据解析失败", Toast.LENGTH_SHORT).show();
						}finally{
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
					}

				});
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused; each case adds its own extras and target.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		case R.id.relativeLayout_total://总资产
			intent.setClass(context, UTopAccountDetailsActivity.class);
			startActivity(intent);
			break;
			
		case R.id.linearLayout_payment_wallet://钱包
			// The wallet entry sends amount "0" with isDefinition true; the fixed cases send
			// "1000" or "2000" without it.
			intent.putExtra("inputMoney", "0");
			intent.putExtra("isDefinition", true);
			intent.setClass(context, V31UtopCashier.class);
			intent.putExtra("isFrom", "isfrom_my_count");
			startActivity(intent);
			break;
		
		case R.id.relativeLayout_loan://贷款额度
			// The loan entry opens the offer screen with serviceType 3.
			intent.putExtra("serviceType", 3);
			intent.setClass(context, UtopFreeOfferActivity.class);
			startActivity(intent);
			break;
			
		case R.id.one_fix_LinearLayout:
			intent.putExtra("inputMoney", "1000");
			intent.setClass(context, V31UtopCashier.class);
			intent.putExtra("isFrom", "isfrom_my_count");
			context.startActivity(intent);
			break;
		case R.id.two_fix_LinearLayout:
			intent.putExtra("inputMoney", "2000");
			intent.setClass(context, V31UtopCashier.class);
			intent.putExtra("isFrom", "isfrom_my_count");
			context.startActivity(intent);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// The receiver and event bus are released before super.onDestroy so no reload arrives
		// after teardown.
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Subscriber(tag = "updateMyCount")
	private void updateMyCount(String reload){
		initData();
		Log.e("V31UtopMyMoneyCount", "updateMyCount===");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
 

	/**
	 * Being an inner class lets it call initData on this activity; the received Intent's contents
	 * are ignored.
	 */
	public class LoadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
				initData();
			}
		}
	}
