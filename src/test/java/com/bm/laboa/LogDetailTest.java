/*
 * Follows a log from its writer to a second account that reads, comments on and scores it. find
 * locates a row by its visible text, and tap drives a score bar by touch. The second account opens
 * the first account's contact page and then the published log. It posts a comment, opens the
 * reader entry, scores the three bars in the popup, and checks that the total survives reopening
 * the log from the contact's log list. barBuiltInCodeHasSixSegments checks a bar built without a
 * layout file.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.laboa.activity.LoginActivity;
import com.bm.laboa.activity.contacts.ContactLogAvtivity;
import com.bm.laboa.activity.contacts.ContactsDetailsActivity;
import com.bm.laboa.activity.home.ComposeLogActivity;
import com.bm.laboa.activity.home.LogDetailActivity;
import com.bm.laboa.widget.MyLinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LogDetailTest extends AppTestCase {

	/**
	 * Searches depth-first, the root included, for the first TextView whose text matches exactly.
	 * Returns null if there is none.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Taps the middle of segment i of a bar split into n segments and returns the score shown beside it. */
	private static String tap(View pop, int bar, int i, int n, int num) {
		View v = pop.findViewById(bar);
		// The x used is the middle of segment i: width × (2i + 1) / (2n). With a 600 px bar, n = 6
		// and i = 2, that is 600 × 5 / 12 = 250. A negative i taps the left edge at x = 0.
		float x = i < 0 ? 0 : v.getWidth() * (2 * i + 1) / (2f * n);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		// The score is read right after the touch events, so the bar must update its number on
		// ACTION_UP.
		return text(pop, num);
	}

	@Test
	public void leadReadsCommentsAndScoresAnothersLog() {
		MainActivity main = signIn("lina", "lina2016");
		// The first account writes and publishes a log, then logs out through the personal tab so
		// that the second account can read it.
		ComposeLogActivity c = ComposeLogTest.openCompose(main);
		type(c, R.id.ed_text, "细胞计数");
		ComposeLogTest.addText(c, "计数完成");
		c.findViewById(R.id.rl_right_btn1).performClick();
		waitUntil(c::isFinishing);
		main.findViewById(R.id.ll_bt4).performClick();
		waitUntil(() -> main.findViewById(R.id.rl_tuichu_btn) != null);
		main.findViewById(R.id.rl_tuichu_btn).performClick();
		LoginActivity login = follow(main, LoginActivity.class);
		type(login, R.id.et_username, "zhangwei");
		type(login, R.id.et_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		MainActivity lead = follow(login, MainActivity.class);
		lead.findViewById(R.id.ll_bt2).performClick();
		waitUntil(() -> find(lead.getWindow().getDecorView(), "李娜") != null);
		((View) find(lead.getWindow().getDecorView(), "李娜").getParent()).performClick();
		ContactsDetailsActivity person = follow(lead, ContactsDetailsActivity.class);
		waitUntil(() -> "已上传日志".equals(text(person.getWindow().getDecorView(), R.id.tv_commit)));
		person.findViewById(R.id.tv_commit).performClick();
		LogDetailActivity d = follow(person, LogDetailActivity.class);
		View root = d.getWindow().getDecorView();
		LinearLayout blocks = d.findViewById(R.id.ll_text_image_layout);
		// The detail view holds two blocks: the title block and the added text.
		waitUntil(() -> blocks.getChildCount() == 2);
		assertEquals("细胞计数", text(blocks.getChildAt(0), R.id.tv_title));
		assertEquals("计数完成", ((TextView) blocks.getChildAt(1)).getText().toString());

		// An empty comment is refused with a toast before anything is posted.
		d.findViewById(R.id.tv_commit).performClick();
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		type(d, R.id.ed_input, "数据很完整");
		d.findViewById(R.id.tv_commit).performClick();
		LinearLayout comments = d.findViewById(R.id.ll_comment_layout);
		waitUntil(() -> comments.getChildCount() == 1);
		assertEquals("数据很完整", text(comments, R.id.tv_content));
		// After posting, the comment input is cleared.
		assertEquals("", text(root, R.id.ed_input));
		GridView readers = d.findViewById(R.id.gv_gridview);
		// The readers grid holds one entry, the account reading now, and tapping it opens that
		// account's page.
		assertEquals(1, readers.getAdapter().getCount());
		readers.performItemClick(null, 0, 0);
		assertEquals("张伟", text(follow(d, ContactsDetailsActivity.class).getWindow().getDecorView(), R.id.tv_title_name));

		d.findViewById(R.id.iv_right).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Waits until the third bar has been laid out, so that tap computes its x from a non-zero
		// width.
		waitUntil(() -> pop.findViewById(R.id.ml_layout3).getWidth() > 0);
		// The scores seen are 5 × (segment + 1): segment 0 gives 5 and segment 5 gives 30. A tap
		// at the left edge gives 0.
		assertEquals("5", tap(pop, R.id.ml_layout1, 0, 6, R.id.tv_num1));
		assertEquals("0", tap(pop, R.id.ml_layout1, -1, 6, R.id.tv_num1));
		assertEquals("30", tap(pop, R.id.ml_layout1, 5, 6, R.id.tv_num1));
		assertEquals("15", tap(pop, R.id.ml_layout2, 2, 6, R.id.tv_num2));
		// The third bar has 8 segments, so its last segment, 7, gives 40.
		assertEquals("40", tap(pop, R.id.ml_layout3, 7, 8, R.id.tv_num3));
		pop.findViewById(R.id.bt_comment).performClick();
		// The total shown is the sum of the three bars: 30 + 15 + 40 = 85.
		waitUntil(() -> "85分".equals(text(root, R.id.tv_right_text_btn)));
		// Once scored, the score text replaces the scoring button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_right_text_btn).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.rl_right_btn).getVisibility());

		// Reopening the log from the contact's log list shows the score was stored, not just shown
		// locally.
		person.findViewById(R.id.im_head_log).performClick();
		ContactLogAvtivity logs = follow(person, ContactLogAvtivity.class);
		ListView rows = list(logs);
		waitUntil(() -> rows(rows) == 1);
		rows.performItemClick(null, 1, 0);
		LogDetailActivity again = follow(logs, LogDetailActivity.class);
		assertEquals("85分", text(again.getWindow().getDecorView(), R.id.tv_right_text_btn));
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_right_text_btn).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.rl_right_btn).getVisibility());
	}

	@Test
	public void barBuiltInCodeHasSixSegments() {
		MyLinearLayout bar = new MyLinearLayout(RuntimeEnvironment.getApplication());
		// -2 is a sentinel value, so the assert fails if the listener never fires.
		int[] at = { -2 };
		bar.setDatepositionListener((type, i) -> at[0] = i);
		// Measuring at 600 px makes each of six segments 100 px wide, so x = 150 falls in segment
		// 1.
		bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 5, 0));
		assertEquals(1, at[0]);
	}
}
