/*
 * Shows the log entries of one contact in a pull-to-refresh list, in pages of 20. The contact's id
 * arrives as the "id" extra. Pulling down reloads from the first page and pulling up appends the
 * next page. Both go through doWork, and the replies come back in getResurlt, where the request
 * tag decides whether to replace the list or extend it. Tapping an entry opens LogDetailActivity
 * with that entry.
 */
package com.bm.laboa.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.activity.home.LogDetailActivity;
import com.bm.laboa.adapter.ContactLogAdapter;
import com.bm.laboa.entity.Publish_Yes_Info;
import com.bm.laboa.entity.Publish_Yes_Lists;
import com.bm.laboa.entity.Publish_Yes_Lists_Entity;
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

@ContentView(R.layout.contactlogavtivity)
public class ContactLogAvtivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		NetManager.BaseCallResurlt {
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;
	private ContactLogAdapter mContactLogAdapter;
	/**
	 * Zero-based index of the next page to request; doWork sends it and then advances it.
	 */
	private int currentpage = 0;
	/**
	 * Contact id from the intent, sent with each request and copied into each entry that is
	 * opened.
	 */
	private String id;
	/**
	 * Every entry loaded so far, in list order; onItemClick reads from it by position.
	 */
	private List<Publish_Yes_Info> list;

	@Override
	public void initView(Bundle savedInstanceState) {
		rl_right_btn.setVisibility(View.INVISIBLE);
		setTitleTop("日志");
		id = getIntent().getStringExtra("id");
		mContactLogAdapter = new ContactLogAdapter(this);
		// BOTH lets the list be pulled down to reload and pulled up to load more.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list.setAdapter(mContactLogAdapter);
		pull_refresh_list.setOnItemClickListener(this);
		doWork(1, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starting the refresh fires onPullDownToRefresh, which reloads the first page each time
		// the screen comes to the front.
		pull_refresh_list.setRefreshing(true);
	}

	// tag 1 reloads from the first page, tag 2 loads the next page
	private void doWork(int tag, boolean isShow) {
		if (tag == 1) {
			// Example: a reload sends page 0 and leaves currentpage at 1; the next pull-up sends
			// page 1 and leaves it at 2.
			currentpage = 0;
		}
		String url = "/mobi/mainpage/findPublishLog";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id + "");
		params.addBodyParameter("teamid", MainApp.login.getTeamid() + "");
		params.addBodyParameter("flag", MainApp.login.getStatus() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		// Page size is fixed at 20 entries per request.
		params.addBodyParameter("currentnum", "20");
		params.addBodyParameter("currentpage", currentpage + "");
		doPostWork(url, Publish_Yes_Lists_Entity.class, params, tag, isShow,
				this);
		currentpage++;
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof Publish_Yes_Lists_Entity) {
					Publish_Yes_Lists mPublish_Yes_Lists = ((Publish_Yes_Lists_Entity) entity)
							.getData();
					List<Publish_Yes_Info> mlist = mPublish_Yes_Lists.getInfo();
					// A null list means no page has arrived yet, so even a tag-2 reply starts the
					// list instead of appending to it.
					if (entity.getTag() == 1 || list == null) {
						list = mlist;
					} else {
						list.addAll(mlist);
					}
					mContactLogAdapter.setData(list);
					// isNext tells the list whether more pages can be pulled up.
					setRefreshComplete(pull_refresh_list,
							mPublish_Yes_Lists.isNext());
				}
			} else {
				// initView and onStart both ask for the first page, so it may fail twice.
				currentpage = Math.max(currentpage - 1, 0);
				setRefreshComplete(pull_refresh_list, true);
				Utils.makeToastAndShow(this,
						entity.getMessage());
			}
		}

	}

	@OnClick(R.id.rl_back_btn)
	public void onClicKLife(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 Intent intent = new Intent(this, LogDetailActivity.class);
		 // Positions are offset by one, so position 1 maps to entry 0.
		 Publish_Yes_Info info = list.get(position - 1);
		 // this.id is the contact id; the bare id in this method is the row-id parameter, which
		 // hides the field.
		 info.setUserid(this.id);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("info", info);
		 intent.putExtras(bundle);
		 // Integer.parseInt throws if the score status is not a decimal integer.
		 intent.putExtra("type", Integer.parseInt(info.getScorestatus()));
		 startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		doWork(1, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		doWork(2, false);
		
	}
}
