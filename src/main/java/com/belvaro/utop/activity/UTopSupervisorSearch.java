/*
 * A keyword search screen. Pressing the keyboard's search action stores the keyword once in the
 * local DB_UTOP database with type 5, posts it on the default EventBus under the tag
 * UTopSupervisorSearch, and closes the screen. The content area shows
 * SearchKeyFragmentSupportSupervisor.SearchKeyFragment; it is placed on create and again whenever
 * the edit box is tapped.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utop.fragment.SearchKeyFragmentSupportSupervisor;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopKeyWords;
import com.belvaro.utop.util.DoDate;

import java.sql.Date;

import org.simple.eventbus.EventBus;

/**
 * 监理搜索
 */
public class UTopSupervisorSearch extends BaseActivity implements View.OnClickListener {

	private DbUtils dbUtils;// 数据库操作类
	private EditText edContent;

	/**
	 * Handles only the search IME action; returning false for other actions leaves them to the
	 * default handling.
	 */
	private TextView.OnEditorActionListener actionListener=new TextView.OnEditorActionListener(){

		@Override
		public boolean onEditorAction(TextView v,int actionId,KeyEvent event){
			boolean handled=false;
			if(actionId==EditorInfo.IME_ACTION_SEARCH){
				String key=v.getText().toString().trim();
				saveKey(key);
				handled=true;
			}
			return handled;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens or creates the database at version 2, with no upgrade listener.
		dbUtils = DbUtils.create(this, "DB_UTOP",2,null);
		setContentView(R.layout.utop_design_search);
		UILApplication.logOperator.add(new TLog("监理搜索.", "42", DoDate.getLocalTime()));
		findView();
		initData();
	}

	/**
	 * 实例化对象
	 */
	private void findView() {
		findViewById(R.id.txtCancel).setOnClickListener(this);
		edContent = (EditText) findViewById(R.id.edContent);
		edContent.setOnEditorActionListener(actionListener);
		edContent.setOnClickListener(this);
	}

	/**
	 * 保存搜索关键字
	 * @param keyWords
	 */
	private void saveKey(String keyWords) {
		try {

			// An empty or whitespace-only keyword is not stored, but it still reaches the finally
			// block.
			if (!TextUtils.isEmpty(keyWords)) {
				// Looks up an entry with the same name and type 5, so a repeated keyword is saved
				// only once.
				UTopKeyWords keys = dbUtils.findFirst(Selector
						.from(UTopKeyWords.class).where("name", "=", keyWords).and("cType", "=", 5));
				if (keys == null) {
					dbUtils.saveBindingId(new UTopKeyWords(keyWords,
							new Date(new java.util.Date().getTime()),5));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally{
			// Runs whether saving succeeded, threw a DbException or was skipped, so even an empty
			// keyword is posted and the screen closes.
			closeSoftInput();
			goResult(keyWords);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		String keyword=getIntent().getStringExtra("keyword");
		if(!TextUtils.isEmpty(keyword)){
			edContent.setText(keyword);
			// Puts the cursor after the prefilled text.
			edContent.setSelection(edContent.getText().length());
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment bf = new SearchKeyFragmentSupportSupervisor.SearchKeyFragment();
		ft.replace(R.id.fContent, bf);
		// Popping the back stack before committing drops any earlier entry; this replace is not
		// added to the back stack itself.
		fm.popBackStack();
		ft.commit();
	}

	/**
	 * 执行搜索
	 * @param keyWords
	 */
	public void goResult(String keyWords) {
		// Closes the keyboard here too, so callers other than saveKey get the same behavior.
		closeSoftInput();
		edContent.setText(keyWords);
		edContent.setSelection(edContent.getText().length());
		// Subscribers for the tag UTopSupervisorSearch receive the keyword; it is posted before
		// finish, while this activity still exists.
		EventBus.getDefault().post(keyWords, "UTopSupervisorSearch");
		finish();
	}

	/**
	 * 搜索记录
	 */
	public void goSearch() {
		// Repeats the fragment swap from initData when the edit box is tapped.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment bf = new SearchKeyFragmentSupportSupervisor.SearchKeyFragment();
		ft.replace(R.id.fContent, bf);
		fm.popBackStack();
		ft.commit();
	}


	@Override
	public void onClick(View v) {
		int vID = v.getId();
		switch (vID) {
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

	/**
	 * 关闭软键盘
	 */
	private void closeSoftInput(){
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edContent.getWindowToken(),0);
	}
	
}
