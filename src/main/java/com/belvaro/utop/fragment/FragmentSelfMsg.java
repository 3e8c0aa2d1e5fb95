/*
 * Shows the user's order notices as a paged, pull-to-refresh list, loaded through
 * HttpInterfaceImpl.queryOrderNotice with a page number. The view is built by the Context
 * constructor, which also adds an entry to UILApplication.logOperator, or lazily in onCreateView,
 * and is reused across onCreateView calls. getData overrides the method from FragmentMsgBase; it
 * appends each non-empty page to data and records the server's page counts, which the pull-up
 * handler checks before asking for the next page. Unlike the diary and designer lists, a failed
 * request shows a toast.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.EmptyView;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.adapter.MessageSelfAdapter;
import com.belvaro.utop.model.MsgBlock;
import com.belvaro.utop.model.RespMsgSelf;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息界面
 *
 */
public class FragmentSelfMsg extends FragmentMsgBase {

    private View mContent;
    private Context context;
    /**
     * Starts at 0, not Integer.MAX_VALUE, so before a response arrives 1 < 0 is false and pull-up
     * only ends the refresh and shows the toast.
     */
    private int totalPage = 0;
    private int currentPage = 1;

    private MessageSelfAdapter selfAdapter;
    private PullToRefreshListView listView;
    /**
     * Backing list shared with selfAdapter; pages are appended to it.
     */
    private List<MsgBlock> data = new ArrayList<MsgBlock>();

    public FragmentSelfMsg() {
    }

    public FragmentSelfMsg(Context context) {
        this.context = context;
        // Logs a TLog entry with code "17" and the local time; the no-argument path skips this.
        UILApplication.logOperator.add(new TLog("我的消息.", "17", DoDate.getLocalTime()));
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the no-argument constructor was used; nothing is restored from a bundle
        // because the request depends only on the page.
        if (mContent == null) {
            context = getActivity();
            init();
        }
        // The cached view is detached from an earlier parent, because a view that already has a
        // parent cannot be added again.
        ViewGroup parent = (ViewGroup) mContent.getParent();
        if (parent != null) {
            parent.removeView(mContent);
        }
        return mContent;
    }

    /**
     * Inflates the list layout and wires the refresh listener, adapter and empty view; context
     * must be set first.
     */
    private void init() {
        mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_book, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
                // Cleared before page 1 is requested, because getData appends.
                data.clear();
                selfAdapter.notifyDataSetChanged();
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载更多数据
                // With totalPage still 0 this is false until a successful response sets it.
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
        });
        selfAdapter = new MessageSelfAdapter(context, data);
        listView.setAdapter(selfAdapter);
        View emptyView = new EmptyView(context).contentView;
        listView.setEmptyView(emptyView);
    }

    /**
     * No progress dialog is opened here, though both callbacks call dismissDialog.
     */
    @Override
    public void getData(int pages) {
        HttpInterfaceImpl.getInstance().queryOrderNotice(context,pages,new QTTRequestCallBack(context){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    RespMsgSelf msgSelf = new Gson().fromJson(responseInfo.result, RespMsgSelf.class);
                    // A missing or empty notice list returns early; the finally block still ends
                    // the refresh, but totalPage and currentPage keep their old values.
                    if (msgSelf == null || msgSelf.getNoticeList() == null
                            || msgSelf.getNoticeList().size() == 0) {
                        return;
                    }
                    mesureMore(msgSelf.getTotalPage(), msgSelf.getCurrentPage());
                    data.addAll(msgSelf.getNoticeList());
                    selfAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                } finally {
                    // Runs after success, early return or a parse error alike.
                    Util.dismissDialog();
                    listView.onRefreshComplete();
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
                listView.onRefreshComplete();
                // Failure ends the refresh and tells the user to check the network.
                Util.toastMessage(context, "操作失败,请检查网络. ");
            }
        });
    }

    /**
     * Stores the server's total and current page, which the pull-up handler compares.
     */
    private void mesureMore(int total, int page) {
        totalPage = total;
        currentPage = page;
    }

}
