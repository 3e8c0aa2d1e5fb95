package com.belvaro.utop.fragment;

import android.support.v4.app.Fragment;

/**
 *@描述：订单基类 
 */
public abstract class OrderBaseFragment extends Fragment{

	/**
	 * 刷新
	 */
	public abstract void loadData();
	/**
	 * 更改状态
	 * @param flag
	 */
	public abstract void changeOrderState(int flag);
}
