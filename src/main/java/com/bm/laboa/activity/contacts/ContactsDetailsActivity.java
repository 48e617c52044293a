/*
 * Shows one contact's profile, a month calendar marked with that contact's daily log status, and
 * the log for one chosen day. The contact arrives as the "info" extra. initView fills the header,
 * builds the year and month pickers and asks for the current month's statuses (tag 2). onStart and
 * each calendar tap ask for one day's project log (tag 3). getResurlt dispatches on the tag: tag 2
 * marks calendar cells, and tag 3 fills or hides the status panel. Picking a year or month redraws
 * the calendar and asks for that month's statuses again.
 */
package com.bm.laboa.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.activity.home.LogDetailActivity;
import com.bm.laboa.entity.AdoList;
import com.bm.laboa.entity.DataEntity;
import com.bm.laboa.entity.DataTimeEntity;
import com.bm.laboa.entity.FirstStusts;
import com.bm.laboa.entity.FirstStustsEntity;
import com.bm.laboa.entity.Publish_Yes_Info;
import com.bm.laboa.entity.Statuss;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.bm.laboa.widget.CalendarView;
import com.bm.laboa.widget.CircleImageView;
import com.bm.laboa.widget.MyYesNoDialog;
import com.bm.laboa.widget.PopMenu;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.contactsdetailsactivity)
public class ContactsDetailsActivity extends BaseActivity implements
		CalendarView.OnItemClickListener, NetManager.BaseCallResurlt {
	@ViewInject(R.id.cv_date)
	private CalendarView cv_date;
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	@ViewInject(R.id.cv_image)
	private CircleImageView cv_image;
	@ViewInject(R.id.tv_tel)
	private TextView tv_tel;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.tv_moon)
	private TextView tv_moon;
	@ViewInject(R.id.ll_status_layout)
	private LinearLayout ll_status_layout;
	@ViewInject(R.id.rl_item_layout)
	private RelativeLayout rl_item_layout;
	@ViewInject(R.id.tv_item_content)
	private TextView tv_item_content;
	@ViewInject(R.id.tv_item_name)
	private TextView tv_item_name;
	@ViewInject(R.id.tv_item_project_name)
	private TextView tv_item_project_name;
	@ViewInject(R.id.pb_progress)
	ProgressBar pb_progress;
	@ViewInject(R.id.tv_item_num)
	private TextView tv_item_num;
	
	/**
	 * The contact being shown; its id is sent with every request.
	 */
	private AdoList info;
	/**
	 * Day cells of the calendar, matched by index to the server's month statuses.
	 */
	private List<DataEntity> list;
	/**
	 * Month labels from the moon_list resource, shown by the month picker.
	 */
	private String[] mlists;
	/**
	 * Year labels, each ending in the one-character suffix that the year picker strips off.
	 */
	private List<String> ylist;
	private int year = 0 ;
	// zero-based month, as the calendar view expects
	private int month = 0;
	/**
	 * The day sent for the project log, as yyyy-MM-dd; onStart sends it again when the screen
	 * returns.
	 */
	private String sendtime;
	/**
	 * Phone number captured when tapped, for the dial dialog.
	 */
	private String number;
	private FirstStusts mFirstStusts;
	/**
	 * scorestatus and logstatus come from the last tag-3 reply; a logstatus of "1" means no log
	 * was uploaded that day.
	 */
	private String scorestatus;
	private String logstatus;
	/**
	 * Whether the plan text is expanded to several lines.
	 */
	boolean flag = false;

	@Override
	public void initView(Bundle savedInstanceState) {
		rl_right_btn.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		info = (AdoList) intent.getExtras().getSerializable("info");
		setTitleTop(info.getUsername());
		getImageLoader().displayImage(info.getPicurl() + "", cv_image, options);
		tv_tel.setText(info.getCellphone() + "");
		cv_date.setOnItemClickListener(this);
		// getDate() gives year, one-based month and day as strings at indexes 0, 1 and 2.
		year = Integer.parseInt(getDate()[0]);
		month = Integer.parseInt(getDate()[1]) - 1;
		tv_year.setText(getDate()[0] + "年");
		tv_moon.setText(getDate()[1] + "月");
		getYearDate();
		list = cv_date.getContentlist();
		String y = getDate()[0];
		String m = getDate()[1];
		String n = getDate()[2];
		sendtime =setData(y, m, n);
		// Here the month query is sent with the full day string, but from the pickers it is sent
		// with year and month only.
		doWork(sendtime);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after initView, so sendtime is already set for the first day query.
		doWorkDate(sendtime);
	}
	
	private void doWork(String checktime) {
		String url = "/mobi/mainpage/findLogStatusByMonth";
		RequestParams params = new RequestParams();
		params.addBodyParameter("checktime", checktime);
		params.addBodyParameter("userid", info.getId());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid());
		// Tag 2 routes the reply to setStatusMoon.
		doPostWork(url, DataTimeEntity.class, params, 2, true, this);
	}

	private void doWorkDate(String checktime) {
		String url = "/mobi/mainpage/findCurProjectLog";
		RequestParams params = new RequestParams();
		params.addBodyParameter("checktime", checktime + "");
		params.addBodyParameter("id", info.getId());
		params.addBodyParameter("loginuserid", MainApp.login.getUserid());
		params.addBodyParameter("orgaid", MainApp.login.getOrgaid());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid());
		// Tag 3 routes the reply to the status panel code in getResurlt.
		doPostWork(url, FirstStustsEntity.class, params, 3, true, this);
	}

	@OnClick(R.id.im_foot_btn)
	public void onClick(View v) {
		if (v instanceof ImageView) {
			// Each tap switches between one-line and full plan text and swaps the arrow image.
			if (!flag) {
				flag = true;
				((ImageView) v).setImageResource(R.drawable.im_home_up);
				tv_item_content.setSingleLine(false);
			} else {
				flag = false;
				((ImageView) v).setImageResource(R.drawable.im_home_dowon);
				tv_item_content.setSingleLine(true);
			}
		}
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getTag() == 2) {
				setStatusMoon(entity);
			}
			if (entity.getTag() == 3) {
				// Statuses 0 and 1 both show the panel; any other status hides it.
				if(entity.getStatus() == 0 || entity.getStatus() == 1){
					ll_status_layout.setVisibility(View.VISIBLE);
					if (entity instanceof FirstStustsEntity) {
						ll_status_layout.setVisibility(View.VISIBLE);
						mFirstStusts = ((FirstStustsEntity) entity).getData();
						scorestatus = ((FirstStustsEntity) entity).getScorestatus();
						logstatus = mFirstStusts.getLogstatus();
						if(logstatus.equals("1")){
							tv_commit.setText("未上传日志");
						}else{
							tv_commit.setText("已上传日志");
						}
						tv_item_name.setText(mFirstStusts.getUsername() + "");
						tv_item_content.setText(mFirstStusts.getPlan() + "");
						tv_item_project_name.setText("项目：" + mFirstStusts.getProjectname());
						// process must be a decimal integer or parseInt throws; it is shown out of
						// 100.
						pb_progress.setProgress(Integer.parseInt(mFirstStusts.getProcess()));
						tv_item_num.setText(mFirstStusts.getProcess() + "/100");
					}
				}else{
					ll_status_layout.setVisibility(View.GONE);
				}
			}
		}

	}

	private void setStatusMoon(BaseEntity entity) {
		if (entity.getStatus() == 0 && entity instanceof DataTimeEntity) {
			List<Statuss> mlist = ((DataTimeEntity) entity).getData();
			System.out.println((mlist != null ? mlist.size() : 0) + "------");
			if (mlist != null && mlist.size() > 0) {
				list = cv_date.getContentlist();
				// Statuses are applied only when the server sends exactly one per calendar cell,
				// matched by position. A count mismatch leaves the calendar unmarked.
				if (list.size() == mlist.size()) {
					for (int i = 0; i < mlist.size(); i++) {
						Statuss mStatuss = mlist.get(i);
						DataEntity dentity = list.get(i);
						dentity.setMark(true);
						dentity.setType(mStatuss.getStatus());
					}
					cv_date.setContentlist(list);
				}
			}
		}
	}

	private String setData(String y, String m, String n) {
		String moon = "";
		// Pads to two digits, so month "3" becomes "03" and day "15" stays "15". Only initView
		// calls this, passing getDate()'s own fields, so the test on the arguments and the
		// appended getDate() text agree.
		if(Integer.parseInt(m) < 10){
			moon = "0" + getDate()[1];
		}else{
			moon = getDate()[1];
		}
		String day = "";
		if(Integer.parseInt(n) < 10){
			day = "0" + getDate()[2];
		}else{
			day = getDate()[2];
		}
		return y + "-" + moon + "-" + day;
	}

	private void getYearDate() {
		ylist = new ArrayList<String>();
		// Builds 21 labels: the ten years before the current year, then the current year and the
		// ten years after it.
		for (int i = 0; i < 10; i++) {
			ylist.add((Integer.parseInt(getDate()[0]) - (10 - i)) + "年");
		}
		for (int i = 0; i <= 10; i++) {
			ylist.add((Integer.parseInt(getDate()[0]) + i) + "年");
		}
		mlists = getResources().getStringArray(R.array.moon_list);
	}
	
	@OnClick(R.id.rl_year_btn)
	public void onClickYear(View view) {
		ShowPopMenu(view, ylist, 1);
	}
	
	@OnClick(R.id.rl_moon_btn)
	public void onClickMoon(View view) {
		ShowPopMenu(view, Arrays.asList(mlists), 2);

	}

	MyYesNoDialog.MyYesNoDialogLisenter mMyYesNoDialogLisenter = new MyYesNoDialog.MyYesNoDialogLisenter() {

		@Override
		public void setYes(int id) {
			// Dials the number saved by onClickTel; the No button does nothing.
			onCallMobile(number);
		}

		@Override
		public void setNo(int id) {

		}
	};

	@OnClick(R.id.im_head_tel)
	public void onClickTel(View view) {
		number = tv_tel.getText().toString();
		new MyYesNoDialog(this, "", "拨打" + number, mMyYesNoDialogLisenter,
				view.getId());
	}

	@OnClick(R.id.im_head_log)
	public void onClickLog(View view) {
		Intent intent = new Intent(this, ContactLogAvtivity.class);
		intent.putExtra("id", info.getId() + "");
		startActivity(intent);
	}

	@OnClick(R.id.tv_commit)
	public void onClickCommit(View view) {
		// logstatus is set only once a tag-3 reply has filled the panel.
		if (logstatus.equals("1")) {
			Utils.makeToastAndShow(this, "未上传日志");
		} else {
			Intent intent = new Intent(this, LogDetailActivity.class);
			Publish_Yes_Info infos = new Publish_Yes_Info();
			infos.setId(mFirstStusts.getId());
			infos.setCreatetime(mFirstStusts.getCreatetime() + "");
			infos.setScore(mFirstStusts.getScore() + "");
			// The detail screen gets the contact's id as the owner of the log.
			infos.setUserid(info.getId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", infos);
			intent.putExtras(bundle);
			// scorestatus becomes the type extra and must parse as an integer.
			intent.putExtra("type", Integer.parseInt(scorestatus));
			startActivity(intent);
		}
	}

	
	private void ShowPopMenu(final View v, final List<String> list, final int type) {
		final PopMenu popMenu = new PopMenu(this, v, type);
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (v.getId()) {
				case R.id.rl_year_btn:
					// Drops the last character of the label to get the year number.
					year = Integer.parseInt(list.get(position).substring(0, list.get(position).length() - 1));
					tv_year.setText(list.get(position));
					break;
				case R.id.rl_moon_btn:
					// The row position is used as the zero-based month, so the order of moon_list
					// decides which month is picked.
					month = position;
					tv_moon.setText(list.get(position));
					break;
				default:
					break;
				}
				String s = cv_date.setYearMonth(year, month);
				cv_date.setYearMonth(year, month);
				// Converts back to a one-based month and pads it, so month index 2 sends "-03".
				int showMonth = month + 1;
				String m = "";
				if (showMonth < 10) {
					m = "0"+showMonth;
				}else{
					m = showMonth + "";
				}
				String data = year + "-" + m;
				// Only the month statuses are requested again; the day panel keeps its last day
				// until a cell is tapped.
				doWork(data);
				System.out.println("选择后日期:::" + s);
				popMenu.dismiss();
			}
		});
		popMenu.addItem(list);
		popMenu.showAsDropDown(v);
	}

	@OnClick(R.id.rl_back_btn)
	public void onClicKLife(View v) {
		finish();
	}

	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
			Date downDate) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateText = mSimpleDateFormat.format(selectedStartDate);
		System.out.println(dateText + "--");
		// Stored so that onStart can ask for the same day again.
		sendtime = dateText;
		doWorkDate(sendtime);
	}
}
