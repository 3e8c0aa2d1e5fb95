/*
 * Hosts a two-page ViewPager (refund list and customer list) under a radio-button tab strip, with
 * an underline view that slides to the checked tab. Checking a tab loads that fragment's data,
 * animates the underline from the previous tab's left edge to the new one, and switches the page.
 * Swiping to a page clicks the matching tab, so both paths go through the same check listener.
 * onCreate must call findView before initData, because initData uses the views and listeners that
 * findView sets up.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.fragment.UIFragment;
import com.belvaro.utop.fragment.V12CustomerFragment;
import com.belvaro.utop.fragment.V12RefundFragment;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V12UtopRefundCustomerPager extends FragmentActivity{

	/**
	 * Left x of the last checked tab, used as the start of the next underline animation; it is 0
	 * until the first check.
	 */
	private float mCurrentCheckedRadioLeft;
	private ViewPager viewPager;
	private QTTFragmentPagerAdapter<UIFragment> designerPagerAdapter;
	private RadioGroup radioGroup;

	/**
	 * One sixteenth of the screen width: the underline is two pieces wide and starts three pieces
	 * in, e.g. a 720px screen gives 45, so width 90 and left margin 135.
	 */
	private int piceWidth = DrawInfo.getWidth() / 16;

	private View movingLine;
	private RelativeLayout.LayoutParams movingLineParams;

	/**
	 * The same list instance is handed to the adapter, and fragments are added only after the
	 * adapter is set, so notifyDataSetChanged is needed.
	 */
	private List<UIFragment> fragments = new ArrayList<UIFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_refcus_pager);
		UILApplication.logOperator
		.add(new TLog("查看服务退款售后列表.", "70", DoDate.getLocalTime()));
		findView();
		initData();
	}
	private void findView()
	{
		findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.imgSearch).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				go2Search();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		movingLine = findViewById(R.id.movingLine);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Runs on every check change, including the first check made in initData, so the
			// starting page loads its data there.
			fragments.get(getIndexByRadioBtnId(checkedId)).loadData();
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton)group.findViewById(radioButtonId);
			// TranslateAnimation offsets are relative to the view's laid-out position, and
			// fillAfter keeps the line at the end offset, because its layout position never moves.
			TranslateAnimation anim = new TranslateAnimation(
					mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(anim);
			set.setFillBefore(true);
			set.setFillAfter(true);
			set.setDuration(300);

			movingLine.startAnimation(set);

			// When this check came from a swipe, the pager is already on this page, so the call
			// does not start another selection loop.
			viewPager.setCurrentItem(getIndexByRadioBtnId(checkedId));

			mCurrentCheckedRadioLeft = rb.getLeft();
		}
	};

	/**
	 * Maps a tab id to its page index; any id other than the two listed falls back to page 0.
	 */
	private int getIndexByRadioBtnId(int checkedId) {
		int idx = 0;
		switch (checkedId) {
		case R.id.sectionStar:
			idx = 0;
			break;

		case R.id.sectionHot:
			idx = 1;
			break;
		}
		return idx;
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Relies on the radio group's children being RadioButtons in page order; clicking an
			// unchecked one fires checkedChangeListener.
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
			radioButton.performClick();
		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	private void initData() {
		designerPagerAdapter = new QTTFragmentPagerAdapter<UIFragment>(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(designerPagerAdapter);
		// Fragment order must match getIndexByRadioBtnId: refund at 0, customer at 1.
		fragments.add(new V12RefundFragment(V12UtopRefundCustomerPager.this));
		fragments.add(new V12CustomerFragment(V12UtopRefundCustomerPager.this));
		designerPagerAdapter.notifyDataSetChanged();

		movingLineParams = (android.widget.RelativeLayout.LayoutParams) movingLine.getLayoutParams();
		movingLineParams.width = piceWidth * 2;
		movingLineParams.leftMargin = piceWidth * 3;
		movingLine.setLayoutParams(movingLineParams);
		// Checking the first tab fires checkedChangeListener, which loads page 0 and slides the
		// line from x = 0.
		RadioButton firstShow = (RadioButton) radioGroup.getChildAt(0);
		firstShow.setChecked(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void go2Search()
	{
		Intent intent = new Intent(this, 
				UTopDesignSearch.class);
		startActivity(intent);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计页面
	}
}
