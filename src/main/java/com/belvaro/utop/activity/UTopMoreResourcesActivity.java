/*
 * Offers three download or shop entries plus a back button. Each of the two app entries checks by
 * package name whether the app is installed. If it is, that app's launch intent is started. If
 * not, a dialog is shown whose confirm action opens a fixed APK address with ACTION_VIEW, so the
 * system picks an app to handle the download. The third entry hands a fixed web address to
 * ShowHttpView.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utop.util.PackageUtils;
import com.belvaro.utop.util.ShowHttpView;

/**
 * 更多资源
 *
 */
public class UTopMoreResourcesActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_more_resources);
		findView();
	}

	private void findView() {
		findViewById(R.id.imageView_back).setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.more_download);
		findViewById(R.id.utop_LinearLayout).setOnClickListener(this);
		findViewById(R.id.utopsp_LinearLayout).setOnClickListener(this);
		findViewById(R.id.utopshop_LinearLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:// 后退
			finish();
			break;
		case R.id.utop_LinearLayout://装修大队
			// The installed check comes before asking the package manager for the launch intent.
			if (PackageUtils.isInstalled(context, "com.belvaro.utopgd.activity")) {
				PackageManager packageManager = getPackageManager();
				Intent intent = new Intent();
				intent = packageManager.getLaunchIntentForPackage("com.belvaro.utopgd.activity");
				startActivity(intent);
			} else {
				// Empty title, message from a string resource; the listener runs only when the
				// dialog reports its click.
				new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "", context.getString(R.string.no_download_utopgd), downloadgdUtopApk);
			}
			break;
		case R.id.utopsp_LinearLayout://监理
			// Same check-then-launch flow for the second app's package name.
			if (PackageUtils.isInstalled(context, "com.belvaro.utopsp")) {
				PackageManager packageManager = getPackageManager();
				Intent intent = new Intent();
				intent = packageManager.getLaunchIntentForPackage("com.belvaro.utopsp");
				startActivity(intent);
			} else {
				new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "", context.getString(R.string.no_downloadsp_utop), downloadUtopspApk);
			}
			break;
		case R.id.utopshop_LinearLayout://商城
			// Not checked for installation; it always shows the web page.
			new ShowHttpView(context).showView("http://mall.vendor.example");
			break;
		}
	}

	/**
	 * Ignores strText and opens the first app's download address.
	 */
	private BELVARODialog.OnClickListener downloadgdUtopApk = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			Uri uri = Uri.parse("https://vendor.example/app/utopgd.apk");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	};
	
	/**
	 * Ignores strText and opens the second app's download address.
	 */
	private BELVARODialog.OnClickListener downloadUtopspApk = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			Uri uri = Uri.parse("https://app.vendor.example/app/utopSP.apk");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	};

}
