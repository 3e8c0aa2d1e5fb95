/*
 * Builds a user-profile screen: it inflates the layout, registers this fragment as click listener
 * on its rows, and fills the avatar, nickname and address from the locally stored user record. On
 * creation it registers with EventBus and asks the server whether new announcements exist; after
 * the activity is created it may check for an app update, then loads user data and measures the
 * cache. Most rows check ProjectConfig's login state first and show a LoginDialog when logged out,
 * often with refreshView so initData reruns afterwards. A Timer re-polls announcements every 30
 * minutes until onDestroy cancels it and unregisters from EventBus.
 */
package com.belvaro.utop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utop.activity.FeedbackActivity;
import com.belvaro.utop.activity.BELVARODialog;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopAbout;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopMoreResourcesActivity;
import com.belvaro.utop.activity.UTopMydiaryActivity;
import com.belvaro.utop.activity.UTopUserInfoActivity;
import com.belvaro.utop.activity.UtopAddressActivity;
import com.belvaro.utop.activity.UtopMsgActivity;
import com.belvaro.utop.activity.V12PswdManager;
import com.belvaro.utop.activity.V14UTopCollections;
import com.belvaro.utop.activity.V31UtopMyMoneyCount;
import com.belvaro.utop.activity.V36MyCouponActivity;
import com.belvaro.utop.config.DirayMessageTips;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.db.SystemAnnouncementOperator;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.execclass.UpdateApp;
import com.belvaro.utop.model.UserInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DataCleanManager;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.NetState;
import com.belvaro.utop.util.PreferencesUtils;
import com.belvaro.utop.util.ProjectConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implementing View.OnClickListener lets findView register the fragment itself on each clickable
 * view; onClick then dispatches on the view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Public and static, so these two labels are reachable without an instance; findView assigns
	 * them, and initData and initDataLoginOut write to them.
	 */
	public static TextView _txt_address;
	public static TextView _txt_nickName;
	private ImageView _imageView_people;
	private RelativeLayout mrelativeLayout_gywm,mrelativeLayout_tsfk;
	private RelativeLayout  mrelativeLayout_qlhc,mrelativeLayout_address;
	public ImageView  mMsgImg;//消息图标
	private TextView mtxt_cacheSize;
	/**
	 * Formatted cache size shown in mtxt_cacheSize; onClick skips clearing when it equals "0B",
	 * and the animation end sets it back to "0B".
	 */
	private String cacheSize;
	private TextView mtxt_versionName;
	private RelativeLayout  relativeLayout_qcgx;
	private Animation  rotateAnimation;
	/**
	 * downloadUrl and versionCode are filled by checkVersion on resCode 10071 or 10072;
	 * downloadUrl is later handed to UpdateApp.
	 */
	private String downloadUrl;
	private String versionCode;
	private Context mContext;
	private ImageView clean_ImageView;
	private UserInfo userInfo;
	private View mBaseView;
	private UserInfoOperator userInfoOperator;
	private SystemAnnouncementOperator systemAnnouncementOperator;
	/**
	 * Set true in onCreateView; initData reloads user details only when it is true.
	 */
	public boolean isVisibled=false;
	/**
	 * Replaced on every initData call and cancelled in onDestroy; task is the MyTimerTask it runs.
	 */
	private Timer timer=null; 
	private MyTimerTask task;
	/**
	 * Text from the version check, shown in the update dialog and passed to UpdateApp.
	 */
	private String updateMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isVisibled=true;
		// mContext must be set before the two operators are built, and findView must run before
		// initSystemNewNotice because its callback writes to mMsgImg.
		mContext=getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_mine, null);
		userInfoOperator=new UserInfoOperator(mContext);
		systemAnnouncementOperator =new SystemAnnouncementOperator(mContext);
		// Registration lets updateUserInfo receive tagged events; onDestroy undoes it.
		EventBus.getDefault().register(this);
		findView();
		initSystemNewNotice();
		return mBaseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The update check runs only when ProjectConfig holds a non-null update URL.
		if (ProjectConfig.getInstence().getUpdateUrl()!=null) {
			checkVersion();
		}
		initData();
		initCache();
	}

	private void findView() {
		((TextView)mBaseView.findViewById(R.id.txt_title)).setText("我");
		mBaseView.findViewById(R.id.relativeLayout_userInfo).setOnClickListener(this);
		_imageView_people = (ImageView)mBaseView.findViewById(R.id.imageView_people);
		clean_ImageView = (ImageView)mBaseView.findViewById(R.id.clean_ImageView);
		mMsgImg =(ImageView) mBaseView.findViewById(R.id.msgImg);
		mrelativeLayout_qlhc =(RelativeLayout)mBaseView.findViewById(R.id.relativeLayout_qlhc);
		mrelativeLayout_qlhc.setOnClickListener(this);
		mrelativeLayout_gywm=(RelativeLayout)mBaseView.findViewById(R.id.relativeLayout_gywm);
		mrelativeLayout_gywm.setOnClickListener(this);
		mrelativeLayout_tsfk=(RelativeLayout)mBaseView.findViewById(R.id.relativeLayout_tsfk);
		mrelativeLayout_tsfk.setOnClickListener(this);
		mBaseView.findViewById(R.id.linearLayout_sc).setOnClickListener(this);
		mBaseView.findViewById(R.id.linearLayout_zb).setOnClickListener(this);
		mBaseView.findViewById(R.id.linearLayout_sctwo).setOnClickListener(this);
		mBaseView.findViewById(R.id.linearLayout_coupon).setOnClickListener(this);
		mBaseView.findViewById(R.id.linearLayout_my_diary).setOnClickListener(this);
		mBaseView.findViewById(R.id.linearLayout_my_count).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_joinUs).setOnClickListener(this);
		mrelativeLayout_address = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_address);
		mrelativeLayout_address.setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_download).setOnClickListener(this);
		_txt_nickName = (TextView)mBaseView.findViewById(R.id.txt_nickName);
		_txt_address = (TextView)mBaseView.findViewById(R.id.txt_address);
		mtxt_cacheSize=(TextView)mBaseView.findViewById(R.id.txt_cacheSize);
		mtxt_versionName=(TextView)mBaseView.findViewById(R.id.txt_versionName);
		relativeLayout_qcgx=(RelativeLayout)mBaseView.findViewById(R.id.relativeLayout_qcgx);
		relativeLayout_qcgx.setOnClickListener(this);
		mBaseView.findViewById(R.id.click2).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_xgmm).setOnClickListener(this);
		mMsgImg.setOnClickListener(this);
		// One full turn about the view's centre; with repeat count 1 it plays twice at 2000 ms
		// each, so onAnimationEnd fires after about 4 seconds.
		rotateAnimation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
		LinearInterpolator lin = new LinearInterpolator();    
		rotateAnimation.setInterpolator(lin);     
		rotateAnimation.setRepeatCount(1);//设置重复次数    
		rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态    
		rotateAnimation.setDuration(2000);//执行时间 
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The label is reset without re-measuring, which also makes a second tap on the
				// clear row do nothing, since onClick skips clearing while cacheSize is "0B".
				cacheSize="0B";
				mtxt_cacheSize.setText(cacheSize);
			}
		});
	}

	public void initData() {
		// Needs both a logged-in state and isVisibled; when logged out the header is left as is,
		// and initDataLoginOut is what resets it. ProjectConfig.isRefresh is cleared before
		// loading.
		if (ProjectConfig.getInstence().isLogin()&&isVisibled) {
			ProjectConfig.isRefresh=false;
			String userID = SharedPreferencesConfig.getUserID(mContext);
			// Looks up the record for the saved user id; a null result skips every header update
			// below.
			userInfo = userInfoOperator.select(userID);
			if (userInfo != null) {
				if (!TextUtils.isEmpty(userInfo.getUserLogo())) {
					String userlogo = userInfo.getUserLogo();
					// The avatar is stored as base64; it is decoded, rounded and shown, and any
					// exception is swallowed so the previous image stays.
					try {
						Bitmap bm=DoFile.base64ToBitmap(userlogo);
						if (bm!=null) {
							_imageView_people.setImageBitmap(DoFile.toRoundBitmap(bm));
						}
					} catch (Exception e) {

					}

				}
				if (!TextUtils.isEmpty(userInfo.getNickName())) {
					_txt_nickName.setText(userInfo.getNickName());
				}else{
					// Fallback greeting built from the login name, e.g. login name "abc" gives
					// "你好! abc用户".
					_txt_nickName.setText("你好! "+userInfo.getLoginName()+"用户");
				}
				// The address is only overwritten when non-empty, so whatever text the label held
				// before remains otherwise.
				if (!TextUtils.isEmpty(userInfo.getUserAddress())) {
					_txt_address.setText(userInfo.getUserAddress());
				}
			}
		}

		// Period and first delay are both 1000*60*30 = 1,800,000 ms (30 min). Every call to
		// initData cancels the previous Timer and schedules a new one, including calls from
		// refreshView and updateUserInfo.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer ();    
		task = new MyTimerTask();     
		// The immediate announcement query already happened in onCreateView, so the timer only
		// covers the later polls.
		timer.schedule(task,1000*60*30,1000*60*30);      
	}
	
	/**
	 * Gets a formatted size string from DataCleanManager for the given cache directories and shows
	 * it.
	 */
	private void initCache() {
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		File fileDiskCache = diskCache.getDirectory();
		ImageLoader.getInstance().getMemoryCache();
		File fileMemoryCache = diskCache.getDirectory();
		cacheSize = DataCleanManager.getCacheSize(getActivity(),fileDiskCache,fileMemoryCache);
		// ".00B" is normalised to "0B", the exact value onClick compares against before clearing.
		if (cacheSize.equals(".00B")) {
			cacheSize="0B";
		}

		mtxt_cacheSize.setText(cacheSize);
	}
	/**
	 * Clears the app's internal and external caches, then the image loader's memory and disk
	 * caches; the size label is updated by the animation listener, not here.
	 */
	private void clearCache() {
		DataCleanManager.cleanInternalCache(getActivity());
		DataCleanManager.cleanExternalCache(getActivity());
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * Puts the header back to the guest avatar, guest greeting and the address prompt string.
	 */
	public void  initDataLoginOut() {
		_imageView_people.setImageResource(R.drawable.ic_me_touxiang2x);
		_txt_nickName.setText("你好! 游客.");
		_txt_address.setText(R.string.perfect_infor);
	}
	
	
	/**
	 * Asynchronous; the label text set here is what the update row reads back in onClick, so the
	 * wording of these strings decides whether an update is offered.
	 */
	public void checkVersion() {

		HttpInterfaceImpl.getInstance().checkVersion(mContext,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						try {
							JSONObject jObject = new JSONObject(messageString);
							// A missing or non-integer field throws JSONException, which is only
							// printed, leaving the label and stored fields unchanged.
							int resCode = jObject.getInt("resCode");
							// 10071 and 10072 are handled the same way here: store version,
							// message and URL, then show the version in the highlight colour.
							// 10073 shows the up-to-date text; any other code changes nothing.
							if (resCode == 10071) {
								// 如果有新的版本
								versionCode =jObject.getString("versionCode");
								updateMessage=jObject.getString("updateMessage");
								mtxt_versionName.setText(mContext.getResources().getString(R.string.txt_version_tips2)+versionCode);
								mtxt_versionName.setTextColor(mContext.getResources().getColor(R.color.item_booke_selected));
								downloadUrl = jObject.getString("updateUrl");

							} else if (resCode == 10072) {
								// 如果强制升级版本
								versionCode = jObject.getString("versionCode");
								updateMessage=jObject.getString("updateMessage");
								mtxt_versionName.setText(mContext.getResources().getString(R.string.txt_version_tips2)+versionCode);
								mtxt_versionName.setTextColor(mContext.getResources().getColor(R.color.item_booke_selected));
								downloadUrl = jObject.getString("updateUrl");

							} else if (resCode == 10073) {
								// 没有新的版本更新

								mtxt_versionName.setText(R.string.has_latest_version);
								mtxt_versionName.setTextColor(getResources().getColor(R.color.list_content));

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Shared by the cases that only call setClass; other cases build their own Intent.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.msgImg:
			MobclickAgent.onEvent(mContext,"Click_message");
			// Requires both a logged-in state and a loaded userInfo; the intended target is
			// written to ProjectConfig.CurrentClick before the dialog is shown, and no callback is
			// passed.
			if (!ProjectConfig.getInstence().isLogin()||userInfo==null) {
				ProjectConfig.CurrentClick = ProjectConfig.LoginToMsg;
				LoginDialog loginDialog = new LoginDialog(mContext, null, null);
				loginDialog.show();
				return;
			}
			//清除新消息
			systemAnnouncementOperator.updateAnnouncementState(0);
			mMsgImg.setImageResource(R.drawable.ic_xiaoxi2x);
			Intent intentMessage=new Intent(mContext,UtopMsgActivity.class);
			mContext.startActivity(intentMessage);
			break;
		case R.id.relativeLayout_userInfo:
			// A logged-in user whose record was not found locally also gets the login dialog;
			// refreshView reruns initData through the dialog's execute callback.
			if (!ProjectConfig.getInstence().isLogin()||userInfo==null) {
				ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
				LoginDialog loginDialog = new LoginDialog(mContext, null,new refreshView());
				loginDialog.show();
			} else {
				toUTopUserInfoActivity();
			}
			break;
		case R.id.linearLayout_sctwo:
			// This gate shows the login dialog whenever the user is logged out.
			// Otherwise the page opens directly.
			if (!ProjectConfig.getInstence().isLogin()) {
				LoginDialog loginDialog = new LoginDialog(mContext, null,new refreshView());
				loginDialog.show();
				return;
			}
			intent.setClass(mContext, V14UTopCollections.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_my_diary:
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick =ProjectConfig.LoginToMyDiary;
				LoginDialog loginDialog = new LoginDialog(mContext, null,new refreshView());
				loginDialog.show();
				return;
			}
			intent.setClass(mContext, UTopMydiaryActivity.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_my_count:
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick =ProjectConfig.LoginToMymoneyCount;
				LoginDialog loginDialog = new LoginDialog(mContext, null,new refreshView());
				loginDialog.show();
				return;
			}
			intent.setClass(mContext, V31UtopMyMoneyCount.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_coupon:
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick =ProjectConfig.LoginToMyCoupon;
				LoginDialog loginDialog = new LoginDialog(mContext, null,new refreshView());
				loginDialog.show();
				return;
			}
			intent.setClass(mContext, V36MyCouponActivity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout_xgmm:
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick = ProjectConfig.LoginToUpdatePwd;
				// The password and feedback rows pass no callback, so the dialog does not reload
				// the header for them.
				LoginDialog loginDialog = new LoginDialog(mContext, null, null);
				loginDialog.show();
				return;
			}
			toUTopUpdatePasswordActivity();
			break;
		case R.id.relativeLayout_address:
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick =ProjectConfig.LoginToAddressManager;
				LoginDialog loginDialog = new LoginDialog(mContext, null,new refreshView());
				loginDialog.show();
				return;
			}
			intent.setClass(mContext, UtopAddressActivity.class);
			intent.putExtra("flag", true);
			startActivity(intent);
			break;	
		case R.id.relativeLayout_qlhc:
			// Clearing starts only when the shown size is not "0B"; the spin starts first and the
			// label is reset when it ends.
			if (!cacheSize.equals("0B")) {
				clean_ImageView.startAnimation(rotateAnimation);
				clearCache();
			}
			break;
		case R.id.relativeLayout_tsfk:
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick = ProjectConfig.LoginToFeedBack;
				LoginDialog loginDialog = new LoginDialog(mContext, null, null);
				loginDialog.show();
				return;
			}
			// Casts mContext to FragmentActivity and UTopMainActivity, so the host activity must
			// be a UTopMainActivity or a ClassCastException follows.
			Intent intent2 =new Intent((FragmentActivity)mContext, FeedbackActivity.class);
			((UTopMainActivity)mContext).startActivity(intent2);
			
			break;
		case R.id.relativeLayout_qcgx:
			//检查新版本
			if (!NetState.getInstance().isWifiState()&&!NetState.getInstance().isGprsState()) {
				Util.toastMessage((UTopMainActivity)mContext, mContext.getString(R.string.check_network));
				return;
			}
			// The decision is made by searching the version label for a fixed phrase rather than
			// by a stored flag; when it is found, the confirm dialog shows updateMessage and
			// routes confirmation to updateApp.
			if (mtxt_versionName.getText().toString().indexOf("有更新版本")>-1) {
				new BELVARODialog(mContext).ShowDialog(R.layout.layout_dialog2, "目前有新版本,是否升级?", updateMessage, updateApp);
			}else{
				Util.toastMessage((UTopMainActivity)mContext, "已是最新版本无需更新.");
			}
			
			break;
		case R.id.relativeLayout_gywm:
			intent.setClass(mContext, UTopAbout.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout_download:
			startActivity(new Intent(mContext, UTopMoreResourcesActivity.class));
			break;
		case R.id.relativeLayout_joinUs:
			// The boolean result is ignored here.
			joinQQGroup("DIVxtcyVFVpMHVOhJxF5nBxUnkhvPH1i");
			break;
		default:
			break;
		}
	}
	
	/****************
     *
     * 发起手Q客户端申请加群流程
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended to a fixed, URL-encoded query inside the URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws ActivityNotFoundException when nothing can handle the URI; it is
        // caught and reported as false.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
	@Override
	public void onResume() {
		super.onResume();
		// The page-timing start here and the end in onPause must stay paired under the same page
		// name.
		MobclickAgent.onPageStart("MainScreen");
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further announcement polls after the fragment is gone.
		EventBus.getDefault().unregister(this);
		if (timer != null) {
			timer.cancel();
		}
	}
	

	/**
	 * Passed to LoginDialog as the ExecuteByOk callback; because it calls initData, it also
	 * restarts the 30-minute timer.
	 */
	class refreshView implements LoginDialog.ExecuteByOk {
		@Override
		public void execute() {
			initData();
		}
	}

	/**
	 * Confirm handler for the update dialog; strText is not used, and downloadUrl and
	 * updateMessage come from the last checkVersion response.
	 */
	private  BELVARODialog.OnClickListener updateApp = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String strText) {

			new UpdateApp(getActivity(),downloadUrl,updateMessage).showDownloadDialog();

		}
	};

	private void toUTopUserInfoActivity() {
		// Reads the record again by the cached user's id so the next screen gets the current
		// stored data; onClick only calls this when userInfo is non-null.
		UserInfo mUserInfo = userInfoOperator.select(userInfo.getUserID());
		Intent intent = new Intent((FragmentActivity) mContext,
				UTopUserInfoActivity.class);
		// 将用户信息保存到 intent中
		intent.putExtra("userInfo", mUserInfo);
		startActivity(intent);

	}
	
	private void toUTopUpdatePasswordActivity() {
		Intent intent = new Intent((FragmentActivity) mContext,
				V12PswdManager.class);
		startActivity(intent);
	}
	
	
	/**
	 * Receives events posted with tag "updateUserInfo"; the string payload is ignored and the
	 * header is reloaded through initData.
	 */
	@Subscriber(tag="updateUserInfo")
	private void updateUserInfo(String reload) {
		initData();
	}
	/**
	 * 查询系统公告状态
	 */
	private void initSystemNewNotice() {
		// Sends the last timestamp saved under UPDATE_TIME_STAMP, or the current local time when
		// none is saved.
		String lastDate = PreferencesUtils.getString(mContext, DirayMessageTips.UPDATE_TIME_STAMP);
		if (TextUtils.isEmpty(lastDate)) {
			lastDate = DoDate.getLocalTime();
		}
		HttpInterfaceImpl.getInstance().getAnnouncementState(mContext, lastDate, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					// Only resCode 10051 carries noticeSign; it is applied only while isVisible()
					// is true, i.e. the fragment is added, not hidden and its view is attached.
					// Failures are ignored.
					if (resCode == 10051) {
						int noticeSign = jObject.getInt("noticeSign");
						if (isVisible()) {
							setSystemNewNoticeState(noticeSign);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	
	/**
	 * State 1 selects the new-message icon; every other value, including 0, selects the normal
	 * icon.
	 */
	public void setSystemNewNoticeState(int state) {
		if (state==1) {
			//有新的消息通知
			mMsgImg.setImageResource(R.drawable.ic_xiaoxi_f2x);
		}else{
			mMsgImg.setImageResource(R.drawable.ic_xiaoxi2x);
		}
	}
	/**
	 * run executes on the Timer's own background thread and repeats the same announcement query
	 * that onCreateView started.
	 */
	class MyTimerTask extends TimerTask{         
        public void run() {         
           initSystemNewNotice();
        }      
   } 
}
