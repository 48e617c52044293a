/*
 * Tests the usual tab: push messages that light its dots, and returning from a screen that clears
 * them. It also covers a notice opening its page and then showing as read, and the notice list
 * recovering after its first page fails. The static helpers usualTab, row, back, deliver and
 * waitLoaded are also used by other tests, such as PurchaseTest.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.laboa.activity.usual.Buyer_list_Activity;
import com.bm.laboa.activity.usual.Fixing_Lists_Activity;
import com.bm.laboa.activity.usual.Leave_list_Activity;
import com.bm.laboa.activity.usual.NoticeActivity;
import com.bm.laboa.activity.usual.NoticeDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

public class UsualTabTest extends AppTestCase {
	/**
	 * DOTS[i] is the dot for push status i + 1.
	 */
	private static final int[] DOTS = { R.id.iv_dot1, R.id.iv_dot2, R.id.iv_dot3 };

	static MainActivity usualTab(String user, String pass) {
		MainActivity main = signIn(user, pass);
		main.findViewById(R.id.ll_bt3).performClick();
		// The tab's content is added after the tap, so its notice button shows it is ready.
		waitUntil(() -> main.findViewById(R.id.ll_notice_btn) != null);
		return main;
	}

	/** Data row i (the pull header is position 0). */
	static View row(Activity a, int i) {
		ListView lv = list(a);
		// Skips the header with i + 1. Passing a null convertView builds a fresh row from the
		// adapter's current data.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	/** Taps the screen's back button and hands its result to the activity that started it. */
	static void back(Activity from, Activity screen, int backId) {
		screen.findViewById(backId).performClick();
		deliver(from, screen);
	}

	static void deliver(Activity from, Activity screen) {
		// The screen must already be finishing; its result is then handed over and the main looper
		// is run so the receiving code finishes before the caller checks.
		assertTrue(screen.isFinishing());
		answer(from, screen);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitLoaded() {
		// Requires a dialog to have been shown already, as getLatestDialog is null otherwise.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void pushThenReturn(MainActivity main, int status, int entry, Class<? extends Activity> screen, int backId, int code) {
		Intent push = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
		// Status and num are sent as strings inside the JSON; status picks which dot lights.
		push.putExtra(MainActivity.KEY_MESSAGE, "{\"status\":\"" + status + "\",\"num\":\"1\"}");
		// Sent with the JPUSH_MESSAGE permission; idling the looper lets the receiver run before
		// the checks.
		main.sendBroadcast(push, Manifest.permission.JPUSH_MESSAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_solid_dot).getVisibility());
		for (int i = 0; i < 3; i++)
			assertEquals(i + 1 == status ? View.VISIBLE : View.GONE, main.findViewById(DOTS[i]).getVisibility());
		main.findViewById(entry).performClick();
		Activity opened = follow(main, screen);
		back(main, opened, backId);
		// Each screen ends with its own result code, 499, 500 or 501.
		assertEquals(code, shadowOf(opened).getResultCode());
		assertEquals(View.GONE, main.findViewById(R.id.tv_solid_dot).getVisibility());
		assertEquals(View.GONE, main.findViewById(DOTS[status - 1]).getVisibility());
	}

	@Test
	public void pushShowsDotsAndReturningClearsThem() {
		MainActivity main = usualTab("zhangwei", "abc123");
		assertEquals(View.GONE, main.findViewById(R.id.tv_solid_dot).getVisibility());
		pushThenReturn(main, 1, R.id.ll_notice_btn, NoticeActivity.class, R.id.rl_left_btn, 499);
		pushThenReturn(main, 2, R.id.ll_buyer_btn, Buyer_list_Activity.class, R.id.rl_life_btn, 500);
		pushThenReturn(main, 3, R.id.ll_leave_btn, Leave_list_Activity.class, R.id.rl_left_btn, 501);
		main.findViewById(R.id.ll_fixing_btn).performClick();
		// The fixing entry has no dot, so only its opening is checked.
		follow(main, Fixing_Lists_Activity.class);
	}

	@Test
	public void noticeOpensItsPageAndIsMarkedRead() throws Exception {
		MainActivity main = usualTab("lina", "lina2016");
		main.findViewById(R.id.ll_notice_btn).performClick();
		NoticeActivity notices = follow(main, NoticeActivity.class);
		waitUntil(() -> list(notices).getAdapter().getCount() == 5);
		int unread = notices.getResources().getColor(R.color.black), read = notices.getResources().getColor(R.color.gray_text1);
		// The two colors must differ, or the read check below would prove nothing.
		assertNotEquals(unread, read);
		for (int i = 0; i < 3; i++)
			assertEquals(unread, ((TextView) row(notices, i).findViewById(R.id.tv_name)).getCurrentTextColor());
		View first = row(notices, 0);
		assertEquals("组会时间调整", text(first, R.id.tv_name));
		list(notices).performItemClick(first, 1, 1);
		NoticeDetailsActivity details = follow(notices, NoticeDetailsActivity.class);
		assertEquals("组会时间调整", text(details.getWindow().getDecorView(), R.id.tv_title_name));
		String url = shadowOf((WebView) details.findViewById(R.id.wv)).getLastLoadedUrl();
		// The web view loads the notice page from the backend.
		assertTrue(url.startsWith(backend.url() + "/mobi/notice/findDetailById"));
		// The "\A" delimiter makes Scanner return the whole page as one token.
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("自下周起组会改为"));
		// Going back only after the detail's loading dialog has closed.
		waitLoaded();
		back(notices, details, R.id.rl_left_btn);
		// Only the opened notice turns gray; the next one stays in the unread color.
		waitUntil(() -> ((TextView) row(notices, 0).findViewById(R.id.tv_name)).getCurrentTextColor() == read);
		assertEquals(unread, ((TextView) row(notices, 1).findViewById(R.id.tv_name)).getCurrentTextColor());
	}

	@Test
	public void noticeListRecoversFromAFailedFirstPage() {
		MainActivity main = usualTab("lina", "lina2016");
		// Error answers are switched on before the list opens, so its first page fails.
		answerErrors(true);
		main.findViewById(R.id.ll_notice_btn).performClick();
		pullUpAfterFailedFirstPage(follow(main, NoticeActivity.class), 3);
	}
}
