/*
 * Robolectric tests of the contacts tab: groups with collapsible member lists, and a contact's
 * page with its log calendar, year and month menus, call dialog and paged log list. publish
 * creates logs through the backend's HTTP login and save endpoints so the screens have data.
 * openContact signs in, opens the contacts tab, expands one subgroup and opens one member's page.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bm.laboa.activity.contacts.ContactLogAvtivity;
import com.bm.laboa.activity.contacts.ContactsDetailsActivity;
import com.bm.laboa.activity.home.LogDetailActivity;
import com.bm.laboa.entity.DataEntity;
import com.bm.laboa.entity.Publish_Yes_Info;
import com.bm.laboa.fragment.SecondFragment;
import com.bm.laboa.widget.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.YearMonth;
import java.util.Calendar;

public class ContactsTest extends AppTestCase {
	/**
	 * Set by contacts(); follow looks on it for the detail activity a member tap starts.
	 */
	private MainActivity main;

	@Test
	public void contactsShowTwoGroupsWithCollapsibleSubgroups() {
		View second = contacts();
		assertEquals("分子生物学组", text(second, R.id.tv_text1));
		assertEquals("细胞生物学组", text(second, R.id.tv_text2));
		assertEquals(2, ((ViewGroup) second.findViewById(R.id.ll_layout)).getChildCount());
		View sub = ((ViewGroup) second.findViewById(R.id.ll_layout1)).getChildAt(0);
		assertEquals("细胞培养小组", text(sub, R.id.tv_title));
		ViewGroup members = (ViewGroup) sub.findViewById(R.id.ll_details_layout);
		// Members start hidden; each tap on the button toggles them.
		assertEquals(View.GONE, members.getVisibility());
		sub.findViewById(R.id.ll_details_btn_layout).performClick();
		assertEquals(View.VISIBLE, members.getVisibility());
		sub.findViewById(R.id.ll_details_btn_layout).performClick();
		assertEquals(View.GONE, members.getVisibility());
		// Member views exist while collapsed and still open their detail page when clicked.
		assertEquals("陈静", text(members.getChildAt(1), R.id.tv_name));
		members.getChildAt(1).performClick();
		ContactsDetailsActivity d = follow(main, ContactsDetailsActivity.class);
		assertEquals("陈静", text(d.getWindow().getDecorView(), R.id.tv_title_name));
	}

	@Test
	public void contactPageShowsTheirCalendarDayLogCallAndLogs() throws Exception {
		String logid = publish("lina", "lina2016", 1);
		final ContactsDetailsActivity d = openContact(R.id.ll_layout, 0, 1);
		final View v = d.getWindow().getDecorView();
		assertEquals("李娜", text(v, R.id.tv_title_name));
		assertEquals("13800138002", text(v, R.id.tv_tel));
		final CalendarView cv = (CalendarView) d.findViewById(R.id.cv_date);
		Calendar now = Calendar.getInstance();
		final int today = now.get(Calendar.DAY_OF_MONTH), year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH);
		// Today's entry is expected to carry type "0" once the published log is loaded, and the
		// commit label to read as uploaded.
		waitUntil(() -> cv.getWidth() > 0 && "0".equals(cv.getContentlist().get(today - 1).getType())
				&& "已上传日志".equals(text(v, R.id.tv_commit)));
		// Taps a day without a log (the 2nd if today is the 1st, otherwise the 1st), which flips
		// the label to not uploaded.
		tapDay(cv, year, month, today == 1 ? 2 : 1);
		waitUntil(() -> "未上传日志".equals(text(v, R.id.tv_commit)));
		assertEquals("项目：肿瘤基因组测序", text(v, R.id.tv_item_project_name));
		tapDay(cv, year, month, today);
		waitUntil(() -> "已上传日志".equals(text(v, R.id.tv_commit)));
		d.findViewById(R.id.tv_commit).performClick();
		LogDetailActivity detail = follow(d, LogDetailActivity.class);
		assertEquals(logid, ((Publish_Yes_Info) detail.getIntent().getSerializableExtra("info")).getId());
		assertEquals(2, detail.getIntent().getIntExtra("type", 0));

		// Position 9 of the year menu is expected to be last year, where every day comes back
		// marked with type "1".
		pick(v, R.id.rl_year_btn, 9);
		assertEquals((year - 1) + "年", text(v, R.id.tv_year));
		waitUntil(() -> cv.getContentlist().get(0).isMark());
		for (DataEntity e : cv.getContentlist())
			assertEquals("1", e.getType());
		pick(v, R.id.rl_moon_btn, 1);
		assertEquals("2月", text(v, R.id.tv_moon));
		waitUntil(() -> cv.getContentlist().get(0).isMark());
		// YearMonth takes a 1-based month, so 2 is February here, which menu position 1 selects;
		// e.g. 28 entries in a non-leap year.
		assertEquals(YearMonth.of(year - 1, 2).lengthOfMonth(), cv.getContentlist().size());

		d.findViewById(R.id.im_head_tel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打13800138002", text(dialog.getWindow().getDecorView(), R.id.tv_content));
		dialog.findViewById(R.id.tv_yes).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Confirming the dialog starts ACTION_CALL with the contact's number as a tel: Uri.
		assertEquals("tel:13800138002", call.getDataString());

		d.findViewById(R.id.im_head_log).performClick();
		ContactLogAvtivity logs = follow(d, ContactLogAvtivity.class);
		final ListView lv = list(logs);
		waitUntil(() -> rows(lv) == 1);
		// Position 1 skips the list's header row.
		lv.performItemClick(null, 1, 0);
		detail = follow(logs, LogDetailActivity.class);
		assertEquals(logid, ((Publish_Yes_Info) detail.getIntent().getSerializableExtra("info")).getId());
		assertEquals(2, detail.getIntent().getIntExtra("type", 0));
	}

	@Test
	public void logListPullUpAppendsNextPageAndStopsAtTheLast() throws Exception {
		// 21 logs are one more than the first page of 20 rows.
		publish("chenjing", "cj2016ab", 21);
		ContactsDetailsActivity d = openContact(R.id.ll_layout1, 0, 1);
		d.findViewById(R.id.im_head_log).performClick();
		ContactLogAvtivity logs = follow(d, ContactLogAvtivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) logs.findViewById(R.id.pull_refresh_list);
		final ListView lv = pull.getRefreshableView();
		// initView and onStart both ask for page 1: wait for both answers before pulling up
		waitUntil(() -> rows(lv) == 20 && answered());
		shadowOf(Looper.getMainLooper()).idle();
		// After a full page the list allows pulling from both ends, so pull-up can ask for page 2.
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		pullUp(lv);
		waitUntil(() -> rows(lv) == 21);
		// Position 21 is the 21st data row; "日志0" was published first, so the list runs newest
		// first.
		assertEquals("日志0", ((Publish_Yes_Info) lv.getItemAtPosition(21)).getTitle());
		// After a short page only pull-from-start remains, so the next pull-up below starts no
		// refresh.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
		pullUp(lv);
		assertFalse(pull.isRefreshing());
	}

	private View contacts() {
		main = signIn("zhangwei", "abc123");
		main.findViewById(R.id.ll_bt2).performClick();
		// Waits until the fragment exists and layou_all is visible before its views are read.
		waitUntil(() -> fragment(main, SecondFragment.class) != null
				&& fragment(main, SecondFragment.class).findViewById(R.id.layou_all).getVisibility() == View.VISIBLE);
		return fragment(main, SecondFragment.class);
	}

	private ContactsDetailsActivity openContact(int section, int sub, int member) {
		// section picks the group container, sub the subgroup inside it, and member the index in
		// its member list.
		View group = ((ViewGroup) contacts().findViewById(section)).getChildAt(sub);
		group.findViewById(R.id.ll_details_btn_layout).performClick();
		((ViewGroup) group.findViewById(R.id.ll_details_layout)).getChildAt(member).performClick();
		return follow(main, ContactsDetailsActivity.class);
	}

	/** Signs the user in and publishes n logs through the backend's HTTP interface; returns the last log id. */
	private String publish(String user, String pass, int n) throws Exception {
		// The login answer carries the token at data.tokenid; every save below sends it.
		String token = post("/mobi/login/login", "username", user, "password", pass).getAsJsonObject("data")
				.get("tokenid").getAsString();
		String id = null;
		// Each save has type "1", title "日志" plus i and one content item of type "3"; id keeps the
		// logid of the last.
		for (int i = 0; i < n; i++)
			id = post("/mobi/mainpage/savePublishLog", "tokenid", token, "type", "1", "title", "日志" + i, "jsonString",
					"{\"data\":[{\"type\":\"3\",\"content\":\"实验记录\"}]}").getAsJsonObject("data").get("logid")
					.getAsString();
		return id;
	}

	@Test
	public void logListRecoversFromAFailedFirstPage() throws Exception {
		publish("chenjing", "cj2016ab", 1);
		ContactsDetailsActivity d = openContact(R.id.ll_layout1, 0, 1);
		// Errors are switched on only after the contact page opened, so only the log list's
		// requests fail.
		answerErrors(true);
		d.findViewById(R.id.im_head_log).performClick();
		pullUpAfterFailedFirstPage(follow(d, ContactLogAvtivity.class), 1);
	}
}
