/*
 * Lists return orders page by page in a pull-to-refresh list, reusing the view built in the
 * constructor. The first loadData or a refresh reads page 1, pull-up reads the next page while
 * below totalPage, and each reply appends to data. A tapped row opens the refund detail through
 * this fragment, and the state the detail returns is written into the matching row by
 * changeOrderState.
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
import com.belvaro.utop.activity.UtopGoodsRefundDesc;
import com.belvaro.utop.adapter.RefundListAdapter;
import com.belvaro.utop.model.GoodsRefundBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货单列表（分页，ID0210）。点一行打开退款详情，详情返回的状态写回该行。
 */
public class GoodsRefundFragment extends UIShopFragment {
	private Context context;
	private View mContent;
	private List<GoodsRefundBean> data = new ArrayList<GoodsRefundBean>();
	private PullToRefreshListView listView;
	private RefundListAdapter adapter;
	private int currentPage = 1;
	/**
	 * MAX_VALUE allows pull-up until the first reply sets the real page count.
	 */
	private int totalPage = Integer.MAX_VALUE;

	/** ID0210 的返回 */
	static class RespRefundList {
		int totalPage;
		int currentPage;
		List<GoodsRefundBean> refundList;
	}

	public GoodsRefundFragment(Context ctx) {
		context = ctx;
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_refund_layout, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.pull_refresh_list);
		adapter = new RefundListAdapter(context, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
			Intent intent = new Intent(context, UtopGoodsRefundDesc.class);
			// position - 1 skips the refresh header row that the list counts first.
			intent.putExtra("id", data.get(position - 1).getRefundId());
			// Started from the fragment, so onActivityResult below receives the detail's reply
			// with request code 1.
			startActivityForResult(intent, 1);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Applied only for an OK result that carries an intent; a missing state extra becomes 0.
		if (resultCode == Activity.RESULT_OK && requestCode == 1 && intent != null) {
			changeOrderState(intent.getIntExtra("state", 0),
					intent.getStringExtra("stateName"),
					intent.getStringExtra("refundId"));
		}
	}

	/**
	 * Each successful reply overwrites both page counters and appends its rows.
	 */
	private void getData(int index) {
		HttpInterfaceImpl.getInstance().getRefundOrderList(context, index,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespRefundList respRefund = new Gson().fromJson(
									resp.result, RespRefundList.class);
							totalPage = respRefund.totalPage;
							currentPage = respRefund.currentPage;
							// A null refundList makes addAll throw; the catch then shows the
							// failure toast, and the counters already written stay.
							data.addAll(respRefund.refundList);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							Toast.makeText(context, "加载失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						} finally {
							// Closes the progress dialog and the pull indicator after both success
							// and a parse failure.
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

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: page 2 of 2 sends no request; the pull ends after a one-second delay with a
			// toast.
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
		// Only the first call fetches, guarded by the inherited hasCome flag.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void refresh() {
		// Clears first, so page 1 from the server is not appended to the old rows.
		data.clear();
		adapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}

	/**
	 * 更新一个退货单的状态（状态、状态名、退货单id）
	 */
	@Override
	public void changeOrderState(int stateId, String stateName, String refundId) {
		// Stops at the first row with the given id; when nothing matches, the list only redraws.
		for (GoodsRefundBean bean : data) {
			if (bean.getRefundId().equals(refundId)) {
				bean.setState(stateId);
				bean.setStateName(stateName);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
}
