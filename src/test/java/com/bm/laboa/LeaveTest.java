/*
 * Tests the leave-request flow. openForm signs in, opens the leave list from the third tab, keeps
 * it in list and follows to the form. pickDate sets a date field through its dialog, and send taps
 * submit and checks the toast. One test submits a request that spans a month end and finds it in
 * the list and on the details page. The other walks through each refusal of the form in turn.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.bm.laboa.activity.usual.ApplyLeave_Activity;
import com.bm.laboa.activity.usual.Leave_Details_Activity;
import com.bm.laboa.activity.usual.Leave_list_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends AppTestCase {

	/**
	 * Set by openForm. The first test uses it after the form finishes, to hand the form's result
	 * back to the list.
	 */
	private Leave_list_Activity list;

	private ApplyLeave_Activity openForm() {
		MainActivity main = signIn("zhangwei", "abc123");
		main.findViewById(R.id.ll_bt3).performClick();
		waitUntil(() -> main.findViewById(R.id.ll_leave_btn) != null);
		main.findViewById(R.id.ll_leave_btn).performClick();
		list = follow(main, Leave_list_Activity.class);
		// rl_right_btn on the list screen opens the new-request form.
		list.findViewById(R.id.rl_right_btn).performClick();
		return follow(list, ApplyLeave_Activity.class);
	}

	/** Opens the date dialog of a field, sets the picker (month 1-based), picks the half day and confirms. */
	private static void pickDate(Activity a, int field, int y, int m, int d, int half) {
		a.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.timePicker)).updateDate(y, m - 1, d);
		// half is the id of the half-day button. The texts below show ll_s_btn1 as 上午 and
		// ll_s_btn2 as 下午.
		dialog.findViewById(half).performClick();
		dialog.findViewById(R.id.tv_yes).performClick();
	}

	private static void send(Activity a, String toast) {
		a.findViewById(R.id.rl_right_btn).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leaveRequestIsStoredListedAndOpened() {
		ApplyLeave_Activity form = openForm();
		type(form, R.id.et_title, "年假");
		type(form, R.id.et_reason, "回家探亲");
		// across a month end: only the packed date orders 2016-9-30 before 2016-10-1
		pickDate(form, R.id.ll_start_time, 2016, 9, 30, R.id.ll_s_btn2);
		pickDate(form, R.id.ll_end_time, 2016, 10, 1, R.id.ll_s_btn1);
		View f = form.getWindow().getDecorView();
		assertEquals("2016-9-30  下午", text(f, R.id.tv_start_text));
		assertEquals("2016-10-1  上午", text(f, R.id.tv_end_text));
		form.findViewById(R.id.rl_right_btn).performClick();
		waitUntil(form::isFinishing);
		// The form ends with result code 100. Robolectric does not deliver the result by itself,
		// so receiveResult passes it to the list, which then reloads.
		assertEquals(100, shadowOf(form).getResultCode());
		shadowOf(list).receiveResult(form.getIntent(), 100, null);
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		waitUntil(() -> rows(lv) == 1);
		// Position 1 is the first data row, as rows counts only data rows.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("标题：年假", text(row, R.id.tv_name));
		assertEquals("申请中", text(row, R.id.tv_type));
		lv.performItemClick(row, 1, 0);
		Leave_Details_Activity details = follow(list, Leave_Details_Activity.class);
		// The details layout only turns visible after the request has loaded, so the text checks
		// wait for it.
		waitUntil(() -> details.findViewById(R.id.ll_all_layout).getVisibility() == View.VISIBLE);
		f = details.getWindow().getDecorView();
		assertEquals("回家探亲", text(f, R.id.tv_reason));
		assertEquals("2016-9-30  下午", text(f, R.id.tv_start_time));
		assertEquals("2016-10-1  上午", text(f, R.id.tv_end_time));
	}

	@Test
	public void formRefusesMissingFieldsAndStartAfterEnd() {
		ApplyLeave_Activity form = openForm();
		send(form, "请输入标题");
		type(form, R.id.et_title, "病假");
		send(form, "请输入理由");
		type(form, R.id.et_reason, "发烧");
		send(form, "请输入选择开始时间");
		// Refusals come in field order, so each send checks the first field still missing.
		pickDate(form, R.id.ll_start_time, 2016, 10, 1, R.id.ll_s_btn1);
		send(form, "请输入选择结束时间");
		// a later month with a shorter text, then the same day from afternoon to morning
		pickDate(form, R.id.ll_end_time, 2016, 9, 30, R.id.ll_s_btn2);
		send(form, "选择的开始时间不能大于结束时间");
		// Both dates are now the same day, from afternoon to morning, which must also be refused.
		pickDate(form, R.id.ll_start_time, 2016, 10, 1, R.id.ll_s_btn2);
		pickDate(form, R.id.ll_end_time, 2016, 10, 1, R.id.ll_s_btn1);
		send(form, "选择的开始时间不能大于结束时间");
	}
}
