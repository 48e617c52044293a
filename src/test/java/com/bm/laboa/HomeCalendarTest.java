/*
 * Checks the home tab's calendar, its daily summary and its position button through the first
 * fragment's view. calendarShowsTheMonthAndTheDaysLogs follows one session across several screens:
 * the current month's statuses, adding today's plan on the personal tab, and publishing a log so
 * that today reads as uploaded. It then switches month and year through the pickers.
 * positionIsPostedOnlyWithAFix checks that the button refuses without a location, and that after a
 * simulated fix it shows exactly one result dialog. home and allTypes are package-visible and are
 * reused by other tests.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.laboa.activity.home.LogDetailActivity;
import com.bm.laboa.activity.mine.Add_PlanActivity;
import com.bm.laboa.entity.DataEntity;
import com.bm.laboa.widget.CalendarView;
import com.bm.laboa.widget.MyYesNoDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

// Its own sandbox (another instrumentation config), so MainApp's location statics start without a fix here.
@Config(instrumentedPackages = "com.baidu.location")
public class HomeCalendarTest extends AppTestCase {

	/**
	 * The home tab is taken to be the first fragment the manager holds, so this depends on it
	 * being added first.
	 */
	static View home(MainActivity main) {
		return main.getSupportFragmentManager().getFragments().get(0).getView();
	}

	/**
	 * Fails at the first day whose type differs. An empty list passes.
	 */
	static void allTypes(CalendarView cv, String type) {
		for (DataEntity d : cv.getContentlist())
			assertEquals(type, d.getType());
	}

	@Test
	public void calendarShowsTheMonthAndTheDaysLogs() {
		MainActivity main = signIn("zhangwei", "abc123");
		View home = home(main);
		CalendarView cv = (CalendarView) home.findViewById(R.id.cv_date);
		Calendar now = Calendar.getInstance();
		int today = now.get(Calendar.DAY_OF_MONTH), year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH);
		// Day 1's mark shows the month statuses have loaded, and the commit label shows the day
		// summary has loaded; both are needed before asserting.
		waitUntil(() -> cv.getContentlist().get(0).isMark() && "未上传日志".equals(text(home, R.id.tv_commit)));
		List<DataEntity> days = cv.getContentlist();
		// There is one entry per day of the month, for example 28 in a non-leap February.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
		assertEquals("1", days.get(today - 1).getType());
		// On the last day of the month the index today is out of range, so the next-day check is
		// skipped.
		if (today < days.size())
			assertEquals("2", days.get(today).getType());
		assertEquals("张伟", text(home, R.id.tv_item_name));
		assertEquals("项目：肿瘤基因组测序", text(home, R.id.tv_item_project_name));
		assertEquals("60/100", text(home, R.id.tv_item_num));
		assertEquals(60, ((ProgressBar) home.findViewById(R.id.pb_progress)).getProgress());
		// With no log for the day, tapping the label only shows a toast and opens nothing.
		home.findViewById(R.id.tv_commit).performClick();
		assertEquals("未上传日志", ShadowToast.getTextOfLatestToast());

		// today's plan, added on the personal page, shows once the home tab is back
		main.findViewById(R.id.ll_bt4).performClick();
		waitUntil(() -> main.findViewById(R.id.ll_plan_btn) != null);
		main.findViewById(R.id.ll_plan_btn).performClick();
		Add_PlanActivity plan = follow(main, Add_PlanActivity.class);
		type(plan, R.id.ed_content, "完成样本测序并整理数据");
		plan.findViewById(R.id.rl_right_btn).performClick();
		waitUntil(() -> plan.isFinishing());
		main.findViewById(R.id.ll_bt1).performClick();
		TextView content = (TextView) home.findViewById(R.id.tv_item_content);
		waitUntil(() -> "完成样本测序并整理数据".equals(content.getText().toString()));
		// iv_image toggles the plan text between unlimited lines and a single line.
		home.findViewById(R.id.iv_image).performClick();
		assertEquals(Integer.MAX_VALUE, content.getMaxLines());
		home.findViewById(R.id.iv_image).performClick();
		assertEquals(1, content.getMaxLines());

		// Publishing a log and then tapping today again makes the summary reload and show the
		// uploaded label.
		MyLogsTest.write(ComposeLogTest.openLogs(main), "今天的日志", true);
		tapDay(cv, year, month, today);
		waitUntil(() -> "已上传日志".equals(text(home, R.id.tv_commit)));
		home.findViewById(R.id.tv_commit).performClick();
		LogDetailActivity detail = follow(main, LogDetailActivity.class);
		assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_title_name).startsWith(String.format("%tF", now)));
		// Tapping another day (day 2 if today is the 1st, otherwise day 1) brings back the
		// not-uploaded label.
		tapDay(cv, year, month, today == 1 ? 2 : 1);
		waitUntil(() -> "未上传日志".equals(text(home, R.id.tv_commit)));

		// pick returns the picker dialog, which must be closed after a choice. The month label
		// shows index + 1, for example 3月 for index 2.
		assertFalse(pick(home, R.id.rl_moon_btn, month).isShowing());
		assertEquals(month + 1 + "月", text(home, R.id.tv_moon));
		waitUntil(() -> "0".equals(cv.getContentlist().get(today - 1).getType()));
		// Index 9 of the year picker is expected to select the year before this one.
		assertFalse(pick(home, R.id.rl_year_btn, 9).isShowing());
		assertEquals(year - 1 + "年", text(home, R.id.tv_year));
		waitUntil(() -> cv.getContentlist().get(0).isMark());
		allTypes(cv, "1");
		assertFalse(pick(home, R.id.rl_moon_btn, 1).isShowing());
		// For February of last year the day list must shrink to that month's length, for example
		// 29 if last year was a leap year.
		int feb = new GregorianCalendar(year - 1, 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		waitUntil(() -> cv.getContentlist().size() == feb && cv.getContentlist().get(0).isMark());
		allTypes(cv, "1");
	}

	@Test
	public void positionIsPostedOnlyWithAFix() {
		MainActivity main = signIn("lina", "lina2016");
		View position = home(main).findViewById(R.id.mv_position);
		position.performClick();
		// Before any location fix, a click only shows the locating toast.
		assertEquals("定位中,请稍后再试！", ShadowToast.getTextOfLatestToast());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		fix.setTime(System.currentTimeMillis());
		// The main looper is idled after the simulated fix so that the location listener runs
		// before the next click.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		position.performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyYesNoDialog);
		assertEquals("位置上传成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
		// Every shown dialog is counted, not just the latest, so a second post from the same click
		// would fail the test.
		int answers = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			answers += d instanceof MyYesNoDialog ? 1 : 0;
		assertEquals(1, answers);
	}
}
