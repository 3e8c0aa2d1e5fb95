/*
 * Shows one category of service orders in a paged pull-to-refresh list and opens an order's detail
 * screen when a row is tapped. The type value chooses the category and is sent with each request.
 * getData fetches a page, appends the parsed orders to orderList and stores the server's current
 * and total page numbers, which pull-up paging then uses to decide whether another page exists.
 * Pull-down, refresh(), a MSG_REFRESH message and an OK activity result all clear the list and
 * reload page 1. loadData fetches only on its first call, and the inflated view is built once and
 * reused across onCreateView calls.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.V12UtopContractDesc;
import com.belvaro.utop.adapter.V32OrderListAdapter;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.V32OrderBean;
import com.belvaro.utop.model.V32RespOrder;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V32OrderFragment extends Fragment implements Handler.Callback {
	/**
	 * Message code checked in handleMessage; a message with this what value clears the list and
	 * reloads page 1.
	 */
	public static final int MSG_REFRESH = 1;
	
	private Context context; // 上下文
	private View mContent;
	private Handler handler;
	
	private PullToRefreshListView listView;
	private List<V32OrderBean> orderList = new ArrayList<V32OrderBean>();
	private V32OrderListAdapter orderListAdapter;
	
	private int	type; // 用来描述fragment作用的字段
	private int currentPage = 1; //当前的页码
	/**
	 * Starts at the largest int so that a pull-up before any response arrives still requests the
	 * next page; each successful load replaces it with the server's total.
	 */
	private int totalPage = Integer.MAX_VALUE; // 总页数
	
	/**
	 * Set by loadData as soon as the first request is sent, not when it succeeds, so later
	 * loadData calls never send another request.
	 */
	private boolean hasCome = false; // 用来描述当前fragment是否在之前已经获取过网络数据了
	
	public V32OrderFragment() {};

	/**
	 * Logs the viewed category only for types -1, 1 and 2, then builds the view at once with the
	 * given context.
	 */
	public V32OrderFragment(Context context,int type) {
		if (type == -1) {
			//查看全部服务订单.
			UILApplication.logOperator.add(new TLog("查看全部服务订单.","67",DoDate.getLocalTime()));
		}else if(type == 1){
			//查看进行中服务订单.
			UILApplication.logOperator.add(new TLog("查看进行中服务订单.","68",DoDate.getLocalTime()));
		}else if(type == 2){
			//查看已完成服务订单.
			UILApplication.logOperator.add(new TLog("查看已完成服务订单.","69",DoDate.getLocalTime()));
		}
		this.context = context;
		this.type = type;
		init();
	}

	private void init() {
		handler = new Handler(this);
		// Inflated without a parent; onCreateView detaches it from any earlier container before
		// returning it.
		mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_order, null);
		// 获取各个控件实例
		listView = (PullToRefreshListView)mContent.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// The adapter is given this fragment and the handler, whose messages arrive in
		// handleMessage.
		orderListAdapter = new V32OrderListAdapter(context, orderList, this, handler);
		listView.setAdapter(orderListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// mContent is null when the fragment was made through the no-argument constructor, as the
		// system does when recreating it; then the activity becomes the context and the saved type
		// is restored before the view is built.
		if (mContent == null) {
			context = getActivity();
			if (savedInstanceState != null) {
				type = savedInstanceState.getInt("type", type);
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
		outState.putInt("type", type);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() { 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts one because the pull-to-refresh list counts its header row as position 0,
			// e.g. tapping the first order gives position 1 and reads orderList.get(0).
			go2Desc(position-1);
		}
	};
	private void go2Desc(final int position) {
		Intent in = new Intent(context, V12UtopContractDesc.class);
		in.putExtra("orderCode", orderList.get(position).getOrderCode());
		startActivity(in);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result triggers the full reload from page 1; other results leave the list as
		// it is.
		if(resultCode == Activity.RESULT_OK) {
			orderList.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage=1;
			getData(1);
		}
	}
	
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2=new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			orderList.clear();
			orderListAdapter.notifyDataSetChanged();
			getData(currentPage=1);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: after the server reports page 2 of 3, pull-up requests page 3; once it
			// reports page 3 of 3, the next pull-up fetches nothing.
			if(currentPage<totalPage){
				getData(currentPage + 1);
			} else {
				// Ends the refresh indicator and shows the no-more toast after a one-second delay
				// rather than at once.
				new Handler().postDelayed(new Runnable() {
		        	@Override
		        	public void run() {
		        		listView.onRefreshComplete(); 
		        		Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
		        	}
		        }, 1000);
			}
		}
	};
	
	/**
	 * Each of the three branches sends the same request with type and pageNum; they differ in
	 * whether the progress dialog is dismissed (types 1 and 2 only) and where the adapter is
	 * notified.
	 */
	private void getData(final int pageNum) {
		if (1 == type) {
			HttpInterfaceImpl.getInstance().getOrderList(context, type, pageNum, new QTTRequestCallBack(context) {
				@Override
				public void onSuccess(final ResponseInfo<String> responseInfo){
					super.onSuccess(responseInfo);
					// A response that fails to parse is ignored: the list keeps its rows, but the
					// finally block still ends the refresh indicator.
					try {
						V32RespOrder order = new Gson().fromJson(responseInfo.result, V32RespOrder.class);
						// Server values overwrite both counters, so currentPage advances only when
						// a response is parsed.
						mesureMore(order.getTotalPage(), order.getCurrentPage());
						orderList.addAll(order.getOrderInfoList());
						orderListAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					} finally {
						Util.dismissDialog();
						listView.onRefreshComplete();
					}
				}
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					listView.onRefreshComplete();
				}
			});
		} else if (2 == type) {
			HttpInterfaceImpl.getInstance().getOrderList(context, type, pageNum, new QTTRequestCallBack(context) {
				@Override
				public void onSuccess(final ResponseInfo<String> responseInfo){
					super.onSuccess(responseInfo);
					try {
						V32RespOrder order = new Gson().fromJson(responseInfo.result, V32RespOrder.class);
						mesureMore(order.getTotalPage(), order.getCurrentPage());
						orderList.addAll(order.getOrderInfoList());
					} catch (Exception e) {
					} finally {
						Util.dismissDialog();
						listView.onRefreshComplete();
						orderListAdapter.notifyDataSetChanged();
					}
				}
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					listView.onRefreshComplete();
				}
			});
		} else {
			HttpInterfaceImpl.getInstance().getOrderList(context, type, pageNum, new QTTRequestCallBack(context) {
				@Override
				public void onSuccess(final ResponseInfo<String> responseInfo){
					super.onSuccess(responseInfo);
					try {
						V32RespOrder order = new Gson().fromJson(responseInfo.result, V32RespOrder.class);
						mesureMore(order.getTotalPage(), order.getCurrentPage());
						orderList.addAll(order.getOrderInfoList());
						orderListAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					} finally {
						listView.onRefreshComplete();
					}
				}
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					listView.onRefreshComplete();
				}
			});
		}
	}
	
	/**
	 * Stores both values exactly as the server reports them, with no range check.
	 */
	private void mesureMore(int total, int current) {
		this.totalPage = total;
		this.currentPage = current;
	}
	
	/**
	 * Requests currentPage, which is 1 unless an earlier load advanced it; every later call does
	 * nothing.
	 */
	public void loadData() {
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}
	/**
	 * Empties the list and adapter before requesting page 1, so the old rows are gone before new
	 * ones are appended.
	 */
	public void refresh() {
		orderList.clear();
		orderListAdapter.notifyDataSetChanged();
		getData(currentPage=1);
	};
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			orderList.clear();
			orderListAdapter.notifyDataSetChanged();
			getData(currentPage=1);
			break;
		default:
			break;
		}
		// Returning false makes the Handler also run its own handleMessage after this one.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking pairs this onPageStart with the onPageEnd in onPause under the same label.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
