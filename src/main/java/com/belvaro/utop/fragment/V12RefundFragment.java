/*
 * Lists refunds page by page in a pull-to-refresh list and opens the refund detail for a tapped
 * row. The view is built once by init, from either the context constructor or onAttach, and reused
 * by onCreateView. Page 1 is read on the first loadData, a pull-down, an OK result from the detail
 * or an MSG_REFRESH message; pull-up reads the next page while currentPage is below totalPage.
 * Every reply appends its refunds to data and overwrites both counters.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.belvaro.utop.activity.V12UtopRefundDesc;
import com.belvaro.utop.adapter.V32RefundListAdapter;
import com.belvaro.utop.model.V32RefundBean;
import com.belvaro.utop.model.V32RespRefund;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款列表（ID0329），点开进退款详情
 */
public class V12RefundFragment extends UIFragment implements Handler.Callback {

	/**
	 * Message code handled in handleMessage; the adapter receives the same handler.
	 */
	public static final int MSG_REFRESH = 1;
	private View mContent;
	private PullToRefreshListView listView;
	private Handler handler;
	private List<V32RefundBean> data = new ArrayList<V32RefundBean>();
	private V32RefundListAdapter orderListAdapter;
	private int currentPage = 1;
	private int totalPage = Integer.MAX_VALUE;

	private Context context;

	/**
	 * Without a context here, onAttach supplies the activity and builds the view.
	 */
	public V12RefundFragment() {
	}

	public V12RefundFragment(Context context) {
		this.context = context;
		init();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Builds only when the context constructor did not, so init runs once.
		if (context == null) {
			context = activity;
			init();
		}
	}

	private void init() {
		handler = new Handler(this);
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_fragment_book, null);
		// 初始化listview
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		orderListAdapter = new V32RefundListAdapter(context, data, handler);
		// 初始化数据
		listView.setAdapter(orderListAdapter);
		// 设置刷新事件
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup p = (ViewGroup) mContent.getParent();
		if (p != null) {
			p.removeView(mContent);
		}
		return mContent;
	}

	/**
	 * pos is an index into data; the click listener has already shifted it past the header row.
	 */
	private void go2Desc(int pos) {
		Intent intent = new Intent(context, V12UtopRefundDesc.class);
		intent.putExtra("id", data.get(pos).getRefundId());
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any OK result reloads from page 1, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Clearing first means page 1 replaces the old rows instead of following them.
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: currentPage 3 with totalPage 5 loads page 4; at page 5 of 5 the pull ends
			// after one second with a toast.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context,
								"没有更多了...",
								Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}

		}
	};

	// 条目事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			go2Desc(position - 1);
		}
	};

	@Override
	public void changeOrderState(final int stateId, final String stateName,
			final String orderCode) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, for analytics.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * 按页获取列表数据
	 * 
	 * @param pageIndex 页码
	 */
	private void getData(int pageIndex) {
		HttpInterfaceImpl.getInstance().getRefundList(context, pageIndex,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							Log.e("V12RefundFragment",
									"resp.result===" + resp.result);
							V32RespRefund respObj = new Gson().fromJson(
									resp.result, V32RespRefund.class);
							// mesureMore only stores both counters from the reply.
							mesureMore(respObj.getTotalPage(),
									respObj.getCurrentPage());
							// A null refund list throws here, and the catch shows the exception
							// message as a toast.
							data.addAll(respObj.getRefunds());
							orderListAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							Log.e("V12RefundFragment", "Exception.Exception==="
									+ e);
							Toast.makeText(context, e.getMessage(),
									Toast.LENGTH_SHORT).show();
						} finally {
							// Ends the pull indicator after both a successful parse and a failed
							// one.
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						listView.onRefreshComplete();
					}
				});
	}

	// 计算时候还有更多数据
	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public void loadData() {
		// The inherited hasCome flag limits the fetch to the first call.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// MSG_REFRESH repeats the pull-down reload; other codes are ignored.
		switch (msg.what) {
		case MSG_REFRESH:
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
