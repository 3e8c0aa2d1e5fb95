/*
 * Shows a paged, pull-to-refresh list of comments for the object whose ID and type ID arrive as
 * intent extras. initView wires the back button and refresh listener, then initData binds an
 * adapter to the shared data list, and then page 1 is requested. Pulling down reloads page 1, and
 * pulling up asks for the next page only while currentPage is below totalPage. Both counters are
 * overwritten by each successful response. Rows are appended to data and the adapter notified, and
 * a page-1 response clears data first, so a refresh replaces the rows instead of duplicating them.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.execclass.ImageAdapterComment;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.JSONTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UTopComments extends BaseActivity implements View.OnClickListener {
	/**
	 * Both counters hold what the server last reported; totalPage stays 0 until the first
	 * successful response, so a pull-up before then goes straight to the "no more" branch.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	private PullToRefreshListView _listview_comments;
	/**
	 * Cleared and filled in place by getComments and refreshAdapter, which then notify the
	 * adapter; it is never reassigned after initData.
	 */
	private ArrayList<Comment> data = null;
	private ImageAdapterComment adapter = null;

	private ImageView imageView_back;// 返回按钮

	private TextView _txt_title;

	private String objectID;
	private String objectTypeID;

	private RelativeLayout relativeLayoutTitle;// 标题布局
	private RelativeLayout the_content;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_comment);
		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra; both values are passed unchanged into
		// every request.
		objectID = intent.getStringExtra("objectID");
		objectTypeID = intent.getStringExtra("objectTypeID");

		initView();
	}

	private void initView() {
		the_content = (RelativeLayout) findViewById(R.id.the_content);
		relativeLayoutTitle = (RelativeLayout) findViewById(R.id.relativeLayoutTitle);
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(R.string.use_comment);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		_listview_comments = (PullToRefreshListView) findViewById(R.id.listview_comments);

		_listview_comments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the success callback take its page == 1 branch and drop the
				// old rows.
				currentPage = 1;//初始化参数
				getComments(currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after a response with currentPage 2 and totalPage 3, page 3 is
				// requested; once 3 of 3 is reached the else branch runs.
				if (currentPage < totalPage) {
					getComments(currentPage + 1);
				} else {
					// With no further page the refresh indicator is still closed, after a
					// one-second delay, together with a "no more" toast.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							_listview_comments.onRefreshComplete();
							Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
						}
					}, 1000);
				}
			}
		});
		// initData must run before the first request because the callback clears and appends to
		// data.
		initData();
		getComments(currentPage);
	}

	/**
	 * Chooses one background colour for both the content and title layouts by object type ID;
	 * types "2", "6" and any other value keep the layout's default.
	 */
	private void setBgColor() {
		if (objectTypeID.equals("1")) {// 设计师
			the_content.setBackgroundColor(getResources().getColor(R.color.bg_color_designer));
			relativeLayoutTitle.setBackgroundColor(getResources().getColor(R.color.bg_color_designer));
		} else if (objectTypeID.equals("2")) {
			// 保持默认背景
		} else if (objectTypeID.equals("3")) {// 工人
			the_content.setBackgroundColor(getResources().getColor(R.color.bg_color_worker));
			relativeLayoutTitle.setBackgroundColor(getResources().getColor(R.color.bg_color_worker));
		} else if (objectTypeID.equals("4")) {
			the_content.setBackgroundColor(getResources().getColor(R.color.bg_color_foreman));
			relativeLayoutTitle.setBackgroundColor(getResources().getColor(R.color.bg_color_foreman));
		} else if (objectTypeID.equals("6")) {
			// 保持默认背景
		}
	}

	private void initData() {
		data = new ArrayList<Comment>();
		adapter = new ImageAdapterComment(context, data);
		_listview_comments.setAdapter(adapter);
		// The empty view is shown while the adapter has no rows.
		_listview_comments.setEmptyView(new EmptyView(context).contentView);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param page
	 *            第几页
	 */
	private void getComments(final int page) {

		HttpInterfaceImpl.getInstance().queryROList(context, objectID, page + "", objectTypeID,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							// Only this result code is processed; any other code leaves data and
							// both page counters untouched.
							if (jObject.getInt("resCode") == 10371) {// 查询成功
								JSONArray noticeList = jObject.getJSONArray("objectScoreList");
								int newCurrentPage = jObject.getInt("currentPage");
								int newTotalPage = jObject.getInt("totalPage");
								@SuppressWarnings("unchecked")
								ArrayList<Comment> list = (ArrayList<Comment>) JSONTools.getJSONToList(noticeList, Comment.class);
								// The counters come from the response rather than from the
								// requested page.
								currentPage = newCurrentPage;
								totalPage = newTotalPage;
								// page is the page this request asked for, captured when the call
								// was made.
								if (page == 1) {
									data.clear();//清空数据
								}
								refreshAdapter(list);
							}
						} catch (Exception e) {
							// A parse failure is only logged; the finally block still dismisses
							// the dialog and ends the refresh, so the list is not left stuck in
							// its loading state.
							Log.e("UTopComments", "parse comments failed", e);
						} finally {
							Util.dismissDialog();
							_listview_comments.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure keeps the existing rows and page counters, so the same
						// page can be pulled for again.
						_listview_comments.onRefreshComplete();
						Util.dismissDialog();
					}
				});

	}

	private void refreshAdapter(ArrayList<Comment> list) {
		// Appends rather than replaces; clearing for page 1 happens in the caller before this.
		data.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:// 后退
			finish();
			break;
		}
	}

}
