/*
 * Shows eight knowledge categories as a horizontally scrolling row of radio-button tabs above a
 * ViewPager of KnowledgeFragment pages, with an underline that slides to the checked tab. findView
 * must run before initData, which creates the tabs, sizes the underline, fills the pager and
 * checks the first tab. Tabs and pages are kept in step. Checking a tab loads that fragment's
 * data, animates the underline and moves the pager. Selecting a page clicks the matching tab,
 * which runs the same path. Each radio button's id equals its index, so it also serves as the
 * fragment and page index.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utop.adapter.BrainTonicPagerAdapter;
import com.belvaro.utop.fragment.KnowledgeFragment;
import com.belvaro.utop.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UTopBrainTonic extends FragmentActivity implements View.OnClickListener {

	/**
	 * Consecutive type codes 0 to 7, one handed to each KnowledgeFragment.
	 */
	private static final int TYPE_GUIDE = 0;

	private static final int TYPE_MAIN = TYPE_GUIDE + 1;

	private static final int TYPE_WATER = TYPE_MAIN + 1;

	private static final int TYPE_LIGHNT = TYPE_WATER + 1;

	private static final int TYPE_WALL = TYPE_LIGHNT + 1;

	private static final int TYPE_STONE = TYPE_WALL + 1;

	private static final int TYPE_COM = TYPE_STONE + 1;

	private static final int TYPE_ZXCL = TYPE_COM + 1;

	private RadioGroup radioGroup;

	private View lineView;

	private RelativeLayout.LayoutParams lineParams;

	private ViewPager viewPager;

	private BrainTonicPagerAdapter tonicPagerAdapter;

	private List<KnowledgeFragment> fragments = new ArrayList<KnowledgeFragment>();

	/**
	 * Tab labels. Their order sets the tab ids, so it must match the order in which fragments are
	 * added.
	 */
	private String cfArray[] = { "装修风水", "装前准备", "家装设计", "装修指南", "材料揭秘",
			"验收方法", "软装搭配", "入住贴士" };

	/**
	 * 记录当前选中RadioButton距离左侧边距
	 */
	private float mCurrentCheckedRadioLeft;

	/**
	 * ScrollView
	 */
	private HorizontalScrollView horizontalScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_braintonic);
		findView();
		initData();

	}

	@SuppressLint("InflateParams")
	private void initData() {
		/**
		 * 根据cfArray动态创建RadioButton,并将其添加到RadioGroup中
		 */
		RadioButton radioButton;
		for (int i = 0, len = cfArray.length; i < len; i++) {
			radioButton = (RadioButton) (LayoutInflater.from(this).inflate(
					R.layout.utop_brt_radio, null));
			// Each tab is a quarter of the screen width, so four tabs fit at once and the rest
			// scroll.
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					DrawInfo.getWidth() / 4,
					RadioGroup.LayoutParams.MATCH_PARENT, 17.0f);
			radioButton.setLayoutParams(layoutParams);
			radioButton.setText(cfArray[i]);
			radioButton.setId(i);
			radioGroup.addView(radioButton);
		}
		/**
		 * 监听RadioGroup改变事件
		 */

		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
		// The underline is half a tab wide, so shifting it by DrawInfo.getWidth() / 16 from a
		// tab's left edge centres it under that tab.
		lineParams.width = DrawInfo.getWidth() / 8;
		lineView.setLayoutParams(lineParams);

		tonicPagerAdapter = new BrainTonicPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tonicPagerAdapter);
		// notifyDataSetChanged below runs once all eight fragments are in place. Index 6 holds
		// TYPE_ZXCL and index 7 holds TYPE_COM, the reverse of their constant order.
		fragments.add(new KnowledgeFragment(UTopBrainTonic.this, TYPE_GUIDE));
		fragments.add(new KnowledgeFragment(UTopBrainTonic.this, TYPE_MAIN));
		fragments.add(new KnowledgeFragment(UTopBrainTonic.this, TYPE_WATER));
		fragments.add(new KnowledgeFragment(UTopBrainTonic.this, TYPE_LIGHNT));
		fragments.add(new KnowledgeFragment(UTopBrainTonic.this, TYPE_WALL));
		fragments.add(new KnowledgeFragment(UTopBrainTonic.this, TYPE_STONE));
		fragments.add(new KnowledgeFragment(UTopBrainTonic.this, TYPE_ZXCL));
		fragments.add(new KnowledgeFragment(UTopBrainTonic.this, TYPE_COM));
		tonicPagerAdapter.notifyDataSetChanged();
		// Checking the first tab fires the listener, which loads page 0's data and places the
		// underline. This must come after the fragment list is filled, because the listener reads
		// fragments.get(checkedId).
		RadioButton radio = (RadioButton) radioGroup.getChildAt(0);
		radio.setChecked(true);

	}

	private void findView() {
		TextView tvTitle = (TextView) findViewById(R.id.txt_title);
		tvTitle.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.imgBack).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		// ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
		viewPager.setOffscreenPageLimit(0);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		lineView = findViewById(R.id.line);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 点击RadioGroup
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is the tab index set in initData, so it selects the fragment directly.
			KnowledgeFragment knowledgeFragment = fragments.get(checkedId);
			knowledgeFragment.loadData();
			/**
			 * 使用平移动画,将线移动到点击处
			 */
			int checkedRadioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) group
					.findViewById(checkedRadioButtonId);

			AnimationSet animationSet = new AnimationSet(true);
			// Example: on a 1080-pixel screen tabs are 270 wide and the offset is 67. Checking the
			// third tab (left 540) moves the line from its previous offset to 607.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, rb.getLeft()
							+ DrawInfo.getWidth() / 16, 0f, 0f);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(300);
			lineView.startAnimation(animationSet);

			// 切换到对应页面
			viewPager.setCurrentItem(checkedRadioButtonId);

			mCurrentCheckedRadioLeft = rb.getLeft() + DrawInfo.getWidth() / 16;
			// Scrolls so that the underline sits 100 pixels from the visible left edge, which
			// keeps part of the previous tab in view.
			horizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
					- 100, 0);
		}

	};

	/**
	 * 滑动ViewPager
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// 获取当前被选中的RadioButton
			RadioButton radioButton = (RadioButton) radioGroup
					.getChildAt(position);
			// 执行一次RadioButton的点击事件
			radioButton.performClick();

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so that the analytics session covers the time this
		// screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
