package com.belvaro.utop.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.belvaro.utop.model.UTopKeyWords;

import java.sql.Date;

import org.simple.eventbus.EventBus;

/**
 * 工人搜索：保存关键字（cType 2），以 "UTopWorkerSearch" 发给工人列表后关闭
 */
public class UTopWorkerSearch extends BaseActivity implements View.OnClickListener {
	private EditText edContent;
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbUtils = DbUtils.create(this, "DB_UTOP", 2, null);
		setContentView(R.layout.utop_foreman_search);
		findViewById(R.id.txtCancel).setOnClickListener(this);
		edContent = (EditText) findViewById(R.id.edContent);
		edContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					saveKey(v.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
		String keyword = getIntent().getStringExtra("keyword");
		if (!TextUtils.isEmpty(keyword)) {
			edContent.setText(keyword);
			edContent.setSelection(edContent.getText().length());
		}
	}

	private void saveKey(String keyWords) {
		try {
			if (!TextUtils.isEmpty(keyWords)) {
				UTopKeyWords obj = dbUtils.findFirst(Selector.from(UTopKeyWords.class).where("name", "=", keyWords).and("cType", "=", 2));
				if (obj == null) {
					dbUtils.saveBindingId(new UTopKeyWords(keyWords, new Date(new java.util.Date().getTime()), 2));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
			EventBus.getDefault().post(keyWords, "UTopWorkerSearch");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtCancel) {
			finish();
		}
	}
}
