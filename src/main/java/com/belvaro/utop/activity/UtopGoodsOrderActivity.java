/*
 * Shows goods orders in two GoodsOrderFragment pages of a ViewPager, paired one-to-one with the
 * buttons of a RadioGroup and an animated underline. A button check and a page swipe both end in
 * checkedChangeListener, which loads that page's data, slides the line and sets the page, while
 * currentTab keeps the selected index. Lists refresh on a RELOAD_GOODSORDER_INFO broadcast, an
 * "updateShopOrder" EventBus event, or a result returned to onActivityResult.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.fragment.GoodsOrderFragment;
import com.belvaro.utop.fragment.UIShopFragment;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品订单activity
 * <p>获取商品订单列表并显示，可根据订单状态进行筛选
 * 
 * */
public class UtopGoodsOrderActivity extends FragmentActivity {

	/**
	 * 商品订单临时加载界面切换fragment变量
	 * */
	public List<UIShopFragment> fragments = new ArrayList<UIShopFragment>();
	/**
	 * 拌动条离左边的距离
	 * */
	private int leftPos; //拌动条离左边的距离
	/**
	 * Fragment动态加载适配器
	 * */
	private QTTFragmentPagerAdapter<UIShopFragment> adapter;
	private ViewPager viewPager;
	/**
	 * 移动条视图
	 * */
	private View movingLine;
	/**
	 * 移动条对应参数
	 * */
	private RelativeLayout.LayoutParams movingLineParams;
	private RadioGroup radioGroup;
	private LoadCastReceiver receiver;
	private int scrrenWidth;
	public final static String RELOAD_GOODSORDER_INFO = "reload_goodsorder_info";
	
	/**
	 * One sixteenth of DrawInfo.getWidth(), computed once when the class loads; line width and
	 * offsets are multiples of it.
	 */
	private static int piceWidth = DrawInfo.getWidth() / 16;
	
	/**
	 *订单类型 
	 * */
	private final static int ALL_ORDER_TYPE = 1;
	/**
	 *订单类型 - 已完成订单 
	 * */
	private final static int FINISHED_ORDER_TYPE = 2;

	/**
	 * Start x of the next underline animation; each tab change sets it to that animation's end x.
	 */
	private int mCurrentCheckedRadioLeft = piceWidth * 3;
	/**
	 * 被点击切换的菜单编号
	 * */
	private int currentTab = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_order_list);
		UILApplication.logOperator.add(new TLog("进入商品订单.", "86",
				DoDate.getLocalTime()));
		// findView must run before initData, since initData's setChecked call fires the listener
		// it installs.
		findView();
		initData();
		receiver = new LoadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(RELOAD_GOODSORDER_INFO);
		registerReceiver(receiver, intentFilter);
		EventBus.getDefault().register(this);
	}

	private void findView(){
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtopGoodsOrderActivity.this.finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		movingLine = (View) findViewById(R.id.movingLine);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		scrrenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	
	/**
	 * Maps a radio id to a page index and also sets currentTab; any id other than the two tabs
	 * gives index 0 without touching currentTab.
	 */
	private int getIndexByRadioBtnId(int radioBtId) {
		int index = 0;
		if (radioBtId == R.id.sectionrefund) {
			index = 0;
			currentTab = 0;
		} else if (radioBtId == R.id.sectionrepaire) {
			index = 1;
			currentTab = 1;
		}
		return index;
	}
	
	private void initData() {
		// The adapter keeps the same fragments list, so the pages added below become visible only
		// through notifyDataSetChanged.
		adapter = new QTTFragmentPagerAdapter<UIShopFragment>(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		
		fragments.add(new GoodsOrderFragment(UtopGoodsOrderActivity.this,
				ALL_ORDER_TYPE));
		fragments.add(new GoodsOrderFragment(UtopGoodsOrderActivity.this,
				FINISHED_ORDER_TYPE));
		
		adapter.notifyDataSetChanged();

		movingLineParams = (RelativeLayout.LayoutParams) movingLine
				.getLayoutParams();
		
		movingLineParams.width = piceWidth * 2;
		movingLine.setLayoutParams(movingLineParams);
		// Type 1 or a missing extra opens the first tab, and any other value opens the second.
		// Checking the button runs checkedChangeListener, which also selects the page.
		int orderType = getIntent().getIntExtra("type", 1);
		if(orderType == 1)
		{
			currentTab = 0;
			((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		}
		else
		{
			currentTab = 1;
			((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
		}
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int index = 0;
			index = getIndexByRadioBtnId(checkedId);
			// Index 0 or 1 selects a fragment, so the radio order must match the fragments order.
			fragments.get(index).loadData();
			int pos = group.getCheckedRadioButtonId();
			final RadioButton button = (RadioButton) group.findViewById(pos);
			leftPos = button.getLeft();
			if (pos == R.id.sectionrepaire) {
				currentTab = 1;
				leftPos = button.getLeft();
				// Before layout, as during onCreate, getLeft returns 0, so half the screen width
				// is used instead.
				if(leftPos == 0)
					leftPos = scrrenWidth / 2;
			}
			AnimationSet animationSet = new AnimationSet(true);

			// Slides from the previous end to leftPos + 3 * piceWidth; with piceWidth 67 and
			// leftPos 540 that is 741. Fill-after keeps the line there once the 300 ms run ends.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, leftPos + piceWidth * 3, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(300);
			movingLine.startAnimation(animationSet);
			viewPager.setCurrentItem(index);
			mCurrentCheckedRadioLeft = leftPos + piceWidth * 3;
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The child at the page index is clicked, which checks it and sends the change through
			// checkedChangeListener.
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
			radioButton.performClick();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	
	@Override
	protected void onDestroy() {
		// Undoes the two registrations made in onCreate; without this the activity would still
		// receive broadcasts and events after it is destroyed.
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public class LoadCastReceiver extends BroadcastReceiver {

		/**
		 * 接收器
		 * */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the first page, the all-orders list, is refreshed, whichever tab is shown.
			if(fragments != null)
				((GoodsOrderFragment)fragments.get(0)).refresh();
		}
	}
	
	/**
	 * 事件Bus来源 - 刷新订单列表
	 * */
	@Subscriber(tag = "updateShopOrder")
	private void updateShopOrder(String key){
		// Refreshes whichever page currentTab names; the key argument is not read.
		fragments.get(currentTab).refresh();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			String orderId = data.getStringExtra("orderId");
			// A missing state defaults to 0; the change goes to the current tab's fragment only.
			int state = data.getIntExtra("state", 0);
			String stateName = data.getStringExtra("stateName");
			fragments.get(currentTab).changeOrderState(state, stateName, orderId);		
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs so the analytics session matches
		// the activity's visible time.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
