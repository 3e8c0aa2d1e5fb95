/*
 * Shows a paged, pull-to-refresh list of designers, with a sort panel and a filter panel above it,
 * and opens a designer's detail page when a row is tapped. init builds the whole view tree once,
 * and onCreateView hands that same tree back each time. Picking a sort option or confirming the
 * filter calls refreshData, which clears the list and asks for page 1. Pull-down does the same,
 * and pull-up asks for the next page. getData copies the chosen sort and filter fields and both
 * price boxes into bodyMap, and its callback appends designers to the shared data list and stores
 * the server's page counters for the next pull-up.
 */
package com.belvaro.utop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.belvaro.utop.activity.AllImageActivity2;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopDesignTwoDesc;
import com.belvaro.utop.adapter.SimpleAdapter;
import com.belvaro.utop.adapter.UTopDesignerTwoAdapter;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.model.RespDesigner;
import com.belvaro.utop.model.SimpleObject;
import com.belvaro.utop.model.UTopDesigner;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计师
 */
@SuppressLint("NewApi")
public class V30DesignersFragment extends UIFragment implements View.OnClickListener {

    /**
     * Root view built by init. It stays non-null for the fragment's lifetime, so onCreateView only
     * builds it when it is still null.
     */
    private View mContent;
    private PullToRefreshListView mListView;
    private UTopDesignerTwoAdapter designerAdapter;

    /**
     * Request body reused across requests. Each getData call overwrites every filter and page key,
     * so only "requestRow", set once to a page size of 15, keeps its first value.
     */
    private Map<String, String> bodyMap = new HashMap<String, String>();    // 设计师
    /**
     * Backing list of the adapter, shared by the refresh paths (which clear it) and the success
     * callback (which appends to it).
     */
    private List<UTopDesigner> data = new ArrayList<>();

    /**
     * Last page the server reported. Pull-up requests currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Starts at Integer.MAX_VALUE so a pull-up before any response is never refused. The first
     * reply replaces it with the real count.
     */
    private int totalPage = Integer.MAX_VALUE;
    private Context context;
    private TextView txt_px, txt_sx; // 排序筛选
    private ImageView img_px, img_sx;
    private ScrollView scrollView_px, scrollView_sx; // 排序列表

    private MyGridView gridView_px, gridView_fg, gridView_space, gridView_jy,
            gridView_level, gridView_city;     // 排序&风格
    private SimpleAdapter simpleAdapter_px, simpleAdapter_fg, simpleAdapter_space, simpleAdapter_jy,
            simpleAdapter_level, simpleAdapter_city;
    private TextView txt_sm, txt_bx, txt_ok;
    private EditText edit_bjqj_min, edit_bjqj_max;
    /**
     * At most one of flag_px and flag_sx is true. The style_* methods set both together, so txt_px
     * and txt_sx act as toggles for their panels.
     */
    private boolean flag_px = false;
    private boolean flag_sx = false;

    /**
     * Sort key sent as "sortType". Unlike the filter fields, a change here triggers a reload at
     * once.
     */
    private int typeChoice = 1; // 排序
    private String typeStyle = "-1"; // 风格
    private String typeSpace = "-1"; // 空间
    private String typeExperience = "-1"; // 经验
    private String typeLevel = "-1"; // 等级
    private String typeAuth = "-1"; // 实名认证 -1不限 8为实名认证
    private String priceMin; // 报价区间低
    private String priceMax; // 报价区间高
    private String typeArea = "-1"; // 城市

    /**
     * Leaves mContent null, so onCreateView builds the views later from getActivity().
     */
    public V30DesignersFragment() {}

    /**
     * Builds the views right away from the given context. That context must also be an
     * AllImageActivity2, because refreshData casts it.
     */
    public V30DesignersFragment(Context context) {
        this.context = context;
        bodyMap.put("requestRow", String.valueOf(15));
        init();
    }

    private void init() {

        // The layout is inflated with no root in the constructor (or in onCreateView for a
        // fragment the system re-creates), so all views exist before mContent is returned.
        mContent = LayoutInflater.from(context).inflate(
                R.layout.utop_fragment_design, null);

        // 设计师
        mListView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        // The adapter holds the same list instance as data, so clearing or appending to data
        // followed by notifyDataSetChanged is how the list is redrawn.
        designerAdapter = new UTopDesignerTwoAdapter(context, data, true);
        mListView.setAdapter(designerAdapter);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnRefreshListener(refreshListener2);
        // Shown in place of the list while data is empty, for example right after a refresh has
        // cleared it and before the reply arrives.
        View e = new EmptyView(context).contentView;
        mListView.setEmptyView(e);

        // 排序 筛选
        txt_px = (TextView) mContent.findViewById(R.id.txt_px);
        txt_sx = (TextView) mContent.findViewById(R.id.txt_sx);

        img_px = (ImageView) mContent.findViewById(R.id.img_px);
        img_sx = (ImageView) mContent.findViewById(R.id.img_sx);

        txt_px.setOnClickListener(this);
        txt_sx.setOnClickListener(this);

        // 排序列表 筛选列表
        scrollView_px = (ScrollView) mContent
                .findViewById(R.id.scrollView_px);
        scrollView_sx = (ScrollView) mContent
                .findViewById(R.id.scrollView_sx);

        gridView_px = (MyGridView) mContent.findViewById(R.id.gridView_px);
        simpleAdapter_px = new SimpleAdapter(context, Screening.datas_px_designer);
        gridView_px.setAdapter(simpleAdapter_px);
        // A sort pick marks the cell, closes the sort panel, and reloads from page 1 with the new
        // key. Its key string must parse as an int, or parseInt throws.
        gridView_px.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                simpleAdapter_px.setSelectItem(position);
                simpleAdapter_px.notifyDataSetChanged();
                scrollView_px.setVisibility(View.GONE);
                SimpleObject simpleObject = Screening.datas_px_designer.get(position);
                typeChoice = Integer.parseInt(simpleObject.getKeyString());
                refreshData();
            }
        });

        gridView_fg = (MyGridView) mContent.findViewById(R.id.gridView_fg);
        gridView_space = (MyGridView) mContent.findViewById(R.id.gridView_space);
        gridView_jy = (MyGridView) mContent.findViewById(R.id.gridView_jy);
        gridView_level = (MyGridView) mContent.findViewById(R.id.gridView_level);
        gridView_city = (MyGridView) mContent.findViewById(R.id.gridView_city);

        simpleAdapter_fg = new SimpleAdapter(context, Screening.datas_fg);
        simpleAdapter_space = new SimpleAdapter(context, Screening.datas_space);
        simpleAdapter_jy = new SimpleAdapter(context, Screening.datas_jy);
        simpleAdapter_level = new SimpleAdapter(context, Screening.datas_level);
        simpleAdapter_city = new SimpleAdapter(context, Screening.datas_city);

        gridView_fg.setAdapter(simpleAdapter_fg);
        gridView_space.setAdapter(simpleAdapter_space);
        gridView_jy.setAdapter(simpleAdapter_jy);
        gridView_level.setAdapter(simpleAdapter_level);
        gridView_city.setAdapter(simpleAdapter_city);

        // These five handlers only record the chosen key and highlight the cell. Nothing is
        // requested until txt_ok is pressed.
        gridView_fg.setOnItemClickListener(new Twolistclick_fg());
        gridView_space.setOnItemClickListener(new Twolistclick_space());
        gridView_jy.setOnItemClickListener(new Twolistclick_jy());
        gridView_level.setOnItemClickListener(new Twolistclick_level());
        gridView_city.setOnItemClickListener(new Twolistclick_city());

        // 实名认证 不限 确认
        txt_sm = (TextView) mContent.findViewById(R.id.txt_sm);
        txt_bx = (TextView) mContent.findViewById(R.id.txt_bx);
        txt_ok = (TextView) mContent.findViewById(R.id.txt_ok);
        edit_bjqj_min = (EditText) mContent.findViewById(R.id.edit_bjqj_min);
        edit_bjqj_max = (EditText) mContent.findViewById(R.id.edit_bjqj_max);

        txt_sm.setOnClickListener(this);
        txt_bx.setOnClickListener(this);
        txt_ok.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Only the first call resets the panels and loads page 1. Later calls keep the list that
        // is already loaded, because hasCome is set after that first load.
        if (!hasCome) {
            style_false();
            refreshData();
        }
        hasCome = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment made through the no-arg constructor reaches this point with no views, so they
        // are built here with the activity as context.
        if (mContent == null) {
            context = getActivity();
            bodyMap.put("requestRow", String.valueOf(15));
            init();
        }

        // The same view is returned on every call. It must be detached from any earlier container
        // first, because adding a view that still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mContent.getParent();
        if (parent != null) {
            parent.removeView(mContent);
        }
        return mContent;
    }

    /********************************************************************************* 设计师页面代码
     **********************************************************/
    // 下拉刷新 上拉加载
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down discards every loaded page and starts again from page 1. Unlike
            // refreshData, it leaves the panels and the input window as they are.
            data.clear();
            designerAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: with totalPage 3 and currentPage 2, a pull-up asks for page 3. Once the
            // reply sets currentPage to 3, the next pull-up goes to the else branch.
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
                // The refresh header is closed after one second instead of at once, and the "no
                // more" toast is shown at the same moment.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mListView.onRefreshComplete();
                        Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();

                    }
                }, 1000);
            }
        }
    };

    // item点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is one higher than the index in data, because the pull-to-refresh list
            // counts its header row. Subtracting 1 maps a tap on the first designer to index 0.
            go2DesignDesc(data.get(position - 1));
        }
    };

    // 绑定详情页面
    private void go2DesignDesc(UTopDesigner uTopDesigner) {
        // The browse count is raised on the local object and redrawn at once, so the list shows
        // the new count without a reload.
        uTopDesigner.setBrowsePoints(uTopDesigner.getBrowsePoints() + 1);
        designerAdapter.notifyDataSetChanged();
        // designerID must be numeric here, or parseInt throws before the detail page opens.
        new PageViewUp(context, "1", Integer.parseInt(uTopDesigner
                .getDesignerID())).postPageViewUp();
        Intent intent = new Intent(context, UTopDesignTwoDesc.class);
        intent.putExtra("designerID", uTopDesigner.getDesignerID());
        startActivityForResult(intent, 0);
    }

    // 设计师请求
    private void getData(final int curPage) {
        // The price bounds are read from the input boxes on every request, including pull-up
        // pages, so editing a box changes later pages even without pressing confirm.
        priceMin = edit_bjqj_min.getText().toString();
        priceMax = edit_bjqj_max.getText().toString();

        // Each check that fails shows a toast, closes the refresh header and returns before the
        // dialog or request. Example: "20000" fails because it is above 10000, and "12a" fails
        // because isOverLimit treats unparseable text as over the limit.
        if (!TextUtils.isEmpty(priceMin) && isOverLimit(priceMin)) {
            Util.toastMessage(getActivity(), "请输入正确的报价区间下限");
            mListView.onRefreshComplete();
            return ;
        }

        if (!TextUtils.isEmpty(priceMax) && isOverLimit(priceMax)) {
            Util.toastMessage(getActivity(), "请输入正确的报价区间上限");
            mListView.onRefreshComplete();
            return ;
        }

        // Both bounds have passed isOverLimit at this point, so both parse. Example: a minimum of
        // 500 and a maximum of 300 is refused, while 300 and 500 goes on to the request.
        if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)
                && Integer.parseInt(priceMin) > Integer.parseInt(priceMax) ) {
            Util.toastMessage(getActivity(), "报价区间下限需小于上限");
            mListView.onRefreshComplete();
            return ;
        }

        // Filter fields keep their last picks. Confirming the filter without changing a grid
        // resends the earlier key, and "-1" is the value sent when nothing has been picked.
        bodyMap.put("specialtyId", typeStyle); // 风格 -1不限
        bodyMap.put("spaceId", typeSpace); // 空间
        bodyMap.put("sortType", String.valueOf(typeChoice)); // 排序
        bodyMap.put("workExperience", typeExperience); // 工作经验
        bodyMap.put("qualificationRating", typeLevel); // 等级
        bodyMap.put("auth", typeAuth); // 实名认证
        bodyMap.put("priceMin", priceMin); // 最低价
        bodyMap.put("priceMax", priceMax); // 最高价
        bodyMap.put("cityCode", typeArea); // 城市

        // The page requested is curPage, but currentPage only changes when the reply arrives, so a
        // failed request leaves the next pull-up asking for the same page.
        bodyMap.put("currentPage", String.valueOf(curPage)); // 当前页数

        bodyMap.put("keyword", String.valueOf(keyword));

        // The dialog is closed on every path of the callback: in the finally block on success, and
        // directly in onFailure.
        Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");

        HttpInterfaceImpl.getInstance().getDesigner(context, bodyMap,
                new QTTRequestCallBack(context) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Any failure from parsing the reply or reading its lists is caught below.
                        // In that case data keeps its earlier rows and a load-failed toast is
                        // shown.
                        super.onSuccess(responseInfo);
                        try {
                            RespDesigner respDesigner = new Gson().fromJson(
                                    responseInfo.result, RespDesigner.class);
                            // The counters are taken from the reply, not from curPage, so the next
                            // pull-up follows what the server reports.
                            mesureMore(respDesigner.getTotalPage(),
                                    respDesigner.getCurrentPage());
                            // New rows are appended, never replaced. Replacement happens only
                            // through the clear in refreshData or in pull-down.
                            data.addAll(respDesigner.getRendreingsList());
                            designerAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Util.toastMessage(context, "数据加载失败");
                        } finally {
                            // Runs whether parsing succeeded or not, so the dialog and the refresh
                            // header never stay open after a reply.
                            Util.dismissDialog();
                            mListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only closes the dialog and the refresh header. The list and page
                        // counters stay as they were.
                        Util.dismissDialog();
                        mListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Stores the page counters that onPullUpToRefresh compares to decide whether another page
     * exists.
     */
    private void mesureMore(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }


    /**
     * 状态改变
     */
    @Override
    public void changeOrderState(int stateId, String stateName, String orderCode) {
    }
    /********************************************************************************* 设计师页面代码
     **********************************************************/

    /********************************************************************************* 排序 筛选
     **********************************************************/
    @Override
    public void onClick(View v) {

        // The sort and filter tabs toggle their own panel. Opening one panel closes the other
        // through the style_* methods.
        switch (v.getId()) {
            case R.id.txt_px: // 排序
                if (flag_px) {
                    style_false();
                } else {
                    style_px_true();
                }
                break;
            case R.id.txt_sx: // 筛选
                if (flag_sx) {
                    style_false();
                } else {
                    style_sx_true();
                }
                break;
            // The real-name and no-limit buttons act as a two-way choice. Each sets typeAuth and
            // swaps the selected and unselected looks, but the list is not reloaded until txt_ok.
            case R.id.txt_sm: // 实名认证
                typeAuth = "8";
                txt_sm.setTextColor(getResources().getColor(R.color.top_bg));
                txt_sm.setBackground(getResources().getDrawable(R.drawable.btn_shaixuan_s));
                txt_bx.setTextColor(getResources().getColor(R.color.tab_searce_text_color));
                txt_bx.setBackground(getResources().getDrawable(R.drawable.btn_shaixuan_n));
                break;
            case R.id.txt_bx: // 不限
                typeAuth = "-1";
                txt_sm.setTextColor(getResources().getColor(R.color.tab_searce_text_color));
                txt_sm.setBackground(getResources().getDrawable(R.drawable.btn_shaixuan_n));
                txt_bx.setTextColor(getResources().getColor(R.color.top_bg));
                txt_bx.setBackground(getResources().getDrawable(R.drawable.btn_shaixuan_s));
                break;
            // Confirm hides the filter panel and its button, then reloads with every recorded
            // filter and the current price boxes.
            case R.id.txt_ok: // 确定
                scrollView_sx.setVisibility(View.GONE);
                txt_ok.setVisibility(View.GONE);
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the keyboard through the host activity, collapses both panels, empties the list and
     * loads page 1. context must be an AllImageActivity2, or the cast in the first line throws
     * ClassCastException.
     */
    private void refreshData() {
        ((AllImageActivity2) context).closeInputWindow();
        style_false();
        data.clear();
        designerAdapter.notifyDataSetChanged();
        currentPage = 1;
        getData(1);
    }

    /**
     * 排序背景与字体改变
     */
    private boolean isOverLimit(String price) {
        // Returns true for values above 10000 and for any text that is not an int, including
        // numbers too large for int. getData rejects both kinds. A value such as "-5" parses to -5
        // and returns false.
        try {
            return Integer.parseInt(price) > 10000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Opens the sort panel with its up arrow and highlighted label, and resets the filter tab.
     * This includes hiding txt_ok, which belongs only to the filter panel.
     */
    private void style_px_true() {
        flag_px = true;
        flag_sx = false;
        txt_px.setTextColor(context.getResources().getColor(R.color.top_bg));
        txt_sx.setTextColor(context.getResources().getColor(R.color.tab_searce_text_color));
        img_px.setImageResource(R.drawable.ic_jianatou_up2x_s);
        img_sx.setImageResource(R.drawable.ic_shaixuan_n2x);
        scrollView_px.setVisibility(View.VISIBLE);
        scrollView_sx.setVisibility(View.GONE);
        txt_ok.setVisibility(View.GONE);
    }

    /**
     * 筛选背景与字体改变
     */
    private void style_sx_true() {
        // Opens the filter panel and its confirm button, and resets the sort tab to its down arrow
        // and plain color.
        flag_sx = true;
        flag_px = false;
        txt_px.setTextColor(context.getResources().getColor(R.color.tab_searce_text_color));
        txt_sx.setTextColor(context.getResources().getColor(R.color.top_bg));
        img_px.setImageResource(R.drawable.ic_jianatou_down2x_s);
        img_sx.setImageResource(R.drawable.ic_shaixuan_s2x);
        scrollView_px.setVisibility(View.GONE);
        scrollView_sx.setVisibility(View.VISIBLE);
        txt_ok.setVisibility(View.VISIBLE);

    }


    /**
     * 排序与筛选背景与字体
     */
    private void style_false() {
        // Closes both panels and resets both tab labels and icons. refreshData and the first
        // loadData call it so no panel stays open over a fresh list.
        flag_px = false;
        flag_sx = false;

        txt_px.setTextColor(context.getResources().getColor(R.color.tab_searce_text_color));
        txt_sx.setTextColor(context.getResources().getColor(R.color.tab_searce_text_color));
        img_px.setImageResource(R.drawable.ic_jianatou_down2x_s);
        img_sx.setImageResource(R.drawable.ic_shaixuan_n2x);

        scrollView_px.setVisibility(View.GONE);
        scrollView_sx.setVisibility(View.GONE);
        txt_ok.setVisibility(View.GONE);
    }


    /**
     * 风格
     */
    private class Twolistclick_fg implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            simpleAdapter_fg.setSelectItem(position);
            simpleAdapter_fg.notifyDataSetChanged();
            // The chosen position indexes the same static list the adapter was built from, so
            // position and key match. The same pattern holds for space, experience, level and
            // city.
            typeStyle = Screening.datas_fg.get(position).getKeyString();
        }
    }

    /**
     * 空间
     */
    private class Twolistclick_space implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            simpleAdapter_space.setSelectItem(position);
            simpleAdapter_space.notifyDataSetChanged();
            typeSpace = Screening.datas_space.get(position).getKeyString();
        }
    }

    /**
     * 经验
     */
    private class Twolistclick_jy implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            simpleAdapter_jy.setSelectItem(position);
            simpleAdapter_jy.notifyDataSetChanged();
            typeExperience = Screening.datas_jy.get(position).getKeyString();
        }
    }

    /**
     * 级别
     */
    private class Twolistclick_level implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            simpleAdapter_level.setSelectItem(position);
            simpleAdapter_level.notifyDataSetChanged();
            typeLevel = Screening.datas_level.get(position).getKeyString();
        }
    }


    /**
     * 城市
     */
    private class Twolistclick_city implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            simpleAdapter_city.setSelectItem(position);
            simpleAdapter_city.notifyDataSetChanged();
            // The city key is sent as "cityCode" on the next confirmed reload or on any later
            // paged request.
            typeArea = Screening.datas_city.get(position).getKeyString();
        }
    }
}
