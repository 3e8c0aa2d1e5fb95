/*
 * Loads articles of one type from the server in pages, appending each reply to knowledgeData,
 * which the adapter wraps, and opens a detail screen with the tapped article. The type is the only
 * argument that survives re-creation: onSaveInstanceState stores it and onCreateView reads it back
 * when it rebuilds the view. Each reply sets currentPage and totalPage. A pull-down clears and
 * reloads page 1, and a pull-up asks for the next page while any remain.
 */
package com.belvaro.utop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.belvaro.utop.activity.UTopBrainTonicDesc;
import com.belvaro.utop.adapter.BrainTonicAdapter;
import com.belvaro.utop.model.Knowledge;
import com.belvaro.utop.model.RespKownledge;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of knowledge articles of one kownledgeType. The view is built in the constructor (in
 * the first onCreateView when the system restores the fragment) and reused by every onCreateView.
 */
public class KnowledgeFragment extends Fragment {

	private Context context;
	private View mContent;
	/**
	 * Stays 0 until the constructor sets it or saved state restores it.
	 */
	private int kownledgeType = 0;
	private BrainTonicAdapter adapter;
	private List<Knowledge> knowledgeData = new ArrayList<Knowledge>();
	private PullToRefreshListView listView;
	private int currentPage = 1,
			totalPage = Integer.MAX_VALUE;
	private boolean hasCome = false;

	public KnowledgeFragment() {
	}

	public KnowledgeFragment(Context ctx, int kownledgeType) {
		this.context = ctx;
		this.kownledgeType = kownledgeType;
		init();
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_fragment_braintonic, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener2);
		adapter = new BrainTonicAdapter(context, knowledgeData);
		listView.setAdapter(adapter);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContent == null) {
			context = getActivity();
			// The no-argument constructor leaves the type at 0, so only saved state can supply it
			// here; without a saved value the current one is kept.
			if (savedInstanceState != null) {
				kownledgeType = savedInstanceState.getInt("kownledgeType", kownledgeType);
			}
			init();
		}
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("kownledgeType", kownledgeType);
	}

	/**
	 * 从服务器上获取数据
	 * 
	 * @param currentPage
	 */
	private void getData(int currentPage) {
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		// Each reply is appended, so page 1 must follow a cleared list; a parse failure lands in
		// the empty catch and leaves the list unchanged, while the finally block still closes the
		// dialog and spinner.
		HttpInterfaceImpl.getInstance().getKnowledge(context, kownledgeType,
				currentPage, new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						RespKownledge kownledgeResp;
						try {
							kownledgeResp = new Gson().fromJson(resp.result,
									RespKownledge.class);
							mesureMore(kownledgeResp.getTotalPage(),
									kownledgeResp.getCurrentPage());
							totalPage = kownledgeResp.getTotalPage();
							knowledgeData.addAll(kownledgeResp
									.getKnowledgeList());
							adapter.notifyDataSetChanged();
						} catch (Exception e) {

						} finally {
							Util.dismissDialog();
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						listView.onRefreshComplete();
					}
				});
	}

	/**
	 * 跳转至详情
	 * 
	 * @param knowledge
	 */
	private void go2Desc(Knowledge knowledge) {
		Intent intent = new Intent(context, UTopBrainTonicDesc.class);
		// The whole Knowledge object goes to the detail screen as bean; it is started without a
		// result, so nothing in this list changes on return.
		intent.putExtra("bean", knowledge);
		startActivity(intent);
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
	 * 列表项点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions count the pull header, so position 1 opens knowledgeData.get(0).
			go2Desc(knowledgeData.get(position - 1));
		}
	};

	/**
	 * 上下拉刷新监听
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			knowledgeData.clear();
			adapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// E.g. at currentPage 2 of totalPage 2 no request is sent; the spinner closes after
			// one second with a no-more-data toast.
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
	
	public void loadData(){
		// Runs the first fetch once; later calls are ignored because hasCome is never reset in
		// this class.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Matched by onPageEnd in onPause to bracket the time this page is shown.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
