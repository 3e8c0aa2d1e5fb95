/*
 * Hosts a two-tab screen whose fragments sit in fragmentList, index 0 a V30UtopWorkMapFragment and
 * index 1 a V30UtopWorkFragment, swapped in turn into R.id.content. currentTab is the shared state
 * that decides which fragment receives a keyword, a job-scope filter or a reload. On tab 0 the
 * search button reveals a job-scope grid, which a network call fills once at creation. On tab 1 it
 * opens a keyword search panel. An IME search action stores the keyword locally, then goResult and
 * refreshData hand it to the current fragment and call loadData, as the "UTopWorkerSearch" event
 * does.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.adapter.V30SearchMoreAdapterJobScope;
import com.belvaro.utop.fragment.SearchKeyFragmentSupportWorler;
import com.belvaro.utop.fragment.UIFragment;
import com.belvaro.utop.fragment.V30UtopWorkFragment;
import com.belvaro.utop.fragment.V30UtopWorkMapFragment;
import com.belvaro.utop.model.JobScope;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopKeyWords;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.JSONTools;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class V30UtopWork extends FragmentActivity implements View.OnClickListener {
	private ImageView mimageView_back;
	/**
	 * btn_search also toggles by tab: a filter panel on tab 0, a keyword search on tab 1.
	 */
	private Button btn_renderings, btn_designers, btn_search;// 装修效果方案、设计师中心、搜索
	private GridView mShoplist_twolist2;
	/**
	 * List position equals the tab index read from currentTab, so init must add the map fragment
	 * first and the list fragment second.
	 */
	private List<UIFragment> fragmentList = new ArrayList<UIFragment>();
	public int currentPage = 1;
	/**
	 * Only onClick changes this, to 0 or 1; every fragment lookup uses it as an index into
	 * fragmentList.
	 */
	private int currentTab = 0;
	private LinearLayout contentLayout, gz_LinearLayout;
	private TextView txt_cance;
	private DbUtils dbUtils;
	public boolean hasCome = false;
	private View layout_search;
	private TextView txtCancel;
	private EditText edContent;
	private LinearLayout fContent;
	// 供职范围
	private ArrayList<JobScope> listJobScope;
	private V30SearchMoreAdapterJobScope oneadapterJobScope = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v30_utopworker_layout);
		UILApplication.logOperator.add(new TLog("查看装修方案.", "34",
				DoDate.getLocalTime()));
		// Opens the local database used by saveKey to remember search keywords.
		dbUtils = DbUtils.create(this, "DB_UTOP", 2, null);
		// Registration lets UTopWorkerSearch receive tagged events; onDestroy unregisters the same
		// instance.
		EventBus.getDefault().register(this);
		// initView must run before init and initJobScope: the adapter and listJobScope it creates
		// are filled later by the network callback.
		initView();
		init();
		initJobScope();
	}

	private void initView() {
		this.btn_renderings = (Button) this.findViewById(R.id.btn_renderings);
		this.btn_renderings.setOnClickListener(this);
		this.btn_designers = (Button) this.findViewById(R.id.btn_designers);
		this.btn_designers.setOnClickListener(this);
		this.mimageView_back = (ImageView) this
				.findViewById(R.id.imageView_back);
		this.mimageView_back.setOnClickListener(this);
		this.btn_search = (Button) this.findViewById(R.id.btn_search);
		this.btn_search.setOnClickListener(this);
		mShoplist_twolist2 = (GridView) findViewById(R.id.Shoplist_twolist2);
		// 供职范围
		listJobScope = new ArrayList<JobScope>();
		oneadapterJobScope = new V30SearchMoreAdapterJobScope(this,
				listJobScope);
		mShoplist_twolist2.setAdapter(oneadapterJobScope);
		Twolistclick2 twolistclick2 = new Twolistclick2();
		mShoplist_twolist2.setOnItemClickListener(twolistclick2);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		gz_LinearLayout = (LinearLayout) this
				.findViewById(R.id.gz_LinearLayout);
		txt_cance = (TextView) this.findViewById(R.id.txt_cance);
		txt_cance.setOnClickListener(this);

		fContent = (LinearLayout) this.findViewById(R.id.fContent);
		layout_search = findViewById(R.id.layout_search);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCancel.setOnClickListener(this);
		edContent = (EditText) findViewById(R.id.edContent);
		// The editor action listener handles the keyboard's search key; the click listener routes
		// taps on the field to goSearch through onClick.
		edContent.setOnEditorActionListener(actionListener);
		edContent.setOnClickListener(this);
		// currentTab is still 0 here, so the search button always starts with the filter icon.
		if (currentTab == 0) {
			btn_search.setBackgroundResource(R.drawable.ic_fengge);
		}
	}

	private void init() {
		V30UtopWorkMapFragment newFragment = new V30UtopWorkMapFragment(this);
		V30UtopWorkFragment newFragmentbaifang = new V30UtopWorkFragment(this);
		fragmentList.add(newFragment);
		fragmentList.add(newFragmentbaifang);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// loadData is called on the fragment before the transaction that attaches it is committed.
		fragmentList.get(currentTab).loadData();
		transaction.replace(R.id.content, fragmentList.get(currentTab));
		transaction.commit();

	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// A transaction is opened for every click, but only the two tab cases commit it.
		switch (v.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		case R.id.btn_renderings:
			// Re-tapping the active tab is ignored, so it neither reloads nor resets the filter
			// panel.
			if (currentTab != 0) {
				currentTab = 0;
				if (fragmentList.get(currentTab) != null) {
					fragmentList.get(currentTab).loadData();
					transaction.replace(R.id.content,
							fragmentList.get(currentTab));
					transaction.commit();
				}
				this.btn_renderings
						.setBackgroundResource(R.drawable.ic_zuobian_s);
				this.btn_designers
						.setBackgroundResource(R.drawable.ic_youbian_n);
				btn_renderings.setTextColor(getResources().getColor(
						R.color.white));
				btn_designers.setTextColor(getResources().getColor(
						R.color.title_text_color));
				this.btn_search.setBackgroundResource(R.drawable.ic_fengge);

				this.contentLayout.setVisibility(View.VISIBLE);
				gz_LinearLayout.setVisibility(View.GONE);

				txt_cance.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_designers:
			if (currentTab != 1) {

				currentTab = 1;
				this.btn_renderings
						.setBackgroundResource(R.drawable.ic_zuobian_n);
				this.btn_designers
						.setBackgroundResource(R.drawable.ic_youbian_s);
				btn_renderings.setTextColor(getResources().getColor(
						R.color.title_text_color));
				btn_designers.setTextColor(getResources().getColor(
						R.color.white));
				// Switching tabs hides the filter panel and its cancel text, so the grid cannot
				// stay open over tab 1.
				if (fragmentList.get(currentTab) != null) {
					fragmentList.get(currentTab).loadData();
					transaction.replace(R.id.content,
							fragmentList.get(currentTab));
					transaction.commit();
				}
				this.contentLayout.setVisibility(View.VISIBLE);
				gz_LinearLayout.setVisibility(View.GONE);

				txt_cance.setVisibility(View.GONE);
				btn_search.setBackgroundResource(R.drawable.ic_ss2x);
			}
			break;
		case R.id.btn_search:
			// Example: on tab 0 this shows gz_LinearLayout in place of the content; on tab 1 it
			// opens the keyword panel instead.
			if (currentTab == 0) {
				this.gz_LinearLayout.setVisibility(View.VISIBLE);
				this.contentLayout.setVisibility(View.GONE);
				this.txt_cance.setVisibility(View.VISIBLE);
			} else {
				go2Search();
			}
			break;
		// Tapping the search field swaps fContent to the keyword fragment and hides the results.
		case R.id.edContent:
			goSearch();
			break;
		case R.id.txtCancel:
			// Cancelling clears the text and reloads with an empty keyword, so the current
			// fragment drops any earlier search.
			edContent.setText("");
			layout_search.setVisibility(View.GONE);
			fContent.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			closeInputWindow();
			refreshData("");
			break;
		case R.id.txt_cance:
			this.gz_LinearLayout.setVisibility(View.GONE);
			this.contentLayout.setVisibility(View.VISIBLE);

			txt_cance.setVisibility(View.GONE);
			break;

		default:

			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		closeInputWindow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void go2Search() {
		layout_search.setVisibility(View.VISIBLE);
		fContent.setVisibility(View.VISIBLE);
		// performClick goes through onClick's edContent case, so go2Search also runs goSearch
		// before raising the keyboard.
		edContent.performClick();
		openInputWindow();
	}

	@Subscriber(tag = "UTopWorkerSearch")
	private void UTopWorkerSearch(String msg) {
		fragmentList.get(currentTab).keyword = msg;
		fragmentList.get(currentTab).hasCome = false;
		fragmentList.get(currentTab).loadData();
	}

	// 搜索
	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Only the search action is consumed; returning false for others leaves the default
			// editor behaviour in place.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				saveKey(v.getText().toString().trim());
				handled = true;
			}
			return handled;
		}
	};

	private void initJobScope() {
		// When offline, no request is made and the grid stays empty.
		if (UTopMainActivity.checkNetState()) {
			Map<String, String> params_body = new HashMap<String, String>();
			HttpInterfaceImpl.getInstance().initJobScope(this, params_body,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String messageString = new String(
									responseInfo.result);
							try {
								JSONObject jObject = new JSONObject(
										messageString);
								int resCode = jObject.getInt("resCode");
								// Rows are added only when resCode equals 10281; any other code
								// leaves the grid empty without a message.
								if (resCode == 10281) {

									JSONArray property = jObject
											.getJSONArray("jobScopeList");
									List<JobScope> list = JSONTools
											.getJSONToList(property,
													JobScope.class);

									// An extra first entry with id -1 and flag 1 is inserted.
									// Example: three scopes from the server give four grid rows,
									// and position 0 yields id -1.
									if (list != null && list.size() > 0) {
										JobScope sj = new JobScope();
										sj.setJobscopeId(-1);
										sj.setJobscopeName("全部");
										sj.setFlag(1);
										list.add(0, sj);
										// initJobScope runs only from onCreate, so the list is
										// filled once per activity.
										listJobScope.addAll(list);
										oneadapterJobScope
												.notifyDataSetChanged();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// The dialog is dismissed in finally so a JSON error still closes
								// it.
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(V30UtopWork.this, "请求失败,请检查网络...");
						}
					});
		} else {
			Util.dismissDialog();
			Util.toastMessage(this, "请求失败,请检查网络...");
		}
	}

	// 保存关键字到本地数据库
	private void saveKey(String keyWords) {
		try {
			// An empty keyword skips storage, but finally still runs goResult with it, which
			// reloads the fragment without a keyword.
			if (!TextUtils.isEmpty(keyWords)) {
				// The lookup on name plus cType 2 keeps one stored row per keyword for this search
				// type.
				UTopKeyWords obj = dbUtils.findFirst(Selector
						.from(UTopKeyWords.class).where("name", "=", keyWords)
						.and("cType", "=", 2));
				if (obj == null) {
					dbUtils.saveBindingId(new UTopKeyWords(keyWords, new Date(
							new java.util.Date().getTime()), 2));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			// In finally, the search goes ahead even when the database read or write throws.
			closeInputWindow();
			goResult(keyWords);
		}
	}

	/**
	 * 开始搜索结果
	 */
	public void goResult(String keyWords) {
		closeInputWindow();
		fContent.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		edContent.setText(keyWords);
		// Moves the cursor to the end of the restored keyword.
		edContent.setSelection(edContent.getText().length());
		refreshData(keyWords);
	}

	/**
	 * 切换到搜索页面
	 */
	public void goSearch() {
		fContent.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A fresh SearchKeyFragment replaces whatever fContent holds on each call; this
		// transaction is not added to the back stack.
		ft.replace(R.id.fContent, new SearchKeyFragmentSupportWorler.SearchKeyFragment());
		fm.popBackStack();
		ft.commit();
	}

	private void closeInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses edContent's window token, so it can hide only a keyboard attached to this window.
		imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
	}

	/**
	 * 打开输入窗口，使输入窗口弹出
	 */
	public void openInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the keyboard even though the field got focus from code, not touch.
		imm.showSoftInput(edContent, InputMethodManager.SHOW_FORCED);
	}

	private void refreshData(String keyWords) {
		// Clearing hasCome before loadData is shared with UTopWorkerSearch; keyword "" means an
		// unfiltered reload.
		fragmentList.get(currentTab).keyword = keyWords;
		fragmentList.get(currentTab).hasCome = false;
		fragmentList.get(currentTab).loadData();
	}

	// 筛选工长
	private class Twolistclick2 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Highlights the tapped row in the adapter before the panel is hidden.
			oneadapterJobScope.setSelectItem(position);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			
			contentLayout.setVisibility(View.VISIBLE);
			gz_LinearLayout.setVisibility(View.GONE);
			txt_cance.setVisibility(View.GONE);
			((V30UtopWorkMapFragment)fragmentList.get(currentTab)).setJobScopeId(listJobScope.get(position).getJobscopeId());
			fragmentList.get(currentTab).loadData();			
		}
	}
}
