/*
 * Holds a history fragment that lists up to 15 recent search keywords of one cType, newest first,
 * from the local DB_UTOP database. The rows load when the view is created; tapping a row passes
 * its keyword to the host activity's goResult, and the footer button deletes the stored history.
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
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utop.activity.AllImageActivity2;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopDesignSearch;
import com.belvaro.utop.adapter.UTopKeyWordsAdapter;
import com.belvaro.utop.model.UTopKeyWords;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师/方案 搜索 历史记录页面
 */
public class SearchKeyFragmentSupport extends FragmentActivity {

	/**
	 * Hosted by UTopDesignSearch or AllImageActivity2; shows their cType 3 keywords.
	 */
	public static class SearchKeyFragment extends Fragment {

		/**
		 * Protected so a subclass constructor can change it before getData reads it in
		 * onCreateView.
		 */
		protected int cType = 3;
		private UTopKeyWordsAdapter wordsAdapter;
		private List<UTopKeyWords> dataRecord = new ArrayList<UTopKeyWords>();
		private DbUtils dbUtils;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			wordsAdapter = new UTopKeyWordsAdapter(getActivity(), dataRecord);
			// Opens the DB_UTOP database at version 2 with no upgrade listener.
			dbUtils = DbUtils.create(getActivity(), "DB_UTOP", 2, null);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View contentView = inflater.inflate(R.layout.utop_search_fragment_key, container, false);
			View footerView = inflater.inflate(R.layout.utop_design_search_footer, null);
			footerView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearHistory();
				}
			});
			ListView listView = (ListView) contentView.findViewById(R.id.listView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					// The footer is the last row, at position dataRecord.size(), so tapping it
					// outside the button picks no keyword.
					if (position >= dataRecord.size()) return;
					goResult(dataRecord.get(position).getName());
				}
			});
			listView.addFooterView(footerView);
			listView.setAdapter(wordsAdapter);
			getData();
			return contentView;
		}

		/**
		 * Precondition: the host is UTopDesignSearch or AllImageActivity2; any other host fails
		 * the cast.
		 */
		protected void goResult(String name) {
			if (getActivity() instanceof UTopDesignSearch) {
				((UTopDesignSearch) getActivity()).goResult(name);
			} else {
				((AllImageActivity2) getActivity()).goResult(name);
			}
		}

		final void clearHistory() {
			try {
				// 与其它历史记录页面一样，清除所有类型
				dbUtils.deleteAll(UTopKeyWords.class);
				// The shown list is emptied only after the delete succeeds; on DbException it
				// stays and a toast appears.
				dataRecord.clear();
				wordsAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				Toast.makeText(getActivity(), "暂时无法删除历史纪录", Toast.LENGTH_SHORT).show();
			}
		}

		private void getData() {
			try {
				// Filters by this fragment's cType, orders by date descending and keeps at most 15
				// rows.
				List<UTopKeyWords> tempArray = dbUtils.findAll(Selector.from(UTopKeyWords.class)
						.where("cType", "=", cType).orderBy("date", true).limit(15));
				// A null or empty result leaves the list as it is; a DbException is only logged.
				if (tempArray != null && tempArray.size() != 0) {
					dataRecord.addAll(tempArray);
					wordsAdapter.notifyDataSetChanged();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
