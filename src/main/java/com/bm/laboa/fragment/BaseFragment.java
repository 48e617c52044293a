/*
 * Base class for the app's fragments that handles view setup, HTTP calls and a few shared UI
 * helpers. onCreate builds one image-display configuration, and onCreateView runs a fixed
 * sequence: the subclass inflates its layout, annotated fields are injected, then the subclass's
 * initView runs. GET and POST helpers prefix a relative path with Constants.MainUrl, wrap it in an
 * IO_Parameter with a result class and tag, and hand it to a fresh NetManager. The remaining
 * helpers fill pull-to-refresh labels, title-bar text and icons, and today's year, month and day
 * as strings.
 */
package com.bm.laboa.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainActivity;
import com.bm.laboa.R;
import com.bm.laboa.network.IO_Parameter;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Constants;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

public abstract class BaseFragment extends Fragment {

	/**
	 * Built in onCreate, so it is null until then; subclasses pass it to
	 * getImageLoader().displayImage calls.
	 */
	public DisplayImageOptions options;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same icon covers loading, empty-URI and failed loads. Images are cached in memory
		// and on disk, and RGB_565 uses half the memory per pixel of ARGB_8888 at the cost of
		// alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon) 
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon)
				.cacheInMemory(true) 
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Injection has to run after inflation and before initView, because initView reads the
		// @ViewInject fields, which stay null until ViewUtils.inject fills them from this view.
		View view = setCreateView(inflater, container);
		ViewUtils.inject(this, view);
		initView(view);
		return view;
	}

	public abstract View setCreateView(LayoutInflater inflater, ViewGroup container);

	public abstract void initView(View view);

	/**
	 * Pushes the title bar down by MainActivity.titleHight; the cast requires the title view's
	 * layout params to be RelativeLayout params, and nothing happens if the layout has no
	 * ll_title_layout.
	 */
	public void setTopHighet(View v) {
		View view = v.findViewById(R.id.ll_title_layout);
		if (view != null) {
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			mLayoutParams.setMargins(0, MainActivity.titleHight, 0, 0);
		}
	}

	/**
	 * The tag goes into the IO_Parameter and, going by FirstFragment's callback, comes back on the
	 * response entity, which is how a callback serving several requests tells them apart; c is the
	 * entity class the response is parsed into.
	 */
	public void doGetWork(String url, Class<?> c, RequestParams params, int tag, boolean isShow, NetManager.BaseCallResurlt mBaseCallResurlt) {
		IO_Parameter mIO_Parameter = new IO_Parameter(c, tag);
		mIO_Parameter.setUrl(Constants.MainUrl + url);
		mIO_Parameter.setParams(params);
		doHttpMethodWork(HttpRequest.HttpMethod.GET, mIO_Parameter, isShow, mBaseCallResurlt);
	}

	public void doPostWork(String url, Class<?> c, RequestParams params, int tag, boolean isShow, NetManager.BaseCallResurlt mBaseCallResurlt) {
		IO_Parameter mIO_Parameter = new IO_Parameter(c, tag);
		mIO_Parameter.setUrl(Constants.MainUrl + url);
		mIO_Parameter.setParams(params);
		doHttpMethodWork(HttpRequest.HttpMethod.POST, mIO_Parameter, isShow, mBaseCallResurlt);
	}

	public void doHttpMethodWork(HttpRequest.HttpMethod method, IO_Parameter mIO_Parameter, boolean isShow, NetManager.BaseCallResurlt mBaseCallResurlt) {
		// A new NetManager is made per request, and the fragment's current activity is passed
		// along with isShow.
		NetManager mNetManager = new NetManager();
		mNetManager.doNetWork(method, mIO_Parameter, isShow, getActivity(), mBaseCallResurlt);
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * Returns year, month and day as unpadded strings; Calendar.MONTH counts from 0, hence the +1,
	 * so the third month gives "3" and the seventh day gives "7".
	 */
	public String[] getDate() {
		Calendar now = Calendar.getInstance();
		String[] dates = new String[]{now.get(Calendar.YEAR) +
				"", now.get(Calendar.MONTH) + 1
				+ "", now.get(Calendar.DAY_OF_MONTH) + ""};
		return dates;
	}

	public void initHeadFoot(PullToRefreshListView pullToRefresh) {
		// The (true, false) proxy sets the pull-down header labels, and (false, true) below sets
		// the pull-up footer labels.
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载更多...");
	}

	public void setTitleTop(View v,String content) {
		// v must contain a tv_title_name view, otherwise tv is null and setText throws.
		TextView tv = (TextView) v.findViewById(R.id.tv_title_name);
		tv.setText(content);
	}
	public void setRightImage(View v,int resId) {
		// v must contain an rl_right_image view that is an ImageView.
		ImageView iv = (ImageView) v.findViewById(R.id.rl_right_image);
		iv.setImageResource(resId);
	}
	public void setRefreshComplete(PullToRefreshListView pull_refresh_list,boolean isNext) {
		// Ends the running refresh animation before the mode is switched.
		pull_refresh_list.onRefreshComplete();
		// When isNext is true, both pull directions stay enabled. When false, only pull-down
		// refresh remains.
		pull_refresh_list.setMode(isNext ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
