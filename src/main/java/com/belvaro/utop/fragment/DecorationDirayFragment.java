/*
 * Shows a paged, pull-to-refresh list of decoration diaries for one label id, loaded through
 * HttpInterfaceImpl.getDecorDiarys. The view, adapter and fixed request fields are built by init,
 * called either from the two-argument constructor or lazily from onCreateView, and the same view
 * is detached from any old parent and returned again. bodyMap is shared by every request: init
 * fills the fixed fields, and getData overwrites currentPage before each call. Each successful
 * response sets currentPage and totalPage through mesureMore, and the pull-up handler compares
 * them to decide whether to ask for the next page. A back-to-top button appears once the list has
 * been scrolled further than twice ProjectConfig's height.
 */
package com.belvaro.utop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V31UTopDiaryDesc;
import com.belvaro.utop.adapter.UTopDecorationDiaryAdapter;
import com.belvaro.utop.config.DirayMessageTips;
import com.belvaro.utop.model.RespDecorDiary;
import com.belvaro.utop.model.UTopDecorDiary;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.PreferencesUtils;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装饰日记
 *
 */
public class DecorationDirayFragment extends UtopBaseFragment implements View.OnClickListener {

    /**
     * Root view made by init; onCreateView only builds it when it is still null, so one instance
     * inflates its layout once and hands the same view back afterwards.
     */
    private View mContent;
    /**
     * Page number last reported by the server; it starts at 1 so the first loadData asks for page
     * 1.
     */
    private int currentPage = 1;
    /**
     * Integer.MAX_VALUE until the first response arrives, so pull-up may fetch before the real
     * page count is known.
     */
    private int totalPage = Integer.MAX_VALUE;
    private PullToRefreshListView mListView;
    /**
     * Set by the first loadData call so that later calls make no request.
     */
    private boolean hasCome = false;
    private List<UTopDecorDiary> decorDiaryList;
    private UTopDecorationDiaryAdapter decorationDiaryAdapter;
    private Context context;
    /**
     * One map reused for every request; init puts lableId, requestRow and roleId, and getData
     * replaces currentPage on each call.
     */
    private Map<String, Object> bodyMap = new HashMap<String, Object>();
    /**
     * 传递过来你的标签id
     */
    private int channel_id;
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
            // The list is cleared before the request because getData appends results; without it,
            // page 1 would be added after the old rows.
            decorDiaryList.clear();
            decorationDiaryAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载更多数据
            // Example: after page 2 of 3 has loaded, currentPage is 2, so pull-up requests page 3;
            // currentPage itself only moves when that response arrives through mesureMore.
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
                // With no page left, the refresh indicator is still ended, after a one-second
                // delay, so the pulled footer does not stay in its refreshing state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                        Toast.makeText(context, context.getResources().getString(R.string.query_no_more), Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
            }
        }
    };
    private ImageView img_huiding;

    public DecorationDirayFragment() {}

    /**
     * The view is built here, so it exists before onCreateView. context is the UTopMainActivity,
     * whose diary tab shows the unread badge, or DecorationDiaryActivity.
     */
    public DecorationDirayFragment(Context context, int channel_id) {
        this.context = context;
        this.channel_id = channel_id;
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null view means the no-argument constructor was used, as when the system recreates the
        // fragment, so context is taken from the host activity before init needs it.
        if (mContent == null) {
            context = getActivity();
            if (savedInstanceState != null) {
                // Falls back to the current channel_id when the bundle has no saved value.
                channel_id = savedInstanceState.getInt("channel_id", channel_id);
            }
            init();
        }
        // The cached view may still be attached to the container from an earlier onCreateView, and
        // a view that already has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mContent.getParent();
        if (parent != null) {
            parent.removeView(mContent);
        }
        return mContent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a fragment rebuilt through the no-argument constructor can restore its label id
        // in onCreateView.
        outState.putInt("channel_id", channel_id);
    }

    /**
     * Needs context to be set before it runs, since every view and the adapter are built from it.
     */
    private void init() {
        mContent = LayoutInflater.from(context).inflate(R.layout.layout_decorationdiary_fragment, null);
        img_huiding = (ImageView) mContent.findViewById(R.id.img_huiding);
        img_huiding.setOnClickListener(this);
        mListView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is handled: once scrolling stops, the button is shown when
                // the first child is partly above the top and the estimated offset passes twice
                // ProjectConfig's height, and hidden when that child's top is exactly 0; a
                // positive top leaves it unchanged.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 静止
                        View c = view.getChildAt(0);
                        int pos = c.getTop();
                        if (pos < 0) {
                            int y = getScrollY(view);
                            // Example: with a height of 1000, rows 300 tall, first visible
                            // position 7 and top -50, the offset is 50 + 2100 = 2150, above 2000,
                            // so the button appears.
                            if (y > ProjectConfig.getInstence().getHeight() * 2) {
                                img_huiding.setVisibility(View.VISIBLE);
                            }
                        } else if (pos == 0) {
                            img_huiding.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter is given this same list, so each change to it is followed by
        // notifyDataSetChanged.
        decorDiaryList = new ArrayList<UTopDecorDiary>();
        decorationDiaryAdapter = new UTopDecorationDiaryAdapter(context, decorDiaryList);
        mListView.setAdapter(decorationDiaryAdapter);
        mListView.setOnRefreshListener(refreshListener2);
        View emptyView = new EmptyView(context).contentView;
        mListView.setEmptyView(emptyView);
        // Values are sent as strings, except roleId, which goes in as an Integer.
        bodyMap.put("lableId", String.valueOf(channel_id));
        bodyMap.put("requestRow", String.valueOf(10));
        int roleId = Integer.valueOf("7");
        bodyMap.put("roleId", roleId);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is one more than the index in decorDiaryList, so position 1 opens
            // the first diary.
            go2DiaryDesc(decorDiaryList.get(position - 1));
        }
    };

    /**
     * Passes the diary id, the whole diary object, and the author's user and role ids to the
     * detail screen, started with request code 0.
     */
    private void go2DiaryDesc(UTopDecorDiary utopDecorDiary) {
        Intent toDiaryDesc = new Intent(context, V31UTopDiaryDesc.class);
        toDiaryDesc.putExtra("diaryId", utopDecorDiary.getDiaryId());
        toDiaryDesc.putExtra("utopDecorDiary", utopDecorDiary);
        toDiaryDesc.putExtra("toUserId", utopDecorDiary.getUserId());
        toDiaryDesc.putExtra("toRoleId", utopDecorDiary.getRoleId());
        startActivityForResult(toDiaryDesc, 0);
    }

    /**
     * Shows a progress dialog, sends the request for the given page, and on success parses the
     * response, updates the badge, time stamp and paging, then appends the rows; success and
     * failure both close the dialog and end the refresh.
     */
    private void getData(int page) {
        // Because bodyMap is shared, this replaces the page number left by the previous request.
        bodyMap.put("currentPage", String.valueOf(page));
        Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
        HttpInterfaceImpl.getInstance().getDecorDiarys(context, bodyMap, new QTTRequestCallBack(
                context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    RespDecorDiary respDecorDiary = new Gson().fromJson(responseInfo.result, RespDecorDiary.class);

                    // This only shows the unread badge on the main activity's fragment; nothing
                    // here hides it when the count drops to 0. DecorationDiaryActivity hosts the
                    // fragment too, and has no badge.
                    if (respDecorDiary.getNewInfoNumber() > 0 && context instanceof UTopMainActivity) {
                        ((UTopMainActivity) context).mainDecorationDiaryFragment.
                                txt_newInfoNumber.setText("你有" + respDecorDiary.getNewInfoNumber() + "条未读");
                        ((UTopMainActivity) context).mainDecorationDiaryFragment.
                                txt_newInfoNumber.setVisibility(View.VISIBLE);
                    }
                    // The server's time stamp is stored on every successful response, later pages
                    // included.
                    PreferencesUtils.putString(context,
                            DirayMessageTips.UPDATE_DIARY_TIME_STAMP, respDecorDiary.getTimeTemp());
                    // Paging follows the page numbers in the response, not the page that was asked
                    // for.
                    mesureMore(respDecorDiary.getTotalPage(), respDecorDiary.getCurrentPage());

                    // Rows are appended; callers that want a fresh list clear it first, as
                    // pull-down and refresh do.
                    decorDiaryList.addAll(respDecorDiary.getDecorDiarys());
                    decorationDiaryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                } finally {
                    // Runs even when parsing throws, so the dialog and the refresh indicator are
                    // closed after any response.
                    Util.dismissDialog();
                    mListView.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // No message is shown on failure; the dialog and the refresh indicator are simply
                // closed.
                Util.dismissDialog();
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Records both values from the response; called only from the success path of getData.
     */
    private void mesureMore(int totalPage, int page) {
        this.totalPage = totalPage;
        this.currentPage = page;
    }

    @Override
    public void loadData() {
        // Requests the first page on the first call only; pull-down and refresh are the ways to
        // load again.
        if (!hasCome) {
            getData(currentPage);
            hasCome = true;
        }
    }

    @Override
    public void refresh() {
        // Same reset as pull-down, started by the caller instead of a gesture, and done whatever
        // hasCome holds.
        currentPage = 1;
        decorDiaryList.clear();
        decorationDiaryAdapter.notifyDataSetChanged();
        getData(currentPage);
    }

    // 滑动返回顶部
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_huiding:
                // Scrolls the inner ListView to row 0 with a zero offset and hides the button
                // right away, without waiting for the scroll to stop.
                mListView.getRefreshableView().smoothScrollToPosition(0, 0);
                img_huiding.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    // 获取Y轴位置
    private int getScrollY(AbsListView view) {
        // Estimates the pixel offset from the first visible child, taking every row to be as tall
        // as that child; with no child it returns 0.
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        // Example: first visible position 3, child height 200 and top -40 give 40 + 600 = 640.
        return -top + firstVisiblePosition * c.getHeight();
    }

}
