/*
 * Lists logs in pages of 20 behind a pull-to-refresh list. doWork posts one page request with the
 * session values from MainApp.login and advances currentpage. getResurlt then replaces or extends
 * the rows and allows pull-up only while more pages exist. The adapter, the row update and any
 * extra request fields go through package-private hooks, so a subclass can change them while
 * paging stays the same.
 */
package com.bm.laboa.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.home.LogDetailActivity;
import com.bm.laboa.adapter.Publish_YesAdapter;
import com.bm.laboa.entity.Publish_Yes_Info;
import com.bm.laboa.entity.Publish_Yes_Lists;
import com.bm.laboa.entity.Publish_Yes_Lists_Entity;
import com.bm.laboa.fragment.BaseFragment;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 已发布日志
 */
public class Publish_YesFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		NetManager.BaseCallResurlt {

	@ViewInject(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	private BaseAdapter mAdapter;
	/**
	 * Zero-based number of the next page to request; doWork moves it forward and a failed answer
	 * moves it back.
	 */
	private int currentpage = 0;
	/**
	 * Null until the first successful answer; it is package-private so the subclass's click
	 * handler can read rows.
	 */
	List<Publish_Yes_Info> list;

	@Override
	public View setCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.publish_fragment, null);
	}

	@Override
	public void initView(View view) {
		mAdapter = newAdapter();
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list.setAdapter(mAdapter);
		pull_refresh_list.setOnItemClickListener(this);
		doWork(1, true);
	}

	public void setUpDate() {
		// Does nothing while the list view is still null, that is, before the view exists.
		if (pull_refresh_list != null) {
			doWork(1, false);
		}
	}

	BaseAdapter newAdapter() {
		return new Publish_YesAdapter(getActivity());
	}

	void setData(BaseAdapter adapter, List<Publish_Yes_Info> list) {
		((Publish_YesAdapter) adapter).setData(list);
	}

	/**
	 * Empty here; a subclass adds its own request fields.
	 */
	void addParams(RequestParams params) {
	}

	// tag 1 reloads from the first page, tag 2 loads the next page
	private void doWork(int tag, boolean isShow) {
		// Example: a reload sends page 0 and leaves currentpage at 1; the next pull-up sends 1 and
		// leaves 2.
		if (tag == 1) {
			currentpage = 0;
		}
		String url = "/mobi/mainpage/findPublishLog";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", MainApp.login.getUserid() + "");
		params.addBodyParameter("teamid", MainApp.login.getTeamid() + "");
		params.addBodyParameter("flag", MainApp.login.getStatus() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		params.addBodyParameter("currentnum", "20");
		params.addBodyParameter("currentpage", currentpage + "");
		addParams(params);
		doPostWork(url, Publish_Yes_Lists_Entity.class, params, tag, isShow, this);
		// Advanced as soon as the request is sent, not when it succeeds; getResurlt undoes this on
		// failure.
		currentpage++;
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof Publish_Yes_Lists_Entity) {
					Publish_Yes_Lists mPublish_Yes_Lists = ((Publish_Yes_Lists_Entity) entity).getData();
					List<Publish_Yes_Info> mlist = mPublish_Yes_Lists.getInfo();
					// Tag 1 (a reload) or having no rows yet replaces the list; any later page is
					// appended in place.
					if (entity.getTag() == 1 || list == null) {
						list = mlist;
					} else {
						list.addAll(mlist);
					}
					setData(mAdapter, list);
					setRefreshComplete(pull_refresh_list, mPublish_Yes_Lists.isNext());
				}
			} else {
				// Steps back so the failed page is requested again, and keeps pull-up on for the
				// retry.
				currentpage--;
				setRefreshComplete(pull_refresh_list, true);
				Utils.makeToastAndShow(getActivity(), entity.getMessage());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), LogDetailActivity.class);
		// position - 1 skips the header row. userid is written onto the row object itself, and
		// scorestatus must parse as an integer.
		Publish_Yes_Info info = list.get(position - 1);
		info.setUserid(MainApp.login.getUserid() + "");
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		intent.putExtras(bundle);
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
