/*
 * Lists goods orders of one type page by page in a pull-to-refresh list, with the view and adapter
 * built in the constructor and reused on each onCreateView. The first loadData and each refresh
 * start at page 1, pull-up fetches the next page while currentPage is below totalPage, and every
 * reply appends to data. Tapping a row opens the order detail, and changeOrderState patches a
 * row's state in place.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UtopGoodsOrderDesc;
import com.belvaro.utop.adapter.GoodsOrderAdapter;
import com.belvaro.utop.model.GoodsOrderBean;
import com.belvaro.utop.model.RespGoodsOrder;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单列表（分页）。type 1 全部订单，2 已完成订单，即 ID0201 的 selectType。
 */
public class GoodsOrderFragment extends UIShopFragment {
	private Context context;
	private int type;
	private View mContent;
	private List<GoodsOrderBean> data = new ArrayList<GoodsOrderBean>();
	private PullToRefreshListView listView;
	private GoodsOrderAdapter adapter;
	private int currentPage = 1;
	/**
	 * MAX_VALUE lets pull-up request more pages until the first reply sets the real count.
	 */
	private int totalPage = Integer.MAX_VALUE;

	/**
	 * Needs a usable context at construction, since the layout is inflated here.
	 */
	public GoodsOrderFragment(Context ctx, int type) {
		context = ctx;
		this.type = type;
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_refund_layout, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.pull_refresh_list);
		adapter = new GoodsOrderAdapter(context, data, type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches the reused view from its previous parent so it can be attached again.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	/**
	 * 订单详情；详情返回的状态由 UtopGoodsOrderActivity 交给 changeOrderState
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Started from the host activity rather than the fragment, so the result arrives at
			// the activity.
			Intent intent = new Intent(context, UtopGoodsOrderDesc.class);
			// Row positions count the list's refresh header first, hence position - 1 to index
			// data.
			intent.putExtra("orderId", data.get(position - 1).getOrderId());
			((Activity) context).startActivityForResult(intent, 1);
		}
	};

	private void getData(int index) {
		HttpInterfaceImpl.getInstance().getGoodsOrderList(context, index, type,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespGoodsOrder respOrder = new Gson().fromJson(
									resp.result, RespGoodsOrder.class);
							// A null reply throws here, is caught, and shows the load-failure
							// toast.
							totalPage = respOrder.getTotalPage();
							currentPage = respOrder.getCurrentPage();
							data.addAll(respOrder.getOrderList());
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT)
									.show();
						} finally {
							// Runs on both outcomes, so the progress dialog and the pull indicator
							// close after success and after a parse error.
							Util.dismissDialog();
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Ends the pull indicator after the base callback's failure handling.
						super.onFailure(error, msg);
						listView.onRefreshComplete();
					}
				});
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: currentPage 1 with totalPage 4 loads page 2; once both are 4, the pull
			// closes after one second with a toast.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT)
								.show();
					}
				}, 1000);
			}
		}
	};

	@Override
	public void loadData() {
		// The inherited hasCome flag makes only the first call fetch, using currentPage.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void refresh() {
		// Empties the rows before asking for page 1, so the reply replaces the list rather than
		// extending it.
		data.clear();
		adapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}

	/**
	 * 更新一个订单的状态（参数依调用方的顺序：状态、状态名、订单id）
	 */
	@Override
	public void changeOrderState(int stateId, String stateName, String orderId) {
		// Linear search that stops at the first matching id; an unknown id changes nothing but
		// still redraws.
		for (GoodsOrderBean bean : data) {
			if (bean.getOrderId().equals(orderId)) {
				bean.setState(stateId);
				bean.setStateName(stateName);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
}
