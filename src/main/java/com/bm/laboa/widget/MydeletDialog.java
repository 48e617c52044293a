/*
 * Shows a one-tap dialog whose whole layout acts as the confirm control: tapping it calls setYes
 * with the caller's index i and closes the dialog, while dismissing it any other way calls
 * nothing.
 */
package com.bm.laboa.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.bm.laboa.R;

public class MydeletDialog extends AlertDialog implements View.OnClickListener {

	private MydeatlDialogLisenter mMydeatlDialogLisenter;
	private int i;


	public MydeletDialog(Context context,
			MydeatlDialogLisenter mMydeatlDialogLisenter, int i) {
		super(context);
		this.i = i;
		this.mMydeatlDialogLisenter = mMydeatlDialogLisenter;
		this.show();
		Window window = this.getWindow();
		window.setContentView(R.layout.mydeletdialog);
		LinearLayout ll_layout = (LinearLayout) window
				.findViewById(R.id.ll_layout);
		// The layout itself is the click target, so no separate buttons are looked up.
		ll_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_layout:
			mMydeatlDialogLisenter.setYes(i);

			break;
		}
		cancel();
	}


	public interface MydeatlDialogLisenter {
		void setYes(int i);
	}
}
