/*
 * Shows a bottom-anchored menu of five options for one Video item. It reports the tapped option as
 * a code from 1 to 5, together with that Video and its list position, through TypeListener before
 * closing. The constructor shows the dialog and wires the options; setTypeListener must be called
 * before any option is tapped.
 */
package com.bm.laboa.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.mediautils.Video;
import com.bm.laboa.utils.Utils;

public class Select_InputdateDialog extends AlertDialog implements
		View.OnClickListener {

	private Video mVideo;
	private Context context;
	private int positions = 0;
	TypeListener mTypeListener;

	public Select_InputdateDialog(Context context, Video mVideo, int positions) {
		super(context);
		this.context = context;
		this.mVideo = mVideo;
		this.positions = positions;
		this.show();
		Window window = this.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		// Gravity.BOTTOM places the window at the bottom edge rather than in the default centre.
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		window.setContentView(R.layout.select_inputdatedialog);
		LinearLayout ll_layout = (LinearLayout) window
				.findViewById(R.id.ll_layout);
		ViewGroup.LayoutParams ll = ll_layout.getLayoutParams();
		// Width is the screen width minus Utils.dip2px of 20; if that returns 60, a 1080 px screen
		// gives 1020 px.
		ll.width = MainApp.screenWidth - Utils.dip2px(context, 20.0F);
		View tv_bt1 = window.findViewById(R.id.tv_bt1);
		tv_bt1.setOnClickListener(this);

		View tv_bt2 = window.findViewById(R.id.tv_bt2);
		tv_bt2.setOnClickListener(this);

		View tv_bt3 = window.findViewById(R.id.tv_bt3);
		tv_bt3.setOnClickListener(this);

		View tv_bt4 = window.findViewById(R.id.tv_bt4);
		tv_bt4.setOnClickListener(this);

		View tv_bt5 = window.findViewById(R.id.tv_bt5);
		tv_bt5.setOnClickListener(this);

	}

	public void setTypeListener(TypeListener mTypeListener) {
		this.mTypeListener = mTypeListener;
	}

	@Override
	public void onClick(View v) {
		// Each button maps to its own fixed code, from tv_bt1 as 1 to tv_bt5 as 5, and the dialog
		// closes only after the listener returns.
		switch (v.getId()) {
		case R.id.tv_bt1:
			mTypeListener.getType(1, mVideo, positions);
			this.cancel();
			break;
		case R.id.tv_bt2:
			mTypeListener.getType(2, mVideo, positions);
			this.cancel();
			break;
		case R.id.tv_bt3:
			mTypeListener.getType(3, mVideo, positions);
			this.cancel();
			break;
		case R.id.tv_bt4:
			mTypeListener.getType(4, mVideo, positions);
			this.cancel();
			break;
		case R.id.tv_bt5:
			mTypeListener.getType(5, mVideo, positions);
			this.cancel();
			break;
		}
	}

	public interface TypeListener {
		void getType(int i, Video mVideo, int positions);
	}
}
