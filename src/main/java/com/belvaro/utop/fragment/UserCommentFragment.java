/*
 * Lists the scored comments for one designer id. designerID comes from the constructor or the
 * saved state. initView finds the WrapListView, and initData, which needs that view, binds a
 * CommentAdapter over comments and requests page 1 through queryROList. A response whose resCode
 * is 10371 has its objectScoreList array turned into Comment objects and appended; other codes,
 * empty lists and parse errors leave the list unchanged. The click switch and the lifecycle
 * overrides add nothing to their superclass behaviour.
 */
package com.belvaro.utop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.adapter.CommentAdapter;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.JSONTools;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.WrapListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户评价界面
 */
public class UserCommentFragment extends BaseFragment implements View.OnClickListener {

	private String designerID;
	private List<Comment> comments = new ArrayList<Comment>();

	private CommentAdapter commentAdapter;
	private WrapListView wrapListView;

	public UserCommentFragment() {};

	/**
	 * designerID is fixed at construction; a fragment the system recreates through the
	 * no-argument constructor takes it back from its saved state.
	 */
	public UserCommentFragment(String designerID2) {
		designerID = designerID2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			designerID = savedInstanceState.getString("designerID", designerID);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("designerID", designerID);
	}

	protected void initView() {
		wrapListView = (WrapListView) getView(R.id.commentaryList);
		Log.e("UserCommentFragment", "initView() initView()");
	}

	protected void initVariable() {
	}

	protected void initData() {
		// Needs wrapListView, so initView must have run first; otherwise setAdapter is called on
		// null.
		commentAdapter = new CommentAdapter(mActivity, comments);
		wrapListView.setAdapter(commentAdapter);

		// Only page 1 is ever requested; nothing here asks for later pages.
		initComment(1, designerID);
	}

	protected void initListener() {

	}

	protected int getContentView() {
		return R.layout.utop_design_user_comment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void initComment(int mBeginPage, String designID) {

		// designID is passed through String.valueOf, so a null id is sent as the text "null".
		HttpInterfaceImpl.getInstance().queryROList(mActivity, String.valueOf(designID), String.valueOf(mBeginPage), "1", new QTTRequestCallBack(mActivity) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					if (resCode == 10371) {
						JSONArray noticeList = jObject.getJSONArray("objectScoreList");
						ArrayList<Comment> list = (ArrayList<Comment>) JSONTools.getJSONToList(noticeList, Comment.class);
						// Appends rather than replaces, so a second call would add rows beside the
						// first ones.
						if (list != null && list.size() > 0) {
							comments.addAll(list);
							commentAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}
}
