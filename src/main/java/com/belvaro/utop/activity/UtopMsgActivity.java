/*
 * Shows two message lists, personal and system, as ViewPager pages kept in step with a two-button
 * RadioGroup and an animated underline. Checking a button loads that page's fragment data, slides
 * the underline and switches the page. Swiping a page clicks the matching button, so both paths
 * run the same check listener. Opening the screen also saves the current local time as the last
 * update stamp.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.config.DirayMessageTips;
import com.belvaro.utop.fragment.FragmentMsgBase;
import com.belvaro.utop.fragment.FragmentSelfMsg;
import com.belvaro.utop.fragment.FragmentSysMsg;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class UtopMsgActivity extends FragmentActivity {

	private View movingLine;
	private RadioGroup radioGroup;
	private ViewPager viewPager;

	/**
	 * Screen width in sixteenths. The underline is 2 units wide and sits 3 units right of the
	 * checked button's left edge. For example, a 720-pixel screen gives 45, a 90-pixel line and a
	 * 135-pixel offset.
	 */
	private static int piceWidth = DrawInfo.getWidth() / 16;
	private List<FragmentMsgBase> fragments = new ArrayList<FragmentMsgBase>();
	private QTTFragmentPagerAdapter<FragmentMsgBase> designerPagerAdapter;
	private RelativeLayout.LayoutParams movingLineParams;

	/**
	 * X offset the underline was last animated to. Each new translation starts here, so the line
	 * slides on from where fillAfter left it drawn.
	 */
	private int mCurrentCheckedRadioLeft = 3 * piceWidth;

	// 切换标签时加载数据并移动下划线
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The index lookup maps unknown ids to 0, so any other button would load and show the
			// first page.
			fragments.get(getIndexByRadioBtnId(checkedId)).loadData();
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) group.findViewById(radioButtonId);
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft() + 3 * piceWidth, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(300);
			movingLine.startAnimation(animationSet);
			viewPager.setCurrentItem(getIndexByRadioBtnId(checkedId));
			// Updated after the animation starts, so the next check translates from this offset to
			// its own.
			mCurrentCheckedRadioLeft = rb.getLeft() + 3 * piceWidth;
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Relies on radio children being in page order: child 0 is page 0.
			RadioButton radioButton = (RadioButton) radioGroup
					.getChildAt(position);
			radioButton.performClick();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_msg_list);
		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		movingLine = findViewById(R.id.movingLine);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	private int getIndexByRadioBtnId(int radioBtnId) {
		int index = 0;
		switch (radioBtnId) {
		case R.id.sectionSelf:
			index = 0;
			break;
		case R.id.sectionSys:
			index = 1;
			break;
		default:
			break;
		}
		return index;
	}

	private void initData() {

		designerPagerAdapter = new QTTFragmentPagerAdapter<FragmentMsgBase>(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(designerPagerAdapter);
		// The adapter was built on this same list before it was filled, so notifyDataSetChanged is
		// needed for the pager to see both pages.
		fragments.add(new FragmentSelfMsg(this));
		fragments.add(new FragmentSysMsg(this));
		designerPagerAdapter.notifyDataSetChanged();
		movingLineParams = (RelativeLayout.LayoutParams) movingLine
				.getLayoutParams();
		movingLineParams.width = 2 * piceWidth;
		movingLine.setLayoutParams(movingLineParams);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		String lastDate=DoDate.getLocalTime();
		//保存更新的时间
		PreferencesUtils.putString(this, DirayMessageTips.UPDATE_TIME_STAMP, lastDate);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
