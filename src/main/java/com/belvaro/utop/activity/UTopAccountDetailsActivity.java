/*
 * Shows a paged list of account entries fetched for the stored mobile number, with pull-down
 * reload and pull-up loading of further pages. onCreate builds the views, then initData requests
 * page 1. getData posts the request; its callback records the server's page counters through
 * mesureMore, appends the returned entries to dataList and refreshes the adapter. Pull-down clears
 * dataList before refetching page 1, while pull-up asks for the next page only while currentPage
 * is below totalPage. Tapping a row opens the income details screen with that entry.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.adapter.AccountDetailsAdapter;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.AccountDetails;
import com.belvaro.utop.model.RespAccountDetails;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTopAccountDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView _txt_title;
	private PullToRefreshListView mListView;
	private Context mContext;
	private View mEmptyLyaout;
	/**
	 * The adapter is built over dataList, so rows added to or cleared from dataList appear after
	 * notifyDataSetChanged.
	 */
	private AccountDetailsAdapter adapter = null;
	private List<AccountDetails> dataList = new ArrayList<AccountDetails>();

	/**
	 * currentPage and totalPage are overwritten by each successful response. totalPage stays 0
	 * until the first one arrives, so an earlier pull-up reports that there is no more data.
	 */
	private int currentPage = 1;
	private int totalPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_account_details_layout);
		mContext = this;
		initView();
	}

	private void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(R.string.account_details);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		adapter = new AccountDetailsAdapter(mContext, dataList);
		// 列表
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(refreshListener2);
		mListView.setOnItemClickListener(itemClickListener);
		// 加载失败界面
		EmptyView emptyView = new EmptyView(context);
		View errorView = emptyView.contentView;
		mListView.setEmptyView(errorView);

		initData();
	}

	private void initData() {
		currentPage = 1;
		getData(1);
	}

	/**
	 * page is sent as currentPage with 15 rows per request. Results are appended, so a caller that
	 * wants a fresh list must clear dataList first.
	 */
	private void getData(final int page) {
		String mobile = SharedPreferencesConfig.getUserMobile(context);
		Util.showProgressDialog(mContext, "提示", "正在请求数据,请稍后...");
		Map<String, Object> params_body = new HashMap<String, Object>();
		params_body.put("requestRow", 15);
		params_body.put("currentPage", page);
		params_body.put("mobile", mobile);
		HttpInterfaceImpl.getInstance().getAccountDetails(mContext,
				params_body, new QTTRequestCallBack(mContext) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespAccountDetails respAccountDetails = new Gson()
									.fromJson(resp.result,
											RespAccountDetails.class);
							// Example: with totalPage 3 and a response for page 2, a pull-up asks
							// for page 3. Its response sets currentPage to 3, so the next pull-up
							// shows the no-more toast.
							mesureMore(respAccountDetails.getTotalPage(),
									respAccountDetails.getCurrentPage());
							dataList.addAll(respAccountDetails
									.getAccountDetails());
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							// The finally block still runs after this return, so the dialog and
							// the refresh indicator close even when parsing fails.
							return;
						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mListView.onRefreshComplete();
					}
				});
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Clearing before the request keeps page 1 from being appended below the old rows.
			dataList.clear();
			adapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// When no further page exists, the refresh indicator closes after a one-second
				// delay, together with a short toast.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...",
								Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		default:
			break;
		}
	}

	// ItemClick监听事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The pull-to-refresh list counts its header row in position, so position 1 maps to
			// dataList index 0.
			go2AcountDesc(dataList.get(position - 1));
		}
	};

	private void go2AcountDesc(AccountDetails accountDetails) {
		Intent intent = new Intent(context, V31UtopIncomeDetails.class);
		intent.putExtra("accountDetails", accountDetails);
		startActivityForResult(intent, 0);
	}
}
