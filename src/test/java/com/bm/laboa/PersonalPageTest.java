/*
 * Drives the profile tab (tab 4) end to end: profile fields, the month calendar and its day marks,
 * adding a plan for a chosen day, changing the phone number and the avatar, and changing the
 * password and signing out. It also covers the checks the plan, phone and password screens make
 * before sending. openPage signs in, switches to tab 4 and waits until the profile layout is
 * visible. It stores the MainActivity in main, which back later uses to hand a finished child
 * screen's result back as the system would. Expected dates come from the clock when the test
 * instance is built.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bm.laboa.activity.LoginActivity;
import com.bm.laboa.activity.home.ComposeLogActivity;
import com.bm.laboa.activity.mine.Add_PlanActivity;
import com.bm.laboa.activity.mine.ChangePasswordActivity;
import com.bm.laboa.activity.mine.Change_Contact_PersonActivity;
import com.bm.laboa.fragment.FirstFragment;
import com.bm.laboa.fragment.FourthFragment;
import com.bm.laboa.utils.ShareUtils;
import com.bm.laboa.widget.CalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class PersonalPageTest extends AppTestCase {
	private final Calendar now = Calendar.getInstance();
	/**
	 * month is zero-based, as Calendar.MONTH gives it, so one is added wherever a month is shown
	 * or formatted.
	 */
	private final int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH), today = now.get(Calendar.DAY_OF_MONTH);
	/**
	 * Set by openPage, so back and every check on main must come after an openPage call.
	 */
	private MainActivity main;

	/** Signs in, opens tab 4 and waits for the profile. */
	private View openPage(String user, String pass) {
		main = signIn(user, pass);
		main.findViewById(R.id.ll_bt4).performClick();
		waitUntil(() -> fragment(main, FourthFragment.class) != null
				&& fragment(main, FourthFragment.class).findViewById(R.id.ll_all_layout).getVisibility() == View.VISIBLE);
		return fragment(main, FourthFragment.class);
	}

	/** Hands the result the finished screen set back to MainActivity, as the system would. */
	private void back(Activity child) {
		waitUntil(child::isFinishing);
		answer(main, child);
	}

	/**
	 * Takes the old password, the new one and its repeat, in that order, then submits. Any entries
	 * after the third are ignored, so a case row carrying its expected hint as a fourth entry can
	 * be passed as is.
	 */
	private static void enter(Activity a, String... s) {
		type(a, R.id.tv_oldpassword, s[0]);
		type(a, R.id.tv_newpassword, s[1]);
		type(a, R.id.tv_resultpassword, s[2]);
		a.findViewById(R.id.tv_comit).performClick();
	}

	@Test
	public void profileCalendarAndPlan() {
		View page = openPage("zhangwei", "abc123");
		assertEquals("张伟", text(page, R.id.tv_name));
		assertEquals("1", text(page, R.id.tv_userid));
		assertEquals("13800138001", text(page, R.id.tv_tel));
		CalendarView cv = page.findViewById(R.id.cv_date);
		// The first day getting its mark shows that the month's data has reached the calendar.
		waitUntil(() -> cv.getContentlist().get(0).isMark());
		// One entry per day of the current month, e.g. 31 entries for a 31-day month.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), cv.getContentlist().size());
		// Entries run from day 1, so today sits at index today - 1. Its type is "1" before any log
		// is written today; the last test shows it turning to "0" once a log is sent.
		assertEquals("1", cv.getContentlist().get(today - 1).getType());

		// In the year menu, index 10 is the current year, 11 the next one and 9 the one before, as
		// planDayRule also relies on.
		pick(page, R.id.rl_year_btn, 11);
		// The first day of the same month next year is later than today, so adding a plan for it
		// is allowed.
		tapDay(page.findViewById(R.id.cv_date), year + 1, month, 1);
		page.findViewById(R.id.ll_plan_btn).performClick();
		Add_PlanActivity plan = follow(main, Add_PlanActivity.class);
		// The plan screen shows the picked day as year-month-day; for month index 2 this reads
		// "-03-01".
		assertEquals(String.format("%d-%02d-01", year + 1, month + 1), text(plan.getWindow().getDecorView(), R.id.tv_time));
		type(plan, R.id.ed_content, "整理实验数据");
		plan.findViewById(R.id.rl_right_btn).performClick();
		// The plan screen's result has to reach MainActivity before the home tab is checked.
		back(plan);

		main.findViewById(R.id.ll_bt1).performClick();
		View home = fragment(main, FirstFragment.class);
		pick(home, R.id.rl_year_btn, 11);
		tapDay(home.findViewById(R.id.cv_date), year + 1, month, 1);
		// The home tab's own calendar, set to the same day, lists the new plan, so it was stored
		// and read back.
		waitUntil(() -> "整理实验数据".equals(text(home, R.id.tv_item_content)));
	}

	@Test
	public void phoneAndAvatar() throws Exception {
		View page = openPage("lina", "lina2016");
		page.findViewById(R.id.rl_change_phone).performClick();
		Change_Contact_PersonActivity phone = follow(main, Change_Contact_PersonActivity.class);
		// The phone screen opens already holding the current number.
		assertEquals("13800138002", text(phone.getWindow().getDecorView(), R.id.ed_content));
		type(phone, R.id.ed_content, "13912345678");
		phone.findViewById(R.id.rl_right_btn).performClick();
		back(phone);
		// The returned result updates the profile's number without reopening the page.
		assertEquals("13912345678", text(page, R.id.tv_tel));

		page.findViewById(R.id.ll_head_layout).performClick();
		// Tapping the head photo shows the choice between camera and gallery.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_photo_layout).getVisibility());
		page.findViewById(R.id.rl_change_image01).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// No camera runs here, so the test writes the JPEG itself at the path the crop request is
		// later shown to use.
		File shot = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		shot.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The camera result carries no data; the crop that follows is started on the file written
		// above.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(shot), crop.getData());
		Bitmap cut = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// The cropped image comes back as a Bitmap under the "data" extra.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
		waitForToast("头像修改成功");
		// assertSame proves the very bitmap from the crop result is the one shown.
		assertSame(cut, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.cv_image)).getDrawable()).getBitmap());

		// a photo that cannot be saved is not uploaded, and the avatar stays
		shot.delete();
		// A directory in place of image.jpg makes writing the photo fail.
		shot.mkdir();
		page.findViewById(R.id.rl_change_image01).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		// Nothing should change, so there is no state to wait for; a fixed settle gives any upload
		// time to happen before the check.
		settle(300);
		assertSame(cut, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.cv_image)).getDrawable()).getBitmap());
		// Removes the directory so it is not left at that path.
		shot.delete();

		page.findViewById(R.id.rl_change_image02).performClick();
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// The crop is started on the Uri picked in the gallery.
		assertEquals(picked, shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void passwordChangeAndSignOut() {
		View page = openPage("wangfang", "wf123456");
		page.findViewById(R.id.tv_right_text_btn).performClick();
		ChangePasswordActivity pw = follow(main, ChangePasswordActivity.class);
		enter(pw, "wf123456", "wf654321", "wf654321");
		// On success the password screen closes, and its result sends MainActivity to the login
		// screen.
		back(pw);
		follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		// The saved login is cleared, so the old password is not kept.
		assertEquals("0", ShareUtils.onGetName(main));
		typeLogin("wangfang", "wf123456");
		// Signing in with the old password is now refused.
		waitForToast("密码错误");

		// openPage signs in again and replaces main with the new MainActivity.
		page = openPage("wangfang", "wf654321");
		// The saved login is "user-password", now holding the new password.
		assertEquals("wangfang-wf654321", ShareUtils.onGetName(main));
		page.findViewById(R.id.rl_tuichu_btn).performClick();
		follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals("0", ShareUtils.onGetName(main));
	}

	@Test
	public void planDayRule() {
		View page = openPage("zhangwei", "abc123");
		pick(page, R.id.rl_year_btn, 9);
		// The first day of this month last year is before today.
		tapDay(page.findViewById(R.id.cv_date), year - 1, month, 1);
		page.findViewById(R.id.ll_plan_btn).performClick();
		assertEquals("选择的日期不能小于今日日期", ShadowToast.getTextOfLatestToast());
		// No screen was started for the refused day.
		assertNull(shadowOf(main).peekNextStartedActivity());

		pick(page, R.id.rl_year_btn, 10);
		// Today itself passes the rule; only earlier days are refused.
		tapDay(page.findViewById(R.id.cv_date), year, month, today);
		page.findViewById(R.id.ll_plan_btn).performClick();
		Add_PlanActivity plan = follow(main, Add_PlanActivity.class);
		assertEquals(String.format("%d-%02d-%02d", year, month + 1, today), text(plan.getWindow().getDecorView(), R.id.tv_time));
		// Saving with an empty plan is refused with a toast and the screen stays open.
		plan.findViewById(R.id.rl_right_btn).performClick();
		assertEquals("请输入计划", ShadowToast.getTextOfLatestToast());
		assertFalse(plan.isFinishing());
	}

	@Test
	public void phoneChecks() {
		View page = openPage("zhangwei", "abc123");
		page.findViewById(R.id.rl_change_phone).performClick();
		Change_Contact_PersonActivity phone = follow(main, Change_Contact_PersonActivity.class);
		// The empty-number toast below follows this tap, so it leaves the prefilled field empty.
		phone.findViewById(R.id.ll_write).performClick();
		phone.findViewById(R.id.rl_right_btn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of an 11-digit number such as the profile's own.
		type(phone, R.id.ed_content, "1381234567");
		phone.findViewById(R.id.rl_right_btn).performClick();
		assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
		assertFalse(phone.isFinishing());
	}

	@Test
	public void passwordChecksInOrder() {
		View page = openPage("zhangwei", "abc123");
		page.findViewById(R.id.tv_right_text_btn).performClick();
		ChangePasswordActivity pw = follow(main, ChangePasswordActivity.class);
		// Each row holds old, new and repeat passwords, then the expected hint. Each row passes
		// every check before its own, so the order of checks is proved: "abcdef" has six
		// characters but no digit, and the last row passes every local check but is refused by the
		// backend, where this user's password is abc123.
		String[][] cases = { { "", "abc", "x", "请输入原密码" }, { "abcdef", "", "x", "原密码为6-18位，字母和数字的组合" },
				{ "abc123", "", "x", "请输入新密码" }, { "abc123", "abcdef", "", "新密码为6-18位，字母和数字的组合" },
				{ "abc123", "abc456", "", "请再次输入新密码" }, { "abc123", "abc456", "abc789", "两次输入的新密码不一致" },
				{ "abc999", "abc456", "abc456", "原密码错误" } };
		for (String[] c : cases) {
			enter(pw, c);
			// The failure shows in the hint field, not as a toast.
			waitUntil(() -> c[3].equals(text(pw.getWindow().getDecorView(), R.id.tv_hint)));
		}
		// Every case failed, so the screen never closed.
		assertFalse(pw.isFinishing());
	}

	@Test
	public void monthMenusRefreshThroughUpDate() {
		View page = openPage("liuyang", "ly666888");
		CalendarView cv = page.findViewById(R.id.cv_date);
		// The month after the current one, wrapping: index 11 gives 0. The year menu is not
		// touched, so the calendar stays in the current year.
		int other = (month + 1) % 12;
		pick(page, R.id.rl_moon_btn, other);
		// The month label is one-based, e.g. index 0 shows "1月".
		assertEquals((other + 1) + "月", text(page, R.id.tv_moon));
		Calendar shown = Calendar.getInstance();
		// clear() drops the time fields, so only the date set next counts.
		shown.clear();
		shown.set(year, other, 1);
		// The calendar is rebuilt for the picked month, e.g. 28 or 29 entries for February.
		assertEquals(shown.getActualMaximum(Calendar.DAY_OF_MONTH), cv.getContentlist().size());
		waitUntil(() -> cv.getContentlist().get(0).isMark());

		pick(page, R.id.rl_moon_btn, month);
		// Index 10 is the current year; picking it reloads the month's marks, which the wait below
		// checks.
		pick(page, R.id.rl_year_btn, 10);
		waitUntil(() -> cv.getContentlist().get(0).isMark());
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), cv.getContentlist().size());
		assertEquals("1", cv.getContentlist().get(today - 1).getType());

		page.findViewById(R.id.ll_log_btn).performClick();
		ComposeLogActivity log = follow(main, ComposeLogActivity.class);
		type(log, R.id.ed_text, "实验日志");
		ComposeLogTest.addText(log, "完成样品测试");
		log.findViewById(R.id.rl_right_btn1).performClick();
		back(log);
		// After the log is returned, today's entry turns from "1" to "0".
		waitUntil(() -> "0".equals(cv.getContentlist().get(today - 1).getType()));
	}
}
