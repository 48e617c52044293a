/*
 * Home screen fragment that shows a month calendar, the signed-in user's project log for a chosen
 * day, and a button that uploads the device position. Startup sends two POSTs for today: tag 2
 * fetches per-day statuses for the month, and tag 3 fetches the day's log entry. Both responses,
 * plus the tag 1 position upload, come back through getResurlt, which branches on the tag. Year
 * and month pop-up menus change the calendar page and refetch statuses. Tapping a calendar day
 * refetches only that day's log. UpDate re-runs both requests, but only while the month on screen
 * is the current month.
 */
package com.bm.laboa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.activity.home.LogActivity;
import com.bm.laboa.activity.home.LogDetailActivity;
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
import com.bm.laboa.widget.MyYesNoDialog;
import com.bm.laboa.widget.PopMenu;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FirstFragment extends BaseFragment implements CalendarView.OnItemClickListener, NetManager.BaseCallResurlt {
    /**
     * 日历
     */
    @ViewInject(R.id.cv_date)
    private CalendarView cv_date;

    /**
     * Shows the log's progress value from the tag 3 response.
     */
    @ViewInject(R.id.pb_progress)
    ProgressBar pb_progress;

    /**
     * 年
     */
    @ViewInject(R.id.tv_year)
    private TextView tv_year;
    /**
     * 月
     */
    @ViewInject(R.id.tv_moon)
    private TextView tv_moon;

    /**
     * 年文字集合
     */
    private List<String> ylist;
    /**
     * 当前年
     */
    private int year = 0;
    /**
     * 当前月
     */
    private int month = 0;
    /**
     * 月 文字集合
     */
    private String[] mlists;

    /**
     * 获取到日期的 数据集合
     */
    private List<DataEntity> list;
    /**
     * 是否配置完成
     */
    private boolean initialized = false;
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;

    @ViewInject(R.id.rl_item_layout)
    private RelativeLayout rl_item_layout;//填报item
    @ViewInject(R.id.tv_item_name)
    private TextView tv_item_name;//填报人名称
    @ViewInject(R.id.tv_item_num)
    private TextView tv_item_num;//填报数量
    @ViewInject(R.id.tv_item_content)
    private TextView tv_item_content;//填报内容
    @ViewInject(R.id.ll_status_layout)
    private LinearLayout ll_status_layout;//未填报日布局
    @ViewInject(R.id.tv_item_project_name)
    private TextView tv_item_project_name;//填报 项目名称

    private String currentDate;//当前日期

    private String currentMonth;//当前月

    /**
     * Year and month as "yyyyMM"; UpDate compares it with currentMonth to decide whether a refresh
     * applies.
     */
    private String selectedMonth = "";//选定的月

    @Override
    public View setCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.firstfragment, null);
        return view;
    }

    @Override
    public void initView(View view) {
        // month is set from getDate, and currentDate/selectedMonth are set before initialized
        // becomes true, so UpDate never runs with them unset.
        cv_date.setOnItemClickListener(this);
        // month is kept zero-based, the same as the value handed to cv_date.setYearMonth in
        // ShowPopMenu.
        year = Integer.parseInt(getDate()[0]);
        month = Integer.parseInt(getDate()[1]) - 1;
        tv_year.setText(getDate()[0] + "年");
        tv_moon.setText(getDate()[1] + "月");
        getYearDate();
        // The calendar's own day list, which setStatusMoon later marks by index.
        list = cv_date.getContentlist();
        String y = getDate()[0];
        String m = getDate()[1];
        String n = getDate()[2];

        // y, m and n are today's values, so currentDate is today in yyyy-MM-dd form; the same
        // string is used for both the month-status request and the daily-log request.
        currentDate = setData(y, m, n);
        doWork(currentDate, true);
        doWorkDate(setData(y, m, n), true);
        initialized = true;
        // currentMonth is fixed at the month when the view was created; it is not updated later.
        SimpleDateFormat mSimple = new SimpleDateFormat("yyyyMM");
        Date d = new Date();
        currentMonth = mSimple.format(d);
        selectedMonth = currentMonth;
    }

    /**
     * 设置 时间
     *
     * @param y 年
     * @param m 月
     * @param n 日
     */
    private String setData(String y, String m, String n) {
        //设置日期
        String moon, day;
        // Pads with a leading zero: a month of 3 and a day of 7 give "-03-07". The digits
        // themselves are read again from getDate() rather than from m and n.
        if (Integer.parseInt(m) < 10) {
            moon = "0" + getDate()[1];
        } else {
            moon = getDate()[1];
        }

        if (Integer.parseInt(n) < 10) {
            day = "0" + getDate()[2];
        } else {
            day = getDate()[2];
        }
        return y + "-" + moon + "-" + day;
    }

    /**
     * 获取年 日期
     */
    private void getYearDate() {
        // Builds 21 entries: the ten years before this one, this year at index 10, then the ten
        // years after, each with the year suffix that ShowPopMenu strips off.
        ylist = new ArrayList<>();
        int i = 0;
        for (; i < 10; i++) {
            ylist.add((Integer.parseInt(getDate()[0]) - (10 - i)) + "年");
        }
        for (i = 0; i <= 10; i++) {
            ylist.add((Integer.parseInt(getDate()[0]) + i) + "年");
        }
        // The month menu uses the position in this array as the zero-based month, so the array has
        // to run in calendar order.
        mlists = getResources().getStringArray(R.array.moon_list);
    }

    @OnClick(R.id.tv_commit)
    public void onClickCommit(View view) {
        // Relies on logstatus and mFirstStusts having been filled by a tag 3 response; "1" means
        // no log was uploaded, otherwise the entry's id, creation time and score open the detail
        // screen.
        if (logstatus.equals("1")) {
            Utils.makeToastAndShow(getActivity(), "未上传日志");
        } else {
            Intent intent = new Intent(getActivity(), LogDetailActivity.class);
            Publish_Yes_Info info = new Publish_Yes_Info();
            info.setUserid(MainApp.login.getUserid() + "");
            info.setId(mFirstStusts.getId());
            info.setCreatetime(mFirstStusts.getCreatetime());
            info.setScore(mFirstStusts.getScore());
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", info);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.rl_year_btn)
    public void onClickYear(View view) {
        ShowPopMenu(view, ylist, 1);
    }

    @OnClick(R.id.rl_moon_btn)
    public void onClickMoon(View view) {
        ShowPopMenu(view, Arrays.asList(mlists), 2);
    }

    @OnClick(R.id.mv_position)
    public void onClickposition(View view) {
        // The upload is sent only when MainApp.LocType equals 161; any other value shows a toast
        // asking the user to try again later.
        if (MainApp.LocType == 161) {
            doWorkUpPosition();
        } else {
            Utils.makeToastAndShow(getActivity(), "定位中,请稍后再试！");
        }

    }

    private void doWorkUpPosition() {
        String url = "/mobi/mainpage/savePosition";
        RequestParams params = new RequestParams();

        // Latitude is sent as x_position and longitude as y_position. The tag 1 result ends up in
        // a MyYesNoDialog.
        params.addBodyParameter("x_position", MainApp.lat + "");
        params.addBodyParameter("y_position", MainApp.lon + "");
        params.addBodyParameter("id", MainApp.login.getUserid());
        params.addBodyParameter("orgaid", MainApp.login.getOrgaid());//单位ID
        params.addBodyParameter("tokenid", MainApp.login.getTokenid());
        doPostWork(url, BaseEntity.class, params, 1, true, this);
    }

    /**
     * 获取 当月
     */
    private void doWork(String checktime, boolean isShow) {
        // Tag 2 request, handled by setStatusMoon. initView passes a full yyyy-MM-dd date here,
        // while the month menu passes yyyy-MM.
        String url = "/mobi/mainpage/findLogStatusByMonth";
        RequestParams params = new RequestParams();
        params.addBodyParameter("checktime", checktime);
        params.addBodyParameter("userid", MainApp.login.getUserid());
        params.addBodyParameter("tokenid", MainApp.login.getTokenid());
        doPostWork(url, DataTimeEntity.class, params, 2, isShow, this);
    }

    private void doWorkDate(String checktime, boolean isShow) {
        // Tag 3 request for one day's project log; the user id is sent both as id and as
        // loginuserid.
        String url = "/mobi/mainpage/findCurProjectLog";
        RequestParams params = new RequestParams();
        params.addBodyParameter("checktime", checktime + "");
        params.addBodyParameter("id", MainApp.login.getUserid());
        params.addBodyParameter("orgaid", MainApp.login.getOrgaid());//单位登录id
        params.addBodyParameter("loginuserid", MainApp.login.getUserid());
        params.addBodyParameter("tokenid", MainApp.login.getTokenid());//登陆标识
        doPostWork(url, FirstStustsEntity.class, params, 3, isShow, this);
    }

    /**
     * 打开日志页面
     */
    @OnClick(R.id.rl_item_layout)
    public void onClickWork(View view) {
        // Goes through the activity's startActivityForResult, so the result with request code 650
        // reaches the activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(new Intent(getActivity(), LogActivity.class), 650);
    }

    boolean expanded = false;

    /**
     * 展开/收起 填报内容
     */
    @OnClick(R.id.iv_image)
    public void onClick(View v) {
        // Switches the log text between one line and full text, and flips the arrow icon to match;
        // expanded holds the current state between clicks.
        if (v instanceof ImageView) {
            if (!expanded) {
                expanded = true;
                ((ImageView) v).setImageResource(R.drawable.im_home_up);
                tv_item_content.setSingleLine(false);
            } else {
                expanded = false;
                ((ImageView) v).setImageResource(R.drawable.im_home_dowon);
                tv_item_content.setSingleLine(true);
            }
        }
    }

    /**
     * logstatus and mFirstStusts stay null until the first tag 3 response succeeds.
     */
    private String logstatus;
    private FirstStusts mFirstStusts;

    @Override
    public void getResurlt(BaseEntity entity) {
        if (entity != null) {
            if (entity.getTag() == 3) {
                // Status 0 or 1 both count as data to show; any other status hides the entry
                // layout and toasts the server message.
                if (entity.getStatus() == 0 || entity.getStatus() == 1) {
                    ll_status_layout.setVisibility(View.VISIBLE);
                    if (entity instanceof FirstStustsEntity) {
                        mFirstStusts = ((FirstStustsEntity) entity).getData();
                        logstatus = mFirstStusts.getLogstatus();
                        if (logstatus.equals("1")) {
                            tv_commit.setText("未上传日志");
                        } else {
                            tv_commit.setText("已上传日志");
                        }
                        tv_item_name.setText(mFirstStusts.getUsername() + "");
                        tv_item_content.setText(mFirstStusts.getPlan() + "");
                        tv_item_project_name.setText("项目：" + mFirstStusts.getProjectname());
                        // The process string is parsed as an integer for the bar and is also shown
                        // as text out of 100, so it has to be a plain integer string.
                        pb_progress.setProgress(Integer.parseInt(mFirstStusts.getProcess()));
                        tv_item_num.setText(mFirstStusts.getProcess() + "/100");
                    }
                } else {
                    Utils.makeToastAndShow(getActivity(), entity.getMessage() + "");
                    ll_status_layout.setVisibility(View.GONE);
                }
            }
            if (entity.getTag() == 2) {
                setStatusMoon(entity);
            }
            if (entity.getTag() == 1) {
                if (entity.getStatus() == 0) {
                    // Both statuses open the same dialog with the server message, passing the
                    // status as its id; the listener below does nothing on either button.
                    new MyYesNoDialog(getActivity(), "", entity.getMessage(), mMyYesNoDialogLisenter, entity.getStatus());
                } else {
                    new MyYesNoDialog(getActivity(), "", entity.getMessage(), mMyYesNoDialogLisenter, entity.getStatus());
                }
            }
            // Tag -1 responses only show their message as a toast.
            if (entity.getTag() == -1) {
                Utils.makeToastAndShow(getActivity(), entity.getMessage() + "");
            }
        }
    }

    private void setStatusMoon(BaseEntity entity) {
        if (entity.getStatus() == 0) {
            if (entity instanceof DataTimeEntity) {
                List<Statuss> mlist = ((DataTimeEntity) entity).getData();
                System.out.println((mlist != null ? mlist.size() : 0) + "------");
                // Statuses are applied by position only: the server list must be the same length
                // as the calendar's day list, otherwise nothing is marked. Each matching day is
                // flagged and gets the server status as its type before the list is handed back to
                // redraw.
                if (mlist != null && mlist.size() > 0) {
                    list = cv_date.getContentlist();
                    if (list.size() == mlist.size()) {
                        for (int i = 0; i < mlist.size(); i++) {
                            Statuss mStatuss = mlist.get(i);
                            DataEntity dentity = list.get(i);
                            dentity.setMark(true);
                            dentity.setType(mStatuss.getStatus());
                        }
                        //改变状态
                        cv_date.setContentlist(list);
                    }
                }
            }
        } else {
            Utils.makeToastAndShow(getActivity(), entity.getMessage() + "");
        }
    }

    MyYesNoDialog.MyYesNoDialogLisenter mMyYesNoDialogLisenter = new MyYesNoDialog.MyYesNoDialogLisenter() {
        @Override
        public void setYes(int id) {//是

        }

        @Override
        public void setNo(int id) {//否

        }
    };

    /**
     * 显示 选择年，月
     *
     * @param v
     * @param list 集合文字
     * @param type 1：年，2：月
     */
    private void ShowPopMenu(final View v, final List<String> list, final int type) {
        final PopMenu popMenu = new PopMenu(getActivity(), v, type);
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped button tells which menu this is. The year is parsed by dropping the
                // last character of the entry, and the month is just the list position.
                switch (v.getId()) {
                    case R.id.rl_year_btn://年
                        year = Integer.parseInt(list.get(position).substring(0, list.get(position).length() - 1));
                        tv_year.setText(list.get(position));
                        break;
                    case R.id.rl_moon_btn:
                        month = position;
                        tv_moon.setText(list.get(position));
                        break;

                    default:
                        break;
                }
                // Moves the calendar to the chosen page; the statuses then arrive through the tag
                // 2 response.
                cv_date.setYearMonth(year, month);
                // month is zero-based; the request uses the 1-based month
                int monthNumber = month + 1;
                // For month index 8, monthNumber is 9, so selectedMonth ends in "09" and the
                // request below sends the year followed by "-09".
                selectedMonth = String.format("%d%02d", year, monthNumber);
                //设置日期
                String m;
                if (monthNumber < 10) {
                    m = "0" + monthNumber;
                } else {
                    m = monthNumber + "";
                }
                String data = year + "-" + m;
                doWork(data, true);
                System.out.println("选择后日期:::" + data);
                popMenu.dismiss();
            }
        });
        // Items are added after the listener is set, and the menu opens below the button that was
        // tapped.
        popMenu.addItem(list);
        popMenu.showAsDropDown(v);
    }

    /**
     * 选择日期
     */
    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Only selectedStartDate is used; the end and down dates are ignored.
        currentDate = mSimpleDateFormat.format(selectedStartDate);

        SimpleDateFormat mSimple = new SimpleDateFormat("yyyyMM");
        selectedMonth = mSimple.format(selectedStartDate);
        System.out.println(currentDate + "--" + selectedMonth);
        // Only the day's log is refetched here; the month statuses stay as they are.
        doWorkDate(currentDate, true);


    }

    public void UpDate() {
        // Refreshes quietly, without the progress display, and only if initView has run and the
        // selected month is the month the view was created in; the day used is the last one
        // selected, or today.
        if (initialized && selectedMonth.equals(currentMonth)) {
            doWork(currentDate, false);
            doWorkDate(currentDate, false);
        }
    }
}
