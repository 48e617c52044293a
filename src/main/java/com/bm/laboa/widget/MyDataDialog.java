/*
 * Shows a date picker with a morning/afternoon choice and returns the chosen values as one int
 * array through MyDateDialogLisenter. The constructor parses an optional preset string, marks the
 * matching half-day image and starts the picker. The shared fields year, month, day and DateType
 * are then updated by the picker listener and the two half-day buttons, and are read when the
 * confirm button builds the result.
 */
package com.bm.laboa.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.bm.laboa.R;

import java.util.Calendar;

public class MyDataDialog extends AlertDialog {

	private int i;
	private MyDateDialogLisenter mMyDateDialogLisenter;
	private String string;
	private int[] datas;
	/**
	 * 1 means morning and 2 afternoon; it stays 1 when there is no preset or the label matches
	 * neither.
	 */
	private int DateType = 1;

	public MyDataDialog(Context context,
			MyDateDialogLisenter mMyDateDialogLisenter, int i, String string) {
		super(context);
		this.i = i;
		this.string = string;
		this.mMyDateDialogLisenter = mMyDateDialogLisenter;
		this.show();
		Window window = this.getWindow();
		window.setContentView(R.layout.mydatadialog);

		DatePicker timePicker = (DatePicker) window
				.findViewById(R.id.timePicker);
		// An empty string starts at today. Otherwise the text is expected as year-month-day, then
		// two spaces, then the half-day label; the month is lowered by one because DatePicker
		// counts months from 0.
		if (string.equals("")) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		} else {
			String[] parts = string.split("  ");
			String[] datastr = parts[0].split("-");
			year = Integer.parseInt(datastr[0]);
			month = Integer.parseInt(datastr[1]) - 1;
			day = Integer.parseInt(datastr[2]);
			String strtype = parts[1];
			if (strtype.equals("上午")) {
				DateType = 1;
			}
			if (strtype.equals("下午")) {
				DateType = 2;
			}
		}
		// DateType is settled before the images are chosen, so the preset's half-day shows as
		// selected.
		setImageView(window);
		// mOnDateChangedListener is a field initializer, which runs before this constructor body,
		// so it is already set here.
		timePicker.init(year, month, day, mOnDateChangedListener);

		View ll_s_btn1 = window.findViewById(R.id.ll_s_btn1);
		ll_s_btn1.setOnClickListener(new MyDateonClickListener(window));

		View ll_s_btn2 = window.findViewById(R.id.ll_s_btn2);
		ll_s_btn2.setOnClickListener(new MyDateonClickListener(window));

		View tv_yes = window.findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(new MyDateonClickListener(window));
	}

	private void setImageView(Window v) {
		ImageView iv_s1 = (ImageView) v.findViewById(R.id.iv_s1);
		ImageView iv_s2 = (ImageView) v.findViewById(R.id.iv_s2);
		if (DateType == 1) {
			iv_s1.setImageResource(R.drawable.im_s_true);
			iv_s2.setImageResource(R.drawable.im_s_false);
		} else if (DateType == 2) {
			iv_s1.setImageResource(R.drawable.im_s_false);
			iv_s2.setImageResource(R.drawable.im_s_true);
		}
	}

	private int year;
	private int month;
	private int day;

	DatePicker.OnDateChangedListener mOnDateChangedListener = new DatePicker.OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker view, int years, int monthOfYear,
				int dayOfMonth) {
			year = years;
			month = monthOfYear;
			day = dayOfMonth;
		}
	};

	public interface MyDateDialogLisenter {
		void setDateYes(int[] data, int i);
	}

	public class MyDateonClickListener implements View.OnClickListener {

		private ImageView iv_s1;
		private ImageView iv_s2;
		private Window view;

		public MyDateonClickListener(Window v) {
			this.view = v;
			iv_s1 = (ImageView) v.findViewById(R.id.iv_s1);
			iv_s2 = (ImageView) v.findViewById(R.id.iv_s2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_s_btn1:
				DateType = 1;
				iv_s1.setImageResource(R.drawable.im_s_true);
				iv_s2.setImageResource(R.drawable.im_s_false);
				break;
			case R.id.ll_s_btn2:
				DateType = 2;
				iv_s1.setImageResource(R.drawable.im_s_false);
				iv_s2.setImageResource(R.drawable.im_s_true);
				break;
			case R.id.tv_yes:

				// Order is year, month, day, DateType, with the month still zero-based as
				// DatePicker reports it.
				datas = new int[] { year, month, day, DateType };
				mMyDateDialogLisenter.setDateYes(datas, i);
				cancel();
				break;
			case R.id.tv_no:
				cancel();
				break;
			}
		}
	}
}
