// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves: the labels of one end.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
