/*
 * Shows two coupon tabs, available first and not available second, with titles carrying counts
 * from the launching intent. Each tab is a V36CouponFragment built with the intent's sucId, and
 * the order fields from the intent are kept in the public map. Fragments are not told to load when
 * created: on the first window focus the current tab's fragment loads, and each later page
 * selection calls loadData on the selected fragment.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.fragment.V36CouponFragment;
import com.belvaro.utop.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/***
 * 类描述：优惠券
 */
public class V36UtopCouponList extends FragmentActivity {

	public static final int TYPE_NOT_AVAILABLE = 0; // 不可用优惠券
	public static final int TYPE_AVAILABLE = 1; // 可用优惠券

	private QTTFragmentPagerAdapter<V36CouponFragment> designerPagerAdapter;
	private PagerSlidingTabStrip mPageTabs;
	private List<V36CouponFragment> fragments = new ArrayList<V36CouponFragment>();
	private ViewPager mPager;
	/**
	 * Index into fragments; 0 is the available-coupons tab because that fragment is added first.
	 */
	private int currentTab = 0;
	/**
	 * Makes the first-focus load in onWindowFocusChanged run only once.
	 */
	private boolean isFrist = true;

	/**
	 * Holds order fields read from the intent; its String values are null when an extra is absent.
	 */
	public Map<String, Object> map = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v36utop_coupon_list);
		EventBus.getDefault().register(this);
		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// Numeric extras default to 0 when missing, so the tab titles then show (0).
		int couponNum = getIntent().getIntExtra("couponNum", 0);
		int noCouponNum = getIntent().getIntExtra("noCouponNum", 0);
		String orderCode = getIntent().getStringExtra("orderCode");
		int orderType = getIntent().getIntExtra("orderType", 0);
		String totalFee = getIntent().getStringExtra("totalFee");
		String objIds = getIntent().getStringExtra("objIds");
		int sucId = getIntent().getIntExtra("sucId", 0);
		
		map.put("orderType", orderType);
		map.put("objIds", objIds);
		map.put("orderCode", orderCode);
		map.put("totalFee", totalFee);

		// Titles follow the same order as the fragments added below: available first, then not
		// available.
		String[] mCuTabTitle = new String[] {
				"可用优惠券(" + couponNum + ")",
				"不可用优惠券(" + noCouponNum + ")" };
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPageTabs.setTabPaddingLeftRight(0);
		mPager = (ViewPager) findViewById(R.id.pager);

		// Each fragment receives this activity, its tab type and sucId.
		fragments.add(new V36CouponFragment(this, TYPE_AVAILABLE, sucId));
		fragments.add(new V36CouponFragment(this, TYPE_NOT_AVAILABLE, sucId));

		designerPagerAdapter = new QTTFragmentPagerAdapter<V36CouponFragment>(
				getSupportFragmentManager(), fragments, mCuTabTitle);

		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		mPageTabs.setOnPageChangeListener(onPageChangeListener);

		mPageTabs.setTextColor(getResources().getColor(
				R.drawable.txt_design_color));
		mPageTabs.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.tab_text_size));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can be gained many times; isFrist limits this to the first time, when the current
		// tab is shown and its fragment loads.
		if (hasFocus && isFrist) {
			isFrist = false;
			mPager.setCurrentItem(currentTab);
			fragments.get(currentTab).loadData();
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every selection calls loadData on the chosen fragment, and currentTab follows the
			// selection either way.
			if (position < fragments.size()) {

				if (fragments.get(position) != null) {
					fragments.get(position).loadData();
					currentTab = position;
				} else {
					currentTab = position;
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	protected void onDestroy() {
		// Removes the EventBus registration made in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session timing; the onPause call below pairs with it.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
