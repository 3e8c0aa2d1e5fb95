/*
 * Shows foreman search results for one keyword in two tabs and pages them with pull-to-refresh.
 * Checking the first radio button in onCreateView fires checkedListener, which clears the list and
 * loads page 1 with TYPE_STAR; switching tabs does the same with TYPE_HOT. getData writes keyword,
 * page and sortType into the shared bodyMap and queries the server. Its callback appends the
 * returned foremen and, through mesureMore, takes the page numbers from the response. Pull-down
 * reloads page 1 of the current tab, pull-up asks for the next page until currentPage reaches
 * totalPage, and a tapped row bumps its view count, reports the view and opens the foreman detail
 * screen.
 */
package com.belvaro.utop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.belvaro.utop.activity.UTopForemanSearch;
import com.belvaro.utop.activity.V30UTopForemanDesc;
import com.belvaro.utop.execclass.ImageAdapterForeman;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果 -工长
 * 
 */
@SuppressLint("ValidFragment")
public class SearchResultFragmentForeman extends Fragment {
	/**
	 * Sent to the server as sortType by getData.
	 */
	private final static int TYPE_STAR = 1;
	private final static int TYPE_HOT = 2;
	private View contentView;
	private UTopForemanSearch mContext;
	private List<Foreman> dataDesigner = new ArrayList<Foreman>();
	private ImageAdapterForeman imageAdapterForeman;
	private PullToRefreshListView listView;

	private RadioGroup radioGroup;
	private View moveLine;
	private RelativeLayout.LayoutParams lineParams;

	private String keyWords;
	/**
	 * Reused across requests: requestRow stays 15, and every getData overwrites keyword,
	 * currentPage and sortType, so the sortType 1 set in onCreate is always replaced before it is
	 * sent.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();

	// 显示类型
	private int designType = TYPE_STAR;

	// 网络请求：页码相关
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE, so a pull-up before any response still sends a request.
	 */
	private int totalPage = Integer.MAX_VALUE;

	public SearchResultFragmentForeman() {};

	/**
	 * The keyword is fixed at construction; a fragment the system recreates through the
	 * no-argument constructor takes it back from its saved state.
	 */
	public SearchResultFragmentForeman(String string) {
		keyWords = string;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			keyWords = savedInstanceState.getString("keyWords", keyWords);
		}
		mContext = (UTopForemanSearch) getActivity();
		imageAdapterForeman = new ImageAdapterForeman(mContext, dataDesigner);
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("sortType", String.valueOf(1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.utop_search_fragment_result, container, false);
		radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
		moveLine = contentView.findViewById(R.id.moveLine);
		lineParams = (RelativeLayout.LayoutParams) moveLine.getLayoutParams();
		// The underline is a sixth of the screen wide; with a 1080-pixel width it is 180 px and is
		// shifted to a left margin of 180 for star and 720 for hot.
		lineParams.width = DrawInfo.getWidth() / 6;
		radioGroup.setOnCheckedChangeListener(checkedListener);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		listView.setEmptyView(new EmptyView(getActivity()).contentView);
		listView.setOnRefreshListener(refreshListener2);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(imageAdapterForeman);
		return contentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("keyWords", keyWords);
	}

	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The list is cleared first because getData appends, and results from the old tab must
			// not mix with the new one.
			dataDesigner.clear();
			imageAdapterForeman.notifyDataSetChanged();
			switch (checkedId) {
			case R.id.radBtnStar:
				imageAdapterForeman.setHot(false);
				lineParams.leftMargin = DrawInfo.getWidth() / 6;
				moveLine.setLayoutParams(lineParams);
				// The assignments reset paging and remember the tab, which the pull-to-refresh
				// handlers reuse.
				getData(currentPage = 1, keyWords, designType = TYPE_STAR);
				break;

			case R.id.radBtnHot:
				imageAdapterForeman.setHot(true);
				getData(currentPage = 1, keyWords, designType = TYPE_HOT);
				// The division happens before the multiplication, so a 1000-pixel width gives 166
				// * 4 = 664, not 666.
				lineParams.leftMargin = DrawInfo.getWidth() / 6 * 4;
				moveLine.setLayoutParams(lineParams);
				break;
			default:
				break;
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			dataDesigner.clear();
			imageAdapterForeman.notifyDataSetChanged();
			getData(currentPage = 1, keyWords, designType);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Asks for currentPage + 1 without changing currentPage, which moves only when a
			// response arrives through mesureMore. After a failure the next pull retries the same
			// page, for example page 3 again while currentPage stays 2.
			if (currentPage < totalPage)
				getData(currentPage + 1, keyWords, designType);
			else {
				// No request is sent; the refresh indicator is closed and the no-more toast is
				// shown one second later.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(mContext, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
			// The pull-to-refresh list puts its loading header at position 0, so row 1 maps to
			// dataDesigner index 0.
			go2DesignDesc(dataDesigner.get(position - 1));
		}
	};

	/**
	 * 前往查看明细
	 * 
	 * @param foreman
	 */
	private void go2DesignDesc(final Foreman foreman) {
		// Changes the local count and redraws the list, so the new value shows without a reload.
		foreman.setBrowsePoints(foreman.getBrowsePoints() + 1);// 增加页面点击量
		PageViewUp pageViewUp = new PageViewUp(mContext, "1", foreman.getForemanId());
		pageViewUp.postPageViewUp();
		imageAdapterForeman.notifyDataSetChanged();
		Intent intent = new Intent(mContext, V30UTopForemanDesc.class);
		intent.putExtra("foremanId", foreman.getForemanId());
		startActivity(intent);
	}

	/**
	 * 获取数据
	 * 
	 */
	private void getData(int page, String key, int sortType) {
		// The dialog is closed on both paths below: in finally on success and directly on failure.
		Util.showProgressDialog(mContext, "提示", "正在查找数据,请稍后...");
		bodyMap.put("keyword", key);
		bodyMap.put("currentPage", String.valueOf(page));
		bodyMap.put("sortType", String.valueOf(sortType));
		HttpInterfaceImpl.getInstance().queryForeMan(mContext, bodyMap, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Any parse or mapping error is swallowed; finally still closes the dialog and
					// ends the refresh.
					RespForeMan respForeMan = new Gson().fromJson(responseInfo.result, RespForeMan.class);
					mesureMore(respForeMan.getTotalPage(), respForeMan.getCurrentPage());
					dataDesigner.addAll(respForeMan.getForemanList());
					imageAdapterForeman.notifyDataSetChanged();
				} catch (Exception e) {
				} finally {
					Util.dismissDialog();
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 测量分页信息
	 * 
	 * @param totalPage2
	 * @param currentPage2
	 */
	private void mesureMore(int totalPage2, int currentPage2) {
		// The server's page numbers replace the local ones, so paging follows the response rather
		// than the request.
		totalPage = totalPage2;
		currentPage = currentPage2;
	}

}
