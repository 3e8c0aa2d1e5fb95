/*
 * Shows a paged, pull-to-refresh list of books for one type, fetched from the server page by page
 * and appended to a list that backs the adapter. init builds the view, adapter and listeners; it
 * runs either from the two-argument constructor or lazily in onCreateView. Pulling down, a
 * MSG_REFRESH message and a RESULT_OK return from the detail screen all clear the list and reload
 * page 1. Pulling up requests the next page while currentPage is below totalPage. Each successful
 * response sets both paging counters from the server and ends the refresh indicator.
 */
package com.belvaro.utop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.belvaro.utop.activity.V12UtopBookDesc;
import com.belvaro.utop.adapter.BookListAdapter;
import com.belvaro.utop.model.BookBean;
import com.belvaro.utop.model.RespBookList;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends Fragment implements Handler.Callback {
	
    public static final int MSG_REFRESH = 0x01;
    
    private int type;
    private Handler handler;
    private View mContent;
    private PullToRefreshListView listView;
    private BookListAdapter bookListAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private List<BookBean> data = new ArrayList<BookBean>();
    private Context context;
    private int currentPage = 1;
    /**
     * This stays MAX_VALUE until the first response arrives, so pulling up always sends a request
     * before the real page count is known.
     */
    private int totalPage = Integer.MAX_VALUE;
    private boolean hasCome = false;
    
    public BookFragment() {
    }
    
    /**
     * This builds the view at once with the given context. The no-argument constructor leaves init
     * to onCreateView, which uses the activity as the context.
     */
    public BookFragment(Context context, int type) {
        this.context = context;
        this.type = type;
        init();
    }

    /**
     * 下拉刷新
     * 		上拉加载更多
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        	data.clear();
        	// The adapter is notified at once, so the emptied list is drawn before the request
        	// returns.
        	bookListAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (currentPage < totalPage) {
                // currentPage is not advanced here; mesureMore sets it from the response. For
                // example, on page 2 of 5 this requests page 3, and the reply sets currentPage to
                // 3.
                getData(currentPage + 1);
            } else {
                // When no pages remain, no request is sent. After one second the pull-up indicator
                // is ended and a toast is shown.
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
        handler = new Handler(this);
        mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_book, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        // The handler is passed to the adapter; any MSG_REFRESH message that reaches it reloads
        // page 1 through handleMessage.
        bookListAdapter = new BookListAdapter(context, data, handler);
        listView.setAdapter(bookListAdapter);
        listView.setOnRefreshListener(refreshListener2);
        listView.setEmptyView(new EmptyView(context).contentView);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContent == null) {
            context = getActivity();
            if (savedInstanceState != null) {
                // After the fragment is recreated, type is restored from the bundle. Without a
                // saved value it keeps the field value, which is 0 after the no-argument
                // constructor.
                type = savedInstanceState.getInt("type", type);
            }
            init();
        }
        // mContent outlives view re-creation, so it must be detached from its previous parent
        // before it is returned again.
        ViewGroup parent = (ViewGroup) mContent.getParent();
        if (parent != null) {
            parent.removeView(mContent);
        }
        return mContent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    private void go2Desc(int pos) {
    	
        Intent intent = new Intent(context, V12UtopBookDesc.class);
        intent.putExtra("bean", data.get(pos));
        startActivityForResult(intent, 0);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
           // Position is reduced by one before indexing data, so position 0 is treated as a header
           // row. Tapping the first book therefore opens data.get(0).
           go2Desc(position-1);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                data.clear();
                currentPage = 1;
                getData(currentPage);
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            // The prefix this is required here because the Intent parameter named data hides the
            // list field.
            this.data.clear();
            currentPage = 1;
            getData(currentPage);
        }
    }

    /**
     * The parameter hides the field; the field changes only when mesureMore applies the server's
     * values.
     */
    private void getData(int currentPage) {
        HttpInterfaceImpl.getInstance().getSubscribeList(context,type, currentPage, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                super.onSuccess(resp);
                try {
                	Log.e("BookFrament", "getDataresp.result=="+resp.result);
                    // A parse error or a null field is caught and dropped. The finally block still
                    // dismisses the dialog and ends the refresh, so the list simply stays as it
                    // was.
                    RespBookList respBookList = new Gson().fromJson(resp.result,RespBookList.class);
                    mesureMore(respBookList.getTotalPage(), respBookList.getCurrentPage());
                    // New items are appended, so earlier pages stay in the list until one of the
                    // reload paths clears it.
                    data.addAll(respBookList.getRendreingsList());
                    bookListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                } finally {
                    Util.dismissDialog();
                    listView.onRefreshComplete();
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // On failure the list and the paging counters stay unchanged, so the next pull-up
                // requests the same page again.
                listView.onRefreshComplete();
            }
        });
    }

    private void mesureMore(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    public void loadData() {
        // hasCome is set as soon as the request is sent, not when it succeeds. A failed first load
        // is therefore not retried by later calls.
        if(!hasCome){
            getData(currentPage);
            hasCome = true;
        }
    }
    @Override
    public void onResume() {
    	super.onResume();
    	// onResume and onPause pair the page start and page end under the same page name.
    	MobclickAgent.onPageStart("MainScreen"); //统计页面("MainScreen"为页面名称，可自定义)
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("MainScreen"); 
    }
}
