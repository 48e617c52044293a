/*
 * Shows the signed-in user's profile page: a month calendar marked with log status, the user's
 * name, id, phone and avatar, and buttons for password, plans, logs, phone, photo and logout.
 * initView fills the year/month labels and fires two POSTs, one for the month's log status and one
 * for the profile, and both answers come back through getResurlt. Picking a year or month from a
 * PopMenu moves the calendar and asks for that month's status again. Avatar uploads use a separate
 * callback, mBaseCallResurlt, which depends on the bitmap that setBitMap keeps in the photo field.
 */
package com.bm.laboa.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.laboa.MainActivity;
import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.LoginActivity;
import com.bm.laboa.activity.home.ComposeLogActivity;
import com.bm.laboa.activity.mine.Add_PlanActivity;
import com.bm.laboa.activity.mine.ChangePasswordActivity;
import com.bm.laboa.activity.mine.Change_Contact_PersonActivity;
import com.bm.laboa.entity.DataEntity;
import com.bm.laboa.entity.DataTimeEntity;
import com.bm.laboa.entity.FourthEntity;
import com.bm.laboa.entity.Fourthinfo;
import com.bm.laboa.entity.Statuss;
import com.bm.laboa.network.BaseEntity;
import com.bm.laboa.network.NetManager;
import com.bm.laboa.utils.ShareUtils;
import com.bm.laboa.utils.Utils;
import com.bm.laboa.widget.CalendarView;
import com.bm.laboa.widget.CircleImageView;
import com.bm.laboa.widget.PopMenu;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FourthFragment extends BaseFragment implements
		CalendarView.OnItemClickListener, NetManager.BaseCallResurlt {

	@ViewInject(R.id.cv_date)
	private CalendarView cv_date;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.tv_moon)
	private TextView tv_moon;
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	@ViewInject(R.id.ll_all_layout)
	private LinearLayout ll_all_layout;
	@ViewInject(R.id.rl_life_btn)
	private RelativeLayout rl_life_btn;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_name1)
	private TextView tv_name1;
	@ViewInject(R.id.tv_name2)
	private TextView tv_name2;
	@ViewInject(R.id.tv_userid)
	private TextView tv_userid;
	@ViewInject(R.id.tv_tel)
	private TextView tv_tel;
	@ViewInject(R.id.cv_image)
	private CircleImageView cv_image;
	@ViewInject(R.id.tv_right_text_btn)
	private TextView tv_right_text_btn;
	@ViewInject(R.id.ll_photo_layout)
	private LinearLayout ll_photo_layout;
	@ViewInject(R.id.iv_next_image)
	private ImageView iv_next_image;

	private List<String> yearList;
	/**
	 * Year the calendar shows, changed by the year pop menu.
	 */
	private int year = 0;
	/**
	 * Set 0-based in initView, so it can be used directly as a moon_list position and passed to
	 * cv_date.setYearMonth.
	 */
	private int month = 0;
	/**
	 * Labels from R.array.moon_list; a label's position is the 0-based month.
	 */
	private String[] moonNames;
	private String number;
	private boolean initialized = false;
	/**
	 * Shown month as yyyyMM, compared with currentMonth in upDate.
	 */
	private String displayedMonth = "";
	private String currentMonth;
	private String currentDate;
	/**
	 * Day picked on the calendar as yyyy-MM-dd; it starts as today and is sent to
	 * Add_PlanActivity.
	 */
	private String addplantime = "";
	/**
	 * Today as yyyy-MM-dd, the lower bound for new plans.
	 */
	private String todayTime = "";
	private List<DataEntity> list;
	/**
	 * True while the photo options row is hidden; onClicIMage flips it.
	 */
	private boolean photoCollapsed = true;

	@Override
	public View setCreateView(LayoutInflater inflater, ViewGroup container) {
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, which saves memory when decoding
		// avatars.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
		// Inflated with no parent; the caller attaches the returned view.
		return inflater.inflate(R.layout.fourthfragment, null);
	}

	@Override
	public void initView(View view) {
		setTitleTop(view, "个人信息");

		// The profile block stays invisible until the profile reply arrives in getResurlt.
		ll_all_layout.setVisibility(View.INVISIBLE);
		rl_life_btn.setVisibility(View.GONE);
		rl_right_btn.setVisibility(View.GONE);
		tv_right_text_btn.setVisibility(View.VISIBLE);
		cv_date.setOnItemClickListener(this);

		year = Integer.parseInt(getDate()[0]);
		// getDate()[1] is a 1-based month, so subtracting 1 gives the index that moon_list
		// positions and cv_date.setYearMonth use.
		month = Integer.parseInt(getDate()[1]) - 1;

		tv_year.setText(getDate()[0] + "年");
		tv_moon.setText(getDate()[1] + "月");

		getYearDate();// 设置年的列表

		String y = getDate()[0];
		String m = getDate()[1];
		String n = getDate()[2];

		currentDate = setData(y, m, n);
		addplantime = currentDate;
		todayTime = currentDate;
		// The month-status request is sent with the full date, while later month changes send only
		// yyyy-MM.
		doWorks(currentDate, true);
		doWork();
		// upDate does nothing until this flag is set, which keeps it from firing requests before
		// the fields exist.
		initialized = true;
		displayedMonth = String.format("%d%02d", year, month + 1);

		/** 取得当前月份 */
		SimpleDateFormat mSimple = new SimpleDateFormat("yyyyMM");
		Date d = new Date();
		currentMonth = mSimple.format(d);

	}

	/**
	 * Zero-pads month and day to two digits, so month 3 and day 7 become "03" and "07", giving a
	 * yyyy-MM-dd string.
	 */
	private String setData(String y, String m, String n) {

		String moon = "";
		if (Integer.parseInt(m) < 10) {
			moon = "0" + getDate()[1];
		} else {
			moon = getDate()[1];
		}

		String day = "";
		if (Integer.parseInt(n) < 10) {
			day = "0" + getDate()[2];
		} else {
			day = getDate()[2];
		}

		return y + "-" + moon + "-" + day;
	}

	/**
	 * Asks for the log status of each day in checktime's month, and the reply arrives as a
	 * DataTimeEntity in getResurlt.
	 */
	private void doWorks(String checktime, boolean isShow) {
		String url = "/mobi/mainpage/findLogStatusByMonth";
		RequestParams params = new RequestParams();

		params.addBodyParameter("checktime", checktime);
		params.addBodyParameter("userid", MainApp.login.getUserid());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid());

		// The last argument routes the reply to this fragment's getResurlt.
		doPostWork(url, DataTimeEntity.class, params, 2, isShow, this);
	}

	/**
	 * 获取个人信息
	 */
	private void doWork() {
		String url = "/mobi/personal/findPersonalDetail";
		RequestParams params = new RequestParams();

		params.addBodyParameter("userid", MainApp.login.getUserid());
		params.addBodyParameter("tokenid", MainApp.login.getTokenid());

		doPostWork(url, FourthEntity.class, params, 1, true, this);
	}

	@Override
	public void getResurlt(BaseEntity entity) {
		if (entity != null) {

			if (entity.getStatus() == 0) {
				if (entity instanceof DataTimeEntity) {
					List<Statuss> mlist = ((DataTimeEntity) entity).getData();
					System.out.println((mlist != null ? mlist.size() : 0) + "------");
					if (mlist != null && mlist.size() > 0) {

						list = cv_date.getContentlist();
						// Statuses are matched to calendar cells by index, so marks are applied
						// only when both lists have the same length; otherwise the calendar stays
						// unmarked.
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
				if (entity instanceof FourthEntity) {
					// Reveals the block that initView hid.
					ll_all_layout.setVisibility(View.VISIBLE);
					Fourthinfo info = ((FourthEntity) entity).getData();
					tv_name.setText(info.getName());
					tv_name1.setText(info.getName());
					tv_name2.setText(info.getName());

					tv_userid.setText(info.getUserid());
					tv_tel.setText(info.getCellphone());
					getImageLoader().displayImage(info.getPicurl(), cv_image,
							options);
				}

			} else {
				Utils.makeToastAndShow(getActivity(), entity.getMessage());
			}
		}
	}

	@OnClick(R.id.ll_head_layout)
	public void onClicIMage(View v) {

		// Each tap on the header toggles between showing the photo options row and showing the
		// arrow image.
		if (photoCollapsed) {
			photoCollapsed = false;
			ll_photo_layout.setVisibility(View.VISIBLE);
			iv_next_image.setVisibility(View.GONE);

		} else {
			photoCollapsed = true;
			ll_photo_layout.setVisibility(View.GONE);
			iv_next_image.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds 21 year labels with a trailing "年", running from ten years before the current year Y
	 * to ten years after (Y-10 … Y+10).
	 */
	private void getYearDate() {
		yearList = new ArrayList<String>();

		for (int i = 0; i < 10; i++) {
			yearList.add((Integer.parseInt(getDate()[0]) - (10 - i)) + "年");
		}
		for (int i = 0; i <= 10; i++) {
			yearList.add((Integer.parseInt(getDate()[0]) + i) + "年");
		}
		moonNames = getResources().getStringArray(R.array.moon_list);
	}

	@OnClick(R.id.rl_year_btn)
	public void onClickYear(View view) {
		ShowPopMenu(view, yearList, 1);
	}

	@OnClick(R.id.rl_moon_btn)
	public void onClickMoon(View view) {
		ShowPopMenu(view, Arrays.asList(moonNames), 2);
	}

	/**
	 * 修改密码
	 * 
	 * @param v
	 */
	@OnClick({ R.id.rl_right_btn, R.id.tv_right_text_btn })
	public void onClickRightBtn(View v) {

		// Started on the host activity, so the result code 600 goes to the activity's
		// onActivityResult and not to this fragment.
		getActivity().startActivityForResult(
				new Intent(getActivity(), ChangePasswordActivity.class), 600);
	}

	// 添加计划

	@OnClick(R.id.ll_plan_btn)
	public void onClickPlanBtn(View v) {
		// Dashes are removed so both dates compare as yyyyMMdd integers, which keeps calendar
		// order; a past day is refused and today is allowed.
		if (Integer.parseInt(addplantime.replace("-", "")) >= Integer
				.parseInt(todayTime.replace("-", ""))) {
			Intent intent = new Intent(getActivity(), Add_PlanActivity.class);
			intent.putExtra("time", addplantime);
			// Uses request code 505, the same code onClickLogBtn uses.
			getActivity().startActivityForResult(intent, 505);
		} else {
			Utils.makeToastAndShow(getActivity(), "选择的日期不能小于今日日期");
		}

	}

	/**
	 * 编写日志
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_log_btn)
	public void onClickLogBtn(View v) {
		Intent mIntent = new Intent(getActivity(), ComposeLogActivity.class);
		mIntent.putExtra("name", "编写日志");
		mIntent.putExtra("type", 1);
		getActivity().startActivityForResult(mIntent, 505);
	}

	@OnClick(R.id.rl_change_phone)
	public void onClickChangeTel(View v) {
		Intent i = new Intent(getActivity(), Change_Contact_PersonActivity.class);
		// Passes the number currently shown; setTel updates it afterwards.
		i.putExtra("tel", tv_tel.getText().toString());
		getActivity().startActivityForResult(i, 300);
	}

	@OnClick(R.id.rl_change_image01)
	public void onClickChangeImage01(View v) {
		// Asks the camera to write to image.jpg in external storage, the same path setBitMap later
		// overwrites before uploading.
		Intent takeIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		takeIntent.putExtra("output", Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg")));
		getActivity().startActivityForResult(takeIntent, MainActivity.PHOTOGRAPH);
	}

	@OnClick(R.id.rl_change_image02)
	public void onClickChangeImage02(View v) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MainActivity.IMAGE_UNSPECIFIED);
		// Request code 0 marks a gallery pick for the host activity.
		getActivity().startActivityForResult(pickIntent, 0);
	}

	@OnClick(R.id.rl_tuichu_btn)
	public void onClickChangeleave(View v) {

		// Signs out by storing "0","0" through ShareUtils and stopping JPush pushes, then opens
		// login and finishes the host activity.
		ShareUtils.onSaveName(getActivity(), "0", "0");
		JPushInterface.stopPush(getActivity());
		getActivity().startActivity(
				new Intent(getActivity(), LoginActivity.class));
		getActivity().finish();
	}

	/**
	 * The clicked view's id chooses which field changes: the year is parsed from its label, and
	 * the month is the list position itself. Either way the calendar moves and that month's status
	 * is requested.
	 */
	private void ShowPopMenu(final View v, final List<String> list, final int type) {

		final PopMenu popMenu = new PopMenu(getActivity(), v, type);
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				switch (v.getId()) {
				case R.id.rl_year_btn:
					// Removes the trailing "年" before parsing, so a label of Y followed by 年 gives
					// Y.
					year = Integer.parseInt(list.get(position).substring(0,
							list.get(position).length() - 1));
					tv_year.setText(list.get(position));
					break;

				case R.id.rl_moon_btn:
					month = position;
					tv_moon.setText(list.get(position));
					break;
				}
				String s = cv_date.setYearMonth(year, month);
				int monthNumber = month + 1;
				// The month index 2 becomes "03", so displayedMonth reads yyyy03 and equals
				// currentMonth only when the current month is shown.
				displayedMonth = String.format("%d%02d", year, monthNumber);
				String m = "";
				if (monthNumber < 10) {
					m = "0" + monthNumber;
				} else {
					m = monthNumber + "";
				}
				String data = year + "-" + m;
				// Sends only yyyy-MM for the new month, unlike the full date used in initView.
				doWorks(data, true);
				System.out.println("选择后日期:::" + s);
				popMenu.dismiss();
			}

		});
		popMenu.addItem(list);
		popMenu.showAsDropDown(v);

	}

	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
							Date downDate) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		addplantime = mSimpleDateFormat.format(selectedStartDate);

	}

	private Bitmap photo;

	/**
	 * A null bitmap is ignored, and so is one that cannot be saved. The bitmap is kept so the
	 * upload callback can show it once the server accepts it.
	 */
	public void setBitMap(Bitmap photo) {

		if (photo != null) {
			this.photo = photo;
			String url = Environment.getExternalStorageDirectory()
					+ "/image.jpg";

			if (saveBitmap2file(photo, url)) {
				doWorkUpLoad(url);
			}
		}
	}

	/**
	 * Posts the image file with the user id; the reply goes to mBaseCallResurlt and not to
	 * getResurlt.
	 */
	private void doWorkUpLoad(String fileurl) {
		String url = "/mobi/personal/updatePicurl";
		RequestParams params = new RequestParams();

		params.addBodyParameter("userid", MainApp.login.getUserid());
		params.addBodyParameter("picurl", new File(fileurl));

		doPostWork(url, BaseEntity.class, params, 1, true, mBaseCallResurlt);

	}

	/**
	 * On success shows the kept photo in the avatar and calls performClick on it, and toasts the
	 * server message in both cases.
	 */
	NetManager.BaseCallResurlt mBaseCallResurlt = new NetManager.BaseCallResurlt() {

		@Override
		public void getResurlt(BaseEntity entity) {
			if (entity != null) {
				if (entity.getStatus() == 0) {

					cv_image.setImageBitmap(photo);
					cv_image.performClick();
					Utils.makeToastAndShow(getActivity(), entity.getMessage());
				} else {
					Utils.makeToastAndShow(getActivity(), entity.getMessage());
				}

			}
		}
	};

	/**
	 * Writes bmp as a JPEG at quality 100 and returns compress's result. A missing or unwritable
	 * path returns false, and the stream is closed in every case.
	 */
	private boolean saveBitmap2file(Bitmap bmp, String filename) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(filename);
			return bmp.compress(format, quality, stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A null number leaves the shown phone unchanged.
	 */
	public void setTel(String cellphone) {
		if (cellphone != null) {

			tv_tel.setText(cellphone);
		}
	}

	/**
	 * Refreshes the calendar marks without the isShow flag, but only after initView has run and
	 * only while the current month is displayed.
	 */
	public void upDate() {
		if (initialized) {
			if (displayedMonth.equals(currentMonth)) {
				doWorks(currentDate, false);
			}
		}
	}
}
