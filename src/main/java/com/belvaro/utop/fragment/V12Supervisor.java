/*
 * Shows a paged, pull-to-refresh list of supervisors fetched from the server, with a sort panel
 * and a filter panel above it. init builds every view and listener once. loadData, a sort choice,
 * the filter confirm button and pull-down all empty the list and call getData for page 1, while
 * pull-up asks for the next page. getData checks the price range, copies the sort and filter
 * fields into the shared bodyMap and appends the parsed reply to data, which the list adapter
 * shows. The page fields change only from a server reply, and the two panel flags decide whether a
 * header tap opens or closes a panel.
 */
package com.belvaro.utop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.belvaro.utop.activity.V30UTopSupervisorDesc;
import com.belvaro.utop.adapter.SimpleAdapter;
import com.belvaro.utop.adapter.V12SupervisorAdapter;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.model.RespSupervisor;
import com.belvaro.utop.model.SimpleObject;
import com.belvaro.utop.model.UTopSupervisor;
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
 * 监理
 */
@SuppressLint("NewApi")
public class V12Supervisor extends UIFragment implements View.OnClickListener {
    private PullToRefreshListView listView; //列表
    private V12SupervisorAdapter supervisorAdapter;
    /**
     * Backing list shared with supervisorAdapter; the code clears or appends to it and then calls
     * notifyDataSetChanged so the list redraws.
     */
    private List<UTopSupervisor> data = new ArrayList<UTopSupervisor>();
    /**
     * Request body reused for every query. requestRow is put once, and getData overwrites every
     * other key on each call, so a filter left at an earlier value is sent again.
     */
    private Map<String, String> bodyMap = new HashMap<String, String>();
    private View mContent;
    /**
     * Last page the server reported. Only mesureMore and the resets set it, so a rejected or
     * failed request leaves it unchanged.
     */
    private int currentPage = 1;
    /**
     * Starts at Integer.MAX_VALUE so the first pull-up is never refused before any reply has given
     * the real page count.
     */
    private int totalPage = Integer.MAX_VALUE;

    /**
     * 排序选中
     */
    private TextView txt_px;
    /**
     * 筛选选中
     */
    private TextView txt_sx;
    /**
     * 排序图标
     */
    private ImageView img_px;
    /**
     * 筛选图标
     */
    private ImageView img_sx;

    /**
     * Set by style_px_true and cleared by style_false or style_sx_true. A second tap on the sort
     * header while its panel is open therefore closes every panel.
     */
    private boolean flag_px = false;//区分排序项经历了那些状态

    /**
     * Set by style_sx_true and cleared by style_false or style_px_true; it plays the same role for
     * the filter header that flag_px plays for the sort header.
     */
    private boolean flag_sx = false;//区分筛选项经历了那些状态

    /**
     * 排序点击view,选中时整个视图消失
     */
    private GridView gridView_px;

    private SimpleAdapter simpleAdapter_px;

    private ScrollView scrollView_px;

    private ScrollView scrollView_sx;

    /**
     * Sent as sortType. It is set by parsing the chosen entry's key string, so that string must be
     * an integer.
     */
    private int typeChoice = 1;

    /**
     * 筛选中的经验
     */
    private GridView gridView_jy;

    private SimpleAdapter simpleAdapter_jy;

    /**
     * Sent as experience. The filter grids change this value and the ones below without sending a
     * request, so they take effect only with the next getData.
     */
    private String typeExperience = "-1";//默认不区分

    /**
     * 筛选中的特色服务
     */
    private GridView gridView_tsfw;

    private SimpleAdapter simpleAdapter_tsfw;

    private String featuresId = "-1";//默认不区分

    /**
     * 筛选中的资质
     */
    private GridView gridView_level_jl;

    private SimpleAdapter simpleAdapter_level_jl;

    private String typeLevel = "-1";//默认未区分

    /**
     * 筛选中的报价区间
     */
    private EditText edit_bjqj_min;
    private EditText edit_bjqj_max;
    /**
     * Raw text of the two price boxes, read again on each getData; an empty box is sent as an
     * empty string.
     */
    private String priceMin;
    private String priceMax;

    /**
     * 设置筛选中的保险及商铭点击
     */
    private TextView txt_sm;
    private TextView txt_bx;
    private TextView txt_ok;
    /**
     * Sent as auth; txt_sm sets it to "9" and txt_bx sets it back to "-1".
     */
    private String typeAuth = "-1";

    private Context context;

    /**
     * The view is inflated here rather than in onCreateView, so the context must be usable at
     * construction (or, for a fragment the system re-creates, in onCreateView). Every request
     * asks for 15 rows per page.
     */
    public V12Supervisor() {}

    public V12Supervisor(Context context) {
        this.context = context;
        bodyMap.put("requestRow", String.valueOf(15));
        init();
    }

    /**
     * Pull-down restarts at page 1 with an empty list; pull-up requests the page after the last
     * one the server confirmed.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            /**
             * 在这里做下拉刷新的数据
             */
            data.clear();
            supervisorAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            /**
             * 在这里做上拉刷新的数据
             */
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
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

    private void init() {
        // Inflated with a null parent; onCreateView hands back this same view each time it is
        // called.
        mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_supervisor, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        supervisorAdapter = new V12SupervisorAdapter(context, data);
        listView.setAdapter(supervisorAdapter);
        listView.setOnRefreshListener(refreshListener2);
        View emptyView = new EmptyView(context).contentView;
        listView.setEmptyView(emptyView);

        txt_px = (TextView) mContent.findViewById(R.id.txt_px);
        txt_sx = (TextView) mContent.findViewById(R.id.txt_sx);
        img_px = (ImageView) mContent.findViewById(R.id.img_px);
        img_sx = (ImageView) mContent.findViewById(R.id.img_sx);
        mContent.findViewById(R.id.px_Relative).setOnClickListener(this);
        mContent.findViewById(R.id.sx_Relative).setOnClickListener(this);


        /** 设置排序点击view界面 */
        scrollView_px = (ScrollView) mContent.findViewById(R.id.scrollView_px);
        scrollView_sx = (ScrollView) mContent.findViewById(R.id.scrollView_sx);

        //排序详情项
        gridView_px = (MyGridView) mContent.findViewById(R.id.gridView_px);
        // The sort grid and the click handler both read Screening.datas_px_designer, so the
        // clicked position indexes the same entry that was shown.
        simpleAdapter_px = new SimpleAdapter(context, Screening.datas_px_designer);
        gridView_px.setAdapter(simpleAdapter_px);

        gridView_px.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                simpleAdapter_px.setSelectItem(position);
                simpleAdapter_px.notifyDataSetChanged();
                // Picking a sort entry hides the panel and reloads at once, unlike the filter
                // grids, which wait for txt_ok.
                scrollView_px.setVisibility(View.GONE);
                SimpleObject simpleObject = Screening.datas_px_designer
                        .get(position);
                typeChoice = Integer.parseInt(simpleObject.getKeyString());

                //排序点击后刷新当前界面
                refreshData();
            }
        });

        //设置排序点击view界面END

        /** 设置筛选点击弹出view */

        gridView_jy = (GridView) mContent.findViewById(R.id.gridView_jy);
        gridView_tsfw = (GridView) mContent.findViewById(R.id.gridView_tsfw);
        gridView_level_jl = (GridView) mContent.findViewById(R.id.gridView_level);

        simpleAdapter_jy = new SimpleAdapter(context, Screening.datas_jy);
        simpleAdapter_tsfw = new SimpleAdapter(context, Screening.datas_tsfw);
        simpleAdapter_level_jl = new SimpleAdapter(context,
                Screening.datas_level_jl);

        gridView_jy.setAdapter(simpleAdapter_jy);
        gridView_tsfw.setAdapter(simpleAdapter_tsfw);
        gridView_level_jl.setAdapter(simpleAdapter_level_jl);

        // Each of these listeners only marks its item and stores the key. Nothing is requested
        // until the filter is confirmed or another reload runs.
        gridView_jy.setOnItemClickListener(new Twolistclick_jy());
        gridView_tsfw.setOnItemClickListener(new Twolistclick_tsfw());
        gridView_level_jl.setOnItemClickListener(new Twolistclick_level());

        //保证金全称和保险
        txt_sm = (TextView) mContent.findViewById(R.id.txt_sm);
        txt_bx = (TextView) mContent.findViewById(R.id.txt_bx);
        txt_ok = (TextView) mContent.findViewById(R.id.txt_ok);

        //报价区间
        edit_bjqj_min = (EditText) mContent.findViewById(R.id.edit_bjqj_min);
        edit_bjqj_max = (EditText) mContent.findViewById(R.id.edit_bjqj_max);

        txt_sm.setOnClickListener(this);
        txt_bx.setOnClickListener(this);
        txt_ok.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        // Loads only once per reset. The activity sets hasCome to false to force a reload with a
        // new keyword, which starts again from page 1.
        if (!hasCome) {
            // Closes any open panel before the first page loads.
            style_false();//初始化时不选中其他
            data.clear();
            supervisorAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(currentPage);
        }
        hasCome = true;
    }

    @Override
    public void changeOrderState(int orderState, String queryKey, String rakeBack) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A constructed instance already has mContent, so this branch runs only for a fragment
        // made through the no-argument constructor.
        if (mContent == null) {
            context = getActivity();
            bodyMap.put("requestRow", String.valueOf(15));
            init();
        }
        // The saved view may still be attached to an earlier container, and Android allows a view
        // only one parent, so it is detached before being returned.
        ViewGroup p = (ViewGroup) mContent.getParent();
        if (p != null) {
            p.removeView(mContent);
        }
        return mContent;
    }

    //进入详情
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions are one ahead of data: the first supervisor row arrives as position 1
            // and maps to data.get(0).
            go2Desc(data.get(position - 1));
        }
    };

    private void go2Desc(UTopSupervisor uTopSupervisor) {
        // The view count is raised locally and redrawn at once, and PageViewUp is asked to post
        // the view; the detail screen receives only the supervisor id.
        uTopSupervisor.setBrowsePoints(uTopSupervisor.getBrowsePoints() + 1);
        supervisorAdapter.notifyDataSetChanged();

        new PageViewUp(context, "6", uTopSupervisor.getSupervisorId()).postPageViewUp();

        Intent i = new Intent(context, V30UTopSupervisorDesc.class);
        i.putExtra("supervisorId", uTopSupervisor.getSupervisorId());
        context.startActivity(i);
    }

    //提交请求
    private void getData(int currentPage) {

        // Both price boxes are checked before anything is sent. Any rejection shows a toast, ends
        // the refresh indicator and returns without touching data or the page fields.
        priceMin = edit_bjqj_min.getText().toString();
        priceMax = edit_bjqj_max.getText().toString();
        // isOverLimit treats text that is not an int as over the limit, so both texts are known to
        // parse by the comparison below. Example: min "800" and max "500" each pass alone but fail
        // the comparison.
        if (!TextUtils.isEmpty(priceMin) && isOverLimit(priceMin)) {
            Util.toastMessage(getActivity(), "请输入正确的报价区间下限");
            listView.onRefreshComplete();
            return;
        }
        if (!TextUtils.isEmpty(priceMax) && isOverLimit(priceMax)) {
            Util.toastMessage(getActivity(), "请输入正确的报价区间上限");
            listView.onRefreshComplete();
            return;
        }
        if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            if (Integer.parseInt(priceMin) > Integer.parseInt(priceMax)) {
                Util.toastMessage(getActivity(), "报价区间下限需小于上限");
                listView.onRefreshComplete();
                return;
            }
        }


        // Every filter is sent again from the current fields, so later pages use the same filters
        // as page 1 unless a field changed in between.
        bodyMap.put("sortType", String.valueOf(typeChoice));
        bodyMap.put("experience", typeExperience);//经验默认不区分
        bodyMap.put("featuresId", featuresId);
        bodyMap.put("qualificationRating", typeLevel);
        bodyMap.put("auth", typeAuth);//保证金全称默认为-1
        bodyMap.put("priceMin", priceMin);
        bodyMap.put("priceMax", priceMax);

        // The argument, not the field, picks the page; the field catches up only when the reply
        // arrives.
        bodyMap.put("currentPage", String.valueOf(currentPage));
        // keyword is set by the hosting activity before it forces a reload.
        bodyMap.put("keyword" , keyword);
        Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
        HttpInterfaceImpl.getInstance().querySupervisor(context, bodyMap,
                new QTTRequestCallBack(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // A parse failure, or a reply without a supervisor list, is caught and
                        // logged; finally stops the refresh indicator either way.
                        try {
                            RespSupervisor supervisor = new Gson().fromJson(responseInfo.result, RespSupervisor.class);
                            // The page fields come from the reply, so the next pull-up continues
                            // from the page the server says it sent.
                            mesureMore(supervisor.getTotalPage(), supervisor.getCurrentPage());
                            // Appends rather than replaces; every reset clears data before page 1
                            // is requested.
                            data.addAll(supervisor.getSupervisorList());
                            supervisorAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("--tag---", String.valueOf(e.getMessage()), e);
                        } finally {
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // On failure, data and the page fields stay as they were.
                        listView.onRefreshComplete();
                    }
                }
        );
    }

    /**
     * Returns true for values above 10000 and for text that is not an int, such as "abc" or
     * "99999999999". "10000" itself passes, and so does a negative number like "-5".
     */
    private boolean isOverLimit(String price) {
        try {
            return Integer.parseInt(price) > 10000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * 衡量页码状态
     */
    private void mesureMore(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    @Override
    public void onClick(View v) {
        // Header taps toggle: a tap on the open header closes both panels, and a tap on the other
        // header switches panels.
        switch (v.getId()) {
            case R.id.px_Relative:
                if (flag_px) {
                    style_false();
                } else {
                    style_px_true();
                }
                break;
            case R.id.sx_Relative:
                if (flag_sx) {
                    style_false();
                } else {
                    style_sx_true();
                }
                break;
            case R.id.txt_sm:// 设置保证金全称布局选项颜色变化
                // Only typeAuth and the two highlights change here; the value goes out with the
                // next request.
                typeAuth = "9";
                txt_sm.setTextColor(getResources().getColor(R.color.top_bg));
                txt_sm.setBackground(getResources().getDrawable(R.drawable.btn_shaixuan_s));
                txt_bx.setTextColor(getResources().getColor(R.color.tab_searce_text_color));
                txt_bx.setBackground(getResources().getDrawable(R.drawable.btn_shaixuan_n));
                break;
            case R.id.txt_bx:// 设置保证金保险布局选项颜色变化
                typeAuth = "-1";
                txt_sm.setTextColor(getResources().getColor(
                        R.color.tab_searce_text_color));
                txt_sm.setBackground(getResources().getDrawable(
                        R.drawable.btn_shaixuan_n));
                txt_bx.setTextColor(getResources().getColor(R.color.top_bg));
                txt_bx.setBackground(getResources().getDrawable(
                        R.drawable.btn_shaixuan_s));
                break;
            case R.id.txt_ok:
                // Hides the filter panel and reloads page 1 with the chosen filters; refreshData
                // also resets both headers.
                scrollView_sx.setVisibility(View.GONE);
                txt_ok.setVisibility(View.GONE);

                refreshData();
                break;
        }
    }

    /**
     * Shared reset for the sort grid and the confirm button: it closes the panels, empties the
     * list and asks for page 1. The sort and filter fields keep their values.
     */
    private void refreshData () {
        style_false();
        data.clear();
        supervisorAdapter.notifyDataSetChanged();
        currentPage = 1;
        getData(1);
    }

    /**
     * Opens the sort panel and highlights its header, closing the filter panel and its confirm
     * button. Together the three style methods keep at most one panel open and at most one flag
     * set.
     */
    private void style_px_true() {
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
     * Opens the filter panel along with its confirm button, and returns the sort arrow to its down
     * icon.
     */
    private void style_sx_true() {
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
     * Closes both panels and clears both flags; it runs before every reload and on the first load.
     */
    private void style_false() {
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
     * 监听grildView点击事件
     */
    private class Twolistclick_jy implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long arg3) {
            // Marks the tapped item and records its key. The grid and Screening.datas_jy are in
            // the same order, so position indexes the chosen entry.
            simpleAdapter_jy.setSelectItem(position);
            simpleAdapter_jy.notifyDataSetChanged();

            typeExperience = Screening.datas_jy.get(position).getKeyString();
        }

    }

    private class Twolistclick_tsfw implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long arg3) {
            // Same pattern as the grid above, for featuresId.
            simpleAdapter_tsfw.setSelectItem(position);
            simpleAdapter_tsfw.notifyDataSetChanged();

            featuresId = Screening.datas_tsfw.get(position).getKeyString();
        }
    }

    private class Twolistclick_level implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long arg3) {
            // Same pattern again, for typeLevel.
            simpleAdapter_level_jl.setSelectItem(position);
            simpleAdapter_level_jl.notifyDataSetChanged();

            typeLevel = Screening.datas_level_jl.get(position).getKeyString();
        }

    }


}
