/*
 * Shows a paged list of after-sale records, loaded from the server page by page, and opens a
 * detail screen for a tapped row. One list, data, backs the adapter. Each fetch appends to it and
 * calls notifyDataSetChanged, and each reset (pull-down, refresh, MSG_REFRESH) clears it, sets
 * currentPage to 1 and requests page 1. The server's reply sets currentPage and totalPage, which
 * decide whether a pull-up asks for more. An OK result from the detail screen patches that row's
 * state in place.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belvaro.utop.activity.UtopGoodsRepaireDesc;
import com.belvaro.utop.adapter.RepaireListAdapter;
import com.belvaro.utop.model.GoodsRepaireBean;
import com.belvaro.utop.model.RespGoodsRepaire;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodsRepaireFragment extends UIShopFragment implements
		Handler.Callback {
	public static final int MSG_REFRESH = 1;
	private Context context;

	private View mContent;
	private List<GoodsRepaireBean> data = new ArrayList<GoodsRepaireBean>();
	private PullToRefreshListView listView;
	private RepaireListAdapter repaireListAdapter;
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so that, before any reply is parsed, currentPage < totalPage
	 * holds and a pull-up requests the next page.
	 */
	private int totalPage = Integer.MAX_VALUE;

	public GoodsRepaireFragment() {}

	/**
	 * 构造器
	 * 
	 * @param ctx
	 */
	public GoodsRepaireFragment(Context ctx) {
		context = ctx;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_refund_layout, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(itemClickListener);
		repaireListAdapter = new RepaireListAdapter(context, data);
		listView.setAdapter(repaireListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);// 设置一个空白的view;
	}

	/**
	 * 父view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Null when the fragment came from the no-argument constructor, as on system re-creation,
		// which skips init; the host activity then serves as the context.
		if (mContent == null) {
			context = getActivity();
			init();
		}
		// mContent is built once (in the constructor, or above for a fragment the system
		// re-creates) and reused. Detach it from any earlier container first, since adding a
		// view that already has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The refreshable list puts its pull header before the data rows, so positions run one
			// ahead of indices: tapping the first record gives position 1 and opens data.get(0).
			go2Desc(position - 1);
		}
	};

	/**
	 * 跳转至详情
	 * 
	 * @param position
	 */
	private void go2Desc(int position) {
		Intent intent = new Intent(context, UtopGoodsRepaireDesc.class);
		intent.putExtra("Id", data.get(position).getAfterSaleId());
		startActivityForResult(intent, 1);
	}

	/**
	 * 详情页返回后更新状态
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 1:
				if (data != null) {
					String orderId = data.getStringExtra("afterSaleId");
					int state = data.getIntExtra("state", 0);
					String stateName = data.getStringExtra("stateName");
					// Linear search by afterSaleId; only the first matching row is updated, state
					// falls back to 0 if the extra is absent, and the list is redrawn even when
					// nothing matched.
					for (int i = 0; i < this.data.size(); i++) {
						if (this.data.get(i).getAfterSaleId().equals(orderId)) {
							this.data.get(i).setState(state);
							this.data.get(i).setStateName(stateName);
							break;
						}
					}
					repaireListAdapter.notifyDataSetChanged();

				}
				break;
			}

		}
	}

	/**
	 * 分页获取数据
	 * 
	 * @param index
	 */
	private void getData(int index) {
		// Requests page index and appends the reply after the rows already in data, so every
		// caller asking for page 1 clears the list first.
		HttpInterfaceImpl.getInstance().getRepaireOrderList(context, index,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						RespGoodsRepaire respOrder;
						try {
							respOrder = new Gson().fromJson(resp.result,
									RespGoodsRepaire.class);
							// A reply Gson cannot parse, or one with no list, throws into the
							// empty catch and leaves data as it was; the finally block still
							// closes the dialog and stops the refresh spinner.
							mesureMore(respOrder.getTotalPage(),
									respOrder.getCurrentPage());
							data.addAll(respOrder.getAfterSaleList());
							repaireListAdapter.notifyDataSetChanged();
						} catch (Exception e) {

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
	}

	/**
	 * 加载更多计算
	 * 
	 * @param totalPage2
	 * @param currentPage2
	 */
	private void mesureMore(int totalPage2, int currentPage2) {
		// Taken straight from the server reply; e.g. currentPage 2 and totalPage 3 let one more
		// pull-up fetch page 3.
		this.totalPage = totalPage2;
		this.currentPage = currentPage2;

	}

	/**
	 * 上下拉刷新监听
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			data.clear();
			repaireListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// After page 3 of 3 has loaded, 3 < 3 fails, so no request is sent; the spinner is
			// held for one second, then closed with a no-more-data toast.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 结束刷新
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
		// Fetches only while hasCome is false; once it is set, later calls do nothing and new rows
		// come only from a reset.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	/**
	 * 处理刷新消息
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			data.clear();
			repaireListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one as well.
		return false;
	}

	@Override
	public void changeOrderState(int stateId, String stateName, String orderCode) {

	}

	@Override
	public void refresh() {
		data.clear();
		repaireListAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}
}
