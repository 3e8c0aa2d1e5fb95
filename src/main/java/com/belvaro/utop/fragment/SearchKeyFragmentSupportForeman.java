/*
 * Reuses the search history fragment for foreman searches: the subclass switches the keyword type
 * and sends a tapped keyword to UTopForemanSearch.
 */
package com.belvaro.utop.fragment;

import android.support.v4.app.FragmentActivity;

import com.belvaro.utop.activity.UTopForemanSearch;

/**
 * 工长 搜索 历史记录页面
 */
public class SearchKeyFragmentSupportForeman extends FragmentActivity {

	/**
	 * Hosted by UTopForemanSearch; shows its cType 4 keywords.
	 */
	public static class SearchKeyFragment extends SearchKeyFragmentSupport.SearchKeyFragment {

		public SearchKeyFragment() {
			// Set in the constructor, before onCreateView, so getData queries type 4.
			cType = 4;
		}

		@Override
		protected void goResult(String name) {
			((UTopForemanSearch) getActivity()).goResult(name);
		}
	}
}
