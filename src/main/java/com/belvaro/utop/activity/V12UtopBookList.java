/*
 * Lists bookings in four tabs, each a BookFragment built with a type code, inside a ViewPager
 * wired to a PagerSlidingTabStrip. Tabs load their data lazily: a fragment's loadData runs when
 * its page is selected, and the first tab is loaded once when the window first gains focus.
 * onResume and onPause also report to MobclickAgent.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.fragment.BookFragment;
import com.belvaro.utop.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V12UtopBookList extends FragmentActivity{
	
	private static final int TYPE_ALL = -1;
	private static final int TYPE_SJS = 1;
	private static final int TYPE_JL = 6;
	private static final int TYPE_GZ = 4;
	
	private PagerSlidingTabStrip mPageTabs;
	private ViewPager mPager;
	private QTTFragmentPagerAdapter<BookFragment> designerPagerAdapter;
	private List<BookFragment> fragments = new ArrayList<BookFragment>();
	private int currentTab = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_book_list);
		findView();
		initData();
	}
	
	private void findView(){
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData(){
		String[] mTabTitle = getResources().getStringArray(R.array.tab_names_book);
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPageTabs.setTabPaddingLeftRight(0);
		mPager = (ViewPager) findViewById(R.id.pager);
		
		// Each fragment's position in this list is the tab position that onPageSelected and
		// onWindowFocusChanged use to find it.
		fragments.add(new BookFragment(V12UtopBookList.this,TYPE_ALL));
		fragments.add(new BookFragment(V12UtopBookList.this,TYPE_SJS));
		fragments.add(new BookFragment(V12UtopBookList.this,TYPE_JL));
		fragments.add(new BookFragment(V12UtopBookList.this,TYPE_GZ));
		
		designerPagerAdapter = new QTTFragmentPagerAdapter<BookFragment>(getSupportFragmentManager(),fragments,mTabTitle);
		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
		mPageTabs.setTextColor(this.getResources().getColor(R.drawable.txt_design_color));
		mPageTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_text_size));
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Only positions inside the fragment list are handled. A non-null fragment loads its
			// data every time its page is selected, so returning to a tab calls loadData again.
			if(position<fragments.size() ){
				if(fragments.get(position)!=null){
					fragments.get(position).loadData();
				}else{
					currentTab = position;
				}
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	boolean isFrist = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isFrist limits this to the first focus gain. Selecting the page already shown fires no
		// onPageSelected, so the tab at currentTab (0 unless changed) is loaded directly here.
		// Later focus changes, such as after a dialog closes, do nothing.
		if(hasFocus && isFrist){
			isFrist = false;
			mPager.setCurrentItem(currentTab);
			fragments.get(currentTab).loadData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //友盟统计
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//友盟统计
	}
}
