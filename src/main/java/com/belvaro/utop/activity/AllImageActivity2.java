/*
 * Hosts two UIFragment tabs, the V30 plan list and the V30 designer list, in R.id.content, and a
 * search bar over them. Tapping the search button opens the bar. Clicking the edit box shows a
 * keyword fragment in fContent. The keyboard's search action saves the keyword to the local
 * database once per name, then goResult hides the overlay and refreshData sets the keyword on the
 * current tab and reloads it. Cancel reloads with an empty keyword. A "UTopDesignerSearch"
 * EventBus message triggers the same reload; registration happens in onCreate and ends in
 * onDestroy.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utop.fragment.SearchKeyFragmentSupport;
import com.belvaro.utop.fragment.UIFragment;
import com.belvaro.utop.fragment.V30DesignersFragment;
import com.belvaro.utop.fragment.V30ImagePlanFragment;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopKeyWords;
import com.belvaro.utop.util.DoDate;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 改造的效果图(支持搜索功能)
 */
public class AllImageActivity2 extends FragmentActivity implements View.OnClickListener {

    private ImageView mimageView_back;//返回

    private Button btn_designers;

    /**
     * Opened in onCreate as "DB_UTOP", version 2, with no upgrade listener; stores saved search
     * keywords.
     */
    private DbUtils dbUtils;//数据库

    /**
     * Index 0 is the plan fragment and index 1 the designer fragment; their keyword and hasCome
     * fields are written directly from here.
     */
    private List<UIFragment> framentList = new ArrayList<>();

    public int currentPage = 1;//处于第几页

    private Button btn_renderings, btn_search;

    private int curTab = 0;

    public boolean hasCome = false;

    /*搜索框*/
    private View layout_search;//搜索layout

    private TextView txtCancel;
    private EditText edContent;

    /**
     * Hosts the keyword fragment: VISIBLE while choosing, GONE once results show, INVISIBLE after
     * cancel.
     */
    private LinearLayout fContent;//内容载体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_image_layout2);
        // Created before any click can reach saveKey, which uses it.
        dbUtils = DbUtils.create(this, "DB_UTOP", 2, null);
        UILApplication.logOperator.add(new TLog("查看装修方案.", "34", DoDate.getLocalTime()));
        // Must precede any post with the "UTopDesignerSearch" tag, or that message is not
        // delivered here.
        EventBus.getDefault().register(this);
        initView();
        init();
    }

    private void initView() {
        fContent = (LinearLayout) findViewById(R.id.fContent);
        layout_search = findViewById(R.id.layout_search);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(this);
        edContent = (EditText) findViewById(R.id.edContent);
        // The IME search action saves and runs the query; a plain click on the box shows the
        // keyword list.
        edContent.setOnEditorActionListener(actionListener);
        edContent.setOnClickListener(this);
        btn_renderings = (Button) findViewById(R.id.btn_renderings);
        btn_renderings.setOnClickListener(this);
        btn_designers = (Button) findViewById(R.id.btn_designers);
        btn_designers.setOnClickListener(this);
        mimageView_back = (ImageView) findViewById(R.id.imageView_back);
        mimageView_back.setOnClickListener(this);

        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
    }

    private void init() {
        V30ImagePlanFragment one = new V30ImagePlanFragment(this);
        V30DesignersFragment two = new V30DesignersFragment(this);

        framentList.add(one); // V30 装修方案
        framentList.add(two); // V30 设计师

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only tab 0 loads at start.
        framentList.get(curTab).loadData();
        transaction.replace(R.id.content, framentList.get(curTab));//这一步就是由这个fragment替换别的fragment
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.imageView_back: {
                closeInputWindow();
                AllImageActivity2.this.finish();
                break;
            }
            case R.id.btn_renderings: {
                // Tapping the active tab again does nothing. Each fragment keeps its own last
                // keyword, so switching back reloads with that keyword.
                if (curTab != 0) {
                    curTab = 0;
                    if (framentList.get(curTab) != null) {
                        framentList.get(curTab).loadData();
                        transaction.replace(R.id.content, framentList.get(curTab));//这一步就是由这个fragment替换别的fragment
                        transaction.commit();
                    }
                    btn_renderings.setBackgroundResource(R.drawable.ic_zuobian_s);
                    btn_designers.setBackgroundResource(R.drawable.ic_youbian_n);
                    btn_renderings.setTextColor(getResources().getColor(R.color.white));
                    btn_designers.setTextColor(getResources().getColor(R.color.title_text_color));
                }
                break;
            }
            case R.id.btn_designers: {
                if (curTab != 1) {
                    curTab = 1;
                    btn_renderings.setBackgroundResource(R.drawable.ic_zuobian_n);
                    btn_designers.setBackgroundResource(R.drawable.ic_youbian_s);
                    btn_renderings.setTextColor(getResources().getColor(R.color.title_text_color));
                    btn_designers.setTextColor(getResources().getColor(R.color.white));
                    if (framentList.get(curTab) != null) {
                        framentList.get(curTab).loadData();
                        transaction.replace(R.id.content, framentList.get(curTab));//这一步就是由这个fragment替换别的fragment
                        transaction.commit();
                    }
                }
                break;
            }
            case R.id.btn_search: {
                go2Search();
                break;
            }
            case R.id.edContent: {
                goSearch();
                break;
            }
            case R.id.txtCancel: {
                // Clearing the text and calling refreshData("") drops the filter on the current
                // tab only.
                edContent.setText("");
                edContent.clearFocus();
                layout_search.setVisibility(View.GONE);
                fContent.setVisibility(View.INVISIBLE);
                closeInputWindow();
                refreshData("");
                break;
            }
            default:
                break;
        }
    }

    /*展示搜索关键字页面*/
    public void goSearch() {
        fContent.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fContent, new SearchKeyFragmentSupport.SearchKeyFragment());
        // Pops the top back-stack entry, if any; this replace itself is not added to the back
        // stack.
        fm.popBackStack();//移除当前展示的fragment
        ft.commit();
    }

    /*搜索事件*/
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH: // 搜索
                    // The trimmed text is used. Returning true consumes the search action; any
                    // other action returns false and keeps default handling.
                    saveKey(v.getText().toString().trim());
                    return true;
            }
            return false;
        }
    };

    /*写入数据库*/
    private void saveKey(String keyWords) {
        try {
            // An empty keyword is not saved, but finally still calls goResult(""), which reloads
            // unfiltered.
            if (!TextUtils.isEmpty(keyWords)) {
                // Duplicates are detected by name with cType 3, and an existing row is left
                // unchanged. The stored date is a java.sql.Date built from the current millis.
                UTopKeyWords obj = dbUtils.findFirst(Selector.from(UTopKeyWords.class).where("name", "=", keyWords).and("cType", "=", 3));
                if (obj == null) {
                    dbUtils.saveBindingId(new UTopKeyWords(keyWords, new Date(new java.util.Date().getTime()), 3));
                }
            }
        } catch (DbException e) {
            // A database failure is only printed; the results are still shown through finally.
            e.printStackTrace();
        } finally {
            closeInputWindow();
            goResult(keyWords);
        }
    }

    /*去结果页面*/
    public void goResult(String keyWords) {
        closeInputWindow();
        fContent.setVisibility(View.GONE);
        edContent.setText(keyWords);
        // Places the cursor after the text just set.
        edContent.setSelection(edContent.getText().length());
        refreshData(keyWords);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hides the keyboard so it does not stay open while the activity is paused.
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
        // performClick runs the edContent case of onClick, which calls goSearch, so the keyword
        // list appears at once.
        edContent.performClick();
        openInputWindow();
    }

    @Subscriber(tag = "UTopDesignerSearch")
    private void UTopDesignerSearch(String msg) {
        // Updates whichever tab is current, using the posted string as its keyword.
        framentList.get(curTab).keyword = msg;
        framentList.get(curTab).hasCome = false;
        framentList.get(curTab).loadData();
    }

    private void refreshData(String keyWords) {
        framentList.get(curTab).keyword = keyWords;
        // hasCome is cleared before every reload, here and in the subscriber.
        framentList.get(curTab).hasCome = false;
        framentList.get(curTab).loadData();
    }

    public void closeInputWindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, which works whether or not the box has focus.
        imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
    }

    public void openInputWindow() {
        // Focus comes first so that showSoftInput targets this box; SHOW_FORCED asks the keyboard
        // to open even without an explicit user request.
        edContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edContent, InputMethodManager.SHOW_FORCED);
    }
}
