/*
 * Supplies a ViewPager with KnowledgeFragment pages taken in order from a list; the page count is
 * the list size.
 */
package com.belvaro.utop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvaro.utop.fragment.KnowledgeFragment;

import java.util.List;

public class BrainTonicPagerAdapter extends FragmentPagerAdapter {

	private List<KnowledgeFragment> listFragments;

	/**
	 * Sets no list; getItem and getCount read listFragments, so pages come only through the other
	 * constructor.
	 */
	public BrainTonicPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public BrainTonicPagerAdapter(FragmentManager fm, List<KnowledgeFragment> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}

	@Override
	public Fragment getItem(int location) {
		return listFragments.get(location);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}
}
