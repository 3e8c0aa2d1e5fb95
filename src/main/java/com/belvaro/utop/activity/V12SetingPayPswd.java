/*
 * Guides the user through setting a payment password in three steps, each a fragment that
 * showFragment swaps into one container. The first step checks the entered login password with the
 * server and keeps its trimmed text in loginps. The second step requests an SMS code for the
 * stored mobile number and checks the code the user types. The third step checks that both new
 * entries match and differ from loginps, then sends the MD5 hash of the new password. Each step
 * moves on only when the server's resCode equals the value that step expects, so the callbacks fix
 * the order of the steps.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.MD5Util;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.v12utop_setpaypaswd)
public class V12SetingPayPswd extends V12BaseActivity {
	/**
	 * Each step's instance is created with the activity, and indexes 0, 1 and 2 follow the order
	 * in which the callbacks call showFragment.
	 */
	Fragment fragments[] = new Fragment[]{new FirstFragment(),new SecondFragment(),new ThirdFragment()};
	/**
	 * The first step sets this before its server check, and the third step reads it to reject a
	 * payment password equal to the login password; it stays an empty string until step one runs.
	 */
	String loginps = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The flow starts at the login-password step; the later steps are reached only through
		// server callbacks.
		showFragment(0);
	}
	
	private void showFragment(int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The animations must be set before replace so that the new step slides in from the right
		// and the old one slides out to the left.
		fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
		// Replace removes whichever step is showing, so only one step's view exists at a time;
		// there is no addToBackStack call, so pressing back does not return to an earlier step.
		fragmentTransaction.replace(R.id.fragment_container, fragments[index]);
		fragmentTransaction.commit();
	}

	@OnClick(R.id.untbtnBack)
	public void goBack(View view) {
		finish();
	}

	/**
	 * Step one reads the login password and opens step two only when resCode is 101441.
	 */
	public static class FirstFragment extends Fragment {

		@ViewInject(R.id.edPayPswd)
		private EditText edPswd;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View contentView = inflater.inflate(R.layout.v12utop_setpaypaswd_fragment1, container, false);
			ViewUtils.inject(this, contentView);
			return contentView;
		}
		
		@OnClick(R.id.untbtnOption)
		public void showNext(View view){
			if(TextUtils.isEmpty(edPswd.getText().toString().trim())){
				Toast.makeText(getActivity(), getString(R.string.input_right_paylogin_ps), Toast.LENGTH_SHORT).show();
			}else {
				((V12SetingPayPswd) getActivity()).loginps = edPswd.getText().toString().trim();
				// Only the MD5 hash goes to the server, while the plain trimmed text stays in
				// loginps for the comparison in step three.
				HttpInterfaceImpl.getInstance().chekLognPwd(getActivity(), MD5Util.getMD5(edPswd.getText().toString().trim()), new QTTRequestCallBack(getActivity(),"正在验证登录密码"){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// The reply can arrive after the fragment is detached, when getActivity
						// returns null and the cast and toasts below would fail.
						if (getActivity() == null) {
							return;
						}
						// The body is parsed as a flat map of strings, and only resCode is read
						// from it.
						Map<String, String> mMap = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>(){}.getType());
						if("101441".equals(mMap.get("resCode"))){
							((V12SetingPayPswd) getActivity()).showFragment(1);
						}else{
							Toast.makeText(FirstFragment.this.getActivity(), "密码验证未通过", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Step two sends an SMS code as soon as its view is created, runs a resend countdown on
	 * secondcxhq, and opens step three when resCode is 10101.
	 */
	public static class SecondFragment extends Fragment {
		
		@ViewInject(R.id.edPswd)
        private EditText edPswd;
		@OnClick(R.id.secondcxhq)
		public void getVairyCode(View view) {
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("userMobile", SharedPreferencesConfig.getUserMobile(getActivity()));
			HttpInterfaceImpl.getInstance().reqRegSMScode(getActivity(), bodyMap,
					new QTTRequestCallBack(getActivity(), "正在获取验证码...") {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							if (getActivity() == null) {
								return;
							}
							Map<String, String> resultCodeMap = new Gson().fromJson(
									responseInfo.result, new TypeToken<Map<String, String>>() {
									}.getType());
							// Each known code picks a toast, and any other code shows nothing but
							// still starts the countdown below.
							String v_resCode = resultCodeMap.get("resCode").toString();
							if ("10131".equals(v_resCode)) {
								((V12SetingPayPswd) getActivity()).showToast("获取验证码成功");
							} else if ("10132".equals(v_resCode)) {
								((V12SetingPayPswd) getActivity()).showToast("手机号码未注册");
							} else if ("10134".equals(v_resCode)) {
								((V12SetingPayPswd) getActivity()).showToast("不能频繁的获取验证码");
							} else if ("10139".equals(v_resCode)) {
								((V12SetingPayPswd) getActivity()).showToast("获取验证码失败");
							}
							// The countdown restarts after every reply, whatever resCode holds.
							// For example, the label shows 60 and count becomes 59. Each handler
							// message then shows the current value and decrements it, so about 60
							// messages, one per second, bring count to 0 and make the button
							// clickable again.
							count = 60;
							secondcxhq.setText(String.format("%1$s后重新获取",count --));
							// Blocking clicks prevents a second code request while the countdown
							// runs.
							secondcxhq.setClickable(false);
							startCount();
						}
					});
		}
		
		@ViewInject(R.id.secondcxhq)
		private TextView secondcxhq;
		private int count = 60;
		/**
		 * The handler is bound to the looper of the thread that builds the fragment, which here is
		 * the thread that creates the activity, so handleMessage can update secondcxhq directly.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// When count reaches 0 no new message is scheduled, so the chain of delayed
				// messages ends on its own.
				if (count == 0) {
					secondcxhq.setText("重新获取");
					secondcxhq.setClickable(true);
				} else {
					secondcxhq.setText(String.format("%1$s后重新获取",count --));
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			};
		};
				
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View contentView = inflater.inflate(R.layout.v12utop_setpaypaswd_fragment2, container, false);
			ViewUtils.inject(this, contentView);
			// The code is requested immediately; injection has to run first so that secondcxhq is
			// set before the callback touches it.
			getVairyCode(secondcxhq);
			return contentView;
		}
		
		private  void startCount() {
			handler.sendEmptyMessageDelayed(1,1000);
		}

		@Override
		public void onDestroyView() {
			// Pending countdown messages are cleared so that none of them updates a view that has
			// been torn down.
			handler.removeCallbacksAndMessages(null);
			super.onDestroyView();
		}
		
		@OnClick(R.id.untbtnOption)
		public void showNext(View view){
			if(TextUtils.isEmpty(edPswd.getText().toString().trim())){
				Toast.makeText(getActivity(), getString(R.string.input_right_message_code), Toast.LENGTH_SHORT).show();
			}else {
				Map<String, String> bodyMap = new HashMap<String, String>();
				// The SMS code is sent as typed, without hashing, together with the mobile number
				// from shared preferences.
				bodyMap.put("smsCode", edPswd.getText().toString().trim());
				bodyMap.put("userMobile", SharedPreferencesConfig.getUserMobile(getActivity()));
				HttpInterfaceImpl.getInstance().veriPassword(getActivity(), bodyMap, new QTTRequestCallBack(getActivity(),"正在验证短信密码"){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						if (getActivity() == null) {
							return;
						}
						Map<String, String> mMap = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>(){}.getType());
						if("10101".equals(mMap.get("resCode"))){
							((V12SetingPayPswd) getActivity()).showFragment(2);
						}else{
							Toast.makeText(SecondFragment.this.getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Step three takes the new payment password twice and sends it once both entries pass the
	 * local checks.
	 */
	public static class ThirdFragment extends Fragment {
		
		@ViewInject(R.id.edPswd1)
		private EditText edPswd1;
		@ViewInject(R.id.edPswd2)
		private EditText edPswd2;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View contentView = inflater.inflate(R.layout.v12utop_setpaypaswd_fragment3, container, false);
			ViewUtils.inject(this, contentView);
			return contentView;
		}
		
		@OnClick(R.id.untbtnOption)
		public void showNext(View view){
			if(TextUtils.isEmpty(edPswd1.getText().toString().trim())){
				Toast.makeText(getActivity(), getString(R.string.input_right_pay_ps), Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(edPswd2.getText().toString().trim())){
				Toast.makeText(getActivity(), getString(R.string.input_right_pay_ps), Toast.LENGTH_SHORT).show();
			}else if(!edPswd1.getText().toString().trim().equals(edPswd2.getText().toString().trim())){
				Toast.makeText(getActivity(), getString(R.string.agian_ps_same_pay_ps), Toast.LENGTH_SHORT).show();
			}else if(((V12SetingPayPswd) getActivity()).loginps.equals(edPswd2.getText().toString().trim())){
				Toast.makeText(getActivity(), getString(R.string.login_ps_same_pay_ps), Toast.LENGTH_SHORT).show();
			}else{
				// Both entries are equal at this point, so hashing either one gives the same
				// value.
				HttpInterfaceImpl.getInstance().setPassword(getActivity(), MD5Util.getMD5(edPswd1.getText().toString().trim()), new QTTRequestCallBack(getActivity(),"正在设置支付密码"){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						if (getActivity() == null) {
							return;
						}
						Map<String, String> mMap = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>(){}.getType());
						if("101301".equals(mMap.get("resCode"))){
							// On success the whole activity closes and returns to whatever started
							// it.
							getActivity().finish();
							Toast.makeText(ThirdFragment.this.getActivity(), "设置支付密码成功.", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "设置支付密码失败.", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}
}
