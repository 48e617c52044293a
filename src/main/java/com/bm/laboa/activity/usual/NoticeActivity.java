/*
 * Lists notices for MainApp.login's userid in a pull-to-refresh list, twenty per page, using the
 * same paging scheme as the leave list. doWork(1, ...) restarts at page 0 and doWork(2, ...) asks
 * for the next page. getResurlt replaces or appends to the shared list field that the adapter and
 * the item-click handler both read. Tapping a row passes the whole NoticeInfo to
 * NoticeDetailsActivity. That screen sets result 100 when it is left, so returning from it
 * triggers a refresh here. Leaving this screen sets result 499.
 */
package com.bm.laboa.activity.usual;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.adapter.NoticeAdapter;
import com.bm.laboa.entity.Notice;
import com.bm.laboa.entity.NoticeEntity;
import com.bm.laboa.entity.NoticeInfo;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 
 * @Description:通知
 */
@ContentView(R.layout.noticeactivity)
public class NoticeActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, NetManager.BaseCallResurlt {

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	private NoticeAdapter mNoticeAdapter;
	private int currentpage = 0;
	private List<NoticeInfo> list;

	@Override
	public void initView(Bundle savedInstanceState) {
		// INVISIBLE hides the right button while keeping its space in the title bar.
		rl_right_btn.setVisibility(View.INVISIBLE);
		setTitleTop("通知");
		mNoticeAdapter = new NoticeAdapter(NoticeActivity.this);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list.setAdapter(mNoticeAdapter);
		pull_refresh_list.setOnItemClickListener(this);
		doWork(1, true);
	}

	/**
	 * Only userid, page size and page index are sent; no tokenid is posted here. currentpage is
	 * bumped after sending, so page 0 is followed by page 1 on the next pull-up.
	 */
	private void doWork(int tag, boolean isShow) {
		if (tag == 1) {
			currentpage = 0;
		}
		String url = "/mobi/notice/findByOrgaid";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", MainApp.login.getUserid() + "");
		params.addBodyParameter("currentnum", "20");
		params.addBodyParameter("currentpage", currentpage + "");
		doPostWork(url, NoticeEntity.class, params, tag, isShow, this);
		currentpage++;
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof NoticeEntity) {
					Notice mNotice = ((NoticeEntity) entity).getData();
					List<NoticeInfo> mlist = mNotice.getInfo();
					// A tag-1 result, or the first result before list exists, replaces the rows;
					// later pages are added to the end.
					if (entity.getTag() == 1 || list == null) {
						list = mlist;
					} else {
						list.addAll(mlist);
					}
					mNoticeAdapter.setDate(list);
					setRefreshComplete(pull_refresh_list, mNotice.isNext());
				}
			} else {
				// Failure steps currentpage back so the page that failed is requested again on the
				// next pull-up.
				currentpage--;
				setRefreshComplete(pull_refresh_list, true);
				Utils.makeToastAndShow(NoticeActivity.this, entity.getMessage());
			}
		}
	}

	@OnClick(R.id.rl_left_btn)
	public void onClicKLife(View v) {
		setResult(499);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, not only back, sets result 499 before the default handling.
		setResult(499);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row position 1 maps to list.get(0).
		NoticeInfo info = list.get(position - 1);
		Intent intent = new Intent(this, NoticeDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		intent.putExtras(bundle);
		// Request code 100 pairs with the check in onActivityResult below.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		doWork(1, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		doWork(2, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// NoticeDetailsActivity always leaves with result 100, so coming back from a notice starts
		// a refresh.
		if (requestCode == 100 && resultCode == 100) {
			pull_refresh_list.setRefreshing(true);
		}
	}
}
