package com.belvaro.utop.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.belvaro.utop.db.TLogOperator;
import com.belvaro.utop.util.NetState;
import com.belvaro.utop.util.ProjectConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序：启动时的配置、打开的界面、操作日志
 */
public class UILApplication extends Application {
	public static final File FILE_PIC_SCREENSHOT = new File(new File(Environment.getExternalStorageDirectory(), "belvaro"), "images/screenshots"); //截屏图片文件夹
	public static TLogOperator logOperator;
	private static UILApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();

	public static UILApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		logOperator = new TLogOperator(this);
		ProjectConfig config = ProjectConfig.getInstence();
		// 服务器地址是一项设置，见 res/values/settings.xml
		config.setServerUrl(getString(R.string.server_url));
		config.setOSType("anz");
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			config.setVersionName(info.versionName);
			config.setVersionCode(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 网络状态：启动时记下，连接变化时更新 NetState
		updateNetState();
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateNetState();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void updateNetState() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		NetState.getInstance().setWifiState(connected && info.getType() == ConnectivityManager.TYPE_WIFI);
		NetState.getInstance().setGprsState(connected && info.getType() != ConnectivityManager.TYPE_WIFI);
	}

	// 记录打开的界面
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	// 关闭所有界面，退出应用
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
