/*
 * Hosts a two-tab list of goods refunds and repairs: a ViewPager holds one GoodsRefundFragment and
 * one GoodsRepaireFragment, and a RadioGroup above it mirrors the pages. Swiping selects the
 * matching radio button, and checking a button loads that fragment's data, moves the pager and
 * slides the underline, so both inputs run through the checked-change listener. The index lookup
 * sets currentTab as a side effect, and the EventBus subscriber uses it to decide which fragment
 * to refresh.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.fragment.GoodsRefundFragment;
import com.belvaro.utop.fragment.GoodsRepaireFragment;
import com.belvaro.utop.fragment.UIShopFragment;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UtopGoodsRefundRepaire extends FragmentActivity {

	private RadioGroup radioGroup;
	private View movingLine;

	/**
	 * One sixteenth of the screen width, computed once when the class loads and shared by all
	 * instances; the underline's size and offsets are measured in these units. E.g. a 1080 px
	 * width gives 67, since the integer division truncates.
	 */
	private static int piceWidth = DrawInfo.getWidth() / 16;

	private ViewPager viewPager;
	private RelativeLayout.LayoutParams movingLineParams;

	private QTTFragmentPagerAdapter<UIShopFragment> adapter;

	V32UtopOrderList.LoadCastReceiver receiver;

	/**
	 * ViewPager 滑动监听 用于实现切换
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// 根据viewPager当前item选中相应RaidoButton
			// 进而触发checkedChanged都可以
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
			// performClick checks the button, which fires checkedChangeListener; clicking a button
			// that is already checked changes nothing, so no callback runs.
			radioButton.performClick();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private List<UIShopFragment> fragments = new ArrayList<UIShopFragment>();

	/**
	 * X position where the last underline animation ended; it starts at three units, the same
	 * offset added to each button's left edge.
	 */
	private int mCurrentCheckedRadioLeft = piceWidth * 3;

	private int currentTab = 0;
	public static final String RELOAD_SHOPORDER = "reload_shopOrder";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_refund_list);

		// 记录操作
		UILApplication.logOperator.add(new TLog("查看退款售后列表.", "89", DoDate.getLocalTime()));

		findView();
		initData();
		EventBus.getDefault().register(this);
	}
	private void findView() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// 绑定回调
		viewPager.setOnPageChangeListener(onPageChangeListener);

		movingLine = findViewById(R.id.movingLine);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// 绑定回调
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * Maps sectionrefund to 0 and sectionrepaire to 1 and stores the result in currentTab; any
	 * other id returns 0 and leaves currentTab unchanged.
	 */
	private int getIndexByRadioBtnId(int radioId) {
		int i = 0;
		if (radioId == R.id.sectionrefund) {
			currentTab = 0;
			i = 0;
		}
		else if (radioId == R.id.sectionrepaire) {
			currentTab = 1;
			i = 1;
		}
		return i;
	}

	private void initData() {
		// The adapter wraps the fragments list itself, so the fragments added below become pages
		// once notifyDataSetChanged runs.
		adapter = new QTTFragmentPagerAdapter<UIShopFragment>(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		GoodsRefundFragment refundFragment = new GoodsRefundFragment(this);
		GoodsRepaireFragment repaireFragment = new GoodsRepaireFragment(this);

		fragments.add(refundFragment);
		fragments.add(repaireFragment);
		adapter.notifyDataSetChanged();

		// The underline must be sized before the first tab is checked, since checking it fires the
		// listener that loads tab 0 and starts the first slide; its width is two units, e.g. 134
		// px on a 1080 px screen.
		movingLineParams = (RelativeLayout.LayoutParams) movingLine.getLayoutParams();
		movingLineParams.width = piceWidth * 2;
		movingLine.setLayoutParams(movingLineParams);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}

	/**
	 * RadioGroup选中切换监听
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The index lookup also updates currentTab, and the selected fragment reloads its data
			// on every check.
			UIShopFragment fragment = fragments.get(getIndexByRadioBtnId(checkedId));
			fragment.loadData();
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) group.findViewById(radioButtonId);
			AnimationSet animationSet = new AnimationSet(true);
			// Slides from the previous end point to this button's left edge plus three units; e.g.
			// with a 67 px unit and a button at x 540, the line ends at 741, and setFillAfter
			// keeps it there.
			TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft()
					+ piceWidth * 3, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(300);
			movingLine.startAnimation(animationSet);
			// Keeps the pager on the tab just checked; after a swipe it is already on that page.
			viewPager.setCurrentItem(getIndexByRadioBtnId(checkedId));
			// 记录下划线停留位置，作为下次动画起点
			mCurrentCheckedRadioLeft = rb.getLeft() + piceWidth * 3;
		}
	};

	/**
	 * Runs for events posted with tag updateOrderV1 and refreshes only the fragment of the last
	 * checked tab.
	 */
	@Subscriber(tag = "updateOrderV1")
	private void updateOrderV2(String reload) {
		Log.e("UtopGoodsRefundRepaire", "updateOrder updateOrder currentTab===" + currentTab);
		fragments.get(currentTab).refresh();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate so events no longer reach this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
