/*
 * Hosts the supervisor list in a ViewPager and drives its keyword search. The pager holds a single
 * V12Supervisor and currentTab stays 0, so every reload goes to that fragment. A keyword arrives
 * from the keyboard's search action, from the cancel button or from an EventBus message tagged
 * UTopSupervisorSearch. Each path ends in refreshData, which stores the keyword in the fragment,
 * clears its hasCome flag and calls loadData. The first load waits until the window first gains
 * focus, and each keyword typed here is stored once in a local database.
 */
package com.belvaro.utop.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopKeyWords;
import com.belvaro.utop.util.DoDate;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class V12SupervisorList extends FragmentActivity implements View.OnClickListener {
    /**
     * Local database handle opened in onCreate and used only to record searched keywords.
     */
    private DbUtils dbUtils;
    private QTTFragmentPagerAdapter<UIFragment> designerPagerAdapter;

    private ViewPager mPager; // 页卡内容
    private List<UIFragment> fragments = new ArrayList<UIFragment>(); // Tab页面列表
    private int currentTab = 0; // 当前页卡编号
    private FragmentActivity mContext;

    private LinearLayout fContent;
    private EditText edContent;
    private TextView txtCancel;
    private View layout_search;

    /**
     * Guards onWindowFocusChanged so the first load runs once, not each time focus returns.
     */
    boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v12utop_supervisor);
        dbUtils = DbUtils.create(this, "DB_UTOP", 2, null);
        UILApplication.logOperator.add(new TLog("查看监理列表.", "51", DoDate.getLocalTime()));
        // Registered here and unregistered in onDestroy, so the @Subscriber method receives
        // searches only while the activity exists.
        EventBus.getDefault().register(this);
        findView();
        initData();
    }

    private void findView() {
        mContext = this;
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imageView_search).setOnClickListener(this);

        fContent = (LinearLayout) findViewById(R.id.fContent);
        layout_search = findViewById(R.id.layout_search);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(this);

        edContent = (EditText) findViewById(R.id.edContent);
        edContent.setOnEditorActionListener(actionListener);
        edContent.setOnClickListener(this);
    }

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean flag = false;
            // Only the keyboard's search action is handled; returning false for any other action
            // leaves it to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                saveKey(v.getText().toString().trim());
                flag = true;
            }
            return flag;
        }
    };

    /**
     * A keyword is stored only if no row with the same name and cType 5 exists, so searching "abc"
     * twice saves one row. The finally block runs the search even when name is empty or the
     * database throws; an empty name reloads the list with no keyword.
     */
    private void saveKey(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                UTopKeyWords keyWord = dbUtils.findFirst(Selector.from(UTopKeyWords.class).where("name", "=", name).
                        and("cType", "=", 5));
                if (keyWord == null) {
                    dbUtils.saveBindingId(
                            new UTopKeyWords(
                                    name,
                                    new Date(new java.util.Date().getTime()),
                                    5
                            ));
                }
            }
        } catch (DbException ex) {
            ex.printStackTrace();
        } finally {
            closeInputWindow();
            goResult(name);
        }
    }

    /**
     * Hides the suggestion area and puts the key in the search box with the cursor at its end,
     * then reloads the list for it.
     */
    public void goResult(final String key) {
        closeInputWindow();
        fContent.setVisibility(View.GONE);
        edContent.setText(key);
        edContent.setSelection(edContent.getText().length());
        refreshData(key);
    }

    private void initData() {
        mPager = (ViewPager) findViewById(R.id.pager);
        // Built with the activity as context, so the fragment inflates its view before the pager
        // attaches it.
        fragments.add(new V12Supervisor(mContext));

        designerPagerAdapter = new QTTFragmentPagerAdapter<UIFragment>(getSupportFragmentManager(), fragments);

        mPager.setAdapter(designerPagerAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first load waits for the first focus gain rather than running in onCreate; later
        // focus changes do nothing.
        if (hasFocus && isFrist) {
            isFrist = false;
            mPager.setCurrentItem(currentTab);
            fragments.get(currentTab).loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imageView_search:
                go2Search();
                break;
            case R.id.edContent:
                goSearch();
                break;
            case R.id.txtCancel:
                // Cancel clears the keyword, hides the search bar and reloads the list without a
                // keyword.
                edContent.setText("");
                layout_search.setVisibility(View.GONE);
                fContent.setVisibility(View.INVISIBLE);
                closeInputWindow();
                refreshData("");
                break;
        }
    }

    public void goSearch() {
        fContent.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each tap replaces whatever search-key fragment fContent held with a new one.
        ft.replace(R.id.fContent, new SearchKeyFragmentSupportSupervisor.SearchKeyFragment());
        fm.popBackStack();
        ft.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        edContent.requestFocus();
        edContent.performClick();
        openInputWindow();
    }

    /**
     * EventBus calls this for posts with this tag; the message is used directly as the keyword.
     */
    @Subscriber(tag = "UTopSupervisorSearch")
    private void UTopSupervisorSearch(String msg) {
        refreshData(msg);
    }

    /**
     * Clearing hasCome makes loadData run again instead of skipping, which restarts at page 1 with
     * the new keyword.
     */
    private void refreshData(String keyword) {
        fragments.get(currentTab).keyword = keyword;
        fragments.get(currentTab).hasCome = false;
        fragments.get(currentTab).loadData();
    }

    private void closeInputWindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
    }

    public void openInputWindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(edContent, InputMethodManager.SHOW_FORCED);
    }
}
