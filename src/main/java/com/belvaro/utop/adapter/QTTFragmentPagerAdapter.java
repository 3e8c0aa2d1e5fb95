package com.belvaro.utop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the caller's fragment list (the same list object, so fragments added later show
 * after notifyDataSetChanged), with optional tab titles.
 */
public class QTTFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

	private List<T> fragments;
	private String[] titles;

	public QTTFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
		this(fm, fragments, null);
	}

	public QTTFragmentPagerAdapter(FragmentManager fm, List<T> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles == null ? null : titles[position];
	}
}
