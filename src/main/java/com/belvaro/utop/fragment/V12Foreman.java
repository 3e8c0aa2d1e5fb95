/*
 * Shows a paged, pull-to-refresh list of foremen, with a sort panel and a filter panel above it.
 * init builds the whole view tree once and wires every listener, and onCreateView hands back that
 * same view. Sort, filter and refresh actions all end in refreshData or the pull listeners, which
 * clear data and call getData. The response appends rows and records the server's page numbers
 * through mesureMore. The criteria fields typeChoice, featuresId, foremanExperience and typeAuth
 * are shared state: grid clicks write them and getData reads them, while the three style methods
 * keep the two panels and their flags mutually exclusive.
 */
package com.belvaro.utop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V30UTopForemanDesc;
import com.belvaro.utop.adapter.SimpleAdapter;
import com.belvaro.utop.adapter.UTopFormanAdapter;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.model.SimpleObject;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优加端的工长模块
 * 
 */
public class V12Foreman extends UIFragment implements View.OnClickListener {
	private View mContent;
	private Context context;
	private PullToRefreshListView listView;
	private UTopFormanAdapter formanAdapter;
	/**
	 * Backing list handed to formanAdapter; it is only cleared and appended in place and the
	 * adapter notified after each change, because assigning a new list here would leave the
	 * adapter showing the old one.
	 */
	private List<Foreman> data = new ArrayList<Foreman>();
	/**
	 * Request parameters reused across calls; getData overwrites every key it sends before each
	 * request, so no value from an earlier call survives.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	// 分页查询的几个核心属性
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up before any response still fetches; each successful
	 * response overwrites it.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private int sortType;
	// 判断排序和筛选是否点击
	private boolean flag_px = false;
	/**
	 * At most one of flag_px and flag_sx is true; they record which panel is open so a second tap
	 * on the same header collapses it instead of reopening it.
	 */
	private boolean flag_sx = false;
	// 排序和筛选各自的三个控件
	private TextView txt_px, txt_sx, txt_ok;
	private ImageView img_px, img_sx;
	// 排序和筛选的控件
	private ScrollView scrollView_px, scrollView_sx;
	private GridView gridView_px;
	// 筛选的三个小的控件
	private GridView gridView_jy, gridView_tsfw, gridView_rz;
	// 排序和筛选的四个适配器
	private SimpleAdapter simpleAdapter_px, simpleAdapter_jy,
			simpleAdapter_tsfw, simpleAdapter_rz;

	/**
	 * The whole view tree is inflated here rather than in onCreateView, so context must be usable
	 * at construction time (or, for a fragment the system re-creates, in onCreateView).
	 */
	public V12Foreman() {}

	/**
	 * Builds the views at once with the given context, so onCreateView later finds mContent
	 * already set and skips init.
	 */
	public V12Foreman(Context context, int sortType) {
		this.context = context;
		this.sortType = sortType;
		init();
	}

	// 控制类型的参数
	// 排序类型
	private int typeChoice = 1;
	// 特色服务ID
	private String featuresId = "-1";
	// 工龄
	private String foremanExperience = "-1";
	// 认证类型,
	private String typeAuth = "-1";

	/**
	 * 初始化方法
	 */
	private void init() {
		// Root of everything init wires up; inflated with a null parent so onCreateView can return
		// it to whatever container the fragment gets.
		mContent = LayoutInflater.from(context).inflate(
				R.layout.v12utop_foreman, null);

		// 初始化工长列表
		listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		formanAdapter = new UTopFormanAdapter(context, data);
		listView.setAdapter(formanAdapter);
		listView.setOnRefreshListener(refreshListener2);
		// EmptyView supplies the placeholder the list shows while data holds no rows.
		View emptyView = new EmptyView(context).contentView;
		listView.setEmptyView(emptyView);
		// 初始化筛选条件
		txt_px = (TextView) mContent.findViewById(R.id.txt_px);
		txt_sx = (TextView) mContent.findViewById(R.id.txt_sx);
		img_px = (ImageView) mContent.findViewById(R.id.img_px);
		img_sx = (ImageView) mContent.findViewById(R.id.img_sx);
		// 排序和筛选的点击事件
		mContent.findViewById(R.id.px_Relative).setOnClickListener(this);
		mContent.findViewById(R.id.sx_Relative).setOnClickListener(this);
		// 上面排序的scrollView,专门用来放置排序滑动控件的
		scrollView_px = (ScrollView) mContent.findViewById(R.id.scrollView_px);
		// 上面筛选那个控件也有滑动控件，初始化筛选那个scrollView
		scrollView_sx = (ScrollView) mContent.findViewById(R.id.scrollView_sx);

		// 排序那个grid view
		gridView_px = (MyGridView) mContent.findViewById(R.id.gridView_px);
		// The sort grid and its click handler both index Screening.datas_px_designer, so the
		// highlighted cell and the chosen key always come from the same entry.
		simpleAdapter_px = new SimpleAdapter(context, Screening.datas_px_designer);
		gridView_px.setAdapter(simpleAdapter_px);
		gridView_px.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						simpleAdapter_px.setSelectItem(position);
						simpleAdapter_px.notifyDataSetChanged();
						// 排序的scroll view 设置不可见
						scrollView_px.setVisibility(View.GONE);
						// 设置点击条目的kay作为排序的字段
						SimpleObject object = Screening.datas_px_designer.get(position);
						// The key string must parse as an int or parseInt throws inside the click
						// handler; for example key "2" sets typeChoice to 2, which getData then
						// sends as sortType before refreshData reloads page 1.
						typeChoice = Integer.parseInt(object.getKeyString());
						// 重新加载数据
						refreshData();
					}
				});

		// 筛选那个scroll view里面有个grid view
		gridView_jy = (GridView) mContent.findViewById(R.id.gridView_jy);
		gridView_tsfw = (GridView) mContent.findViewById(R.id.gridView_tsfw);
		gridView_rz = (GridView) mContent.findViewById(R.id.gridView_rz);
		// 筛选的三个适配器
		simpleAdapter_jy = new SimpleAdapter(context, Screening.datas_jy);
		simpleAdapter_tsfw = new SimpleAdapter(context, Screening.forman_datas_tsfw);
		simpleAdapter_rz = new SimpleAdapter(context, Screening.forman_datas_rz);
		gridView_jy.setAdapter(simpleAdapter_jy);
		gridView_tsfw.setAdapter(simpleAdapter_tsfw);
		gridView_rz.setAdapter(simpleAdapter_rz);
		// 筛选的时候三个grid view 三个独立的点击事件
		gridView_jy.setOnItemClickListener(new Twolistclick_jy());
		gridView_tsfw.setOnItemClickListener(new Twolistclick_tsfw());
		gridView_rz.setOnItemClickListener(new Twolistclick_rz());
		// 初始化筛选确定的按钮
		txt_ok = (TextView) mContent.findViewById(R.id.txt_ok);
		txt_ok.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// For a fragment the system re-creates through the no-arg constructor, mContent is still
		// null, so init runs here with the host activity as context.
		if (mContent == null) {
			context = getActivity();
			init();
		}
		// The same view instance is returned every time the view is re-created, so it is detached
		// from its old parent first; Android throws IllegalStateException when adding a view that
		// already has a parent.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	/**
	 * 控制点击条目之后查询接口也调用一次
	 */
	private void go2Desc(Foreman foreman) {
		// Bumps the shown view count locally so the row updates at once without refetching the
		// list.
		foreman.setBrowsePoints(foreman.getBrowsePoints() + 1);
		formanAdapter.notifyDataSetChanged();
		// 点击条目增加页面浏览率
		new PageViewUp(context, "4", foreman.getForemanId())
		.postPageViewUp();
		
		Intent intent = new Intent(context,V30UTopForemanDesc.class);
		intent.putExtra("foremanId", foreman.getForemanId());
		startActivityForResult(intent, 0);
	}

	/**
	 * 工长列表的条目点击，
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row positions run one ahead of data indexes, with position 0 taken by the
			// refreshable list's header, so tapping position 1 opens data.get(0).
			Foreman foreman = data.get(position - 1);
			// 点击条目查看详情
			go2Desc(foreman);
		}
	};

	private void getData(int currentPage) {
		// The dialog opened here is closed by Util.dismissDialog both in onSuccess's finally block
		// and in onFailure.
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		bodyMap.put("currentPage", String.valueOf(currentPage));
		bodyMap.put("keyword", keyword);
		// Page size is fixed at 15 rows per request.
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("sortType", String.valueOf(typeChoice));
		// The filter values stay "-1" until a cell in their grid is tapped.
		bodyMap.put("foremanExperience", String.valueOf(foremanExperience));
		bodyMap.put("featuresId", String.valueOf(featuresId));
		bodyMap.put("auth", String.valueOf(typeAuth));
		HttpInterfaceImpl.getInstance().queryForeMan(context, bodyMap,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							RespForeMan respForeMan = new Gson().fromJson(
									responseInfo.result, RespForeMan.class);
							// Paging state comes from the response, not from the page requested,
							// so a failed request leaves currentPage as it was; for example, if
							// currentPage is 2 and the request for page 3 fails, the next pull-up
							// asks for page 3 again.
							mesureMore(respForeMan.getTotalPage(),
									respForeMan.getCurrentPage());
							// Rows are appended, so any caller wanting a fresh list must clear
							// data first, as refreshData and the pull-down listener do.
							data.addAll(respForeMan.getForemanList());
							formanAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							// Any parse failure lands here, including a null foreman list, since
							// ArrayList.addAll(null) throws NullPointerException.
							Toast.makeText(context, "数据加载失败,请稍后重试", Toast.LENGTH_SHORT)
									.show();
						} finally {
							Util.dismissDialog();
							// Ends the pull-to-refresh indicator whether parsing succeeded or not.
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						Util.dismissDialog();
						listView.onRefreshComplete();
					}

				});
	}

	/**
	 * onPullUpToRefresh compares these two values to decide whether another page exists.
	 */
	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			data.clear();
			formanAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: after a response reporting currentPage 2 and totalPage 3, pull-up requests
			// page 3; once currentPage reaches 3, the no-more toast shows instead.
			if (currentPage < totalPage) {
				getData(1 + currentPage);
			} else {
				// With nothing left to fetch, the indicator is still ended, 1000 ms later, on a
				// Handler bound to the looper of the thread running this listener.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT)
								.show();
					}
				}, 1000);
			}
		}
	};

	/**
	 * Overrides a UIFragment hook with an empty body, so order state changes have no effect on
	 * this list.
	 */
	@Override
	public void changeOrderState(int stateId, String stateName, String orderCode) {

	}

	@Override
	public void loadData() {
		// Only the first call after hasCome is reset collapses the panels and fetches, from page 1;
		// later calls do nothing because hasCome stays true.
		if (!hasCome) {
			// 刷新样式
			style_false();
			data.clear();
			formanAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}
		hasCome = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking through the analytics SDK; it pairs with onPageEnd in onPause under the
		// same page name.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 筛选确认按钮，刷新数据
		case R.id.txt_ok:
			// Confirming hides the filter panel, then refreshData reloads page 1 with the values
			// the three filter grids recorded.
			scrollView_sx.setVisibility(View.GONE);
			txt_ok.setVisibility(View.GONE);
			refreshData();
			break;
		// 排序已展开则还原样式，否则展开排序
		case R.id.px_Relative:
			// Tapping the sort header while its panel is open collapses all panels; tapping it
			// while closed opens sort and closes filter.
			if (flag_px)
				style_false();
			else
				style_px_true();
			break;
		// 筛选已展开则还原样式，否则展开筛选
		case R.id.sx_Relative:
			if (flag_sx)
				style_false();
			else
				style_sx_true();
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Sort picks, filter confirmation and reloads all come through here: panels collapse, rows
		// are cleared and page 1 is requested, so rows from the old criteria are not kept.
		style_false();
		data.clear();
		formanAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}

	/**
	 * 只要排序变化，排序的样式都有所变化
	 */
	private void style_px_true() {
		// Clearing flag_sx marks only the sort panel as open; the filter's confirm button is
		// hidden together with its panel.
		flag_px = true;
		flag_sx = false;
		txt_px.setTextColor(context.getResources().getColor(R.color.top_bg));
		txt_sx.setTextColor(context.getResources().getColor(
				R.color.tab_searce_text_color));
		img_px.setImageResource(R.drawable.ic_jianatou_up2x_s);
		img_sx.setImageResource(R.drawable.ic_shaixuan_n2x);
		scrollView_px.setVisibility(View.VISIBLE);
		scrollView_sx.setVisibility(View.GONE);
		txt_ok.setVisibility(View.GONE);
	}

	/**
	 * 只要筛选变化，筛选的样式都有所变化
	 */
	private void style_sx_true() {
		// The confirm button shows only with the filter panel, because filter choices take effect
		// only when it is tapped.
		flag_sx = true;
		flag_px = false;
		txt_px.setTextColor(context.getResources().getColor(
				R.color.tab_searce_text_color));
		txt_sx.setTextColor(context.getResources().getColor(R.color.top_bg));
		img_px.setImageResource(R.drawable.ic_jianatou_down2x_s);
		img_sx.setImageResource(R.drawable.ic_shaixuan_s2x);
		scrollView_px.setVisibility(View.GONE);
		scrollView_sx.setVisibility(View.VISIBLE);
		txt_ok.setVisibility(View.VISIBLE);
	}

	/**
	 * 还原初始的样式
	 */
	private void style_false() {
		// Resets both flags and all header visuals; loadData and refreshData call this before
		// reloading.
		flag_px = false;
		flag_sx = false;
		txt_px.setTextColor(context.getResources().getColor(
				R.color.tab_searce_text_color));
		txt_sx.setTextColor(context.getResources().getColor(
				R.color.tab_searce_text_color));
		img_px.setImageResource(R.drawable.ic_jianatou_down2x_s);
		img_sx.setImageResource(R.drawable.ic_shaixuan_n2x);
		scrollView_px.setVisibility(View.GONE);
		scrollView_sx.setVisibility(View.GONE);
		txt_ok.setVisibility(View.GONE);
	}

	/**
	 * 筛选的三个条目的点击
	 * */
	private class Twolistclick_jy implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Highlights the tapped cell and stores its key as foremanExperience, which the next
			// getData sends.
			simpleAdapter_jy.setSelectItem(position);
			simpleAdapter_jy.notifyDataSetChanged();
			foremanExperience = Screening.datas_jy.get(position).getKeyString();
		}
	}

	private class Twolistclick_tsfw implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			simpleAdapter_tsfw.setSelectItem(position);
			simpleAdapter_tsfw.notifyDataSetChanged();
			// Stores the tapped cell's key as featuresId for the next request.
			featuresId = Screening.forman_datas_tsfw.get(position).getKeyString();
		}
	}

	private class Twolistclick_rz implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			simpleAdapter_rz.setSelectItem(position);
			simpleAdapter_rz.notifyDataSetChanged();
			// Stores the tapped cell's key as typeAuth, sent by getData under the "auth" key.
			typeAuth = Screening.forman_datas_rz.get(position).getKeyString();
		}
	}
}
