// Stands in for Android-PullToRefresh's PullToRefreshListView: a ListView with loading rows at both ends that refreshes when pulled.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * The inner list gets a header row before the data, so the data row at list position 1 is
 * adapter item 0.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private final View headerLoading;
	private final View footerLoading;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context, attrs));
		ListView list = getRefreshableView();
		// The inner list is built from the same attributes (divider, selector...), so it must not
		// share the outer id; the outer frame already has the background, padding and visibility.
		list.setId(android.R.id.list);
		list.setBackground(null);
		list.setPadding(0, 0, 0, 0);
		list.setVisibility(View.VISIBLE);
		headerLoading = loadingRow(list, true);
		footerLoading = loadingRow(list, false);
	}

	private static View loadingRow(ListView list, boolean header) {
		FrameLayout row = new FrameLayout(list.getContext());
		ProgressBar progress = new ProgressBar(list.getContext());
		progress.setVisibility(View.GONE);
		row.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		if (header) {
			list.addHeaderView(row, null, false);
		} else {
			list.addFooterView(row, null, false);
		}
		return progress;
	}

	@Override
	protected void showLoading(boolean fromStart, boolean show) {
		(fromStart ? headerLoading : footerLoading).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/** The view is shown in place of the list while the adapter is empty; a pull still refreshes. */
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() == null) {
			addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}
