/*
 * Shows one device's booking screen: the device passed in as the "info" extra, a month calendar
 * coloured by per-day status, and the bookings on a chosen day. initView sets year, month and
 * applytime from getDate() and fires two requests. Every response comes back through getResurlt,
 * which dispatches on the tag given to doPostWork: 1 saves a booking, 2 lists that day's bookings,
 * 3 fetches month status. applytime is shared state: tapping a calendar day changes it, and the
 * booking dialog saves against it. Changing year or month in the pop menus only reloads month
 * status and leaves applytime and the booking list as they were.
 */
package com.bm.laboa.activity.usual;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.activity.contacts.ContactsDetailsActivity;
import com.bm.laboa.entity.AdoList;
import com.bm.laboa.entity.DataEntity;
import com.bm.laboa.entity.DataTimeEntity;
import com.bm.laboa.entity.Fixing_Details;
import com.bm.laboa.entity.Fixing_Details_Entity;
import com.bm.laboa.entity.Fixing_Lists_info;
import com.bm.laboa.entity.Statuss;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.Utils;
import com.bm.laboa.widget.CalendarView;
import com.bm.laboa.widget.MyOrderdateDialog;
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

/**
 * 设备详情
 * */
@ContentView(R.layout.fixing_details_activity)
public class Fixing_Details_Activity extends BaseActivity implements
		CalendarView.OnItemClickListener, NetManager.BaseCallResurlt {
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	@ViewInject(R.id.ll_item_layout)
	private LinearLayout ll_item_layout;
	@ViewInject(R.id.ll_item_layout0)
	private LinearLayout ll_item_layout0;
	@ViewInject(R.id.cv_date)
	private CalendarView cv_date;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_tel)
	private TextView tv_tel;
	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.tv_moon)
	private TextView tv_moon;

	/**
	 * Year choices for the year pop menu, filled once by getYearDate().
	 */
	private List<String> ylist;
	/**
	 * Month labels from R.array.moon_list; the position of a chosen item becomes month.
	 */
	private String[] mlists;

	private int year = 0;
	/**
	 * Zero-based month (0 is the first month), matching the month menu positions and the minus one
	 * in initView.
	 */
	private int month = 0;
	private Fixing_Lists_info info;
	/**
	 * Day in yyyy-MM-dd whose bookings are listed and saved; after initView it only changes to
	 * today or a later date.
	 */
	private String applytime = "";
	/**
	 * Calendar cells last read from cv_date, written back after the month status is applied.
	 */
	private List<DataEntity> list;

	@Override
	public void initView(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The starting intent must carry a Fixing_Lists_info under "info"; without extras or that
		// key this line or the next throws.
		info = (Fixing_Lists_info) intent.getExtras().getSerializable("info");
		setTitleTop(info.getName());
		tv_name.setText(info.getName());
		rl_right_btn.setVisibility(View.GONE);
		getImageLoader().displayImage(info.getPicurl(), iv_image, options);
		cv_date.setOnItemClickListener(this);
		year = Integer.parseInt(getDate()[0]);
		month = Integer.parseInt(getDate()[1]) - 1;
		tv_year.setText(getDate()[0] + "年");
		tv_moon.setText(getDate()[1] + "月");
		// Must run before any pop menu opens, because the year and month handlers read ylist and
		// mlists.
		getYearDate();
		cv_date.setToDay(true);
		// Both requests use the same padded date, so the booking list and the month status both
		// start on today.
		applytime = setData();
		doWork(applytime);
		doWorkDate(applytime);
	}

	/**
	 * Builds today's date as yyyy-MM-dd from the getDate() parts, adding a leading zero to a
	 * one-digit month or day; month 3 and day 7 give "-03-07".
	 */
	private String setData() {
		String moon = "";
		if (Integer.parseInt(getDate()[1]) < 10) {
			moon = "0" + getDate()[1];
		} else {
			moon = getDate()[1];
		}
		String day = "";
		if (Integer.parseInt(getDate()[2]) < 10) {
			day = "0" + getDate()[2];
		} else {
			day = getDate()[2];
		}
		return getDate()[0] + "-" + moon + "-" + day;
	}

	/** 获得年 */
	private void getYearDate() {
		// Five entries, from the current year to the current year plus 4, each with the 年 suffix
		// that ShowPopMenu later strips.
		ylist = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			ylist.add(Integer.parseInt(getDate()[0]) + i + "年");
		}
		mlists = getResources().getStringArray(R.array.moon_list);
	}

	@OnClick(R.id.ll_left_btn)
	public void onClicKLife(View v) {
		this.finish();
	}

	@OnClick(R.id.rl_year_btn)
	public void onClickYear(View view) {
		ShowPopMenu(view, ylist, 1);
	}

	@OnClick(R.id.rl_moon_btn)
	public void onClickMoon(View view) {
		ShowPopMenu(view, Arrays.asList(mlists), 2);
	}

	@OnClick(R.id.rl_type_btn)
	public void onClickType(View view) {
		new MyOrderdateDialog(this, 0, mMyDialogLisenter);
	}

	/**
	 * Dialog callback: the chosen start and end hours are saved as a booking on the current
	 * applytime, and the response arrives as tag 1.
	 */
	MyOrderdateDialog.MyDialogLisenter mMyDialogLisenter = new MyOrderdateDialog.MyDialogLisenter() {

		@Override
		public void getTime(String start, String end) {
			doWork(start, end, applytime);
		}
	};

	/**
	 * Tag 1: saves a booking of this device for the logged-in user between start and end on
	 * applytime; on success getResurlt reloads tags 2 and 3.
	 */
	public void doWork(String start, String end, String applytime) {
		String url = "/mobi/device/saveApplyInfo";
		RequestParams params = new RequestParams();
		params.addBodyParameter("applytime", applytime);
		params.addBodyParameter("starthour", start);
		params.addBodyParameter("endhour", end);
		params.addBodyParameter("deviceid", info.getId());
		params.addBodyParameter("userid", MainApp.login.getUserid());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid());
		doPostWork(url, BaseEntity.class, params, 1, true, this);
	}

	/**
	 * Tag 2: asks for this device's bookings on checktime, which getResurlt shows as one top row
	 * plus a collapsible list.
	 */
	public void doWork(String checktime) {
		String url = "/mobi/device/findOtherByDeviceid";
		RequestParams params = new RequestParams();
		params.addBodyParameter("deviceid", info.getId());
		params.addBodyParameter("userid", MainApp.login.getUserid());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid());
		params.addBodyParameter("checktime", checktime);
		doPostWork(url, Fixing_Details_Entity.class, params, 2, true, this);
	}

	/**
	 * Tag 3: asks for the per-day status of the month containing checktime; setStatusMoon paints
	 * it onto the calendar.
	 */
	private void doWorkDate(String checktime) {
		String url = "/mobi/device/findDeviceStatusByMonth";
		RequestParams params = new RequestParams();
		params.addBodyParameter("checktime", checktime + "");
		params.addBodyParameter("deviceid", info.getId() + "");
		params.addBodyParameter("userid", MainApp.login.getUserid());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid());
		doPostWork(url, DataTimeEntity.class, params, 3, true, this);
	}

	/**
	 * Copies each returned status onto the calendar cell with the same index and marks that cell.
	 * The server list must have exactly as many entries as cv_date has cells; if the sizes differ
	 * or the list is empty, the calendar is left untouched.
	 */
	private void setStatusMoon(BaseEntity entity) {
		if (entity.getStatus() == 0) {
			if (entity instanceof DataTimeEntity) {
				List<Statuss> mlist = ((DataTimeEntity) entity).getData();
				System.out.println((mlist != null ? mlist.size() : 0) + "------");
				if (mlist != null && mlist.size() > 0) {
					list = cv_date.getContentlist();
					if (list.size() == mlist.size()) {
						for (int i = 0; i < list.size(); i++) {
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
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {
			if (entity.getTag() == 3 && entity.getStatus() == 0) {
				setStatusMoon(entity);
			}
			if (entity.getTag() == 1) {
				if (entity.getStatus()==0) {
					// After a successful save, refresh the day's bookings and the month status so
					// the new booking shows.
					doWork(applytime);
					doWorkDate(applytime);
				}else {
					Utils.makeToastAndShow(Fixing_Details_Activity.this, entity.getMessage()+"");
				}
			}
			if (entity.getTag() == 2) {
				if (entity.getStatus() == 0) {
					if (entity instanceof Fixing_Details_Entity) {
						List<Fixing_Details> mlist = ((Fixing_Details_Entity) entity)
								.getData();
						// Old rows are cleared and the extra list hidden before rebuilding, so an
						// expanded list collapses on every reload; with no bookings both areas end
						// empty.
						ll_item_layout0.removeAllViews();
						ll_item_layout.removeAllViews();
						ll_item_layout.setVisibility(View.GONE);
						if (mlist != null && mlist.size() > 0) {
							for (int i = 0; i < mlist.size(); i++) {
								Fixing_Details mFixing_Details = mlist.get(i);
								// The first booking goes into the top area with an expand arrow;
								// the rest go into ll_item_layout, which that arrow shows or
								// hides.
								if (i == 0) {
									ll_item_layout0
											.addView(getLayoutItemView0(mFixing_Details));
								} else {
									ll_item_layout
											.addView(getLayoutItemView(mFixing_Details));
								}

							}
						}
					}
				} else {
					// A failed tag 2 response removes the rows, so bookings from a previously
					// shown day do not remain.
					ll_item_layout0.removeAllViews();
					ll_item_layout.removeAllViews();
				}
			}
		}
	}

	/**
	 * Builds a row for each booking after the first, showing the user name, the hour range from
	 * applydate, the total hours and an avatar. applydate must hold start and end hour joined by
	 * '-', so "9-11" shows 9点-11点; otherwise hours[1] throws. Tapping the row opens
	 * ContactsDetailsActivity for the booking user.
	 */
	private View getLayoutItemView(final Fixing_Details mFixing_Details) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.fixing_details_activity_item1, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
		String[] hours = mFixing_Details.getApplydate().split("-");
		tv_name.setText(mFixing_Details.getUsername() + "    " + hours[0]
				+ "点-" + hours[1] + "点" + "    " + mFixing_Details.getAlltime()
				+ "小时");
		getImageLoader().displayImage(mFixing_Details.getPicurl(), iv_image,
				options);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdoList adoList = new AdoList();
				adoList.setId(mFixing_Details.getId());
				adoList.setPicurl(mFixing_Details.getPicurl());
				adoList.setUsername(mFixing_Details.getUsername());
				adoList.setCellphone(mFixing_Details.getCellphone());
				Intent intent = new Intent(Fixing_Details_Activity.this,
						ContactsDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", adoList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Builds the same row as getLayoutItemView for the first booking, using the top layout, whose
	 * arrow toggles the remaining rows.
	 */
	private View getLayoutItemView0(final Fixing_Details mFixing_Details) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.fixing_details_activity_item, null);
		ImageView iv_next_image = (ImageView) view
				.findViewById(R.id.iv_next_image);
		iv_next_image.setOnClickListener(new MyOnClickListener(view,
				mFixing_Details));
		TextView tv_top_name = (TextView) view.findViewById(R.id.tv_top_name);
		ImageView iv_top_image = (ImageView) view.findViewById(R.id.iv_top_image);
		String[] hours = mFixing_Details.getApplydate().split("-");
		tv_top_name.setText(mFixing_Details.getUsername() + "    " + hours[0]
				+ "点-" + hours[1] + "点" + "    " + mFixing_Details.getAlltime()
				+ "小时");
		getImageLoader().displayImage(mFixing_Details.getPicurl(), iv_top_image,
				options);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdoList adoList = new AdoList();
				adoList.setId(mFixing_Details.getId());
				adoList.setPicurl(mFixing_Details.getPicurl());
				adoList.setUsername(mFixing_Details.getUsername());
				adoList.setCellphone(mFixing_Details.getCellphone());
				Intent intent = new Intent(Fixing_Details_Activity.this,
						ContactsDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", adoList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Toggles ll_item_layout when the first row's arrow is tapped; flag is true while the list is
	 * shown, and the arrow swaps between up and down images. Each rebuilt first row gets a new
	 * listener with flag false, matching the list being hidden at rebuild.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private View view;
		private ImageView iv_next_image;
		Fixing_Details mFixing_Detail;
		boolean flag = false;

		public MyOnClickListener(View view, Fixing_Details mFixing_Details) {
			this.view = view;
			this.mFixing_Detail = mFixing_Details;
			iv_next_image = (ImageView) view.findViewById(R.id.iv_next_image);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_next_image:
				if (!flag) {
					flag = true;
					ll_item_layout.setVisibility(View.VISIBLE);
					iv_next_image.setImageResource(R.drawable.im_home_up);
				} else {
					flag = false;
					ll_item_layout.setVisibility(View.GONE);
					iv_next_image.setImageResource(R.drawable.im_home_dowon);
				}
				break;
			}
		}

	}

	/**
	 * Opens a drop-down of list under v, passing type to PopMenu. Choosing an item updates year or
	 * month depending on which button v is. cv_date then switches to that year and month, and the
	 * string it returns is used as checktime to reload the month status.
	 */
	private void ShowPopMenu(final View v, final List<String> list, int type) {
		final PopMenu popMenu = new PopMenu(this, v, type);
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (v.getId()) {
				case R.id.rl_year_btn:
					// Drops the last character, the 年 suffix, so the remaining digits parse as the
					// year.
					year = Integer.parseInt(list.get(position).substring(0,
							list.get(position).length() - 1));
					tv_year.setText(list.get(position));
					break;
				case R.id.rl_moon_btn:
					// The position in moon_list is the zero-based month.
					month = position;
					tv_moon.setText(list.get(position));
					break;

				default:
					break;
				}
				String s = cv_date.setYearMonth(year, month);
				System.out.println("选择后日期:" + s);
				doWorkDate(s);

				popMenu.dismiss();
			}
		});
		popMenu.addItem(list);
		popMenu.showAsDropDown(v);
	}

	/**
	 * Called when a calendar day is tapped. Both dates are formatted as yyyy-MM-dd and compared as
	 * eight-digit numbers after the dashes are removed, whose numeric order equals date order.
	 * Only today or a later day becomes applytime and reloads bookings and month status; earlier
	 * days are ignored.
	 */
	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
			Date downDate) {
		Date now = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String todayText = mSimpleDateFormat.format(now);
		String dateText = mSimpleDateFormat.format(selectedStartDate);

		if (Integer.parseInt(dateText.replace("-", "")) >= Integer
				.parseInt(todayText.replace("-", ""))) {
			applytime = dateText;
			doWork(applytime);
			doWorkDate(applytime);
		}
	}
}
