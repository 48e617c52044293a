/*
 * Collects a leave request with a title, a reason, and start and end half-days picked from
 * MyDataDialog, then posts it. The dialog listener writes each pick into its TextView as a date,
 * two spaces and a half-day label. onClicKRight later splits that text back apart, so both must
 * keep the same format. setData turns the two picks into comparable integers, and the request is
 * sent only when the start is not after the end. A status of 0 closes the screen with result 100.
 */
package com.bm.laboa.activity.usual;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.bm.laboa.widget.MyDataDialog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 申请表，请假申请
 * 
 */
@ContentView(R.layout.applyleave_activity)
public class ApplyLeave_Activity extends BaseActivity implements NetManager.BaseCallResurlt {

	@ViewInject(R.id.ll_additem_layout)
	private LinearLayout ll_additem_layout;

	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;

	@ViewInject(R.id.tv_start_text)
	private TextView tv_start_text;

	@ViewInject(R.id.tv_end_text)
	private TextView tv_end_text;

	@ViewInject(R.id.et_title)
	private EditText et_title;

	@ViewInject(R.id.et_reason)
	private EditText et_reason;

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("请假申请表");
		setRightImage(R.drawable.im_long_commit);
	}

	/**
	 * 左 按钮点击事件处理方法
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_life_btn)
	public void onClicKLife(View v) {
		finish();
	}

	@OnClick(R.id.ll_start_time)
	public void onClickStart(View v) {
		// The clicked view's id is handed to the dialog and comes back as the id in setDateYes,
		// which picks the TextView to fill.
		new MyDataDialog(this, mMyDateDialogLisenter, v.getId(),
				tv_start_text.getText().toString());
	}

	@OnClick(R.id.ll_end_time)
	public void onClickEnd(View v) {
		new MyDataDialog(this, mMyDateDialogLisenter, v.getId(),
				tv_end_text.getText().toString());
	}

	@OnClick(R.id.rl_right_btn)
	public void onClicKRight(View v) {
		String title = et_title.getText().toString().trim();
		String reason = et_reason.getText().toString().trim();
		String start_text = tv_start_text.getText().toString().trim();
		String end_text = tv_end_text.getText().toString().trim();
		// Checks run in order and only the first empty field is reported. Nothing is sent until
		// all four fields are filled.
		if (title.equals("")) {
			Utils.makeToastAndShow(this, "请输入标题");
		} else if (reason.equals("")) {
			Utils.makeToastAndShow(this, "请输入理由");
		} else if (start_text.equals("")) {
			Utils.makeToastAndShow(this, "请输入选择开始时间");
		} else if (end_text.equals("")) {
			Utils.makeToastAndShow(this, "请输入选择结束时间");
		} else {
			// Splitting on two spaces puts the date in index 0 and the half-day label in index 1,
			// matching the text written in setDateYes.
			String[] starts = start_text.split("  ");
			String[] ends = end_text.split("  ");
			String starttype = "0";
			// Only 上午 maps to 0; both 下午 and 全天 map to 1.
			if (starts[1].equals("上午")) {
				starttype = "0";
			} else {
				starttype = "1";
			}
			String endtype = "1";
			if (ends[1].equals("上午")) {
				endtype = "0";
			} else {
				endtype = "1";
			}
			String starttime = starts[0];
			String endtime = ends[0];
			String startnums[] = starttime.split("-");
			String endnums[] = endtime.split("-");
			int s1 = setData(starttype, startnums);
			int e1 = setData(endtype, endnums);
              System.out.println(s1+"----"+e1);
			// Equal keys pass, so the start and end may be the same half-day.
			if (s1 > e1) {
				Utils.makeToastAndShow(this, "选择的开始时间不能大于结束时间");
			} else {
			// Only the date part is sent as the time; the half-day travels separately as starttype
			// and endtype.
			doWork(title, reason, starts[0], ends[0], starttype, endtype);}
		}
	}

	/**
	 * Parses year, month and day from the split date and packs them with the half-day type into
	 * one int that orders by time. For example, day 4 afternoon gives a key ending in 03041 and
	 * day 5 morning a key ending in 03050, so the later day is larger.
	 */
	private int setData(String starttype, String[] startnums) {
		int year = Integer.parseInt(startnums[0]);
		int month = Integer.parseInt(startnums[1]);
		int day = Integer.parseInt(startnums[2]);
		int type = Integer.parseInt(starttype);
		// half-day type is the lowest digit so it never overlaps the day
		return (year * 10000 + month * 100 + day) * 10 + type;
	}

	private void doWork(String title, String reason, String starttime,
			String endtime, String starttype, String endtype) {
		String url = "/mobi/leave/saveLeaveInfo";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", MainApp.login.getUserid() + "");
		params.addBodyParameter("tokenid", MainApp.login.getTokenid() + "");
		params.addBodyParameter("reason", reason);
		params.addBodyParameter("title", title);
		params.addBodyParameter("starttime", starttime);
		params.addBodyParameter("endtime", endtime);
		params.addBodyParameter("starttype", starttype);
		params.addBodyParameter("endtype", endtype);
		doPostWork(url, BaseEntity.class, params, 1, true, this);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getStatus() == 0) {
				setResult(100);
				finish();
			} else {
				Utils.makeToastAndShow(this, entity.getMessage() + "");
			}
		}
	}

	MyDataDialog.MyDateDialogLisenter mMyDateDialogLisenter = new MyDataDialog.MyDateDialogLisenter() {
		@Override
		public void setDateYes(int[] datas, int id) {
			// A datas[3] of 1 is morning, 2 is afternoon, and anything else is all day.
			String day = "";
			if (datas[3] == 1) {
				day = "上午";
			} else if (datas[3] == 2) {
				day = "下午";
			} else {
				day = "全天";
			}
			switch (id) {
			case R.id.ll_start_time:
				// datas[1] is zero-based, so one is added for the shown month. Month and day are
				// not zero-padded, which setData's parseInt accepts.
				tv_start_text.setText(datas[0] + "-" + (datas[1] + 1) + "-"
						+ datas[2] + "  " + day);
				break;
			case R.id.ll_end_time:
				tv_end_text.setText(datas[0] + "-" + (datas[1] + 1) + "-"
						+ datas[2] + "  " + day);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
