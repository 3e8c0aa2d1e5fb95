/*
 * Shows a dialog where the user enters a 6-digit SMS code for a phone number. The next button
 * becomes usable only at that length, and tapping it sends the code and phone for verification.
 * Once the server accepts the code, the dialog either opens SettingPasswordDialog (isRegist other
 * than 2) or submits the application fields taken from the bundle and finishes the host activity.
 * A worker thread runs a 60-second countdown and reports each tick to the handler, which updates
 * the resend button; rNum and isStart are shared between that thread and the handler.
 */
package com.belvaro.utop.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCodeDialog extends Dialog implements View.OnClickListener{

	private LayoutInflater inflater;

	Context mContext;
	EditText codeEdit;
	Button back,next,rload;
	String phoneNum;
	String authCode;
	int isRegist;
	String realname;
	Activity mActivity;
	Bundle mBundle;
	/**
	 * Read from the bundle only in the five-argument constructor and used only when
	 * sendContentInfo builds its request.
	 */
	private String provinceCode,cityCode,areaCode;
	int serviceType;
	/*
	 * isRegist ==2 验证通过后提交申请信息，否则进入设置密码
	 * */
	
	public MessageCodeDialog(Context context, String phone, int type) {
		super(context, R.style.MyDialog);
		mContext = context;
		phoneNum = phone;
		isRegist = type;
		inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.layout_dialog_code, null);

		codeEdit = (EditText) v.findViewById(R.id.edit_code);
		codeEdit.addTextChangedListener(textWatcher);
		back = (Button) v.findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		rload = (Button) v.findViewById(R.id.btn_rload);
		rload.setOnClickListener(this);
		next = (Button) v.findViewById(R.id.btn_next);
		next.setOnClickListener(this);

		setContentView(v);
		setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The context is cast to Activity, so both constructors require an Activity context or
		// they throw ClassCastException.
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		// The width is 90% of the display width, truncated; for example, a 1080 px wide display
		// gives a 972 px dialog.
		layoutParams.width = (int) (display.getWidth() * 0.90); // 设置dialog宽度为屏幕的90%
		getWindow().setAttributes(layoutParams);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The countdown starts as soon as the dialog is built, so the resend button stays disabled
		// for the first 60 seconds.
		startTime();
	}
	public MessageCodeDialog(Context context, String phone, int type,Bundle bundle,
			Activity activity) {
		super(context, R.style.MyDialog);
		mContext = context;
		phoneNum = phone;
		isRegist = type;
		mBundle = bundle;
		mActivity = activity;
		// Bundle.getInt returns 0 for a missing key and getString returns null, so absent values
		// reach the submit request that way.
		serviceType = bundle.getInt("serviceType");
		provinceCode = bundle.getString("provinceCode");
		cityCode = bundle.getString("cityCode");
		areaCode = bundle.getString("areaCode");
		realname = bundle.getString("realname");
		inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.layout_dialog_code, null);

		codeEdit = (EditText) v.findViewById(R.id.edit_code);
		codeEdit.addTextChangedListener(textWatcher);
		back = (Button) v.findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		rload = (Button) v.findViewById(R.id.btn_rload);
		rload.setOnClickListener(this);
		next = (Button) v.findViewById(R.id.btn_next);
		next.setOnClickListener(this);

		setContentView(v);
		setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		layoutParams.width = (int) (display.getWidth() * 0.90); // 设置dialog宽度为屏幕的90%
		getWindow().setAttributes(layoutParams);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		startTime();
	}
	
	
	TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String authCode = codeEdit.getText().toString().trim();
			// The length is counted after trimming, so exactly six non-blank-padded characters
			// enable next and switch its colour; any other length disables it again.
			if (authCode.length() == 6) {
				next.setEnabled(true);
				next.setTextColor(mContext.getResources().getColor(R.color.top_bg));
			} else {
				next.setEnabled(false);
				next.setTextColor(mContext.getResources().getColor(R.color.dialog_login));
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
	
	
	
	//发验证码时间控制
	int rNum = 60 ;
	boolean isStart = true;
	/**
	 * For example, at rNum 60 the button shows 60 at once. After each one-second sleep rNum drops,
	 * and the values 59 down to 1 post what=1. When it reaches 0, the loop stops and posts
	 * what=-1.
	 */
	private void startTime() {
		rload.setText("(" + rNum+"s重新发送)");

		rload.setEnabled(false);
		// The thread never touches views; it only posts messages, because the handler applies the
		// view updates on its own looper.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isStart) {
					try {
						Thread.sleep(1000);
						rNum--;
						if (rNum > 0) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							isStart = false;
							Message message = new Message();
							message.what = -1;
							handler.sendMessage(message);
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt ends the loop without posting -1, so the button would stay
						// disabled with the last count shown.
						isStart = false;
					}
				}
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				rload.setTextColor(mContext.getResources().getColor(R.color.dialog_login));
				rload.setText("(" + rNum + "s重新发送)");
				break;
			case -1:
				// Resetting rNum and isStart here lets the next startTime call count from 60 again
				// with a running loop.
				rNum = 60;
				isStart = true;
				rload.setText("重新发送");
				rload.setTextColor(mContext.getResources().getColor(R.color.red));
				rload.setEnabled(true);
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			dismiss();
			break;
		case R.id.btn_rload:
			// An operation entry is added to UILApplication.logOperator before the resend request
			// is made.
			UILApplication.logOperator.add(new TLog("获取短信.", "3",DoDate.getLocalTime()));
			rLoad();
			// The countdown restarts right after the asynchronous request is issued, whatever its
			// response turns out to be.
			startTime();
			break;
		case R.id.btn_next:
			// Verification is attempted only when NetState reports Wi-Fi or GPRS; otherwise only a
			// toast is shown.
			if (NetState.getInstance().isWifiState()||NetState.getInstance().isGprsState()) {
				m_checkidentifyingcode();
			} else {
				Util.toastMessage(mContext, "网络已断开.请连接WIFI或GPRS.");
			}
			break;
		}
	}
	
	private void m_checkidentifyingcode() {
		String authCode = codeEdit.getText().toString().trim();
		// The length is checked again here, separately from the button state kept by the text
		// watcher.
		if (authCode.length() != 6) {
			Util.toastMessage(mContext, mContext.getString(R.string.input_right_message_code));
		}else {
			Util.showProgressDialog(mContext,"提示", "正在验证数据,请稍后...");
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("smsCode", authCode);
			bodyMap.put("userMobile", phoneNum);
			// The request runs asynchronously, and the progress dialog shown above is closed
			// either in the finally block or in onFailure.
			HttpInterfaceImpl.getInstance().veriPassword(mContext, bodyMap,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String messageString = new String(responseInfo.result);
					try {
						JSONObject jObject = new JSONObject(messageString);
						int resCode = jObject.getInt("resCode");
						// 10101 means the code was accepted and the flow continues; 10102 shows a
						// wrong-code toast; any other code shows a generic failure toast.
						if (resCode == 10101) {
							if (isRegist!=2) {
								// This dialog is dismissed before the password dialog opens. On
								// the submit path it stays open until sendContentInfo succeeds.
								dismiss();
								new SettingPasswordDialog(mContext,isRegist,phoneNum).show();
							}else {
								sendContentInfo();
							}
						} else if (resCode == 10102) {
							Util.toastMessage(mContext, "验证码错误.");
						} else {
							Util.toastMessage(mContext, "操作失败.");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Util.toastMessage(mContext, "操作失败.");
					}finally{
						// Runs right after sendContentInfo has only started its asynchronous
						// request, so the progress dialog closes before that submission returns.
						Util.dismissDialog();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Util.dismissDialog();
					Util.toastMessage(mContext, "请求失败,请检查网络.");
				}
			});
		}
	}
	
	
	// 重新获取验证码
	private void rLoad() {
		Util.showProgressDialog(mContext,"提示", "重新获取短信,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("userMobile", phoneNum);
		HttpInterfaceImpl.getInstance().rLoad(mContext, params_body,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					if (resCode == 10091) {
						// On 10091 the authCode from the response is stored in the field; 10092
						// and other codes show toasts only.
						authCode = jObject.getString("authCode");
						Util.toastMessage(mContext, "验证码已发送,请注意查收.");
					} else if (resCode == 10092) {
						Util.toastMessage(mContext, "手机号码已经被注册.");
					} else {
						Util.toastMessage(mContext, "请求失败,请检查网络.");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Util.toastMessage(mContext, "操作失败.");
				}finally{
					Util.dismissDialog();
					}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(mContext, "请求失败,请检查网络.");
			}
		});
	}
	
	
	// 提交申请信息
	private void sendContentInfo() {
		// An analytics event is sent for serviceType 0, 1 or 2; any other value sends no event but
		// the submission still happens.
		switch (serviceType) {
		case 0:
			MobclickAgent.onEvent(mContext, "Click_yf_submit_phone");
			break;
		case 1:
			MobclickAgent.onEvent(mContext, "Click_bj_submit_phone");
			break;
		case 2:
			MobclickAgent.onEvent(mContext, "Click_dk_submit_phone");
			break;
		default:
			break;
		}
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("userName", realname);// 用户姓名
		// serviceType is sent as its decimal string, so 2 becomes "2".
		params_body.put("serviceType", serviceType + "");// 业务类型
		params_body.put("userMobile", phoneNum);// 手机号码
		params_body.put("provinceCode", provinceCode);
		params_body.put("cityCode", cityCode);
		params_body.put("areaCode", areaCode);
		HttpInterfaceImpl.getInstance().sendGDapplyInfo(mContext, params_body,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				Log.e("UtopFreeOfferActivity", " sendContentInfo messageString==="+ messageString);
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					// On 102601 the dialog is dismissed and mActivity is finished, which requires
					// the five-argument constructor. 102609 shows a failure toast, and any other
					// code produces no message.
					if (resCode == 102601) {
						dismiss();
						mActivity.finish();
						Util.toastMessage(mContext, "申请成功");
					} else if (resCode == 102609) {
						Util.toastMessage(mContext, "提交失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Util.toastMessage(mContext, "操作失败.");
				}finally{
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(mContext, "请求失败,请检查网络.");
			}
		});
	}
	
}
