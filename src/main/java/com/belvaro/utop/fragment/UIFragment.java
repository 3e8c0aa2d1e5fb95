/*
 * Abstract fragment base that makes subclasses supply loadData and changeOrderState, with a public
 * hasCome flag and keyword that start as false and empty.
 */
package com.belvaro.utop.fragment;

import android.support.v4.app.Fragment;

/**
 * 分页刷新数据
 * 
 */
public abstract class UIFragment extends Fragment {

	public boolean hasCome = false;
	public String keyword = "";
	public abstract void loadData();

	public abstract void changeOrderState(int position, String orderID,String orderStatus);

}
