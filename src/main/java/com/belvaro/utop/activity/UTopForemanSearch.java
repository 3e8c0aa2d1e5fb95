/*
 * Lets the user enter a search keyword, stores each new keyword in the local "DB_UTOP" database
 * under category 4, then posts it on the EventBus with the tag "UTopForemanSearch" and closes.
 * onCreate opens the database and logs the visit, then calls findView before initData, which fills
 * edContent from the "keyword" extra. The fContent container holds a keyword fragment, set at
 * startup and reset whenever the text field is tapped.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utop.fragment.SearchKeyFragmentSupportForeman;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopKeyWords;
import com.belvaro.utop.util.DoDate;

import java.sql.Date;

import org.simple.eventbus.EventBus;

public class UTopForemanSearch extends BaseActivity implements View.OnClickListener {
	private EditText edContent;
	private DbUtils dbUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Database version 2 with no upgrade listener.
		dbUtils = DbUtils.create(this, "DB_UTOP",2, null);
		setContentView(R.layout.utop_foreman_search);
		// Records the visit with code "41" and the local time in the shared operation log.
		UILApplication.logOperator.add(new TLog("工长搜索.", "41", DoDate.getLocalTime()));
		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.txtCancel).setOnClickListener(this);
		edContent = (EditText) findViewById(R.id.edContent);
		edContent.setOnEditorActionListener(actionListener);
		edContent.setOnClickListener(this);
	}
	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Handles and consumes only the keyboard's search action.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				saveKey(v.getText().toString().trim());
				return true;
			}
			return false;
		}
	};
	
	private void saveKey(String keyWords) {
		// The caller trims the text first, so whitespace-only input also becomes "" and is
		// rejected here with a toast, leaving the screen open.
		if("".equals(keyWords)){
			Toast.makeText(this, "请输入关键字...", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
				// Looks up the same name with category 4 so a repeated keyword is not stored
				// twice.
				UTopKeyWords obj = dbUtils.findFirst(Selector.from(UTopKeyWords.class).where("name", "=", keyWords).and("cType", "=", 4));
				if (obj == null) {
					dbUtils.saveBindingId(new UTopKeyWords(keyWords, new Date(new java.util.Date().getTime()), 4));
				}
			} catch (DbException e) {
			// A database error is only printed; the finally block still hides the keyboard and
			// posts the keyword.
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
			edContent.setSelection(edContent.getText().length());
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent, new SearchKeyFragmentSupportForeman.SearchKeyFragment());
		// Pops the top back-stack entry, if any, before the new fragment is committed.
		fm.popBackStack();
		ft.commit();
	}
	
	
	public void goResult(String keyWords) {
		closeSoftInput();
		edContent.setText(keyWords);
		edContent.setSelection(edContent.getText().length());
		// Subscribers to this tag receive the keyword string before the activity finishes.
		EventBus.getDefault().post(keyWords, "UTopForemanSearch");
		finish();
	}
	
	/**
	 * Same fragment swap as in initData.
	 */
	public void goSearch() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent, new SearchKeyFragmentSupportForeman.SearchKeyFragment());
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
		// Needs edContent bound, since its window token identifies the keyboard to hide.
		imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
	}

}
