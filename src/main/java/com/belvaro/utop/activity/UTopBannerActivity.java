/*
 * Lists promotion banners for the city code stored in preferences and opens a banner's page when
 * it is tapped. onCreate hides the title bar, reads the transition key from the starting intent,
 * wires the list, plays the enter transition and fetches banners. The back button and the back key
 * both play the exit transition chosen by the same key. Pull-down clears promoData and refetches
 * it, and each successful response is appended to promoData, which the adapter reads.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.adapter.MainPromoAdapter;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.RespBanner;
import com.belvaro.utop.model.UTopBanner;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.tandong.swichlayout.SwichLayoutInterFace;
import com.tandong.swichlayout.SwitchLayout;

import java.util.ArrayList;
import java.util.List;

public class UTopBannerActivity extends BaseActivity implements
		SwichLayoutInterFace {
	private ImageView imageView_back;
	private PullToRefreshListView listView;
	private Context mContext;
	private MainPromoAdapter promoAdapter;
	/**
	 * A value of 0 selects the scaling transitions in setEnterSwichLayout and setExitSwichLayout.
	 * Any other value skips the enter animation and simply finishes on exit.
	 */
	private int key = 0;
	private Intent intent;
	private List<UTopBanner> promoData = new ArrayList<UTopBanner>();

	// 当前显示第几页
	private int currentPage = 1;

	// 总共有多少页
	private int totalPage = Integer.MAX_VALUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		this.mContext = this;
		initView();
		// This runs after initView because the transition depends on the key read there.
		setEnterSwichLayout();
		getData(currentPage);
	}

	private void initView() {
		intent = getIntent();
		// The starting intent must carry extras, because getExtras returns null otherwise and this
		// line throws. If the extras exist but hold no "key", the value reads as 0.
		key = intent.getExtras().getInt("key");
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setExitSwichLayout();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(refreshListener2);
		listView.setOnItemClickListener(itemClickListener);

		promoAdapter = new MainPromoAdapter(mContext, promoData);
		listView.setAdapter(promoAdapter);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			promoData.clear();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

	private void getData(final int page) {
		String cityCode = SharedPreferencesConfig
				.getLocationCityCode(mContext);
		// The request carries only the city code, and the callback appends every banner that comes
		// back.
		HttpInterfaceImpl.getInstance().getBanner(mContext, cityCode,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							RespBanner respBanner = new Gson().fromJson(
									responseInfo.result, RespBanner.class);
							promoData.addAll(respBanner.getBannerList());
							promoAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							return;
						} finally {
							// This runs on both success and parse failure, so the pull indicator
							// always closes.
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onRefreshComplete();
					}
				});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			UTopBanner item = promoData.get(position - 1);
			// Banners without a detail URL stop here with a toast instead of opening an empty
			// page.
			if (TextUtils.isEmpty(item.getBannerDetailUrl())) {
				Toast.makeText(mContext, "亲，暂时无活动详情！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// default sits above case 1 and falls into it, so every banner type except 2 opens
			// UTopBannerDesc with the item passed as "bean". Type 2 opens nothing.
			switch (item.getBannerType()) {
			default:
			case 1:// 网页
				Intent intent = new Intent(mContext,
						UTopBannerDesc.class);
				intent.putExtra("bean", item);
				startActivity(intent);
				break;

			case 2:// 天猫抢购

				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled, so key repeats don't replay the exit
		// transition. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setExitSwichLayout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置进入切换效果
	 */
	@Override
	public void setEnterSwichLayout() {
		switch (key) {
		case 0:
			SwitchLayout.ScaleBigRightBottom(UTopBannerActivity.this, false,
					null);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置退出切换效果
	 */
	@Override
	public void setExitSwichLayout() {
		switch (key) {
		case 0:
			SwitchLayout.ScaleSmallRightBottom(UTopBannerActivity.this, true,
					null);
			break;
		default:
			finish();
			break;
		}
	}
}
