/*
 * Shows the user's orders as a paged list fetched from the server, with pull-down to reload from
 * page 1 and pull-up to load the next page. Each response is parsed with Gson, its page counters
 * are stored through mesureMore, and its orders are appended to the shared data list that the
 * adapter displays. A full reload clears data, resets currentPage to 1 and requests page 1. This
 * happens on pull-down, on an OK result from the order detail screen, and on a MSG_REFRESH message
 * reaching the handler, which is also passed to the adapter. Tapping a row opens the detail screen
 * for that order.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.adapter.V12DynamicAdapter;
import com.belvaro.utop.model.V12OrderBean;
import com.belvaro.utop.model.V12RespOrder;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * 
 * @ClassName: V12UtopDynamiction
 * 
 */
public class V12UtopDynamiction extends BaseActivity implements Handler.Callback {
	private List<V12OrderBean> data = new ArrayList<V12OrderBean>();
	private PullToRefreshListView listView;
	private V12DynamicAdapter orderListAdapter;
	/**
	 * One-based page number; after each successful load it is overwritten with the page the server
	 * reports.
	 */
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up before the first response still requests the next
	 * page; the server's total replaces it on success.
	 */
	private int totalPage = Integer.MAX_VALUE;;
	public final static int MSG_REFRESH = 0x01;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_dynamiction);
		init();
		getData(currentPage);
	}

	private void init() {

		// The activity is the Handler's callback, so messages posted to it, including those from
		// the adapter, end up in handleMessage.
		handler = new Handler(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		orderListAdapter = new V12DynamicAdapter(this, data, handler);
		listView.setAdapter(orderListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(this).contentView);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void go2Desc(int pos) {
		Intent intent = new Intent(this, V12UtopOrderDesc.class);
		// pos must be a valid index into data, already shifted from the list position by the click
		// listener.
		intent.putExtra("orderCode", data.get(pos).getOrderCode());
		intent.putExtra("orderStatus", data.get(pos).getOrderState());
		intent.putExtra("orderStatusName", data.get(pos).getStateName());
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK triggers a reload; any other result code leaves the list as it is.
		if (resultCode == RESULT_OK) {
			// Clearing first is required because onSuccess appends rather than replaces; without
			// it the page 1 orders would appear twice.
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: with currentPage 2 and totalPage 3, page 3 is requested; at 3 of 3 no
			// request is made and only the indicator is closed.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// With no request in flight, the pull is ended after a one-second delay and a "no
				// more" toast is shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(V12UtopDynamiction.this, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// List positions are one ahead of data indexes, so one is subtracted before the order
			// is looked up.
			go2Desc(position - 1);
		}
	};

	/**
	 * index is the page number passed to the server; the response decides which page currentPage
	 * then holds.
	 */
	private void getData(int index) {
		HttpInterfaceImpl.getInstance().getDynamiction(V12UtopDynamiction.this, index, new QTTRequestCallBack(V12UtopDynamiction.this) {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				// Any parse error, including a null order list, lands in the empty catch; the
				// finally block still dismisses the dialog and ends the pull.
				try {
					V12RespOrder respOrder = new Gson().fromJson(resp.result, V12RespOrder.class);
					// Counters are updated before appending, so the next pull-up compares against
					// the server's numbers.
					mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage());
					data.addAll(respOrder.getOrderInfoList());
					orderListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				} finally {
					Util.dismissDialog();
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// On failure data and both page counters are left unchanged, so the same page can
				// be pulled again.
				listView.onRefreshComplete();
			}
		});
	}

	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

}
