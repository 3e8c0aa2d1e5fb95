/*
 * Feature menu screen. Its tiles open image galleries, bidding info, the quote tool, knowledge
 * articles and a worker finder, and the quote tool requires login. A one-time guide overlay fades
 * in until the user taps it; that tap saves a preference flag so later visits skip it. onResume
 * and onPause bracket page timing in the analytics SDK under one shared page name.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.util.ConstantsUtils;
import com.belvaro.utop.util.PreferencesUtils;
import com.belvaro.utop.util.ProjectConfig;
import com.umeng.analytics.MobclickAgent;

public class MyTools extends BaseActivity implements View.OnClickListener{
	RelativeLayout study_RelativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_fragment_mytools);
		initView();
	}
	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText("我要装");
		findViewById(R.id.btnStudyRenovation).setOnClickListener(this);
		findViewById(R.id.imageView_zxfa).setOnClickListener(this);
		findViewById(R.id.imageView_xfg).setOnClickListener(this);
		findViewById(R.id.imageView_zxzb).setOnClickListener(this);
		findViewById(R.id.imageView_zys).setOnClickListener(this);
		findViewById(R.id.imageView_zxzs).setOnClickListener(this);
		findViewById(R.id.imageView_zxg).setOnClickListener(this);
		
		study_RelativeLayout = (RelativeLayout) findViewById(R.id.study_RelativeLayout);
		study_RelativeLayout.setOnClickListener(this);
		// The overlay appears only while the stored NO_FIRST_STUDY_DECORATION flag reads false. It
		// fades from fully transparent to opaque over 1500 ms.
		if(!PreferencesUtils.getBoolean(context, ConstantsUtils.NO_FIRST_STUDY_DECORATION)){
			study_RelativeLayout.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(1500);
			// fillAfter false drops the animation's transform when it ends, leaving the view at
			// its own full visibility.
			alphaAnimation.setFillAfter(false);
			study_RelativeLayout.startAnimation(alphaAnimation);
		}
	}

	@Override
	public void onClick(View v) {
		// This intent is used only by the two gallery tiles, which differ by the ImageType extra:
		// 2 for imageView_zxfa and 1 for imageView_xfg.
		Intent vIntent = new Intent(context, AllImageActivity.class);
		switch (v.getId()) {
		case R.id.imageView_zxfa:
			vIntent.putExtra("ImageType", 2);
			startActivity(vIntent);
			break;
		case R.id.imageView_xfg:
			vIntent.putExtra("ImageType", 1);
			startActivity(vIntent);
			break;
		case R.id.imageView_zxzb:
			Intent loginToRenovationInfo = new Intent(context,
			UtopRenovationInfoActivity.class);
			loginToRenovationInfo.putExtra("title", "装修招标");
			startActivity(loginToRenovationInfo);
		break;
		case R.id.imageView_zys:
			// Logged-out users get the login dialog instead. CurrentClick is set to LoginToZXYS so
			// it records that this tile started the login.
			if (ProjectConfig.getInstence().isLogin()) {
				Intent intentBudget = new Intent(context, UTopZXYSActivity.class);
				intentBudget.putExtra("title", "智能报价");
				startActivity(intentBudget);
			} else {
				ProjectConfig.CurrentClick = ProjectConfig.LoginToZXYS;
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
			}
			break;
		case R.id.imageView_zxzs:
			Intent intentBrainTonic = new Intent(context, UTopBrainTonic.class);
			intentBrainTonic.putExtra("title", "装修知识");
			startActivity(intentBrainTonic);
			break;
		case R.id.imageView_zxg:
			Intent intentWorker = new Intent(context, V30UtopWork.class);
			intentWorker.putExtra("title", "找小工");
			startActivity(intentWorker);
			break;
		case R.id.study_RelativeLayout:
			// Hides the overlay and saves the flag as true, so initView will not show it again.
			study_RelativeLayout.setVisibility(View.GONE);
			PreferencesUtils.putBoolean(context, ConstantsUtils.NO_FIRST_STUDY_DECORATION, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// onPageStart here and onPageEnd in onPause must use the same name, "MainScreen", for the
		// SDK to pair them into one duration.
		super.onResume();
		// 友盟统计时长
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计时长
		MobclickAgent.onPageEnd("MainScreen");
	}

}
