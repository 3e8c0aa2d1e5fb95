/*
 * Lists renderings page by page for one filter set (a classification number plus style and space
 * ids) and opens a detail screen for a tapped item. Before each request, the filters and page
 * number are written into a shared parameter map. Replies are appended to data, which every
 * adapter wraps. The data list is created once, in the constructor or in onCreate after system
 * re-creation, while the view and adapter are rebuilt on each onCreateView. Counts changed in the
 * detail screen are written back to the tapped item.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.RenderingItemActivity;
import com.belvaro.utop.activity.V12UtopDescGalleryTwo;
import com.belvaro.utop.adapter.OneImageAdapter;
import com.belvaro.utop.model.MyRenderings;
import com.belvaro.utop.model.RespRenderings;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	private LayoutInflater inflater;
	private PullToRefreshListView mListView;
	private Context context;
	public List<MyRenderings> data;
	private OneImageAdapter RenderingsAdapter;
	public int currentPage = 1;
	private int totalPage = Integer.MAX_VALUE;
	/**
	 * Parameters reused across requests: init fixes requestRow at 10, and getData overwrites the
	 * filter and currentPage entries on every call.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	private int choiceType;
	private String typeSpace;
	private String typeStyle;
	public boolean hasCome = false;
	/**
	 * Data index of the last tapped item, read back in onActivityResult to know which item to
	 * update.
	 */
	private int currentIndex = 0;

	public ImageFragment() {}

	public ImageFragment(Context context2, int choiceType, String typeStyle,
			String typeSpace) {
		context = context2;
		this.choiceType = choiceType;
		this.typeStyle = typeStyle;
		this.typeSpace = typeSpace;
		init();
	}

	/**
	 * A new filter takes effect only on the next request, since getData copies the filters into
	 * bodyMap each time.
	 */
	public void setTypeStyle(String typeStyle) {
		this.typeStyle = typeStyle;
	}

	public void setTypeSpace(String typeSpace) {
		this.typeSpace = typeSpace;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
		// data is null only when init never ran, as for a fragment built by the no-argument
		// constructor; the filters then stay at their defaults (choiceType 0, null style and
		// space).
		if (data == null) {
			context = getActivity();
			init();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the inflater saved in onCreate, not the one passed in; a fresh view and adapter are
		// made each time, but both wrap the same data list, so loaded items survive view
		// re-creation.
		view = this.inflater.inflate(R.layout.image_framgent, null);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.rendering_list);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(refreshListener2);
		RenderingsAdapter = new OneImageAdapter(context, data);
		mListView.setAdapter(RenderingsAdapter);
		mListView.setEmptyView(new EmptyView(context).contentView);

		return view;
	}

	private void init() {
		bodyMap.put("requestRow", String.valueOf(10));
		data = new ArrayList<MyRenderings>();
	}

	private void getData(int index) {
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		bodyMap.put("renderingsId", typeStyle);
		bodyMap.put("classificationId", String.valueOf(choiceType));
		bodyMap.put("spaceId", typeSpace);
		bodyMap.put("currentPage", String.valueOf(index));
		HttpInterfaceImpl.getInstance().getMutRenderings(context, bodyMap,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						try {
							RespRenderings respDesigner = new Gson().fromJson(
									resp.result, RespRenderings.class);
							mesureMore(respDesigner.getTotalPage(),
									respDesigner.getCurrentPage());
							data.addAll(respDesigner.getRendreingsList());
							RenderingsAdapter.notifyDataSetChanged();
						} catch (Exception e) {

						} finally {
							Util.dismissDialog();
							// mListView is null if a reply arrives before onCreateView has run, so
							// the spinner is stopped only when the list exists.
							if (mListView != null) {
								mListView.onRefreshComplete();
							}
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						if (mListView != null) {
							mListView.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * 设置列表顶部间隔
	 * 
	 * @param page
	 */
	public void setMarginTop(int page) {
		// page is a top margin in pixels; the new MATCH_PARENT params replace the list's previous
		// ones, and mListView must already exist, so this works only after onCreateView.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParam.setMargins(0, page, 0, 0);
		mListView.setLayoutParams(layoutParam);
		mListView.invalidate();// 重绘
	}

	/**
	 * 加载更多计算
	 * 
	 * @param totalPage2
	 * @param currentPage2
	 */
	private void mesureMore(int totalPage2, int currentPage2) {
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
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With currentPage 1 and totalPage 4 from the last reply, a pull-up requests page 2;
			// once currentPage equals totalPage, the spinner closes after one second with a
			// no-more-data toast.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 结束刷新
						mListView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT)
								.show();
					}
				}, 1000);
			}

		}

	};

	/**
	 * 第一次数据加载
	 */
	public void loadData() {
		// Requests the current page only while hasCome is false; since the flag is public, a
		// caller can clear it to allow another first load.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	public void refresh() {
		data.clear();
		currentPage = 1;
		getData(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The pull header shifts positions by one, so position 1 is data index 0.
		currentIndex = position - 1;
		MyRenderings myRenderings = data.get(position - 1);
		// choiceType 1 or 2 records a page view and opens RenderingItemActivity with the item
		// marked 1; any other value calls watchMutRendering and opens the gallery screen with
		// enabled set, marking the item 2.
		if (choiceType == 1 || choiceType == 2) {
			new PageViewUp(context, "5", myRenderings.getId()).postPageViewUp();
		} else {
			new PageViewUp(context, "5", myRenderings.getId()).watchMutRendering();
		}
		Intent intent = new Intent();
		if (choiceType == 1 || choiceType == 2) {
			myRenderings.setChoiceType(1);
			intent.setClass(context, RenderingItemActivity.class);
		} else {
			myRenderings.setChoiceType(2);
			intent.setClass(context, V12UtopDescGalleryTwo.class);
			intent.putExtra("enabled", true);
		}
		intent.putExtra("myRenderings", myRenderings);

		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// Counts missing from the result fall back to 0; the adapter is redrawn on any
					// OK result, even one with no intent.
					this.data.get(currentIndex).setBrowserNum(
							data.getIntExtra("browserNum", 0));
					this.data.get(currentIndex).setCollectionNum(
							data.getIntExtra("collectionNum", 0));
				}
				RenderingsAdapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
