/*
 * Builds one diary page per channel in ChannelManage.defaultUserChannels and one radio button per
 * channel, and keeps the pager and the button row in step. Button ids equal channel indexes, so
 * one index selects the button, the pager page and the pages entry. Checking a button calls that
 * page's loadData.
 */
package com.belvaro.utop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.DiaryTopMessActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.model.ChannelItem;
import com.belvaro.utop.model.ChannelManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第二个标签：装修日记。ChannelManage 的每个频道一页 DecorationDirayFragment，频道条与页面互相跟随，
 * 选中的页第一次选中时加载；DecorationDirayFragment 把未读回复数写进 txt_newInfoNumber，点它看回复。
 */
public class MainDecorationDiaryFragment extends Fragment implements View.OnClickListener {
	public TextView txt_newInfoNumber;
	private List<DecorationDirayFragment> pages = new ArrayList<DecorationDirayFragment>();
	private ViewPager viewPager;
	private RadioGroup channels;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_main_diary, container, false);
		txt_newInfoNumber = (TextView) view.findViewById(R.id.txt_newInfoNumber);
		txt_newInfoNumber.setOnClickListener(this);
		channels = (RadioGroup) view.findViewById(R.id.radioGroup);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// onCreateView can run again for the same instance, so old pages and buttons are dropped
		// before rebuilding.
		pages.clear();
		channels.removeAllViews();
		for (int i = 0; i < ChannelManage.defaultUserChannels.size(); i++) {
			ChannelItem channel = ChannelManage.defaultUserChannels.get(i);
			pages.add(new DecorationDirayFragment(getActivity(), channel.getId()));
			RadioButton button = (RadioButton) inflater.inflate(R.layout.utop_brt_radio, channels, false);
			// The id is the index i, so checkedId serves directly as page and list index; with 3
			// channels the ids are 0, 1 and 2.
			button.setId(i);
			button.setText(channel.getName());
			channels.addView(button);
		}
		viewPager.setAdapter(new QTTFragmentPagerAdapter<DecorationDirayFragment>(getChildFragmentManager(), pages));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe checks the matching button, and that check in turn calls loadData for
				// the page.
				channels.check(position);
			}
		});
		channels.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				viewPager.setCurrentItem(checkedId);
				pages.get(checkedId).loadData();
			}
		});
		// Called after the listener is set, so the first channel's page is selected and loaded at
		// once.
		channels.check(0);
		return view;
	}

	// 点击未读提示：隐藏提示，看我的日记收到的回复
	@Override
	public void onClick(View v) {
		txt_newInfoNumber.setVisibility(View.GONE);
		startActivity(new Intent(getActivity(), DiaryTopMessActivity.class));
	}
}
