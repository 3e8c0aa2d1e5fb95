/*
 * Shows a login form as a dialog 90% of the screen wide, checks the phone number and password on
 * the device, and signs in through HttpInterfaceImpl with an MD5 hash of the password. When the
 * server returns its success code, the session and user info are stored and an "updateUserInfo"
 * event is posted. The optional ExecuteByOk callback then runs, and ToActivity opens the screen
 * chosen by ProjectConfig.CurrentClick, copying the constructor's params map into that Intent as
 * extras. The register and forgot-password buttons instead close this dialog and open a
 * RegistDialog. Each button press is first appended to UILApplication.logOperator with its own
 * operation code.
 */
package com.belvaro.utop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.activity.FeedbackActivity;
import com.belvaro.utop.activity.BELVAROActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopMydiaryActivity;
import com.belvaro.utop.activity.UTopUpdatePassword;
import com.belvaro.utop.activity.UTopUserInfoActivity;
import com.belvaro.utop.activity.UTopZXYSActivity;
import com.belvaro.utop.activity.UtopAddressActivity;
import com.belvaro.utop.activity.UtopCommentActivity;
import com.belvaro.utop.activity.UtopGoodsCarActivity;
import com.belvaro.utop.activity.UtopMsgActivity;
import com.belvaro.utop.activity.UtopRenovationInfoActivity;
import com.belvaro.utop.activity.V12UtopBook;
import com.belvaro.utop.activity.V31UtopMyMoneyCount;
import com.belvaro.utop.activity.V36MyCouponActivity;
import com.belvaro.utop.activity.WriteDiaryAddAnswertActivity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.execclass.UserInfoUtil;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.ClassRegex;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.MD5Util;
import com.belvaro.utop.util.ProjectConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Serves as the click listener for all three buttons. The Context passed in must be an Activity,
 * because the constructor casts it to read the display size and the sign-in callback casts it to
 * show toasts.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * May be null; it is checked before the call. It runs only after a successful sign-in, after
	 * the dialog is dismissed and the event is posted.
	 */
	public ExecuteByOk executeByOk;

	// UI
	private EditText phoneEdit, passwordEdit;
	private Button login, regist, btnForgetPassword;

	// ~UI

	public LoginDialog(Context context, Map<String, String> params, ExecuteByOk executeByOk) {
		super(context, R.style.MyDialog);
		mContext = context;
		this.params = params;
		this.executeByOk = executeByOk;
		inflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so the dialog's width is not taken from the layout root; it is
		// set on the window attributes below.
		View v = inflater.inflate(R.layout.layout_dialog_login, null);

		phoneEdit = (EditText) v.findViewById(R.id.edit_loginName);
		phoneEdit.requestFocus();
		phoneEdit.setFocusable(true);
		passwordEdit = (EditText) v.findViewById(R.id.edit_pwd);
		// textWatcher is a field initializer, and Java runs those after super() and before the
		// rest of this body, so it is already non-null here. Only edits to the password field
		// trigger it.
		passwordEdit.addTextChangedListener(textWatcher);
		login = (Button) v.findViewById(R.id.btn_login);
		login.setOnClickListener(this);
		regist = (Button) v.findViewById(R.id.btn_regist);
		regist.setOnClickListener(this);
		btnForgetPassword = (Button) v.findViewById(R.id.btn_wjmm);
		btnForgetPassword.setOnClickListener(this);

		setContentView(v);

		setCanceledOnTouchOutside(true);

		// 设置dialog大小
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		Display d = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		// For example, a display 1080 px wide gives (int)(0.9 * 1080) = 972 px. The height is left
		// as the window already had it.
		lp.width = (int) (0.9 * d.getWidth());
		this.getWindow().setAttributes(lp);

		// 输入法弹出时调整dialog大小
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * The recolour is only visual: the login button stays clickable either way, and the real
	 * checks run again in mSignin.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// Both fields are trimmed, so an entry of 11 digits plus a trailing space still counts
			// as 11.
			if (phoneEdit.getText().toString().trim().length() == 11
					&& passwordEdit.getText().toString().trim().length() >= 6
					&& passwordEdit.getText().toString().trim().length() <= 16) {
				login.setTextColor(mContext.getResources().getColor(
						R.color.top_bg));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	/**
	 * Lets the caller run its own step once the login has succeeded.
	 */
	public interface ExecuteByOk {
		void execute();
	}

	@Override
	public void onClick(View v) {
		// Each branch first logs a TLog with a text, an operation code and the local time, then
		// acts.
		switch (v.getId()) {
		case R.id.btn_regist:
			// 记录操作 ---------- 注册账号.
			UILApplication.logOperator.add(new TLog("注册账号.", "4", DoDate
					.getLocalTime()));
			// The login dialog is dismissed before the RegistDialog is shown, so only one of the
			// two dialogs is on screen. The register button passes mode 0; the forgot-password
			// button passes mode 1.
			this.dismiss();
			RegistDialog registDialog = new RegistDialog(mContext, 0, "", false);
			registDialog.show();
			break;

		case R.id.btn_wjmm:
			// 记录操作 ---------- 忘记密码.
			UILApplication.logOperator.add(new TLog("忘记密码.", "19", DoDate
					.getLocalTime()));

			this.dismiss();
			RegistDialog registDialog2 = new RegistDialog(mContext, 1, "", false);
			registDialog2.show();
			break;

		case R.id.btn_login:
			// 记录操作 ---------- 登录.
			UILApplication.logOperator.add(new TLog("登录.", "5", DoDate
					.getLocalTime()));
			mSignin();
			break;
		}

	}

	// 访问个人中心登录
	private void mSignin() {

		// account and password are kept in fields because the asynchronous callback reads them
		// after this method returns.
		account = phoneEdit.getText().toString().trim();
		// 密码需要进行MD5加密
		password = passwordEdit.getText().toString().trim();

		// The phone number is checked first. A 10-character entry fails here, shows
		// input_right_phone, and the password is never looked at.
		if (account.length() == 11
				&& ClassRegex.getPatternCheckPhoneNum(account)) {
			// The password needs 6–16 characters and must pass the ClassRegex letters-and-numbers
			// check. A 5-character password shows input_right_ps, and no request is sent.
			if (password.length() >= 6 && password.length() <= 16
					&& ClassRegex.getPatternLettersAndNumbers(password)) {
				// This progress dialog is closed in the finally block of onSuccess or in
				// onFailure, so each response path hides it.
				Util.showProgressDialog(mContext, "提示", "正在登录,请稍后...");
				// 进行MD5加密
				password = MD5Util.getMD5(password);
				HttpInterfaceImpl.getInstance().signIn(mContext,
						account, password, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String messageString = new String(
										responseInfo.result);
								try {
									JSONObject jObject = new JSONObject(
											messageString);
									// getInt throws JSONException if resCode is absent or not
									// numeric. The catch below only prints the stack trace and
									// shows no toast.
									int resCode = jObject.getInt("resCode");
									// 10121 is the one code treated as success. If userID, token
									// or nickName is missing, getString throws and control jumps
									// to the catch block.
									if (resCode == 10121) {
										// 记录登录信息
										ProjectConfig.getInstence()
												.setLogin(true);
										String userID = jObject
												.getString("userID");
										String token = jObject.getString("token");

										String nickName = jObject
												.getString("nickName");
										// The stored city code is read back and saved again, so
										// logging in keeps the current location setting.
										SharedPreferencesConfig.saveLoginInfo(
												mContext, userID, account,
												password, token,
												SharedPreferencesConfig
														.getLocationCityCode(
																mContext),
												nickName);

										new UserInfoUtil(mContext)
												.saveUserInfo(jObject, account,
														password);

										LoginDialog.this.dismiss();
										// Posts an empty string under the tag "updateUserInfo", so
										// that subscribers registered for that tag refresh.
										EventBus.getDefault().post("",
												"updateUserInfo");

										if (executeByOk != null) {
											executeByOk.execute();
										}
										// When the host is a BELVAROActivity it is finished here.
										// ToActivity below still uses it as the context for
										// starting the next screen.
										if (mContext instanceof BELVAROActivity) {
											((Activity) mContext).finish();
										}
										ToActivity();

									} else if (resCode == 10122) {
										// Each remaining known code maps to its own string
										// resource. Any code not listed falls through to the
										// generic message.
										Util.toastMessage(
												(Activity) mContext, mContext
														.getString(R.string.phone_not_register));
									} else if (resCode == 10123) {
										Util.toastMessage(
												(Activity) mContext, mContext
														.getString(R.string.input_right_ps));
									} else if (resCode == 10124) {
										Util.toastMessage(
												(Activity) mContext, mContext
														.getString(R.string.input_right_ps2));
									} else {
										Util.toastMessage(
												(Activity) mContext,
												"登录失败,请联系客服. ");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// Runs after the JSON handling whether or not parsing threw,
									// so the progress dialog never stays open after a response.
									Util.dismissDialog();
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Handles HTTP or network failure: it hides the progress dialog
								// and tells the user to check the network.
								Util.dismissDialog();
								Util.toastMessage(mContext,
										"登录失败,请检查网络. ");
							}
						});

			} else {
				Util.toastMessage(mContext,
						mContext.getString(R.string.input_right_ps));
			}

		} else {
			Util.toastMessage(mContext,
					mContext.getString(R.string.input_right_phone));
		}
	}

	// 由某个页面点击，来到登录页面，需要跳转到对应的页面，如订单等
	public void ToActivity() {
		// Set before the switch, so it becomes true even when CurrentClick matches no case.
		ProjectConfig.isRefresh = true;
		// CurrentClick holds the screen that asked for login. Most cases start that activity with
		// the params as extras; the default case opens nothing.
		switch (ProjectConfig.CurrentClick) {
		case ProjectConfig.LoginToGoodsCart:
			// 购物车
			Intent intentGoodsCart = new Intent(mContext,
					UtopGoodsCarActivity.class);
			intentAppendParams(intentGoodsCart);
			mContext.startActivity(intentGoodsCart);
			break;
		case ProjectConfig.LoginToAddressManager:
			// 我的地址
			Intent loginToaddressInfo = new Intent(mContext,
					UtopAddressActivity.class);
			intentAppendParams(loginToaddressInfo);
			mContext.startActivity(loginToaddressInfo);
			break;
		case ProjectConfig.LoginToComments:
			// 我的评价
			Intent vIntent = new Intent(mContext, UtopCommentActivity.class);
			intentAppendParams(vIntent);
			mContext.startActivity(vIntent);
			break;
		case ProjectConfig.LoginToYY:
			// 预约
			Intent intentYY = new Intent(mContext, V12UtopBook.class);
			intentAppendParams(intentYY);
			mContext.startActivity(intentYY);
			break;
		case ProjectConfig.LoginToMsg:
			// 消息中心
			Intent intentMessage = new Intent(mContext, UtopMsgActivity.class);
			intentAppendParams(intentMessage);
			mContext.startActivity(intentMessage);
			break;

		case ProjectConfig.LoginToMymoneyCount:
			// 我的钱包
			Intent moneyCountIntent = new Intent(mContext,
					V31UtopMyMoneyCount.class);
			intentAppendParams(moneyCountIntent);
			mContext.startActivity(moneyCountIntent);
			break;

		case ProjectConfig.LoginToMyCoupon:
			// 我的优惠券
			Intent intentMyCouponActivity = new Intent(mContext,
					V36MyCouponActivity.class);
			intentAppendParams(intentMyCouponActivity);
			mContext.startActivity(intentMyCouponActivity);
			break;
		// No new activity here: when the host is UTopMainActivity, tab index 3 is shown; otherwise
		// nothing happens.
		case ProjectConfig.LoginToPersonalCenter:
			// 登录页面 回到我 那里
			if (mContext instanceof UTopMainActivity) {
				((UTopMainActivity) mContext).tabAdapter.showTab(3);
			}
			break;
		case ProjectConfig.LoginToMain:
			Intent intentMain = new Intent(mContext, UTopMainActivity.class);
			intentAppendParams(intentMain);
			mContext.startActivity(intentMain);
			break;
		case ProjectConfig.LoginToRenovationInfo:
			Intent loginToRenovationInfo = new Intent(mContext,
					UtopRenovationInfoActivity.class);
			intentAppendParams(loginToRenovationInfo);
			mContext.startActivity(loginToRenovationInfo);
			break;
		case ProjectConfig.LoginToZXYS:
			Intent intentBudget = new Intent(mContext, UTopZXYSActivity.class);
			intentAppendParams(intentBudget);
			mContext.startActivity(intentBudget);
			break;
		case ProjectConfig.LoginToMyDiary:
			// 日记广场
			Intent intentDiarySquare = new Intent(mContext,
					UTopMydiaryActivity.class);
			intentAppendParams(intentDiarySquare);
			mContext.startActivity(intentDiarySquare);
			break;
		case ProjectConfig.LoginToDiaryAndQuestion:
			// 回答
			Intent intentWriteDiaryAddAnswertActivity = new Intent(mContext,
					WriteDiaryAddAnswertActivity.class);
			intentAppendParams(intentWriteDiaryAddAnswertActivity);
			mContext.startActivity(intentWriteDiaryAddAnswertActivity);
			break;
		// When the host is UTopMainActivity, mineFragment reloads its data before the feedback
		// screen opens, so it shows the logged-in state on return. The next two cases do the same.
		case ProjectConfig.LoginToFeedBack:
			// 意见反馈
			if (mContext instanceof UTopMainActivity) {
				((UTopMainActivity) mContext).mineFragment.initData();
			}
			Intent intentFeedback = new Intent(mContext, FeedbackActivity.class);
			intentAppendParams(intentFeedback);
			mContext.startActivity(intentFeedback);
			break;
		case ProjectConfig.LoginToUpdatePwd:
			// 来到我的-修改密码
			if (mContext instanceof UTopMainActivity) {
				((UTopMainActivity) mContext).mineFragment.initData();
			}
			Intent intentUTopUpdatePassword = new Intent(mContext,
					UTopUpdatePassword.class);
			intentAppendParams(intentUTopUpdatePassword);
			mContext.startActivity(intentUTopUpdatePassword);
			break;
		case ProjectConfig.LoginToUpdateUserInfo:
			// 来到 个人中心界面
			if (mContext instanceof UTopMainActivity) {
				((UTopMainActivity) mContext).mineFragment.initData();
			}
			Intent intent = new Intent(mContext, UTopUserInfoActivity.class);
			intentAppendParams(intent);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts as an empty map, but the constructor assigns the caller's map over it, and that map
	 * may be null.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	String account;
	String password;

	/**
	 * Copies each entry as a String extra. A null intent or a null params map leaves the intent
	 * unchanged, and an empty map adds nothing.
	 */
	private void intentAppendParams(Intent intent) {
		if (intent == null || params == null)
			return;
		Set<String> sets = params.keySet();
		for (String key : sets) {
			intent.putExtra(key, params.get(key));
		}
	}
}
