/*
 * Shows a confirmation dialog with a title and message and reports the choice, with the caller's
 * index i, through MyYesNoDialogLisenter. Each button calls the listener first and then closes the
 * dialog.
 */
package com.bm.laboa.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;

public class MyYesNoDialog extends AlertDialog implements View.OnClickListener {

	private MyYesNoDialogLisenter mMyYesNoDialogLisenter;
	private int i;

	public MyYesNoDialog(Context context, String title, String content,
			MyYesNoDialogLisenter mMyYesNoDialogLisenter, int i) {
		super(context);
		this.i = i;
		this.mMyYesNoDialogLisenter = mMyYesNoDialogLisenter;
		this.show();
		Window window = this.getWindow();
		window.setContentView(R.layout.mydialog);
		LinearLayout ll_layout = (LinearLayout) window
				.findViewById(R.id.ll_layout);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		ViewGroup.LayoutParams ll = ll_layout.getLayoutParams();
		ll.width = MainApp.screenWidth * 5 / 6;
		// title must not be null, since equals is called on it; only the empty string triggers the
		// default heading.
		tv_title.setText(title.equals("") ? "提示" : title);
		tv_content.setText(content);
		View tv_yes = window.findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(this);
		View tv_no = window.findViewById(R.id.tv_no);
		tv_no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yes:
			mMyYesNoDialogLisenter.setYes(i);

			break;

		case R.id.tv_no:
			mMyYesNoDialogLisenter.setNo(i);
			break;
		}
		// Runs for either button, so the dialog closes after whichever callback fired.
		cancel();
	}

	public interface MyYesNoDialogLisenter {
		void setYes(int i);

		void setNo(int i);
	}
}
