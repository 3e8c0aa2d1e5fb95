/*
 * Shows one paged, pull-to-refresh list of service orders; type picks the request getData makes: 1
 * calls getDynamiction, 2 calls getWaitingTrusteeshipList, and any other value calls getOrderList.
 * Pull-down, refresh, a MSG_REFRESH message through the handler, and an OK result from the detail
 * screen each clear data, reset currentPage to 1 and fetch page 1, while pull-up fetches the next
 * page. Each response appends rows and updates currentPage and totalPage through mesureMore.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.V12UtopOrderDesc;
import com.belvaro.utop.adapter.V12OrderListAdapter;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.V12OrderBean;
import com.belvaro.utop.model.V12RespOrder;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V12OrderFragment extends Fragment implements Handler.Callback {
	
	/**
	 * Message code handled by handleMessage; the handler passed to V12OrderListAdapter delivers
	 * messages here, and one with this what reloads from page 1.
	 */
	public static final int MSG_REFRESH = 0x01;
	
	private Handler handler;
	private int type;
	
	private View mContent;
	private Context context;
	
	private PullToRefreshListView listView;
	private V12OrderListAdapter orderListAdapter;
	
	
	private List<V12OrderBean> data = new ArrayList<V12OrderBean>();
	private int currentPage = 1; 
	/**
	 * Stays Integer.MAX_VALUE until the first response, so a pull-up before then still requests
	 * the next page.
	 */
	private int totalPage = Integer.MAX_VALUE;
	
	/**
	 * Guards loadData so that only its first call fetches.
	 */
	private boolean hasCome = false;
	
	public V12OrderFragment(){
		
	}
	
	/**
	 * -1 代表全部服务订单
	 * 1  代表进行中的服务订单
	 * 2  代表已完成的服务订单
	 * */
	public V12OrderFragment(Context context, int type) {
		// Only types -1, 1 and 2 add an operation log entry; any other type still loads through
		// getData's fallback branch.
		if(type == -1){
			UILApplication.logOperator.add(new TLog("查看全部服务订单.","67",DoDate.getLocalTime()));
		}else if(type == 1){
			UILApplication.logOperator.add(new TLog("查看进行中服务订单.","68",DoDate.getLocalTime()));
		}else if(type == 2){
			UILApplication.logOperator.add(new TLog("查看已完成服务订单.","69",DoDate.getLocalTime()));
		}
		this.context = context;
		this.type = type;
		init();
	}
	private void init(){
		// Handler(this) sends messages to handleMessage on the thread that runs init; it is
		// created first because the adapter receives it.
		handler = new Handler(this);
		mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_book,null);
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		orderListAdapter = new V12OrderListAdapter(context, data,this,handler);
		listView.setAdapter(orderListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment re-created through the no-arg constructor has no view yet, so init runs here
		// with the host activity as context.
		if(mContent == null){
			context = getActivity();
			init();
		}
		// The same view instance is reused, so it is detached from any earlier parent before being
		// returned again.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if(parent != null){
			parent.removeView(mContent);
		}
		return mContent;
	}
	
	private void go2Desc(int pos){
		Intent intent = new Intent(context,V12UtopOrderDesc.class);		
		// pos is a data index, and every extra is read from that same row.
		intent.putExtra("orderCode", data.get(pos).getOrderCode());
		intent.putExtra("orderStatus", data.get(pos).getOrderState());
		intent.putExtra("orderStatusName", data.get(pos).getStateName());
		intent.putExtra("orderTotalFee",data.get(pos).getOrderTotalFee());
		startActivityForResult(intent, 0);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position runs one ahead of the data index, so position 1 opens data.get(0).
			go2Desc(position-1);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads, whatever the request code; any other result keeps the current
		// rows and page.
		if(resultCode == Activity.RESULT_OK){
			this.data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}
	}

	private void getData(int currentPage) {
		// All three branches parse into V12RespOrder and append its order list in the same way.
		if(type == 1){
			HttpInterfaceImpl.getInstance().getDynamiction(context, currentPage,
					new QTTRequestCallBack(context) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					try {
						V12RespOrder respOrder = new Gson().fromJson(responseInfo.result, V12RespOrder.class);
						mesureMore(respOrder.getTotalPage(),respOrder.getCurrentPage());
						V12OrderFragment.this.data.addAll(respOrder.getOrderInfoList());
						orderListAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						Log.e("EXP", "Http Parse EXP"+e.getMessage());

					} finally {
						Util.dismissDialog();
						listView.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					listView.onRefreshComplete();
				}

			});
		}else if(type == 2){
			// Unlike the other two branches, this one notifies the adapter in finally, so the list
			// is redrawn even when parsing throws.
			HttpInterfaceImpl.getInstance().getWaitingTrusteeshipList(context, 4 ,currentPage, new QTTRequestCallBack(context) {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					try {
						V12RespOrder respOrder = new Gson().fromJson(responseInfo.result, V12RespOrder.class);
						mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage());
						V12OrderFragment.this.data.addAll(respOrder.getOrderInfoList());
					} catch (Exception e) {

					} finally {
						Util.dismissDialog();
						listView.onRefreshComplete();
						orderListAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					listView.onRefreshComplete();
				}
			});
		}else{
			// Any type other than 1 or 2, including -1, is served by this branch.
			HttpInterfaceImpl.getInstance().getOrderList(context, -1, currentPage,new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								V12RespOrder respOrder = new Gson().fromJson(
										responseInfo.result, V12RespOrder.class);
								mesureMore(respOrder.getTotalPage(),
										respOrder.getCurrentPage());
								V12OrderFragment.this.data.addAll(respOrder.getOrderInfoList());
								orderListAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e("EXP", "Http Parse EXP"+e.getMessage());
							} finally {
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

	}
	
	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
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
			// Example: a response with currentPage 1 and totalPage 2 lets pull-up request page 2;
			// after that, currentPage 2 equals totalPage and the no-more toast shows.
			if (currentPage < totalPage) {
				getData(1 + currentPage);
			} else {
				new Handler().postDelayed(new Runnable() {	
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...",Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	/**
	 * Unlike refresh, this does not clear data; its first call requests currentPage, which is 1
	 * unless an earlier response already changed it.
	 */
	public void loadData() {
		if(!hasCome){
			getData(currentPage);
			hasCome = true;
		}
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
		// Returning false lets the Handler's own handleMessage run too, and for a plain Handler
		// that method does nothing.
		return false;
	}
	
	/**
	 * Public reload with the same steps as pull-down: clear, reset to page 1, fetch.
	 */
	public void refresh(){
		data.clear();
		orderListAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking through the analytics SDK, paired with onPageEnd under the same name in
		// onPause.
		MobclickAgent.onPageStart("MainScreen");//统计页面
		}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	
}
