/*
 * Pages through design beans in a ViewPager: page 0 is a detail fragment for the first bean, with
 * the favour flag passed as enabled, and each later page shows only its bean's drawing image; a
 * null list gives zero pages.
 */
package com.belvaro.utop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvaro.utop.changeview.ImageDetailFragment;
import com.belvaro.utop.changeview.TJDetailFragment;
import com.belvaro.utop.model.V12UtopTJBean;

import java.util.List;

public class V12UtopDesignerTJAdapterTwo extends FragmentStatePagerAdapter {
	private List<V12UtopTJBean> data;
	private boolean enabled;

	public V12UtopDesignerTJAdapterTwo(FragmentManager fm, List<V12UtopTJBean> data, boolean isFavour) {
		super(fm);
		this.data = data;
		this.enabled = isFavour;
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? TJDetailFragment.newInstance(data.get(position), enabled) : ImageDetailFragment.newInstance(data.get(position).getDrawPath());
	}

	@Override
	public int getCount() {
		return this.data == null ? 0 : this.data.size();
	}

}
