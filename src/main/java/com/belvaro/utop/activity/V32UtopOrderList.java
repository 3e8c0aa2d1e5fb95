/*
 * Shows service orders in three swipeable tabs, each a V32OrderFragment built with a type code,
 * and keeps the shown tab's data fresh. The Intent's type extra chooses the starting tab, which is
 * loaded in initData and again on the first window focus. Page changes load the newly selected tab
 * and record it in currentTab. Refreshes arrive through the updateOrder and updateOrderFromDesc
 * EventBus tags, which refresh the current tab, and through the RELOAD_SERVICEORDER_INFO
 * broadcast, which refreshes the first tab. Both registrations are made in onCreate and removed in
 * onDestroy.
 */
package com.belvaro.utop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.fragment.V32OrderFragment;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类名：V32UtopOrderList
 * 描 述:服务订单列表
 */
public class V32UtopOrderList extends FragmentActivity {
    /**
     * Action sent by V31UtopWalletPay after a payment started from the service list; received here
     * by LoadCastReceiver.
     */
    public static final String RELOAD_SERVICEORDER_INFO = "reload_serviceOrder_info";

    /**
     * Type codes handed to the fragments; their tab positions are 0 for TYPE_SJS, 1 for TYPE_JL
     * and 2 for TYPE_ALL, following the order in which initData adds them.
     */
    private static final int TYPE_ALL = -1;
    private static final int TYPE_SJS = 1;
    private static final int TYPE_JL = 2;


    private QTTFragmentPagerAdapter<V32OrderFragment> designerPagerAdapter;
    private PagerSlidingTabStrip mPageTabs;
    private ViewPager mPager;
    private List<V32OrderFragment> fragments = new ArrayList<>();

    /**
     * Index of the tab chosen from the intent or last selected; the EventBus handlers and
     * onActivityResult act on the fragment at this index.
     */
    private int currentTab = 0;
    /**
     * True until the window first gains focus; onWindowFocusChanged uses it to run its reload
     * once.
     */
    boolean isFrist = true;

    private LoadCastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v12utop_order_list);
        // Records entry to this screen in the shared operation log, stamped with the local time.
        UILApplication.logOperator.add(new TLog("进入服务订单.", "66", DoDate.getLocalTime()));
        EventBus.getDefault().register(this);
        findView();
        initData();
        //注册刷新数据广播
        receiver = new LoadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(RELOAD_SERVICEORDER_INFO);
        registerReceiver(receiver, intentFilter);
    }


    private void findView() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Search();
            }
        });
    }

    private void initData() {
        String[] mTabTitle = getResources().getStringArray(R.array.tab_names_service_order);
        mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mPageTabs.setTabPaddingLeftRight(0);

        mPager = (ViewPager) findViewById(R.id.pager);
        // The add order fixes each fragment's tab index, so it has to stay in step with the titles
        // in tab_names_service_order and with the type switch below.
        fragments.add(new V32OrderFragment(this, TYPE_SJS));
        fragments.add(new V32OrderFragment(this, TYPE_JL));
        fragments.add(new V32OrderFragment(this, TYPE_ALL));

        designerPagerAdapter =
                new QTTFragmentPagerAdapter<>(getSupportFragmentManager(), fragments, mTabTitle);
        mPager.setAdapter(designerPagerAdapter);
        mPageTabs.setViewPager(mPager);
        mPageTabs.setOnPageChangeListener(onPageChangeListener);

        mPageTabs.setTextColor(getResources().getColor(R.drawable.txt_design_color));
        mPageTabs.setTextSize(getResources()
                .getDimensionPixelSize(R.dimen.tab_text_size));
        // A missing type defaults to TYPE_SJS, which is tab 0. An unknown value keeps currentTab
        // at 0 but loads nothing here, leaving the first load to onWindowFocusChanged.
        int type = getIntent().getIntExtra("type", TYPE_SJS);
        switch (type) {
            case TYPE_ALL:
                currentTab = 2;
                mPager.setCurrentItem(currentTab);
                fragments.get(currentTab).loadData();
                break;
            case TYPE_SJS:
                currentTab = 0;
                mPager.setCurrentItem(currentTab);
                fragments.get(currentTab).loadData();
                break;
            case TYPE_JL:
                currentTab = 1;
                mPager.setCurrentItem(currentTab);
                fragments.get(currentTab).loadData();
                break;
            default:
                break;
        }

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus: it reselects the chosen tab and loads it again, so the
        // starting tab is loaded even when initData skipped it.
        if (hasFocus && isFrist) {
            isFrist = false;
            mPager.setCurrentItem(currentTab);
            fragments.get(currentTab).loadData();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "updateOrder")
    private void updateOrder(String reload) {
        // Refreshes only the tab in view; the other tabs pick up changes when selected, because
        // onPageSelected loads them.
        fragments.get(currentTab).refresh();
        Log.e("V32UtopOrderList", "updateOrder updateOrder currentTab===" + currentTab);
    }

    @Subscriber(tag = "updateOrderFromDesc")
    private void updateOrderFromDesc(String reload) {
        fragments.get(currentTab).refresh();
        Log.e("V32UtopOrderList", "updateOrder updateOrderFromDesc===" + currentTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any child activity returning RESULT_OK reloads the current tab, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            fragments.get(currentTab).loadData();
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Positions past the end of the fragment list are ignored and leave currentTab
                    // unchanged; otherwise currentTab follows the position even when the slot is
                    // null.
                    if (position < fragments.size()) {
                        if (null != fragments.get(position)) {
                            fragments.get(position).loadData();
                            currentTab = position;
                        } else
                            currentTab = position;
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            };


    private void go2Search() {
        Intent intent = new Intent(this, UTopDesignSearch.class);
        startActivity(intent);
    }


    /**
     * 侦听自定义广播事件
     */
    public class LoadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragments != null) {
                // Refreshes the first tab (TYPE_SJS), whichever tab is showing.
                V32OrderFragment fragment = (V32OrderFragment) fragments.get(0);
                fragment.refresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng can measure the time spent on this
        // screen.
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
