/*
 * Drives the device-booking screens end to end. openList signs in and goes from the third tab to
 * the device list. openDevice opens the first device and waits for its month calendar to load.
 * book fills and confirms the hours dialog. The tests check that a device under repair cannot be
 * opened, that bookings reach today's calendar cell and the two booking layouts, that an
 * overlapping range is refused, that the dialog rejects bad input, and that the list recovers from
 * a failed first page. Each helper follows the activity started by the step before it, so the
 * calls must run in this order.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.laboa.activity.contacts.ContactsDetailsActivity;
import com.bm.laboa.activity.usual.Fixing_Details_Activity;
import com.bm.laboa.activity.usual.Fixing_Lists_Activity;
import com.bm.laboa.widget.CalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class DeviceBookingTest extends AppTestCase {

	/**
	 * Both values are read once, when the test instance is built. today is used as today - 1
	 * because the calendar's day list starts at day 1: on the 15th, the entry used is 14.
	 */
	private final Calendar now = Calendar.getInstance();
	private final int today = now.get(Calendar.DAY_OF_MONTH);

	private Fixing_Lists_Activity openList() {
		MainActivity main = signIn("zhangwei", "abc123");
		main.findViewById(R.id.ll_bt3).performClick();
		// The third tab's view is created after the click, so ll_fixing_btn is null until the tab
		// has been built.
		waitUntil(() -> main.findViewById(R.id.ll_fixing_btn) != null);
		main.findViewById(R.id.ll_fixing_btn).performClick();
		return follow(main, Fixing_Lists_Activity.class);
	}

	/** Opens the first device's page and waits for its month statuses. */
	private Fixing_Details_Activity openDevice(Fixing_Lists_Activity list, ListView lv) {
		// Adapter positions here are one ahead of the item ids (position 3 is clicked with id 2),
		// so position 1 is the first device.
		waitUntil(() -> rows(lv) == 3);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
		Fixing_Details_Activity d = follow(list, Fixing_Details_Activity.class);
		CalendarView cv = (CalendarView) d.findViewById(R.id.cv_date);
		// Today's cell only becomes marked once the month statuses have arrived. Reading its type
		// earlier would see an unloaded cell.
		waitUntil(() -> cv.getContentlist().get(today - 1).isMark());
		return d;
	}

	private static Dialog hoursDialog(Fixing_Details_Activity d) {
		d.findViewById(R.id.rl_type_btn).performClick();
		// This relies on the click opening the dialog at once, so that it is the latest one shown.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * book returns without waiting for the answer. Callers wait on the calendar or on the booking
	 * layouts before asserting.
	 */
	private static void book(Fixing_Details_Activity d, String start, String end) {
		Dialog dialog = hoursDialog(d);
		((EditText) dialog.findViewById(R.id.ed_start)).setText(start);
		((EditText) dialog.findViewById(R.id.ed_end)).setText(end);
		dialog.findViewById(R.id.tv_yes).performClick();
	}

	@Test
	public void deviceIsBookedAndBookerOpens() {
		Fixing_Lists_Activity list = openList();
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		waitUntil(() -> rows(lv) == 3);
		// The third device is shown as under repair. Clicking it must only raise a toast and start
		// no activity, which the null next-activity check confirms.
		View repair = lv.getAdapter().getView(3, null, lv);
		assertEquals("维修中", text(repair, R.id.tv_type));
		lv.performItemClick(repair, 3, 2);
		assertEquals("正在维修中，请稍后预约", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		Fixing_Details_Activity d = openDevice(list, lv);
		CalendarView cv = (CalendarView) d.findViewById(R.id.cv_date);
		LinearLayout first = (LinearLayout) d.findViewById(R.id.ll_item_layout0);
		LinearLayout rest = (LinearLayout) d.findViewById(R.id.ll_item_layout);
		// Today's cell type is "0" before any booking and "1" after one, which is the change the
		// next wait looks for.
		assertEquals("0", cv.getContentlist().get(today - 1).getType());
		book(d, "9", "11");
		// The first booking fills ll_item_layout0, so the wait checks both that layout and today's
		// cell.
		waitUntil(() -> first.getChildCount() == 1 && "1".equals(cv.getContentlist().get(today - 1).getType()));
		assertEquals("张伟    9点-11点    2小时", text(first, R.id.tv_top_name));

		// a past day is ignored: the next booking still goes to today
		if (today > 1 || now.get(Calendar.MONTH) > 0) {
			if (today == 1)
				pick(d.getWindow().getDecorView(), R.id.rl_moon_btn, 0);
			tapDay(cv, now.get(Calendar.YEAR), today > 1 ? now.get(Calendar.MONTH) : 0, 1);
		}
		book(d, "13", "15");
		// The second booking goes into the other layout while the first layout keeps the earlier
		// booking. That layout stays GONE until the iv_next_image arrow is tapped.
		waitUntil(() -> rest.getChildCount() == 1);
		assertEquals("张伟    9点-11点    2小时", text(first, R.id.tv_top_name));
		assertEquals("张伟    13点-15点    2小时", text(rest, R.id.tv_name));
		assertEquals(View.GONE, rest.getVisibility());
		first.findViewById(R.id.iv_next_image).performClick();
		assertEquals(View.VISIBLE, rest.getVisibility());

		// 10 to 12 overlaps the booked 9 to 11, so the toast names the range it clashes with.
		book(d, "10", "12");
		waitForToast("该时间段已被预约（9点-11点）");

		// Tapping a booking row opens the booker's contact page, whose name and phone are checked.
		rest.getChildAt(0).performClick();
		ContactsDetailsActivity contact = follow(d, ContactsDetailsActivity.class);
		assertEquals("张伟", text(contact.getWindow().getDecorView(), R.id.tv_title_name));
		assertEquals("13800138001", text(contact.getWindow().getDecorView(), R.id.tv_tel));
	}

	@Test
	public void hoursDialogRefusesEmptyAndStartNotBeforeEnd() {
		Fixing_Lists_Activity list = openList();
		Fixing_Details_Activity d = openDevice(list, (ListView) list.findViewById(android.R.id.list));
		Dialog dialog = hoursDialog(d);
		EditText start = (EditText) dialog.findViewById(R.id.ed_start);
		EditText end = (EditText) dialog.findViewById(R.id.ed_end);
		View yes = dialog.findViewById(R.id.tv_yes);
		// The checks run in order: empty start, then empty end, then start not before end. Each
		// refusal only shows a toast.
		yes.performClick();
		assertEquals("请输入开始时间", ShadowToast.getTextOfLatestToast());
		// Typing "25" leaves "2" while "24" is kept, so the start field takes values only up to
		// 24.
		start.setText("25");
		assertEquals("2", start.getText().toString());
		start.setText("24");
		assertEquals("24", start.getText().toString());
		yes.performClick();
		assertEquals("请输入结束时间", ShadowToast.getTextOfLatestToast());
		start.setText("9");
		end.setText("9");
		yes.performClick();
		assertEquals("开始时间不能大于等于结束时间", ShadowToast.getTextOfLatestToast());
		// A refused entry leaves the dialog open, so the user can correct the hours.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void deviceListRecoversFromAFailedFirstPage() {
		MainActivity main = UsualTabTest.usualTab("zhangwei", "abc123");
		// Error answers are switched on before the list opens, so its first page request fails.
		// pullUpAfterFailedFirstPage then expects a pull-up to load the 3 devices.
		answerErrors(true);
		main.findViewById(R.id.ll_fixing_btn).performClick();
		pullUpAfterFailedFirstPage(follow(main, Fixing_Lists_Activity.class), 3);
	}
}
