/*
 * Shows a paged list of tender items, loaded from one of two endpoints chosen by the integer
 * intent extra "theType" (1 selects the user's own tenders, any other value the general tender
 * list). onCreate reads the extra and calls initView, which wires the adapter, the swipe delete
 * menu and the scroll listener, then calls initData to load page one. Each response's totalPage
 * and currentPage overwrite the fields through mesureMore, and onScrollStateChanged compares them
 * to decide whether getMoreData fetches another page. Tapping a row's swiped delete item calls
 * deleteTenderById, which removes the row locally only after the server returns the success code.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.swipemenulistview.SwipeMenu;
import com.belvaro.swipemenulistview.SwipeMenuCreator;
import com.belvaro.swipemenulistview.SwipeMenuItem;
import com.belvaro.swipemenulistview.SwipeMenuListView;
import com.belvaro.utop.config.Param;
import com.belvaro.utop.execclass.ImageAdapterRenovationItem;
import com.belvaro.utop.model.RenovationItem;
import com.belvaro.utop.model.RespRenovationItem;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的招标页面
 * 
 */
public class UTopMyZXXXActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{

	private Context mContext;
	private TextView _txt_title;
	private View mEmptyLyaout;
	private SwipeMenuListView mListView;
	private ImageAdapterRenovationItem adapter = null;
	/**
	 * Shared by the adapter and every load and delete callback; pages are appended in place and
	 * rows removed in place, so the adapter only reflects a change after notifyDataSetChanged.
	 */
	private List<RenovationItem> dataList = new ArrayList<RenovationItem>();
	/**
	 * Page counter sent with each request; getMoreData increments it before sending and rolls it
	 * back on failure, while mesureMore replaces it with the page the server reports.
	 */
	private int currentPage = 1;
	private int totalPage;
	private ImageView mimageView_back;
	private int theType = 1;  ///1:我的招标   其他：招标信息列表
	
	private View moreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	
	/**
	 * Index of the last visible row, footer included, written by onScroll and read by
	 * onScrollStateChanged.
	 */
	private int lastItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_zxxx);
		UILApplication.logOperator.add(new TLog("查看招标信息列表.", "39", DoDate.getLocalTime()));
		// Read before initView because the adapter, the title and the endpoint choice all depend
		// on it; when the extra is missing the value is 1.
		theType = getIntent().getIntExtra("theType", 1);
		mContext = this;
		initView();
	}

	private void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		mimageView_back = (ImageView)findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		adapter =new ImageAdapterRenovationItem(mContext, dataList, theType);
		mEmptyLyaout= (View) findViewById(R.id.empty_layout); 
		mListView = (SwipeMenuListView) findViewById(R.id.listview);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(new EmptyView(mContext).contentView);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		
		// 加载更多时按钮布局
		moreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);
		tv_load_more = (TextView)moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar)moreView.findViewById(R.id.pb_load_progress);
		
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						UTopMyZXXXActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the delete button built by the creator above;
				// position is used directly as the dataList index to get the flow id.
				switch (index) {
				case 0:
					deleteTenderById(position,
							dataList.get(position).getFlowId() + "");
					break;
				}
			}
		});
		initData();
	}

	private void initData() {
		if (theType == 1) {
			_txt_title.setText("我的招标");
		} else {
			_txt_title.setText("招标信息列表");
		}
		// Resets paging to page one before the first request so the counters match the still empty
		// list.
		currentPage = 1;
		getData(1);

	}

	/**
	 * Loads the first page: shows a blocking progress dialog, sends the row count from Param and
	 * currentPage as a string, and picks the endpoint by theType. Results are appended to dataList
	 * rather than replacing it.
	 */
	private void getData(int index) {
		Util.showProgressDialog(mContext, "提示", "正在请求数据,请稍后...");
		Map<String, Object> params_body = new HashMap<String, Object>();
		params_body.put("requestRow", Param.getInstance().getRow());
		params_body.put("currentPage", String.valueOf(currentPage));

		if (theType == 1) {
			HttpInterfaceImpl.getInstance().getListMyZXXX(mContext, params_body,
					new QTTRequestCallBack(mContext) {
						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(ResponseInfo<String> resp) {
							super.onSuccess(resp);

							try {
								// Parsing, the paging update and the list update share one try, so
								// a malformed body skips all of them and lands in the catch.
								RespRenovationItem respOrder = new Gson()
										.fromJson(resp.result,
												RespRenovationItem.class);
								// 计算有多少页分页信息用
								mesureMore(respOrder.getTotalPage(),
										respOrder.getCurrentPage());

								dataList.addAll(respOrder.getConsultantList());
								adapter.notifyDataSetChanged();

								if (dataList != null && dataList.size() > 0) {
									// 列表不为空时隐藏空视图
									mEmptyLyaout.setVisibility(View.GONE);
								} else {
									// 列表为空时显示空视图
									mEmptyLyaout.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// After a parse failure the empty view still follows whatever rows
								// are already in the list.
								mEmptyLyaout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
								Util.toastMessage(UTopMyZXXXActivity.this, "数据加载失败");
							} finally {
								// Dismissed in finally so the dialog closes after both a parsed
								// and an unparsable response.
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
						}
					});

		} else {
			HttpInterfaceImpl.getInstance().getListZXXX(mContext, params_body,
					new QTTRequestCallBack(mContext) {

						@Override
						public void onSuccess(ResponseInfo<String> resp) {
							super.onSuccess(resp);

							try {
								RespRenovationItem respOrder = new Gson()
										.fromJson(resp.result,
												RespRenovationItem.class);

								// 计算有多少页分页信息用
								mesureMore(respOrder.getTotalPage(),
										respOrder.getCurrentPage());

								dataList.addAll(respOrder.getConsultantList());
								adapter.notifyDataSetChanged();
								
								// The footer is added only when this page returned more than 9
								// rows, e.g. 10 rows adds it while 9 leaves the list without a
								// load-more row; its spinner stays hidden until a scroll asks for
								// more.
								if(respOrder.getConsultantList().size()>9){
									mListView.addFooterView(moreView);
									pb_load_progress.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								e.printStackTrace();
								Util.toastMessage(UTopMyZXXXActivity.this, "数据加载失败");
							} finally {
								// 关闭progress对话框
								Util.dismissDialog();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
						}
					});
		}
	}

	/**
	 * Advances currentPage first and sends the new value, so page 2 follows page 1; each failure
	 * path decrements it again so the next scroll retries the same page instead of skipping it.
	 */
	private void getMoreData() {

		currentPage++;

		Util.showProgressDialog(mContext, "提示", "正在请求数据,请稍后...");
		Map<String, Object> params_body = new HashMap<String, Object>();
		params_body.put("requestRow", Param.getInstance().getRow());
		params_body.put("currentPage", currentPage);

		if (theType == 1) {
			HttpInterfaceImpl.getInstance().getListMyZXXX(mContext, params_body,
					new QTTRequestCallBack(mContext) {
						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(ResponseInfo<String> resp) {
							super.onSuccess(resp);

							try {
								RespRenovationItem respOrder = new Gson()
										.fromJson(resp.result,
												RespRenovationItem.class);
								// 计算有多少页分页信息用
								mesureMore(respOrder.getTotalPage(),
										respOrder.getCurrentPage());

								dataList.addAll(respOrder.getConsultantList());
								adapter.notifyDataSetChanged();

								if (dataList != null && dataList.size() > 0) {
									// 列表不为空时隐藏空视图
									mEmptyLyaout.setVisibility(View.GONE);
								} else {
									// 列表为空时显示空视图
									mEmptyLyaout.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
								currentPage--;
							} finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
							// A network failure also undoes the increment, e.g. a failed request
							// for page 3 returns the counter to 2.
							currentPage--;
						}
					});

		} else {
			HttpInterfaceImpl.getInstance().getListZXXX(mContext, params_body,
					new QTTRequestCallBack(mContext) {

						@Override
						public void onSuccess(ResponseInfo<String> resp) {
							super.onSuccess(resp);

							try {
								RespRenovationItem respOrder = new Gson()
										.fromJson(resp.result,
												RespRenovationItem.class);

								// 计算有多少页分页信息用
								mesureMore(respOrder.getTotalPage(),
										respOrder.getCurrentPage());

								dataList.addAll(respOrder.getConsultantList());
								adapter.notifyDataSetChanged();
								
								// Hides the footer spinner that onScrollStateChanged made visible
								// before the request.
								pb_load_progress.setVisibility(View.GONE);
								
							} catch (Exception e) {
								e.printStackTrace();
								currentPage--;
								pb_load_progress.setVisibility(View.GONE);
								Util.toastMessage(UTopMyZXXXActivity.this, "数据加载失败");
							} finally {
								// 关闭progress对话框
								Util.dismissDialog();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
							currentPage--;
						}
					});
		}
	
	
	}
	/**
	 * Adopts the server's values, so currentPage tracks the last page actually received rather
	 * than the last one asked for.
	 */
	private void mesureMore(int totalPage, int currentPage) {

		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	

	/**
	 * Converts density-independent pixels with the screen density and truncates, e.g. 90 dp at
	 * density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * 通过招标id删除招标
	 * 
	 * @param postion
	 * @param Id
	 */
	private void deleteTenderById(int postion, String Id) {
		// Asks the server to delete the tender by id and, only when resCode equals 102521, removes
		// the row at the position captured when the menu was tapped; any other code shows the
		// delete-failed toast and leaves the list unchanged.
		Util.showProgressDialog(this, mContext.getString(R.string.tips),
				mContext.getString(R.string.req_data_please_later));
		HttpInterfaceImpl.getInstance().deleteTenderId(mContext, Id,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						try {
							JSONObject result = new JSONObject(messageString);
							int resCode = result.getInt("resCode");
							if (resCode == 102521) {
								dataList.remove(postion);
								adapter.notifyDataSetChanged();
								
								if (dataList.size() == 0) {
									mEmptyLyaout.setVisibility(View.VISIBLE);
								}
							} else {
								Util.toastMessage(UTopMyZXXXActivity.this,
										mContext.getString(R.string.dele_fail));
							}
						} catch (Exception e) {
							// A body that is not JSON or lacks resCode is only logged; the finally
							// still closes the dialog.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only closes the dialog; the row stays in the list.
						Util.dismissDialog();
					}

				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
        if(lastItem == adapter.getCount() - 1 + mListView.getFooterViewsCount() && scrollState == SCROLL_STATE_IDLE){
            //加载更多功能的代码
        	Log.e(this.getClass().getSimpleName(), "load more");
        	// Reached when scrolling settles with the last row in view: with 10 adapter rows and
        	// one footer, lastItem must be 10. When the server's current page equals the total,
        	// e.g. 3 of 3, the footer's spinner and text are hidden and no request is made.
        	if(totalPage == currentPage){
        		pb_load_progress.setVisibility(View.GONE);
				tv_load_more.setVisibility(View.GONE);
				return;
        	}else{
        		pb_load_progress.setVisibility(View.VISIBLE);
        		getMoreData();
        	}
        	
        }
		
	}
	/**
	 * Only records the last visible index, e.g. first visible 5 and 6 visible rows give lastItem
	 * 10.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
     //可见条目最后索引 =   开始位置 + 长度 - 1（因为从0计数）
     lastItem = firstVisibleItem + visibleItemCount - 1;
		
	}
	
	

}
