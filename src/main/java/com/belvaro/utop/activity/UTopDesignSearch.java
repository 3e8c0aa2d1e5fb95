/*
 * Lets the user enter a search keyword, stores each new non-empty keyword in the local "DB_UTOP"
 * database under category 3, then posts it on the EventBus with the tag "UTopDesignerSearch" and
 * closes. onCreate opens the database and logs the visit, then calls findView before initData
 * because initData writes into edContent. A keyword fragment fills the fContent container at
 * startup and again when the text field is tapped.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.belvaro.utop.fragment.SearchKeyFragmentSupport;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopKeyWords;
import com.belvaro.utop.util.DoDate;

import java.sql.Date;

import org.simple.eventbus.EventBus;

public class UTopDesignSearch extends BaseActivity implements View.OnClickListener {
	private DbUtils dbUtils;
	private EditText edContent;
	private LinearLayout mTopLayout;
	private TextView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Database version 2 with no upgrade listener.
		dbUtils = DbUtils.create(this, "DB_UTOP",2,null);
		setContentView(R.layout.utop_design_search);
		// Records the visit with code "40" and the local time in the shared operation log.
		UILApplication.logOperator.add(new TLog("设计师搜索.", "40", DoDate.getLocalTime()));
		findView();
		initData();
	}

	private void findView() {
		mTopLayout = (LinearLayout) findViewById(R.id.topLayer);
		cancel = (TextView) findViewById(R.id.txtCancel);
		cancel.setOnClickListener(this);
		edContent = (EditText) findViewById(R.id.edContent);
		edContent.setOnEditorActionListener(actionListener);
		edContent.setOnClickListener(this);
	}

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the keyboard's search action is handled and consumed; returning false lets
			// every other action keep its default behaviour.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				saveKey(v.getText().toString().trim());
				return true;
			}
			return false;
		}
	};

	/**
	 * Looks up the keyword with category 3 first, so a repeated keyword is stored only once. An
	 * empty keyword skips the database but still reaches goResult in the finally block, and a
	 * DbException is printed without stopping the search.
	 */
	private void saveKey(String keyWords) {
		try {
			if (!TextUtils.isEmpty(keyWords)) {
				UTopKeyWords obj = dbUtils.findFirst(Selector.from(UTopKeyWords.class).where("name", "=", keyWords).and("cType", "=", 3));
				if (obj == null) {
					// The timestamp is the current time in milliseconds, wrapped as a
					// java.sql.Date.
					dbUtils.saveBindingId(new UTopKeyWords(keyWords, new Date(new java.util.Date().getTime()), 3));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			closeSoftInput();
			goResult(keyWords);
		}
	}

	private void initData() {
		String keyword = getIntent().getStringExtra("keyword");
		if(!TextUtils.isEmpty(keyword)) {
			edContent.setText(keyword);
			// Puts the cursor after the prefilled keyword.
			edContent.setSelection(edContent.getText().length());
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent, new SearchKeyFragmentSupport.SearchKeyFragment());
		// Pops the top back-stack entry, if any, before the replacement is committed.
		fm.popBackStack();
		ft.commit();
	}
	
	
	public void goResult(String keyWords) {
		closeSoftInput();
		edContent.setText(keyWords);
		edContent.setSelection(edContent.getText().length());
		// Subscribers registered for this tag receive the keyword string; the activity then
		// closes.
		EventBus.getDefault().post(keyWords, "UTopDesignerSearch");
		finish();
	}
	
	/**
	 * Same fragment swap as in initData, run when the text field is tapped.
	 */
	public void goSearch() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent, new SearchKeyFragmentSupport.SearchKeyFragment());
		fm.popBackStack();
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCancel:
			finish();
			break;
		case R.id.edContent:
			goSearch();
			break;
		default:
			break;
		}
	}

	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses edContent's window token, so edContent must already be bound.
		imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
	}

}
