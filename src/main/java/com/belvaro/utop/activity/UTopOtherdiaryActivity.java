/*
 * Shows a paged, pull-to-refresh list of diary entries written by another user, who is named by
 * the intent extras toUserId, toRoleId and nickName. onCreate builds the views, then initData sets
 * the title and asks getData for page 1. getData sends the shared bodyMap; on success it appends
 * the parsed diaries to decorDiaryList, which the adapter displays, and mesureMore stores the
 * server's current and total page. Pulling down clears the list and reloads page 1, pulling up
 * asks for the next page until currentPage reaches totalPage, and tapping a row opens the diary
 * detail screen.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.config.AppRoles;
import com.belvaro.utop.R;
import com.belvaro.utop.adapter.UTopOtherDiaryAdapter;
import com.belvaro.utop.model.RespDecorDiary;
import com.belvaro.utop.model.UTopDecorDiary;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他用户的日志列表
 */
public class UTopOtherdiaryActivity extends BaseActivity implements View.OnClickListener{
	private int key = 0;
	private ImageView img_huiding;
	private ImageView img_kefu;
	private PullToRefreshListView mListView;
	private ImageView messageImage;
	private TextView txt_title;

	private UTopOtherDiaryAdapter designerAdapter;
	private Context mContext;

	/**
	 * One map is reused for every request, and each getData call overwrites the same four keys.
	 */
	private Map<String,Object> bodyMap=new HashMap<String,Object>();
	private List<UTopDecorDiary>  decorDiaryList= new ArrayList<UTopDecorDiary>();
	private int roleId;

	/**
	 * The last page the server reported as loaded; pull-up asks for currentPage + 1.
	 */
	private int currentPage=1;
	/**
	 * Starts at Integer.MAX_VALUE so that pull-up is allowed before the first response sets the
	 * real count.
	 */
	private int totalPage=Integer.MAX_VALUE;
	private int toUserId;
	private int toRoleId;
	private String nickName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mydiary_fragment);
		mContext = this;
		initView();//初始化view
		initData();//初始化数据
	}

	private void initView() {
		txt_title=(TextView) findViewById(R.id.txt_title);
		findViewById(R.id.imageView_back).setOnClickListener(this);

		img_kefu=(ImageView) findViewById(R.id.img_kefu);
		img_kefu.setOnClickListener(this);
		img_kefu.setImageResource(R.drawable.ic_xieriji2x);
		img_kefu.setVisibility(View.GONE);

		messageImage = (ImageView) findViewById(R.id.img_message);
		messageImage.setVisibility(View.GONE);

		img_huiding=(ImageView)findViewById(R.id.img_huiding);
		img_huiding.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// decorDiaryList is handed to the adapter and later changed in place, each change followed
		// by notifyDataSetChanged.
		designerAdapter = new UTopOtherDiaryAdapter(context, decorDiaryList,false);
		mListView.setAdapter(designerAdapter);

		// 设置ITEM监听器
		mListView.setOnItemClickListener(itemClickListener);

		// 设置拉动刷新监听器
		mListView.setOnRefreshListener(refreshListener2);

		View emptyView = new EmptyView(context).contentView;
		mListView.setEmptyView(emptyView);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					View c=view.getChildAt(0);//第一个可见的子view
					// A negative top means the first visible row is partly scrolled off; zero
					// means the list is at its very top.
					int top=c.getTop();
					if (top < 0) {
						int move = getScrollY(view);

						// The back-to-top button appears once the estimated scroll passes twice
						// ProjectConfig's height; with a height of 800 the threshold is 1600.
						if (move > ProjectConfig.getInstence().getHeight() * 2) {
							img_huiding.setVisibility(View.VISIBLE);
						} 
					} else if (top == 0) {
						img_huiding.setVisibility(View.GONE);
					}

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		roleId=Integer.parseInt(AppRoles.R_USER_TYPE);
		toUserId=getIntent().getIntExtra("toUserId", 0);
		toRoleId=getIntent().getIntExtra("toRoleId", 0);
		nickName=getIntent().getStringExtra("nickName");
		String ck="";
		// Turns the role code into a bracketed label for the title, for example 1 becomes designer
		// and 7 owner; any other code adds nothing.
		switch (toRoleId) {
		case 1:
			ck="[设计师]";
			break;
		case 2:
			ck="[商家]";
			break;
		case 4:
			ck="[工长]";
			break;

		case 6:
			ck="[监理]";
			break;
		case 7:
			ck="[业主]";
			break;

		default:
			break;
		}
		// With no nickname, the title falls back to the prefix plus the id, so toUserId 42 gives
		// 用户42.
		if(TextUtils.isEmpty(nickName)){
			nickName="用户"+toUserId;
		}
		txt_title.setText(nickName+ck);
		getData(currentPage);
	}
	
	
	
	/**
	 * 进入日志详情
	 * @param utopDecorDiary
	 */
	private void go2DiaryDesc(UTopDecorDiary utopDecorDiary){
		Intent intent=new Intent(context,V31UTopDiaryDesc.class);
		intent.putExtra("diaryId", utopDecorDiary.getDiaryId());
		intent.putExtra("utopDecorDiary", utopDecorDiary);
		intent.putExtra("toUserId", utopDecorDiary.getUserId());
		intent.putExtra("toRoleId", utopDecorDiary.getRoleId());
		startActivityForResult(intent,0);
	}

	/**
	 * 获取设计师、监理、工长、的日志数据
	 * @param currentPage
	 */
	private void getData(int currentPage) {
		bodyMap.put("roleId", roleId);
		// The page number is sent as a string, while the role and user ids go as ints.
		bodyMap.put("currentPage", String.valueOf(currentPage));
		bodyMap.put("toUserId", toUserId);
		bodyMap.put("toRoleId", toRoleId);
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getOtherDecorDiarys(context,bodyMap,new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				try {
					Log.e("UTopMydiaryActivity", "resp.result======" + resp.result);
					RespDecorDiary respDecorDiary = new Gson().fromJson(resp.result, RespDecorDiary.class);
					// The counters are overwritten with the server's values, so paging follows the
					// response and not the page that was requested.
					mesureMore(respDecorDiary.getTotalPage(), respDecorDiary.getCurrentPage());
					// The results are appended, so a full reload has to clear the list before it
					// calls getData.
					decorDiaryList.addAll(respDecorDiary.getDecorDiarys());
					designerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.e("UTopOtherdiaryActivity", "parse diary list failed", e);
				} finally {
					// This runs in finally, so the dialog and the refresh indicator are closed
					// even when parsing throws.
					Util.dismissDialog();
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Util.dismissDialog();
				mListView.onRefreshComplete();
			}


		});
	}

	private void mesureMore(int total, int current){
		totalPage = total;
		currentPage = current;
	}

	private void refreshData() {
		// Empties the list and resets the page counter before asking for page 1 again.
		decorDiaryList.clear();
		currentPage= 1;
		getData(1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.img_huiding:
			mListView.getRefreshableView().smoothScrollToPosition(0,0);
			img_huiding.setVisibility(View.GONE);
			break;
		case R.id.img_kefu:
			Intent intent = new Intent(this, WriteDiaryAddAnswertActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新，上拉加载
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			decorDiaryList.clear();
			// Notifying right away empties the visible list before the new response arrives.
			designerAdapter.notifyDataSetChanged();
			currentPage=1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// For example, with currentPage 2 and totalPage 3 page 3 is requested; at 3 of 3 the
			// no-more branch runs.
			if(currentPage < totalPage )
				getData(currentPage+1);
			else
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
						Toast.makeText(context,"没有更多了...",Toast.LENGTH_SHORT).show();
					}
				},1000);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list's positions count the pull-to-refresh header row, so one is subtracted to
			// index decorDiaryList.
			go2DiaryDesc(decorDiaryList.get(position-1));
		}
	};
	
	/**
	 * 获取滚动条的位置
	 * @param listView
	 * @return 估算的滚动距离
	 */
	private int getScrollY(AbsListView listView) {
		View c = listView.getChildAt(0);//得到第一个item对象
		if(c == null){
			return 0;
		}
		int firstVisiblePosition =listView.getFirstVisiblePosition();//得到第一个可见item在所有的item中是第几条数据
		int top = c.getTop();//第一个可见item的y方向的偏移量(上半部分被遮住时为负值)
		// This assumes every row is as tall as the first visible one: first visible position 3,
		// height 200 and top -50 give 650.
		return -top + firstVisiblePosition * c.getHeight() ;//按item高度估算的滚动距离

	}
}
