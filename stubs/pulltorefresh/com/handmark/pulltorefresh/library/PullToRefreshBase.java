// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves: a view that is
// refreshed by pulling down at its start or up at its end, with a label for each end (no animations).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub does not provide.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allows(boolean start) {
			return this == BOTH || this == (start ? PULL_FROM_START : PULL_FROM_END);
		}
	}

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private final T mRefreshableView;
	private final TextView mHeader, mFooter;
	// pull, release and refreshing labels of the start [0] and of the end [1]
	private final CharSequence[][] mLabels = { { "下拉刷新...", "放开刷新...", "正在载入..." },
			{ "上拉加载更多...", "放开加载更多...", "正在载入..." } };
	private final int mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;
	private int mPull; // 1 pulling the start, -1 pulling the end, 0 neither

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = newLabel(context);
		mFooter = newLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addLabels(mHeader, mFooter);
		mRefreshableView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				onRefreshableTouch(e);
				return false;
			}
		});
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract void addLabels(View header, View footer);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	private static TextView newLabel(Context context) {
		TextView tv = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(android.view.Gravity.CENTER);
		tv.setVisibility(GONE);
		return tv;
	}

	private void onRefreshableTouch(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing)
				break;
			float dy = e.getY() - mDownY;
			if (mPull == 0) {
				if (dy > 0 && mMode.allows(true) && isReadyForPullStart())
					mPull = 1;
				else if (dy < 0 && mMode.allows(false) && isReadyForPullEnd())
					mPull = -1;
				else
					mDownY = e.getY(); // measure the pull from where the edge was reached
			}
			if (mPull != 0)
				showLabel(mPull == 1, dy * mPull >= mThreshold ? RELEASE : PULL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPull != 0 && !mRefreshing) {
				if (e.getActionMasked() == MotionEvent.ACTION_UP && (e.getY() - mDownY) * mPull >= mThreshold)
					refresh(mPull == 1);
				else
					hideLabels();
			}
			mPull = 0;
			break;
		}
	}

	private void refresh(boolean start) {
		mRefreshing = true;
		showLabel(start, REFRESHING);
		if (mListener != null) {
			if (start)
				mListener.onPullDownToRefresh(this);
			else
				mListener.onPullUpToRefresh(this);
		}
	}

	private void showLabel(boolean start, int state) {
		TextView tv = start ? mHeader : mFooter;
		tv.setText(mLabels[start ? 0 : 1][state]);
		tv.setTag(state);
		tv.setVisibility(VISIBLE);
		(start ? mFooter : mHeader).setVisibility(GONE);
	}

	private void hideLabels() {
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void setRefreshing(boolean doScroll) {
		if (!mRefreshing)
			refresh(true);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		hideLabels();
	}

	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				set(PULL, label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				set(RELEASE, label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				set(REFRESHING, label);
			}

			private void set(int state, CharSequence label) {
				if (includeStart)
					setLabel(mHeader, 0, state, label);
				if (includeEnd)
					setLabel(mFooter, 1, state, label);
			}
		};
	}

	private void setLabel(TextView tv, int end, int state, CharSequence label) {
		mLabels[end][state] = label;
		if (tv.getVisibility() == VISIBLE && Integer.valueOf(state).equals(tv.getTag()))
			tv.setText(label);
	}
}
