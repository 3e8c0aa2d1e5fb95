/*
 * Hosts the foreman list fragment and drives its loading. The first time the window gains focus,
 * the list loads. Each keyword posted under UTopForemanSearch on the event bus sets the fragment's
 * keyword, clears hasCome and loads again. The bus registration made in onCreate is removed in
 * onDestroy.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvaro.utop.fragment.V12Foreman;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 工长列表：承载 V12Foreman，窗口第一次获得焦点时加载；UTopForemanSearch 发来的关键字重新加载
 */
public class V12UtopForeManList extends BaseActivity {
	private V12Foreman foreman;
	/**
	 * Set to false on the first focus gain so that later focus changes, such as closing a dialog
	 * or returning from another screen, do not reload.
	 */
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity_fragment);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.tab_foreman_title);
		foreman = new V12Foreman(this, 0);
		getSupportFragmentManager().beginTransaction().replace(R.id.tab_fl_content, foreman).commit();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFrist) {
			isFrist = false;
			foreman.loadData();
		}
	}

	/**
	 * The event bus calls this for posts with this tag; the new keyword replaces the current one
	 * rather than adding to it.
	 */
	@Subscriber(tag = "UTopForemanSearch")
	private void UTopForemanSearch(String keyword) {
		foreman.keyword = keyword;
		foreman.hasCome = false;
		foreman.loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
