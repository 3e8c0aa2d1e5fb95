/*
 * Shows a paged, pull-to-refresh list of rendering images under a header with one sort panel and
 * one filter panel, and opens a detail screen when an item is tapped. init builds the view tree
 * once, either from the Context constructor or lazily in onCreateView, and that tree is reused
 * afterwards. Sort and filter choices live in fields. Every getData call copies them into the
 * shared bodyMap and appends the parsed results to data, which backs the list adapter. refreshData
 * clears the list and asks for page 1, while pull-up asks for the page after currentPage until
 * totalPage is reached.
 */
package com.belvaro.utop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.activity.AllImageActivity2;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12UtopDescGalleryTwo;
import com.belvaro.utop.adapter.MoreImageAdapter;
import com.belvaro.utop.adapter.SimpleAdapter;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.model.MyRenderings;
import com.belvaro.utop.model.RespRenderings;
import com.belvaro.utop.model.SimpleObject;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class V30ImagePlanFragment extends UIFragment implements View.OnClickListener {
    /**
     * Root view inflated by init. It stays null until init runs, which is what onCreateView checks
     * before building anything.
     */
    private View mContent;
    private Context context;

    private PullToRefreshListView mListView;

    /**
     * Request parameters shared by every getData call. Each call overwrites the filter, sort, page
     * and keyword keys, while requestRow is put once before init and then kept for every page.
     */
    private Map<String, String> bodyMap = new HashMap<String, String>();

    /**
     * Shared with MoreImageAdapter. Each successful page is appended here, and the list is cleared
     * before page 1 is requested.
     */
    public List<MyRenderings> data = new ArrayList<MyRenderings>();

    private MoreImageAdapter moreImageAdapter;

    /**
     * Set to 1 on refresh, or to the page number the server reports in mesureMore.
     */
    private int currentPage = 1;
    /**
     * Starts at Integer.MAX_VALUE so a pull-up before any response has arrived is not blocked.
     */
    private int totalPage = Integer.MAX_VALUE;
    private ImageView img_px, img_sx;
    private TextView txt_ok, txt_px, txt_sx;
    private ScrollView scrollView_sx, scrollView_px;
    private MyGridView gridView_px, gridView_fg, gridView_hx, gridView_bj, gridView_city;

    private SimpleAdapter simpleAdapter_px, simpleAdapter_fg, simpleAdapter_hx, simpleAdapter_bj, simpleAdapter_city;

    private TextView txt_qg, txt_tc;

    /**
     * At most one of these is true at a time, because every style_ method sets both. They decide
     * whether a header tap opens or closes a panel.
     */
    private boolean flag_px = false, flag_sx = false;
    /**
     * Sort key sent with every request. It changes only when a sort grid item is tapped.
     */
    private int typeChoice = 3;
    /**
     * Filter keys sent with every request. Each starts at "-1" until an item in its grid is
     * picked.
     */
    private String typeStyle = "-1", typeApartmentLayout = "-1", typeQuote = "-1", typeArea = "-1";

    /**
     * Leaves mContent and context null, so onCreateView later builds the views with the hosting
     * activity as context.
     */
    public V30ImagePlanFragment() {}

    /**
     * Builds the views right away with the given context, so onCreateView later skips init.
     */
    public V30ImagePlanFragment(Context context) {
        this.context = context;
        bodyMap.put("requestRow", String.valueOf(15));
        init();
    }

    /**
     * context must already be set, because the inflation and every adapter here use it.
     */
    private void init() {
        mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_image_plan, null);
        mListView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        moreImageAdapter = new MoreImageAdapter(context, data);
        mListView.setAdapter(moreImageAdapter);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnRefreshListener(refreshListener2);
        View emptyView = new EmptyView(context).contentView;
        mListView.setEmptyView(emptyView);

        txt_px = (TextView) mContent.findViewById(R.id.txt_px);
        txt_sx = (TextView) mContent.findViewById(R.id.txt_sx);
        img_px = (ImageView) mContent.findViewById(R.id.img_px);
        img_sx = (ImageView) mContent.findViewById(R.id.img_sx);
        mContent.findViewById(R.id.px_Relative).setOnClickListener(this);
        mContent.findViewById(R.id.sx_Relative).setOnClickListener(this);

        scrollView_sx = (ScrollView) mContent.findViewById(R.id.scrollView_sx);
        scrollView_px = (ScrollView) mContent.findViewById(R.id.scrollView_px);
        gridView_px = (MyGridView) mContent.findViewById(R.id.gridView_px);
        simpleAdapter_px = new SimpleAdapter(context, Screening.datas_px);
        gridView_px.setAdapter(simpleAdapter_px);
        // Sort picks apply at once. The tapped position indexes Screening.datas_px, the same list
        // the adapter shows. Its key is parsed as an int into typeChoice, and the list reloads
        // from page 1. A non-numeric key would make parseInt throw.
        gridView_px.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                simpleAdapter_px.setSelectItem(arg2);
                simpleAdapter_px.notifyDataSetChanged();
                scrollView_px.setVisibility(View.GONE);
                SimpleObject simpleObject = Screening.datas_px.get(arg2);
                typeChoice = Integer.parseInt(simpleObject.getKeyString());
                refreshData();
            }
        });

        gridView_fg = (MyGridView) mContent.findViewById(R.id.gridView_fg);
        gridView_hx = (MyGridView) mContent.findViewById(R.id.gridView_hx);
        gridView_bj = (MyGridView) mContent.findViewById(R.id.gridView_bj);
        gridView_city = (MyGridView) mContent.findViewById(R.id.gridView_city);

        simpleAdapter_fg = new SimpleAdapter(context, Screening.datas_fg);
        simpleAdapter_hx = new SimpleAdapter(context, Screening.datas_hx);
        simpleAdapter_bj = new SimpleAdapter(context, Screening.datas_bj);
        simpleAdapter_city = new SimpleAdapter(context, Screening.datas_city);

        gridView_fg.setAdapter(simpleAdapter_fg);
        gridView_hx.setAdapter(simpleAdapter_hx);
        gridView_bj.setAdapter(simpleAdapter_bj);
        gridView_city.setAdapter(simpleAdapter_city);

        // Unlike the sort grid, these four listeners only record the chosen key. The request goes
        // out when txt_ok is tapped.
        gridView_fg.setOnItemClickListener(new Twolistclick_fg());
        gridView_hx.setOnItemClickListener(new Twolistclick_hx());
        gridView_bj.setOnItemClickListener(new Twolistclick_bj());
        gridView_city.setOnItemClickListener(new Twolistclick_city());

        txt_ok = (TextView) mContent.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // hasCome lets only the first call reset the header and fetch page 1. Later calls change
        // nothing.
        if (!hasCome) {
            style_false();
            refreshData();
        }
        hasCome = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContent is null here only after the no-arg constructor, so the views are built with the
        // activity as context.
        if (mContent == null) {
            context = getActivity();
            bodyMap.put("requestRow", String.valueOf(15));
            init();
        }
        // The same view is returned on every call. A view that still has a parent cannot be added
        // to another, so it is detached first.
        ViewGroup parent = (ViewGroup) mContent.getParent();
        if (parent != null) {
            parent.removeView(mContent);
        }
        return mContent;
    }

    /** 跳转到详情 */
    private void go2Desc(MyRenderings data) {
        // Records a view of this item with "5" as the first argument, then starts the detail
        // screen, passing the same id as the "id" extra.
        new PageViewUp(context, "5", data.getId()).watchMutRendering();
        Intent i = new Intent();
        i.setClass(context, V12UtopDescGalleryTwo.class);
        i.putExtra("enabled", true);
        i.putExtra("id", data.getId());
        startActivityForResult(i, 0);
    }

    // position is offset by one for the list header
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            go2Desc(data.get(position - 1));
        }
    };

    /**
     * Sends one page request but does not store the page. currentPage only moves when mesureMore
     * reads the response. For example, with currentPage 2 a pull-up asks for 3; if that fails,
     * currentPage stays 2 and the next pull asks for 3 again.
     */
    private void getData(int page) {
        bodyMap.put("renderingsId", String.valueOf(typeStyle));
        bodyMap.put("classificationId", String.valueOf(typeChoice));
        bodyMap.put("doorModelId", String.valueOf(typeApartmentLayout));
        bodyMap.put("offerId", String.valueOf(typeQuote));
        bodyMap.put("cityCode", typeArea);
        bodyMap.put("currentPage", String.valueOf(page));
        bodyMap.put("keyword", keyword);
        // Both callbacks dismiss this dialog, so it closes whatever the outcome.
        Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
        HttpInterfaceImpl.getInstance().getMutRenderings(context, bodyMap, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Util.dismissDialog();
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                try {
                    RespRenderings respDesigner = new Gson().fromJson(resp.result, RespRenderings.class);
                    // The page counters come from the response, not from the requested page. A
                    // null list still updates them but adds no items.
                    mesureMore(respDesigner.getTotalPage(), respDesigner.getCurrentPage());
                    if (respDesigner.getRendreingsList() != null) {
                        data.addAll(respDesigner.getRendreingsList());
                        moreImageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                } finally {
                    // The finally block closes the dialog and stops the refresh spinner even when
                    // parsing throws.
                    Util.dismissDialog();
                    if (mListView != null) {
                        mListView.onRefreshComplete();
                    }
                }
            }
        });
    }

    /**
     * Overwrites both counters with the server's values. onPullUpToRefresh compares them to decide
     * whether another page exists.
     */
    private void mesureMore(int total, int current) {
        this.totalPage = total;
        this.currentPage = current;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Drops the loaded items and shows an empty list before page 1 arrives. currentPage is
            // set to 1 first, so a pull-up before the reply asks for page 2.
            data.clear();
            moreImageAdapter.notifyDataSetChanged();
            getData(currentPage = 1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: with totalPage 4, currentPage 3 requests page 4, while currentPage 4 takes
            // the else branch.
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
                // With nothing left to load, a Handler stops the spinner after one second and a
                // toast says there is no more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                        Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
            }
        }
    };

    @Override
    public void changeOrderState(int position, String message, String id) {

    }

    @Override
    public void onClick(View arg0) {
        // Tapping the header of the open panel closes both panels. Tapping the other header opens
        // that panel and closes the first.
        switch (arg0.getId()) {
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
            // Applies the recorded filter keys: hides the filter panel and confirm button, then
            // reloads from page 1.
            case R.id.txt_ok:
                scrollView_sx.setVisibility(View.GONE);
                txt_ok.setVisibility(View.GONE);
                refreshData();
                break;
            default:
                break;
        }
    }

    /** 刷新数据 */
    private void refreshData() {
        ((AllImageActivity2) context).closeInputWindow();
        // Closes both panels before clearing the list and requesting page 1.
        style_false();
        data.clear();
        moreImageAdapter.notifyDataSetChanged();
        getData(currentPage = 1);
    }

    /** 排序状态 */
    private void style_px_true() {
        // Opens the sort panel and highlights its header while resetting the filter header. txt_ok
        // is hidden because it only applies filters.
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

    /** 筛选状态 */
    private void style_sx_true() {
        // Opens the filter panel and highlights its header. txt_ok is shown so the picked filters
        // can be applied.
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

    /** 取消状态 */
    private void style_false() {
        // Neutral state: both flags false, both panels and the confirm button hidden, both headers
        // in the normal color and icons.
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
     * Each of these four listeners marks the tapped cell and stores the key at that position in
     * the matching Screening list, the same list its adapter was built with.
     */
    private class Twolistclick_fg implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            simpleAdapter_fg.setSelectItem(arg2);
            simpleAdapter_fg.notifyDataSetChanged();
            typeStyle = Screening.datas_fg.get(arg2).getKeyString();
        }
    }

    private class Twolistclick_hx implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            simpleAdapter_hx.setSelectItem(arg2);
            simpleAdapter_hx.notifyDataSetChanged();
            typeApartmentLayout = Screening.datas_hx.get(arg2).getKeyString();
        }
    }

    private class Twolistclick_bj implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            simpleAdapter_bj.setSelectItem(arg2);
            simpleAdapter_bj.notifyDataSetChanged();
            typeQuote = Screening.datas_bj.get(arg2).getKeyString();
        }
    }

    private class Twolistclick_city implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            simpleAdapter_city.setSelectItem(arg2);
            simpleAdapter_city.notifyDataSetChanged();
            typeArea = Screening.datas_city.get(arg2).getKeyString();
        }
    }
}
