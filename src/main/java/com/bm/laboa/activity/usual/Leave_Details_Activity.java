/*
 * Loads and shows one leave request whose id arrives as the "id" extra. The detail area stays
 * hidden until a successful response fills in the title, the reason, and the start and end times
 * with their types. Leaving by the back button or by any key sets result code 100 for the caller.
 */
package com.bm.laboa.activity.usual;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.entity.Leave_Details;
import com.bm.laboa.entity.Leave_Details_Entity;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 请假单详情
 * */
@ContentView(R.layout.leave_details_activity)
public class Leave_Details_Activity extends BaseActivity implements
		NetManager.BaseCallResurlt {
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	@ViewInject(R.id.ll_all_layout)
	private LinearLayout ll_all_layout;
	private String leaveid;

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("详情");
		rl_right_btn.setVisibility(View.INVISIBLE);
		// Read once here and reused by doWork for the request.
		leaveid = getIntent().getStringExtra("id");
		doWork();
	}

	private void doWork() {
		String url = "/mobi/leave/findDetailById";
		RequestParams params = new RequestParams();
		params.addBodyParameter("leaveid", leaveid);
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		doPostWork(url, Leave_Details_Entity.class, params, 1, true, this);

	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				if (entity instanceof Leave_Details_Entity) {
					// Shown only on success, so a failed load leaves the area hidden and only the
					// toast appears.
					ll_all_layout.setVisibility(View.VISIBLE);
					Leave_Details info = ((Leave_Details_Entity) entity)
							.getData();
					setTextContent(info.getTitle() + "  ", R.id.tv_title);
					setTextContent(info.getReason() + "", R.id.tv_reason);
					setTextContent(
							info.getStarttime() + "  " + info.getStarttype(),
							R.id.tv_start_time);
					setTextContent(info.getEndtime() + "  " + info.getEndtype(),
							R.id.tv_end_time);
				}
			} else {
				Utils.makeToastAndShow(Leave_Details_Activity.this,
						entity.getMessage() + "");
			}
		}
	}

	@OnClick(R.id.ll_left_btn)
	public void onClicKLife(View v) {
		setResult(100);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets result 100 for any key press before the default handling, which finishes the
		// activity when the key is back.
		setResult(100);
		return super.onKeyDown(keyCode, event);
	}
}
