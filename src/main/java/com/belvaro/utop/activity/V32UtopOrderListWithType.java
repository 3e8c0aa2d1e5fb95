/*
 * Shows a paged, pull-to-refresh list of orders whose kind comes from the launching intent's "id"
 * extra. Each page is fetched through HttpInterfaceImpl and its parsed orders are appended to
 * orderList for the adapter. Pull-down, a RESULT_OK return, the "updateOrder" EventBus tag, the
 * RELOAD_SERVICEORDER_DESC_INFO broadcast and a MSG_REFRESH message all reload the same way: clear
 * the list, notify the adapter, set currentPage to 1 and call getData(1). Pull-up asks for
 * currentPage + 1 until the server-reported totalPage is reached. A generation counter drops
 * responses that a newer page-one load has superseded.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belvaro.utop.adapter.V32DynamicOrderListAdapter;
import com.belvaro.utop.model.V32OrderBean;
import com.belvaro.utop.model.V32RespOrder;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class V32UtopOrderListWithType extends BaseActivity implements Handler.Callback {
	/**
	 * The adapter is given handler in initView, so a MSG_REFRESH it sends reloads the list from
	 * page one through handleMessage.
	 */
	public static final int MSG_REFRESH = 1; // 刷新
	/**
	 * Action string that LoadCastReceiver is registered for in onCreate; any broadcast carrying it
	 * reloads the list from page one.
	 */
	public static final String RELOAD_SERVICEORDER_DESC_INFO = "reload_serviceOrder_desc_info";

	private PullToRefreshListView listView;
	private TextView txt_title;
	/**
	 * Order kind from the "id" extra, -1 when the extra is absent; getData only sends a request
	 * when this is 1, 2 or -1.
	 */
	private int type;
	private V32DynamicOrderListAdapter orderListAdapter;
	private Handler handler;
	/**
	 * Passed to the adapter at construction; every reload clears it in place and each accepted
	 * response appends to it.
	 */
	private List<V32OrderBean> orderList = new ArrayList<V32OrderBean>();

	/**
	 * Last page number the server reported; mesureMore overwrites it on each accepted response,
	 * and every reload resets it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up before any reply still passes the currentPage <
	 * totalPage check and requests page 2.
	 */
	private int totalPage = Integer.MAX_VALUE;
	/**
	 * Bumped only by page-one loads; each callback compares the value it captured with this one to
	 * discard stale replies.
	 */
	private int loadGeneration;
	LoadCastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_order_listwith_type);
		EventBus.getDefault().register(this);
		// initView must run first because it assigns txt_title and the adapter, which the next
		// lines and getData use.
		initView();
		type = getIntent().getIntExtra("id", -1);
		txt_title.setText(getIntent().getStringExtra("name"));
		// type is already read here, which matters because getData picks its branch from it.
		getData(currentPage);
		receiver = new LoadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(RELOAD_SERVICEORDER_DESC_INFO);
		registerReceiver(receiver, intentFilter);
	}

	private void initView() {
		handler = new Handler(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		txt_title = (TextView) findViewById(R.id.txt_title);

		listView.setOnItemClickListener(itemClickListener);
		orderListAdapter = new V32DynamicOrderListAdapter(this, orderList, handler);
		listView.setAdapter(orderListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(this).contentView);

		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is one ahead of the orderList index (position 1 opens
			// orderList.get(0)), so one is subtracted before the lookup.
			int pos = position - 1;
			go2Desc(pos);
		}
	};

	/**
	 * pos must be a valid orderList index; request code 0 is not checked later, only the result
	 * code.
	 */
	private void go2Desc(int pos) {
		// 订单详情
		Intent intent = new Intent(context, V12UtopContractDesc.class);
		intent.putExtra("orderCode", orderList.get(pos).getOrderCode());
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any RESULT_OK from a launched screen, whatever the request code, triggers a full reload
		// from page one.
		if (resultCode == Activity.RESULT_OK) {
			orderList.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}
	}

	// 获取数据
	private void getData(int index) {
		// A page-n load reuses the current generation, so its reply is kept unless a reload starts
		// meanwhile. Example: page 2 is requested under generation 3, the user pulls down
		// (generation 4), and the page-2 reply sees 3 != 4 and is ignored.
		if (index == 1) {
			loadGeneration++;
		}
		final int generation = loadGeneration;
		// The three branches send the same request and differ only in whether notifyDataSetChanged
		// runs inside try or in finally.
		if (type == 1) {
			HttpInterfaceImpl.getInstance().getOrderList(V32UtopOrderListWithType.this, type, index,
					new QTTRequestCallBack(V32UtopOrderListWithType.this) {

						@Override
						public void onSuccess(ResponseInfo<String> resp) {
							super.onSuccess(resp);
							try {
								// Returning inside try still runs finally, so a dropped stale
								// reply still dismisses the dialog and ends the refresh indicator.
								if (generation != loadGeneration) {
									return;
								}
								// A parse error or a null order list throws into the empty catch,
								// leaving orderList unchanged; the page counters are updated
								// before the append.
								V32RespOrder respOrder = new Gson().fromJson(resp.result, V32RespOrder.class);
								mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage());
								orderList.addAll(respOrder.getOrderInfoList());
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
							// On failure the list and page counters stay untouched; only the pull
							// indicator is stopped.
							listView.onRefreshComplete();
						};

					});
		} else if (type == 2) {
			HttpInterfaceImpl.getInstance().getOrderList(V32UtopOrderListWithType.this, type, index,
					new QTTRequestCallBack(V32UtopOrderListWithType.this) {
						@Override
						public void onSuccess(ResponseInfo<String> resp) {
							super.onSuccess(resp);
							try {
								if (generation != loadGeneration) {
									return;
								}
								V32RespOrder respOrder = new Gson().fromJson(resp.result, V32RespOrder.class);
								mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage());
								orderList.addAll(respOrder.getOrderInfoList());
							} catch (Exception e) {
							} finally {
								Util.dismissDialog();
								listView.onRefreshComplete();
								// The adapter is notified in finally here, so it runs even when
								// parsing fails or the reply is stale.
								orderListAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
							listView.onRefreshComplete();
						};
					});
		} else if (type == -1) {
			HttpInterfaceImpl.getInstance().getOrderList(V32UtopOrderListWithType.this, type, index,
					new QTTRequestCallBack(V32UtopOrderListWithType.this) {
						@Override
						public void onSuccess(ResponseInfo<String> resp) {
							super.onSuccess(resp);
							try {
								if (generation != loadGeneration) {
									return;
								}
								V32RespOrder respOrder = new Gson().fromJson(resp.result, V32RespOrder.class);
								mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage());
								orderList.addAll(respOrder.getOrderInfoList());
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
						};
					});
		}
	}

	@Subscriber(tag = "updateOrder")
	private void updateOrder(String reload) {
		orderList.clear();
		orderListAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the receiver and EventBus registrations made in onCreate.
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			orderList.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			// Example: after a reply with currentPage 3 and totalPage 3, pull-up shows the toast
			// instead of requesting; with totalPage 5 it asks for page 4.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// Completes the pull and shows the no-more toast one second later on the current
				// thread's looper.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(V32UtopOrderListWithType.this, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	// 測量是否還有更多數據
	private void mesureMore(int totalPage, int currentPage) {
		// Takes the reply's page numbers as given, so currentPage becomes whatever page the server
		// reports, not necessarily the one requested.
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			orderList.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage also receive the message.
		return false;
	}

	/**
	 * Ignores the intent's contents; any matching broadcast reloads the list from page one.
	 */
	public class LoadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			orderList.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}
	}
}
