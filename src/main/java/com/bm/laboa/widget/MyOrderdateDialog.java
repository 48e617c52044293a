/*
 * Asks for a start and an end hour in two text fields and hands both to MyDialogLisenter once they
 * pass validation. The constructor shows the dialog, attaches an hour limit to each field and
 * opens the soft keyboard. onClick, wired only to the confirm view, checks the values.
 */
package com.bm.laboa.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.utils.Utils;

/**
 * AlertDialog 与 Dialog 小部分改动，有些设置要在 show 后面，如 setContentView
 */
public class MyOrderdateDialog extends AlertDialog implements View.OnClickListener {

	private EditText ed_start;
	private EditText ed_end;
	private int i;
	MyDialogLisenter mMyDialogLisenter;
	Context context;

	public MyOrderdateDialog(Context context, int i,
			MyDialogLisenter mMyDialogLisenter) {
		super(context);
		this.i = i;
		this.context = context;
		this.mMyDialogLisenter = mMyDialogLisenter;
		this.show();
		Window window = this.getWindow();
		window.setContentView(R.layout.myorderdatadialog);
		LinearLayout ll_layout = (LinearLayout) window
				.findViewById(R.id.ll_layout);

		ViewGroup.LayoutParams ll = ll_layout.getLayoutParams();
		// Five sixths of the screen width, e.g. 1080 px gives 900 px.
		ll.width = MainApp.screenWidth * 5 / 6;
		View tv_yes = window.findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(this);

		ed_start = (EditText) window.findViewById(R.id.ed_start);
		ed_end = (EditText) window.findViewById(R.id.ed_end);

		setHourLimit(ed_start);
		setHourLimit(ed_end);

		// 设置对话框不限制EditText等焦点获取，以便弹出键盘
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 显示软键盘
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onClick(View v) {

		String start = ed_start.getText().toString().trim();
		String end = ed_end.getText().toString().trim();
		// Both fields must be filled and the start must be strictly smaller: 8 and 17 pass, while
		// 9 and 9 are rejected with a toast and the dialog stays open. The listener gets the
		// trimmed strings, not the parsed numbers.
		if (start.equals("")) {
			Utils.makeToastAndShow(context, "请输入开始时间");
		} else if (end.equals("")) {
			Utils.makeToastAndShow(context, "请输入结束时间");
		} else {
			int s = Integer.parseInt(start);
			int e = Integer.parseInt(end);
			if (s < e) {
				mMyDialogLisenter.getTime(start, end);
				cancel();
			} else {
				Utils.makeToastAndShow(context, "开始时间不能大于等于结束时间");
			}
		}
	}

	public void setHourLimit(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A value above 24 is cut back to its first digit, so typing 25 leaves 2 with the
				// cursor after it; that setText fires this watcher again, but a single digit never
				// exceeds 24, so it stops there.
				String content = s.toString();
				if (!content.equals("")) {
					int i = Integer.parseInt(content);
					if (i > 24) {
						editText.setText(content.charAt(0) + "");
						editText.setSelection(1);
					}
				}
			}
		});
	}

	public interface MyDialogLisenter {
		void getTime(String start, String end);
	}
}
