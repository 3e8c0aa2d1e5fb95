/*
 * Hosts the app's home screen, a tabbed set of fragments driven by a RadioGroup, plus an animated
 * "monkey" wallet overlay. onCreate registers broadcast and EventBus listeners, builds the views
 * and tabs, and fires network requests: one for service URLs (which may lead to a version check)
 * and one for new diary entries. A background thread repeats the diary check every five minutes
 * while Param's flag stays true. The first window focus downloads operate types, starts log upload
 * and may auto-login. onDestroy undoes the registrations, stops the timer and clears the flag that
 * ends the refresh loop.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utop.config.AppRoles;
import com.belvaro.utop.config.DirayMessageTips;
import com.belvaro.utop.config.Param;
import com.belvaro.utop.controller.ControllerCustomerNumber;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.db.TOperateTypeOperator;
import com.belvaro.utop.execclass.UpdateApp;
import com.belvaro.utop.fragment.MainDecorationDiaryFragment;
import com.belvaro.utop.fragment.MainTwoFragment;
import com.belvaro.utop.fragment.MineFragment;
import com.belvaro.utop.fragment.UtopShopFragment;
import com.belvaro.utop.fragment.V12PersonalCenter;
import com.belvaro.utop.model.AccessInterfaceUrl;
import com.belvaro.utop.model.RespUrls;
import com.belvaro.utop.model.TOperateType;
import com.belvaro.utop.model.UserInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.AutoLogin;
import com.belvaro.utop.service.UploadLogsThread;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.NetState;
import com.belvaro.utop.util.PreferencesUtils;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.MsgRadioBtn;
import com.tandong.swichlayout.SwitchLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Several fields are public so that fragments and other screens can reach the tab fragments, the
 * adapter and the overlay views directly.
 */
public class UTopMainActivity extends UTopShareActivity implements View.OnClickListener {
	
	public static final String ISFROM_GOODS=   "isfrom_goods";
	public static final String ISFROM_GOODS_DESC=   "isfrom_goods_desc";
	public static final String ISFROM_SERVICE=   "isfrom_service";
	public static final String ISFROM_SERVICE_DESC=   "isfrom_service_desc";
	public static final String ISFROM_MY_COUNT=   "isfrom_my_count";
	
	/*****
	 *  项目名称
	 */
	public static final String projectName ="belvaro";
	/**
	 * Resolved once when the class loads; every path constant below is built from it.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD , projectName); //本地文件夹
	public static final String FILE_PATH_CAMERA = FILE_SDCARD.getAbsolutePath() + "/DCIM/camera/";	
	/**
	 * A mutable static, so any class can change it and the value is shared by all instances.
	 */
	public static String localTempImageFileName = "";// 本地临时图片名 
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL , "images/screenshots"); //截屏图片文件夹
	public static final int FLAG_CHOOSE_IMG = 5; //头像 选择本地图片	
	public static final int FLAG_CHOOSE_PHONE = 6; //拍照
	public static final int FLAG_MODIFY_FINISH = 7; //头像裁剪后
	public static final int FLAG_LOGIN = 99; //登录标识
	public static final int ONE_IMAGE = 1;
	public static final int MORE_IMAGES = 2;
	/**
	 * Interval for the refresh thread: 1000*60*5 = 300000 ms, five minutes.
	 */
	private static final long REFRESH_TIME = 1000*60*5L;
	public static final String SHOPACTION = "com.belvaro.idiaa.activity.Shops.update";
	public static final String FOREMANACTION = "com.belvaro.idiaa.activity.ForemanInfo.update";
	public static final String WORKERACTION = "com.belvaro.idiaa.activity.WorkerInfo.update";
	public static final String MINEACTION = "com.belvaro.idiaa.fragment.MineFragment.update";
	public static final String MINEACTION_LOGINOUT = "com.belvaro.idiaa.fragment.MineFragment.updateByLoginOut";
	public static final String AUTOLOGIN = "com.belvaro.idiaa.activity.MainActivity.autoLogin";
	public MainDecorationDiaryFragment mainDecorationDiaryFragment;
	public MainTwoFragment newsFatherFragment;
	public V12PersonalCenter renovationInfoFragment;
	private Activity mContext;
	private RadioGroup rgs;
	public UtopShopFragment shopFragment;
	public FragmentTabAdapter tabAdapter;
	
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public ImageButton _imageBtn_mine;

	public int netChange = 0;
	private boolean isFrist = true;
	private boolean isExit = false;

	private TOperateTypeOperator tOperateTypeOperator = null;
	private LoadCastReceiver receiver;
	private MsgRadioBtn msgR = null;
	private MsgRadioBtn diaryRadioBtn = null;
	private EmptyView emptyView= null;

	public FrameLayout fl_content_studyRenovation;
	
	public UtopStudyFragment utopStudyRenovation= null;
	
	// 猴子
	public ImageView im_walllet_chai;
	
	public ImageView image_monkey_close;
	
	private RelativeLayout walllet_RelativeLayout;
	
	private RelativeLayout walllet_two_RelativeLayout;
	
	public ImageView image_monkey;
	
	public ImageView image_money;
	
	public ImageView image_money_two;
	
	public ImageView image_money_three;
	
	private Timer timer;
	
	private MyTimerTask task;
	
	private int mPostion;
	
	private boolean isStart = true;
	
	public MineFragment mineFragment;
	/**
	 * Refreshes the "mine" tab when MINEACTION is broadcast; the null check covers broadcasts that
	 * arrive before findView has built the fragment.
	 */
	private BroadcastReceiver Br_mineFragment = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(MINEACTION)){
				if(mineFragment != null){
					mineFragment.initData();
				}
			}
		}
	};
	//退出登录
	private BroadcastReceiver Br_mineFragment_loginOut = new BroadcastReceiver() {
		// On logout, both the "mine" tab and the shop fragment are told to drop their logged-in
		// state.
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(MINEACTION_LOGINOUT)){
				if(mineFragment != null){
					mineFragment.initDataLoginOut();
				}
				if (shopFragment!=null) {
					shopFragment.loginOutJs();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_activity_main);
		// The order matters: the views must exist before initData and the network callbacks touch
		// them, and EventBus is registered before updateMonkey events can arrive.
		SharedPreferencesConfig.saveVisitTime(this);
		ControllerCustomerNumber.getInstance(this).init();
		EventBus.getDefault().register(this);
		mContext = this;
		SharedPreferencesConfig.saveTheAppFirst(mContext, 1);
		// Registered once here. onDestroy unregisters both.
		IntentFilter filter_MineFragment = new IntentFilter(MINEACTION);
		registerReceiver(Br_mineFragment, filter_MineFragment);
		IntentFilter filter_MineFragment_loginOut = new IntentFilter(MINEACTION_LOGINOUT);
		registerReceiver(Br_mineFragment_loginOut, filter_MineFragment_loginOut);
		SwitchLayout.getSlideFromBottom(this, false, null);
		findView();
		initData();
		initUrls();
		checkNewDercorDiary();
		// The first diary check runs directly above; this thread only adds the periodic repeats.
		new Thread(new refreshPost()).start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isFrist limits this block to the first time the window gains focus, so later focus
		// changes from dialogs or returning activities do not repeat the work.
		if (hasFocus && isFrist) {
			isFrist = false;
			saveOperateType();
			new Thread(new UploadLogsThread(mContext)).start();
			// Auto-login runs only when the screen was not reached from the goods cart; the login
			// flag is cleared first so that AutoLogin starts from a logged-out state.
			if (!ProjectConfig.getInstence().isFromGoodCar()) {
				ProjectConfig.getInstence().setLogin(false);
				ProjectConfig.getInstence().setFromGoodCar(false);
				new AutoLogin(this,0).signIn();
			}
		}
	}

	/**
	 * The order of the fragments list sets the tab index: 0 news, 1 diary, 2 renovation info, 3
	 * mine. shopFragment is created here but is not added to that list.
	 */
	private void findView() {
		fl_content_studyRenovation = (FrameLayout) findViewById(R.id.fl_content_studyRenovation);
		newsFatherFragment = new MainTwoFragment();
		renovationInfoFragment = new V12PersonalCenter();
		mineFragment = new MineFragment();
		shopFragment = new UtopShopFragment();

		mainDecorationDiaryFragment = new MainDecorationDiaryFragment();

		fragments.add(newsFatherFragment);
		fragments.add(mainDecorationDiaryFragment);
		fragments.add(renovationInfoFragment);
		fragments.add(mineFragment);

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		msgR = (MsgRadioBtn) findViewById(R.id.tab_rb_d);
		msgR.setFocusable(true);
		diaryRadioBtn = (MsgRadioBtn) findViewById(R.id.tab_rb_b);
		// The adapter swaps fragments into R.id.fl_content as the RadioGroup selection changes.
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.fl_content,
				rgs);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener());
		
		image_monkey = (ImageView) findViewById(R.id.image_monkey);
		im_walllet_chai = (ImageView) findViewById(R.id.im_walllet_chai);
		image_monkey_close = (ImageView) findViewById(R.id.image_monkey_close);
		image_money = (ImageView) findViewById(R.id.image_money);
		image_money_two = (ImageView) findViewById(R.id.image_money_two);
		image_money_three = (ImageView) findViewById(R.id.image_money_three);
		
		walllet_RelativeLayout = (RelativeLayout) findViewById(R.id.walllet_RelativeLayout);
		walllet_two_RelativeLayout = (RelativeLayout) findViewById(R.id.walllet_two_RelativeLayout);
		
		// All three overlay views share this activity's onClick, which switches on the view id.
		image_monkey.setOnClickListener(this);
		image_monkey_close.setOnClickListener(this);
		im_walllet_chai.setOnClickListener(this);
	}

	private void initData() {
		// File.mkdir creates a single level, so "images" must be made before "images/screenshots",
		// and both succeed only if FILE_LOCAL already exists; the return values are ignored.
		File imagesPath = new File(FILE_LOCAL, "images"); //本地图片文件夹 "/belvaro/images"
		File imagesPath1 = new File(FILE_LOCAL, "images/screenshots"); // 本地截屏图片文件夹 "/belvaro/images/screenshots"
		if (!imagesPath.exists()) { imagesPath.mkdir(); }
		if (!imagesPath1.exists()) { imagesPath1.mkdir(); }
		tOperateTypeOperator = new TOperateTypeOperator(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The screen size in pixels is stored in the shared ProjectConfig so other screens can
		// read it without a Display.
		ProjectConfig.getInstence().setWidth(width);
		ProjectConfig.getInstence().setHeight(height);
		
		// Registers with the application so that UILApplication.exit() can close this screen as
		// well.
		UILApplication.getInstance().addActivity(this);
		
		// A caller can pass toShop=true to open the shop screen right away on launch.
		boolean toShop = getIntent().getBooleanExtra("toShop", false);
		if (toShop) {
			this.toShop();
			Util.dismissDialog();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When the current tab is the shop fragment and its web view has history, the back key
		// navigates the web view instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tabAdapter.getCurrentFragment() instanceof UtopShopFragment&&shopFragment.webViewCanGoBack()) {// 在WEBVIEW
				shopFragment.onKeyDown(keyCode, event);
				return true;
			}
			
			// Back must be pressed twice within 2000 ms to exit. The first press sets isExit,
			// shows a toast and returns without calling super; the delayed runnable clears the
			// flag, so a second press after 2 s starts over.
			if (!isExit) {
				isExit = true;
				Util.toastMessage(this, mContext.getString(R.string.press_exit));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
				return false;
			} else {
				// On the second press, the application's exit runs and then the key event still
				// falls through to super.onKeyDown.
				UILApplication.getInstance().exit();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// These receivers are registered in onCreate.
		unregisterReceiver(Br_mineFragment);
		// The timer exists only after the monkey was tapped; cancelling it stops MyTimerTask from
		// posting to the handler after destruction.
		if (timer != null) {
			timer.cancel();
		}
		unregisterReceiver(Br_mineFragment_loginOut);
		// Clearing this flag ends the refreshPost loop, though only after its current five-minute
		// sleep returns.
		Param.getInstance().setFlag(false);
		ImageLoader.getInstance().stop();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The body is empty, so nothing is put into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Opens the shop screen on every broadcast it receives, whatever the action.
	 */
	public class LoadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			toShop();
		}
	}

	private void initUrls() {
		// Fetches the service URLs that the rest of the app reads from ProjectConfig. Nothing is
		// stored unless the response parses, carries an AccessInterfaceUrl and has resCode 102541;
		// any exception while parsing is caught and printed.
		HttpInterfaceImpl.getInstance().getAccessInterfaceUrl(mContext, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					RespUrls respUrls = new Gson().fromJson(responseInfo.result, RespUrls.class);
					if (respUrls != null && respUrls.getAccessInterfaceUrl() != null) {
						AccessInterfaceUrl accessInterfaceUrl = respUrls.getAccessInterfaceUrl();
						if (respUrls.getResCode() == 102541) {
							String xzxUrl = accessInterfaceUrl.getXzxUrl();
							String checkVersionUrl = accessInterfaceUrl.getCheckVersionUrl();
							String hostNameShop = accessInterfaceUrl.getHostNameShop();
							
							
							ProjectConfig.getInstence().setXzxUrl(xzxUrl);
							ProjectConfig.getInstence().setUpdateUrl(checkVersionUrl);
							// Each shop page URL is hostNameShop plus a fixed path; for a host
							// value H, the index page becomes H + "/utopMall/wap/index".
							ProjectConfig.getInstence().setWapIndexUrl(hostNameShop+"/utopMall/wap/index");
							ProjectConfig.getInstence().setWapShopUrl(hostNameShop+"/utopMall/wap/shop/toShop");
							ProjectConfig.getInstence().setWapGoodsUrl(hostNameShop+"/utopMall/wap/goods/goodsDetail");
							ProjectConfig.getInstence().setWapBrandUrl(hostNameShop+"/utopMall/wap/brand/more");
							ProjectConfig.getInstence().setWapCommentsUrl(hostNameShop+"/utopMall/wap/goods/comment");
							ProjectConfig.getInstence().setProjectGtUrl(accessInterfaceUrl.getProjectGtUrl());
							ProjectConfig.getInstence().setIndexRecommendUrl(accessInterfaceUrl.getIndexRecommendUrl());
							
							//调用装修小帮手加载界面
							int theFlag = SharedPreferencesConfig.getTheAppFirst(UTopMainActivity.this.getApplicationContext());
							if (theFlag==0) {
								toUtopStudyFragment(ProjectConfig.getInstence().getXzxUrl());
							}
							
							if (!ProjectConfig.getInstence().isFromGoodCar()) { //如果不是从购物车转到本页面加载更新信息
								// The version check is chained after the URLs are stored, because
								// it needs the update URL set above.
								checkVersion();
							}
						} else {
							respUrls.getResCode();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	private void saveOperateType() {
		// Replaces the local operate-type table with the server's list. Each id in "list" becomes
		// a TOperateType with an empty name, and the old rows are deleted before the new ones are
		// added, only when resCode is 10250. A JSON error leaves the table unchanged only if it
		// occurs before the delete.
		HttpInterfaceImpl.getInstance().getOperateType(mContext,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					if (resCode == 10250) {
						JSONArray logtype = jObject.getJSONArray("list");
						ArrayList<TOperateType> list = new ArrayList<TOperateType>();
						for (int i = 0; i < logtype.length(); i++) {
							TOperateType tOperateType = new TOperateType();
							int id = logtype.getInt(i);
							tOperateType.setID(id);
							tOperateType.setName("");
							list.add(tOperateType);
						}
						tOperateTypeOperator.deleteOperateType();
						tOperateTypeOperator.add(list);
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
	 * Created lazily on the first call; every later call returns the same contentView.
	 */
	public View getEmptyView(){
		if(emptyView == null){
			emptyView = new EmptyView(this);
		}
		return emptyView.contentView;
	}
	/**
	 * Returns true when either a Wi-Fi or a mobile data state is reported by NetState.
	 */
	public static boolean checkNetState() {
		boolean netstate = false;
		if (NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState()) {
			netstate = true;
		}
		return netstate;
	}

	// 登录等页面返回后，按请求码跳转到对应页面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. The mine tab is refreshed when data came back and that
		// fragment is visible, and then requestCode chooses the screen to open next, for example
		// 1009 selects tab index 2.
		if (resultCode == Activity.RESULT_OK) {
			Util.dismissDialog();
			if(data != null && mineFragment != null && mineFragment.isVisibled){
				mineFragment.initData();
			}
			switch (requestCode) {
			case 1009:
				if (tabAdapter != null) {
					tabAdapter.showTab(2);
				}
				break;
			case 10002:
				this.toShop();
				break;
			case 10003:
				Intent intent3 = new Intent(mContext,UtopRenovationInfoActivity.class);
				mContext.startActivity(intent3);
				break;
			case 10004:
				Intent intentBudget = new Intent(mContext,UTopZXYSActivity.class);
				mContext.startActivity(intentBudget);
				break;
			case 10005:
				Intent intentMessage = new Intent(mContext,UtopMsgActivity.class);
				mContext.startActivity(intentMessage);
				break;
			case 10006:
				Intent intentFeedback = new Intent(mContext,FeedbackActivity.class);
				mContext.startActivity(intentFeedback);
				break;
			case 10007:
				Intent intentUTopUpdatePassword = new Intent(mContext,UTopUpdatePassword.class);
				mContext.startActivity(intentUTopUpdatePassword);
				break;
			case 10008:
				// For 10008 the result intent must carry a Serializable "userInfo", which is
				// passed on to the user-info screen.
				UserInfo userInfo = (UserInfo) data.getSerializableExtra("userInfo");
				Intent intent = new Intent(mContext, UTopUserInfoActivity.class);
				intent.putExtra("userInfo", userInfo);
				mContext.startActivity(intent);
				break;
			case 1012:
				Intent intent2 = new Intent(mContext,UtopGoodsCarActivity.class);
				mContext.startActivity(intent2);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The fragment is built once with the first URL. Later calls reuse it and ignore the url
	 * argument, only showing it again in fl_content_studyRenovation.
	 */
	public void toUtopStudyFragment(String url) {
		if (utopStudyRenovation==null) {
			utopStudyRenovation=new UtopStudyFragment(this,url);
		}
		utopStudyRenovation.ShowInLayout(fl_content_studyRenovation);
	}
	
	public void toShop() {
		Intent intent = new Intent();
		intent.setClass(this, UtopShopActivity.class);
		startActivity(intent);
	}
	
	private void checkVersion() {
		// resCode 10071 shows the dialog built with ShowDialogByOk, and 10072 the one built with
		// ShowDialog. Both pass downloadUrl and updateMessage as the trailing arguments that
		// updateApp later receives, and any other code shows nothing.
		HttpInterfaceImpl.getInstance().checkVersion(mContext, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode_Update = jObject.getInt("resCode");
					if (resCode_Update == 10071) {
						String downloadUrl = jObject.getString("updateUrl");
						String updateMessage = jObject.getString("updateMessage");
						BELVARODialog belvaroDialog = new BELVARODialog(mContext);
						belvaroDialog.ShowDialogByOk(R.layout.layout_dialog7,
								mContext.getResources().getString(R.string.txt_update_app_tips),
								updateMessage, updateApp, downloadUrl,updateMessage);
					} else if (resCode_Update == 10072) {
						String downloadUrl = jObject.getString("updateUrl");
						String updateMessage = jObject.getString("updateMessage");
						BELVARODialog belvaroDialog = new BELVARODialog(mContext);
						belvaroDialog.ShowDialog(R.layout.layout_dialog2,
								mContext.getResources().getString(R.string.txt_update_title_show),
								updateMessage, updateApp, downloadUrl,updateMessage);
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
	 * 更新对话框
	 */
	private BELVARODialog.OnDialogClickListener updateApp = new BELVARODialog.OnDialogClickListener() {
		@Override
		public void execute(String... strText) {
			// Needs at least two strings, in order download URL then message, matching the
			// arguments passed in checkVersion; with fewer, the click does nothing.
			if (strText != null && strText.length > 1) {
				String downloadUrl = strText[0];
				String updateMessage= strText[1];
				new UpdateApp(mContext, downloadUrl,updateMessage).showDownloadDialog();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Slides the wallet in from an offset of 700 px on X and 300 px on Y to its place over
		// 1000 ms. It then replaces any running timer with one that ticks every 500 ms after a 500
		// ms delay to drive the coin animations.
		case R.id.image_monkey:
			walllet_RelativeLayout.setVisibility(View.VISIBLE);
			walllet_two_RelativeLayout.setVisibility(View.VISIBLE);
			TranslateAnimation alphaAnimation2 = new TranslateAnimation(700, 0, 300, 0);
			alphaAnimation2.setDuration(1000);
			alphaAnimation2.setInterpolator(new AccelerateInterpolator(1));
			im_walllet_chai.setAnimation(alphaAnimation2);
			alphaAnimation2.start();
			
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			task = new MyTimerTask();
			timer.schedule(task, 500, 500);
			break;
			
		// Opening the wallet picks one of five images and disables the button until the close
		// handler enables it again.
		case R.id.im_walllet_chai:
			Random random = new Random();
			// nextInt(5) ranges from 0 to 4, so each image is equally likely.
			switch (random.nextInt(5)) {
			case 0:
				im_walllet_chai.setBackgroundResource(R.drawable.cha_1);
				break;
				
			case 1:
				im_walllet_chai.setBackgroundResource(R.drawable.cha_2);
				break;
				
			case 2:
				im_walllet_chai.setBackgroundResource(R.drawable.cha_3);
				break;
				
			case 3:
				im_walllet_chai.setBackgroundResource(R.drawable.cha_4);
				break;
				
			case 4:
				im_walllet_chai.setBackgroundResource(R.drawable.cha_5);
				break;

			default:
				im_walllet_chai.setBackgroundResource(R.drawable.cha_1);
				break;
			}
			im_walllet_chai.setEnabled(false);
		
			// The open count persists in preferences. Once it reaches 5 (for example the fifth
			// open takes 4 to 5), the monkey is hidden, and updateMonkey keeps it hidden from then
			// on.
			int chaiMoneyCount = PreferencesUtils.getInt(mContext, ProjectConfig.MONEY_CHAI_COUNT, 0);
			chaiMoneyCount++;
			PreferencesUtils.putInt(mContext, ProjectConfig.MONEY_CHAI_COUNT, chaiMoneyCount);
			if (chaiMoneyCount > 5|| chaiMoneyCount == 5) {
				image_monkey.clearAnimation();
				image_monkey.setVisibility(View.GONE);
			}
			
			break;

		// Closing resets isStart and mPostion so the next monkey tap plays the coin sequence from
		// the first coin again; without this, isStart stays false after a finished sequence and a
		// new timer would post nothing.
		case R.id.image_monkey_close:
			walllet_RelativeLayout.setVisibility(View.GONE);
			walllet_two_RelativeLayout.setVisibility(View.GONE);
			
			isStart = true;
			mPostion = 0;
			
			im_walllet_chai.setBackgroundResource(R.drawable.wallet_chai);
			im_walllet_chai.setEnabled(true);
			
			if (timer != null) {
				timer.cancel();
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Runs on the Timer's thread. The ticks take mPostion 1, 2, 3, each posting a message, and
	 * then 4, which exceeds 3, clears isStart and resets to 0. From then on it keeps counting but
	 * posts nothing until the close button sets isStart again.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			mPostion++;
			if(mPostion>3){
				isStart = false;
				mPostion=0;
			}
			
			if (isStart) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	};

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there and may start
	 * animations. It switches on the shared mPostion at handling time, not on a value carried in
	 * the message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (mPostion) {
			case 1:
				Animation animation1 = AnimationUtils.loadAnimation(UTopMainActivity.this, R.anim.up_to_down);
				image_money.startAnimation(animation1);
				animation1.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
					}
				});
				
				break;

			case 2:
				Animation animation2 = AnimationUtils.loadAnimation(UTopMainActivity.this, R.anim.up_to_down);
				image_money_two.startAnimation(animation2);
				animation2.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
					}
				});
				
				break;

			case 3:
				Animation animation3 = AnimationUtils.loadAnimation(UTopMainActivity.this, R.anim.up_to_down);
				image_money_three.startAnimation(animation3);
				animation3.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
					}
				});
				
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Delivered by EventBus for events tagged "updateMonkey". When shown, the monkey bobs 50 px
	 * down and back every 1000 ms without end, but it stays gone once the wallet count has reached
	 * 5.
	 */
	@Subscriber(tag = "updateMonkey")
	private void updateMonkey(boolean isShow){
		if (isShow) {
			if (PreferencesUtils.getInt(mContext, ProjectConfig.MONEY_CHAI_COUNT)<5) {
				image_monkey.setVisibility(View.VISIBLE);
			}else{
				image_monkey.setVisibility(View.GONE);
			}
			
			TranslateAnimation alphaAnimation2 = new TranslateAnimation(0, 0, 0, 50);
			alphaAnimation2.setDuration(1000);
			alphaAnimation2.setRepeatCount(Animation.INFINITE);
			alphaAnimation2.setRepeatMode(Animation.REVERSE);
			image_monkey.setAnimation(alphaAnimation2);
			alphaAnimation2.start();
		} else {
			image_monkey.clearAnimation();
			image_monkey.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on its own thread and checks the flag only between sleeps. Each pass waits 300000 ms
	 * and then repeats the diary check unless the activity is finishing.
	 */
	class refreshPost implements Runnable {
		@Override
		public void run() {
			while (Param.getInstance().isFlag()) { // 是否重复刷新
				try {
					Thread.sleep(REFRESH_TIME);
					if (!mContext.isFinishing()) {
						checkNewDercorDiary();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void checkNewDercorDiary() {
		// Sends the last stored diary timestamp and the numeric user role. Integer.parseInt throws
		// NumberFormatException if R_USER_TYPE is not a number.
		String lastDate=PreferencesUtils.getString(mContext, DirayMessageTips.UPDATE_DIARY_TIME_STAMP);
		Map<String, Object> bodyMap = new HashMap<String,Object>();
		bodyMap.put("timeTemp", lastDate);
		bodyMap.put("roleId", Integer.parseInt(AppRoles.R_USER_TYPE));
		HttpInterfaceImpl.getInstance().checkNewDercorDiary(mContext, bodyMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode_Update = jObject.getInt("resCode"); //resCode
					// Only for resCode 103441 is the badge updated: resultCode 1 passes 1 to
					// setVisibility2 and any other value passes 0.
					if (resCode_Update == 103441) {
						if (diaryRadioBtn!=null) {
							int resultCode = jObject.getInt("resultCode"); //1 有新日记		0 无新日记
							if (resultCode==1) {
								diaryRadioBtn.setVisibility2(1);
							}else {
								diaryRadioBtn.setVisibility2(0);
							}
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

}
