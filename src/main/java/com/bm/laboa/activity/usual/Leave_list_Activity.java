/*
 * Shows the leave records for MainApp.login's userid in a pull-to-refresh list, twenty per page.
 * initView wires the list and loads the first page. Pulling down reloads from page 0 through
 * doWork(1, ...), and pulling up appends the next page through doWork(2, ...). getResurlt either
 * replaces or extends the shared list field, which both the adapter and onItemClick read. The
 * currentpage counter is advanced when a request is sent and stepped back when the response
 * reports failure. The title-bar right button opens ApplyLeave_Activity, and a result code of 100
 * from it starts a refresh.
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
import com.bm.laboa.adapter.Leave_list_Adapter;
import com.bm.laboa.entity.Leave_Lis;
import com.bm.laboa.entity.Leave_Lis_info;
import com.bm.laboa.entity.Leave_List_Entity;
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
 * @Description: 请假列表
 */
@ContentView(R.layout.noticeactivity)
public class Leave_list_Activity  extends BaseActivity implements
PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, NetManager.BaseCallResurlt{

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	private Leave_list_Adapter mLeave_list_Adapter;
	/**
	 * Next page index to request, starting at 0.
	 */
	private int currentpage = 0;
	/**
	 * Rows shown so far; null until the first successful response.
	 */
	private List<Leave_Lis_info> list;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		
		setRightImage(R.drawable.im_leave);
		setTitleTop("请假申请");
		mLeave_list_Adapter = new Leave_list_Adapter(Leave_list_Activity.this);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list.setAdapter(mLeave_list_Adapter);
		pull_refresh_list.setOnItemClickListener(this);
		doWork(1, true);
	}

	/**
	 * Tag 1 restarts from page 0 and tag 2 requests the next page. currentpage is incremented
	 * right after the request is sent, so the first load sends 0 and leaves 1, and a following
	 * pull-up sends 1 and leaves 2.
	 */
	private void doWork(int tag, boolean isShow) {
		if (tag == 1) {
			currentpage = 0;
		}
		String url = "/mobi/leave/findByUserid";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", MainApp.login.getUserid() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		params.addBodyParameter("currentnum", "20");
		params.addBodyParameter("currentpage", currentpage + "");
		doPostWork(url, Leave_List_Entity.class, params, tag, isShow, this);
		currentpage++;
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof Leave_List_Entity) {
					Leave_Lis mLeave_Lis = ((Leave_List_Entity) entity).getData();
					List<Leave_Lis_info> mlist = mLeave_Lis.getInfo();
					// A tag-1 result, or any result arriving before list exists, replaces the
					// rows; otherwise the page is appended. After a replacement, list is the same
					// object that the entity returned.
					if (entity.getTag() == 1 || list == null) {
						list = mlist;
					} else {
						list.addAll(mlist);
					}
					mLeave_list_Adapter.setData(list);
					setRefreshComplete(pull_refresh_list,
							mLeave_Lis.isNext());
				}
			} else {
				// A non-zero status undoes the increment made in doWork, so the next pull-up asks
				// for the same page again. For example, after page 1 fails, currentpage goes from
				// 2 back to 1.
				currentpage--;
				setRefreshComplete(pull_refresh_list, true);
				Utils.makeToastAndShow(Leave_list_Activity.this, entity.getMessage()+"");
			}
		}
	}
	
	@OnClick(R.id.rl_left_btn)
    public void onClicKLife(View v) {
		setResult(501);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, not only back, records result 501 before the default handling runs.
		setResult(501);
		return super.onKeyDown(keyCode, event);
	}
	@OnClick(R.id.rl_right_btn)
    public void onClicKRight(View v) {
		Intent intent = new Intent(this,ApplyLeave_Activity.class);
		startActivityForResult(intent, 100);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,Leave_Details_Activity.class);
		// Rows map to list at position - 1, so position 1 opens list.get(0); only the record id is
		// passed on.
		intent.putExtra("id", list.get(position - 1).getId());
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 for request 100 (the apply screen) starts a refresh; other results
		// leave the list as it is.
		if (requestCode==100&&resultCode==100) {
			pull_refresh_list.setRefreshing(true);
		}
	}
}
