/*
 * Shows the worker search history kept in the local DB_UTOP database and lets the user rerun a
 * keyword or clear the list. The outer activity only forwards onCreate, and the nested fragment
 * does the work; it must be hosted by V30UtopWork, whose goResult receives a tapped keyword.
 * onCreate prepares the adapter over dataRecord, the clear footer and the database. onCreateView
 * then attaches them and calls getData, which appends up to 15 cType 2 rows ordered by date
 * descending. clearHistory deletes those same rows and empties dataRecord.
 */
package com.belvaro.utop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V30UtopWork;
import com.belvaro.utop.adapter.UTopKeyWordsAdapter;
import com.belvaro.utop.model.UTopKeyWords;

import java.util.ArrayList;
import java.util.List;

/**
 * 工人 搜索 历史记录页面
 *
 */
public class SearchKeyFragmentSupportWorler extends FragmentActivity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	public static class SearchKeyFragment extends Fragment{
		
		private View contentView;
		V30UtopWork mContxt;
		private ListView listView;
		private View footerView;
		private UTopKeyWordsAdapter wordsAdapter;
		List<UTopKeyWords> dataRecord=new ArrayList<UTopKeyWords>();
		private DbUtils dbUtils;
		
		private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Tapping the footer, which follows the last keyword, gives a position equal to
				// dataRecord.size(), for example 4 with 4 keywords, so the tap is ignored.
				if (position >= dataRecord.size()) return;
				mContxt.goResult(dataRecord.get(position).getName());
			}
		};
		
		private View.OnClickListener removeListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearHistory();
			}
		};

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A host other than V30UtopWork throws ClassCastException at this cast.
			mContxt= (V30UtopWork) getActivity();
			wordsAdapter=new UTopKeyWordsAdapter(mContxt, dataRecord);
			footerView= LayoutInflater.from(mContxt).inflate(R.layout.utop_design_search_footer, null);
			footerView.findViewById(R.id.clear).setOnClickListener(removeListener);
			dbUtils= DbUtils.create(mContxt, "DB_UTOP", 2, null);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			contentView= inflater.inflate(R.layout.utop_search_fragment_key, container, false);
			listView= (ListView) contentView.findViewById(R.id.listView);
			listView.setOnItemClickListener(itemClickListener);
			// The footer is added before setAdapter, as ListView on older Android releases
			// requires.
			listView.addFooterView(footerView);
			listView.setAdapter(wordsAdapter);
			getData();
			return contentView;
		}
		
		final void clearHistory(){
			try {
				// Removes only the UTopKeyWords rows with cType 2, the ones shown here.
				dbUtils.delete(UTopKeyWords.class, WhereBuilder.b("cType", "=", 2));
				dataRecord.clear();
				// Runs only after a successful delete; on DbException the shown list is kept and a
				// toast appears.
				wordsAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				Toast.makeText(mContxt, "暂时无法删除历史纪录", Toast.LENGTH_SHORT).show();
			}
		}
		
		private void getData(){
			List<UTopKeyWords> tempArray = null;
			try {
				tempArray = dbUtils.findAll(Selector.from(UTopKeyWords.class).where("cType","=", 2).orderBy("date",true).limit(15));
				if(tempArray!=null&&tempArray.size()!=0){
					dataRecord.addAll(tempArray);
					wordsAdapter.notifyDataSetChanged();
				}
			} catch (DbException e) {
				// A read failure is only logged, leaving dataRecord as it was.
				e.printStackTrace();
			}
		}
	}
}
