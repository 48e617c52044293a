/*
 * Draws one month as a 7x7 grid: a header row of weekday names, then one cell per entry of
 * contentlist, with marked entries filled in a colour chosen by their type, today ringed when
 * enabled, and the last tapped day ringed. setYearMonth resets calendar to the 1st of a month and
 * rebuilds contentlist with one entry per day. onDraw and onTouchEvent both place cells from the
 * weekday of that 1st, so a tap maps back to the day drawn under it and is reported to the
 * listener as a Date.
 */
package com.bm.laboa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bm.laboa.R;
import com.bm.laboa.entity.DataEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历：一天一个 DataEntity，标记的日子按 type 着色
 * Cells: 7 columns of width/7 (Sunday first) and 7 rows of height/7; row 0 holds the weekday
 * names, day d sits at index i = (weekday of the 1st, Sunday 0) + d - 1, column i % 7, row 1 + i / 7.
 */
public class CalendarView extends View {

	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };
	private Calendar calendar;
	/**
	 * Index i is day i + 1; onDraw draws size() cells from the 1st's column and onTouchEvent
	 * accepts days 1 to size() only.
	 */
	private List<DataEntity> contentlist;
	private boolean toDay = false;
	/**
	 * Day of month last tapped, 0 for none; setYearMonth resets it.
	 */
	private int selectedDay = 0;
	private OnItemClickListener mOnItemClickListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is 0-based, as setYearMonth expects.
		setYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public List<DataEntity> getContentlist() {
		return contentlist;
	}

	public void setContentlist(List<DataEntity> list) {
		contentlist = list;
		invalidate();
	}

	public void setToDay(boolean toDay) {
		this.toDay = toDay;
		invalidate();
	}

	/**
	 * month 从 0 开始；返回该月第一天 "yyyy-MM-dd"
	 */
	public String setYearMonth(int year, int month) {
		calendar = Calendar.getInstance();
		// clear() zeroes the time fields from getInstance, so calendar holds midnight of the 1st
		// rather than the current time on that day.
		calendar.clear();
		calendar.set(year, month, 1);
		// Any list set before is replaced by fresh entries numbered 1 to the month's length (28 to
		// 31).
		contentlist = new ArrayList<DataEntity>();
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			contentlist.add(new DataEntity(d, false, ""));
		}
		selectedDay = 0;
		invalidate();
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	private int getOffset() {
		// Blank cells before the 1st: 0 when the month starts on Sunday, 6 on Saturday; valid
		// because calendar stays on the 1st (onTouchEvent moves a clone).
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int getTypeColor(String type) {
		int id = R.color.gray_text1;
		// type must be non-null; anything other than "0" to "3" keeps gray_text1.
		if (type.equals("0")) {
			id = R.color.green_item;
		} else if (type.equals("1")) {
			id = R.color.red_item;
		} else if (type.equals("2")) {
			id = R.color.yellow;
		} else if (type.equals("3")) {
			id = R.color.bule;
		}
		return getResources().getColor(id);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Any offered width is taken; the height asks for 7 rows of 36dp, e.g. 756px at density 3,
		// as the parent's spec allows.
		setMeasuredDimension(width, resolveSize((int) (7 * 36 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f;
		float ch = getHeight() / 7f;
		// 40% of the smaller cell side, so the circle fits inside its cell.
		float r = Math.min(cw, ch) * 0.4f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * density);
		paint.setStrokeWidth(2 * density);
		// ascent is negative and descent positive, so minus their half-sum is the shift from
		// centre to baseline that centres text vertically on cy.
		float dy = -(paint.descent() + paint.ascent()) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.gray_text));
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEKS[i], (i + 0.5f) * cw, ch / 2 + dy, paint);
		}
		Calendar now = Calendar.getInstance();
		boolean thisMonth = now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
				&& now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
		int offset = getOffset();
		for (int i = 0; i < contentlist.size(); i++) {
			DataEntity entity = contentlist.get(i);
			int index = offset + i;
			float cx = (index % 7 + 0.5f) * cw;
			// One row down for the header plus half a cell: offset 3, day 10 gives index 12,
			// column 5, row 2, cy = 2.5 cells.
			float cy = (index / 7 + 1.5f) * ch;
			int textColor = getResources().getColor(R.color.black);
			paint.setStyle(Paint.Style.FILL);
			if (entity.isMark()) {
				paint.setColor(getTypeColor(entity.getType()));
				canvas.drawCircle(cx, cy, r, paint);
				// White text so the number shows on the filled circle.
				textColor = 0xFFFFFFFF;
			}
			paint.setColor(textColor);
			canvas.drawText(entity.getDate() + "", cx, cy + dy, paint);
			// Stroke mode so the rings below outline the cell without hiding the number.
			paint.setStyle(Paint.Style.STROKE);
			if (toDay && thisMonth && now.get(Calendar.DAY_OF_MONTH) == i + 1) {
				paint.setColor(getResources().getColor(R.color.yellow));
				canvas.drawCircle(cx, cy, r, paint);
			}
			if (selectedDay == i + 1) {
				paint.setColor(getResources().getColor(R.color.bule));
				// 2dp wider than the today ring, so both show when today is the selected day.
				canvas.drawCircle(cx, cy, r + 2 * density, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * 7 / getHeight());
			// Inverse of onDraw's layout: row 2, column 5, offset 3 gives 1*7 + 5 - 3 + 1 = day
			// 10.
			int day = (row - 1) * 7 + col - getOffset() + 1;
			// Rejects the header row and the blank cells before the 1st and after the last day.
			if (row >= 1 && col >= 0 && col < 7 && day >= 1 && day <= contentlist.size()) {
				selectedDay = day;
				invalidate();
				// A clone, so calendar stays on the 1st for getOffset and later draws.
				Calendar c = (Calendar) calendar.clone();
				c.set(Calendar.DAY_OF_MONTH, day);
				Date date = c.getTime();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.OnItemClick(date, date, date);
				}
			}
		}
		// Every event is consumed, including ACTION_DOWN, which the view needs in order to receive
		// the matching ACTION_UP.
		return true;
	}
}
