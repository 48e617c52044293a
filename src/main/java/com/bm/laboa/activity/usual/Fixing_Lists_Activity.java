/*
 * Lists the organisation's devices in pages of 20, with pull-down refresh and pull-up loading, and
 * opens the booking screen for a tapped device. doWork sends the request with tag 1, which
 * restarts from page 0, or tag 2, which asks for the next page. getResurlt replaces or appends
 * rows according to that tag and tells the list whether more pages remain.
 */
package com.bm.laboa.activity.usual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.adapter.Fixing_List_Adapter;
import com.bm.laboa.entity.Fixing_Lists;
import com.bm.laboa.entity.Fixing_Lists_Entity;
import com.bm.laboa.entity.Fixing_Lists_info;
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
 * 设备列表
 * */
@ContentView(R.layout.noticeactivity)
public class Fixing_Lists_Activity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		NetManager.BaseCallResurlt {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;

	private Fixing_List_Adapter mFixing_List_Adapter;
	private List<Fixing_Lists_info> list;
	/**
	 * Index of the next page to request: reset to 0 for tag 1, incremented right after each
	 * request, and decremented on failure so the failed page is asked for again.
	 */
	private int currentpage = 0;

	@Override
	public void initView(Bundle savedInstanceState) {
		rl_right_btn.setVisibility(View.INVISIBLE);
		setTitleTop("设备预约");
		mFixing_List_Adapter = new Fixing_List_Adapter(this, options,
				getImageLoader());
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list.setAdapter(mFixing_List_Adapter);
		pull_refresh_list.setOnItemClickListener(this);
		doWork(1, true);
	}

	private void doWork(int tag, boolean isShow) {
		if (tag == 1) {
			currentpage = 0;
		}
		String url = "/mobi/device/findByUserid";
		RequestParams params = new RequestParams();
		params.addBodyParameter("orgaid", MainApp.login.getOrgaid() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		params.addBodyParameter("currentnum", "20");
		params.addBodyParameter("currentpage", currentpage + "");
		doPostWork(url, Fixing_Lists_Entity.class, params, tag, isShow, this);
		currentpage++;
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof Fixing_Lists_Entity) {
					Fixing_Lists mFixing_Lists = ((Fixing_Lists_Entity) entity)
							.getData();
					List<Fixing_Lists_info> mlist = mFixing_Lists.getInfo();
					// Tag 1 replaces the list; tag 2 appends to it unless nothing has been loaded
					// yet.
					if (entity.getTag() == 1 || list == null) {
						list = mlist;
					} else {
						list.addAll(mlist);
					}
					mFixing_List_Adapter.setData(list);
					// Passes the server's isNext flag along with ending the pull state.
					setRefreshComplete(pull_refresh_list, mFixing_Lists.isNext());

				}
			} else {
				// Undoes the page advance made in doWork, then shows the server message.
				currentpage--;
				setRefreshComplete(pull_refresh_list, true);
				Utils.makeToastAndShow(Fixing_Lists_Activity.this,
						entity.getMessage() + "");
			}
		}
	}

	@OnClick(R.id.ll_left_btn)
	public void onClicKLife(View v) {
		this.finish();
	}

	@OnClick(R.id.rl_right_btn)
	public void onClicKRight(View v) {
		startActivity(new Intent(this, ApplyBuyer_Activity.class));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list index is position minus one, consistent with a header row at position 0 in the
		// pull-to-refresh list.
		Fixing_Lists_info info = list.get(position - 1);
		// Status "1" means the device is under repair, so booking is refused with a toast; any
		// other status opens Fixing_Details_Activity with this info as its "info" extra.
		if (info.getStatus().equals("1")) {
			Utils.makeToastAndShow(Fixing_Lists_Activity.this, "正在维修中，请稍后预约");
		} else {
			Intent intent = new Intent(Fixing_Lists_Activity.this,
					Fixing_Details_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			intent.putExtras(bundle);
			startActivity(intent);

		}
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
