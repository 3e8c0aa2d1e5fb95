/*
 * Lists coupons of one kind, chosen by couponType, inside the coupon-list activity, highlighting
 * the coupon whose id is sucId. getData writes couponType under the key isAvailable into the host
 * activity's shared request map, sends that map and appends the returned coupons. When couponType
 * is 1, tapping a row returns that coupon's id, type, value and exit state to the host as an OK
 * result and finishes it. loadData fetches only on its first call; refresh clears the list and
 * fetches again.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V36UtopCouponList;
import com.belvaro.utop.adapter.UTopSelectCouponAdapter;
import com.belvaro.utop.model.Coupon;
import com.belvaro.utop.model.RespAvailableCoupon;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class V36CouponFragment extends Fragment {
	public static final int MSG_REFRESH = 1;
	private Context context;
	private View mContent;
	private UTopSelectCouponAdapter couponAdapter;
	private PullToRefreshListView listView;
	private List<Coupon> couponList = new ArrayList<Coupon>();
	private int couponType; // 选择的是可用或失效(描述fragment是用来显示哪类数据的)
	private boolean hasCome = false;
	/**
	 * Id of the coupon shown as selected; 0 until one is given.
	 */
	private int sucId = 0;

	public V36CouponFragment() {};

	/**
	 * context must be a V36UtopCouponList, since row clicks and getData cast it to that activity.
	 */
	public V36CouponFragment(Context context, int type, int sucId) {
		this.context = context;
		this.couponType = type;
		this.sucId = sucId;
		init();
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_coupon, null);
		listView = (PullToRefreshListView)mContent.findViewById(R.id.listView);
		if (couponType == 1) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Subtracts one for the list's header row; a position of 0 is used as is
					// rather than becoming -1.
					Coupon c = couponList.get((position > 0) ? position-1 : position);
					int sucId = c.getSucId();
					int couponType = c.getCouponType();
					String couponValue = c.getCouponValue();
					int exitState = c.getExitState();
					// Marks the tapped coupon as selected before the result is sent and the
					// activity finishes.
					couponAdapter.setSelectId(sucId);
					couponAdapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.putExtra("sucId", sucId);
					intent.putExtra("couponType", couponType);
					intent.putExtra("couponValue", couponValue);
					intent.putExtra("exitState", exitState);
					((V36UtopCouponList)context).setResult(Activity.RESULT_OK, intent);
					((V36UtopCouponList)context).finish();
				} 
			});
		}
		couponAdapter = new UTopSelectCouponAdapter(context, couponList);
		couponAdapter.setSelectId(sucId);
		listView.setAdapter(couponAdapter);
		listView.setEmptyView(new EmptyView(context).contentView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// Null when the fragment was made through the no-argument constructor; couponType and
		// sucId are then restored from the saved state before the view is built.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				couponType = savedInstanceState.getInt("couponType", couponType);
				sucId = savedInstanceState.getInt("sucId", sucId);
			}
			init();
		}
		// 解绑定和缓存
		ViewGroup p = (ViewGroup) mContent.getParent();
        if (p != null) {
        	p.removeView(mContent);
        }
        return mContent;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("couponType", couponType);
		outState.putInt("sucId", sucId);
	}
	
	private void getData() {
		((V36UtopCouponList)context).map.put("isAvailable", couponType);
		HttpInterfaceImpl.getInstance().isAvailableCoupon(context, ((V36UtopCouponList)context).map, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo){
				super.onSuccess(responseInfo);
				try {
					RespAvailableCoupon order = new Gson().fromJson(responseInfo.result, RespAvailableCoupon.class);
					// A null or empty coupon list leaves the current rows unchanged; a parse
					// failure is ignored, and the dialog is dismissed in every case.
					if (order.getCoupons() != null && order.getCoupons().size() > 0) {
						couponList.addAll(order.getCoupons());
						couponAdapter.setSelectId(sucId);
						couponAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				} finally {
					Util.dismissDialog();
				}
			}
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		});
	}
	
	/**
	 * hasCome is set as soon as the request is sent, so only the first call fetches.
	 */
	public void loadData() {
		if (!hasCome) {
			getData();
			hasCome = true;
		}
	}
	/**
	 * Clearing first keeps getData's appends from duplicating rows already shown.
	 */
	public void refresh() {
		couponList.clear();
		couponAdapter.notifyDataSetChanged();
		getData();
	}
}
