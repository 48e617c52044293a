// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves: a pull-to-refresh
// ListView. The pull label is the list's header view, so data item i sits at position i + 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void addLabels(View header, View footer) {
		// wrapped so that a hidden label leaves a row of no height
		FrameLayout top = new FrameLayout(getContext());
		top.addView(header, new FrameLayout.LayoutParams(-1, -2));
		FrameLayout bottom = new FrameLayout(getContext());
		bottom.addView(footer, new FrameLayout.LayoutParams(-1, -2));
		getRefreshableView().addHeaderView(top, null, false);
		getRefreshableView().addFooterView(bottom, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		return lv.getChildCount() == 0
				|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		int n = lv.getChildCount();
		return n == 0 || (lv.getLastVisiblePosition() >= lv.getCount() - 1
				&& lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
