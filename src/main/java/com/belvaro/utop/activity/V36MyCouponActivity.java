/*
 * Lists the user's coupons in a pull-to-refresh list, requesting ten per page through
 * getSelfCoupon and appending each parsed page to couponList for the adapter. onCreate builds the
 * views and loads page one. Pull-down and a RESULT_OK return from the add-coupon screen clear the
 * list and reload page one. Pull-up requests the next page until the server-reported total is
 * reached. The title bar's right-hand text opens the add-coupon screen, and the instructions view
 * opens a web page.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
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
import com.belvaro.utop.adapter.UTopCouponAdapter;
import com.belvaro.utop.model.Coupon;
import com.belvaro.utop.model.RespCoupon;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 类描述：我的优惠券
 */
public class V36MyCouponActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView mListView;
	private List<Coupon> couponList = new ArrayList<Coupon>();
	private UTopCouponAdapter couponAdapter;
	private int currentPage = 1;
	/**
	 * Integer.MAX_VALUE until the first reply, so pull-up is allowed before any page count is
	 * known.
	 */
	private int totalPage = Integer.MAX_VALUE;
	/**
	 * Set by loadData so that it requests a page at most once per instance.
	 */
	private boolean hasCome = false;
	private View mContent;
	/**
	 * Request code for the add-coupon screen; onActivityResult acts only on results carrying it.
	 */
	private static final int ADD_COUPON_OK = 1;
	/**
	 * Reused for every request; each getData call overwrites currentPage and requestRow before
	 * sending.
	 */
	private Map<String, Object> bodyMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_coupon_layout);
		this.initView();
		this.intData();
	}

	public void initView() {
		((TextView) this.findViewById(R.id.txt_title))
				.setText(R.string.my_coupon);
		TextView txt_sb = (TextView) this.findViewById(R.id.txt_sb);
		txt_sb.setText(R.string.add_coupon);
		txt_sb.setTextColor(getResources()
				.getColor(R.color.item_booke_selected));
		txt_sb.setOnClickListener(this);
		this.findViewById(R.id.inst_tv).setOnClickListener(this);
		this.findViewById(R.id.imageView_back).setOnClickListener(this);
		mListView = (PullToRefreshListView) this.findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		mListView.setOnRefreshListener(refreshListener2);
		couponAdapter = new UTopCouponAdapter(context, couponList);
		mListView.setAdapter(couponAdapter);
		mListView.setOnRefreshListener(refreshListener2);
		mListView.setEmptyView(new EmptyView(context).contentView);
	}

	/**
	 * The list is still empty here, so this only resets the page and asks for page one.
	 */
	private void intData() {
		couponAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(currentPage);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADD_COUPON_OK:
			if (resultCode == Activity.RESULT_OK) {
				refresh();
			}
			break;
		}
	}

	private void getData(int index) {

		// Example: a pull-up after page 2 sends currentPage 3 with requestRow 10.
		this.bodyMap.put("currentPage", index);
		this.bodyMap.put("requestRow", 10);

		// A progress dialog is shown for every request, pull-to-refresh ones included; both
		// callbacks dismiss it.
		Util.showProgressDialog(context, "",
				"正在请求数据,请稍后...");

		HttpInterfaceImpl.getInstance().getSelfCoupon(context, bodyMap,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							// A parse error or a null coupon list is swallowed; finally still
							// dismisses the dialog and stops the refresh indicator, leaving the
							// list unchanged.
							RespCoupon respCoupon = new Gson().fromJson(
									resp.result, RespCoupon.class);
							mesureMore(respCoupon.getTotalPage(),
									respCoupon.getCurrentPage());
							couponList.addAll(respCoupon.getCoupons());
							couponAdapter.notifyDataSetChanged();
						} catch (Exception e) {

						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// On failure the list and page counters stay as they were.
						Util.dismissDialog();
						mListView.onRefreshComplete();
					}
				});

	}

	/**
	 * Stores the reply's page numbers, which the pull-up check compares.
	 */
	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	/**
	 * Unlike refresh, this does not clear the list or reset the page.
	 */
	public void loadData() {
		if (!hasCome) {
			this.getData(currentPage);
			hasCome = true;
		}
	}

	/**
	 * Clears the list and notifies the adapter so the emptied list shows, then asks for page one.
	 */
	public void refresh() {
		couponList.clear();
		couponAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(currentPage);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			couponList.clear();
			couponAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: after a reply with currentPage 2 and totalPage 2, the no-more toast appears
			// after one second instead of a request.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mListView.onRefreshComplete();
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.query_no_more),
								Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		// Started with ADD_COUPON_OK, so a successful add comes back to onActivityResult and
		// refreshes the list.
		case R.id.txt_sb:
			Intent intent_UtopAddCouponActivity = new Intent(this,
					UtopAddCouponActivity.class);
			this.startActivityForResult(intent_UtopAddCouponActivity,
					ADD_COUPON_OK);
			break;
		// Opens the usage instructions page with the URL from resources and a fixed title.
		case R.id.inst_tv:
			Intent intent2 = new Intent(this, UTopWebPage.class);
			intent2.putExtra("url", this.getString(R.string.url_youhuimaguze));
			intent2.putExtra("title", "使用说明");
			startActivity(intent2);
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
