/*
 * Shows the user's decoration diaries in a pull-to-refresh list, ten per page, where pulling down
 * reloads from page one and pulling up appends the next page until the server's totalPage is
 * reached. getData is the single loader; its callback records paging through mesureMore, appends
 * rows and ends the refresh animation. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and while registered an "updateMydiary" event reloads the list. A
 * scroll listener shows a back-to-top button once the list has scrolled past twice the height from
 * ProjectConfig.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.belvaro.utop.adapter.UTopOtherDiaryAdapter;
import com.belvaro.utop.db.SharedPreferencesConfig;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的日记
 * 
 */
public class UTopMydiaryActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private TextView txt_title;
	private PullToRefreshListView mListView;
	public TextView txt_newInfoNumber;
	/**
	 * Reused for every request; getData overwrites all four keys each time, so no value from an
	 * earlier page lingers.
	 */
	private Map<String, Object> bodyMap = new HashMap<String, Object>();
	private List<UTopDecorDiary> decorDiaryList = new ArrayList<UTopDecorDiary>();
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up before the first response is not treated as the
	 * last page; mesureMore then replaces it.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private UTopOtherDiaryAdapter designerAdapter;
	private int toUserId;
	private int roleId;
	private int toRoleId;
	private ImageView img_huiding;
	private ImageView img_kefu;
	private ImageView messageImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mydiary_fragment);
		EventBus.getDefault().register(this);
		mContext = this;
		initView();
		initData();

	}

	private void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.my_diary);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		txt_newInfoNumber = (TextView) findViewById(R.id.txt_newInfoNumber);
		txt_newInfoNumber.setOnClickListener(this);
		img_kefu=(ImageView)findViewById(R.id.img_kefu);
		img_kefu.setOnClickListener(this);
		img_kefu.setImageResource(R.drawable.ic_xieriji2x);
		messageImage = (ImageView)findViewById(R.id.img_message);
		messageImage.setOnClickListener(this);
		img_huiding = (ImageView)findViewById(R.id.img_huiding);
		img_huiding.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		designerAdapter = new UTopOtherDiaryAdapter(context, decorDiaryList,
				true);
		mListView.setAdapter(designerAdapter);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setOnRefreshListener(refreshListener2);

		View emptyView = new EmptyView(context).contentView;
		mListView.setEmptyView(emptyView);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Only on an idle stop: a first child scrolled partly off the top measures the
					// offset and shows the button beyond twice the configured height, e.g. height
					// 800 needs more than 1600 px; a first child flush at 0 hides it.
					View c = (View) view.getChildAt(0);
					int top = c.getTop();
					if(top<0){
						int i = getScrollY(view);
						if(i>(ProjectConfig.getInstence().getHeight()*2)){
							img_huiding.setVisibility(View.VISIBLE);
						}
					}else if(top ==0){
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

	private void initData() {
		if (!SharedPreferencesConfig.getUserID(mContext).equals("")) {
			toUserId = Integer.valueOf(SharedPreferencesConfig
					.getUserID(mContext));
		}
		// Both role fields take the same value from AppRoles.R_USER_TYPE; roleId is the one
		// getData sends.
		roleId = Integer.parseInt(AppRoles.R_USER_TYPE);
		toRoleId = Integer.parseInt(AppRoles.R_USER_TYPE);
		getData(currentPage);
	}

	/**
	 * item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is shifted by one to index decorDiaryList, so the row at position 1
			// opens the first diary.
			go2DiaryDesc(decorDiaryList.get(position - 1));
		}
	};

	/**
	 * 查看日记详情
	 * 
	 * @param utopDecorDiary
	 */
	private void go2DiaryDesc(UTopDecorDiary utopDecorDiary) {
		Intent intent = new Intent(context, V31UTopDiaryDesc.class);
		intent.putExtra("diaryId", utopDecorDiary.getDiaryId());
		intent.putExtra("utopDecorDiary", utopDecorDiary);
		intent.putExtra("toUserId", utopDecorDiary.getUserId());
		intent.putExtra("toRoleId", utopDecorDiary.getRoleId());
		UTopMydiaryActivity.this.startActivityForResult(intent, 0);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clears and notifies before reloading so the list is empty while page one loads and
			// getData's appending does not duplicate rows.
			decorDiaryList.clear();
			designerAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// For example, on page 2 of 5 this requests page 3; on page 5 of 5 no request is made.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// The delay lets the pull-up gesture finish before onRefreshComplete, then a toast
				// says there is nothing more.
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

	/**
	 * 获取日记
	 * 
	 * @param index
	 */
	private void getData(int index) {
		// Sends the requested page number as a string together with roleId, a fixed 10 rows and
		// siteDiaryType 1, with a blocking progress dialog until the callback returns.
		bodyMap.put("roleId", roleId);
		bodyMap.put("currentPage", String.valueOf(index));
		bodyMap.put("requestRow", String.valueOf(10));
		bodyMap.put("siteDiaryType", 1);
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getUserDecorDiarys(context, bodyMap,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);

						try {
							RespDecorDiary respDecorDiary = new Gson()
									.fromJson(resp.result, RespDecorDiary.class);

							// The unread banner is only shown here; onClick hides it again when it
							// is tapped.
							if (respDecorDiary.getNewInfoNumber() > 0) {
								txt_newInfoNumber.setText("你有"
										+ respDecorDiary.getNewInfoNumber()
										+ "条未读");
								txt_newInfoNumber.setVisibility(View.VISIBLE);
							}

							mesureMore(respDecorDiary.getTotalPage(),
									respDecorDiary.getCurrentPage());
							decorDiaryList.addAll(respDecorDiary
									.getDecorDiarys());
							designerAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							Toast.makeText(context, "数据解析失败",
									Toast.LENGTH_SHORT).show();
						} finally {
							// The dialog and the pull-to-refresh indicator are closed both here
							// and in onFailure, so neither stays open whatever the outcome.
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

	private void mesureMore(int totalPage, int currentPage) {

		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so EventBus stops delivering updateMydiary to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 开始刷新
	 * 
	 * @param reload
	 */
	@Subscriber(tag = "updateMydiary")
	private void updateMydiary(String reload) {
		refreshData();
	}

	/**
	 * 刷新
	 */
	private void refreshData() {
		// Same reset as a pull-down: clear, notify, back to page one, reload.
		decorDiaryList.clear();
		designerAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_newInfoNumber:
			txt_newInfoNumber.setVisibility(View.GONE);
			toTipsList();
			break;
		case R.id.img_huiding://返回顶部
			mListView.getRefreshableView().smoothScrollToPosition(0, 0);
			img_huiding.setVisibility(View.GONE);
			break;
		case R.id.img_kefu://写日记
			startActivity(new Intent(this,WriteDiaryAddAnswertActivity.class));
			break;
		case R.id.img_message:
			startActivity(new Intent(this,DiaryTopMessActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * 日记消息列表
	 */
	private void toTipsList() {
		Intent intent = new Intent();
		intent.setClass(UTopMydiaryActivity.this, DiaryTopMessActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 计算listview距离顶部的高度
	 * @param absListview
	 * @return
	 */
	private int getScrollY(AbsListView absListview) {
        // Estimates the scrolled distance assuming every row is as tall as the first visible one:
        // first visible position 3, height 200 and top -50 give 50 + 600 = 650; with no children
        // it returns 0.
        View c = absListview.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = absListview.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }
}
