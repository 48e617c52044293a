/*
 * Overrides the parent's three hooks, so loading and paging run unchanged while rows go to
 * Publish_NoAdapter. A click opens ComposeLogActivity instead of the detail screen.
 */
package com.bm.laboa.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bm.laboa.activity.home.ComposeLogActivity;
import com.bm.laboa.adapter.Publish_NoAdapter;
import com.bm.laboa.entity.Publish_Yes_Info;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 未发布日志（草稿箱）: the published page's list with type "0"; a row opens the editor.
 */
public class Publish_NoFragment extends Publish_YesFragment {

	@Override
	BaseAdapter newAdapter() {
		return new Publish_NoAdapter(getActivity());
	}

	@Override
	void setData(BaseAdapter adapter, List<Publish_Yes_Info> list) {
		((Publish_NoAdapter) adapter).setData(list);
	}

	@Override
	void addParams(RequestParams params) {
		params.addBodyParameter("type", "0");
	}

	/**
	 * 编辑草稿保存后刷新
	 */
	public void upDate() {
		// Starts a refresh from code through the pull-to-refresh widget, since the parent's doWork
		// is private.
		pull_refresh_list.setRefreshing(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ComposeLogActivity.class);
		intent.putExtra("name", "编辑日志");
		intent.putExtra("type", 2);
		// position - 1 skips the header row ahead of the data; request code 100 goes through the
		// host activity, so its result lands there.
		intent.putExtra("id", list.get(position - 1).getId());
		getActivity().startActivityForResult(intent, 100);
	}
}
