/*
 * Base for the app's screens: onCreate injects annotated views, builds one image-display
 * configuration and only then calls the subclass's initView. The other methods are helpers the
 * subclasses reuse: posting requests through NetManager against the configured base address,
 * labelling and closing pull-to-refresh lists, setting title views, and reading the date and the
 * status-bar height.
 */
package com.bm.laboa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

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

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Null until onCreate builds it, so subclass constructors and field initializers cannot use
	 * it.
	 */
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initView so annotated fields are already bound when the subclass starts.
		ViewUtils.inject(this);
		// The icon shows while loading and for empty or failed URIs; RGB_565 uses two bytes per
		// pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initView(savedInstanceState);
	}

	public abstract void initView(Bundle savedInstanceState);

	public void doPostWork(String url, Class<?> c, RequestParams params, int tag, boolean isShow, NetManager.BaseCallResurlt mBaseCallResurlt) {
		// url is relative: the base address from Constants is put in front, and a new NetManager
		// sends it as a POST.
		IO_Parameter mIO_Parameter = new IO_Parameter(c, tag);
		mIO_Parameter.setUrl(Constants.MainUrl + url);
		mIO_Parameter.setParams(params);
		new NetManager().doNetWork(HttpRequest.HttpMethod.POST, mIO_Parameter, isShow, this, mBaseCallResurlt);
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public String[] getDate() {
		// Calendar.MONTH counts from 0, so January gives "1"; values are not zero-padded.
		Calendar now = Calendar.getInstance();
		return new String[]{now.get(Calendar.YEAR) + "", now.get(Calendar.MONTH) + 1 + "",
				now.get(Calendar.DAY_OF_MONTH) + ""};
	}

	public void initHeadFoot(PullToRefreshListView pullToRefresh) {
		// (true, false) selects the pull-down header; (false, true) below selects the pull-up
		// footer.
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载更多...");
	}

	public void setRefreshComplete(PullToRefreshListView pull_refresh_list, boolean isNext) {
		// Stops the refresh animation, then keeps pull-up only when isNext says more pages exist.
		pull_refresh_list.onRefreshComplete();
		pull_refresh_list.setMode(isNext ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public void setTitleTop(String content) {
		((TextView) findViewById(R.id.tv_title_name)).setText(content);
	}

	public void setRightImage(int resId) {
		((ImageView) findViewById(R.id.rl_right_image)).setImageResource(resId);
	}

	public void setTextContent(String content, int id) {
		((TextView) findViewById(id)).setText(content);
	}

	public int getStatusHeight(Activity activity) {
		// getIdentifier returns 0 when the platform has no such dimension, and the height is then
		// 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public void onCallMobile(String number) {
		// ACTION_CALL dials at once and needs the CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}
}
