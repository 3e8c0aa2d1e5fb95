/*
 * Shows a paged, pull-to-refresh list of designers for one classification, loaded through
 * HttpInterfaceImpl.getDesigner. As in the diary list, init builds the view, adapter and fixed
 * request fields, either from the two-argument constructor or lazily from onCreateView, and the
 * cached view is reused. getData writes the page into the shared bodyMap, and each response
 * updates currentPage and totalPage, which pull-up compares before asking for the next page.
 * Tapping a designer raises its browse count locally, posts a page view and opens the detail
 * screen; when that screen returns RESULT_OK, the tapped row's level is replaced with the float it
 * sends back. onResume and onPause report the start and end of a page to the analytics agent.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopDesignTwoDesc;
import com.belvaro.utop.adapter.UTopDesignerTwoAdapter;
import com.belvaro.utop.model.RespDesigner;
import com.belvaro.utop.model.UTopDesigner;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignFragment extends Fragment {

    private View mContent;
    /**
     * Integer.MAX_VALUE until the first response, so pull-up may fetch before the real page count
     * is known.
     */
    private int totalPage = Integer.MAX_VALUE;
    private int currentPage = 1;
    private PullToRefreshListView listView;
    /**
     * Backing list shared with designerAdapter; it is filled by appending pages.
     */
    private List<UTopDesigner> data = new ArrayList<UTopDesigner>();
    private boolean hasCome = false;
    private UTopDesignerTwoAdapter designerAdapter;
    private Context context;
    /**
     * Sent as classificationId; a value of 1 also passes true as the adapter's third argument, and
     * any other value passes false.
     */
    private int designType;
    private Map<String, String> bodyMap = new HashMap<String, String>();
    /**
     * Index in data of the last tapped row, read by onActivityResult to know which designer to
     * update.
     */
    private int currentIndex = 0;

    /**
     * Leaves context and the view unset; for a fragment the system restores, onCreateView calls
     * init() with the saved designType.
     */
    public DesignFragment() {

    }

    /**
     * Builds the view at once, so a later onCreateView reuses it instead of inflating again.
     */
    public DesignFragment(Context context, int type) {
        this.context = context;
        this.designType = type;
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the no-argument constructor was used; context comes from the host activity
        // before init needs it.
        if (mContent == null) {
            context = getActivity();
            if (savedInstanceState != null) {
                designType = savedInstanceState.getInt("designType", designType);
            }
            init();
        }
        // A view that already has a parent cannot be added to a new container, so the cached view
        // is detached first.
        ViewGroup parent = (ViewGroup) mContent.getParent();
        if (parent != null) {
            parent.removeView(mContent);
        }
        return mContent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView, with the current value as the default.
        outState.putInt("designType", designType);
    }

    private void init() {
        mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_design, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        designerAdapter = new UTopDesignerTwoAdapter(context, data, designType == 1 ? true : false);
        listView.setAdapter(designerAdapter);
        listView.setOnRefreshListener(refreshListener2);
        View emptyView = new EmptyView(context).contentView;
        listView.setEmptyView(emptyView);
        // This page value is replaced by getData before every request.
        bodyMap.put("currentPage", String.valueOf(currentPage));
        bodyMap.put("requestRow", String.valueOf(10));
        bodyMap.put("classificationId", String.valueOf(designType));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click positions are one more than the data index, so position 1 maps to index 0; the
            // index is kept for onActivityResult.
            currentIndex = position - 1;
            go2DesignDesc((UTopDesigner) designerAdapter.getItem(position - 1));
        }
    };

    /**
     * 显示设计师详情
     *
     * @param designer
     */
    private void go2DesignDesc(UTopDesigner designer) {
        // The count is raised locally and redrawn at once, alongside the PageViewUp post, without
        // reloading the list.
        designer.setBrowsePoints(designer.getBrowsePoints() + 1);
        designerAdapter.notifyDataSetChanged();
        new PageViewUp(context, "1", Integer.parseInt(designer.getDesignerID())).
                postPageViewUp();
        Intent toDesignDesc = new Intent(context, UTopDesignTwoDesc.class);
        toDesignDesc.putExtra("designerID", designer.getDesignerID());
        startActivityForResult(toDesignDesc, 0);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; the "agvage" float, 0 when missing, is
        // stored as text, so 4.5f becomes "4.5" and a missing extra becomes "0.0".
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                this.data.get(currentIndex).setDesignerLevel(
                        String.valueOf(data.getFloatExtra("agvage", 0)));
                designerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a progress dialog, requests the given page, and on success adopts the server's paging
     * and appends the designers.
     */
    private void getData(int page) {
        bodyMap.put("currentPage", String.valueOf(page));
        Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
        HttpInterfaceImpl.getInstance().getDesigner(context, bodyMap,
                new QTTRequestCallBack(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            RespDesigner respDesigner = new Gson().fromJson(
                                    responseInfo.result, RespDesigner.class);
                            mesureMore(respDesigner.getTotalPage(),
                                    respDesigner.getCurrentPage());
                            // Rows are appended; pull-down clears the list before asking for page
                            // 1.
                            data.addAll(respDesigner.getRendreingsList());
                            designerAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        } finally {
                            // Runs even when parsing throws, so the dialog and the refresh
                            // indicator are closed after any response.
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
     * Adopts the paging values from the response rather than the requested page.
     */
    private void mesureMore(int totalPage, int page) {
        this.totalPage = totalPage;
        this.currentPage = page;
    }

    /**
     * Requests only on the first call; the host decides when that happens.
     */
    public void loadData() {
        if (!hasCome) {
            getData(currentPage);
            hasCome = true;
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
            // Empties the list and resets the page before fetching page 1, so the new rows do not
            // follow the old ones.
            data.clear();
            designerAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载更多数据
            // Asks for currentPage + 1; currentPage moves only when that response arrives.
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
                // When the last page is reached, the refresh is ended after one second together
                // with a toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                        Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page start is reported under the same name whatever designType is, and onPause ends it.
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

}
