package com.belvaro.utop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvaro.utop.fragment.DecorationDirayFragment;

/**
 * 装修日记(全部标签)的独立页面，承载 DecorationDirayFragment
 */
public class DecorationDiaryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity_fragment);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.tab_diary_title);
		DecorationDirayFragment diaryFragment = new DecorationDirayFragment(this, -1);
		getSupportFragmentManager().beginTransaction().replace(R.id.tab_fl_content, diaryFragment).commit();
		diaryFragment.loadData();
	}
}
