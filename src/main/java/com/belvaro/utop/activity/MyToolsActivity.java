/*
 * Shows the decoration tools menu, where each tile opens its own screen. The two image tiles open
 * AllImageActivity with ImageType 2 for plans or 1 for effects, and the quote tile first requires
 * login. A guide overlay fades in over 1.5 s on each visit until the user taps it once; after that
 * a stored preference keeps it hidden. onResume and onPause mark the page start and end for
 * analytics under the name MainScreen.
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

public class MyToolsActivity extends BaseActivity implements View.OnClickListener {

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
		//有没有显示过装修指南
		if (!PreferencesUtils.getBoolean(context,
				ConstantsUtils.NO_FIRST_STUDY_DECORATION)) {
//			没显示过
			study_RelativeLayout.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(1500);
			// Without fill-after, the view returns to its own alpha when the fade ends; it stays
			// visible because its visibility was set just above.
			alphaAnimation.setFillAfter(false);
			study_RelativeLayout.startAnimation(alphaAnimation);
		}
	}
	@Override
	public void onClick(View v) {
		// Built on every click, but only the two image tiles start it.
		Intent vIntent=new Intent(context, AllImageActivity.class);
		switch (v.getId()) {
		case R.id.imageView_zxfa:
//			查看方案
			vIntent.putExtra("ImageType", 2);
			startActivity(vIntent);
			break;
		case R.id.imageView_xfg:
//			效果
			vIntent.putExtra("ImageType", 1);
			startActivity(vIntent);
			break;
		case R.id.imageView_zxzb:
//			装修招标
			Intent loginToRenovationInfo = new Intent(context,
					UtopRenovationInfoActivity.class);
			loginToRenovationInfo.putExtra("title", "装修招标");
			startActivity(loginToRenovationInfo);		
			break;
		case R.id.imageView_zys:
			if (ProjectConfig.getInstence().isLogin()) {
				Intent intentBudget = new Intent(context,
						UTopZXYSActivity.class);
				intentBudget.putExtra("title", "智能报价");
				startActivity(intentBudget);
			} else {
				// Records the quote screen as the pending target before the login dialog opens.
				ProjectConfig.CurrentClick = ProjectConfig.LoginToZXYS;
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
			}

			break;
		case R.id.imageView_zxzs:
//			装修知识
			Intent intentBrainTonic = new Intent(context,
					UTopBrainTonic.class);
			intentBrainTonic.putExtra("title", "装修知识");
			startActivity(intentBrainTonic);	
			break;
		case R.id.imageView_zxg:
			Intent intentWorker = new Intent(context, V30UtopWork.class);
			intentWorker.putExtra("title", "找小工");
			startActivity(intentWorker);
			break;
			
		case R.id.study_RelativeLayout:
			//不是第一次显示
			study_RelativeLayout.setVisibility(View.GONE);
			// Saving true here is what keeps initView from showing the overlay again.
			PreferencesUtils.putBoolean(context, ConstantsUtils.NO_FIRST_STUDY_DECORATION, true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visit to the page is timed.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
