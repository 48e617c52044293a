/*
 * Checks the published and draft log lists, paging and draft editing. write composes a one-text
 * log from LogActivity and publishes it or saves it as a draft. page returns a fragment's inner
 * ListView, and title reads a row's title. The test writes 21 published logs and a draft, pages
 * through the published list, and opens the newest log. It then edits the draft and checks that
 * leaving the log screen makes the home tab reload its day status.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.laboa.activity.home.ComposeLogActivity;
import com.bm.laboa.activity.home.LogActivity;
import com.bm.laboa.activity.home.LogDetailActivity;
import com.bm.laboa.fragment.home.Publish_NoFragment;
import com.bm.laboa.fragment.home.Publish_YesFragment;
import com.bm.laboa.mediautils.Video;
import com.bm.laboa.widget.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Calendar;

public class MyLogsTest extends AppTestCase {

	/** Writes a one-text log from LogActivity's 写日志 and publishes it ("1") or keeps it as a draft. */
	static void write(LogActivity log, String title, boolean publish) {
		log.findViewById(R.id.iv_right).performClick();
		ComposeLogActivity c = follow(log, ComposeLogActivity.class);
		ComposeLogTest.addText(c, "内容" + title);
		type(c, R.id.ed_text, title);
		// rl_right_btn1 publishes the log and rl_right_btn keeps it as a draft. Both finish with
		// result code 100.
		c.findViewById(publish ? R.id.rl_right_btn1 : R.id.rl_right_btn).performClick();
		waitUntil(() -> c.isFinishing());
		assertEquals(100, shadowOf(c).getResultCode());
	}

	static ListView page(LogActivity log, Class<?> page) {
		// The list sits inside a pull-to-refresh wrapper, so the wrapper's refreshable view is the
		// ListView the checks use.
		return ((PullToRefreshListView) fragment(log, page).findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static String title(ListView lv, int i) {
		// i + 1 skips position 0, which comes before the data rows.
		return text(lv.getAdapter().getView(i + 1, null, lv), R.id.tv_title);
	}

	@Test
	public void myLogsPageThroughAndEditDrafts() {
		MainActivity main = signIn("lina", "lina2016");
		View home = HomeCalendarTest.home(main);
		waitUntil(() -> home.findViewById(R.id.ll_status_layout).getVisibility() == View.VISIBLE);
		LogActivity log = ComposeLogTest.openLogs(main);
		// 21 logs is one more than the 20-row first page, so a pull-up must load exactly one more
		// row.
		for (int i = 1; i <= 21; i++)
			write(log, "日志" + i, true);
		write(log, "草稿", false);

		ListView yes = page(log, Publish_YesFragment.class), no = page(log, Publish_NoFragment.class);
		// Switching to the draft tab and back makes both pages load before the wait.
		log.findViewById(R.id.tv_publish_no).performClick();
		log.findViewById(R.id.tv_publish_yes).performClick();
		waitUntil(() -> rows(yes) == 20 && rows(no) == 1);
		// Newest comes first: 日志21 is row 0, and after paging 日志1 is row 20.
		assertEquals("日志：日志21", title(yes, 0));
		pullUp(yes);
		waitUntil(() -> rows(yes) == 21);
		assertEquals("日志：日志1", title(yes, 20));
		yes.performItemClick(null, 1, 1);
		LogDetailActivity detail = follow(log, LogDetailActivity.class);
		// The detail page's title is the row's creation time.
		assertEquals(text(yes.getAdapter().getView(1, null, yes), R.id.tv_createtime), text(detail.getWindow().getDecorView(), R.id.tv_title_name));

		log.findViewById(R.id.tv_publish_no).performClick();
		assertEquals("日志：草稿", title(no, 0));
		no.performItemClick(null, 1, 1);
		ComposeLogActivity edit = follow(log, ComposeLogActivity.class);
		ListView items = (ListView) edit.findViewById(R.id.lv_listview);
		waitUntil(() -> "草稿".equals(((EditText) edit.findViewById(R.id.ed_text)).getText().toString()) && rows(items) == 1);
		assertEquals("内容草稿", ((Video) items.getAdapter().getItem(1)).getContent());
		type(edit, R.id.ed_text, "草稿改");
		edit.findViewById(R.id.rl_right_btn).performClick();
		waitUntil(() -> edit.isFinishing());
		// The edit's result is handed to the log screen by hand. The draft list then reloads and
		// still has one row, under the new title.
		shadowOf(log).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
		waitUntil(() -> "日志：草稿改".equals(title(no, 0)));
		assertEquals(1, rows(no));

		log.findViewById(R.id.iv_left).performClick();
		// Leaving the log screen returns 650. Delivered to the main screen, this makes the home
		// calendar reload, so today's type and the uploaded label are refreshed.
		assertEquals(650, shadowOf(log).getResultCode());
		shadowOf(main).receiveResult(log.getIntent(), 650, null);
		CalendarView cv = (CalendarView) home.findViewById(R.id.cv_date);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		waitUntil(() -> "0".equals(cv.getContentlist().get(today - 1).getType())
				&& "已上传日志".equals(text(home, R.id.tv_commit)));
	}
}
