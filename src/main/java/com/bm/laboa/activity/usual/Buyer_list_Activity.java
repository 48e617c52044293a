/*
 * Shows the user's purchase requests as a pull-to-refresh list fetched 20 at a time. doWork and
 * getResurlt share currentpage: doWork sends it and then advances it, and getResurlt steps it back
 * when the server reports an error. Tag 1 requests restart from page 0 and replace the list; tag 2
 * requests append the next page. The right button opens ApplyBuyer_Activity, and a successful
 * submit there triggers a refresh here. Tapping a row opens Buyer_Details_Activity.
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
import com.bm.laboa.adapter.Buyer_list_Adapter;
import com.bm.laboa.entity.Buyer_list;
import com.bm.laboa.entity.Buyer_list_Entity;
import com.bm.laboa.entity.Buyer_list_info;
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
 * 申请表，采购申请 列表
 * 
 */
@ContentView(R.layout.noticeactivity)
public class Buyer_list_Activity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		NetManager.BaseCallResurlt {

	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;

	private List<Buyer_list_info> list;

	private Buyer_list_Adapter mBuyer_list_Adapter;
	private int currentpage = 0;

	@Override
	public void initView(Bundle savedInstanceState) {
		setRightImage(R.drawable.im_buy_car);
		setTitleTop("申请采购");
		mBuyer_list_Adapter = new Buyer_list_Adapter(this);
		initHeadFoot(pull_refresh_list);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list.setAdapter(mBuyer_list_Adapter);
		pull_refresh_list.setOnItemClickListener(this);
		doWork(1, true);
	}

	/**
	 * Paging example: the first call sends page 0 and leaves currentpage at 1. A pull-up then
	 * sends page 1 and leaves 2, and a pull-down resets it to 0 again.
	 */
	private void doWork(int tag, boolean isShow) {
		if (tag == 1) {
			currentpage = 0;
		}
		String url = "/mobi/purchase/findByUserid";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", MainApp.login.getUserid() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		params.addBodyParameter("currentnum", "20");
		params.addBodyParameter("currentpage", currentpage + "");
		doPostWork(url, Buyer_list_Entity.class, params, tag, isShow, this);
		currentpage++;
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof Buyer_list_Entity) {
					Buyer_list mBuyer_list = ((Buyer_list_Entity) entity)
							.getData();
					List<Buyer_list_info> mlist = mBuyer_list.getInfo();
					// The reply's tag is compared with the one doWork passed. A refresh, or any
					// reply that arrives before a list exists, replaces the list instead of
					// appending to it.
					if (entity.getTag() == 1 || list == null) {
						list = mlist;
					} else {
						list.addAll(mlist);
					}
					mBuyer_list_Adapter.setData(list);
					setRefreshComplete(pull_refresh_list, mBuyer_list.isNext());
				}
			} else {
				// Undoing the increment from doWork makes the next pull-up ask for the same page
				// again.
				currentpage--;
				setRefreshComplete(pull_refresh_list, true);
				Utils.makeToastAndShow(this, entity.getMessage() + "");
			}
		}
	}

	/**
	 * 左 按钮点击事件处理方法
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_life_btn)
	public void onClicKLife(View v) {
		// Result 500 is set both here and on any key press before the screen finishes.
		setResult(500);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		setResult(500);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 右 按钮点击事件处理方法
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_right_btn)
	public void onClicKRight(View v) {
		startActivityForResult(new Intent(this, ApplyBuyer_Activity.class),100);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts one leading header row in the list, so one is subtracted to index list.
		Buyer_list_info info = list.get(position - 1);
		Intent intent = new Intent(this, Buyer_Details_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		intent.putExtras(bundle);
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
		// 100 is both the request code used in onClicKRight and the result ApplyBuyer_Activity
		// sets after a successful post. setRefreshing starts the pull-down refresh, which reloads
		// from page 0.
		if(requestCode == 100 && resultCode == 100 ){
			//点了 底下的提交后回调的
			pull_refresh_list.setRefreshing(true);
		}
	}
}
