/*
 * Abstract fragment base that only obliges subclasses to implement loadData and refresh.
 */
package com.belvaro.utop.fragment;

import android.support.v4.app.Fragment;

public abstract class UtopBaseFragment extends Fragment {

	public abstract void loadData();
	public abstract void refresh();

}
