/*
 * Update prompt: showDownloadDialog shows the update text with Download and Cancel buttons.
 * Download fetches the APK with xUtils HttpUtils into the app's external files directory as
 * utop.apk. On success it opens the file with an ACTION_VIEW intent for the package installer; a
 * failed download closes the progress dialog and shows a toast.
 */
package com.belvaro.utop.execclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.belvaro.utop.other.activity.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 版本更新：显示更新说明，确定后下载安装包并交给系统安装
 */
public class UpdateApp {
	private Context mContext;
	private String downloadUrl;
	private String updateMessage;

	public UpdateApp(Context context, String downloadUrl, String updateMessage) {
		this.mContext = context;
		this.downloadUrl = downloadUrl;
		this.updateMessage = updateMessage;
	}

	public void showDownloadDialog() {
		new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage(updateMessage)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void downloadApk() {
		Util.showProgressDialog(mContext, "提示", "正在下载,请稍后...");
		// getExternalFilesDir(null) is app-specific storage, and every download writes to the same
		// file name.
		File apkFile = new File(mContext.getExternalFilesDir(null), "utop.apk");
		new HttpUtils().download(downloadUrl, apkFile.getAbsolutePath(), new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Util.dismissDialog();
				installApk(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(mContext, "下载失败,请检查网络.");
			}
		});
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK allows the installer to start even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
