/*
 * Tests the purchase request form reached from the usual tab. It covers adding and removing item
 * rows, filling and submitting them, the refreshed list and a request's detail page, and the row
 * checks that stop a submit. openForm signs in, opens the purchase list and waits for its loading
 * dialog to close before opening the form. It keeps the list in buyers, which later receives the
 * form's result through UsualTabTest.deliver.
 */
package com.bm.laboa;

import static com.bm.laboa.UsualTabTest.deliver;
import static com.bm.laboa.UsualTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.laboa.activity.usual.ApplyBuyer_Activity;
import com.bm.laboa.activity.usual.Buyer_Details_Activity;
import com.bm.laboa.activity.usual.Buyer_list_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTestCase {
	/**
	 * Field order is name, spec, quantity, vendor, note; fill and the checks in
	 * rowChecksSendNothing both rely on it.
	 */
	private static final int[] FIELDS = { R.id.et_name, R.id.et_big, R.id.et_num, R.id.et_vender, R.id.et_content };
	private Buyer_list_Activity buyers;

	private ApplyBuyer_Activity openForm() {
		MainActivity main = UsualTabTest.usualTab("wangfang", "wf123456");
		main.findViewById(R.id.ll_buyer_btn).performClick();
		buyers = follow(main, Buyer_list_Activity.class);
		UsualTabTest.waitLoaded();
		buyers.findViewById(R.id.rl_right_btn).performClick();
		return follow(buyers, ApplyBuyer_Activity.class);
	}

	/**
	 * Sets as many fields as values are given, starting from the first, so a shorter list leaves
	 * the note empty. It then taps the row's type button.
	 */
	private static void fill(View row, int type, String... values) {
		for (int i = 0; i < values.length; i++)
			((EditText) row.findViewById(FIELDS[i])).setText(values[i]);
		row.findViewById(type).performClick();
	}

	@Test
	public void submittedRowsAreListedAndOpenTheirDetail() {
		ApplyBuyer_Activity form = openForm();
		LinearLayout rows = (LinearLayout) form.findViewById(R.id.ll_additem_layout);
		// The first row's delete button is hidden, so it cannot be removed.
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.rl_del_btn).getVisibility());
		form.findViewById(R.id.ll_additem_btn).performClick();
		form.findViewById(R.id.ll_additem_btn).performClick();
		assertEquals(3, rows.getChildCount());
		rows.getChildAt(2).findViewById(R.id.rl_del_btn).performClick();
		// Two taps give three rows; deleting the third leaves two.
		assertEquals(2, rows.getChildCount());
		// The detail page later shows the type chosen here as "试剂".
		fill(rows.getChildAt(0), R.id.ll_s_btn1, "Taq酶", "500U", "2", "宝生物", "PCR用");
		fill(rows.getChildAt(1), R.id.ll_s_btn3, "离心管", "1.5ml", "500", "Axygen");
		form.findViewById(R.id.tv_right_text_btn).performClick();
		waitUntil(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		deliver(buyers, form);
		// The form ends with result code 100 after a successful submit.
		assertEquals(100, shadowOf(form).getResultCode());
		waitUntil(() -> list(buyers).getAdapter().getCount() == 4);
		// The row submitted second comes first in the list, and the first row comes after it.
		assertEquals("物品名：离心管", text(row(buyers, 0), R.id.tv_name));
		View taq = row(buyers, 1);
		assertEquals("物品名：Taq酶", text(taq, R.id.tv_name));
		assertEquals("规格：500U", text(taq, R.id.tv_big));
		assertEquals("数量：2", text(taq, R.id.tv_num));
		assertEquals("申请中", text(taq, R.id.tv_type));
		// The "申请中" status is drawn in the yellow1 color.
		assertEquals(buyers.getResources().getColor(R.color.yellow1), ((TextView) taq.findViewById(R.id.tv_type)).getCurrentTextColor());
		// The pull header holds position 0, so data row 1 is at list position 2.
		list(buyers).performItemClick(taq, 2, 2);
		Buyer_Details_Activity details = follow(buyers, Buyer_Details_Activity.class);
		// The detail's layout turns visible once its data has loaded.
		waitUntil(() -> details.findViewById(R.id.ll_all_layout).getVisibility() == View.VISIBLE);
		View page = details.getWindow().getDecorView();
		assertEquals("试剂", text(page, R.id.tv_type));
		assertEquals("宝生物", text(page, R.id.tv_vender));
		assertEquals("PCR用", text(page, R.id.tv_explain));
	}

	@Test
	public void rowChecksSendNothing() {
		ApplyBuyer_Activity form = openForm();
		LinearLayout rows = (LinearLayout) form.findViewById(R.id.ll_additem_layout);
		// If this loading dialog is still the latest one at the end, no new request dialog was
		// opened and nothing was sent.
		Dialog loaded = ShadowDialog.getLatestDialog();
		String[] toasts = { "请输入物品名", "请输入规格", "请输入数量", "请输入厂家名称" };
		// Each submit stops at the first empty field; filling that field with "x" moves the next
		// submit on to the next field. The note has no check.
		for (int i = 0; i < 4; i++) {
			form.findViewById(R.id.tv_right_text_btn).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			((EditText) rows.getChildAt(0).findViewById(FIELDS[i])).setText("x");
		}
		form.findViewById(R.id.ll_additem_btn).performClick();
		// A newly added empty row is checked too, even with the first row complete.
		form.findViewById(R.id.tv_right_text_btn).performClick();
		assertEquals("请输入物品名", ShadowToast.getTextOfLatestToast());
		assertSame(loaded, ShadowDialog.getLatestDialog());
		assertFalse(form.isFinishing());
	}
}
