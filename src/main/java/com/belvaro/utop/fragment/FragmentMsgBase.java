/*
 * Gives message-center pages a one-shot first load: the first loadData call fetches page 1 and
 * later calls do nothing.
 */
package com.belvaro.utop.fragment;

import android.support.v4.app.Fragment;

/**
 * 消息中心各页的基类：切到该页时 loadData()，第一次切到时读第 1 页。
 */
public abstract class FragmentMsgBase extends Fragment {

	private boolean loaded;

	public void loadData() {
		if (!loaded) {
			loaded = true;
			getData(1);
		}
	}

	public abstract void getData(int pages);
}
