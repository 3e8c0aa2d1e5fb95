/*
 * Shows a paged, pull-to-refresh list of workers filtered by area, job scope and sort order, each
 * picked from a drop-down grid under one of three title tabs. Building the view wires the three
 * grids and loads their options: areas from a cache or the server, and job scopes from the server.
 * Every filter pick stores its value in a field, clears the list and asks getData for page 1
 * again. getData sends all filter fields plus the user's coordinates and appends each returned
 * page to listAll; the currentPage and totalPage in the reply decide whether a pull-up asks for
 * another page. Three booleans hold which drop-down is open, and the tab click handler, the item
 * handlers and onKeyDown all read and change them.
 */
package com.belvaro.utop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.BELVARODialog;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopWorkerSearch;
import com.belvaro.utop.activity.V30UTopWorkerDesc;
import com.belvaro.utop.adapter.V30SearchMoreAdapter;
import com.belvaro.utop.adapter.V30SearchMoreAdapterArea;
import com.belvaro.utop.adapter.V30SearchMoreAdapterJobScope;
import com.belvaro.utop.config.Param;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.execclass.ImageAdapterWorker;
import com.belvaro.utop.execclass.Model;
import com.belvaro.utop.model.AdminAreasBean;
import com.belvaro.utop.model.JobScope;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.Worker;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.JSONTools;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class V30UtopWorkFragment extends UIFragment implements View.OnClickListener
{
	private Context mContext;
	private View mView;
	private TextView mShoplist_title_textbtn1;
	private TextView mShoplist_title_textbtn2;
	private TextView mShoplist_title_textbtn3;
	private LinearLayout mShoplist_mainlist1;
	private GridView mShoplist_twolist1;
	private LinearLayout mShoplist_mainlist2;
	private GridView mShoplist_twolist2;
	private GridView mShoplist_threelist;

	// 图片加载
	private DisplayImageOptions options_circle = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new CircleBitmapDisplayer()).build();
	private V30SearchMoreAdapter threeadapter = null;
	ArrayList<AdminAreasBean> listAreas;
	private V30SearchMoreAdapterArea oneadapterArea = null;
	ArrayList<JobScope> listJobScope;
	private V30SearchMoreAdapterJobScope oneadapterJobScope = null;
	/**
	 * Each flag is true while its panel is visible: threelistview for the sort grid, mainlistview1
	 * for areas, mainlistview2 for job scopes.
	 */
	private boolean threelistview = false;
	private boolean mainlistview1 = false;
	private boolean mainlistview2 = false;

	/**
	 * currentPage is overwritten from every successful reply, and totalPage stays 0 until the
	 * first one, so a pull-up before any data only shows "no more".
	 */
	private int currentPage = 1;
	private int totalPage = 0;

	private ArrayList<Worker> listAll = null;
	private ImageAdapterWorker adapter = null;

	private PullToRefreshListView _listView_Workers;

	/**
	 * Request code passed when opening the system location settings.
	 */
	private static final int GPS_SETTING_FLAG = 10;
	String searchContent = "";
	/**
	 * "-1" matches the area code of the "全部" entry that initCity puts at index 0, and -1 for
	 * businessID matches the job scope "全部" entry.
	 */
	String requestArea = "-1";
	/**
	 * 1 is the value chosen by the first sort entry, since ThreeListOnItemclick stores index + 1.
	 */
	int sortType = 1;
	int businessID = -1;

	/**
	 * Leaves mView null, so onCreateView builds everything from getActivity() when the system
	 * creates the fragment this way.
	 */
	public V30UtopWorkFragment()
	{
	}

	/**
	 * Logs a view-list operation, then builds the view and starts the option and worker setup at
	 * once, so onCreateView finds mView already set.
	 */
	public V30UtopWorkFragment(Context context)
	{
		mContext = context;
		UILApplication.logOperator.add(new TLog("查看小工列表.", "20", DoDate.getLocalTime()));
		initView();
		initAreaData();
		initJobScope();
		initWorker();
	}

	private void initView()
	{
		mView = LayoutInflater.from(mContext).inflate(R.layout.utop_fragment_worker, null);
		mShoplist_title_textbtn1 = (TextView) mView.findViewById(R.id.Shoplist_title_textbtn1);
		mShoplist_title_textbtn2 = (TextView) mView.findViewById(R.id.Shoplist_title_textbtn2);
		mShoplist_title_textbtn3 = (TextView) mView.findViewById(R.id.Shoplist_title_textbtn3);
		mShoplist_mainlist1 = (LinearLayout) mView.findViewById(R.id.Shoplist_mainlist1);
		mShoplist_twolist1 = (GridView) mView.findViewById(R.id.Shoplist_twolist1);
		mShoplist_mainlist2 = (LinearLayout) mView.findViewById(R.id.Shoplist_mainlist2);
		mShoplist_twolist2 = (GridView) mView.findViewById(R.id.Shoplist_twolist2);
		mShoplist_threelist = (GridView) mView.findViewById(R.id.Shoplist_threelist);
		// 绑定监听器
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		mShoplist_title_textbtn1.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn2.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn3.setOnClickListener(mOnclickListener);

		// txt_titles is declared further down, but field initializers run before any constructor
		// body, so the array already exists here; isSelected relies on index 0, 1 and 2 matching
		// these three tabs.
		txt_titles[0] = mShoplist_title_textbtn1;
		txt_titles[1] = mShoplist_title_textbtn2;
		txt_titles[2] = mShoplist_title_textbtn3;

		// 一级二级
		listAreas = new ArrayList<AdminAreasBean>();
		oneadapterArea = new V30SearchMoreAdapterArea(mContext, listAreas);
		listJobScope = new ArrayList<JobScope>();
		oneadapterJobScope = new V30SearchMoreAdapterJobScope(mContext, listJobScope);
		// The sort grid is filled from the static Model.SHOPLIST_THREELIST array, so it needs no
		// request.
		threeadapter = new V30SearchMoreAdapter(mContext, Model.SHOPLIST_THREELIST);

		// 一级二级
		mShoplist_twolist1.setAdapter(oneadapterArea);
		mShoplist_twolist2.setAdapter(oneadapterJobScope);
		mShoplist_threelist.setAdapter(threeadapter);

		Twolistclick1 twolistclick1 = new Twolistclick1();
		Twolistclick2 twolistclick2 = new Twolistclick2();
		ThreeListOnItemclick threeListOnItemClick = new ThreeListOnItemclick();

		mShoplist_twolist1.setOnItemClickListener(twolistclick1);
		mShoplist_twolist2.setOnItemClickListener(twolistclick2);
		mShoplist_threelist.setOnItemClickListener(threeListOnItemClick);

		_listView_Workers = (PullToRefreshListView) mView.findViewById(R.id.listview_worker);
	}

	/**
	 * Uses the area list cached in ProjectConfig when present; otherwise initCity fetches it and
	 * fills that cache.
	 */
	private void initAreaData()
	{
		if(ProjectConfig.getInstence().getListAdminAreasBeans()!=null)
		{
			listAreas.addAll(ProjectConfig.getInstence().getListAdminAreasBeans());
			oneadapterArea.notifyDataSetChanged();

		}else{
			initCity();
		}
	}
	private void initCity()
	{

		// The request is keyed by the city code stored in shared preferences.
		HttpInterfaceImpl.getInstance().getCityByCode(mContext, SharedPreferencesConfig.getLocationCityCode(mContext),
				new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						JSONObject jObject;
						try
						{
							jObject = new JSONObject(responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only reply code 10421 with a non-empty countyList changes anything;
							// every other code, a parse error or a failed request leaves the area
							// grid empty.
							if (resCode == 10421)
							{
								JSONArray noticeList = jObject.getJSONArray("countyList");
								ArrayList<AdminAreasBean> list = (ArrayList<AdminAreasBean>) JSONTools.getJSONToList(noticeList, AdminAreasBean.class);
								if (list != null && list.size() > 0)
								{
									AdminAreasBean areasBean=new AdminAreasBean();
									areasBean.setAreaCode("-1");
									areasBean.setAreaName("全部");
									// Putting "全部" at index 0 lines up grid position 0 with "-1",
									// the default requestArea.
									list.add(0,areasBean);
									// The cached list already holds the "全部" entry, so
									// initAreaData can add the cache as is without inserting it
									// again.
									ProjectConfig.getInstence().setListAdminAreasBeans(list);
									listAreas.addAll(list);
									oneadapterArea.notifyDataSetChanged();
								}
							}

						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{

					}
				});
	}

	private void initJobScope()
	{
		/**
		 * 获取信息
		 */
		if (UTopMainActivity.checkNetState())
		{
			Map<String, String> params_body = new HashMap<String, String>();
			// 初始化异步请求
			HttpInterfaceImpl.getInstance().initJobScope(mContext, params_body, new RequestCallBack<String>()
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					String messageString = new String(responseInfo.result);
					JSONObject jObject;
					try
					{
						jObject = new JSONObject(messageString);
						int resCode = jObject.getInt("resCode");
						// Reply code 10281 marks success; a missing jobScopeList on any other code
						// leaves the job scope grid empty.
						if (resCode == 10281)
						{
							JSONArray noticeList = jObject.getJSONArray("jobScopeList");
							List<JobScope> list = JSONTools.getJSONToList(noticeList, JobScope.class);
							if (list != null && list.size() > 0)
							{
								JobScope jobScope=new JobScope();
								// Id -1 matches the default businessID, so choosing "全部" sends the
								// same jobScopeId as the initial request.
								jobScope.setJobscopeId(-1);
								jobScope.setJobscopeName("全部");
								jobScope.setFlag(1);
								list.add(0,jobScope);
								listJobScope.addAll(list);
								oneadapterJobScope.notifyDataSetChanged();
							}
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					} finally
					{
						// Runs after success, an unexpected code or a parse error alike.
						Util.dismissDialog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					Util.dismissDialog();
					Util.toastMessage(mContext, "请求失败,请检查网络...");
				}
			});

		} else
		{
			Util.dismissDialog();
			Util.toastMessage(mContext, "请求失败,请检查网络...");
		}
	}

	private void initWorker()
	{
		_listView_Workers.setOnRefreshListener(refreshListener2);
		// listAll is the adapter's backing list: getData appends to it and every reload clears it
		// first, so the list must exist before any refresh or click.
		listAll = new ArrayList<Worker>();
		adapter = new ImageAdapterWorker(mContext, listAll, options_circle, sortType);
		_listView_Workers.setAdapter(adapter);

		_listView_Workers.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The pull-to-refresh list counts its header as row 0, so position 1 maps to
				// listAll index 0.
				Worker worker = listAll.get(position - 1);
				// The same worker id can appear more than once in the list; each copy is set to
				// the clicked entry's count plus one, so 5 becomes 6 on all of them.
				for (Worker w : listAll)
				{
					if (w != worker && w.getWorkerId() == worker.getWorkerId())
					{
						w.setBrowsePoints(worker.getBrowsePoints() + 1);
					}
				}
				worker.setBrowsePoints(worker.getBrowsePoints() + 1);
				adapter.notifyDataSetChanged();
				// Reports the page view to the server before opening the detail screen.
				new PageViewUp(mContext, "3", worker.getWorkerId()).postPageViewUp();

				Intent intent = new Intent();
				intent.setClass(mContext, V30UTopWorkerDesc.class);
				intent.putExtra("worker", worker);
				// Request code 0 is used for the detail screen.
				startActivityForResult(intent, 0);
			}
		});

		View emptyView = new EmptyView(mContext).contentView;

		// The empty view appears whenever listAll has no rows, including during a reload.
		_listView_Workers.setEmptyView(emptyView);
	}

	/**
	 * 根据条件获取数据
	 */
	private void getData(int currentPageIn)
	{
		// GPS未开启时提示用户去设置页打开定位
		final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		// With GPS off no request is made: the dialog offers the settings screen, and the pull
		// gesture is ended so the list does not stay in its refreshing state.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			BELVARODialog dialog = new BELVARODialog(mContext);
			dialog.ShowDialog(R.layout.layout_dialog1, "", mContext.getString(R.string.no_get_location), openGps);
			_listView_Workers.onRefreshComplete();
			return;
		}
		Util.showProgressDialog(mContext, "提示", "正在请求数据,请稍后...");
		// Every filter field goes out as a string, while requestRow and currentPage keep the types
		// passed in.
		final Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("searchContent", searchContent);
		bodyMap.put("jobScopeId", String.valueOf(businessID));
		bodyMap.put("sortType", String.valueOf(sortType));
		bodyMap.put("requestArea", requestArea);
		bodyMap.put("userLongitude", String.valueOf(ProjectConfig.getInstence().getUserLongitude()));
		bodyMap.put("userLatitude", String.valueOf(ProjectConfig.getInstence().getUserLatitude()));
		bodyMap.put("requestRow", Param.getInstance().getRow());
		bodyMap.put("currentPage", currentPageIn);

		bodyMap.put("keyword", keyword);
		HttpInterfaceImpl.getInstance().getList_Worker(mContext, bodyMap, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String messageString = new String(responseInfo.result);
				JSONObject jObject;
				try
				{
					jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					// Reply code 10301 carries the page; the worker rows are appended, so a caller
					// wanting fresh results must clear listAll before requesting page 1.
					if (resCode == 10301)
					{
						JSONArray noticeList = jObject.getJSONArray("workersList");
						// Paging state is taken from the reply even when the page is empty, so an
						// empty result still updates totalPage.
						currentPage = jObject.getInt("currentPage");
						totalPage = jObject.getInt("totalPage");
						ArrayList<Worker> list = (ArrayList<Worker>) JSONTools.getJSONToList(noticeList, Worker.class);
						if (list != null && list.size() > 0)
						{
							listAll.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else if (resCode == 10302)
					{
						Util.toastMessage(mContext, "操作失败,无法定位. ");

					} else if (resCode == 10309)
					{
						Util.toastMessage(mContext, "操作失败,请检查网络. ");
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				} finally
				{
					// Both the progress dialog and the pull gesture are finished for every outcome
					// of a successful HTTP call, parse errors included.
					Util.dismissDialog();
					_listView_Workers.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Util.dismissDialog();
				_listView_Workers.onRefreshComplete();
				Util.toastMessage(mContext, "请求失败,请检查网络... ");
			}
		});

	}

	// 返回键时收起已展开的列表
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Closes only one panel per press, checking sort first, then area, then job scope; the
		// result is false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (threelistview == true)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				// setCompoundDrawables draws the drawable at its bounds, so the bounds must be set
				// first or the arrow has zero size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
				mShoplist_threelist.setVisibility(View.GONE);
				threelistview = false;
			} else if (mainlistview1 == true)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
				mShoplist_mainlist1.setVisibility(View.GONE);
				mainlistview1 = false;
			} else if (mainlistview2 == true)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn2.setCompoundDrawables(null, null, drawable, null); // 设置右侧的箭头图片
				mShoplist_mainlist2.setVisibility(View.GONE);
				mainlistview2 = false;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
	}

	// 下拉刷新数据
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>()
	{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Pull-down discards loaded rows and restarts from page 1, the same steps as
			// getWorkerListByKey.
			if (listAll != null)
			{
				listAll.clear();
				adapter.notifyDataSetChanged();
			}
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// For example, with currentPage 2 and totalPage 3 this asks for page 3; once the reply
			// sets currentPage to 3, the next pull-up takes the else branch.
			if (currentPage < totalPage)
			{
				getData(currentPage + 1);
			} else
			{
				/**
				 * 没有更多数据时延时结束刷新
				 */
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						_listView_Workers.onRefreshComplete();
						Toast.makeText(mContext, "没有更多了...", Toast.LENGTH_SHORT).show();
					}

				}, 1000);

			}

		}
	};

	@Override
	public void loadData()
	{
		// hasCome makes only the first call load page 1; later calls keep the current list.
		if (!hasCome)
		{
			refreshData();
		}
		hasCome = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A null mView means the no-argument constructor ran, so setup happens here with the
		// hosting activity as context.
		if (mView == null)
		{
			mContext = getActivity();
			initView();
			initAreaData();
			initJobScope();
			initWorker();
		}
		// mView is built once (in the constructor, or above for a fragment the system re-creates)
		// and returned on every onCreateView. A View can have only one parent, so it is detached
		// from the old one first.
		ViewGroup p = (ViewGroup) mView.getParent();
		if (p != null)
		{
			p.removeView(mView);
		}
		return mView;
	}

	private BELVARODialog.OnClickListener openGps = new BELVARODialog.OnClickListener()
	{

		@Override
		public void execute(String strText)
		{
			// Opens the system location source settings screen with GPS_SETTING_FLAG as its
			// request code.
			Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, GPS_SETTING_FLAG);
		}
	};

	@Override
	public void changeOrderState(int stateId, String stateName, String orderCode)
	{

	}

	// 按筛选条件重新加载第一页
	private void getWorkerListByKey()
	{
		if (listAll != null)
		{
			listAll.clear();
			adapter.notifyDataSetChanged();
		}
		currentPage = 1;
		getData(1);
	}

	/**
	 * Unlike getWorkerListByKey it has no null check, so initWorker must have created listAll
	 * first.
	 */
	private void refreshData()
	{
		listAll.clear();
		adapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}

	private class MyOnclickListener implements View.OnClickListener
	{
		public MyOnclickListener()
		{
		}

		@Override
		public void onClick(View v)
		{
			Drawable drawable;
			int mID = v.getId();
			// The switch decides the sort tab, and the two if blocks below decide the job scope
			// and area tabs. A tap on one tab toggles its own panel and closes the other two; for
			// example, tapping tab 1 takes the default branch (closing sort), the else of the job
			// scope check (closing it), then toggles the area panel.
			switch (mID)
			{
			case R.id.imageView_back:
				break;
			case R.id.imageView_search:
				Intent intent = new Intent();
				intent.setClass(mContext, UTopWorkerSearch.class);
				startActivity(intent);
				break;
			case R.id.Shoplist_title_textbtn3:
				// The tapped tab is coloured as selected even when this tap closes its panel.
				isSelected(2);
				if (threelistview == false)
				{
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb_up);
					mShoplist_threelist.setVisibility(View.VISIBLE);
					// 刷新adapter中的状态
					threeadapter.notifyDataSetChanged();
					threelistview = true;
				} else
				{
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
					mShoplist_threelist.setVisibility(View.GONE);
					threelistview = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn3.setCompoundDrawables(null, null, drawable, null); // 设置右侧的箭头图片
				break;
			default:
				drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
				mShoplist_threelist.setVisibility(View.GONE);
				threelistview = false;
				break;
			}

			if (mID == R.id.Shoplist_title_textbtn2)
			{
				isSelected(1);
				if (mainlistview2 == false)
				{
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb_up);
					mShoplist_mainlist2.setVisibility(View.VISIBLE);
					// 刷新adapter中的状态
					oneadapterJobScope.notifyDataSetChanged();
					mainlistview2 = true;
				} else
				{
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
					mShoplist_mainlist2.setVisibility(View.GONE);
					mainlistview2 = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn2.setCompoundDrawables(null, null, drawable, null); // 设置右侧的箭头图片
			} else
			{
				drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn2.setCompoundDrawables(null, null, drawable, null);
				mShoplist_mainlist2.setVisibility(View.GONE);
				mainlistview2 = false;
			}
			if (mID == R.id.Shoplist_title_textbtn1)
			{
				isSelected(0);
				if (mainlistview1 == false)
				{
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb_up);
					mShoplist_mainlist1.setVisibility(View.VISIBLE);
					// 刷新adapter中的状态
					oneadapterArea.notifyDataSetChanged();
					mainlistview1 = true;
				} else
				{
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
					mShoplist_mainlist1.setVisibility(View.GONE);
					mainlistview1 = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn1.setCompoundDrawables(null, null, drawable, null); // 设置右侧的箭头图片
			} else
			{
				drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
				mShoplist_mainlist1.setVisibility(View.GONE);
				mainlistview1 = false;
			}

		}
	}

	// 把二级列表的数据存入一级列表中,把一级列表的状态改变,上下图标变化
	private class Twolistclick1 implements AdapterView.OnItemClickListener
	{
		public Twolistclick1()
		{
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			// The adapter marks grid position arg2 as selected; the same index picks the name and
			// code from listAreas, which must hold the same order as the adapter.
			oneadapterArea.setSelectItem(arg2);// 为单击的二级事件设置状态
			Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mShoplist_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
			// 更改一级列表上的选中值
			mShoplist_title_textbtn1.setText(listAreas.get(arg2).getAreaName());
			// This area code goes into the next request; for "全部" it is "-1".
			requestArea = listAreas.get(arg2).getAreaCode();
			// 关闭二级列表的显示,需要保持关闭的时候一级列表也是关闭的
			mShoplist_mainlist1.setVisibility(View.GONE);
			mainlistview1 = false;
			// 根据菜单选择改变查询类别
			getWorkerListByKey();
		}
	}

	private class Twolistclick2 implements AdapterView.OnItemClickListener
	{
		public Twolistclick2()
		{
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			oneadapterJobScope.setSelectItem(arg2);// 为单击的二级事件设置状态
			Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mShoplist_title_textbtn2.setCompoundDrawables(null, null, drawable, null);
			// 更改一级列表上的选中值
			mShoplist_title_textbtn2.setText(listJobScope.get(arg2).getJobscopeName());
			// The chosen scope id replaces businessID, which getData sends as jobScopeId.
			businessID = listJobScope.get(arg2).getJobscopeId();
			// 关闭二级列表的显示,需要保持关闭的时候一级列表也是关闭的
			mShoplist_mainlist2.setVisibility(View.GONE);
			mainlistview2 = false;
			// 根据菜单选择改变查询类别
			getWorkerListByKey();
		}
	}

	// 选择排序方式后重新查询
	private class ThreeListOnItemclick implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			threeadapter.setSelectItem(arg2);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mShoplist_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
			// The tab text comes from the same static array that fills the sort grid, so indexes
			// match.
			mShoplist_title_textbtn3.setText(Model.SHOPLIST_THREELIST[arg2]);
			// Position 0 gives sortType 1, position 2 gives 3; the adapter gets the same value so
			// its rows follow the new order.
			sortType = arg2 + 1;
			adapter.sortType = arg2 + 1;
			mShoplist_threelist.setVisibility(View.GONE);
			threelistview = false;
			// 根据菜单选择改变查询类别
			getWorkerListByKey();
		}
	}

	/**
	 * One-shot fix: location updates start and are stopped in the first callback, after the parent
	 * listener has handled that location.
	 */
	private void updateLocation()
	{
		QTTLocationManager.getInstance().startLocation(new QTTLocationManager.BDLocationListener()
		{

			@Override
			public void onReceiveLocation(BDLocation bdLocation)
			{
				super.onReceiveLocation(bdLocation);
				QTTLocationManager.getInstance().stopLocation();
			}

		});
	}

	private TextView[] txt_titles = new TextView[3];

	/**
	 * Colours tab currTab with top_bg and the other two with tab_searce_text_color; currTab 0, 1
	 * and 2 are the area, job scope and sort tabs.
	 */
	private void isSelected(int currTab)
	{
		for (int i = 0; i < txt_titles.length; i++)
		{
			if (i == currTab)
			{
				txt_titles[i].setTextColor(getResources().getColor(R.color.top_bg));
			} else
			{
				txt_titles[i].setTextColor(getResources().getColor(R.color.tab_searce_text_color));
			}
		}
	}

}
