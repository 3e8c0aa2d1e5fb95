/*
 * Shows system messages in a pull-to-refresh list, appending each fetched page to one data list
 * that backs one adapter. The view is built once, either in the context constructor or lazily in
 * onCreateView, and reused afterwards. Pull-down clears the list and re-reads page 1; pull-up
 * requests currentPage + 1 until the server's totalPage is reached.
 */
package com.belvaro.utop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.adapter.MessageSelfAdapter;
import com.belvaro.utop.model.MsgBlock;
import com.belvaro.utop.model.RespMsgSelf;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息页：ID0006 分页读系统消息，下拉重读第 1 页，上拉读下一页。
 */
public class FragmentSysMsg extends FragmentMsgBase {

	private View mContent;
	private Context context;
	/**
	 * Starts at 0, so a pull-up before any page has arrived ends at once with the no-more message.
	 */
	private int totalPage = 0;
	private int currentPage = 1;

	private MessageSelfAdapter adapter;
	private PullToRefreshListView listView;
	private List<MsgBlock> data = new ArrayList<MsgBlock>();

	/**
	 * No context here; onCreateView then takes the activity and builds the view.
	 */
	public FragmentSysMsg() {
	}

	public FragmentSysMsg(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_book, null);
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing before the request keeps the new page 1 from being appended after the
				// old rows.
				data.clear();
				adapter.notifyDataSetChanged();
				currentPage = 1;
				getData(currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: currentPage 2 with totalPage 3 asks for page 3; at page 3 of 3 the pull
				// is ended after one second with a toast.
				if (currentPage < totalPage) {
					getData(currentPage + 1);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
							Toast.makeText(FragmentSysMsg.this.context, "没有更多了...", Toast.LENGTH_SHORT).show();
						}
					}, 1000);
				}
			}
		});
		adapter = new MessageSelfAdapter(context, data);
		listView.setAdapter(adapter);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContent == null) {
			context = getActivity();
			init();
		}
		// The cached view may still sit in a previous container, and a View can have only one
		// parent, so it is detached before being returned again.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	@Override
	public void getData(int pages) {
		HttpInterfaceImpl.getInstance().getSystemMsg(context, pages, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					RespMsgSelf resp = new Gson().fromJson(responseInfo.result, RespMsgSelf.class);
					// An empty or missing notice list leaves the counters and rows unchanged; the
					// finally block still ends the refresh.
					if (resp == null || resp.getNoticeList() == null || resp.getNoticeList().size() == 0) {
						return;
					}
					totalPage = resp.getTotalPage();
					currentPage = resp.getCurrentPage();
					data.addAll(resp.getNoticeList());
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				} finally {
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				Util.toastMessage(context, "操作失败,请检查网络. ");
			}
		});
	}
}
