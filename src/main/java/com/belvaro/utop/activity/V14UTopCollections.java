/*
 * Lists the collection categories from a string array and opens V31CollectActivity for the tapped
 * one. The row position picks both the title and the search type, so the array and SEARCH_TYPES
 * must keep the same order.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 我的收藏：收藏类别列表，点一类打开 V31CollectActivity(searchType, title)
 */
public class V14UTopCollections extends BaseActivity implements AdapterView.OnItemClickListener {
	// 与 R.array.tab_collection_types 的顺序一致
	private static final int[] SEARCH_TYPES = { 1, 2, 4, 5, 6, 7, 8 };
	private String[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity_list);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.tab_collections_title);
		// Must have no more than seven entries, or a tap past the seventh row would index beyond
		// SEARCH_TYPES.
		titles = getResources().getStringArray(R.array.tab_collection_types);
		ListView listView = (ListView) findViewById(R.id.tab_listView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, V31CollectActivity.class);
		// Tapping the third row, for example, sends searchType 4 with the third title; this screen
		// never sends 3.
		intent.putExtra("searchType", SEARCH_TYPES[position]);
		intent.putExtra("title", titles[position]);
		startActivity(intent);
	}
}
