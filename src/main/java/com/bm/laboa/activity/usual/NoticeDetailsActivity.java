/*
 * Shows one notice in a WebView and posts a status update for it. The NoticeInfo that the notice
 * list passes under the "info" extra supplies the title and the id used in the page URL. Its
 * noticeid is sent to updateStatusById together with the user id. Leaving by the left button or
 * any key sets result 100, which makes the notice list refresh.
 */
package com.bm.laboa.activity.usual;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.entity.NoticeInfo;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Constants;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.noticedetailsactivity)
public class NoticeDetailsActivity extends BaseActivity implements
		NetManager.BaseCallResurlt {

	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	@ViewInject(R.id.wv)
	private WebView wv;
	private NoticeInfo info;
	private String noticeid;

	@Override
	public void initView(Bundle savedInstanceState) {
		// Requires a NoticeInfo under the "info" extra, as NoticeActivity.onItemClick supplies.
		info = (NoticeInfo) getIntent().getSerializableExtra("info");
		setTitleTop(info.getTitle() + "");
		noticeid = info.getId();
		rl_right_btn.setVisibility(View.GONE);
		WebSettings webSettings = wv.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		// Uses a cached copy whenever one exists, even an expired one, and goes to the network
		// only otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wv.loadUrl(Constants.MainUrl + "/mobi/notice/findDetailById?" + "noticeid="
				+ noticeid);
		System.out.println(Constants.MainUrl+ "/mobi/notice/findDetailById?" + "noticeid=" + noticeid + "------");
		// Loading the URL here and returning true keeps followed links inside this WebView instead
		// of handing them to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		doWork();
	}

	private void doWork() {
		String url = "/mobi/notice/updateStatusById";
		RequestParams params = new RequestParams();
		// The status update uses getNoticeid(), while the page URL above is built from getId().
		params.addBodyParameter("noticeid", info.getNoticeid());
		params.addBodyParameter("userid", MainApp.login.getUserid() + "");
		doPostWork(url, BaseEntity.class, params, 1, true, this);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			entity.getStatus();
		}
	}

	@OnClick(R.id.rl_left_btn)
	public void onClicKLife(View v) {
		// Result 100 matches the check in NoticeActivity.onActivityResult, so the list reloads on
		// return.
		setResult(100);
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		setResult(100);
		return super.onKeyDown(keyCode, event);
	}

}
